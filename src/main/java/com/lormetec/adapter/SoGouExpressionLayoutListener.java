/*
 * On the first global layout after it is added, removes itself and copies the GifView's laid-out
 * width and height into the SoGouExpressionAdapter's image size fields.
 */
package com.lormetec.adapter;

import android.view.ViewTreeObserver;

import com.lormetec.bitmap.view.GifView;
import com.lormetec.newadapter.TestLog;

class SoGouExpressionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SoGouExpressionAdapter adapter;
    private final GifView gifView;
    
    SoGouExpressionLayoutListener(SoGouExpressionAdapter adapter, GifView gifView) {
        this.adapter = adapter;
        this.gifView = gifView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means the size is taken only once.
        gifView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        TestLog.i(SoGouExpressionAdapter.TAG, "OnGlobalLayoutListener");
        adapter.expression_image_width = gifView.getWidth();
        adapter.expression_image_hight = gifView.getHeight();
    }

}
