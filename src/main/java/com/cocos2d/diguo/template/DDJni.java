/*
 * Static helpers the game side calls: the public pictures folder path, hiding both banners through
 * the handler PubShareService holds, and logging a named Flurry event.
 */
package com.cocos2d.diguo.template;

import android.os.Environment;

import com.flurry.android.FlurryAgent;

/**
 * Calls the game side makes into Java.
 */
public class DDJni {
    public static String getAlbumPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /** Hides both banners; they show again only when the game asks. */
    public static void removeAD() {
        // Needs a handler registered with PubShareService first, since getGameHandler returns null
        // until setGameHandler runs.
        GameHandlerInterface handler = PubShareService.getInstance().getGameHandler();
        handler.showAD(false);
        handler.showInmobi(false);
    }

    public static void logFlurryEvent(String name) {
        FlurryAgent.logEvent(name);
    }
}
