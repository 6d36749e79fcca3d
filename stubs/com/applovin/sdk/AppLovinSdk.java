// Stand-in for the AppLovin SDK: logs the call, sends nothing.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    /**
     * Only logs here; the real SDK initializes itself.
     */
    public static void initializeSdk(Context context) {
        Log.d("AppLovinSdk", "initializeSdk");
    }
}
