/*
 * Stand-in for the ad SDK, which can't be had here: init marks the SDK ready for this application,
 * and the interstitial loads only once it is.
 */
package com.newborntown.android.lib.ads.ps;

import android.content.Context;

public class SoloAds {

    private static Context sApplication;

    public static void init(Context context, String appId) {
        sApplication = context.getApplicationContext();
    }

    public static boolean isInitialized(Context context) {
        return sApplication == context.getApplicationContext();
    }
}
