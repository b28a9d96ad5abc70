/*
 * Checks sharing and setting a photo as wallpaper, from the index's long-press menu and from the
 * viewer's menus. A share must reach a chooser holding an ACTION_SEND whose stream URI, served by
 * the app's asset provider, reads back the bundled photo's bytes. The wallpaper path asks for
 * storage permission, explaining first when rationale is due, then copies the photo into the
 * public Pictures directory, registers it with a fake media store and offers it through
 * ACTION_ATTACH_DATA, falling back to the system picker or to setting the wallpaper itself when no
 * app takes the photo.
 */
package com.mivorio.dev660614.app792513;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest
{
    /**
     * Asset path of the photo at position 1, in both the index and the viewer.
     */
    private static final String PHOTO = "Gallery149438/gallery_792513_660614_149438/photo_2.jpg";
    /**
     * The asset provider addresses an asset by appending its path to the provider authority.
     */
    private static final Uri PHOTO_URI = Uri.parse("content://com.mivorio.dev660614.app792513.provider.FileAssetProvider/" + PHOTO);

    /**
     * The device's media store as far as the wallpaper job uses it: rows found by file path, or
     * inserted for one. Robolectric's own refuses the _data column.
     */
    public static class MediaRows extends ContentProvider
    {
        /**
         * Paths in insertion order; a row's id is its index plus one, so the first path inserted
         * gets id 1. Static so the tests can read it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order)
        {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Precondition: args[0] is the file path being looked up; a match yields one row
            // holding just its id, an empty cursor otherwise.
            if (paths.contains(args[0]))
            {
                // indexOf plus one mirrors insert's ids: the second path inserted sits at index 1
                // and answers with 2.
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            paths.add(values.getAsString("_data"));
            // After the add, the list size is the new path's 1-based id.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate()
        {
            // setupContentProvider attaches a new instance before each test, and attaching calls
            // onCreate, so every test starts with no rows.
            paths.clear();
            return true;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    @Before
    public void setUp()
    {
        // Puts the fake under the media store authority, so the app's lookups and inserts reach
        // it.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    private static byte[] read(InputStream input) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies chunk by chunk until read returns -1 at the end.
        for (int n = input.read(buffer); n != -1; n = input.read(buffer))
        {
            bytes.write(buffer, 0, n);
        }
        // Closes the stream once drained.
        input.close();
        return bytes.toByteArray();
    }

    private static ContentResolver resolver()
    {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The item of a context menu built as a long press builds it. */
    private static MenuItem contextItem(Activity activity, View view, int groupId)
    {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Lets the view fill the menu through its own context menu listener, as a long press
        // would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            // Returns the first item of the group, or null when there is none; group 3 shares and
            // group 1 sets wallpaper, as the tests use them.
            if (menu.getItem(i).getGroupId() == groupId)
            {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static View indexCell(Gallery149438 activity, int position)
    {
        return ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertSharesPhoto(Intent chooser) throws Exception
    {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PHOTO_URI, stream);
        byte[] expected = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));
        // Reading the URI through the resolver must give the same bytes as the asset itself.
        assertArrayEquals(expected, read(resolver().openInputStream(stream)));
    }

    @Test
    public void providerServesTheBundledPhotos() throws Exception
    {
        Cursor cursor = resolver().query(PHOTO_URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // Only the file name is shown.
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        int size = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO)).length;
        assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        // _data holds the bare file name, not a full path.
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        cursor.close();
        assertEquals(size, resolver().openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null).getLength());
    }

    @Test
    public void anUnknownAssetIsNotFoundWithTheUri()
    {
        Uri missing = Uri.parse("content://com.mivorio.dev660614.app792513.provider.FileAssetProvider/none.jpg");
        try
        {
            resolver().openAssetFileDescriptor(missing, "r");
            fail();
        }
        catch (FileNotFoundException e)
        {
            // The exception message names the URI that could not be opened.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
        // With no size known, the SIZE column is left out.
        Cursor cursor = resolver().query(missing, null, null, null, null);
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.close();
    }

    @Test
    public void shareFromTheIndexLongPressMenu() throws Exception
    {
        Gallery149438 activity = Robolectric.buildActivity(Gallery149438.class).setup().get();
        // Long-press menu of index position 1, share group; true means the activity handled the
        // item.
        assertTrue(activity.onContextItemSelected(contextItem(activity, indexCell(activity, 1), 3)));
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareFromTheViewerMenuAndContextMenu() throws Exception
    {
        Gallery149438_Content activity = PhotoViewerTest.viewer(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity());

        // The photo view inside the pager carries its asset path as tag, which finds it here.
        View photo = activity.findViewById(R.id.pager).findViewWithTag(PHOTO);
        activity.onContextItemSelected(contextItem(activity, photo, 3));
        assertSharesPhoto(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperAsksForStorageAfterTheRationaleAndNothingIsSetWhenDenied()
    {
        Gallery149438 activity = Robolectric.buildActivity(Gallery149438.class).setup().get();
        // With rationale due, a dialog explains before any permission request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onContextItemSelected(contextItem(activity, indexCell(activity, 1), 1));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the dialog must not request the permission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A second try, accepted this time, requests the permission under code 2.
        activity.onContextItemSelected(contextItem(activity, indexCell(activity, 1), 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains any activity started so far, so the later null check sees only what follows the
        // denial.
        shadowOf(activity).getNextStartedActivity();

        // -1 is PackageManager.PERMISSION_DENIED; with it no chooser starts and no media row is
        // inserted.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(MediaRows.paths.isEmpty());
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersItToOtherApps()
    {
        Gallery149438_Content activity = PhotoViewerTest.viewer(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // No rationale is set here, so the permission is requested straight away.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // 0 is PERMISSION_GRANTED; the copy and the media row now happen.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The first inserted row has id 1, so the attached URI ends in 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());

        // A second copy, from the context menu, takes the next free name and a new row.
        View photo = activity.findViewById(R.id.pager).findViewWithTag(PHOTO);
        activity.onContextItemSelected(contextItem(activity, photo, 1));
        // The copies go into a folder inside the public Pictures directory, taken here as its
        // first listed entry.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0];
        // wallpaper.jpg is taken by the first copy, so this one becomes wallpaper1.jpg.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        assertEquals(2, MediaRows.paths.size());

        // A copy under a name the media store already has reuses that row.
        assertTrue(new File(folder, "wallpaper.jpg").delete());
        // Drops the chooser the context-menu copy started.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With wallpaper.jpg deleted, the copy takes that name again; its path already has row 1,
        // so no row is added.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
        assertEquals(2, MediaRows.paths.size());
    }

    @Test
    public void withNoAppForThePhotoTheWallpaperPickerOpensWhenThereIsOne()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting an activity that nothing resolves now fails, as on a device with no app for it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("system.wallpaper", "system.wallpaper.Picker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a picker activity answering ACTION_SET_WALLPAPER in the default category.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery149438_Content activity = PhotoViewerTest.viewer(0).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // With no app for the attach intent, the picker is started instead and no bitmap is set
        // directly.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void withNoAppForThePhotoTheWallpaperIsSetDirectlyAndToastedOnce()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery149438 activity = Robolectric.buildActivity(Gallery149438.class).setup().get();
        // Turned on only after setup, so starting the index itself is not subject to the check.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.onContextItemSelected(contextItem(activity, indexCell(activity, 2), 1));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // With neither an app nor a picker, the wallpaper bitmap is set through WallpaperManager.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // Two change broadcasts still yield a single toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
