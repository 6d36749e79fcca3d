// Stand-in for the cross-promotion SDK: logs each call, sends nothing.
package com.g6677.spread;

import android.app.Activity;
import android.util.Log;

public class SpreadApi {
    private static final SpreadApi instance = new SpreadApi();

    public static SpreadApi getInstance() {
        return instance;
    }

    public static void startSpread(Activity activity) {
        Log.d("SpreadApi", "startSpread");
    }

    public static void showUpdateAlert() {
        Log.d("SpreadApi", "showUpdateAlert");
    }

    public static void showNormalAlert(String trackerId, String newTrackerId) {
        Log.d("SpreadApi", "showNormalAlert");
    }

    public static void showNormalAlertAgain(Activity activity) {
        Log.d("SpreadApi", "showNormalAlertAgain");
    }

    public void sendRewardDownloadSuccessRequest() {
        Log.d("SpreadApi", "sendRewardDownloadSuccessRequest");
    }
}
