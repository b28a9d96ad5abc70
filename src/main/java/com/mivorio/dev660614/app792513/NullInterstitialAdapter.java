/*
 * An AdAdapter that does nothing: it reports itself disabled, refuses every activity and view,
 * gives position 0, and never places anything.
 */
package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullInterstitialAdapter extends AdAdapter
{

    @Override
    protected final boolean isEnabled()
    {
        return false;
    }

    @Override
    protected final boolean canShowOn(Activity activity, View view)
    {
        return false;
    }

    @Override
    protected final int getPosition()
    {
        return 0;
    }

    /**
     * Returns false without touching the group, so no view is added at index.
     */
    @Override
    public final boolean placeInGroup(Activity activity, ViewGroup group, int index)
    {
        return false;
    }
}
