// Stand-in for the Unity Ads SDK: logs each call, shows nothing.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    /**
     * Only logs here; the real init starts fetching ads.
     */
    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        Log.d("UnityAds", "init");
    }

    public static void changeActivity(Activity activity) {
        Log.d("UnityAds", "changeActivity");
    }
}
