/*
 * Lays out and draws a scrollable grid of platform entries as icons with labels. It turns touches
 * into presses, long presses and clicks. For the chosen entry it either launches a transfer
 * activity or removes the entry from the saved package list. Entries sit in the items map by key,
 * while drawOrder fixes each entry's grid position; onMeasure derives columns, rows and cell sizes
 * from them, and drawViews paints only the rows inside the rect set by setScrollDrawRect,
 * recording each drawn icon's hit rect in iconRects for onTouchEvent to test against. Delayed
 * handler messages and the public static accessors expose private state to the handler and
 * listener objects built in the field initialisers, and several counters plus pageOffset are
 * static, so every instance shares them.
 */
package com.sohu.inputmethod.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;

import unnamed.PlatformEntries;
import unnamed.PlatformEntry;
import unnamed.RectUtils;
import unnamed.AppInfoXmlHandler;
import unnamed.PlatformViewHandler;
import unnamed.PlatformViewActionListener;
import unnamed.PlatformBitmapCallback;
import unnamed.PlatformScrollAdapter;
import unnamed.ScrollListener;
import unnamed.ClearRectRunnable;
import unnamed.VibrationToggle;
import unnamed.ConnectionCallback;
import unnamed.NetRequestSender;
import unnamed.DrawableUtils;
import unnamed.ThemeManager;
import unnamed.PlatformIcons;
import unnamed.StateSets;
import unnamed.ImageSyncLoader;
import unnamed.PageListener;
import unnamed.AccountUtils;

public class PlatformView extends LinearLayout {
	private Context context;
	private float density;

	/**
	 * Twelve hours in milliseconds (43,200,000); loadSettings drops a stored new-mark flag once
	 * its saved timestamp is older than this.
	 */
	private static long halfDayMillis = 1000 * 60 * 60 * 12;
	private static long threeDaysMillis = 259200000;

	/** The last media uploaded from the multimedia panel, by transfer type. */
	public static SparseArray<com.sohu.inputmethod.multimedia.SogouMedia> uploadedMedia = new SparseArray<com.sohu.inputmethod.multimedia.SogouMedia>();

	private ArrayList<ArrayList<PlatformAppInfo>> appGroups;

	private PlatformIcons skinResources;
	private AppInfoXmlHandler dataHolder;
	private SAXParser saxParser;

	private int itemCount;

	private int bottomMargin;
	private int smallIconSize;

	private Paint paint;
	private Rect padding;
	private Drawable background;

	private SogouIME service;
	private double textHeight;
	private Paint.FontMetricsInt fm;

	private int itemWidth;

	/**
	 * Hit rects of the icons drawn in the last pass, keyed by grid position; in edit mode each
	 * delete button is stored under itemCount + position, so the two kinds of key never collide.
	 */
	private SparseArray<RectF> iconRects;
	/**
	 * Entries by key; drawOrder lists the same keys in grid order, and both must be changed
	 * together, as addItemIfAbsent and removeItem do.
	 */
	private HashMap<String, PlatformEntry> items;
	private ArrayList<String> drawOrder;

	private Intent localIntent;

	/**
	 * Grid position of the entry whose delete button was last tapped, derived in onClick and
	 * consumed by removePendingItem.
	 */
	private int pendingIndex;
	private String lastPackageName;

	/**
	 * Vibrator pattern: wait 1 ms, then vibrate 20 ms.
	 */
	private static final long[] vibratePattern = { 1, 20 };
	private Vibrator vibrator;

	private boolean editMode;

	/**
	 * Fractions handed to RectUtils.toPixelRect in setTheme; both sets currently hold the same
	 * values.
	 */
	private static final RectF normalPadding = new RectF(0.026f, 0.05f, 0.026f, 0);
	private static final RectF largeScreenPadding = new RectF(0.026f, 0.05f, 0.026f, 0);
	private int itemHeight;
	/**
	 * Number of entries the base grid holds; isGridFull compares the item count against it, and
	 * onMeasure starts loading remote icons only past it.
	 */
	private static int baseCount = 6;
	private int iconSize;
	private int gap;
	private int maxTextHeight;

	/**
	 * Grid position under the finger, or -1 when nothing is pressed; touch handling resets it
	 * whenever the finger leaves the item.
	 */
	private int selectedItem = -1;
	/**
	 * The -1 values mean "not yet computed"; onMeasure treats measuredHeight == -1 as a forced
	 * remeasure.
	 */
	private int measuredHeight = -1;
	private int columnCount = -1;
	private int cellStride = -1;
	private int itemHeightWithPadding = -1;
	private int gridHeight = -1;
	/**
	 * Top of the parent in touch coordinates; findItemAt ignores touches below gridHeight +
	 * parentTop.
	 */
	private int parentTop = 0;
	/**
	 * Growth step of the long-press circle; each step scales its radius by 1.4, and onTouchEvent
	 * resets it to 0.
	 */
	private int pressScaleStep = 0;

	private int measuredWidth;
	private int contentWidth;
	private int contentHeight;
	private int rowCount;

	/**
	 * Number of launches held back because the launch settings blocked them in onClick.
	 */
	private int pendingLaunchCount;

	/**
	 * Static, so it is shared by all instances; reloadItems resets it to 0.
	 */
	private static int pageOffset = 0;

	private ClearRectRunnable toRecycleBitmapRunnable;
	private Drawable touchFocusDrawable;

	private boolean paused = false;
	private boolean packageRemoved = false;
	private boolean scrollable = false;
	private boolean onLongClickEffect = false;

	/**
	 * First and last grid rows painted in the last pass; drawViews walks from them instead of from
	 * row 0.
	 */
	public int firstVisiblePage = 0;

	public int lastVisiblePage = 0;

	public int textColor = Color.WHITE;
	/**
	 * Set by setTheme and removeItem so the next onMeasure recomputes the layout even if the size
	 * did not change.
	 */
	private boolean layoutMeasured = false;

	private int cellWidthLarge = 80;
	private int cellWidthSmall = 80;

	private int iconID = 38;
	private int iconIDsmall = 30;

	private int gapID = 4;
	private int bottomID = 18;
	private int TextSize = 19;

	/**
	 * Per-reload display counters for the badges; checkItemBadge records a statistic only when one
	 * first reaches 1.
	 */
	private static int themeShowCount = 0;
	private static int inShowCount = 0;
	private static int ipShowCount = 0;

	private int selectorSize = 75;

	private float largeScreenScale = 1.5f;

	/**
	 * Visible scroll rect and the one before it; drawViews compares their tops to tell the scroll
	 * direction.
	 */
	private Rect scrollRect = new Rect();
	private Rect lastScrollRect = new Rect();

	private boolean featureEnabled = false;
	private boolean recommendEnabled = false;
	private boolean typeTenEnabled = false;
	private boolean typeSixEnabled = false;
	private boolean showExtra = true;
	private boolean typeThirteenEnabled = true;

	private ImageSyncLoader recommendIconCache = null;
	private int extraCount = 0;

	Handler handler = new PlatformViewHandler(this);

	private ConnectionCallback itemListener = new PlatformViewActionListener(this);

