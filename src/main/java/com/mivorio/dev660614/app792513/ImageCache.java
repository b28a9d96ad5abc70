package com.mivorio.dev660614.app792513;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Decoded photos by asset path, shared by the grid and the pager. It may use an eighth of the
 * memory the device gives the app.
 */
public final class ImageCache
{
    static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context)
    {
        int memoryClassMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        drawables = new LruCache<String, BitmapDrawable>(memoryClassMb * 1024 / 8)
        {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable)
            {
                return drawable.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset. When there is none it returns null and starts the
     * task, which caches the decoded drawable and shows it.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task)
    {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null && task != null)
        {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable)
    {
        drawables.put(assetPath, drawable);
    }
}
