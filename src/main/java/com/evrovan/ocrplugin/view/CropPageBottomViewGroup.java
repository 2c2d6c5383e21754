/*
 * Slides its child layout vertically with a Scroller and an accelerating interpolator. show
 * scrolls from a scroll y of minus the measured height back to zero, bringing the content up into
 * place from below, and hide scrolls from zero to minus the height, moving it down out of sight.
 */
package com.evrovan.ocrplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class CropPageBottomViewGroup extends LinearLayout {

	private Scroller scroller;
	private int viewWidth, viewHeight;

	public CropPageBottomViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new AccelerateInterpolator());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the Scroller runs, each redraw applies the next offset and invalidates again,
		// which drives the animation frame by frame.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}
	
	/**
	 * Uses the height from the last measure; before the first measure it is 0, so nothing moves.
	 */
	public void show(){
		scroller.startScroll(0, -viewHeight, 0, viewHeight);
		invalidate();
	}
	
	public void hide(){
		scroller.startScroll(0, 0, 0, -viewHeight);
		invalidate();
	}
}
