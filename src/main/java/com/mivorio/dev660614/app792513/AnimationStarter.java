/*
 * Runnable that starts a given animation on a view held through a WeakReference, so a queued
 * instance does not keep the view reachable.
 */
package com.mivorio.dev660614.app792513;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter
    implements Runnable
{

    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View view, Animation animation)
    {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    public final void run()
    {
        View view = viewRef.get();
        // Quietly does nothing if the view was collected, the animation is null or the view is
        // GONE; an INVISIBLE view still starts it.
        if (view != null && animation != null && view.getVisibility() != View.GONE)
        {
            view.startAnimation(animation);
        }
    }
}