	PageListener iconCallback = new PlatformBitmapCallback(this);

	public ScrollListener viewListener = new PlatformScrollAdapter(this);

	// Accessors used by the helper classes that work on this view.
	public static float getDensity(PlatformView view) {
		return view.density;
	}

	/**
	 * Returns the step before it was incremented.
	 */
	public static int incrementPressScaleStep(PlatformView view) {
		return view.pressScaleStep++;
	}

	/**
	 * Like the other setters here, returns the value it stored.
	 */
	public static int setSelectedItem(PlatformView view, int selectedItem) {
		view.selectedItem = selectedItem;
		return selectedItem;
	}

	public static Context getViewContext(PlatformView view) {
		return view.context;
	}

	public static Intent getLocalIntent(PlatformView view) {
		return view.localIntent;
	}

	public static ArrayList getDrawOrder(PlatformView view) {
		return view.drawOrder;
	}

	public static HashMap getItems(PlatformView view) {
		return view.items;
	}

	public static void performToggleEditMode(PlatformView view, int index) {
		view.toggleEditMode(index);
	}

	public static void notifyPackageChanged(PlatformView view, String packageName) {
		view.onPackageChanged(packageName);
	}

	public static boolean setLongClickEffect(PlatformView view, boolean onLongClickEffect) {
		view.onLongClickEffect = onLongClickEffect;
		return onLongClickEffect;
	}

	public static int getPendingLaunchCount(PlatformView view) {
		return view.pendingLaunchCount;
	}

	public static int setPressScaleStep(PlatformView view, int pressScaleStep) {
		view.pressScaleStep = pressScaleStep;
		return pressScaleStep;
	}

	public static void performDisableTypeTen(PlatformView view, int actionType) {
		view.disableTypeTenIfMatch(actionType);
	}

	/**
	 * Returns the count before it was decremented.
	 */
	public static int decrementPendingLaunchCount(PlatformView view) {
		return view.pendingLaunchCount--;
	}

	public static int setParentTop(PlatformView view, int parentTop) {
		view.parentTop = parentTop;
		return parentTop;
	}

	public static void clickItem(PlatformView view, int position) {
		view.onClick(position);
	}

	public PlatformView(Context context) {
		super(context);
		this.context = context;
		initView(context);

	}

	public PlatformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public void setParentHeight(int height) {
		gridHeight = height;
	}

	/**
	 * Sizes must be derived before loadSettings, reloadItems and setTheme run, since setTheme's
	 * text fitting reads maxTextHeight.
	 */
	private void initView(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		iconRects = new SparseArray<RectF>();
		// In large-screen mode, outside compact mode, the cell base grows from 80 to 120 and the
		// gap and bottom bases from 4 and 18 to 6 and 27.
		if (Environment.LARGE_SCREEN_MODE_ENABLE && SogouIME.instance != null && !SogouIME.instance.compactMode()) {
			itemHeight = (int) (cellWidthLarge * largeScreenScale);
			gapID = (int) (gapID * largeScreenScale);
			bottomID = (int) (bottomID * largeScreenScale);

		} else {
			itemHeight = cellWidthSmall;
		}
		// The cell base serves as the item width; at density 2 in normal mode that is 160 px per
		// column, with a 76 px icon.
		itemWidth = (int) (density * itemHeight);
		maxTextHeight = (int) (TextSize * density);
		iconSize = (int) (iconID * density);
		smallIconSize = (int) (iconIDsmall * density);
		gap = (int) (gapID * density);
		bottomMargin = (int) (bottomID * density);
		// Loader for remote recommended-app icons, cached under the platform recommend icon path.
		recommendIconCache = new ImageSyncLoader();
		recommendIconCache.setCacheDir(Environment.PLATFORM_PHANTOM_RECOMMEND_APP_ICON_PATH);
		recommendIconCache.setSampleSize((int) (48 * Environment.FRACTION_BASE_DENSITY));
		loadSettings();
		reloadItems();
		PreferenceManager.getDefaultSharedPreferences(context);
		setTheme();

		// Registers the shared action listener with the VibrationToggle singleton so it is
		// notified through this view's listener.
		VibrationToggle.getInstance(this.context).addListener(this.itemListener);
	}

	/**
	 * Refreshes the badge flags from settings and always returns true.
	 */
	public boolean loadSettings() {
		featureEnabled = SettingManager.getInstance(context).isNewFeatureClicked();
		recommendEnabled = SettingManager.getInstance(context).isCandidateTip();
		// The value from getUserId is parsed as a millisecond timestamp. If 13 hours have passed
		// since it, the interval exceeds halfDayMillis, so the flag is cleared and persisted as
		// false.
		if (recommendEnabled && SettingManager.getInstance(context).getUserId() != null) {
			long oldCheckTime = Long.parseLong(SettingManager.getInstance(context).getUserId());
			long curTime = System.currentTimeMillis();
			long intervalTime = curTime - oldCheckTime;
			if (intervalTime < halfDayMillis)
				recommendEnabled = true;
			else {
				recommendEnabled = false;
				SettingManager.getInstance(context).setCandidateTip(false);
			}
		}

		typeSixEnabled = SettingManager.getInstance(context).isEmojiOn();
		// A last check time of 0 means none was stored, so the flag is kept as read.
		if (typeSixEnabled && SettingManager.getInstance(context).getLastCheckTime() != 0) {
			long oldCheckTime = SettingManager.getInstance(context).getLastCheckTime();
			long curTime = System.currentTimeMillis();
			long intervalTime = curTime - oldCheckTime;
			if (intervalTime < halfDayMillis)
				typeSixEnabled = true;
			else {
				typeSixEnabled = false;
				SettingManager.getInstance(context).setEmojiOn(false);
			}
		}
		typeTenEnabled = SettingManager.getInstance(context).isType10NewMarkOn();
		typeThirteenEnabled = SettingManager.getInstance(context).isType13NewMarkOn();

		showExtra = true;
		return true;
	}

	/**
	 * Duplicate keys are ignored and return false, so an entry never takes two grid positions.
	 */
	private boolean addItemIfAbsent(PlatformEntry item) {
		boolean result = false;

		if (!items.containsKey(item.getKey())) {
			items.put(item.getKey(), item);
			drawOrder.add(item.getKey());
			result = true;
		}

		return result;
	}

	/**
	 * The cache key joins the package, icon resource id and file name; the index lets the callback
	 * tell which grid position the image is for.
	 */
	private void loadItemIcon(Integer index, PlatformEntry item) {
		String key = buildKey(item.getPackageName(), item.getIconResId(), item.getSummary());
		PageListener pixelListener = iconCallback;
		recommendIconCache.loadImage(index, item.getSummary(), key, pixelListener);
	}

