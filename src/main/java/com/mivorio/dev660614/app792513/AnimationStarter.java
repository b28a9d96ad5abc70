package com.mivorio.dev660614.app792513;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter
    implements Runnable
{

    private final Animation animation;
    /**
     * A weak reference, so a pending run does not keep a discarded view alive.
     */
    private final WeakReference viewRef;

    public AnimationStarter(View view, Animation animation1)
    {
        viewRef = new WeakReference(view);
        animation = animation1;
    }

    public final void run()
    {
        View view = (View)viewRef.get();
        Animation animation1 = animation;
        if (view != null && animation1 != null && view.getVisibility() != View.GONE)
        {
            view.startAnimation(animation1);
        }
    }
}
