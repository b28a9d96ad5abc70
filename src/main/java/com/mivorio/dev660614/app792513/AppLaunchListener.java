/*
 * Implements com.flurry.android.b; its a() callback passes package_name with the package to a.a,
 * then calls a.a with app_launch and a map holding that same pair.
 */
package com.mivorio.dev660614.app792513;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener
    implements com.flurry.android.b
{

    AppLaunchListener()
    {
    }

    @Override
    public final void a()
    {
        com.flurry.android.a.a("package_name", "com.mivorio.dev660614.app792513");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("package_name", "com.mivorio.dev660614.app792513");
        com.flurry.android.a.a("app_launch", parameters);
    }
}
