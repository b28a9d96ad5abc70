package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. A screen gives its theme, layout, title, analytics name and ad
 * settings through the hooks below.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    /**
     * Answers whether ads of a network may show. The network "none" means no ads.
     */
    public static class AdHelper
    {
        public boolean canShow(Activity activity, String network)
        {
            return network != null && !"none".equals(network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);

        setLayout();
        setTitle(getTitleText());
        AnalyticsTracker.trackPageView(getActivityName());
        if (isInterstitialSupported())
        {
            IntentLauncher.getInterstitialHelper().loadAd();
        }
    }

    /**
     * Shows the up button on every screen but the first of the class list.
     */
    protected void initViews()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            String[] classNames = getClassNames();
            boolean isFirst = classNames.length > 0
                    && getClass().getName().equals(getPackageName() + "." + classNames[0]);
            actionBar.setDisplayHomeAsUpEnabled(!isFirst);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return MenuItemHandler.handle(this, item) || super.onOptionsItemSelected(item);
    }

    public int getThemeResId()
    {
        return MenuItemHandler.resolveTheme(this);
    }

    protected String getTitleText()
    {
        return getString(R.string.app_name);
    }

    protected void setLayout()
    {
    }

    protected String getActivityName()
    {
        return getClass().getSimpleName();
    }

    public String[] getClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isAdsEnabled()
    {
        return new AdHelper().canShow(this, "none");
    }

    protected boolean isAdHidden()
    {
        return false;
    }

    protected boolean isInterstitialSupported()
    {
        return false;
    }
}
