/*
 * Starts the manifest's launcher activity from the package's launch intent and prints its title
 * and, for each cell the grid has laid out, the photo name and pixel size. It expects the launcher
 * to be the photo index, whose adapter's names it reads.
 */
package com.mivorio.dev660614.app792513;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does: the manifest's launcher activity is created, started and
 * resumed, then what its screen shows is printed. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // Loads the launch component's class by name and narrows it to an Activity type.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("== " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] names = ((Gallery149438) activity).adapter.photoNames;
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            View cell = grid.getChildAt(i);
            // Names are looked up by the cell's adapter position, not by its child index.
            System.out.println("[cell " + i + "] " + names[grid.getChildAdapterPosition(cell)]
                    + " " + cell.getWidth() + "x" + cell.getHeight());
        }
    }
}
