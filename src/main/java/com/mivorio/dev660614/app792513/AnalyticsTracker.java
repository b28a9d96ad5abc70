/*
 * Static helpers that report events through com.flurry.android.a, each first checking its
 * no-argument a() and doing nothing when that returns false. Every event map carries a fixed
 * package_name entry, and isFlurryReady exposes the same check to callers.
 */
package com.mivorio.dev660614.app792513;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker
{

    public AnalyticsTracker()
    {
    }

    public static boolean isFlurryReady()
    {
        return com.flurry.android.a.a();
    }

    public static void endSession()
    {
        if (com.flurry.android.a.a())
        {
            com.flurry.android.a.b();
        }
    }

    public static void trackBannerAd()
    {
        if (com.flurry.android.a.a())
        {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("package_name", "com.mivorio.dev660614.app792513");
            com.flurry.android.a.a("banner_ad", parameters);
        }
    }

    public static void trackPageView(String activityType)
    {
        if (com.flurry.android.a.a())
        {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("package_name", "com.mivorio.dev660614.app792513");
            // Null and empty activity types are left out, so trackPageView("") sends page_view
            // with only the one package_name entry.
            if (activityType != null && !activityType.equals(""))
            {
                parameters.put("activity_type", activityType);
            }
            com.flurry.android.a.a("page_view", parameters);
        }
    }
}
