/*
 * Process-wide singleton linking the hosting activity and the game: the activity stores its
 * handler and writable path here, and ad and reward callbacks set volatile fields for the game to
 * read. Nothing here ever clears a flag once set, so a reader waiting for the next event must
 * reset it first.
 */
package com.cocos2d.diguo.template;

/**
 * Between the game and the activity: keeps the activity's handler and writable path, and what
 * the activity reports, for the game to read.
 */
public class PubShareService {
    private static final PubShareService instance = new PubShareService();
    private GameHandlerInterface gameHandler;
    private String writablePath;

    public volatile boolean videoCompleted;
    public volatile boolean unityAdsVideoCompleted;
    public volatile boolean rewardReceived;
    public volatile boolean rewardFailed;
    /** Icon url, app name, address, id and local url of the last reward offer. */
    public volatile String[] reward;

    public static PubShareService getInstance() {
        return instance;
    }

    public void setGameHandler(GameHandlerInterface handler) {
        gameHandler = handler;
    }

    public GameHandlerInterface getGameHandler() {
        return gameHandler;
    }

    public void setWritablePaht(String path) {
        writablePath = path;
    }

    public String getWritablePath() {
        return writablePath;
    }

    public void didCompleteVideo() {
        videoCompleted = true;
    }

    public void onUnityAdsVideoCompleted() {
        unityAdsVideoCompleted = true;
    }

    public void didReceiveRewardResponse(boolean success, String iconUrl, String appName,
            String appAddress, String appId, String localUrl) {
        reward = new String[] {iconUrl, appName, appAddress, appId, localUrl};
        // reward is written before the flag, so a reader that sees the flag set also sees this
        // offer or a newer one; with success false the offer still replaces reward and
        // rewardReceived drops to false.
        rewardReceived = success;
    }

    public void didFailToReceiveRewardResponse() {
        rewardFailed = true;
    }
}
