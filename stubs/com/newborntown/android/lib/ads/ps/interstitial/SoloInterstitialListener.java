/*
 * Stand-in for the ad SDK's interstitial callbacks.
 */
package com.newborntown.android.lib.ads.ps.interstitial;

public interface SoloInterstitialListener {

    void onAdsLoaded();

    void onLoadAdsError(String s);

    void onAdsClosed();

    void onAdsClick();
}