	/**
	 * Rebuilds the fixed entry list; the order of the add calls is the grid order.
	 */
	private void reloadItems() {
		if (items == null) {
			items = new HashMap<String, PlatformEntry>();
		} else {
			items.clear();
		}
		if (drawOrder == null) {
			drawOrder = new ArrayList<String>();
		} else {
			drawOrder.clear();
		}
		// Resetting these keeps isGridFull and onMeasure in line with the freshly built list.
		pageOffset = 0;
		extraCount = 0;
		addItemIfAbsent(PlatformEntries.THEME);
		addItemIfAbsent(PlatformEntries.HOT_DICT);

		addItemIfAbsent(PlatformEntries.SHORTCUT_PHRASES);
		addItemIfAbsent(PlatformEntries.OCR);
		addItemIfAbsent(PlatformEntries.CELL_DICT);
		addItemIfAbsent(PlatformEntries.TEXT_DIRECTION);

		// Drops this package from the saved '#'-separated list each time the grid is rebuilt.
		removePackageFromSettings("com.evrovan.ocrplugin");

		resetCounters();
	}

	private void resetCounters() {
		themeShowCount = 0;
		inShowCount = 0;
		ipShowCount = 0;
	}

	/**
	 * Returns "" when pkg or summary is null; otherwise pkg, resId and the part of summary after
	 * the last '/', e.g. "p", 5, "a/b/icon.png" gives "p5icon.png".
	 */
	private String buildKey(String pkg, int resId, String summary) {
		if (pkg == null || summary == null)
			return "";
		StringBuilder sb = new StringBuilder();
		sb.append(pkg).append(resId).append(summary.substring(summary.lastIndexOf('/') + 1));
		return sb.toString();
	}

	/**
	 * Also stores the metrics in fm, which drawLabel later uses to place the label baseline.
	 */
	private double textMeasureHeight(Paint paint) {
		fm = paint.getFontMetricsInt();
		return fm.bottom - fm.top;
	}

	// Fits the label text size to the maximum text height.
	private void adjustTextHeight() {
		// Steps the text size down while the font height exceeds maxTextHeight (19 dp), or up
		// until it reaches it and then back by one.
		double computedHeight;
		float textSize = this.paint.getTextSize();
		computedHeight = textMeasureHeight(paint);

		if (computedHeight > maxTextHeight) {
			while (computedHeight > maxTextHeight) {
				textSize--;
				paint.setTextSize(textSize);
				computedHeight = textMeasureHeight(paint);
			}
		} else {
			while (computedHeight < maxTextHeight) {
				textSize++;
				paint.setTextSize(textSize);
				computedHeight = textMeasureHeight(paint);
			}
			// The upward loop stops on the first size that reaches the limit, so the size below it
			// is kept.
			paint.setTextSize(textSize - 1);
			computedHeight = textMeasureHeight(paint);
		}
		textHeight = computedHeight;
	}

	/**
	 * Requires the parent to be a PlatformScrollView.
	 */
	private void fixScreenPos() {
		int verticalPadding = this.getPaddingTop();
		PlatformScrollView scrollView = (PlatformScrollView) this.getParent();
		// When the view is new or scrolled to the top, it snaps to the top and recomputes the
		// visible row range.
		if (lastVisiblePage == 0 || scrollView.getScrollY() == 0) {
			scrollView.scrollTo(0, 0);
			firstVisiblePage = 0;
			int i;
			for (i = 0; i < rowCount; i++) {
				// A row beyond contentHeight ends the range at the row before it.
				if (itemHeightWithPadding * i + verticalPadding > contentHeight) {
					lastVisiblePage = i - 1;
					break;
				}
			}

			// If no row lies past contentHeight, every row counts as visible.
			if (lastVisiblePage == 0 || i == rowCount) {
				lastVisiblePage = rowCount - 1;
			}
		}
	}

	/**
	 * Needs contentWidth of at least itemWidth, since columnCount is used as a divisor.
	 */
	private void computeDimensions() {
		itemCount = items != null ? items.size() : 0;
		// E.g. contentWidth 1000 and itemWidth 160 give 6 columns with a stride of 166 px each.
		columnCount = contentWidth / itemWidth;
		cellStride = contentWidth / columnCount;
		// Row height is icon + gap + label + bottom margin, e.g. 76 + 8 + textHeight + 36 px at
		// density 2.
		itemHeightWithPadding = (int) (iconSize + gap + textHeight + bottomMargin);

		// Rounds up so a partly filled last row is counted: 7 entries in 6 columns give 2 rows.
		rowCount = (int) Math.ceil((double) itemCount / columnCount);

	}

	/**
	 * Rebuilds padding, skin icons and the label paint, then forces a remeasure with the new
	 * sizes.
	 */
	public void setTheme() {
		if (Environment.LARGE_SCREEN_MODE_ENABLE) {
			padding = RectUtils.toPixelRect(Environment.getScreenMode(), largeScreenPadding);
		} else {
			padding = RectUtils.toPixelRect(Environment.getScreenMode(), normalPadding);
		}

		skinResources = ThemeManager.getInstance(this.context).getPlatformIcons();
		paint = new Paint();
		paint.setColor(DrawableUtils.resolveColor(textColor));
		paint.setTextSize(TextSize);
		paint.setAntiAlias(true);

		// Must run after the paint's size is set, and sets textHeight and fm for layout and
		// drawing.
		adjustTextHeight();
		setBackgroundColor(Color.TRANSPARENT);
		this.background = context.getResources().getDrawable(R.drawable.platform_icon_selector);

		setPadding(padding.left, padding.top, padding.right, padding.bottom);
		layoutMeasured = true;
		this.requestLayout();
	}

	public void setService(SogouIME service) {
		this.service = service;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Resets the growth step on every event, hit-tests against the last drawn rects, and handles
	 * only events that start with a down or come while an item is still selected.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pressScaleStep = 0;
		int currentPage = findItemAt(event.getX(), event.getY());

		if (selectedItem != -1 || event.getAction() == MotionEvent.ACTION_DOWN) {
			if (handler != null) {
				releaseEffect();
				switch (event.getAction()) {
				// Holding on an item posts message 1 with its position, delivered after 1000 ms
				// unless an up, move-off or other action removes it first.
				case MotionEvent.ACTION_DOWN:
					onLongClickEffect = false;
					if (currentPage != -1) {
						selectedItem = currentPage;
						if (handler != null) {
							Message msg = handler.obtainMessage(1);
							msg.arg1 = currentPage;
							handler.sendMessageDelayed(msg, 1000);
							invalidateView();
						}
					}
					break;
				// Lifting on the pressed item outside edit mode starts the growing press effect in
				// drawPressEffect rather than clicking at once; in edit mode it clicks
				// immediately.
				case MotionEvent.ACTION_UP:
					if (currentPage != -1 && currentPage == selectedItem) {
						if (!editMode) {
							onLongClickEffect = true;
						} else {
							onClick(selectedItem);
							selectedItem = -1;
						}
					} else {
						selectedItem = -1;
					}
					if (handler != null) {
						handler.removeMessages(1);
					}
					invalidateView();
					break;
				// Sliding off the pressed item cancels the press and its pending message.
				case MotionEvent.ACTION_MOVE:
					if (currentPage != selectedItem) {
						selectedItem = -1;
						if (handler != null) {
							handler.removeMessages(1);
						}
						invalidateView();
					}
					break;
				// Any other action, such as cancel, clears the press.
				default:
					if (handler != null) {
						handler.removeMessages(1);
					}
					selectedItem = -1;
					invalidateView();
				}
			}

		}
		return true;
	}

