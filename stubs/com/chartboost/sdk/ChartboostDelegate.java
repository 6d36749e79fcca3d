// Stand-in for the Chartboost SDK's delegate: does nothing unless overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didDisplayInterstitial(String location) {}
    public void didCacheInterstitial(String location) {}
    public void didDismissInterstitial(String location) {}
    public void didClickMoreApps(String location) {}
    public void didCacheMoreApps(String location) {}
    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {}
    public void didDismissMoreApps(String location) {}
    public void didCacheRewardedVideo(String location) {}
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {}
    public void didDismissRewardedVideo(String location) {}
    public void didCloseRewardedVideo(String location) {}
    public void didClickRewardedVideo(String location) {}
    public void didCompleteRewardedVideo(String location, int reward) {}
    public void didDisplayRewardedVideo(String location) {}
}
