package com.mivorio.dev660614.app792513;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread and caches it. The drawable is set on the view only if the
 * view's tag still names the asset, since a recycled view may have been bound to another one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Resources resources;
    private final ImageCache imageCache;

    public ImageLoadTask(ImageView view, String assetPath)
    {
        this.viewRef = new WeakReference<ImageView>(view);
        this.assetPath = assetPath;
        this.resources = view.getResources();
        this.imageCache = ImageCache.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params)
    {
        try
        {
            Bitmap bitmap = decode(resources.getAssets(), assetPath);
            if (bitmap == null)
            {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            imageCache.put(assetPath, drawable);
            return drawable;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable)
    {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * Halves the size until the photo fits MaxTextureSize, so it is never decoded larger than the
     * display can draw.
     */
    private static Bitmap decode(AssetManager assets, String assetPath) throws IOException
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = assets.open(assetPath);
        try
        {
            BitmapFactory.decodeStream(input, null, options);
        }
        finally
        {
            input.close();
        }

        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MaxTextureSize.width
                || options.outHeight / options.inSampleSize > MaxTextureSize.height)
        {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        input = assets.open(assetPath);
        try
        {
            return BitmapFactory.decodeStream(input, null, options);
        }
        finally
        {
            input.close();
        }
    }
}
