package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper when the usual ways are not there.
 */
public final class WallpaperHelper
{
    /**
     * Whether the photo goes to an app picked in a chooser even where the app could set it itself.
     */
    static boolean chooserPreferred = true;

    private WallpaperHelper()
    {
    }

    public static boolean prefersChooser()
    {
        return chooserPreferred;
    }

    /**
     * Whether the device has a wallpaper picker to open when no app takes ATTACH_DATA.
     */
    public static boolean hasFallback()
    {
        Context context = MivorioApplication.getInstance();
        return context != null && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Opens the wallpaper picker, where the user can choose the photo saved to Pictures.
     */
    public static void showFallback(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
