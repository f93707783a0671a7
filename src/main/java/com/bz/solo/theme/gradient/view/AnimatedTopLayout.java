package com.bz.solo.theme.gradient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The apply-success screen's header, holding the logo and animated_text.
 */
public class AnimatedTopLayout extends FrameLayout {

    public AnimatedTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
