/*
 * Hosts a Cocos2d-x game and wires ad, analytics and promotion SDKs around it. onCreate registers
 * the activity as the game handler with PubShareService, starts the SDKs and caches an AdMob
 * interstitial. When the device reports OpenGL ES 2.0, it also adds a 320x50 dp box at the top
 * right holding a MoPub banner and an AdMob banner. Game code then drives ads through the handler
 * callbacks: showInmobi and showAD toggle banner visibility on the UI thread, setADLayoutUp moves
 * the box, and loadADInterstritial picks Chartboost or AdMob at random for a full-screen ad.
 * Lifecycle methods start and end analytics sessions, refill Chartboost caches and run promotion
 * alerts, while mHandler carries posted work that onDestroy clears.
 */
package com.tp.android.poollovestory;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.cocos2d.diguo.template.Constants;
import com.cocos2d.diguo.template.DDJni;
import com.cocos2d.diguo.template.GameHandlerInterface;
import com.cocos2d.diguo.template.PubShareService;
import com.diguo.screenlock.ScreenlockApi;
import com.flurry.android.FlurryAgent;
import com.g6677.spread.SpreadApi;
import com.g6677.spread.SpreadRewardUnlockInterface;
import com.g6677.spread.data.GSpreadRewardDownloadDO;
import com.g6677.spread.util.AnalyticsSupport;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MaternityDoctor extends Cocos2dxActivity implements GameHandlerInterface,SpreadRewardUnlockInterface, IUnityAdsListener {
    /**
     * AdMob banner created in loadAd; it stays null when loadAd is skipped, which is why onDestroy
     * checks it before destroying banners.
     */
    AdView adView;
    /**
     * MoPub banner sharing the same box as adView; it is added first, so adView is drawn above it
     * whenever both are visible.
     */
    MoPubView imbanner;

    /**
     * Replaced by a new object on every cacheAdmobInterstritial call; showAdmobInterstritial reads
     * whichever object was assigned last.
     */
    private InterstitialAd interstitial;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here from
     * game threads run on the UI thread.
     */
    public Handler mHandler = new Handler();
    /**
     * The fixed-size box that holds both banners, assigned in loadAd; setADLayoutUp dereferences
     * it, so it needs loadAd to have run first.
     */
    RelativeLayout imParentLayout;
    /**
     * Time of the last onPause, compared in onResume to decide whether the promotion alert is
     * shown again; before any pause it holds the construction time.
     */
    long prevTime = System.currentTimeMillis();
    private int addPoint = 0;

    /**
     * The order matters: the game handler is registered before any SDK callback can reach
     * PubShareService, and mFrameLayout, inherited from Cocos2dxActivity, is only used after
     * super.onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubShareService.getInstance().setGameHandler(this);
        PubShareService.getInstance().setWritablePaht(DDJni.getAlbumPath());
        initChartBoost();
        initStickee();
        UnityAds.init(this, "YOUR_UNITY_ADS_GAME_ID", this);
        cacheADInterstritial();
        ScreenlockApi.getInstance().startScreenLockService(this);
        AppLovinSdk.initializeSdk(this);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // Below GLES 2.0 the activity finishes without building banners, so adView, imbanner and
        // imParentLayout stay null.
        if(this.detectOpenGLES20()) {
            loadAd(mFrameLayout);
            DDJni.removeAD();
        } else {
            Log.d("activity", "don't support gles2.0");
            finish();
        }
    }

    public static final int REQUEST_SELECT_PHOTO = 1;
    /**
     * Declared native, so its body lives in a loaded native library rather than in Java.
     */
    private native void nativePhotoIsPickedWithPath(String path);

    /**
     * Lays a full-screen RelativeLayout over the given FrameLayout, then pins a 320x50 dp box to
     * its top right and puts both banners in it. Each banner starts loading before it is attached.
     */
    public void loadAd(FrameLayout layout) {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);

        FrameLayout.LayoutParams frameParam =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout adParentLayout = new RelativeLayout(this);
        adParentLayout.setLayoutParams(frameParam);
        layout.addView(adParentLayout);

        RelativeLayout.LayoutParams parentParam =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules place the AdMob banner at the top right of the box; the box itself is
        // positioned separately below.
        parentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parentParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        adView.setLayoutParams(parentParam);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        imbanner = new MoPubView(this);
        imbanner.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        imbanner.loadAd();
        // MoPub keeps refreshing this banner itself, with no further calls from this class.
        imbanner.setAutorefreshEnabled(true);

        // Dips are converted to pixels with the display density and truncated by the cast; at
        // density 2.0 this gives 640 by 100 pixels, and at 1.5 it gives 480 by 75.
        int width =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
        int height =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        imParentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams imParentParam =
                new RelativeLayout.LayoutParams(width, height);
        imParentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imParentParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imParentLayout.setLayoutParams(imParentParam);
        adParentLayout.addView(imParentLayout);

        // Child order sets the drawing order, so the AdMob banner covers the MoPub one; showInmobi
        // and showAD choose which is seen by toggling visibility.
        imParentLayout.addView(imbanner);
        imParentLayout.addView(adView);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config asks for 8 bits per RGBA channel, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // MaternityDoctor should create stencil buffer
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        return glSurfaceView;
    }

    private boolean detectOpenGLES20() {
        ActivityManager am =
                (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low
        // ones, so 0x20000 means 2.0 and a 3.0 device (0x30000) also passes.
        return (info.reqGlEsVersion >= 0x20000);
    }


    /**
     * May be called off the UI thread, so the layout change is posted to mHandler. The box holding
     * both banners is moved to the top or bottom right of the screen.
     */
    @Override public void setADLayoutUp(final boolean isUp) {
        final int width =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
        final int height =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        Runnable r = new Runnable() {
            @Override public void run() {
                // A fresh LayoutParams drops the earlier vertical rule; reusing the old one would
                // leave ALIGN_PARENT_TOP set next to ALIGN_PARENT_BOTTOM.
                RelativeLayout.LayoutParams parentParam =
                        new RelativeLayout.LayoutParams(width, height);
                if (isUp) {
                    parentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    parentParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }

                parentParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imParentLayout.setLayoutParams(parentParam);
            }
        };
        mHandler.post(r);
    }

    @Override protected void onPause() {
        super.onPause();
        // Recorded so that onResume can measure how long the activity was in the background.
        prevTime = System.currentTimeMillis();
    }

    @Override protected void onResume() {
        super.onResume();
        UnityAds.changeActivity(this);
        long currentTime = System.currentTimeMillis();
        // Only the first resume starts the promotion service and its alerts, posted so they run
        // after onResume returns; later resumes only resend the reward download request.
        if (!hasLaunched) {
            hasLaunched = true;
            Runnable r = new Runnable() {
                @Override public void run() {
                    SpreadApi.startSpread(MaternityDoctor.this);
                    SpreadApi.showUpdateAlert();
                    SpreadApi.showNormalAlert("YOUR_GA_TRACKER_ID", "YOUR_GA_TRACKER_ID_NEW");
                    SpreadApi.getInstance().sendRewardDownloadSuccessRequest();
                }
            };
            mHandler.post(r);
        } else {
            SpreadApi.getInstance().sendRewardDownloadSuccessRequest();
            // show the alert again only after at least 30 seconds in background
            if (currentTime - prevTime >= 30 * 1000) {
                SpreadApi.showNormalAlertAgain(this);
            }
        }
    }

    @Override protected void onDestroy() {
        // Drops every pending runnable, including the two-second banner fallback and delayed game
        // posts, so none of them runs against destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
            imbanner.destroy();
        }
        super.onDestroy();
    }

    @Override protected void onStart() {
        super.onStart();
        if (Constants.STORE_CODE == Constants.STORE_AMAZON) {
        }
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        Chartboost.onStart(this);
        // Each start caches only the Chartboost locations that are not already cached, so a return
        // from the background does not request duplicate ads.
        if (!Chartboost.hasInterstitial("Game Screen")) {
            Chartboost.cacheInterstitial("Game Screen");
        }
        if (!Chartboost.hasInterstitial("Game Over")) {
            Chartboost.cacheInterstitial("Game Over");
        }
        if (!Chartboost.hasMoreApps("Game Screen")) {
            Chartboost.cacheMoreApps("Game Screen");
        }
        if (!Chartboost.hasRewardedVideo("Game Screen")) {
            Chartboost.cacheRewardedVideo("Game Screen");
        }
        AnalyticsSupport.getInstance(this, "YOUR_GA_TRACKER_ID",
                "YOUR_GA_TRACKER_ID_NEW").onStartSession();
    }

    @Override protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        Chartboost.onStop(this);
        AnalyticsSupport.getInstance(this, "YOUR_GA_TRACKER_ID",
                "YOUR_GA_TRACKER_ID_NEW").onEndSession();
    }


    @Override public void onBackPressed() {
        // Chartboost gets the press first, so an open Chartboost ad is closed; the activity
        // handles the press only when Chartboost reports it did not use it.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Lets game code run work on the UI thread through the same handler that onDestroy clears.
     */
    @Override public void loadHandlerPostMethod(Runnable r) {
        mHandler.post(r);
    }

    @Override public void loadHandlerPostDelayedMethod(Runnable r, long delayedTimes) {
        mHandler.postDelayed(r, delayedTimes);
    }

    private void initChartBoost() {
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID",
                "YOUR_CHARTBOOST_APP_SIGNATURE");

        // The delegate refills each location's cache right after its ad is dismissed, so the next
        // show finds content ready. It logs displayed interstitials as Flurry events.
        ChartboostDelegate cbDelegate = new ChartboostDelegate() {

            @Override public void didDisplayInterstitial(String location) {
                super.didDisplayInterstitial(location);
                DDJni.logFlurryEvent("CB_Impression");
            }

            @Override public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
            }

            @Override public void didDismissInterstitial(String location) {
                super.didDismissInterstitial(location);
                Chartboost.cacheInterstitial(location);
            }

            @Override public void didClickMoreApps(String location) {
                super.didClickMoreApps(location);
            }

            @Override public void didCacheMoreApps(String location) {
                super.didCacheMoreApps(location);
            }

            @Override public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                super.didFailToLoadMoreApps(location, error);
            }

            @Override public void didDismissMoreApps(String location) {
                super.didDismissMoreApps(location);
                Chartboost.cacheMoreApps(location);
            }

            @Override public void didCacheRewardedVideo(String location) {
            }

            @Override public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
            }

            @Override public void didDismissRewardedVideo(String location) {
                super.didDismissRewardedVideo(location);
                Chartboost.cacheRewardedVideo(location);
            }

            @Override public void didCloseRewardedVideo(String location) {
                super.didCloseRewardedVideo(location);
            }

            @Override public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
            }

            // A completed rewarded video is passed to PubShareService, which the game handler
            // registration in onCreate ties to this activity.
            @Override public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                PubShareService.getInstance().didCompleteVideo();
            }

            @Override public void didDisplayRewardedVideo(String location) {
                super.didDisplayRewardedVideo(location);
            }

        };
        Chartboost.setDelegate(cbDelegate);

        // Chartboost.onCreate runs after the delegate is set, so callbacks from the first session
        // reach it.
        Chartboost.onCreate(this);
    }

    @Override public void purchaseItemWithPuchaseID(String purchaseID) {
    }

    /**
     * Set on the first onResume so the promotion start-up in onResume runs only once per activity
     * instance.
     */
    private boolean hasLaunched = false;

    /**
     * Volatile because game threads write it and a runnable on the handler thread reads it two
     * seconds later.
     */
    private volatile boolean shouldDisplayAD = false;
    /**
     * Showing the MoPub banner starts a two-second timer; if the flag is still set when it fires,
     * MoPub is hidden and the AdMob banner is shown. A call with false before then clears the
     * flag, so the timer does nothing.
     */
    @Override public void showInmobi(final boolean isVisible) {
        if (isVisible) {
            shouldDisplayAD = true;
            runOnUiThread(new Runnable() {
                public void run() {
                    imbanner.setVisibility(View.VISIBLE);
                    imbanner.requestLayout();
                }
            });
            // fall back to the AdMob banner after two seconds
            Runnable adR = new Runnable() {
                @Override public void run() {
                    if (shouldDisplayAD) {
                        showInmobi(false);
                        showAD(true);
                    }
                }
            };
            mHandler.postDelayed(adR, 2000);
        } else {
            shouldDisplayAD = false;
            runOnUiThread(new Runnable() {
                public void run() {
                    imbanner.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Only switches the AdMob banner's visibility on the UI thread; INVISIBLE keeps the space it
     * takes in the box.
     */
    @Override public void showAD(boolean isVisible) {
        if (isVisible) {
            runOnUiThread(new Runnable() {
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                    adView.requestLayout();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    adView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override public void rewardUnlockSuccess(String unlockKey, String unlockType) {

    }

    /**
     * A non-null response passes its icon URL and app name, address, ID and local URL to
     * PubShareService; null is reported as a failed reward response.
     */
    @Override public void didReceiveRewardResponse(GSpreadRewardDownloadDO gSpreadRewardDownloadDO) {
        if (gSpreadRewardDownloadDO != null) {
            PubShareService.getInstance()
                    .didReceiveRewardResponse(true, gSpreadRewardDownloadDO.getSmallIconUrl(),
                            gSpreadRewardDownloadDO.getNormalDO().getAppName(),
                            gSpreadRewardDownloadDO.getNormalDO().getAppAddress(),
                            gSpreadRewardDownloadDO.getNormalDO().getAppID(),
                            gSpreadRewardDownloadDO.getNormalDO().getAppLocalUrl());
        } else PubShareService.getInstance().didFailToReceiveRewardResponse();
    }

    /**
     * Builds and loads a new InterstitialAd; the listener calls this method again on close, so a
     * fresh ad starts loading after each one is dismissed.
     */
    public void cacheAdmobInterstritial() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                cacheAdmobInterstritial();
            }

            @Override public void onAdOpened() {
                super.onAdOpened();
                DDJni.logFlurryEvent("Admob_Full_Impression");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public void cacheChartboost() {
        Chartboost.cacheInterstitial("Game Screen");
        Chartboost.cacheInterstitial("Game Over");
        Chartboost.cacheMoreApps("Game Screen");
        Chartboost.cacheRewardedVideo("Game Screen");
    }

    /**
     * When the AdMob ad has not loaded, a cached Chartboost "Game Over" interstitial is shown
     * instead, if there is one, and a new AdMob load is started.
     */
    public void showAdmobInterstritial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (Chartboost.hasInterstitial("Game Over")) {
                DDJni.logFlurryEvent("CB_Request");
                Chartboost.showInterstitial("Game Over");
            }
            cacheADInterstritial();
        }
    }

    /**
     * Chartboost goes first and AdMob is the fallback; the "Game Over" cache request runs in both
     * branches, so it is refilled after every call.
     */
    public void showChartboost() {
        if (Chartboost.hasInterstitial("Game Over")) {
            DDJni.logFlurryEvent("CB_Request");
            Chartboost.showInterstitial("Game Over");
        } else {
            showAdmobInterstritial();
        }
        Chartboost.cacheInterstitial("Game Over");
    }

    public void cacheADInterstritial() {
        cacheAdmobInterstritial();
    }

    @Override public void loadADInterstritial() {
        // Each request picks a network with even odds: 0.3 takes the Chartboost path, 0.7 the
        // AdMob one. Both paths fall back to the other network.
        if (Math.random() < 0.5) {
            showChartboost();
        } else {
            DDJni.logFlurryEvent("Admob_Full_Request");
            showAdmobInterstritial();
        }
    }

    public void initStickee() {
    }

    @Override public void onFetchCompleted() {
    }

    @Override public void onFetchFailed() {
    }

    @Override public void onShow() {
    }

    @Override public void onHide() {
    }

    @Override public void onVideoStarted() {
    }

    /**
     * Completion is forwarded whatever the reward key and whether or not the video was skipped.
     */
    @Override public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        PubShareService.getInstance().onUnityAdsVideoCompleted();
    }
}
