/*
 * Shows the result screen after a theme apply request. onCreate inflates the layout, looks up its
 * views and reads a header height, then requests an interstitial ad that is shown as soon as it
 * loads. A tap on the stars view opens a store details page, and a toast appears if no activity
 * can handle that link. A home key event brings the launcher forward when ThemeUtils reports it
 * running. The interstitial instance obtained in showAds is released in onDestroy.
 */
package com.bz.solo.theme.gradient.forsolo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.solo.theme.gradient.R;
import com.bz.solo.theme.gradient.utils.ThemeUtils;
import com.bz.solo.theme.gradient.view.AnimatedTopLayout;
import com.bz.solo.theme.gradient.view.MyScrollView;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitial;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitialListener;

public class ApplySuccessActivity extends FragmentActivity implements View.OnClickListener {
	private AnimatedTopLayout mResultTopLayout;
	private ImageView mSuccessImg;
	private MyScrollView mHomePageScrollView;
	private int mTempScrollY;
	private int mMinHeaderTranslation;
	private TextView mResultView;
	private ImageView mAdImage;
	private View nativeAdView;
	private LinearLayout mMutilAdsContainer;
	private LinearLayout mNativeAdContainer;
	private SoloInterstitial soloInterstitial;
	private boolean isAdLoad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the platform throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_success);
		initView();
		initData();
		showAds();
	}
	
	private void showAds() {
		soloInterstitial = SoloInterstitial.getInstance();
		// The ad is shown directly from the load callback, so it appears as soon as loading
		// finishes; load errors, closes and clicks take no action.
		soloInterstitial.loadAds(this, "1002513", new SoloInterstitialListener() {
			@Override
			public void onAdsLoaded() {
				soloInterstitial.show();
			}
			
			@Override
			public void onLoadAdsError(String s) {
			}
			
			@Override
			public void onAdsClosed() {
			}
			
			@Override
			public void onAdsClick() {
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// The launcher is brought forward only when it is already running, and the key event
			// is still passed to the superclass either way.
			if (ThemeUtils.isSoloLauncherRunning(this)) {
				ThemeUtils.startSoloLauncher(this);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mResultTopLayout = findViewById(R.id.resultpage_top_diy_layout);
		mSuccessImg = findViewById(R.id.animated_logo);
		mHomePageScrollView = findViewById(R.id.homepage_scrollView);
		mResultView = mResultTopLayout.findViewById(R.id.animated_text);
		mNativeAdContainer = findViewById(R.id.native_ad_container);
		mMutilAdsContainer = findViewById(R.id.mutil_native_ads_container);
		// Inflated with a null parent, so this view is not attached to any layout here; only its
		// ad_image child is kept.
		nativeAdView = LayoutInflater.from(this).inflate(R.layout.shuffle_ad_layout, null);
		mAdImage = nativeAdView.findViewById(R.id.ad_image);
		findViewById(R.id.stars).setOnClickListener(this);
	}

	private void initData() {
		// The header height in pixels, read from a dimension resource.
		mMinHeaderTranslation = getResources().getDimensionPixelSize(R.dimen.animated_top_layout_height);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.stars:
				try {
                    // A market: URI opens a store app's details page; with no app for that scheme,
                    // startActivity throws ActivityNotFoundException, which is caught below.
                    Uri uri = Uri.parse("market://details?id=home.solo.launcher.free");
                    Intent it = new Intent(Intent.ACTION_VIEW,uri);    
                    startActivity(it);  
                } catch (ActivityNotFoundException e) {
                	Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_SHORT).show();
                }
					break;
			default:break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check skips release when the ad was never requested, and clearing the field
		// drops this activity's reference to the instance returned by getInstance.
		if(soloInterstitial!=null){
			soloInterstitial.destroy();
			soloInterstitial = null;
		}
	}
}
