package com.mivorio.dev660614.app792513;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Module that changes the global configuration for Glide.
 */
public class GlideConfiguration implements GlideModule
{
    @Override
    public final void a(GlideBuilder builder)
    {
        // Decodes bitmaps as ARGB_8888 for full color, at twice the memory per pixel of RGB_565.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;

    }
}
