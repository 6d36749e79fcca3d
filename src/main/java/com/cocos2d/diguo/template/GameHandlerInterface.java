/*
 * Declares what the game asks of its host: banner placement and visibility, running a Runnable now
 * or after a delay, buying an item by id, and loading an interstitial.
 */
package com.cocos2d.diguo.template;

/**
 * What the game asks of the activity that hosts it. PubShareService hands the registered
 * handler to the game side.
 */
public interface GameHandlerInterface {
    void setADLayoutUp(boolean isUp);
    void loadHandlerPostMethod(Runnable r);
    void loadHandlerPostDelayedMethod(Runnable r, long delayedTimes);
    void purchaseItemWithPuchaseID(String purchaseID);
    void showInmobi(boolean isVisible);
    void showAD(boolean isVisible);
    void loadADInterstritial();
}
