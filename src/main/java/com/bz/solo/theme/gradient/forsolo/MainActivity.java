/*
 * Hosts the theme's start screen: a two-page preview pager with page indicators, plus buttons for
 * sharing, a shuffle dialog, a family screen and applying the theme. onCreate initializes the ad
 * SDK and wires the views, then initData preloads an interstitial and saves a share image if one
 * is missing. Applying shows a progress layout and starts the launcher if it is not running. It
 * then sends the apply broadcast after 500 ms and opens ApplySuccessActivity after 1000 ms, and
 * this activity finishes when that one returns. The preloaded interstitial is shown on back press
 * once its loaded flag is set.
 */
package com.bz.solo.theme.gradient.forsolo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bz.solo.theme.gradient.R;
import com.bz.solo.theme.gradient.utils.ThemeUtils;
import com.bz.solo.theme.gradient.view.DownloadDialog;
import com.bz.solo.theme.gradient.view.MultiViewPager;
import com.bz.solo.theme.gradient.view.ShareDialog;
import com.bz.solo.theme.gradient.view.ShuffleDialog;
import com.newborntown.android.lib.ads.ps.SoloAds;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitial;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitialListener;
import com.solo.familylibrary.familyview.FamilyActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to finish this screen once the success screen closes.
     */
    private static final int APPLY_REQUEST_CODE = 100;
    private MultiViewPager mViewPager;
    private PreviewAdapter mPreviewAdapter;
    private Button mApplyBtn;
    private ImageView mIndicator1View, mIndicator2View;
    public static String THEMEURL = "http://api.example/v0/theme/configuration?version_code=";
    private boolean isSoloRunning;
    private LinearLayout mShareLayout;
    private LinearLayout mApplyingLayout;
    private ImageView mShuffleBtn;
    private ImageView mSearchBtn;
    private boolean mShuffDialogAtTop;
    private boolean mShuffDialogBackKeyVaild;
    private View mBannerView;
    /**
     * Together with a non-null mBannerView, this flag makes PreviewAdapter.instantiateItem pick
     * the smaller, banner-adjusted page size.
     */
    private boolean isBannerShow;
    private boolean mIsShareLoadAd;
    private boolean mShareInterstAd;
    private SoloInterstitial soloInterstitial;
    /**
     * Set by the ad load callback and checked in onBackPressed, so show is only called after a
     * successful load.
     */
    private boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // SDK initialization comes before initData, so the interstitial request there runs after
        // init.
        SoloAds.init(this, "5491");
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress overlay that applyTheme shows, so it is not still visible when the
        // user comes back to this screen.
        if (mApplyingLayout.getVisibility() == View.VISIBLE)
            mApplyingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(soloInterstitial!=null){
            soloInterstitial.destroy();
            soloInterstitial = null;
        }
    }

    /**
     * @Title: initView
     * @Description: 初始化组件
     */
    private void initView() {
        mShareLayout = findViewById(R.id.theme_share_layout);
        mViewPager = findViewById(R.id.preview_pager);
        mApplyBtn = findViewById(R.id.theme_apply_btn);
        mApplyingLayout = findViewById(R.id.applying_progress_layout);
        mIndicator1View = findViewById(R.id.indicator_first);
        mIndicator2View = findViewById(R.id.indicator_second);
        mShuffleBtn = findViewById(R.id.shuffle_button);
        mSearchBtn = findViewById(R.id.home_search);
        mPreviewAdapter = new PreviewAdapter();
        mViewPager.setAdapter(mPreviewAdapter);
        mShareLayout.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);
        mShuffleBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        ThemeUtils.animateShuffleView(this, mShuffleBtn,"shuffle_button");
        ThemeUtils.animateShuffleView(this, mSearchBtn,"home_search_button");
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mIndicator1View.setImageResource(R.drawable.theme_indicator_unselected);
                mIndicator2View.setImageResource(R.drawable.theme_indicator_unselected);
                if (position == 0)
                    mIndicator1View.setImageResource(R.drawable.theme_indicator_selected);
                else
                    mIndicator2View.setImageResource(R.drawable.theme_indicator_selected);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData() {
        soloInterstitial = SoloInterstitial.getInstance();
        soloInterstitial.loadAds(this, "1002512", new SoloInterstitialListener() {
            @Override
            public void onAdsLoaded() {
                isLoaded = true;
            }

            @Override
            public void onLoadAdsError(String s) {
            }

            @Override
            public void onAdsClosed() {
                //do nothing
            }

            @Override
            public void onAdsClick() {

            }
        });

        //在自有的图片库创建图片
        if(!ThemeUtils.isShareImagePath(this)){
            ThemeUtils.saveShareImageToSDCard(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_share_layout:
                new ShareDialog(this).show();
                break;
            case R.id.shuffle_button:
                // A new dialog is built on every tap, with the two flag fields as its arguments.
                new ShuffleDialog(this, mShuffDialogAtTop, mShuffDialogBackKeyVaild).show();
                break;
            case R.id.home_search:
                FamilyActivity.start(this);
                break;
            case R.id.theme_apply_btn:
                // The theme is applied only if the launcher activity resolves; otherwise a
                // download dialog is offered instead.
                if (installedSoloLauncher())
                    applyTheme();
                else {
                    new DownloadDialog(this).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Title: applyTheme
     * @Description: 启动桌面应用主题
     */
    private void applyTheme() {
        mApplyingLayout.setVisibility(View.VISIBLE);
        ThemeUtils.inactiveApplyThemeFlag(this);
        isSoloRunning = ThemeUtils.isSoloLauncherRunning(this);
        if (!isSoloRunning)
            ThemeUtils.startSoloLauncher(this);

        // The Handler is created on the main thread, so both runnables run there. Both delays
        // count from this call: the broadcast goes out after about 500 ms and the success screen
        // opens about 500 ms after that.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThemeUtils.sendApplyThemeBroadcast(MainActivity.this, getPackageName(), getResources().getString(R.string.app_name));
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ApplySuccessActivity.class);
                // Started for a result so that onActivityResult can finish this activity when the
                // success screen returns.
                startActivityForResult(intent, APPLY_REQUEST_CODE);
            }
        }, 1000);


    }

    /**
     * Whether the Solo Launcher activity can be resolved on this device.
     */
    private boolean installedSoloLauncher() {
        // Targets an explicit package and class; queryIntentActivities returns an empty list when
        // nothing matches, so an empty list means the activity is not installed.
        Intent intent = new Intent();
        intent.setClassName("home.solo.launcher.free", "home.solo.launcher.free.Launcher");
        return !getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel from the back key, finishes this screen.
        if (requestCode == APPLY_REQUEST_CODE) {
            finish();
        }
    }

    private class PreviewAdapter extends PagerAdapter {

        /**
         * The two preview drawables: their count is the page count, and a page's index is passed
         * to ThemePreviewActivity.
         */
        private final int[] PREVIEWS = {R.drawable.theme_preview1, R.drawable.theme_preview2};
        private List<View> mViews;
        /**
         * Full display height in pixels, read once when the adapter is built; every page size is
         * derived from it.
         */
        private int mHeight;

        public PreviewAdapter() {
            mViews = new ArrayList<View>();
            mHeight = getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public int getCount() {
            return PREVIEWS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks up the view by position in mViews, the list that instantiateItem appends to on
            // each call.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.theme_preview_item, null);
            ImageView image = rootView.findViewById(R.id.page_item_img);
            FrameLayout pageLayout = rootView.findViewById(R.id.page_layout);
            image.setImageResource(PREVIEWS[position]);
            ViewGroup.LayoutParams layoutParams = pageLayout.getLayoutParams();
            if (isBannerShow && mBannerView != null) {
                // Page height is 75% of the screen height, minus the banner height when a banner
                // is shown, and width is that height times 0.5625 (9:16). For example, on a 1920
                // px screen with no banner the page is 1440 px high and 810 px wide.
                layoutParams.height = (int) ((mHeight - getResources().getDimension(R.dimen.banner_height)) * 0.75);
                layoutParams.width = (int) (((mHeight - getResources().getDimension(R.dimen.banner_height)) * 0.75) * 0.5625);
            } else {
                layoutParams.height = (int) (mHeight * 0.75);
                layoutParams.width = (int) ((mHeight * 0.75) * 0.5625);
            }
            pageLayout.setLayoutParams(layoutParams);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ThemePreviewActivity.class);
                    // The page position goes into the index extra, so the full-screen preview
                    // opens on the same image.
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });

            mViews.add(rootView);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
            // so it destroys and rebuilds all pages.
            return POSITION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the interstitial is then shown only if
        // the load callback set isLoaded.
        super.onBackPressed();
        if (isLoaded) {
            soloInterstitial.show();
        }
    }

}
