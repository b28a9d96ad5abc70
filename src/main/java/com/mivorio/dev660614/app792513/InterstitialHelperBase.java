/*
 * Base class for interstitial ad helpers: subclasses load, show and report the ad's state, and
 * this class decides when the caller's deferred action runs. showWithCallback stores the action,
 * and getAdState chooses the moment: immediately, right after showing, on finish or on close. When
 * canShow returns false, the action runs straight away. runPendingAction clears the action after
 * running it, so each stored action runs at most once, and each route tells AdBannerHelper the
 * interstitial is done. A nested receiver stores an audio item from a paused-playback broadcast
 * into static fields.
 */
package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    boolean isEnabled = true;
    /**
     * Set by showWithCallback and consumed by runPendingAction; a later call replaces an action
     * that has not run.
     */
    private Runnable pendingAction;

    // Methods that must be implemented by the subclass

    protected abstract void loadAd();
    protected abstract boolean showAd(Activity activity);
    protected abstract boolean canShow();
    protected abstract boolean isLoaded();
    protected abstract int getAdState();

    protected void onAdDismissed()
    {
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                final String action = intent.getAction();
                if ("".equals(action)) {
                    final String state = intent.getStringExtra("");
                    PlaybackInfoHelper.State playbackState = PlaybackInfoHelper.State.valueOf(state);
                    switch (playbackState) {
                        case Paused:
                            // Only the first paused broadcast after awaitingAudio is set stores an
                            // item, because the flag is cleared at once.
                            if (awaitingAudio) {
                                pendingAudioItem = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    // Runs the pending action when the ad finishes, depending on the ad state.
    protected final void onAdFinished()
    {
        if (getAdState() == ActionTiming.ON_FINISH) {
            runPendingAction();
        }
        AdBannerHelper.onInterstitialDone();
    }

    protected final void onAdClosed()
    {
        if (getAdState() == ActionTiming.ON_CLOSE) {
            runPendingAction();
        }
        AdBannerHelper.onInterstitialDone();
    }

    private void runPendingAction()
    {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so a later finish or close callback cannot run the same
            // action a second time.
            pendingAction = null;
        }
    }

    public final boolean showWithCallback(Runnable callback)
    {
        boolean shown = false;

        pendingAction = callback;

        if (getAdState() == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }

        shown = canShow();

        // When the ad cannot be shown, the action runs now so the caller is not left waiting for a
        // close event that will never come.
        if (!shown || getAdState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }

        return shown;
    }

    static boolean awaitingAudio = false;
    static AudioItem pendingAudioItem;
    static Context appContext = null;
    static  AudioServiceReceiver audioReceiver = null;
}
