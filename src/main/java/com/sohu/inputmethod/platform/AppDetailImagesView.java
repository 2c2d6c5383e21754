package com.sohu.inputmethod.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of an app's screenshots on its detail screen.
 */
public class AppDetailImagesView extends HorizontalScrollView {

    public AppDetailImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
