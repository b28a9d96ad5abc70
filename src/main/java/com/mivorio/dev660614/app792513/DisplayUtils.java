package com.mivorio.dev660614.app792513;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Column layouts are designed for the display's narrower side, its width when held upright: on a
 * 1080 x 1920 display the reference width is 1080 in either orientation.
 */
public final class DisplayUtils
{
    private DisplayUtils()
    {
    }

    public static boolean hasReferenceWidth(Context context)
    {
        return getReferenceWidth(context) > 0;
    }

    public static int getReferenceWidth(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
