/*
 * Robolectric tests of the app's shared services: the analytics log, empty banner layouts, when an
 * interstitial runs its action, the audio receiver, the Glide setup, the column grid and the
 * dashboard screen. Some tests drive static state (the screen counter, the audio receiver's flags,
 * Dashboard.hideActionBar), so each sets what it needs before use. Analytics events are read back
 * from the log tag Analytics through logged.
 */
package com.mivorio.dev660614.app792513;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest
{
    /** How many events of that name with that parameter went to the analytics log. */
    private static int logged(String event, String parameter)
    {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
        {
            // The parameter must be a whole entry of the comma list in braces: for parameter
            // activity_type=Photo, "event page_view {activity_type=Photo}" matches but
            // "{activity_type=Photo Index}" does not, since ", " or "}" must follow. Pattern.quote
            // keeps its characters literal.
            if (item.msg.matches("event " + event + " \\{(.*, )?" + Pattern.quote(parameter) + "(, .*)?}"))
            {
                count++;
            }
        }
        return count;
    }

    @Test
    public void analyticsFollowTheSessionFromLaunchToEnd()
    {
        String app = "package_name=com.mivorio.dev660614.app792513";
        // The application is created before the test runs, so its launch event is already logged
        // once.
        assertEquals(1, logged("app_launch", app));

        Robolectric.buildActivity(Gallery149438.class).setup();
        PhotoViewerTest.viewer(0);
        AnalyticsTracker.trackBannerAd();
        // Each of the two screens logs one page view under its own activity type.
        assertEquals(1, logged("page_view", "activity_type=Photo Index"));
        assertEquals(1, logged("page_view", "activity_type=Photo"));
        assertEquals(1, logged("banner_ad", app));

        // After endSession the tracker is not ready, and a further page view adds no entry, so the
        // count stays 1.
        AnalyticsTracker.endSession();
        assertFalse(AnalyticsTracker.isFlurryReady());
        AnalyticsTracker.trackPageView("Photo");
        assertEquals(1, logged("page_view", "activity_type=Photo"));
    }

    @Test
    public void noNetworkPlacesABanner()
    {
        Gallery149438 index = Robolectric.buildActivity(Gallery149438.class).setup().get();
        // Neither the index nor the viewer places anything in its ad layout.
        assertEquals(0, ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildCount());
        Gallery149438_Content viewer = PhotoViewerTest.viewer(0).get();
        assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
        // "none" is refused and any other non-null network is allowed, whichever screen asks.
        assertFalse(new MivorioActivity.AdHelper().canShow(index, "none"));
        assertTrue(new MivorioActivity.AdHelper().canShow(viewer, "network"));
    }

    /** An interstitial whose ad can show, in a given state. */
    static final class ShowingInterstitial extends InterstitialHelperBase
    {
        final int state;
        /**
         * One flag answers showAd, canShow and isLoaded alike, so an ad is either fully available
         * or not at all.
         */
        final boolean canShow;

        ShowingInterstitial(int state, boolean canShow)
        {
            this.state = state;
            this.canShow = canShow;
        }

        @Override protected void loadAd() { }
        @Override protected boolean showAd(Activity activity) { return canShow; }
        @Override protected boolean canShow() { return canShow; }
        @Override protected boolean isLoaded() { return canShow; }
        @Override protected int getAdState() { return state; }
    }

    /** How often the action had run: after showWithCallback, after the ad finished, after it closed. */
    private static int[] runs(int state, boolean canShow)
    {
        final int[] count = new int[1];
        ShowingInterstitial interstitial = new ShowingInterstitial(state, canShow);
        // Raises the screen counter so the check below proves that running the interstitial
        // through to close brought it back to 0.
        AdBannerHelper.onActivityCreated();
        interstitial.showWithCallback(new Runnable()
        {
            @Override
            public void run()
            {
                count[0]++;
            }
        });
        // The count is sampled after each stage, giving for example [0, 1, 1] when the action
        // waited for the ad to finish.
        int shown = count[0];
        interstitial.onAdFinished();
        int finished = count[0];
        interstitial.onAdClosed();
        assertEquals(0, AdBannerHelper.screensSinceInterstitial);
        return new int[] {shown, finished, count[0]};
    }

    @Test
    public void anInterstitialRunsTheActionOnceWhenItsStateSays()
    {
        // IMMEDIATE and AFTER_SHOW run the action inside showWithCallback, ON_FINISH at
        // onAdFinished and ON_CLOSE at onAdClosed. An ad that cannot show runs it at once whatever
        // the state, and no state runs it twice.
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.IMMEDIATE, true)));
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.AFTER_SHOW, true)));
        assertEquals("[0, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.ON_FINISH, true)));
        assertEquals("[0, 0, 1]", java.util.Arrays.toString(runs(ActionTiming.ON_CLOSE, true)));
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(ActionTiming.ON_CLOSE, false)));
    }

    /**
     * A Paused broadcast with its item. Its action and both extras are named by the same hidden
     * string, which one Bundle cannot hold twice, so the intent answers each extra itself.
     */
    private static Intent paused(final AudioItem item)
    {
        // Every extra is answered whatever its name: each string extra reads Paused and each
        // parcelable extra returns the given item.
        return new Intent("")
        {
            @Override
            public String getStringExtra(String name)
            {
                return PlaybackInfoHelper.State.Paused.name();
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name)
            {
                return (T) item;
            }
        };
    }

    @Test
    public void theAudioReceiverKeepsOnlyTheFirstPausedItem()
    {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem first = new AudioItem();
        // The receiver takes an item only while awaitingAudio is set; the first broadcast stores
        // its item and clears the flag, so the second is ignored.
        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused(first));
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused(new AudioItem()));
        assertSame(first, InterstitialHelperBase.pendingAudioItem);
        assertFalse(InterstitialHelperBase.awaitingAudio);
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndDecodesArgb8888() throws Exception
    {
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // The first module the manifest names is the app's GlideConfiguration.
        assertEquals(GlideConfiguration.class, modules.get(0).getClass());

        // getDecodeFormat is not public, so reflection reads the format Glide was built with.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }

    /**
     * The example in ColumnGridLayoutManager: reference 1080, minimum 2, a view 1600 wide. Attached
     * again, the grid keeps that count.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void columnGridPicksTheCountNearestTheReferenceColumnOnceLaidOut()
    {
        // At mdpi the qualifiers give a 1080 x 1920 px display, so DisplayUtils reports a
        // reference width of min(1080, 1920) = 1080.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(recycler, new FrameLayout.LayoutParams(1600, 800));

        // No layout pass has run yet, so the grid still has the minimum count given to its
        // constructor.
        assertEquals(2, layoutManager.getSpanCount());
        ShadowLooper.idleMainLooper();
        assertEquals(3, layoutManager.getSpanCount());

        content.removeView(recycler);
        // Detached and attached again at the same 1600 px width, the grid keeps 3 columns after
        // the next layout.
        content.addView(recycler);
        ShadowLooper.idleMainLooper();
        assertEquals(3, layoutManager.getSpanCount());
    }

    public static class Dashboard extends DashboardActivity
    {
        /**
         * Read while the dashboard is created, so it must be set before each build.
         */
        static boolean hideActionBar;

        @Override
        protected void setLayout()
        {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        public String[] getClassNames()
        {
            // Listed second; with the package and a dot before it, the name matches this nested
            // class's getName(), and the dashboard reports index 1.
            return new String[] {"Other", "AppServicesTest$Dashboard"};
        }

        @Override
        protected boolean shouldHideActionBar()
        {
            return hideActionBar;
        }

        @Override
        protected boolean shouldShowAds()
        {
            return true;
        }
    }

    @Test
    public void dashboardFindsItsTabSharesTheAppAndHandsOtherItemsOn()
    {
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(1, dashboard.activityIndex);
        assertEquals(0, ((LinearLayout) dashboard.findViewById(R.id.contentAdLayout)).getChildCount());

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        // The share item starts a chooser whose EXTRA_INTENT is the plain-text share carrying the
        // package name.
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));

        // Captions is not handled here and falls through to false; home finishes the screen and
        // returns true.
        assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(dashboard.isFinishing());

        Dashboard.hideActionBar = true;
        Dashboard hidden = Robolectric.buildActivity(Dashboard.class).setup().get();
        // With the action bar hidden the index stays -1 and the title is not shown.
        assertEquals(-1, hidden.activityIndex);
        assertEquals(0, hidden.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }
}
