/*
 * Shows the two theme previews full screen in a pager, opening on the page given by the index
 * extra. Tapping an image closes the screen. The adapter inflates each page on demand and removes
 * it in destroyItem.
 */
package com.bz.solo.theme.gradient.forsolo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bz.solo.theme.gradient.R;

public class ThemePreviewActivity extends Activity {
	
	private ViewPager mViewPager;
	private PreviewAdapter mPreviewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set on the window before the content view, which hides the status
		// bar for this screen.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_theme_preview);
		mViewPager = findViewById(R.id.theme_pager);
		mPreviewAdapter = new PreviewAdapter();
		mViewPager.setAdapter(mPreviewAdapter);
		// Falls back to page 0 when the intent has no index extra; ViewPager clamps the index to
		// the valid page range.
		mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
	
	private class PreviewAdapter extends PagerAdapter {
		
		private final int[] PREVIEWS = {R.drawable.theme_preview1,
				                        R.drawable.theme_preview2};
		
		@Override
		public int getCount() {
			return PREVIEWS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		/**
		 * Uses the View-typed instantiateItem overload, so the container is cast to ViewPager
		 * before the page is added.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View rootView = LayoutInflater.from(ThemePreviewActivity.this).inflate(R.layout.theme_preview, null);
			ImageView image = rootView.findViewById(R.id.page_preview_item_img);
			image.setImageResource(PREVIEWS[position]);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ThemePreviewActivity.this.finish();
				}
			});
			((ViewPager) container).addView(rootView);
			return rootView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The object here is the root view returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);
		}
	}
}
