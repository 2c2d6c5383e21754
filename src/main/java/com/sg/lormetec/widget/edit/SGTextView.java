/*
 * A TextView that draws its text with a white outline and can fit its text size to its measured
 * box by binary search. When its text becomes empty, it puts a placeholder string in place.
 * Fitting runs only after init has finished and after setFit has set respond. setFit also asks its
 * EditViewCallback to pin the layout sizes. Size changes and scale updates are reported to that
 * callback so the owner can move its handles, and the current drawing can be copied into a cached
 * bitmap.
 */
package com.sg.lormetec.widget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lormetec.edit.ScreenUtils;
import com.lormetec.newadapter.TestLog;
import com.lormetec.util.LogUtils;
import com.lormetec.util.TGLResource;

import java.lang.reflect.Field;

import unnamed.EditViewCallback;
import unnamed.SGTextViewFitChecker;
import unnamed.TextFitChecker;

public class SGTextView extends TextView {

	Bitmap textBitmap;
	TextPaint outlinePaint;
	private static final String TAG = SGTextView.class.getSimpleName();
	private final int fitStep = 2;
	/**
	 * Fitting bounds: right holds the usable text width and bottom the usable height, both in
	 * pixels.
	 */
	private final RectF fitRect = new RectF();
	/**
	 * Upper bound of the size search; adjustTextSize overwrites it from the view height before
	 * each fit.
	 */
	private float maxTextSize;
	private float minTextSize;
	private float lineSpacingMultiplier = (float) 1.0;
	private float lineSpacingAdd = (float) 0.0;
	private int maxLines;
	private int itemId;

	private boolean initialized = false;
	private TextPaint measurePaint = new TextPaint();
	private TextPaint spacingPaint = new TextPaint();
	private TextPaint fitPaint;
	private TextFitChecker fitTester;
	/**
	 * Gate for fitting: until true, adjustTextSize does nothing and setTextSize applies sizes
	 * directly.
	 */
	private boolean respond = false;
	/**
	 * Set by updateTextScale and read by EditView when it rotates the handle points.
	 */
	private float textScale;
	private EditViewCallback sizeListener;
	private int textWidth;
	private int backgroundColorIndex = 0;
	/**
	 * Fill colour restored for the second draw pass after the white outline.
	 */
	private int textColor = Color.BLACK;
	private boolean drawSideLine = true;

	/**
	 * Returns the line-spacing multiplier recorded by setLineSpacing, which is 1.0 until that is
	 * called.
	 */
	public static float getTextScaleOf(SGTextView v) {
		return v.lineSpacingMultiplier;
	}

	public static float getLineSpacingAddOf(SGTextView v) {
		return v.lineSpacingAdd;
	}

	public static int getTextWidthOf(SGTextView v) {
		return v.textWidth;
	}

	/**
	 * False while the text equals the placeholder that onTextChanged inserts for empty text.
	 */
	public boolean hasText() {
		return !this.getResources()
				.getString(
						TGLResource.string("tgl_please_add_text_here",
								getContext())).equals(this.getText());
	}

	public static TextPaint getFitPaintOf(SGTextView v) {
		return v.fitPaint;
	}

	public SGTextView(Context context) {
		this(context, null);
		init();
	}

	public SGTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SGTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Sets defaults: the lower size bound is 2sp and the upper bound is the current text size.
	 * maxLines is still 0 only if no line setter ran during the super constructor, and 0 is then
	 * turned into the -1 'no limit' marker.
	 */
	private void init() {
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				(float) 2, getResources().getDisplayMetrics());
		maxTextSize = getTextSize();
		fitPaint = new TextPaint(getPaint());
		if (maxLines == 0) {
			// no value was assigned during construction
			maxLines = -1; // ie. no limit
		}
		fitTester = new SGTextViewFitChecker(this);

