/*
 * Shows the bundled asset photos as square thumbnails in a grid and opens a content activity for
 * the tapped position. A long press opens a context menu that can set the photo as wallpaper
 * (group 1) or share it (group 3). The menu item id carries the adapter position. The wallpaper
 * route first checks write-storage permission. It keeps the position in selectedPosition so that
 * the permission callback can resume with it. setAsWallpaper then either streams the asset
 * straight to WallpaperManager, or copies it into the public Pictures folder, resolves a
 * MediaStore content URI and offers an attach-data chooser. A wallpaper-changed receiver shows a
 * success toast only while wallpaperPending is set. It is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.mivorio.dev660614.app792513;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery149438
  extends MivorioActivity implements PhotoClickListener
{
  /**
   * Read by ThumbnailHolder and the context-menu code to decide whether the wallpaper entry
   * exists. The static block below can clear it once, when the class is initialised.
   */
  private static boolean wallpaperEnabled = true;
  /**
   * Private and never assigned in this file, so it stays true. Both share checks therefore always
   * pass.
   */
  private static boolean shareEnabled = true;
  
  static
  {
    // Runs once per class load, before any instance or holder reads the flag.
    if (FeatureCheck.isWallpaperDisabled()) {
      wallpaperEnabled = false;
    }
  }
  
  /**
   * Shared by all instances; used only by isAdsEnabled.
   */
  private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
  /**
   * -1 means the theme is not yet resolved, so onCreate resolves it only on the first call.
   */
  int themeId = -1;
  /**
   * Adapter position taken from the context-menu item id. It is kept across the permission request
   * so onRequestPermissionsResult can call setAsWallpaper with it.
   */
  private int selectedPosition;
  /**
   * Set just before WallpaperManager.setStream, so only a change requested here produces the
   * success toast. It is cleared on failure or after the toast.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver;
  GalleryAdapter adapter;
  /**
   * thumbnailSize and columnCount stay 0 until onCreate derives them from the display.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 1 selects the grid with spacing; 0 or any other value selects a plain vertical list.
   */
  private int layoutMode = 1;
  /**
   * Request code used by the rationale dialog's listener. It is set to 2 before the dialog is
   * shown, which matches case 2 in onRequestPermissionsResult.
   */
  int permissionRequestCode;
  
  public Gallery149438()
  {
    // The receiver is an inner class because it reads and clears this activity's wallpaperPending
    // flag.
    this.wallpaperReceiver = new WallpaperReceiver();
    this.unusedFlag = -1;
  }
  
  private final class WallpaperReceiver
    extends BroadcastReceiver
  {
    private WallpaperReceiver() {}
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Any wallpaper-changed broadcast that arrives while the flag is true triggers the toast.
      // The flag is then reset, so one request yields at most one toast.
      if (Gallery149438.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery149438.this.wallpaperPending = false;
      }
    }
  }
  
  /**
   * Streams the descriptor's bytes into target in 8 KB chunks. Exceptions are printed and
   * rethrown, so the caller in copyToPictures can delete the partial file.
   */
  private static void copyAsset(AssetFileDescriptor descriptor, File target)
    throws IOException
  {
    BufferedInputStream input = null;
    BufferedOutputStream output = null;
    try
    {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(target));
      // read returns -1 only at end of stream. Only the bytes actually read are written, so the
      // last short chunk is not padded.
      for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
        output.write(buffer, 0, read);
      }
    }
    catch (IOException copyException)
    {
      copyException.printStackTrace();
      throw copyException;
    }
    finally
    {
      try
      {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      }
      catch (IOException closeException)
      {
        closeException.printStackTrace();
        throw closeException;
      }
    }
  }
  
  /**
   * Maps an adapter position to an asset path under the gallery folder. An empty array entry
   * yields "", which every caller treats as having no photo. The position must lie within the
   * photo_files array. The adapter reads photo_index_files with the same positions, so the two
   * arrays must line up.
   */
  private String getPhotoPath(int position)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery149438_photo_files);
    if (!"".equals(photoFiles[position])) {
      return 
        "Gallery149438/gallery_792513_660614_149438/" + photoFiles[position];
    }
    return "";
  }
  
  // Appends a counter to the base name until no file with that name exists.
  private static String uniqueFileName(String directory, String baseName, String extension)
  {
    // Example with baseName "wallpaper" and extension ".jpg": it tries wallpaper.jpg, then
    // wallpaper1.jpg, then wallpaper2.jpg, and so on.
    String fileName = baseName + extension;
    File file = new File(directory, fileName);
    int i = 0;
    while (file.exists())
    {
      i++;
      fileName = baseName + i + extension;
      file = new File(directory, fileName);
    }
    return "file://" + directory + File.separator + fileName;
  }
  
  /**
   * Copies the asset at position into a subfolder of the public Pictures directory under a unique
   * name. It then asks the media scanner to index the copy and returns its file URI. The result is
   * null when the position has no asset path.
   */
  private Uri copyToPictures(int position, boolean asWallpaper)
  {
    File targetFile = null;
    String assetPath = getPhotoPath(position);
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String baseName = assetUri.getLastPathSegment();
        // The extension includes the dot: "photo_01.jpg" gives ".jpg".
        String extension = baseName.substring(baseName.lastIndexOf("."));
        // A wallpaper copy is renamed to "wallpaper" and keeps the original extension, so repeated
        // saves become wallpaper.jpg, wallpaper1.jpg and so on. A plain copy keeps the asset's own
        // name.
        if (asWallpaper)
        {
          if ((baseName != null) && (!"".equals(baseName)))
          {
            extension = baseName.substring(baseName.lastIndexOf("."));
            baseName = "wallpaper";
          }
          else
          {
            baseName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((baseName == null) || ("".equals(baseName)))
        {
          baseName = "image";
          extension = ".jpg";
        }
        File directory;
        // From API 8 (FROYO) on, the platform's public Pictures directory is used. Older builds
        // assemble the same folder from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
            File.separator + "Ran Shibuki Wallpapers HD");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ran Shibuki Wallpapers HD");
        }
        // Creates the folder and any missing parents on first use. Later calls find it present.
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String targetPath = directory.getAbsolutePath();
        if (targetPath != null) {
          targetPath = uniqueFileName(targetPath, baseName, extension);
        }
        Uri targetUri;
        if (targetPath != null)
        {
          targetUri = Uri.parse(targetPath);
          if (targetUri != null) {
            targetFile = new File(targetUri.getPath());
          }
        }
        else
        {
          targetUri = null;
        }
        if (targetFile != null) {
          try
          {
            // openFd only works for assets stored uncompressed. If the copy fails, the partial file
            // is deleted and the target URI names no file.
            copyAsset(getResources().getAssets().openFd(assetPath), targetFile);
            // The scan request lets the media store index the copy. setAsWallpaper then searches
            // for that indexed row by path.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
            return targetUri;
          }
          catch (IOException copyException)
          {
            copyException.printStackTrace();
            targetFile.delete();
            return targetUri;
          }
        }
        return targetUri;
      }
    }
    return null;
  }
  
  /**
   * Sets the photo at position as wallpaper by one of two routes. Below API 9 (GINGERBREAD),
   * unless WallpaperHelper prefers a chooser, it streams the asset directly to WallpaperManager.
   * Otherwise it saves a copy, gets a content URI for it and lets the user pick an app through
   * ACTION_ATTACH_DATA.
   */
  private void setAsWallpaper(int position)
  {
    Uri contentUri = null;
    if (wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.prefersChooser()))
      {
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
          try
          {
            // The flag is raised before setStream, so the wallpaper-changed broadcast that follows
            // is recognised by the receiver.
            wallpaperPending = true;
            try (InputStream stream = getResources().getAssets().open(assetPath)) {
              WallpaperManager.getInstance(this).setStream(stream);
            }
            getString(R.string.Gallery149438_activity_title);
          }
          catch (IOException wallpaperException)
          {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (wallpaperEnabled)
      {
        String assetPath = getPhotoPath(position);
        if (assetPath != "")
        {
          // wallpaperEnabled is true on this branch, so the copy is saved under the "wallpaper"
          // name.
          Uri savedUri = copyToPictures(position, wallpaperEnabled);
          File savedFile = new File(savedUri.getPath());
          String absolutePath = savedFile.getAbsolutePath();
          // Looks up the MediaStore row whose _data column equals the saved file's absolute path,
          // to get its _id.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
          }
          else if (savedFile.exists())
          {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) {
            cursor.close();
          }
          if (contentUri != null)
          {
            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            attachIntent.setDataAndType(contentUri, "image/*");
            attachIntent.putExtra("mimeType", "image/*");
            // Lets the chosen app open the content URI.
            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
            // The chooser is started with NEW_TASK, so the picked app runs in its own task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getString(R.string.Gallery149438_activity_title);
            try
            {
              // If no app handles the attach intent, WallpaperHelper's fallback is used when it
              // has one. Otherwise the asset is streamed directly, as on old platforms.
              startActivity(chooserIntent);
            }
            catch (ActivityNotFoundException notFoundException)
            {
              if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(this);
              } else {
                try
                {
                  if (assetPath != "") {
                    try
                    {
                      wallpaperPending = true;
                      try (InputStream stream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                      }
                      getString(R.string.Gallery149438_activity_title);
                    }
                    catch (IOException wallpaperException)
                    {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                }
                catch (NullPointerException nullException) {}
              }
            }
          }
          else
          {
            // Neither the lookup nor the insert produced a URI, so nothing can be handed to
            // another app.
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }
  
  @Override
  protected final boolean isAdHidden()
  {
    return false;
  }
  
  @Override
  public final String[] getClassNames()
  {
    return 
      getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected final String getActivityName()
  {
    return "Photo Index";
  }
  
  @Override
  protected final String getTitleText()
  {
    return getString(R.string.Gallery149438_activity_title);
  }
  
  @Override
  protected final boolean isAdsEnabled()
  {
    // Ads show only when the shared helper allows them for this activity under the key "none".
    return adHelper.canShow(this, "none");
  }
  
  /**
   * Opens the content activity, looked up by class name, with the tapped position in
   * "index_position". If that class cannot be loaded, the tap does nothing.
   */
  @Override
  public final void onItemClick(int position)
  {
    try
    {
      Intent intent = new Intent(this, Class.forName("com.mivorio.dev660614.app792513.Gallery149438_Content"));
      // An existing content activity is brought back instead of being stacked again.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      IntentLauncher.launch(this, intent);
      return;
    }
    catch (ClassNotFoundException notFoundException) {}
  }
  
  @Override
  protected final void setLayout()
  {
    setContentView(R.layout.photo_index_main);
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  /**
   * onCreateContextMenu encodes each item with the group as the action and the item id as the
   * adapter position. Id -1 (RecyclerView.NO_POSITION) and unknown groups go to the superclass.
   * Group 2 is consumed without action.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == -1) {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId())
    {
    case 1: 
      if (wallpaperEnabled)
      {
        // The code and position are stored before any branch, because both the dialog listener and
        // the permission callback read these fields later.
        permissionRequestCode = 2;
        selectedPosition = itemId;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
          // A rationale is due when the user has already denied the permission once. The dialog's
          // OK button then asks again.
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
          {
            String message = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener listener = 
              new DialogInterface.OnClickListener()
              {
                @Override
                public final void onClick(DialogInterface dialog, int which)
                {
                  switch (which)
                  {
                  default: 
                    return;
                  // Only the positive button goes on to request the permission. Any other button
                  // just closes the dialog.
                  case DialogInterface.BUTTON_POSITIVE: 
                  }
                  ActivityCompat.requestPermissions(Gallery149438.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
                    permissionRequestCode);
                }
              };
            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            return true;
          }
          // The literal 2 must match case 2 in onRequestPermissionsResult.
          ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
            2);
          return true;
        }
        // The permission is already granted, so the wallpaper is set at once.
        setAsWallpaper(selectedPosition);
      }
      return true;
    case 2: 
      return true;
    case 3: 
      if (shareEnabled)
      {
        Intent chooserIntent = null;
        if (shareEnabled)
        {
          Intent sendIntent = new Intent(Intent.ACTION_SEND);
          sendIntent.setType("image/jpeg");
          // The stream extra points at the asset path under this app's FileAssetProvider
          // authority, always declared as image/jpeg.
          String assetPath = getPhotoPath(itemId);
          if (assetPath != "")
          {
            sendIntent.putExtra(Intent.EXTRA_STREAM, 
              Uri.parse("content://com.mivorio.dev660614.app792513.provider.FileAssetProvider/" + assetPath));
            chooserIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
          }
        }
        // No chooser is built when the position has no asset, so nothing starts.
        if (chooserIntent != null) {
          startActivity(chooserIntent);
        }
      }
      return true;
    default: 
      return super.onContextItemSelected(item);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registering here pairs with unregistering in onDestroy. Unregistering a receiver that was
    // never registered throws IllegalArgumentException, so the two calls must stay paired.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(this.wallpaperReceiver, filter);
    if (this.themeId == -1) {
      this.themeId = MenuItemHandler.resolveTheme(this);
    }
    initViews();
    this.recyclerView = findViewById(R.id.recycler);
    if (this.recyclerView != null)
    {
      Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Thumbnails start at a third of the shorter side. Columns are then rounded up to fill the
      // width, and the size is shrunk to divide the width evenly. On a 1920x1080 display, min(640,
      // 360) gives 360. Then 1920/360 gives 5, which is below 5.33, so there are 6 columns of
      // 1920/6 = 320.
      this.thumbnailSize = Math.min(display.getWidth() / 3, 
        display.getHeight() / 3);
      this.columnCount = (display.getWidth() / this.thumbnailSize);
      if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
        this.columnCount = (1 + this.columnCount);
      }
      this.thumbnailSize = (display.getWidth() / this.columnCount);
      // Every item is a fixed thumbnail size, so the adapter's contents do not change the
      // RecyclerView's own size.
      this.recyclerView.setHasFixedSize(true);
      switch (this.layoutMode)
      {
      case 0: 
      default: 
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 1: 
        this.layoutManager = new GridLayoutManager(this, this.columnCount);
      }
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.adapter = 
        new GalleryAdapter(this, this.thumbnailSize, this);
      // Spacing is added only in grid mode.
      if (this.layoutMode == 1) {
        this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      }
      this.recyclerView.setAdapter(this.adapter);
    }
    // Attaches the content banner to the contentAdLayout view.
    AdBannerHelper.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }
  
  private int unusedFlag;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregistered after super.onDestroy, so no wallpaper broadcast reaches this activity after it
    // is destroyed.
    unregisterReceiver(this.wallpaperReceiver);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  /**
   * Both request paths use code 2. Any other code is passed to the superclass.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
    case 2: 
      // grantResults can be empty when the request is interrupted. Only a grant resumes the stored
      // position.
      if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
        setAsWallpaper(selectedPosition);
      }
      return;
    default: 
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  /**
   * Adapts the photo_index_files array, one thumbnail per entry; its length is the item count.
   * Each bind builds the asset path and asks the shared ImageCache for a drawable, passing a load
   * task it can use on a miss.
   */
  public static final class GalleryAdapter
    extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    private ImageCache imageCache = null;
    String[] photoNames;
    int photoIndexResId = R.array.Gallery149438_photo_index_files;
    Resources resources;
    private int thumbSize;
    private PhotoClickListener clickListener;
    
    public GalleryAdapter(Context context, int thumbSize, PhotoClickListener clickListener)
    {
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      this.photoNames = this.resources.getStringArray(this.photoIndexResId);
      this.thumbSize = thumbSize;
      this.clickListener = clickListener;
    }
    
    @Override
    public final int getItemCount()
    {
      return this.photoNames.length;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
      ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
      if ((holder == null) || (holder.thumbnail == null)) {
        return;
      }
      // The view is tagged with its path before loading. When the cache returns a drawable at
      // once, the drawable is shown and the tag cleared. On a miss the tag stays, and the view is
      // left to loadTask.
      String assetPath = "Gallery149438/gallery_792513_660614_149438/" + this.photoNames[position];
      ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, assetPath);
      holder.thumbnail.setTag(assetPath);
      BitmapDrawable drawable = this.imageCache.load(assetPath, loadTask);
      if (drawable != null)
      {
        holder.thumbnail.setImageDrawable(drawable);
        holder.thumbnail.setTag(null);
      }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // The inflated view gets its layout params from parent but is not attached, because
      // RecyclerView attaches item views itself.
      return new ThumbnailHolder(LayoutInflater.from(
        parent.getContext()).inflate(R.layout.index_grid_entry, parent, 
        false), this.thumbSize, this.clickListener);
    }
    
    /**
     * Holds one square thumbnail and forwards taps and long presses for its adapter position. The
     * context menu is registered only when wallpaper or share is enabled.
     */
    public static final class ThumbnailHolder
      extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private PhotoClickListener clickListener;
      
      public ThumbnailHolder(View view, int size, PhotoClickListener clickListener)
      {
        super(view);
        this.clickListener = clickListener;
        view.setOnClickListener(this);
        if ((Gallery149438.wallpaperEnabled) || (Gallery149438.shareEnabled)) {
          view.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = view.findViewById(R.id.thumbnail);
        if (this.thumbnail != null) {
          // Forces the thumbnail to size by size pixels, so each grid cell is square.
          this.thumbnail.setLayoutParams(
            new LinearLayout.LayoutParams(size, size));
        }
      }
      
      @Override
      public final void onClick(View view)
      {
        if (this.clickListener != null)
        {
          // getAdapterPosition may be NO_POSITION (-1) while the layout is changing. It is
          // forwarded unchanged.
          int position = getAdapterPosition();
          this.clickListener.onItemClick(position);
        }
      }
      
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        // Items are added with the action as group and the position as item id, which is how
        // onContextItemSelected gets both back.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery149438.wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (Gallery149438.shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
