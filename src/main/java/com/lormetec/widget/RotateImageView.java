package com.lormetec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The category menu button of the picture home screen, whose arrow image flips while the menu is open. */
public class RotateImageView extends ImageView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
