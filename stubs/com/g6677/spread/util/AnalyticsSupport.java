// Stand-in for the cross-promotion SDK's analytics: logs each call, sends nothing.
package com.g6677.spread.util;

import android.content.Context;
import android.util.Log;

public class AnalyticsSupport {
    private static final AnalyticsSupport instance = new AnalyticsSupport();

    public static AnalyticsSupport getInstance(Context context, String trackerId, String newTrackerId) {
        return instance;
    }

    public void onStartSession() {
        Log.d("AnalyticsSupport", "onStartSession");
    }

    public void onEndSession() {
        Log.d("AnalyticsSupport", "onEndSession");
    }
}
