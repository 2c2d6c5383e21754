/*
 * Draws a translucent overlay across the top of the padded content area, over the image, covering
 * the share that progress has not yet reached; setProgress stores the pair and invalidates so
 * onDraw repaints.
 */
package com.sohu.inputmethod.multimedia;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressImageView 
    extends ImageView {
	
	private long total = 0;
	private long progress = 0;

	public ProgressImageView(Context context) {
		super(context);
	}
	
	public ProgressImageView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public void setProgress(long progress, long total) {
		this.total = total;
		this.progress = progress;
		
		invalidate();
	}
	
	@Override
    protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
        
        // A total of zero means no progress is known, and returning here also avoids dividing by
        // zero below.
        if (0 == total)
        	return;
        
        //Note: this call must be balanced with a restore before returning
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        
        int height = getBottom() - getTop() - getPaddingBottom() - getPaddingTop();
        int width = getRight() - getLeft() - getPaddingRight() - getPaddingLeft();
        
        // The covered height is height minus height*progress/total, computed in long arithmetic:
        // height 100, progress 30 and total 120 give 100 - 25 = 75 pixels dimmed.
        canvas.clipRect(0, 0, width, (int) (height - height * progress / total));
        canvas.drawColor(0x99041C30);        
        
        canvas.restoreToCount(saveCount);
    }
}
