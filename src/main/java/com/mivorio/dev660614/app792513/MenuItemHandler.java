package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/**
 * Menu items and theme shared by every screen.
 */
public final class MenuItemHandler
{
    private MenuItemHandler()
    {
    }

    /**
     * Handles the app's own items: home (up) closes the screen. Returns false for any other item.
     */
    public static boolean handle(Activity activity, MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The screen's DetailOverrides theme as the manifest gives it, or the application's theme when
     * the screen names none.
     */
    public static int resolveTheme(Activity activity)
    {
        try
        {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return activity.getApplicationInfo().theme;
        }
    }
}
