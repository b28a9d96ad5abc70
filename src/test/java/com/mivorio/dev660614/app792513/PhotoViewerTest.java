/*
 * Checks the full-screen photo viewer: one pager page per photo opened at the passed position, the
 * size limit on decoded photos, the caption toggle and what survives recreation, and which options
 * menu items appear. Background work runs inline, so each photo is decoded during setup and pages
 * can be checked at once.
 */
package com.mivorio.dev660614.app792513;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest
{
    @Before
    public void setUp()
    {
        // Starts each test with no cached images.
        ImageCache.instance = null;
        // Runs AsyncTask work at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown()
    {
        // Puts back the static texture limit that a test may lower, so the change does not reach
        // later tests.
        MaxTextureSize.width = 2048;
        MaxTextureSize.height = 2048;
    }

    static ActivityController<Gallery149438_Content> viewer(int position)
    {
        Intent intent = new Intent();
        // -1 means no extra at all, which lets a test check the position the viewer falls back to.
        if (position != -1)
        {
            intent.putExtra("index_position", position);
        }
        ActivityController<Gallery149438_Content> controller = Robolectric.buildActivity(Gallery149438_Content.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static View page(Gallery149438_Content activity)
    {
        // Asks the adapter for the fragment at the pager's current item and returns its root view.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem())).getView();
    }

    @Test
    public void viewerShowsOnePagePerPhotoStartingAtTheTappedOne()
    {
        Gallery149438_Content activity = viewer(2).get();
        assertEquals(activity.getResources().getStringArray(R.array.Gallery149438_photo_files).length, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        // Without the extra the pager opens at 0.
        assertEquals(0, viewer(-1).get().pager.getCurrentItem());

        View page = page(activity);
        assertTrue(page instanceof MaxTextureSizeLinearLayout);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A plain blue placeholder photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
        // Under the default 2048 limit the photo is decoded at 640 px wide.
        assertEquals(640, photo.getBitmap().getWidth());
        // Captions start hidden, as captionsEnabled is false.
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void aFullSizePhotoIsNeverDecodedLargerThanTheMaximumTexture()
    {
        MaxTextureSize.width = 300;
        MaxTextureSize.height = 300;
        ImageView photo = (ImageView) page(viewer(0).get()).findViewById(R.id.photo);
        // 160 is a quarter of the 640 seen under the default limit; half of 640, 320, would still
        // exceed 300.
        assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void captionsToggleWithAFadeAndTheirStateSurvivesRecreation()
    {
        ActivityController<Gallery149438_Content> controller = viewer(1);
        Gallery149438_Content activity = controller.get();
        PhotoViewerFragment fragment = (PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, 1);
        View panel = fragment.getView().findViewById(R.id.caption_panel);

        // The menu action turns captions on; idling the looper lets the panel show.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Hiding fades out through AnimationStarter: the panel is gone only once the fade ends.
        fragment.setCaptionVisible(false, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, panel.getVisibility());

        activity.pager.setCurrentItem(3, false);
        // Recreation keeps the pager at 3, and once idle no pending state is left, showing it was
        // applied.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        Gallery149438_Content recreated = controller.get();
        assertEquals(3, recreated.pager.getCurrentItem());
        assertNull(recreated.pager.pendingState);
        // Captions come back on after recreation, as the menu left them, even though one panel was
        // hidden directly.
        assertEquals(View.VISIBLE, page(recreated).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void optionsMenuHasShareAndWallpaperButNoCaptions()
    {
        Menu menu = shadowOf(viewer(0).get()).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share).getIcon());
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));

        // Reaches the shadow of the application's WallpaperManager so the test can forbid setting
        // wallpaper.
        ShadowWallpaperManager wallpapers = Shadow.extract(android.app.WallpaperManager.getInstance(MivorioApplication.getInstance()));
        wallpapers.setIsSetWallpaperAllowed(false);
        // A fresh viewer built after that leaves the wallpaper item out.
        assertNull(shadowOf(viewer(0).get()).getOptionsMenu().findItem(R.id.set_as_wallpaper));
    }
}
