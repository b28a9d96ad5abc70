package com.mivorio.dev660614.app792513;

import android.app.Application;

/**
 * The application named in the manifest. Starts the analytics session and gives classes without a
 * context, such as FileAssetProvider, access to the application.
 */
public class MivorioApplication extends Application
{
    private static MivorioApplication instance;

    public static MivorioApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        instance = this;
        com.flurry.android.a.a(this, new AppLaunchListener());
    }
}
