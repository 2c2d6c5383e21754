/*
 * Custom view that draws an optional icon followed by a text label, the pair centered horizontally
 * and each part centered vertically. It swaps the icon's state set and the text color while a
 * finger is down. Setters store the colors, size, icon, text and spacing, converting dip to pixels
 * by screen density, for the next onDraw. onTouchEvent records the press in the pressed field,
 * which onDraw and setPressed read.
 */
package com.sohu.inputmethod.flx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.StateSets;

public class FanLingxiImageTextButton extends View {
    private Context context = null;
    private int normalTextColor = 0;
    private int pressedTextColor = 0;
    private Paint textPaint;
    private Drawable icon;        
    private String text = "";
    /**
     * 1 from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, otherwise 0.
     */
    private int pressed = 0;
    private int drawablePadding = 0;
    private float density;

    public FanLingxiImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        
        density = this.context.getResources().getDisplayMetrics().density;
    }
    
    public void setTextColor(int normal, int pressed) {
    	normalTextColor = normal;
    	pressedTextColor = pressed;
    }
    
    public void setTextSize(float textSizeDip) {
    	// Input is in dip: at density 2.0 a size of 14 becomes 28 pixels.
    	textPaint.setTextSize(textSizeDip * density);
    }
    
    public void setDrawable(Drawable drawable) {
    	icon = drawable;
    }
    
    public void setText(String text) {
    	this.text = text;
    }
    
    public void setDrawablePadding(int padding) {
    	drawablePadding = (int)(padding * density);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch(e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	pressed = 1;
        	invalidate();
        	break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	pressed = 0;
        	invalidate();
        	break;
        }
    	// super still runs so that click handling proceeds, and returning true keeps the gesture's
    	// later events coming to this view.
    	super.onTouchEvent(e);
    	return true;
    }

	@Override
	public void setPressed(boolean pressed) {
		// A request to become pressed is turned into false unless a touch down is in progress; a
		// request to clear passes through unchanged.
		super.setPressed(pressed && this.pressed == 0 ? false : pressed);
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int w = 0;
        int h = 0;
        float adv = 0.0f;
        float x = .0f;
        float textWidth = 0.0f;
        
        if (text != null && !text.equals("")) {
        	textWidth = textPaint.measureText(text);
        }
        
        if (icon != null) {
        	if (pressed == 0) {
        		icon.setState(StateSets.enabledState);
            } else {
            	icon.setState(StateSets.pressedState);
            }
            
            w = icon.getIntrinsicWidth();
            h = icon.getIntrinsicHeight();
        	
            // Icon, padding and text are centered as one block: width 200, icon 40, text 60 and
            // padding 10 give x = 45, the icon at 45..85 and the text at 95..155.
            x = (getWidth() - w - textWidth - drawablePadding) / 2;
            float y = (getHeight() - h ) / 2;
            
            icon.setBounds((int)x, (int)y, (int)(x + w), (int)(y + h));
            icon.draw(canvas);
            adv = x + w;
        } else {
        	// adv stops one padding short of the centered text start because drawText adds the
        	// padding back: width 200, text 60 and padding 10 give adv 60 and the text at 70.
        	adv = (getWidth() - textWidth) / 2 - drawablePadding;
        	
        }
        
        if (text != null && !text.equals("")) {
            // Puts the baseline so the font's top-to-bottom box is centered, with top negative:
            // height 100, top -20 and bottom 5 put the box at 37 and the baseline at 57.
            h = (getHeight() - (textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top))/2 - textPaint.getFontMetricsInt().top;
            
            if (pressed == 0) {
                textPaint.setColor(normalTextColor);
            } else {
                textPaint.setColor(pressedTextColor);
            }
            
            canvas.drawText(this.text, adv + drawablePadding, h, textPaint);
        }
    }

}
