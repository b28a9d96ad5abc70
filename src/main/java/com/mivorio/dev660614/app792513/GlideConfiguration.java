/*
 * Sets Glide's global options during its initialisation: images are decoded as 32-bit ARGB_8888
 * rather than a lower-memory format, and no custom components are registered.
 */
package com.mivorio.dev660614.app792513;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Module that changes the global configuration for Glide.
 */
public class GlideConfiguration implements GlideModule
{
    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

    }

    @Override
    public final void registerComponents(Context context, Glide glide)
    {
    }
}