	// In edit mode the delete button (higher key) wins over the icon it overlaps.
	private int findItemAt(float x, float y) {
		// Ties arise where a delete button overlaps its icon: in edit mode the larger key (the
		// button) wins, otherwise the smaller.
		int result = -1;
		if (gridHeight > 0 && y > gridHeight + parentTop) {
			return result;
		}

		for (int i = 0, count = iconRects.size(); i < count; i++) {
			RectF r = iconRects.valueAt(i);
			if (r.left <= x && r.right >= x && r.top <= y && r.bottom >= y) {
				int pos = Integer.valueOf(iconRects.keyAt(i));

				if (result == -1) {
					result = pos;
				} else if (editMode) {
					if (result < pos) {
						result = pos;
					}
				} else if (result > pos) {
					result = pos;
				}

			}
		}
		return result;
	}

	public void setCanScrollVertical(boolean b) {
		scrollable = b;
	}

	/**
	 * The previous rect is kept so drawViews can tell the scroll direction.
	 */
	public void setScrollDrawRect(int l, int t, int r, int b) {
		lastScrollRect.set(scrollRect);
		scrollRect.set(l, t, r, b);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero size in either spec leaves measuring to LinearLayout.
		int newWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		if (newWidth == 0 || newHeight == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// Remeasures when forced, on the first pass, or when the width or content size has
		// changed.
		boolean changed = layoutMeasured || (measuredHeight == -1) || ((measuredWidth != newWidth) || (measuredHeight != getMeasuredHeight()))
				|| (contentHeight != measuredHeight - getPaddingTop() - getPaddingBottom()) || (contentWidth != measuredWidth - getPaddingLeft() - getPaddingRight());

		if (changed) {
			measuredWidth = newWidth;

			contentWidth = measuredWidth - getPaddingLeft() - getPaddingRight();

			// Starts icon loads for positions from baseCount - 1 + pageOffset to the
			// second-to-last entry; with the six fixed entries this runs from 5 to 4, so nothing
			// loads.
			for (int k = -1 + baseCount + pageOffset; k < drawOrder.size() - 1; k++) {
				PlatformEntry pdmd = items.get(drawOrder.get(k));
				loadItemIcon(k, pdmd);
			}

			computeDimensions();

			// Height fits every row: e.g. 2 rows of 140 px plus 10 px top padding gives 290 px.
			measuredHeight = itemHeightWithPadding * rowCount + getPaddingTop() + getPaddingBottom();
			contentHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
			layoutMeasured = false;
		}

		if (!changed) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		} else {
			setMeasuredDimension(measuredWidth, measuredHeight);
			// The visible range is rechecked only after a real remeasure.
			fixScreenPos();
		}
	}

	public void invalidateView() {
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		drawViews(canvas);
	}

	// Draws only the rows inside the scroll rect, walking from the last known visible row range.
	private void drawViews(Canvas canvas) {
		// Draws nothing until setCanScrollVertical(true) is called.
		if (scrollable) {

			if (firstVisiblePage < 0 || firstVisiblePage > rowCount) {
				firstVisiblePage = 0;
			}

			// Hit rects are rebuilt on each pass, so only cells drawn now can be hit.
			iconRects.clear();
			paint.setColor(DrawableUtils.resolveColor(this.textColor));
			int scrollTop = scrollRect.top;
			int scrollBottom = scrollRect.bottom;
			int lastTop = lastScrollRect.top;
			int lastBottom = lastScrollRect.bottom;
			float cellHeight = itemHeightWithPadding;
			float currentY = getPaddingTop();
			float rowTop = getPaddingTop();
			float startX = getPaddingLeft();
			float stride = cellStride;
			itemCount = items != null ? items.size() : 0;
			// Scrolled down: walk forward from the first visible row. With a 140 px row, 10 px top
			// padding and scrollTop 200, row 0 (10 to 150) is skipped and row 1 (150 to 290) is
			// drawn.
			if (scrollTop > lastTop) {
				for (int i = firstVisiblePage; i < rowCount; i++) {
					float translateY = currentY + itemHeightWithPadding * i;
					if (((int) (translateY + itemHeightWithPadding)) <= scrollTop) {
						firstVisiblePage++;
						continue;
					}
					if (i == (-1 + rowCount)) {
						lastVisiblePage = -1 + rowCount;
					}
					// The first row starting at or below the scroll bottom ends the pass and sets
					// the last visible row.
					if (translateY >= scrollBottom) {
						lastVisiblePage = i - 1;
						return;
					}

					int rowStart = i * columnCount;
					// Bounding by itemCount stops a partly filled last row at its final entry.
					for (int index = rowStart, col = 0; index < itemCount && col < columnCount; index++, col++) {
						float itemX = startX + col * stride;
						drawItemBackground(canvas, index, itemX, translateY, stride, cellHeight);
						drawLabel(canvas, index, itemX, translateY, stride, cellHeight);
						drawPressEffect(canvas, index, itemX, translateY, stride, cellHeight);
					}

				}
			} else if (scrollTop < lastTop) {
				// Scrolled up: walk backward from the last visible row, trimming rows below the
				// rect and stopping at the first row fully above it.
				for (int i = lastVisiblePage; i >= 0; i--) {
					float translateY = currentY + itemHeightWithPadding * i;
					if (translateY >= scrollBottom) {
						lastVisiblePage--;
						continue;
					}
					if (((int) (translateY + itemHeightWithPadding)) <= scrollTop) {
						firstVisiblePage = i + 1;
						return;
					}
					if (i == 0) {
						firstVisiblePage = i;
					}

					int rowStart = i * columnCount;
					for (int index = rowStart, col = 0; index < itemCount && col < columnCount; index++, col++) {
						float itemX = startX + col * stride;
						drawItemBackground(canvas, index, itemX, translateY, stride, cellHeight);
						drawLabel(canvas, index, itemX, translateY, stride, cellHeight);
						drawPressEffect(canvas, index, itemX, translateY, stride, cellHeight);
					}

				}
			} else if (scrollTop == lastTop) {
				// Scroll top unchanged: redraw the known range as it is.
				for (int i = firstVisiblePage; i <= lastVisiblePage; i++) {
					float translateY = currentY + itemHeightWithPadding * i;
					int rowStart = i * columnCount;
					for (int index = rowStart, col = 0; index < itemCount && col < columnCount; index++, col++) {
						float itemX = startX + col * stride;
						drawItemBackground(canvas, index, itemX, translateY, stride, cellHeight);
						drawLabel(canvas, index, itemX, translateY, stride, cellHeight);
						drawPressEffect(canvas, index, itemX, translateY, stride, cellHeight);
					}

				}
			}

		}
	}

