package com.lormetec.adapter;

import android.widget.ImageView;

import com.lormetec.bitmap.view.GifView;
import com.lormetec.view.GridViewItemTouchView;

/** The views of one search result row: three pictures, their error marks and their touch cells. */
class SearchListViewHolder {

    final SearchListViewAdapter adapter;
    GifView[] imageViewArray;
    ImageView[] imageErrorArray;
    GridViewItemTouchView[] mGridViewItemTouchViewArray;

    SearchListViewHolder(SearchListViewAdapter adapter) {
        this.adapter = adapter;
    }
}
