/*
 * A plain ScrollView; its (Context, AttributeSet) constructor is the one that layout inflation
 * calls.
 */
package com.bz.solo.theme.gradient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The apply-success screen's scrolling page.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
