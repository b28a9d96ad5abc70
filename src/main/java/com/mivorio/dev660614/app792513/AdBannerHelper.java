package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Places banners into a screen's ad layout and counts the screens opened since the last
 * interstitial.
 */
public final class AdBannerHelper
{
    static int screensSinceInterstitial = 0;

    private AdBannerHelper()
    {
    }

    /**
     * Places a banner when the screen allows ads and the banner adapter is enabled and can show;
     * otherwise the ad layout stays empty.
     */
    public static void setupBanner(Activity activity, LinearLayout adLayout, AdConfig.Placement placement)
    {
        if (activity instanceof MivorioActivity)
        {
            MivorioActivity screen = (MivorioActivity) activity;
            if (screen.isAdHidden() || !screen.isAdsEnabled())
            {
                return;
            }
        }
        AdAdapter adapter = new NullBannerAdapter();
        if (adLayout != null && adapter.isEnabled() && adapter.canShowOn(activity, adLayout)
                && adapter.placeInGroup(activity, adLayout, adapter.getPosition()))
        {
            AnalyticsTracker.trackBannerAd();
        }
    }

    public static void onActivityCreated()
    {
        screensSinceInterstitial++;
    }

    public static void onInterstitialDone()
    {
        screensSinceInterstitial = 0;
    }
}
