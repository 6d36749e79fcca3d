// Stand-in for the Chartboost SDK: keeps the cached locations of each kind and the interstitial
// showing, tells the delegate, fetches and draws nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    static final Set<String> interstitials = new HashSet<>(), moreApps = new HashSet<>(), rewardedVideos = new HashSet<>();
    static ChartboostDelegate delegate;
    static String showing;

    /** A new start has nothing cached and nothing showing. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d("Chartboost", "startWithAppId");
        interstitials.clear();
        moreApps.clear();
        rewardedVideos.clear();
        showing = null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        Log.d("Chartboost", "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.d("Chartboost", "onStart");
    }

    public static void onStop(Activity activity) {
        Log.d("Chartboost", "onStop");
    }

    /**
     * Marked cached at once, with no fetch and no didCacheInterstitial call; the real SDK loads in
     * the background and tells the delegate when it is done.
     */
    public static void cacheInterstitial(String location) {
        interstitials.add(location);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheMoreApps(String location) {
        moreApps.add(location);
    }

    public static boolean hasMoreApps(String location) {
        return moreApps.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        rewardedVideos.add(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(String location) {
        // Shows nothing and only consumes the cached entry; the real SDK draws the ad full screen.
        if (interstitials.remove(location)) {
            showing = location;
            delegate.didDisplayInterstitial(location);
        }
    }

    /** Closes the interstitial showing, if any, and tells whether it did. */
    public static boolean onBackPressed() {
        if (showing == null) {
            return false;
        }
        String location = showing;
        showing = null;
        delegate.didDismissInterstitial(location);
        return true;
    }
}