	private void drawLabel(Canvas canvas, int position, float startX, float startY, float width, float height) {
		// In edit mode the last entry is not drawn.
		if (position >= itemCount || (editMode && position == itemCount - 1))
			return;
		PlatformEntry item = items.get(drawOrder.get(position));
		Drawable icon = getItemIcon(item);
		Rect iconRect = new Rect();
		int badgeSize = 0;
		if (icon != null) {
			int iconSize = this.iconSize;
			// The icon is a square of iconSize, centred horizontally at the top of the cell and
			// then shrunk by fitRect to the drawable's aspect ratio.
			int offsetX = (int) (width - iconSize) / 2;
			int offsetY = 0;
			iconRect = new Rect((int) startX + offsetX, (int) startY + offsetY, (int) (offsetX + (iconSize + startX)), (int) (iconSize + startY + offsetY));

			Drawable d = null;
			// The last entry is drawn untinted.
			if (position != itemCount - 1) {
				d = DrawableUtils.tint(icon);
			} else {
				d = icon;
			}
			if (d != null) {
				iconRect = fitRect(d.getIntrinsicWidth(), d.getIntrinsicHeight(), iconRect);
			}
			// E.g. a 76 px wide icon gives a 17 px badge.
			badgeSize = (int) ((iconRect.right - iconRect.left) / 4.3f);
			// Hidden entries are drawn at the small icon size, centred within the icon rect.
			if (!item.isVisible()) {
				int offset = (iconRect.right - iconRect.left - smallIconSize) / 2;
				drawScaledDrawables(canvas, d, null, new Rect(iconRect.left + offset, iconRect.top + offset, iconRect.left + offset + smallIconSize,
						iconRect.top + offset + smallIconSize));
			} else if (item.isPersonCenter()) {
				if (AccountUtils.isLoggedIn(context)) {
					int offset = (iconRect.right - iconRect.left - smallIconSize) / 2;
					int startOffset = (iconRect.right - iconRect.left - smallIconSize) / 2;
					drawDrawables(canvas, d, null, new Rect(iconRect.left + startOffset, iconRect.top + startOffset, iconRect.left + startOffset + smallIconSize,
							iconRect.top + startOffset + smallIconSize));
				} else {
					int offset = (iconRect.right - iconRect.left - iconSize) / 2;
					drawDrawables(canvas, d, null, new Rect(iconRect.left + offset, iconRect.top + offset, iconRect.left + offset + iconSize, iconRect.top + offset
							+ iconSize));
				}
			} else {
				drawDrawables(canvas, d, null, iconRect);

			}
			// The hit rect covers the icon plus the gap and label below it.
			Rect hitRect = new Rect(iconRect);
			hitRect.bottom = (int) (iconRect.bottom + gap + textHeight);
			iconRects.put(position, new RectF(hitRect));
		}

		if (editMode) {
			// A delete button appears on visible, enabled entries and on hidden ones whose sort
			// order is not 12.
			if ((item.isVisible() && item.isEnabled()) || (!item.isVisible() && item.getSortOrder() != 12)) {
				// E.g. a 76 px icon gives a 28 px button shifted up and left by 9 px, so it
				// overlaps the icon's corner.
				int size = (int) ((iconRect.right - iconRect.left) * 0.38);
				int offset = size / 3;
				Rect deleteRect = new Rect(iconRect.left - offset, iconRect.top - offset, iconRect.left + size - offset, iconRect.top + size - offset);
				// Delete buttons are keyed after all item positions.
				iconRects.put(itemCount + position, new RectF(deleteRect));
				Drawable drawable = getResources().getDrawable(R.drawable.platform_delete_selector);
				drawable.setState(getPressedStateAlt(itemCount + position));
				drawIconInRect(canvas, drawable, deleteRect);

			}
		} else {

			// Outside edit mode a "new" badge may be drawn instead.
			int badgeResId = checkItemBadge(item);

			if (badgeResId != 0) {
				drawBadge(badgeResId, iconRect, canvas, position, badgeSize);
			}

		}
		// The label is cut to the cell width; null means not even one character fits.
		String title = ellipsize(getItemLabel(item), width, paint);
		if (title != null) {
			float labelWidth = paint.measureText(title);
			paint.setColor(this.textColor);
			// The baseline sits the icon height plus the gap below startY, lowered by -fm.top so
			// the tops of the glyphs clear the icon.
			canvas.drawText(title, (width - labelWidth) / 2 + startX, iconRect.bottom - iconRect.top + gap - fm.top + startY, paint);
			paint.setColor(this.textColor);
		}
	}

	/**
	 * Returns 1 when the entry should show a "new" badge and 0 otherwise; hidden entries never get
	 * one.
	 */
	private int checkItemBadge(PlatformEntry item) {
		int result = 0;
		if (!item.isVisible()) {
			return result;
		}
		if (item.getSortOrder() == 10) {
			if (typeTenEnabled) {
				ipShowCount++;
				// The statistic counts once per reload, even though the badge is drawn on every
				// frame.
				if (ipShowCount == 1) {
					StatisticsData.getInstance(context).ip += 1;
				}
				result = 1;
			}
		} else {
			if (item.getSortOrder() == 7) {
				if (recommendEnabled) {
					inShowCount++;
					if (inShowCount == 1) {
						StatisticsData.getInstance(context).in += 1;
					}
					result = 1;
				}
			} else if (item.getSortOrder() == 6) {
				if (typeSixEnabled) {
					themeShowCount++;
					if (themeShowCount == 1) {
						StatisticsData.getInstance(context).il += 1;
					}
					result = 1;
				}
			} else if (item.getSortOrder() == 14) {
				if (!featureEnabled) {
					result = 1;
				}
			} else if (item.getSortOrder() == 13) {
				if (typeThirteenEnabled) {
					result = 1;
				}
			}
		}
		return result;
	}

	private void drawItemBackground(Canvas canvas, int position, float startX, float startY, float width, float height) {
		if (position >= 0 && position < itemCount) {
			// Paints only for the pressed position; getPressedState returns the shared enabled
			// array otherwise.
			if (getPressedState(position) != StateSets.enabledState) {
				PlatformEntry item = items.get(drawOrder.get(position));
				Drawable drawable = getHighlightDrawable(item);
				if (drawable != null) {
					// The highlight is selectorSize dp square, centred in the cell and raised 6 dp
					// above its top.
					int size = (int) (selectorSize * density);
					Rect rect = new Rect((int) (startX + (width - size) / 2), (int) (startY - 6 * density), (int) (startX + (width + size) / 2), (int) (startY + size));
					drawable.setState(getPressedState(position));
					drawable.setBounds(rect);
					drawable = DrawableUtils.tint(drawable);
					drawable.draw(canvas);
				}
			}

		}
	}

