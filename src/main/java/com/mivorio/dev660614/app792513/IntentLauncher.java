/*
 * Starts an activity behind the shared interstitial: startActivity is handed to showWithCallback
 * as the action, and showAd is called only when showWithCallback returns true.
 */
package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens behind an interstitial: the intent starts when the interstitial lets the action
 * run.
 */
public final class IntentLauncher
{
    /**
     * One instance serves every launch, and it is the same one MivorioActivity asks to load an ad.
     */
    private static final InterstitialHelperBase interstitialHelper = new NullInterstitialHelper();

    private IntentLauncher()
    {
    }

    static InterstitialHelperBase getInterstitialHelper()
    {
        return interstitialHelper;
    }

    public static void launch(final Activity activity, final Intent intent)
    {
        boolean canShow = interstitialHelper.showWithCallback(new Runnable()
        {
            @Override
            public void run()
            {
                activity.startActivity(intent);
            }
        });
        if (canShow)
        {
            interstitialHelper.showAd(activity);
        }
    }
}
