/*
 * Content provider that serves files from the app's assets. The asset name is the URI path without
 * its leading slash. openAssetFile and openTypedAssetFile return AssetManager descriptors. query
 * reports one row with name, size when known, MIME type and data. Writes are no-ops, and every
 * type is reported as image/jpeg.
 */
package com.mivorio.dev660614.app792513;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides access to asset files using a content provider.
 */
public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate; every open and query method reads from it.
     */
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri)
    {
        // Formats the unable_to_open_file string with the URI, using the application instance
        // rather than the provider's context.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // DUMMY
        return 0;
    }

    /**
     * The same type is returned for every URI, whatever the asset actually holds.
     */
    @Override
    public String getType(Uri uri)
    {
        // DUMMY
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        // DUMMY
        return null;
    }

    @Override
    public boolean onCreate()
    {
        // Obtain the asset manager
        Context context = getContext();
        assetManager = context.getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        String assetName = uri.getPath();
        // Drops the leading slash. For example, path /images/a.jpg becomes the asset name
        // images/a.jpg.
        assetName = assetName.substring(1);
        if (assetName == null) {
            // Filename missed
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // openFd works only on assets stored uncompressed; otherwise it throws an IOException,
            // which is rethrown as FileNotFoundException.
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * No descriptor is given here; asset reading goes through openAssetFile and
     * openTypedAssetFile.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        // DUMMY
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        // The MIME filter and options are ignored, so this resolves the asset exactly like
        // openAssetFile.
        String assetName = uri.getPath();
        assetName = assetName.substring(1);
        if (assetName == null) {
            // Filename missed
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String columnOrdering)
    {
        String assetName = uri.getPath();
        assetName = assetName.substring(1);
        // Size stays 0 when the asset cannot be opened, and the size column is then left out.
        long size = 0;
        if (assetName != null) {
            // Failures are swallowed so that the query still returns a row.
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetName);
                if (afd != null) {
                    size = afd.getLength();
                    // The descriptor is used only to read its length, so it is closed at once.
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        String[] outCols;
        if (size == 0) {
            outCols = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            outCols = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        // Projection, selection and ordering arguments are ignored, and the cursor always holds
        // exactly one row.
        MatrixCursor cursor = new MatrixCursor(outCols);
        if (size == 0) {
            Object[] row = new Object[3];
            // Name and data are both the last path segment, so images/a.jpg gives a.jpg.
            row[0] = uri.getLastPathSegment();
            row[1] = "image/jpeg";
            row[2] = uri.getLastPathSegment();
            cursor.addRow(row);
        } else {
            Object[] row = new Object[4];
            row[0] = uri.getLastPathSegment();
            row[1] = Long.valueOf(size);
            row[2] = "image/jpeg";
            row[3] = uri.getLastPathSegment();
            cursor.addRow(row);
        }

        return cursor;
    }

    /**
     * Nothing is stored, so no rows are ever updated.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs)
    {
        // DUMMY
        return 0;
    }
}
