/*
 * A plain ViewPager; its (Context, AttributeSet) constructor is the one that layout inflation
 * calls.
 */
package com.bz.solo.theme.gradient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's preview pager.
 */
public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
