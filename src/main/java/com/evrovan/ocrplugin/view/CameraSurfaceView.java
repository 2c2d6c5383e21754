package com.evrovan.ocrplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface the OCR camera preview is drawn on. takingPicture is set while a capture is under way.
 */
public class CameraSurfaceView extends SurfaceView {

    public static boolean takingPicture = false;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
