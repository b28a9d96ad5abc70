package com.mivorio.dev660614.app792513;

import android.app.Activity;

/**
 * Ad stand-in: an interstitial over NullInterstitialAdapter, which is never enabled, so no ad
 * loads or shows and the caller's action runs at once.
 */
final class NullInterstitialHelper extends InterstitialHelperBase
{
    private final AdAdapter adapter = new NullInterstitialAdapter();
    private boolean loaded = false;

    @Override
    protected void loadAd()
    {
        loaded = adapter.isEnabled();
    }

    @Override
    protected boolean showAd(Activity activity)
    {
        return adapter.canShowOn(activity, activity.getWindow().getDecorView());
    }

    @Override
    protected boolean canShow()
    {
        return isEnabled && isLoaded();
    }

    @Override
    protected boolean isLoaded()
    {
        return loaded;
    }

    /**
     * The action waits for the ad to close; with no ad it runs at once.
     */
    @Override
    protected int getAdState()
    {
        return ActionTiming.ON_CLOSE;
    }
}
