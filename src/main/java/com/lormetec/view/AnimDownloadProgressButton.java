package com.lormetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The download button of a font entry, whose download DownloadPopuWindow confirms. */
public class AnimDownloadProgressButton extends TextView {

    public AnimDownloadProgressButton(Context context) {
        super(context);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
