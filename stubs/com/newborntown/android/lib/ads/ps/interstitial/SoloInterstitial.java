/*
 * Stand-in for the ad SDK's interstitial (see SoloAds): show toasts where the ad would be.
 */
package com.newborntown.android.lib.ads.ps.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.newborntown.android.lib.ads.ps.SoloAds;

public class SoloInterstitial {

    private Context mContext;
    private String mPlacementId;
    private SoloInterstitialListener mListener;
    private boolean mLoaded;

    public static SoloInterstitial getInstance() {
        return new SoloInterstitial();
    }

    public void loadAds(Context context, String placementId, SoloInterstitialListener listener) {
        mContext = context.getApplicationContext();
        mPlacementId = placementId;
        mListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null)
                    return;
                mLoaded = SoloAds.isInitialized(mContext);
                if (mLoaded)
                    mListener.onAdsLoaded();
                else
                    mListener.onLoadAdsError("SoloAds.init has not run");
            }
        });
    }

    public void show() {
        if (mLoaded)
            Toast.makeText(mContext, "Interstitial ad " + mPlacementId, Toast.LENGTH_SHORT).show();
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}