	// Grows the press effect step by step until it covers the item, then reports the long press.
	private void drawPressEffect(Canvas canvas, int position, float startX, float startY, float width, float height) {
		// Draws only for the selected item after an up has started the effect.
		if (position < itemCount) {
			int size = (int) (selectorSize * density);
			Rect paintRect = new Rect((int) (startX + (width - size) / 2), (int) (startY - 6 * density), (int) (startX + (width + size) / 2), (int) (startY + size));
			if (canvas != null && onLongClickEffect && selectedItem == position) {

				int cx = paintRect.left + (paintRect.right - paintRect.left) / 2;
				int cy = paintRect.top + (paintRect.bottom - paintRect.top) / 2;

				// The radius starts at a sixth of the rect's shorter side and grows by 1.4 per
				// step. At density 2 the rect is 150 by 162 px, so it starts at 25 px, and half
				// the diagonal is about 110 px.
				int radius = (int) (((paintRect.bottom - paintRect.top < paintRect.right - paintRect.left) ? ((paintRect.bottom - paintRect.top) / 6) : ((paintRect.right - paintRect.left) / 6)) * Math
						.pow(1.4, this.pressScaleStep));

				// Once the circle reaches half the rect's diagonal (step 5 in the example), or
				// there is no press icon, message 7 with the selected position is sent instead of
				// drawing.
				if (skinResources == null || skinResources.getPressIcon() == null || (radius >= Math.sqrt(Math.pow((paintRect.right - paintRect.left), 2) + Math.pow((paintRect.bottom - paintRect.top), 2)) / 2)) {
					releaseEffect();
					Message msg = handler.obtainMessage();
					msg.what = 7;
					msg.arg1 = selectedItem;
					handler.sendMessage(msg);
				} else {
					releaseEffect();
					// Each frame the old runnable is cleared and a new one is posted 10 ms later
					// for this rect.
					toRecycleBitmapRunnable = new ClearRectRunnable(PlatformView.this, paintRect);
					touchFocusDrawable = skinResources.getPressIcon();
					touchFocusDrawable.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
					touchFocusDrawable.draw(canvas);

					if (toRecycleBitmapRunnable != null && handler != null) {
						handler.postDelayed(toRecycleBitmapRunnable, 10);
					}
				}
			}
		}
	}

