/*
 * Integer store codes; STORE_CODE is the one this build uses.
 */
package com.cocos2d.diguo.template;

public class Constants {
    public static final int STORE_AMAZON = 1;
    // This build's store is not Amazon.
    public static final int STORE_CODE = 0;
}
