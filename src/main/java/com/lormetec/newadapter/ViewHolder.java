/*
 * Caches each grid cell's touch frame and image layer, set once when the cell is built.
 */
package com.lormetec.newadapter;

import com.lormetec.bitmap.view.GifView;
import com.lormetec.view.GridViewItemTouchView;

class ViewHolder {
	/** 用来显示图片 */
	GifView imageView;
	GridViewItemTouchView mGridViewItemTouchView;
	final GridExpressionAdapter adapter;

	ViewHolder (GridExpressionAdapter adapter) {
		this.adapter = adapter;
	}
}