	/**
	 * Cancels the pending rect runnable and empties the press icon's bounds so an old circle is
	 * not drawn again.
	 */
	private void releaseEffect() {
		if (toRecycleBitmapRunnable != null) {
			toRecycleBitmapRunnable.clearRect();
			toRecycleBitmapRunnable = null;
		}
		if (touchFocusDrawable != null) {
			touchFocusDrawable.setBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Draws the badge only for positive ids, as a width-sized square in the icon's top-right
	 * corner.
	 */
	private void drawBadge(int badgeResId, Rect iconRect, Canvas canvas, int position, int width) {
		Drawable drawable;
		Rect dst;
		dst = new Rect(iconRect.right - width, iconRect.top, iconRect.right, iconRect.top + width);
		if (badgeResId > 0) {
			drawable = getResources().getDrawable(R.drawable.new_status_icon);
			drawIconInRect(canvas, drawable, dst);
		}

	}

	/**
	 * Returns the label unchanged when it fits. Otherwise it drops one character at a time,
	 * appends "...", and repeats until the result fits.
	 */
	private String ellipsize(String label, float maxWidth, Paint paint) {
		if (label == null)
			return null;
		float labelWidth = paint.measureText(label);
		if (labelWidth < maxWidth)
			return label;
		int n = label.length();
		while (labelWidth > maxWidth && labelWidth > 0 && maxWidth > 0 && n >= 1) {
			n--;
			String truncated = label.substring(0, n) + "...";
			labelWidth = paint.measureText(truncated);
		}
		return n > 0 ? label.substring(0, n) + "..." : null;
	}

	/**
	 * Draws both drawables into the exact rect; returns null when base is null.
	 */
	private Rect drawDrawables(Canvas canvas, Drawable base, Drawable overlay, Rect targetRect) {
		Rect drawnRect;
		if (base == null) {
			drawnRect = null;
		} else {
			base.setBounds(targetRect);
			base.draw(canvas);
			if (overlay != null) {
				overlay.setBounds(targetRect);
				overlay = DrawableUtils.tintOverlay(overlay);
				overlay.draw(canvas);
			}
			drawnRect = targetRect;
		}
		return drawnRect;
	}

	/**
	 * Like drawDrawables, but first fits the rect to the base drawable's aspect ratio.
	 */
	private Rect drawScaledDrawables(Canvas canvas, Drawable base, Drawable overlay, Rect targetRect) {
		Rect drawnRect;
		if (base == null) {
			drawnRect = null;
		} else {
			Rect fitted = fitRect(base.getIntrinsicWidth(), base.getIntrinsicHeight(), targetRect);
			base.setBounds(fitted);
			base.draw(canvas);
			if (overlay != null) {
				overlay.setBounds(fitted);
				overlay.draw(canvas);
			}
			drawnRect = fitted;
		}
		return drawnRect;
	}

	/**
	 * Fits the rect to the source's aspect ratio and draws a tinted copy; returns null when source
	 * is null.
	 */
	private Rect drawIconInRect(Canvas canvas, Drawable source, Rect targetRect) {
		Rect drawnRect;
		if (source != null) {
			Rect fitted = fitRect(source.getIntrinsicWidth(), source.getIntrinsicHeight(), targetRect);
			source.setBounds(fitted);
			DrawableUtils.tint(source).draw(canvas);
			drawnRect = fitted;
		} else {
			drawnRect = null;
		}
		return drawnRect;
	}

	// Shrinks the rect in place to the source's aspect ratio, centered.
	private Rect fitRect(int sourceWidth, int sourceHeight, Rect inRect) {
		int inWidth = inRect.right - inRect.left;
		int inHeight = inRect.bottom - inRect.top;
		// Changes inRect itself and assumes positive source sizes; cross-multiplying in long
		// avoids int overflow. E.g. a 100x50 source in a 76x76 rect gives height 38, and 19 px is
		// trimmed top and bottom.
		if ((long) sourceWidth * inHeight > (long) sourceHeight * inWidth) {
			int scaledHeight = sourceHeight * inWidth / sourceWidth;
			int diff = inHeight - scaledHeight;
			inRect.top += diff / 2;
			// An odd difference leaves the extra pixel on the far side: a difference of 7 moves
			// the top in by 3 and the bottom by 4.
			inRect.bottom -= diff - diff / 2;
		} else {
			int scaledWidth = sourceWidth * inHeight / sourceHeight;
			int diff = inWidth - scaledWidth;
			inRect.left += diff / 2;
			inRect.right -= diff - diff / 2;
		}
		int width = inRect.right - inRect.left;
		int height = inRect.bottom - inRect.top;
		return inRect;
	}

	private int[] getPressedState(int position) {
		return (this.selectedItem == position) ? StateSets.pressedState : StateSets.enabledState;
	}

	private int[] getPressedStateAlt(int position) {
		return (selectedItem == position) ? StateSets.pressedState : StateSets.enabledState;
	}

	/**
	 * Removes the entry confirmed for deletion; position 0 is never removed this way.
	 */
	public void removePendingItem() {
		if (pendingIndex > 0 && pendingIndex < itemCount) {
			removeItem(pendingIndex);
		}
	}

	// Removes the package from the '#'-separated package list in the settings.
	private void removePackageFromSettings(String packageName) {
		// Does nothing when no list is stored.
		String packages = SettingManager.getInstance(context).getPlatformPackages();
		if (packages == null)
			return;
		if (packages.contains(packageName)) {
			// Strips "name#" first, then "#name", then the bare name: removing b from "a#b#c"
			// gives "a#c", and removing c gives "a#b". The test is a substring match.
			if (packages.contains(packageName + '#')) {
				packages = packages.replace(packageName + '#', "");
			} else if (packages.contains('#' + packageName)) {
				packages = packages.replace('#' + packageName, "");
			} else {
				packages = packages.replace(packageName, "");
			}
			SettingManager.getInstance(context).setPlatformPackages(packages);
		}
	}

	private boolean removeItem(int index) {
		boolean result = false;
		if (index >= 0 && index < itemCount) {
			if (index < drawOrder.size()) {
				String key = drawOrder.get(index);
				PlatformEntry item = items.get(key);
				// Records a removal statistic for sort orders 1 to 3.
				switch (item.getSortOrder()) {
				case 1:
					StatisticsData.getInstance(context).ru += 1;
					break;
				case 2:
					StatisticsData.getInstance(context).rk += 1;
					break;
				case 3:
					StatisticsData.getInstance(context).rp += 1;
					break;
				}
				String tempPackageName = item.getPackageName();
				// Both the list and the map must lose the entry so their positions and keys stay
				// matched.
				drawOrder.remove(index);
				if (items.containsKey(key)) {
					items.remove(key);
				}
				itemCount--;
				// Visible, enabled entries are saved in the list under their key; other entries
				// are saved under their package name.
				if (item.isVisible() && item.isEnabled()) {
					removePackageFromSettings(key);
				} else {
					removePackageFromSettings(tempPackageName);
				}
				// Leaves edit mode once the grid is back to its base size.
				if (isGridFull()) {
					editMode = false;
				}
				// Forces the next onMeasure to recompute rows and height, then scrolls the parent
				// to the top.
				layoutMeasured = true;
				this.requestLayout();
				invalidateView();

				PlatformScrollView scrollView = (PlatformScrollView) this.getParent();
				scrollView.scrollTo(0, 0);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Positions at or beyond itemCount are delete buttons, as stored by drawLabel.
	 */
	private void onClick(final int position) {
		if (service != null)
			service.playKeySoundForCode(0);
		if (editMode) {
			// Maps the button back to its entry and asks the service to confirm; entries with sort
			// order 12 cannot be deleted.
			if (position >= itemCount) {
				pendingIndex = position - itemCount;
				PlatformEntry deleteItem = items.get(drawOrder.get(pendingIndex));
				if (deleteItem.getSortOrder() == 12)
					return;
				String itemLabel = getItemLabel(items.get(drawOrder.get(pendingIndex)));
				if (service != null) {
					service.showConfirmMessage(itemLabel);
				}
				lastPackageName = deleteItem.getPackageName();
			}

		} else if (position < itemCount) {
			PlatformEntry item = items.get(drawOrder.get(position));
			if (item != null && service != null) {
				// Sort order 19 opens the candidate window instead of an activity.
				if (item.getSortOrder() == 19 && service != null) {
					StatisticsData.getInstance(context).sA += 1;
					service.showCandidateWindow();
				} else {
					service.hideInputViews();
					disableTypeTenIfMatch(item.getSortOrder());

					// Every other entry launches PlatformTransferActivity with its package and
					// sort order as transfer type; localIntent is kept for the accessor
					// getLocalIntent.
					localIntent = new Intent(context, PlatformTransferActivity.class);
					localIntent.putExtra("packageName", item.getPackageName());
					localIntent.putExtra("transferType", item.getSortOrder());

					// Sort order 12 passes its icon and label resource ids as the two position
					// extras.
					if (item.getSortOrder() == 12 && appGroups != null) {
						int pos = item.getIconResId();
						int secondPos = item.getLabelResId();
						SettingManager.getInstance(context).setSyncOn(false);
						localIntent.putExtra("vCanPos", pos);
						localIntent.putExtra("vCanPosSecond", secondPos);
					} else {
						if (item.getKey() != null && item.getKey().equals("openplatform_theme") && SettingManager.getInstance(context).isHandwriting()) {
							localIntent.putExtra("showDetailTab", 1);
						}
						// Hidden entries also pass the service's state bundle.
						if (!item.isVisible()) {
							Bundle bundle = service.buildStateBundle();
							localIntent.putExtras(bundle);
						}
					}
					localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (item.getSortOrder() == 17) {
						localIntent.putExtra("downloandUrl", item.getTitle());
					}

					// Sort orders 1 to 5 and 14 launch only when the launch settings allow it; all
					// others launch at once.
					if (item.getSortOrder() != 1 && item.getSortOrder() != 2 && item.getSortOrder() != 3 && item.getSortOrder() != 4 && item.getSortOrder() != 5
							&& item.getSortOrder() != 14) {
						context.startActivity(localIntent);
					} else {

						boolean sendWeChat = item.getSortOrder() == 2;
						boolean sendQQ = item.getSortOrder() == 3;

						// Types 2 and 3 become 15 and 16, with a cleared task, when the input
						// method service allows either commit check.
						if ((sendWeChat || sendQQ) && SogouIME.instance != null
								&& (SogouIME.instance.canUseWeChatCommit(true) || SogouIME.instance.canUseQqCommit(true))) {
							int value = item.getSortOrder();
							if (sendWeChat) {
								value = 15;
							} else if (sendQQ) {
								value = 16;
							}
							localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							localIntent.putExtra("transferType", value);
						}
						// A blocked launch is counted and a warning dialog is shown in its place.
						if (!SettingManager.getInstance(context).isLaunchBlocked() && SettingManager.getInstance(context).isLaunchAllowed()) {
							context.startActivity(localIntent);
						} else {
							pendingLaunchCount += 1;
							VibrationToggle.getInstance(context).showWarningDialog();
						}
					}
					// Records per-type usage statistics; unlisted types send request 58 with the
					// package name.
					switch (item.getSortOrder()) {
					case 1:
						StatisticsData.getInstance(context).dS += 1;
						break;
					case 2:
						StatisticsData.getInstance(context).dT += 1;
						break;
					case 3:
						StatisticsData.getInstance(context).dU += 1;
						break;
					case 4:
						StatisticsData.getInstance(context).dV += 1;
						break;
					case 5:
						StatisticsData.getInstance(context).dW += 1;
						break;
					case 6:
						StatisticsData.getInstance(context).aU += 1;
						if (typeSixEnabled) {
							StatisticsData.getInstance(context).im += 1;
						}
						break;
					case 7:
						StatisticsData.getInstance(context).aV += 1;
						if (recommendEnabled) {
							StatisticsData.getInstance(context).io += 1;
						}
						break;
					case 8:
						StatisticsData.getInstance(context).ed += 1;
						break;
					case 9:
						StatisticsData.getInstance(context).ib += 1;
						break;
					case 12:
						StatisticsData.getInstance(context).hO += 1;
						if (item.getIconResId() == 0) {
							StatisticsData.getInstance(context).jP += 1;
						} else if (item.getIconResId() == 1) {
							StatisticsData.getInstance(context).jS += 1;
						}
						break;
					case 14:
						SettingManager.getInstance(context).setNewFeatureClicked(true);
						featureEnabled = true;
						StatisticsData.getInstance(context).kT += 1;
						break;
					case 18:
						StatisticsData.getInstance(context).qQ += 1;
						break;
					default:
						NetRequestSender.getInstance(context).sendRequest(58, "&a=" + item.getPackageName());
					}
					// Some fixed packages also raise their own counters.
					String tmpPackageName = item.getPackageName();
					if (tmpPackageName != null) {
						if (tmpPackageName.equals("com.evrovan.inputmethod.wish")) {
							StatisticsData.getInstance(context).dX += 1;
						} else if (tmpPackageName.equals("com.evrovan.inputmethod.joke")) {
							StatisticsData.getInstance(context).dY += 1;
						} else if (tmpPackageName.equals("com.evrovan.inputmethod.baike")) {
							StatisticsData.getInstance(context).ea += 1;
						} else if (tmpPackageName.equals("com.evrovan.inputmethod.translate")) {
							StatisticsData.getInstance(context).eb += 1;
						} else if (tmpPackageName.equals("com.evrovan.inputmethod.poetry")) {
							StatisticsData.getInstance(context).dZ += 1;
						} else if (tmpPackageName.equals("com.evrovan.inputmethod.screenshot")) {
							StatisticsData.getInstance(context).ec += 1;
						} else if (tmpPackageName.equals("com.evrovan.inputmethod.qrencoder")) {
							StatisticsData.getInstance(context).fe += 1;
						}
					}
				}
			}
		}

	}

	private void onPackageChanged(String packageName) {
	}

	/**
	 * Sets the paused flag and asks for a redraw.
	 */
	public void dimView() {
		paused = true;
		invalidateView();
	}

	public void undimView() {
		paused = false;
		invalidateView();
	}

	/**
	 * Toggles edit mode with a short vibration, but only while the grid holds more than its base
	 * entries.
	 */
	private void toggleEditMode(int index) {
		if (!isGridFull()) {
			vibrate();
			selectedItem = -1;
			editMode = !editMode;
			invalidateView();
		}
	}

	/**
	 * Clicking a type 10 entry turns its new mark off for good.
	 */
	private void disableTypeTenIfMatch(int actionType) {
		if (typeTenEnabled) {
			if (actionType == 10) {
				typeTenEnabled = false;
				SettingManager.getInstance(this.context).setType10NewMarkOn(false);
			}
		}
	}

	/**
	 * Counts the grid as full when the item count equals the base size (plus extraCount when
	 * showExtra is set), or when there are no items.
	 */
	private boolean isGridFull() {
		boolean result = true;

		if (showExtra) {
			if (this.items != null && this.items.size() != baseCount + extraCount) {
				result = false;
			}
		} else {
			if (this.items != null && this.items.size() != baseCount) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Entries with a negative id use skin image 0.
	 */
	private Drawable getHighlightDrawable(PlatformEntry item) {
		Drawable result = null;
		if (item == null) {
			return result;
		}
		if (item.getEntryId() < 0) {
			result = skinResources.getImage(0);
		} else {
			PlatformIcons iconManager = this.skinResources;
			result = iconManager.getImage(item.getEntryId());
		}
		return result;
	}

	private Drawable getItemIcon(PlatformEntry item) {
		Drawable iconDrawable = null;
		if (item != null) {
			// Without a skin id or skin, the icon comes from the entry's cached icon, then from a
			// drawable named after the entry in its package, or from that package's logo.
			if (item.getEntryId() == -1 || skinResources == null) {
				if (item.getIcon() != null) {
					return item.getIcon();
				} else {
					if (item.isVisible()) {
						int resId = getResources().getIdentifier(item.getAltLogoName(), "drawable", item.getPackageName());
						if (resId != 0) {
							iconDrawable = getResources().getDrawable(resId);
						}
					} else if ((item.getSortOrder() == 12) && showExtra && appGroups != null) {
					} else {
						iconDrawable = loadPackageLogo(item);
						if (iconDrawable == null && item.getIcon() != null) {
							iconDrawable = item.getIcon();
						}
					}

				}
			} else {
				// With a skin, the icon comes from the skin by entry id.
				iconDrawable = skinResources.getIcon(item.getEntryId());
			}
			// Any miss falls back to the default app icon, and the result is cached on the entry
			// for the next frame.
			if (iconDrawable == null) {
				iconDrawable = getResources().getDrawable(R.drawable.recommend_app_default_icon);
			}
			item.setIcon(iconDrawable);
		}
		return iconDrawable;
	}

	/**
	 * Only packages whose name contains the fixed prefix are searched for a "logo" drawable; a
	 * missing package yields null.
	 */
	private Drawable loadPackageLogo(PlatformEntry item) {
		Drawable result = null;
		if (item != null && item.getPackageName().contains("com.evrovan.inputmethod")) {
			PackageManager manager = context.getPackageManager();
			try {
				Resources resources = manager.getResourcesForApplication(item.getPackageName());
				int iconRes = resources.getIdentifier("logo", "drawable", item.getPackageName());
				if (iconRes != 0) {
					return resources.getDrawable(iconRes);
				} else {
					return result;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Uses the same skin rule as getItemIcon: a visible entry's label is a string resource named
	 * by its key, and a hidden entry's label is the key itself.
	 */
	private String getItemLabel(PlatformEntry item) {
		String result = null;
		if (item != null) {
			if (item.getEntryId() == -1 || skinResources == null) {
				if (item.isVisible()) {
					int labelId = getResources().getIdentifier(item.getKey(), "string", item.getPackageName());
					if (labelId != 0) {
						result = getResources().getString(labelId);
					}
				} else if (item.getKey() != null) {
					result = item.getKey();
				}
			} else {
				result = skinResources.getLabel(item.getEntryId());
			}
			// When no label is found, a fixed string resource is used.
			if (result == null) {
				result = getResources().getString(2131493895);
			}
		}
		return result;
	}

	/**
	 * Drops the hit rects and resets the visible row range.
	 */
	public void clearRects() {
		if (iconRects != null) {
			iconRects.clear();
			iconRects = null;
		}
		this.firstVisiblePage = 0;
		this.lastVisiblePage = 0;
	}

	/**
	 * Clears pending handler work and drops the entry lists, icon cache and parser state.
	 */
	public void release() {
		if (handler != null) {
			// A null token removes every callback and message; onTouchEvent checks for the null
			// handler afterwards.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (items != null)
			items.clear();
		items = null;
		if (drawOrder != null) {
			drawOrder.clear();
		}
		drawOrder = null;
		if (recommendIconCache != null)
			recommendIconCache.clearCache();
		dataHolder = null;
		saxParser = null;
		clearRects();
		background = null;
		setBackgroundDrawable(null);
	}

	/**
	 * Fetches the vibrator on first use; a repeat index of -1 plays the pattern once. Failures are
	 * ignored.
	 */
	private void vibrate() {
		try {
			if (vibrator == null) {
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(vibratePattern, -1);
		} catch (Exception e) {
		}
	}

}
