/*
 * A RelativeLayout that can be pinned to a fixed size. Once both stored dimensions are positive,
 * onMeasure replaces the size that super measured. Padding comes from PaddingConfig while
 * SogouIME.instance exists and reports alphabet input active; otherwise it is zero. Padding is
 * applied at construction and again on every setSize.
 */
package com.sohu.inputmethod.shortcutphrase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import unnamed.PaddingConfig;

public class ShortcutPhrasesKeyboardView extends RelativeLayout {

	private int width;
	private int height;
	private Context context;

	public ShortcutPhrasesKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		updatePadding();
	}

	/**
	 * Update the padding of key board view
	 */
	private void updatePadding() {
		// The IME instance may be null here; in that case the view gets no padding.
		if (SogouIME.instance != null && SogouIME.instance.isAlphabetInputActive()) {
			this.setPadding(PaddingConfig.leftPadding, 0, PaddingConfig.rightPadding, PaddingConfig.bottomPadding);
		} else {
			this.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Unlike setSize, these setters neither refresh padding nor request layout, so the new value
	 * only applies on the next measure pass.
	 */
	public void setWidth(int width) {

		this.width = width;
	}

	public void setHeight(int height) {

		this.height = height;
	}

	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
		if (SogouIME.instance != null && SogouIME.instance.isAlphabetInputActive()) {
			this.setPadding(PaddingConfig.leftPadding, 0, PaddingConfig.rightPadding, PaddingConfig.bottomPadding);
		} else {
			this.setPadding(0, 0, 0, 0);
		}
		// requestLayout is called so that onMeasure runs again with the new size.
		this.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentW = MeasureSpec.getSize(widthMeasureSpec);
		int parentH = MeasureSpec.getSize(heightMeasureSpec);

		// Both dimensions must be positive. For example, width 300 with height 0 keeps the size
		// super measured.
		if (width > 0 && height > 0) {
			log("onmeaseure " + parentW + "," + height);
			this.setMeasuredDimension(width, height);
		}
	}

	private void log(String msg) {
	}

}
