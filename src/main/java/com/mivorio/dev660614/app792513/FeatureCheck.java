package com.mivorio.dev660614.app792513;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Features that depend on the device.
 */
public final class FeatureCheck
{
    private FeatureCheck()
    {
    }

    /**
     * Whether setting wallpapers is off: the device has no wallpaper, or does not let this user set
     * one.
     */
    public static boolean isWallpaperDisabled()
    {
        Context context = MivorioApplication.getInstance();
        if (context == null)
        {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed());
    }

    /**
     * A chooser that shares the app itself as text.
     */
    public static Intent createShareIntent(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " market://details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
