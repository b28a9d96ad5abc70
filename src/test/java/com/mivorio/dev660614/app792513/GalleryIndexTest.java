/*
 * Checks the photo index screen: one grid cell per index entry, columns and cell size from the
 * display, thumbnail decoding and caching, and the tap that opens the viewer. Background decodes
 * go to a paused executor, so a test chooses when thumbnails arrive by calling runAll and then
 * idling the main looper.
 */
package com.mivorio.dev660614.app792513;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest
{
    private static final String DIR = "Gallery149438/gallery_792513_660614_149438/";
    /**
     * Holds queued decodes until runAll, so a cell can be checked both before and after its
     * thumbnail arrives.
     */
    private final PausedExecutorService decoder = new PausedExecutorService();

    @Before
    public void setUp()
    {
        // Clears the static cache so thumbnails from an earlier test cannot fill cells early.
        ImageCache.instance = null;
        ShadowPausedAsyncTask.overrideExecutor(decoder);
    }

    @After
    public void tearDown()
    {
        decoder.shutdownNow();
    }

    private Gallery149438 start()
    {
        Gallery149438 activity = Robolectric.buildActivity(Gallery149438.class).setup().get();
        // Runs what setup posted to the main thread, such as the grid's first layout.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ImageView thumbnail(RecyclerView grid, int position)
    {
        // Precondition: the position must have a bound view holder, or this throws a
        // NullPointerException.
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsOneCellPerIndexEntryUnderTheTitle()
    {
        Gallery149438 activity = start();
        String[] entries = activity.getResources().getStringArray(R.array.Gallery149438_photo_index_files);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        assertEquals("Photos", activity.getTitle().toString());
        assertEquals(entries.length, grid.getChildCount());
        for (int i = 0; i < entries.length; i++)
        {
            // Each cell is tagged with the asset path it was bound to.
            assertEquals(DIR + entries[i], thumbnail(grid, i).getTag());
        }
    }

    /** The worked example of Gallery149438.onCreate: 1000 x 1920 gives 4 columns of 250. */
    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void gridColumnsAndCellSizeFollowTheDisplay()
    {
        ActivityController<Gallery149438> controller = Robolectric.buildActivity(Gallery149438.class).setup();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);

        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 1000 px at mdpi over 4 columns gives 250 px each.
        assertEquals(250, thumbnail(grid, 0).getLayoutParams().width);
        assertTrue(grid.getItemDecorationAt(0) instanceof SpacingDecoration);
        // The decoration leaves a 4 px gap between neighbouring cells.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());

        // The grid lets go of its adapter when the screen goes.
        controller.destroy();
        assertNull(grid.getAdapter());
    }

    @Test
    public void thumbnailsAppearOnceDecodedAndComeFromTheCacheAfterwards()
    {
        Gallery149438 activity = start();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        ImageView first = thumbnail(grid, 0);
        // Empty until the paused decode has run.
        assertNull(first.getDrawable());

        decoder.runAll();
        ShadowLooper.idleMainLooper();
        assertNotNull(first.getDrawable());

        // A second screen finds every thumbnail cached and shows it at once.
        RecyclerView again = (RecyclerView) start().findViewById(R.id.recycler);
        // The very same drawable object: the cache, kept across both starts, serves the second
        // screen without decoding.
        assertSame(first.getDrawable(), thumbnail(again, 0).getDrawable());
        // A cell filled from the cache gets no tag.
        assertNull(thumbnail(again, 0).getTag());
    }

    @Test
    public void aTaskLeavesACellThatWasBoundToAnotherPhotoAlone()
    {
        RecyclerView grid = (RecyclerView) start().findViewById(R.id.recycler);
        ImageView cell = thumbnail(grid, 0);
        // Rebinding the cell to another photo means the finished task for position 0 finds a tag
        // that is not its own.
        cell.setTag(DIR + "thumb_2.jpg");

        decoder.runAll();
        ShadowLooper.idleMainLooper();
        // So the task leaves it empty, while position 1, whose tag still matches, is filled.
        assertNull(cell.getDrawable());
        assertNotNull(thumbnail(grid, 1).getDrawable());
    }

    @Test
    public void tappingACellOpensTheViewerAtThatPhoto()
    {
        Gallery149438 activity = start();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery149438_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // The mask checks just this bit, ignoring any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
