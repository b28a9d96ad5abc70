/*
 * Base activity for the dashboard screens. Subclasses decide, through shouldHideActionBar and
 * shouldShowAds, whether the title is hidden and whether a content ad banner is set up. When the
 * title is not hidden, onCreate finds this activity's position in the tab activity list. The
 * options menu adds a share action, and its selection handler tries the share item first, then
 * MenuItemHandler, then the superclass.
 */
package com.mivorio.dev660614.app792513;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
        extends MivorioRecyclerActivity {
    private ImageView imageView;
    /**
     * Position of this activity in getTabActivityNames(), or -1 when the action bar is hidden or
     * no name matches.
     */
    int activityIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else {
            // A value other than -1 that is already set is kept, so the lookup only runs once.
            if (activityIndex == -1) {
                // Determine the position of this activity among the tab activities
                String tabActivities[] = getTabActivityNames();
                String curClass = this.getClass().getName();
                // Tab names are relative to the app package. For example, with package com.x and
                // names {"A","B"}, class com.x.B gets index 1.
                String packageName = getPackageName() + ".";
                for (int i = 0; i < tabActivities.length; i++) {
                    if (curClass.equals(packageName + tabActivities[i])) {
                        activityIndex = i;
                        break;
                    }
                }
            }
        }

        if (shouldShowAds()) {
            // Attaches the banner to the contentAdLayout view with the CONTENT placement.
            AdBannerHelper.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }

        // Called whether or not a banner was set up.
        AdBannerHelper.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the XML menu, with group 0 and order 0.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null)
        {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the drawables so the view does not keep bitmaps after the activity ends.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true unless every handler declines the item.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(FeatureCheck.createShareIntent(this));
                break;

            default:
                // Returns false only when both MenuItemHandler and the superclass decline.
                if (!MenuItemHandler.handle(this, item)) {
                    if (!super.onOptionsItemSelected(item)) {
                        handled = false;
                    }
                }
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();
}
