/*
 * A text-only button. On each draw it sets the padding from the current width, shrinks the label
 * until it fits inside the padded width and the height, and draws the label centred. A release
 * inside the view's bounds calls the listener with index 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class TextButtonView extends CandidateBaseView {
	private ItemClickListener3 listener;
	private Paint textPaint;
	private String label = "";
	private int labelResId;
	private int padding = 8;
	private final float step;

	public TextButtonView(Context container) {
		super(container);
		step = 0.005f;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		
	}

	/**
	 * Shrinks textPaint's size in place by the growing divisor and returns the final label width.
	 * If the padded width or the height is zero or less, it returns the unshrunk width unchanged.
	 * The size is never restored between draws, and a label that exactly fills the width still
	 * counts as too large.
	 */
	private float fitTextAndMeasure() {
		float txtLen = textPaint.measureText(label);
		float txtHeight;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		txtHeight = fm.descent - fm.ascent;
		float curTsize = textPaint.getTextSize() ;
		float sz = 1.0f;
		int w = rightBound - leftBound - (int)(2 * padding * PaddingConfig.getPaddingScale(sharedHelper));
		int h = bottomBound - topBound;
		if (w <= 0 || h <= 0) {
			return txtLen;
		}

		while (txtLen >= w || txtHeight >= h) {
			sz += step;
			curTsize /= sz;
			textPaint.setTextSize(curTsize);
			txtLen = textPaint.measureText(label);
			fm = textPaint.getFontMetrics();
			txtHeight = fm.descent - fm.ascent;
		}

		return txtLen;
	}

	public void setListener(ItemClickListener3 l) {
		listener = l;
	}

	@Override
	public void draw(Canvas canvas) {
        // Padding becomes 0.114 of the width, and fitTextAndMeasure then scales it by
        // PaddingConfig.getPaddingScale on each side.
        padding = (int) (0.114*(rightBound - leftBound));
		float txtLen = fitTextAndMeasure();
		float iRealPad = (rightBound - leftBound - txtLen) / 2;// 居中左右
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Centres the top-to-bottom text box vertically; the left offset centres the fitted width.
		float fRealOri = (bottomBound - topBound - (fm.bottom - fm.top)) / 2
				- fm.top;// baseline 居中
		canvas.drawText(label, iRealPad, fRealOri, textPaint);
	}

	@Override
	public boolean handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isInsideView(ev.getX(), ev.getY())) {
				if (listener != null) {
					listener.onItemClick(this, 0);
				}
			}
		}
		return true;
	}

	/**
	 * Adds the view's on-screen position to the event's local point and compares the result with
	 * the bounds, with the edges excluded.
	 */
	private boolean isInsideView(float xInView, float yInView) {
		int[] location = new int[2];
		this.getLocationOnScreen(location);

		float xInScreen = location[0] + xInView;
		float yInScreen = location[1] + yInView;
		if (xInScreen > leftBound && xInScreen < rightBound && yInScreen > topBound && yInScreen < bottomBound) {
			return true;
		} else {
			return false;
		}
	}

	public void setTextStyle(ThemeColors style) {
		if (style == null) {
			return;
		}
		textPaint.setTypeface(style.typeface);
		textPaint.setTextSize(style.textSize);
		textPaint.setColor(style.normalColor);
	}

	public void setUnderline(boolean underline) {
		if (textPaint != null) {
			textPaint.setUnderlineText(underline);
		}
	}

	public void setTextColor(int color) {
		if (textPaint != null) {
			textPaint.setColor(color);
		}
	}

	/**
	 * The string is resolved once here, and the id is kept for getLabelResId.
	 */
	public void setLabelRes(int resId) {
		label = sharedHelper.getResources().getString(resId);
		labelResId = resId;
	}

	public int getLabelResId() {
		return labelResId;
	}
}
