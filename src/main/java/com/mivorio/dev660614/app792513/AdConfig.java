package com.mivorio.dev660614.app792513;

public final class AdConfig
{
    /**
     * Where on a screen a banner goes.
     */
    public enum Placement
    {
        CONTENT
    }

    private AdConfig()
    {
    }
}
