/*
 * Stand-in for the analytics service: the service itself is not rebuilt here. Sessions live in
 * this process only, and events and session values go to logcat under the tag "Analytics", never
 * to a network.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class a
{
    private static final String TAG = "Analytics";
    private static final Map<String, String> sessionValues = new HashMap<>();
    private static boolean running;

    private a()
    {
    }

    /** Starts a session for the application, then tells the listener. */
    public static void a(Context context, b listener)
    {
        running = true;
        sessionValues.clear();
        Log.i(TAG, "session started: " + context.getPackageName());
        if (listener != null)
        {
            listener.a();
        }
    }

    /** Whether a session is running. */
    public static boolean a()
    {
        return running;
    }

    /** Ends the running session. */
    public static void b()
    {
        running = false;
        Log.i(TAG, "session ended");
    }

    /** Logs an event with its parameters while a session runs. */
    public static void a(String event, Map<String, String> parameters)
    {
        if (running)
        {
            Log.i(TAG, "event " + event + " " + parameters);
        }
    }

    /** Sets a value of the running session. */
    public static void a(String key, String value)
    {
        if (running)
        {
            sessionValues.put(key, value);
            Log.i(TAG, "session value " + key + "=" + value);
        }
    }
}
