// Stand-in for the Flurry analytics SDK: logs each call, sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    public static void init(Context context, String apiKey) {
        Log.d("FlurryAgent", "init");
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d("FlurryAgent", "onStartSession");
    }

    public static void onEndSession(Context context) {
        Log.d("FlurryAgent", "onEndSession");
    }

    /**
     * Only logs here; the real agent records the event for sending later.
     */
    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", "logEvent " + eventId);
    }
}
