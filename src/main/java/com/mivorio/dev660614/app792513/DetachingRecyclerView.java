/*
 * RecyclerView that removes its adapter when it leaves the window. This lets the adapter and its
 * views be released with the screen instead of staying bound to a detached view.
 */
package com.mivorio.dev660614.app792513;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Detaches its adapter when removed from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true removes and recycles the views that are currently attached.
        swapAdapter(null, true);
    }
}
