/*
 * Animates its content vertically with a Scroller. show starts at a scroll y equal to the measured
 * height, with the content shifted up out of view, and scrolls back to zero; hide scrolls from
 * zero up to that height, so the bar slides down into place and back up.
 */
package com.evrovan.ocrplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class CropPageTopViewGroup extends LinearLayout {
	
	private Scroller scroller;
	private int viewWidth, viewHeight;
	
	public CropPageTopViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new AccelerateInterpolator());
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
		// While the Scroller runs, each redraw applies the next offset and invalidates again until
		// the Scroller finishes.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}
	
	public void show(){
		scroller.startScroll(0, viewHeight, 0, -viewHeight);
		invalidate();
		
	}
	
	public void hide(){
		scroller.startScroll(0, 0, 0, viewHeight);
		invalidate();
	}
	
}
