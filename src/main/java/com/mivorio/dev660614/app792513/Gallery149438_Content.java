/*
 * Shows a swipeable gallery of photos bundled as assets and listed in resource string arrays, and
 * lets the user toggle captions, share the current photo or set it as the wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per entry in the photo-file array and keeps
 * weak references to live pages by position. The shared captionsVisible flag is pushed to those
 * pages from page-change callbacks and from the captions menu item. Wallpaper requests pass a
 * storage-permission check, then either stream the asset straight to WallpaperManager or copy it
 * into the public Pictures folder and offer it to an ACTION_ATTACH_DATA chooser. The
 * wallpaperPending flag links a direct set to the WALLPAPER_CHANGED receiver, which is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev660614.app792513;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery149438_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so it is shared by every instance of this screen; isAdsEnabled queries it with the
     * "none" argument.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    int startIndex = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    private boolean useIntentIndex = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * True from just before a direct WallpaperManager.setStream call until the next
     * WALLPAPER_CHANGED broadcast or an IOException, so only wallpapers set directly here produce
     * the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Read once when the activity is constructed; when false, the wallpaper context and options
     * entries are left out and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * While this is false the captions menu item is removed in onCreateOptionsMenu and captions
     * start hidden, although restored state defaults to visible if the "CaptionState" key is
     * missing.
     */
    private boolean captionsEnabled = false;
    private boolean captionsVisible = captionsEnabled;
    private ImageCache imageCache = null;
    /**
     * Set to 2 by checkPermissionAndSetWallpaper and read by the rationale dialog's listener;
     * onRequestPermissionsResult only handles code 2.
     */
    private int permissionRequestCode;

    @Override
    protected final String getActivityName()
    {
        return "Photo";
    }

    @Override
    protected final boolean isAdsEnabled()
    {
        return adHelper.canShow(this, "none");
    }

    @Override
    public final String[] getClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void setLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isInterstitialSupported()
    {
        return true;
    }

    @Override
    protected final String getTitleText()
    {
        return getString(R.string.Gallery149438_activity_title);
    }

    @Override
    public final int getThemeResId() {

        // Swaps the two unpinned detail styles for their pinned counterparts; for example
        // UnpinnedNoImage becomes PinnedNoImage, and any other theme is returned unchanged.
        int theme = super.getThemeResId();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();

        // A restored bundle takes precedence over the default; a bundle without the key yields
        // true.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = captionsEnabled;
        }

        // One cache instance is handed to every fragment that getItem creates.
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper can be set, so the broadcast that follows setStream
        // reaches the receiver; it must stay registered until onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; for example, a display density of 2.0
        // gives a 32px margin.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle params = getIntent().getExtras();
            int position = -1;
            if (params != null) {
                position = params.getInt("index_position", -1);
            }

            // -1 means the extra is absent, and the pager then stays on its first page; false
            // skips the scroll animation so the requested photo appears at once.
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        AdBannerHelper.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Group ids carry the action, because every item id is 0: group 1 sets the wallpaper and
        // group 3 shares, and onContextItemSelected switches on these ids.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Wraps the ACTION_SEND intent in a chooser; returns null when sharing is off or the index has
     * no photo path.
     */
    private Intent createShareIntent(int index)
    {
        Intent shareIntent = null;

        if (shareEnabled) {
            Intent photoIntent = getPhotoShareIntent(index);
            if (photoIntent != null) {
                shareIntent = Intent.createChooser(photoIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Builds an ACTION_SEND intent whose stream is a content URI: the FileAssetProvider authority
     * with the asset path appended. Returns null when sharing is off or getPhotoPath returns the
     * empty string.
     */
    Intent getPhotoShareIntent(int index)
    {
        Intent result = null;

        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String path = getPhotoPath(index);
            if (path != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                        "content://com.mivorio.dev660614.app792513.provider.FileAssetProvider/" + path));
                result = intent;
            }
        }

        return result;
    }

    /**
     * Maps a pager index to its asset path, or to the empty string when the index is out of range
     * or the array entry is blank; callers treat the empty string as "nothing to act on". For
     * example, an entry "a.jpg" maps to "Gallery149438/gallery_792513_660614_149438/a.jpg".
     */
    private String getPhotoPath(int index)
    {
        String path = "";

        String[] files = getResources().getStringArray(R.array.Gallery149438_photo_files);
        if (index >= 0 && index < files.length) {
            if (!"".equals(files[index])) {
                path = "Gallery149438/gallery_792513_660614_149438/" + files[index];
            }
        }

        return path;
    }

    private void setAsWallpaper(int index)
    {
        // The direct WallpaperManager route is taken only below Gingerbread and when
        // WallpaperHelper does not prefer the chooser; otherwise the photo is exported and handed
        // to another app.
        if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            String path = getPhotoPath(index);
            if (path != "") {
                try {
                    // Set before setStream, so the WALLPAPER_CHANGED broadcast that follows is
                    // recognised as coming from this screen; it is reset if the asset cannot be
                    // read.
                    wallpaperPending = true;
                    try (InputStream source = getResources().getAssets().open(path)) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(source);
                    }
                    getString(R.string.Gallery149438_activity_title);
                }
                catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else if (wallpaperEnabled) {
            String path = getPhotoPath(index);
            if (path != "") {
                Uri wallpaperUri = null;
                // The asset is first copied into the public Pictures folder, because the chooser
                // needs a MediaStore URI and not an asset path.
                Uri imageUri = exportToPictures(index, wallpaperEnabled);
                File wallpaperFile = new File(imageUri.getPath());
                String picturePath = wallpaperFile.getAbsolutePath();
                // Looks up an existing MediaStore row whose DATA column equals the exported file's
                // absolute path.
                Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ", new String[]{picturePath}, null);
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                    wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (wallpaperFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, picturePath);
                    wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }

                if (wallpaperUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getString(R.string.Gallery149438_activity_title);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no installed app handles ACTION_ATTACH_DATA; the helper's
                        // fallback is shown if one exists, otherwise the asset is streamed to
                        // WallpaperManager as on the direct route.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        }
                        else {
                            // No activity can handle the image, so set the wallpaper directly
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream source = getResources().getAssets().open(path)) {
                                            WallpaperManager.getInstance(this).setStream(source);
                                        }
                                        getString(R.string.Gallery149438_activity_title);
                                    }
                                    catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe) {
                                // Ignored
                            }
                        }
                    }
                }
                else {
                    // Neither an existing nor a newly inserted MediaStore URI could be obtained
                    // for the exported file.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Acts on the pager's current page: group 1 goes through the permission check and group 3
        // starts the share chooser. Group 2 is consumed with no action, and any other group is
        // passed to the superclass.
        boolean result = true;

        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Set wallpaper
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent intent = createShareIntent(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    private Uri exportToPictures(int index, boolean isWallpaper)
    {
        Uri resultUri = null;

        String path = getPhotoPath(index);
        if (path != "") {
            File outputFile = null;
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its leading dot, so "sunset.png" yields ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                String defaultName = "image";
                if (isWallpaper) {
                    defaultName = "wallpaper";
                    if (fileName == null || "".equals(fileName)) {
                        fileExt = ".jpg";
                        fileName = defaultName;
                    }
                    else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = defaultName;
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileExt = ".jpg";
                        fileName = defaultName;
                    }
                }

                File folder;
                // The public Pictures directory API exists from Froyo onward; older builds
                // assemble the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ran Shibuki Wallpapers HD");
                }
                else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ran Shibuki Wallpapers HD");
                }
                // Creates the whole folder chain on first use, so the later FileOutputStream has a
                // parent directory.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String folderPath = folder.getAbsolutePath();
                if (folderPath != null) {
                    String fileUri = uniqueFileUri(folderPath, fileName, fileExt);
                    if (fileUri != null) {
                        resultUri = Uri.parse(fileUri);
                        if (resultUri != null) {
                            outputFile = new File(resultUri.getPath());
                        }
                    }
                }

                if (outputFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(path), outputFile);
                        // The scan broadcast makes the copied file appear in MediaStore, which is
                        // where setAsWallpaper looks it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left to be offered as the wallpaper.
                        outputFile.delete();
                    }
                }
            }
        }

        return resultUri;
    }

    private static String uniqueFileUri(String folderPath, String baseName, String extension)
    {
        String fileName = baseName + extension;

        File f = new File(folderPath, fileName);
        int n = 0;
        while (f.exists()) {
            fileName = baseName + (++n) + extension;
            f = new File(folderPath, fileName);
        }

        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * A ViewPager fragment adapter
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Weak references keyed by page position, so onOptionsItemSelected can reach live
         * fragments without keeping destroyed ones in memory; entries are cleared on destroy
         * rather than removed.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final int getCount()
        {
            // The page count equals the number of photo files; getItem indexes the title and
            // caption arrays at the same position, so those arrays must be at least as long.
            return getResources().getStringArray(R.array.Gallery149438_photo_files).length;
        }

        @Override
        public final Fragment getItem(int index)
        {
            Fragment fragment = null;

            Resources res = Gallery149438_Content.this.getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery149438_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery149438_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery149438_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Each fragment receives the current captionsVisible value, so pages created
                    // after a caption toggle already match it.
                    fragment = PhotoViewerFragment.newInstance("Gallery149438/gallery_792513_660614_149438/" + files[index], titles[index], captions[index], captionsVisible, imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // FragmentStatePagerAdapter returns the fragment already attached for this position if
            // there is one and otherwise calls getItem; updateFragmentCaption relies on this to
            // fetch the live fragment.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> oldRef = fragments.get(position);
                if (oldRef != null) {
                    // The previous reference is cleared before it is replaced, so a stale fragment
                    // for this position cannot be reached through the map.
                    oldRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // The key stays in the map, but its get() now returns null, so the caption loop skips
            // destroyed pages.
            WeakReference<Fragment> oldRef = fragments.get(position);
            if (oldRef != null) {
                oldRef.clear();
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown so
     * exportToPictures can delete the partial file, and both streams are closed in the finally
     * block.
     */
    private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            final int BUFFER_SIZE = 8192;
            byte[] buf = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int count = 0;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            // Restored before the superclass call, which restores the fragments.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a wallpaper set directly by this screen shows the toast, and the flag is reset
            // so later wallpaper changes from elsewhere stay silent.
            if (wallpaperPending) {
                // Notify user
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private void updateFragmentCaption(int index, boolean visible, boolean animate)
    {
        // The bounds check matters because onPageScrolled also passes index + 1, which equals the
        // page count while the last page is scrolled.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int index, float offset, int offsetPixels)
    {
        // During a swipe the page on the left and the page coming in from the right are both
        // visible, so both receive the caption state.
        updateFragmentCaption(index, captionsVisible, false);
        updateFragmentCaption(index + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int index)
    {
        pager.pendingState = null;
        updateFragmentCaption(index, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Entries for disabled features are removed from the inflated menu; the share action is
        // added in code and shown as an action-bar icon.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareAction = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareAction != null) {
                shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareAction != null) {
                    shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareAction.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {
            case R.id.captions:
                // Toggling animates only the current page; the other live pages change at once
                // without animation, and pages created later get the new value through getItem.
                captionsVisible = !captionsVisible;
                int currentPage = pager.getCurrentItem();
                updateFragmentCaption(currentPage, captionsVisible, true);
                for (int pageIndex = 0; pageIndex < pagerAdapter.getCount(); pageIndex++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(pageIndex);
                    PhotoViewerFragment fragment = null;
                    if (ref != null) {
                        Fragment fragObject = ref.get();
                        if (fragObject != null) {
                            fragment = (PhotoViewerFragment)fragObject;
                        }
                    }
                    if (pageIndex != currentPage && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                break;
            case R.id.share:
                Intent sendIntent = createShareIntent(pager.getCurrentItem());
                startActivity(sendIntent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Exporting to the public Pictures folder needs WRITE_EXTERNAL_STORAGE. When it is granted,
     * the wallpaper is set at once; otherwise a rationale dialog or the system prompt runs, and
     * the answer arrives in onRequestPermissionsResult with request code 2.
     */
    private void checkPermissionAndSetWallpaper()
    {
        int index = pager.getCurrentItem();
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(Gallery149438_Content.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String alertMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            // Only the OK button requests the permission; Cancel just dismisses
                            // the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                // Show the permissions dialog
                                ActivityCompat.requestPermissions(Gallery149438_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(alertMessage)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener).create();

                dialog.show();

            } else {
                // Request permission from the user
                ActivityCompat.requestPermissions(Gallery149438_Content.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setAsWallpaper(index);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was interrupted, so nothing is done.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Reads the current page again at grant time, since the user may have swiped
                    // while the prompt was open.
                    int index = pager.getCurrentItem();
                    setAsWallpaper(index);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
