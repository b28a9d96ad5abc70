package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network's way of placing an ad.
 */
public abstract class AdAdapter
{
    protected abstract boolean isEnabled();

    protected abstract boolean canShowOn(Activity activity, View view);

    /**
     * The index in the ad layout at which the ad is placed.
     */
    protected abstract int getPosition();

    /**
     * Returns whether an ad was placed into the group at the index.
     */
    public abstract boolean placeInGroup(Activity activity, ViewGroup group, int index);
}