		// adjustTextSize returns early until this is set, so setters reached during the super
		// constructor only record their values.
		initialized = true;
	}

	public void setItemId(int id) {
		this.itemId = id;
	}

	public void setRespond(boolean respond) {
		this.respond = respond;
	}

	/**
	 * One-shot: the first call with a callback set enables fitting and pins the layout sizes;
	 * later calls do nothing.
	 */
	public void setFit() {
		if (!respond && sizeListener != null) {
			this.setRespond(true);
			sizeListener.setEditlayoutParams();
		}
	}

	public void setTextSizeLisntener(EditViewCallback viet) {
		this.sizeListener = viet;
	}

	/**
	 * Measures with a fresh 2-pixel paint scaled by the screen density, independent of this view's
	 * own font and size.
	 */
	public int measureTextWidth() {
		TextPaint tp = new TextPaint();
		tp.setTextSize(2);
		TestLog.i(TAG, "this.getText().toString() = " + this.getText().toString());
		return (int) (tp.measureText(this.getText().toString()) * ScreenUtils.SCREEN_DENSITY);
	}

	public int measureCharWidth() {
		// Integer average width per character; with empty text the division throws
		// ArithmeticException.
		return measureTextWidth() / this.getText().toString().length();
	}

	public void setBackgroundColorIndex(int backgroundColorIndex) {
		this.backgroundColorIndex = backgroundColorIndex;
	}

	@SuppressLint("NewApi")
	@Override
	public void setAllCaps(boolean allCaps) {
		super.setAllCaps(allCaps);
		adjustTextSize();
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		adjustTextSize();
	}

	/**
	 * The line setters record the limit locally and refit, since the fit checker may read
	 * getMaxLines.
	 */
	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLines = maxlines;
		adjustTextSize();
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		maxLines = 1;
		adjustTextSize();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		if (singleLine) {
			maxLines = 1;
		} else {
			maxLines = -1;
		}
		adjustTextSize();
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		maxLines = lines;
		adjustTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;

		// Falls back to system resources when there is no context.
		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}

		maxTextSize = TypedValue.applyDimension(unit, size,
				r.getDisplayMetrics());
		// Once respond is set, the requested size is not applied directly; only the fitted size
		// from adjustTextSize reaches the view.
		if (!respond) {
			super.setTextSize(unit, size);
		}
		adjustTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		lineSpacingMultiplier = mult;
		lineSpacingAdd = add;
	}

	/**
	 * Set the lower text size limit and invalidate the view
	 * 
	 * @param minTextSize
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		adjustTextSize();
	}

	private void adjustTextSize() {
		// The view height in pixels is read as sp, so the upper bound is height times the scaled
		// density, e.g. 60 pixels at 3 gives 180. This runs before the initialized check.
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				this.getHeight(), this.getResources().getDisplayMetrics());
		if (!initialized) {
			return;
		}

		if (!respond) {
			return;
		}
		int startSize = (int) minTextSize;

		final int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
				- getCompoundPaddingTop();
		textWidth = getMeasuredWidth() - getCompoundPaddingLeft()
				- getCompoundPaddingRight();
		// A non-positive width means the view has not been measured yet, so no fit is attempted.
		if (textWidth <= 0) {
			return;
		}

		// A fresh copy of the current paint, so the checker measures with the current typeface and
		// flags.
		fitPaint = new TextPaint(getPaint());
		fitRect.right = textWidth;
		fitRect.bottom = heightLimit;
		setFittedTextSize(startSize);
		LogUtils.d(TAG, "adjustTextSize");
	}

	private void setFittedTextSize(int startSize) {
		// This is where the view settles on a font size;
		// the size passed to the super handler is in pixels
		super.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				binarySearchSize(startSize, (int) maxTextSize, fitTester,
						fitRect));
	}

	/**
	 * Searches sizes from start to end - 1, treating a negative checkFit result as 'fits, try
	 * larger', a positive one as 'too large' and 0 as an exact fit. Example with start 6 and end
	 * 20: mid 12 fits so lo becomes 13; mid 16 is too large so hi becomes 15; mid 14 fits so lo
	 * becomes 15; mid 15 is too large so hi and best become 14, and 14 is returned. If start
	 * exceeds end - 1, start is returned unchanged.
	 */
	private int binarySearchSize(int start, final int end,
			final TextFitChecker tester, final RectF rect) {
		int lo = start, hi = end - 1, mid;
		int best = lo;
		int mtry;
		while (lo <= hi) {
			mid = (lo + hi) >>> 1;
			mtry = tester.checkFit(mid, rect);
			if (mtry < 0) {
				best = lo;
				lo = mid + 1;
			} else if (mtry > 0) {
				hi = mid - 1;
				best = hi;
			} else {
				best = mid;
				break;
			}
		}
		return best;
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// call parent
		super.onTextChanged(text, start, before, after);
		// setText re-enters this method with the non-empty placeholder, so the empty case does not
		// repeat.
		if (TextUtils.isEmpty(text)) {
			this.setText(this.getResources().getString(
					TGLResource.string("tgl_please_add_text_here",
							getContext())));
		}
		adjustTextSize();
	}

	@Override
	public void setTextColor(final int color) {
		LogUtils.d(TAG, "before textColor=" + textColor);
		// call parent
		super.setTextColor(color);
		if (textColor != color) {
			textColor = color;
		}
		LogUtils.d(TAG, "after textColor=" + textColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// call parent
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			adjustTextSize();
		}
		if (sizeListener != null) {
			// Sent on every size change; EditView's implementation ignores the value and moves its
			// handles.
			sizeListener.setTextSize(h);
		}
	}

	public void setM_bDrawSideLine(boolean bDrawSideLine) {
		drawSideLine = bDrawSideLine;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Two passes share the view's own paint: a white 8-pixel stroke first, then the normal
		// fill on top. The style is reset before the second pass because the paint changes
		// persist.
		if (drawSideLine) {
			outlinePaint = getPaint();

			setCurTextColor(Color.WHITE);
			outlinePaint.setStrokeWidth(8.0f);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setFakeBoldText(false);
			outlinePaint.setShadowLayer(1f, 0f, 0f, 0);
			super.onDraw(canvas);
			setCurTextColor(textColor);
			outlinePaint.setStrokeWidth(0.0f);
			outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			outlinePaint.setFakeBoldText(false);
			outlinePaint.setShadowLayer(0f, 0f, 0f, 0);
		}
		super.onDraw(canvas);
	}

	private void setCurTextColor(int color) {
		try {

			// TextView sets the paint colour from this private field while drawing, so the field
			// is changed as well as the paint; reflection failures are only printed and drawing
			// goes on.
			Field textCur = TextView.class.getDeclaredField("mCurTextColor");
			textCur.setAccessible(true);
			textCur.set(this, color);
			textCur.setAccessible(false);

		} catch (NoSuchFieldException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		outlinePaint.setColor(color);

	}

	public boolean updateTextScale(float scale) {
		boolean result = false;
		// Exact float comparison; only a changed scale updates the field and asks the callback to
		// move the handles.
		if (textScale != scale) {
			result = true;
			textScale = scale;
			if (sizeListener != null) {
				sizeListener.setTextSize(0);
			}
		}
		return result;
	}

	public float getTextScale() {
		return textScale;
	}
    public Bitmap getTextBitmap() {
        // Built lazily and then cached; later text or style changes are not reflected until
        // createTextBitmap is called again.
        if(textBitmap == null){
            createTextBitmap();
        }
        return textBitmap;
    }
    public void createTextBitmap() {
        if (textBitmap != null && !textBitmap.isRecycled()) {
                    textBitmap.recycle();
		}
		this.setDrawingCacheEnabled(true);
		this.buildDrawingCache(true);
		// Copied into a mutable ARGB_8888 bitmap so the result outlives the drawing cache, which
		// is disabled right after.
		textBitmap = Bitmap.createBitmap(this.getDrawingCache()).copy(
				Bitmap.Config.ARGB_8888, true);
		TestLog.i(TAG, "textBitmap = " +textBitmap.getWidth() + "*" +textBitmap.getHeight()  );
		TestLog.i(TAG, "text = " + this.getWidth() + "*" +this.getHeight()  );
		this.setDrawingCacheEnabled(false);
	}
}
