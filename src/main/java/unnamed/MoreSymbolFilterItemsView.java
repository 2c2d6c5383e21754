/*
 * Draws a single column of filter items. Each row is shown as one of eight bitmap icons chosen by
 * label, or as centred text. setCandidates supplies the list and item count and may switch the
 * view on or off; refresh then remeasures it. onDraw rebuilds the row rectangles on every frame,
 * then paints each row's background in a pressed or enabled state. handleTouch highlights the row
 * under a press and, on release, commits that row through the listener. Integer.MAX_VALUE in the
 * selected and highlight indexes means no row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Iterator;
import java.util.Vector;

public class MoreSymbolFilterItemsView extends CandidateBaseView {

	private CandidateList candidates;
	/**
	 * One rectangle per item, rebuilt by layoutItems and searched by itemIndexAt for hit testing.
	 */
	private Vector<RectF> itemRects;
	private Context context;
	private Paint.FontMetrics fontMetrics;

	private Paint paint;

	/**
	 * Scaled in the constructor; it pads both sides of the text when the width is measured.
	 */
	private int padding = 10;

	/**
	 * MAX_VALUE never equals a loop index, so no row is drawn pressed until an index is set.
	 */
	private int selectedIndex = Integer.MAX_VALUE;
	private int highlightIndex = Integer.MAX_VALUE;

	private boolean selectedFlag = false;
	/**
	 * While false, drawing, measuring and touch handling all return early.
	 */
	private boolean enabled = true;
	private int itemCount;
	private int itemHeight;
	private int itemWidth;
	private int mode;
	/**
	 * onDraw needs at least eight entries, each a BitmapDrawable, in the fixed order of the labels
	 * it checks.
	 */
	private Drawable[] icons = null;

	private int textColor;
	private int textAlpha;

	private Drawable itemBackground;

	private TextCommitListener itemClickListener;

	public MoreSymbolFilterItemsView(Context context) {
		super(context);
		this.context = context;
		setViewName(TAG);

		paint = new Paint();
		paint.setAntiAlias(true);
		// The compound assignment truncates back to int. Example: a factor of 1.5 gives 15 and a
		// factor of 1.33 gives 13.
		padding *= Environment.getFractionBaseDensity(this.context);

		fontMetrics = paint.getFontMetrics();

		itemRects = new Vector<RectF>();
	}

	private final String TAG = "MoreSymbolFilterItemsView";

	private boolean debugLog = true;

	private void logDebug(String str) {
		if (debugLog) {
			Log.d(TAG, "[[" + getClass().getSimpleName() + "::"
					+ Thread.currentThread().getStackTrace()[4].getMethodName() + "]] " + str);
		}
	}

	public void setItemHeight(int h) {
		itemHeight = h;
	}

	public void setItemWidth(int w) {
		itemWidth = w;
	}

	public void setMode(int m) {
		mode = m;
		fontMetrics = paint.getFontMetrics();
	}

	public void setIcons(Drawable[] icons) {

		this.icons = icons;
	}

	/**
	 * The scaled size is truncated and then raised to at least 44.8 (32 * 1.4). Example: size 30
	 * at scale 1.2 becomes 36 and is then lifted to 44.8. Font metrics are refreshed afterwards.
	 */
	public void applyTextStyle(float size, int color, int alpha) {
		if (FontUtil.isFontScaled()) {
			size = (int) (FontUtil.getFontScale(context) * size);
		}
		if (size < 32 * 1.4f) {
			size = 32 * 1.4f;
		}
		paint.setTextSize(size);
		paint.setColor(DrawableUtils.resolveColor(color));
		textColor = color;
		textAlpha = alpha;
		fontMetrics = paint.getFontMetrics();
	}

	public void setItemBackground(Drawable d) {
		itemBackground = d;
	}

	/**
	 * The item background is one state list that shows its own pressed picture; a separate
	 * pressed picture is used only while no background is set.
	 */
	public void setPressedBackground(Drawable d) {
		if (itemBackground == null) {
			itemBackground = d;
		}
	}

	/**
	 * Needs candidates with at least itemCount items, because each pass reads getItem(i). Rows are
	 * itemWidth wide and start at y 0. Example: with an itemHeight of 100, row 2 spans y 200 to
	 * 300.
	 */
	public void layoutItems() {
		if (null == itemRects) {
			itemRects = new Vector<RectF>();
		}
		itemRects.clear();
		float x = 0.0f, y = 0.0f;

		RectF rect;
		int width;
		for (int i = 0; i < itemCount; ++i) {
			itemRects.add(new RectF());
			Log.d("MoreSymbolFilterItemsView", " filteritem mPaint = " + paint + " mCandsInfo = " + candidates
					+ "index i = " + candidates.getItem(i));
			width = itemWidth;

			rect = itemRects.elementAt(i);
			rect.set(x, y, x + width, y + itemHeight);
			logDebug("xPos=" + x + ",,,yPos === " + y + ",,itemWidth=" + width + ",,,mItemsSize=" + itemCount
					+ ",,,, StringText =" + candidates.items.get(i).toString());
			// items are stacked in a single column
			y += itemHeight;

		}
	}

	/**
	 * Edges count as inside, so a point on a shared border matches the upper row first. A miss
	 * returns MAX_VALUE.
	 */
	private int itemIndexAt(float x, float y) {
		if (itemRects != null) {
			int len = itemRects.size();
			for (int i = 0; i < len; i++) {
				RectF r = itemRects.elementAt(i);
				if (r.left <= x && r.right >= x) {
					if (r.top <= y && r.bottom >= y)
						return i;
				}
			}
			return Integer.MAX_VALUE;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Setting both indexes makes the row draw pressed even when selectedFlag is false.
	 */
	public void setSelectedIndex(int i) {
		selectedIndex = i;
		highlightIndex = i;
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (!enabled) {
			return;
		}

		if (itemRects != null) {
			itemRects.clear();
			// Re-laying out on every frame keeps the rectangles in step with the current item
			// count and size.
			layoutItems();
		}

		float x = 0.0f;
		// y carries a 20-pixel offset, so row i's baseline is 20 + i*h + h/2. Example: with h of
		// 100, row 0 is at 70 and row 1 at 170.
		float y = 20.0f;
		for (int i = 0; i < itemCount; i++) {
			RectF r = itemRects.get(i);

			// left, top, right, bottom
			itemBackground.setBounds((int) (x + 0), itemHeight * i, (int) (x + r.right - r.left), (i + 1) * itemHeight);
			// A highlight takes precedence over a flagged selection. The drawable returned by
			// mutateDrawable replaces the field, so later rows and frames draw with it.
			if (i == highlightIndex) {
				paint.setColor(DrawableUtils.resolveColor(textColor));
				itemBackground.setState(StateSets.pressedState);
				itemBackground = DrawableUtils.mutateDrawable(itemBackground, false, true);

			} else if (i == selectedIndex && selectedFlag) {

				paint.setColor(DrawableUtils.resolveColor(textColor));
				itemBackground.setState(StateSets.pressedState);
				itemBackground = DrawableUtils.mutateDrawable(itemBackground, false, true);

			} else {
				paint.setColor(DrawableUtils.resolveColor(textColor));
				itemBackground.setState(StateSets.enabledState);
			}

			itemBackground.draw(canvas);

			String itemContent = candidates.getItem(i).toString();

			float w_needed = paint.measureText(itemContent);

			float wi_cell = (int) (r.right - r.left);
			float wi_str = w_needed;
			int h_cell = (int) (r.bottom - r.top);

			// Centres the text horizontally. Example: a 300-wide cell with 100-wide text gives x
			// 100. Icons use fixed offsets from this x and are placed 45 pixels above the
			// baseline.
			x = x + (wi_cell - wi_str) / 2.0f;
			y = y + (h_cell) / 2.0f;

			Log.d("dbg", "itemContent =" + itemContent);
			// Only the background is drawn for this label.
			if (itemContent.equals("表情图")) {
				// nothing is drawn for this item
			} else if (itemContent.equals(";#")) {

				Log.d("dbg", "itemContent.equals;#");
				canvas.drawBitmap(((BitmapDrawable) icons[0]).getBitmap(), x - 15, y - 45, paint);
			} else if (itemContent.equals("En")) {
				canvas.drawBitmap(((BitmapDrawable) icons[1]).getBitmap(), x - 10, y - 45, paint);
			} else if (itemContent.equals("^-^")) {
				canvas.drawBitmap(((BitmapDrawable) icons[2]).getBitmap(), x - 10, y - 45, paint);
			} else if (itemContent.equals("网络")) {
				canvas.drawBitmap(((BitmapDrawable) icons[3]).getBitmap(), x - 15, y - 45, paint);
			} else if (itemContent.equals("邮箱")) {

				canvas.drawBitmap(((BitmapDrawable) icons[4]).getBitmap(), x + 10, y - 45, paint);
			} else if (itemContent.equals("数学")) {
				canvas.drawBitmap(((BitmapDrawable) icons[5]).getBitmap(), x - 15, y - 45, paint);
			} else if (itemContent.equals("序号")) {
				canvas.drawBitmap(((BitmapDrawable) icons[6]).getBitmap(), x + 10, y - 45, paint);
			} else if (itemContent.equals("中")) {
				canvas.drawBitmap(((BitmapDrawable) icons[7]).getBitmap(), x - 15, y - 45, paint);
			} else {
				canvas.drawText(itemContent, x, y, paint);
			}

			x = 0.0f;
			// Steps back from the baseline to the next row's offset start.
			y = y - (h_cell) / 2.0f + h_cell;

		}

	}

	@Override
	protected void measureContent() {
		super.measureContent();
		if (!enabled) {
			return;
		}
		if (candidates == null || candidates.items == null) {
			return;
		}
		int w = 0;
		int h = 0;
		Iterator<CharSequence> i = candidates.items.iterator();
		while (i.hasNext()) {
			CharSequence text = i.next();
			if (null == text) {
				continue;
			}
			w = (int) (paint.measureText(text.toString()) + padding * 2);
			h += itemHeight;
		}

		setMeasuredSize(w, h);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return true;
		}
		super.onTouchEvent(event);

		final int touchAction = event.getAction();
		switch (touchAction) {
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			highlightIndex = selectedIndex;
			requestRedraw();
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		}
		return true;

	}

	@Override
	public boolean handleTouch(MotionEvent event) {

		if (!enabled) {
			return true;
		}

		final int touchAction = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (touchAction) {
		case MotionEvent.ACTION_DOWN:
			highlightIndex = itemIndexAt(x, y);
			requestRedraw();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if (Integer.MAX_VALUE != highlightIndex) {
				selectedIndex = highlightIndex;
				if (itemClickListener != null) {
					itemClickListener.onCommitTextWithStyle(selectedIndex, candidates.getItem(selectedIndex),
							(int) x, (int) y, null);
				}
			}
			highlightIndex = Integer.MAX_VALUE;
			requestRedraw();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * A null list changes nothing. canIgnoreSwitch forces the view on and sets selectedFlag.
	 * Otherwise the view follows whether composing is allowed, and pending work is flushed when it
	 * turns off. If items is null, the old itemCount is kept.
	 */
	public void setCandidates(CandidateList candidatesInfo, int selecteIndex, boolean flag, boolean canIgnoreSwitch) {

		if (candidatesInfo != null) {

			if (SogouIME.instance != null && SogouIME.instance.shouldShowCandidateBar()) {
				if (canIgnoreSwitch) {

					enabled = true;
				} else {
					enabled = SogouIME.instance.isComposingAllowed();

					if (!enabled) {
						SogouIME.instance.flushPendingTask();
					}
				}

			}

			candidates = candidatesInfo;
			selectedIndex = selecteIndex;
			selectedFlag = flag;

			if (canIgnoreSwitch) {
				selectedFlag = true;
			}
			if (candidates.items != null) {
				itemCount = candidates.items.size();
			}
			if (visible) {
				refresh();
			}

			requestRedraw();
		}
	}

	/**
	 * Scrolls back to the origin and asks for a relayout only when the height really changed.
	 */
	public void refresh() {

		remeasure();

		setScrollOffset(0, 0);
		if (getCurrentHeight() != layoutHeight) {

			requestRelayout();
		}
	}

	public void setItemClickListener(TextCommitListener l) {

		this.itemClickListener = l;
	}

	public void setFilterEnabled(boolean enable) {
		this.enabled = enable;
	}

	/**
	 * Clears the indexes and rectangles but keeps the candidates and itemCount for the next draw.
	 */
	public void reset() {
		highlightIndex = Integer.MAX_VALUE;
		selectedIndex = Integer.MAX_VALUE;
		selectedFlag = false;
		if (itemRects != null) {
			itemRects.clear();

		}
	}

}
