package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button of the hot-dictionary page: a centred caption on an image background, with the caption
 * colour set by the page description.
 */
public class ImageTextButton extends TextView {

    public ImageTextButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
