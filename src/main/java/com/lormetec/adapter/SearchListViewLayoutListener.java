package com.lormetec.adapter;

import android.view.ViewTreeObserver;

import com.lormetec.bitmap.view.GifView;

/** Stores the laid-out size of a search row's first picture in the adapter, once. */
class SearchListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SearchListViewAdapter adapter;
    private final GifView gifView;

    SearchListViewLayoutListener(SearchListViewAdapter adapter, GifView gifView) {
        this.adapter = adapter;
        this.gifView = gifView;
    }

    @Override
    public void onGlobalLayout() {
        gifView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        adapter.expression_image_width = gifView.getWidth();
        adapter.expression_image_hight = gifView.getHeight();
    }
}
