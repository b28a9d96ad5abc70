package com.mivorio.dev660614.app792513;

/**
 * When InterstitialHelperBase runs the caller's action, relative to its ad.
 */
public final class ActionTiming
{
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_FINISH = 2;
    public static final int ON_CLOSE = 3;

    private ActionTiming()
    {
    }
}
