/*
 * Robolectric tests that launch MaternityDoctor, the manifest's launcher activity, and check how
 * it hosts the game: the banner box laid over the GL view, banner requests from another thread,
 * the choice between Chartboost and AdMob interstitials, lifecycle calls into the ad and analytics
 * SDKs, and ad and reward callbacks reaching PubShareService. Most checks read what each SDK class
 * logged under its own tag, or its static state through reflection. Work the activity posts runs
 * only when a test advances the main looper clock with idleFor, so view checks follow an idle.
 */
package com.tp.android.poollovestory;

import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.cocos2d.diguo.template.GameHandlerInterface;
import com.cocos2d.diguo.template.PubShareService;
import com.g6677.spread.data.GSpreadNormalDO;
import com.g6677.spread.data.GSpreadRewardDownloadDO;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * xhdpi fixes the density at 2.0, which the pixel sizes checked in assertBannerBox depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MaternityDoctorTest {
    /**
     * reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is GLES 2.0 and
     * 0x10000 is 1.0.
     */
    private static final int GLES2 = 0x20000;
    /**
     * The same singleton the activity fills, shared by every test, which is why tests reset the
     * flags they check before firing a callback.
     */
    private final PubShareService service = PubShareService.getInstance();

    /** The launcher activity of the app's manifest, on a device reporting the given GLES version. */
    private static ActivityController<MaternityDoctor> controller(int glEsVersion) {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        // Must be set before create, since the 1.x test shows create reads this value to decide
        // whether to finish.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ensures the tests drive the class the manifest actually launches, so a changed launcher
        // fails here instead of silently testing the wrong activity.
        assertEquals(MaternityDoctor.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MaternityDoctor.class, launch);
    }

    /**
     * setup runs create, start, post-create, resume and visible, after which the activity has
     * registered itself as the game handler; callers cast the result back to MaternityDoctor.
     */
    private GameHandlerInterface launch() {
        controller(GLES2).setup();
        return service.getGameHandler();
    }

    /**
     * Moves the main looper clock forward and runs every task due by then; idleFor(0) runs only
     * what is already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs a request as the game's own thread would, rethrowing what it throws. */
    private static void onGameThread(Runnable request) throws Exception {
        // With a null result, get blocks until the thread ends and rethrows anything the request
        // threw, wrapped in ExecutionException.
        FutureTask<Void> task = new FutureTask<>(request, null);
        new Thread(task).start();
        task.get();
    }

    /**
     * Messages for one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static ChartboostDelegate chartboostDelegate() {
        // The delegate the activity handed to Chartboost.setDelegate, so tests can fire its
        // callbacks as the SDK would.
        return ReflectionHelpers.getStaticField(Chartboost.class, "delegate");
    }

    /** The visible 320x50 dp box that holds both banners, pinned right and to the given edge. */
    private static void assertBannerBox(View box, int vertical) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
        // At density 2.0, 320x50 dp becomes 640x100 px.
        assertEquals(640, params.width);
        assertEquals(100, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[vertical]);
        // The opposite edge's rule must be 0, so moving the box must also clear the rule for the
        // edge it left.
        assertEquals(0, params.getRules()[vertical == ALIGN_PARENT_TOP ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[ALIGN_PARENT_RIGHT]);
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test public void launchRegistersAndBuildsHiddenBannerBox() {
        MaternityDoctor activity = (MaternityDoctor) launch();
        // The writable path is the public pictures folder, the same path DDJni.getAlbumPath
        // returns.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                service.getWritablePath());
        // The frame two levels above the banner box must be the content view's first child and
        // hold the GL view first, so the banners draw over the game.
        ViewGroup frame = (ViewGroup) activity.imParentLayout.getParent().getParent();
        assertSame(frame, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertBannerBox(activity.imParentLayout, ALIGN_PARENT_TOP);
        assertSame(activity.imbanner, activity.imParentLayout.getChildAt(0));
        assertSame(activity.adView, activity.imParentLayout.getChildAt(1));
        // Both banners start INVISIBLE rather than GONE, so they keep their place in the box.
        assertEquals(View.INVISIBLE, activity.imbanner.getVisibility());
        assertEquals(View.INVISIBLE, activity.adView.getVisibility());
        // Each SDK must have logged at least once under its own tag during launch, which shows the
        // activity initialised it.
        for (String sdk : asList("Chartboost", "UnityAds", "AppLovinSdk", "FlurryAgent", "ScreenlockApi")) {
            assertFalse(sdk, logs(sdk).isEmpty());
        }
    }

    @Test public void launchWithoutGles2FinishesWithoutBanners() {
        // GLES 1.0 is below the required 2.0, so create finishes the activity and never builds the
        // AdMob view.
        MaternityDoctor activity = controller(0x10000).create().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.adView);
    }

    @Test public void setADLayoutUpMovesBothBanners() {
        MaternityDoctor activity = (MaternityDoctor) launch();
        activity.setADLayoutUp(false);
        // Idle so any layout change the call posted has run before the check.
        idleFor(0);
        assertBannerBox(activity.imParentLayout, ALIGN_PARENT_BOTTOM);
        activity.setADLayoutUp(true);
        idleFor(0);
        assertBannerBox(activity.imParentLayout, ALIGN_PARENT_TOP);
    }

    @Test public void showInmobiFallsBackToAdMobUnlessHidden() throws Exception {
        MaternityDoctor activity = (MaternityDoctor) launch();
        onGameThread(() -> activity.showInmobi(true));
        idleFor(0);
        assertEquals(View.VISIBLE, activity.imbanner.getVisibility());
        // By 2000 ms after the request, imbanner gives way to AdMob: it hides and adView shows.
        idleFor(2000);
        assertEquals(View.INVISIBLE, activity.imbanner.getVisibility());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());

        // Hide request halfway through that 2000 ms wait: the fallback still pending must not
        // bring either banner back.
        activity.showAD(false);
        activity.showInmobi(true);
        idleFor(1000);
        activity.showInmobi(false);
        idleFor(2000);
        assertEquals(View.INVISIBLE, activity.imbanner.getVisibility());
        assertEquals(View.INVISIBLE, activity.adView.getVisibility());
    }

    @Test public void showADTogglesAdMob() throws Exception {
        MaternityDoctor activity = (MaternityDoctor) launch();
        // Called from another thread as the game does; the view updates only after the main looper
        // is idled.
        onGameThread(() -> activity.showAD(true));
        idleFor(0);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        onGameThread(() -> activity.showAD(false));
        idleFor(0);
        assertEquals(View.INVISIBLE, activity.adView.getVisibility());
    }

    @Test public void interstitialsPreferChartboostAndFallBack() {
        // Created but not started, so Chartboost has nothing cached.
        MaternityDoctor activity = controller(GLES2).create().get();
        // Nothing is cached yet, so this takes the fallback path; afterwards Game Over must be
        // cached for the next attempt.
        activity.showChartboost();
        assertTrue(Chartboost.hasInterstitial("Game Over"));
        activity.showAdmobInterstritial();
        activity.showAdmobInterstritial();
        assertFalse(Chartboost.hasInterstitial("Game Over"));
        Chartboost.cacheInterstitial("Game Over");
        activity.showChartboost();
        assertTrue(Chartboost.hasInterstitial("Game Over"));
        // init comes from create, and each logEvent entry carries its event name, so this pins
        // both which networks were used and in what order.
        assertEquals(asList("init", "logEvent Admob_Full_Impression", "logEvent CB_Request", "logEvent CB_Impression",
                "logEvent Admob_Full_Impression", "logEvent CB_Request", "logEvent CB_Impression"), logs("FlurryAgent"));
    }

    @Test public void loadADInterstritialTakesOneNetwork() {
        MaternityDoctor activity = controller(GLES2).create().get();
        Chartboost.cacheInterstitial("Game Over");
        activity.loadADInterstritial();
        List<String> events = logs("FlurryAgent");
        // Either network may be picked, so both sequences are accepted, but exactly one network is
        // requested and shown, never both.
        assertTrue(events.toString(), events.equals(asList("init", "logEvent CB_Request", "logEvent CB_Impression"))
                || events.equals(asList("init", "logEvent Admob_Full_Request", "logEvent Admob_Full_Impression")));
    }

    @Test public void closedAdsAreCachedAgain() {
        MaternityDoctor activity = controller(GLES2).create().get();
        InterstitialAd first = ReflectionHelpers.getField(activity, "interstitial");
        // show clears loaded and calls onAdOpened; onAdClosed is then fired by hand through the
        // listener the activity set, as the SDK would on close.
        first.show();
        ReflectionHelpers.<AdListener>getField(first, "listener").onAdClosed();
        // The closed ad must be replaced by a new, already loaded one rather than reused.
        InterstitialAd next = ReflectionHelpers.getField(activity, "interstitial");
        assertNotSame(first, next);
        assertTrue(next.isLoaded());

        // Dismissing a Game Screen interstitial or More Apps recaches that kind at that location
        // and leaves Game Over empty.
        chartboostDelegate().didDismissInterstitial("Game Screen");
        chartboostDelegate().didDismissMoreApps("Game Screen");
        assertTrue(Chartboost.hasInterstitial("Game Screen"));
        assertTrue(Chartboost.hasMoreApps("Game Screen"));
        assertFalse(Chartboost.hasInterstitial("Game Over"));
        activity.cacheChartboost();
        assertTrue(Chartboost.hasInterstitial("Game Over"));
        assertTrue(Chartboost.hasRewardedVideo("Game Screen"));
    }

    @Test public void completedVideosReachTheGame() {
        MaternityDoctor activity = (MaternityDoctor) launch();
        // Reset first, since the shared singleton may still hold true from an earlier test.
        service.videoCompleted = false;
        chartboostDelegate().didCompleteRewardedVideo("Game Screen", 1);
        assertTrue(service.videoCompleted);
        // A Unity video counts as completed whether or not it was skipped.
        for (boolean skipped : new boolean[] {false, true}) {
            service.unityAdsVideoCompleted = false;
            activity.onVideoCompleted("reward", skipped);
            assertTrue(service.unityAdsVideoCompleted);
        }
    }

    @Test public void rewardOfferOrFailureReachesTheGame() {
        MaternityDoctor activity = (MaternityDoctor) launch();
        service.rewardReceived = service.rewardFailed = false;
        activity.didReceiveRewardResponse(new GSpreadRewardDownloadDO("icon", new GSpreadNormalDO("name", "address", "id", "local")));
        assertTrue(service.rewardReceived);
        assertArrayEquals(new String[] {"icon", "name", "address", "id", "local"}, service.reward);
        assertFalse(service.rewardFailed);
        // A null offer is reported to the game as a failure.
        activity.didReceiveRewardResponse(null);
        assertTrue(service.rewardFailed);
    }

    @Test public void resumeStartsSpreadThenRequestsAndRealerts() {
        ActivityController<MaternityDoctor> controller = controller(GLES2).setup();
        idleFor(0);
        List<String> expected = new ArrayList<>(asList("startSpread", "showUpdateAlert", "showNormalAlert",
                "sendRewardDownloadSuccessRequest"));
        assertEquals(expected, logs("SpreadApi"));
        controller.pause();
        // Making the recorded time 31 s older makes the pause look 31 s long; that resume sends
        // the request and shows the alert again at once, with no idle needed.
        controller.get().prevTime -= 31_000;
        controller.resume();
        expected.addAll(asList("sendRewardDownloadSuccessRequest", "showNormalAlertAgain"));
        assertEquals(expected, logs("SpreadApi"));
        controller.pause();
        // Only 10 s this time: the resume sends the request but shows no alert again, so the
        // realert threshold lies between 10 s and 31 s.
        controller.get().prevTime -= 10_000;
        controller.resume();
        idleFor(0);
        expected.add("sendRewardDownloadSuccessRequest");
        assertEquals(expected, logs("SpreadApi"));
    }

    @Test public void startCachesAndOpensSessionsStopEndsThem() {
        ActivityController<MaternityDoctor> controller = controller(GLES2).create().start();
        // A created-only activity has nothing cached (see the interstitial test), so these four
        // entries come from start.
        assertTrue(Chartboost.hasInterstitial("Game Screen"));
        assertTrue(Chartboost.hasInterstitial("Game Over"));
        assertTrue(Chartboost.hasMoreApps("Game Screen"));
        assertTrue(Chartboost.hasRewardedVideo("Game Screen"));
        // init comes from create and onStartSession from start; stop must end both the Flurry and
        // the AnalyticsSupport sessions.
        assertEquals(asList("init", "onStartSession"), logs("FlurryAgent"));
        assertEquals(asList("onStartSession"), logs("AnalyticsSupport"));
        controller.stop();
        assertEquals(asList("init", "onStartSession", "onEndSession"), logs("FlurryAgent"));
        assertEquals(asList("onStartSession", "onEndSession"), logs("AnalyticsSupport"));
    }

    @Test public void backClosesChartboostFirst() {
        MaternityDoctor activity = (MaternityDoctor) launch();
        Chartboost.showInterstitial("Game Over");
        // The first back only closes the showing interstitial, whose dismissal caches Game Over
        // again.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(Chartboost.hasInterstitial("Game Over"));
        // With nothing showing, back falls through and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test public void postedWorkRunsOnTheMainLooper() {
        GameHandlerInterface game = launch();
        // One-element array so the lambdas can change the count.
        int[] runs = {0};
        game.loadHandlerPostMethod(() -> runs[0]++);
        // Not run inline: the task waits for the looper.
        assertEquals(0, runs[0]);
        idleFor(0);
        assertEquals(1, runs[0]);
        game.loadHandlerPostDelayedMethod(() -> runs[0]++, 500);
        // A 500 ms delay runs at the 500th millisecond: idling 499 ms leaves the count at 1, and
        // one more millisecond brings it to 2.
        idleFor(499);
        assertEquals(1, runs[0]);
        idleFor(1);
        assertEquals(2, runs[0]);
    }
}
