package com.mivorio.dev660614.app792513;

/**
 * The largest bitmap the display can draw. MaxTextureSizeLinearLayout reads it from a hardware
 * canvas; until then it holds 2048, the smallest maximum that hardware drawing guarantees.
 */
public final class MaxTextureSize
{
    public static int width = 2048;
    public static int height = 2048;

    private MaxTextureSize()
    {
    }
}
