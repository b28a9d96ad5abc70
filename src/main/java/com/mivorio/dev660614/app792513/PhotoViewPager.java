package com.mivorio.dev660614.app792513;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.AbsSavedState;

/**
 * The photo pager. A restored state waits in pendingState until the pager is next measured, when
 * its pages are built; a page selected before then replaces it, so the selecting code clears it.
 */
public class PhotoViewPager extends ViewPager
{
    Parcelable pendingState;

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(AbsSavedState.EMPTY_STATE);
        pendingState = state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (pendingState != null)
        {
            Parcelable state = pendingState;
            pendingState = null;
            super.onRestoreInstanceState(state);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
