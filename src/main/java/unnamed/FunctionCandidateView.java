/*
 * Shows a scrollable strip of function buttons in the candidate bar. It lays out one hit rect per
 * item, draws skin icons with pressed states and notification badges, and turns taps into commit
 * callbacks. setCandidates takes bounds and drawables from a BackgroundSource, resets text size
 * and item counts, and asks for layout. onLayout then computes content size, item width, item
 * rects, scroll range and the visible index range that onDraw walks. onTouchEvent sends a touch to
 * one of three paths: window dragging (armed by onHide), the inherited scroll handling, or
 * onTouchCandidate for taps. refreshSettings turns stored settings into the counts that drawBadges
 * reads, and theme changes reload the button icons through the Observer callback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sohu.inputmethod.platform.PlatformAppInfo;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Touch coordinates for items are in content space, so the tap path shifts events by the current
 * scroll offset before hit testing.
 */
public class FunctionCandidateView extends CandidateBaseView implements Observer {
    /**
     * Vibration pattern for vibrateFeedback: 1 ms off, then 50 ms on. It plays once because the
     * repeat index passed is -1.
     */
    public static final long[] vibratePattern = new long[]{1, 50};

    /**
     * Millisecond window that refreshSettings uses for the candidate tip and emoji settings;
     * 43200000 ms is twelve hours, compared with a strict less-than.
     */
    private static final long expiryWindow = 43200000;
    /**
     * Window for the sync setting check; 129600000 ms is thirty-six hours, compared with
     * less-or-equal unlike the shorter window.
     */
    private static final long extendedExpiryWindow = 129600000;

    private Vibrator vibrator;
    /**
     * Number of items the scroll range covers. init and setFloatMode set it to 2, 3 or 4,
     * depending on float mode and the environment flag.
     */
    private int itemCount;
    private Drawable backgroundDrawable;
    /**
     * Hit rects in content coordinates, where position equals item index. It is null after
     * clearItems, and then indexAt returns -1 and itemCenterX returns 0.
     */
    private Vector<RectF> itemRects;
    private float itemWidth;
    private NewCandidateViewContainer containerView;
    private PlatformIcons skin;
    /** The items' labels, from the skin. */
    private String[] itemTexts;
    /**
     * Three skin icons, filled by loadButtonDrawables; getButtonDrawable returns null for any
     * index of 3 or more.
     */
    private Drawable[] buttonDrawables;
    private int contentHeight;
    private int contentWidth;
    /**
     * Highest item index that gets a rect and may be drawn. init and setFloatMode always set it
     * one below itemCount, so computeItemRects builds itemCount rects.
     */
    private int visibleItemLimit;
    private TextCommitListener candidateListener;
    /**
     * Padding taken from the background source. left and top offset the items, and contentWidth
     * subtracts left and right. onLayout dereferences it, so setCandidates must run first.
     */
    private Rect contentBounds;
    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;
    private double textHeight;
    private int baseTextSize;
    private int textSizePx;
    /**
     * setContentBounds copies this into previousBounds on every draw, so drawItems can tell which
     * way the strip scrolled since the last frame.
     */
    private Rect currentBounds;
    private Rect previousBounds;
    /**
     * Set in setViewHeight from the service's compact mode, and false when no service instance
     * exists; it gates every window-drag step.
     */
    private boolean dragAllowed;
    /**
     * First and last item indices drawn in the last frame, updated as drawItems walks forward or
     * backward with the scroll.
     */
    public int firstVisibleIndex;
    public int lastVisibleIndex;
    private int mode;
    private int leftOffset;
    private boolean hasSetting;
    private boolean hasTimedSetting;
    private boolean hasExpiringSetting;
    private boolean hasAppSetting;
    private boolean lastItemBlocked;
    /**
     * hoverIndex, pressedIndex and selectedIndex use -1 for none; getItemState and getPressedState
     * highlight an item when either hover or selection matches it.
     */
    int hoverIndex;
    int pressedIndex;
    private int selectedIndex;
    private boolean prefixFlag;
    /**
     * Number of active settings counted by refreshSettings; drawBadges draws the first badge only
     * when this is above zero.
     */
    private int activeCount;
    /**
     * Count of the two E and F flags, from 0 to 2; it gates the second badge.
     */
    private int flagCount;
    private boolean hasPendingFlag;
    private boolean hasFlagE;
    private boolean hasFlagF;
    /**
     * Anchor for the second badge, set by computeItemWidth from the fitted icon of item 1.
     */
    private int badgeX;
    private int badgeY;
    private int badgeOffset;
    private int badgeHeight;
    private int candidateCount;
    private int viewHeight;
    /**
     * Icon edge length in pixels, set by setViewHeight; item widths, insets and badge sizes all
     * derive from it.
     */
    private int buttonSize;
    private int buttonPairSize;
    /**
     * When set, the next drawItems call clears it and always updates the container's buttons, even
     * away from the scroll edges.
     */
    private boolean resetPending;
    /**
     * Long-press timer, scheduled 180 ms after a press lands on an item and cancelled through
     * stopLongPress.
     */
    DelayedTask pressHandler;
    /**
     * Minimum raw pointer travel, 2 dp, before onDragMove moves the window; on a density-3 screen
     * this is 6 px.
     */
    private int touchSlop;
    private boolean dragStarted;
    /**
     * Parent and visible screen sizes captured by startDrag; onDragMove clamps the window position
     * with them.
     */
    private int parentWidth;
    private int parentHeight;
    private int screenWidth;
    private int screenHeight;
    private int windowTopOffset;
    /**
     * Raw pointer position of the last applied drag step. The value -1 means startDrag has not yet
     * run for this drag.
     */
    private float dragStartX;
    private float dragStartY;
    /**
     * Touch position inside the view when the drag began, subtracted from the raw position so the
     * window keeps the same grab point.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    /**
     * True while touches drive window dragging instead of scrolling or taps; onHide sets it and
     * resetDrag clears it.
     */
    private boolean dragActive;
    private boolean floatMode;
    /**
     * App groups scanned by refreshSettings. When null, the install scan is skipped and the sync
     * setting counts only from its stored flag.
     */
    private ArrayList<ArrayList<PlatformAppInfo>> appInfoGroups;
    private boolean needsRelayout;
    /**
     * Receives an empty message with what = -1, 180 ms after each release in onTouchCandidate.
     */
    private Handler delayHandler;
    private boolean allowHighlight;
    private boolean pressed;
    private boolean upReceived;
    private boolean released;
    /**
     * Press feedback level: 34 on a press and 255 on release, for items 0 to 5 only.
     */
    private int pressAlpha;
    boolean moved;
    public boolean badgeShown;
    /**
     * expanded changes only when toggleable is set, and a change triggers a redraw.
     */
    private boolean toggleable;
    private boolean expanded;

    public FunctionCandidateView(Context context) {
        super(context);
        this.hasSetting = false;
        this.hasTimedSetting = false;
        this.hasAppSetting = false;
        this.hoverIndex = -1;
        this.pressedIndex = -1;
        this.selectedIndex = -1;
        this.lastItemBlocked = false;
        this.prefixFlag = false;
        this.hasExpiringSetting = false;
        this.activeCount = 0;
        this.flagCount = 0;
        this.hasPendingFlag = false;
        this.hasFlagE = false;
        this.hasFlagF = false;
        this.badgeX = 0;
        this.badgeY = 0;
        this.badgeOffset = 0;
        this.badgeHeight = 0;
        this.baseTextSize = 16;
        this.viewHeight = -1;
        this.firstVisibleIndex = 0;
        this.lastVisibleIndex = 0;
        this.currentBounds = new Rect();
        this.previousBounds = new Rect();
        this.resetPending = false;
        // Both handlers take this view, so they can reach its state from their callbacks.
        this.pressHandler = new DelayedTask(this);
        this.badgeShown = false;
        this.dragActive = false;
        this.dragStarted = false;
        this.moved = false;
        this.floatMode = false;
        this.needsRelayout = false;
        this.allowHighlight = true;
        this.pressAlpha = 0;
        this.upReceived = false;
        this.pressed = false;
        this.released = false;
        this.delayHandler = new ResetHandler(this);
        this.setViewTag("SogouIMEFunctionCandidateView");
        // init runs after every field above is set: it reads baseTextSize and floatMode, and
        // floatMode is false here, so a new view always starts with the non-float counts.
        this.init(context);
    }

    /**
     * drawItems consumes this flag on the next frame.
     */
    public void setResetPending(boolean resetPending) {
        this.resetPending = resetPending;
    }

    @Override
    public void update(Observable observable, Object data) {
        if(observable instanceof ThemeManager) {
            this.loadButtonDrawables(((ThemeManager)observable).getPlatformIcons());
        }
    }

    /**
     * setCandidates also calls this, so each call builds a new paint, refits the text and resets
     * itemCount and visibleItemLimit from the current floatMode.
     */
    private void init(Context context) {
        this.itemRects = new Vector<>();
        // Target text height in pixels: 16 × density × scale. With density 2 and scale 1 this
        // gives 32 px.
        this.textSizePx = ((int)(((float)this.baseTextSize) * context.getResources().getDisplayMetrics().density * PaddingConfig.getScale()));
        this.textPaint = new Paint();
        this.textPaint.setColor(DrawableUtils.adjustColor(this.hostContext.getResources().getColor(android.R.color.white)));
        // The paint starts at size 16, and fitTextSize then steps it until the font metrics height
        // matches textSizePx.
        this.textPaint.setTextSize(((float)this.baseTextSize));
        this.textPaint.setAntiAlias(true);
        this.fitTextSize();
        // Two density-independent pixels, truncated to int.
        this.touchSlop = ((int)(2 * context.getResources().getDisplayMetrics().density));
        // Float mode shows one more item. For example, float mode with the environment flag on
        // gives 4 items at indices 0 to 3.
        if(this.floatMode) {
            this.itemCount = Environment.FLOAT_MODE_ENABLE ? 4 : 3;
            this.visibleItemLimit = Environment.FLOAT_MODE_ENABLE ? 3 : 2;
        }
        else {
            this.itemCount = Environment.FLOAT_MODE_ENABLE ? 3 : 2;
            this.visibleItemLimit = Environment.FLOAT_MODE_ENABLE ? 2 : 1;
        }
    }

    /**
     * Changes the paint size in steps of 1 and measures bottom minus top of the font metrics each
     * time. When the text starts too tall it shrinks until the height is at or below textSizePx.
     * Otherwise it grows until the height reaches the target, then steps back one, leaving the
     * largest tried size whose height was below the target.
     */
    private void fitTextSize() {
        float textSize = this.textPaint.getTextSize();
        this.textHeight = this.measureTextHeight(this.textPaint);
        if(this.textHeight > ((double)this.textSizePx)) {
            while(this.textHeight > ((double)this.textSizePx)) {
                textSize -= 1f;
                this.textPaint.setTextSize(textSize);
                this.textHeight = this.measureTextHeight(this.textPaint);
            }
        }
        else {
            while(this.textHeight < ((double)this.textSizePx)) {
                textSize += 1f;
                this.textPaint.setTextSize(textSize);
                this.textHeight = this.measureTextHeight(this.textPaint);
            }

            // Undoes the last growth step, which made the height reach or pass the target.
            this.textPaint.setTextSize(textSize - 1f);
            this.textHeight = this.measureTextHeight(this.textPaint);
        }
    }

    public void setCandidateListener(TextCommitListener candidateListener) {
        this.candidateListener = candidateListener;
    }

    /**
     * Must be called before layout, because viewHeight starts at -1. On large screens the icon is
     * half the view height; otherwise it is 0.6 × baseWidth. Either value is then scaled, so a 100
     * px height at scale 1 gives a 50 px icon.
     */
    public void setViewHeight(int height) {
        this.viewHeight = height;
        if(Environment.LARGE_SCREEN_MODE_ENABLE) {
            this.buttonSize = ((int)(((double)this.viewHeight) * 0.5));
            this.buttonSize = ((int)(((float)this.buttonSize) * PaddingConfig.getScale()));
        }
        else {
            this.buttonSize = ((int)(((double)PaddingConfig.baseWidth) * 0.6));
            this.buttonSize = ((int)(((float)this.buttonSize) * PaddingConfig.getScale()));
        }

        this.buttonPairSize = this.buttonSize * 2;
        this.dragAllowed = SogouIME.instance == null ? false : SogouIME.instance.isCompactMode();
    }

    /**
     * Counts are chosen as in init. Layout is redone only when they change and contentBounds
     * exists, because onLayout dereferences it.
     */
    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
        int count;
        int limit;
        if(this.floatMode) {
            count = Environment.FLOAT_MODE_ENABLE ? 4 : 3;
            limit = Environment.FLOAT_MODE_ENABLE ? 3 : 2;
        }
        else {
            count = Environment.FLOAT_MODE_ENABLE ? 3 : 2;
            limit = Environment.FLOAT_MODE_ENABLE ? 2 : 1;
        }

        // Skipping unchanged counts avoids relayout and resetting the visible range on repeated
        // calls.
        if(count != this.itemCount || limit != this.visibleItemLimit) {
            this.itemCount = count;
            this.visibleItemLimit = limit;
            if(this.contentBounds != null) {
                this.onLayout(this.layoutLeft, this.layoutTop, this.layoutRight, this.layoutBottom);
            }
        }
    }

    public int getLeftOffset() {
        return this.leftOffset;
    }

    /**
     * Half of the space left above and below the content, with integer division.
     */
    public int getVerticalInset() {
        return (this.viewHeight - this.contentHeight) / 2;
    }

    /**
     * Called from onLayout with viewHeight, so the result is close to (viewHeight − contentHeight)
     * / 2. With viewHeight 101 and contentHeight 80: 181 / 2 = 90, then 101 − 90 = 11.
     */
    private void centerItems(int height) {
        // the sum is halved with integer division before the subtraction
        this.leftOffset = ((int)(((float)height) - (this.viewHeight + this.contentHeight) / 2));
    }

    /**
     * Fetches the skin again when it is missing or released and reloads the icons. Returns null
     * when no skin is available or the index is past the icon array.
     */
    private Drawable getButtonDrawable(int index) {
        if(this.skin == null || this.skin.isReleased()) {
            this.skin = ThemeManager.getInstance(this.hostContext).getPlatformIcons();
            if(this.skin != null) {
                this.loadButtonDrawables(this.skin);
            }
        }

        if(this.buttonDrawables == null && this.skin != null) {
            this.loadButtonDrawables(this.skin);
        }

        if(this.buttonDrawables != null && this.buttonDrawables.length > index) {
            Drawable drawable = this.buttonDrawables[index];
            if(drawable != null) {
                return drawable;
            }
        }

        return null;
    }

    private void loadButtonDrawables(PlatformIcons skin) {
        // Item indices 0, 1 and 2 map to skin icons 4, 1 and 7 in that order.
        this.buttonDrawables = new Drawable[]{skin.getIcon(4), skin.getIcon(1), skin.getIcon(7)};
    }

    /**
     * Returns to the strip's start only when it has scrolled, which avoids a needless scroll call.
     */
    public void reset() {
        this.resetScroll();
        if(this.offsetX != 0) {
            this.scrollToPosition(0, 0);
        }
    }

    /**
     * Recomputes firstVisibleIndex and lastVisibleIndex after layout. When the strip is scrolled
     * and a range already exists, the range is kept as it is.
     */
    private void updateVisibleRange() {
        int index = 0;
        int left = this.contentBounds.left;
        if(this.lastVisibleIndex != 0 && this.offsetX != 0) {
            return;
        }

        this.reset();
        this.firstVisibleIndex = 0;
        // The first item whose left edge reaches contentWidth ends the range. With left 0, width
        // 60, contentWidth 150 and limit 3, the edges are 0, 60, 120 and 180, so lastVisibleIndex
        // becomes 2.
        for(; index <= this.visibleItemLimit; ++index) {
            if(((int)(((float)left) + ((float)index) * this.itemWidth)) >= this.contentWidth) {
                this.lastVisibleIndex = index - 1;
                break;
            }
        }

        // The range is widened to visibleItemLimit in two cases: the scan ran through every item
        // without a break, leaving index equal to itemCount, or it ended with lastVisibleIndex 0.
        if(this.lastVisibleIndex != 0 && index != this.itemCount) {
            return;
        }

        this.lastVisibleIndex = this.visibleItemLimit;
    }

    /**
     * Chooses itemWidth from contentWidth. The widest allowed item is 52 dp, or 68 dp when the
     * configuration orientation is 2 (landscape). The method then raises the width to at least 1.7
     * × buttonSize and anchors the second badge on item 1's icon.
     */
    private void computeItemWidth() {
        int left = this.contentBounds.left;
        int top = (this.viewHeight - this.contentHeight) / 2;
        float baseItemWidth = (this.hostContext.getResources().getConfiguration().orientation == 2) ? 68 : 52;
        float maxWidth = this.hostContext.getResources().getDisplayMetrics().density * baseItemWidth;
        this.itemWidth = ((float)this.contentWidth) / 4f;
        Log.d("Cannadebug::", "mItemWidth = " + this.itemWidth + " maxWidth=" + maxWidth + " mContentWidth=" + this.contentWidth);
        int columns = 5;
        boolean fitted = false;
        // Tries column counts from 5 up to itemCount and takes the first one whose width drops
        // below maxWidth.
        while(columns <= this.itemCount) {
            float width = ((float)this.contentWidth) / ((float)columns);
            if(!(width < maxWidth)) {
                ++columns;
                continue;
            }

            this.itemWidth = width;
            float fit = this.contentWidth / maxWidth;
            // When contentWidth / maxWidth has a fractional part of at most 0.4, one column is
            // dropped so the items become wider.
            if(columns > 4 && fit - (int)fit <= 0.4F) {
                --columns;
                this.itemWidth = ((float)this.contentWidth) / ((float)columns);
            }

            fitted = true;
            break;
        }

        // When no count up to itemCount fits, the items share the width equally.
        if(!fitted) {
            this.itemWidth = ((float)this.contentWidth) / ((float)this.itemCount);
        }

        Log.d("Cannadebug::first change", "mItemWidth = " + this.itemWidth + " maxWidth=" + maxWidth);
        // Floor on item width. A 50 px icon gives a minimum of 85 px.
        if(this.itemWidth < ((float)(((int)(((double)this.buttonSize) * 1.7))))) {
            this.itemWidth = ((float)(((int)(((double)this.buttonSize) * 1.7))));
        }

        Log.d("Cannadebug::second change", "mItemWidth = " + this.itemWidth + " maxWidth=" + maxWidth);
        Drawable drawable = this.getButtonDrawable(1);
        if(this.buttonDrawables != null) {
            for(int i = 0; i < this.buttonDrawables.length; ++i) {
                Log.d("Cannadebug::", " mButtonFG[" + i + "] = " + this.buttonDrawables[i]);
            }
        }

        if(drawable != null) {
            drawable.setState(StateSets.enabledState);
        }

        // Fits item 1's icon into a buttonSize square centered in the second cell. The badge
        // anchor is four fifths across the fitted icon, so a fitted icon from 100 to 150 gives
        // badgeX 140.
        if(drawable != null && !this.skin.isReleased()) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int size = this.buttonSize;
            int insetX = (int)(this.itemWidth - size) / 2;
            int insetY = (this.contentHeight - size) / 2;
            Rect rect = this.drawDrawable(intrinsicWidth, intrinsicHeight,
                    new Rect((int)(left + this.itemWidth * 1f + insetX), top + insetY, (int)(left + this.itemWidth * 1f + insetX + size),
                    size + (top + insetY)));
            this.badgeX = rect.left + (rect.right - rect.left) * 4 / 5;
            this.badgeY = rect.top;
        }
    }

    /**
     * Does nothing for a null source. Order matters here: labels are loaded first, then bounds and
     * background, then init resets the counts, and only then are layout bounds set and layout
     * refreshed.
     */
    public void setCandidates(BackgroundSource source) {
        if(source == null) {
            return;
        }

        this.updateItemStrings();
        this.candidateCount = source.getCandidateCount();
        this.contentBounds = source.getBounds();
        Drawable drawable = source.getDrawable();
        if(drawable != null) {
            drawable.setBounds(0, 0, this.contentWidth, this.contentHeight);
        }

        // When the service's static fuzzyPinyinEnabled flag is set, a transparent ColorDrawable(0)
        // replaces the source background.
        this.setBackgroundDrawable(DrawableUtils.wrap(SogouIME.fuzzyPinyinEnabled ? new ColorDrawable(0) : drawable));
        this.backgroundDrawable = source.getBorderDrawable();
        this.init(this.hostContext);
        // The layout bounds passed are the contentBounds values themselves.
        this.setLayoutBounds(this.contentBounds.left, this.contentBounds.top, this.contentBounds.right, this.contentBounds.bottom);
        this.invalidateView();
        this.refreshLayout();
    }

    /**
     * Sets itemTexts to null when no AppSettings instance exists. When no skin can be had, the
     * previous labels are kept.
     */
    private void updateItemStrings() {
        if(AppSettings.getInstance() == null) {
            this.itemTexts = null;
            return;
        }

        if(this.skin == null || this.skin.isReleased()) {
            this.skin = ThemeManager.getInstance(this.hostContext).getPlatformIcons();
            if(this.skin != null) {
                this.loadButtonDrawables(this.skin);
            }
        }

        if(this.skin == null) {
            return;
        }

        // Six labels; their order in the array, not the label ids, decides which text goes with
        // which item index.
        this.itemTexts = new String[]{this.skin.getLabel(Integer.valueOf(2)), this.skin.getLabel(Integer.valueOf(1)), this.skin.getLabel(Integer.valueOf(4)), this.skin.getLabel(Integer.valueOf(0)), this.skin.getLabel(Integer.valueOf(3)), this.skin.getLabel(Integer.valueOf(5))};

        String[] texts = this.itemTexts;
        int length = texts.length;
        for(int i = 0; i < length; ++i) {
            AppSettings.getInstance().remember(texts[i]);
        }
    }

    /**
     * Returns null for indices past the labels, so a commit for such an item carries null text.
     */
    private String getItemText(int index) {
        return this.itemTexts != null && this.itemTexts.length > index ? this.itemTexts[index] : null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A blocked item at index 6 ignores touches and draws in the empty state; the settings are
     * then recounted.
     */
    public void setLastItemBlocked(boolean lastItemBlocked) {
        this.lastItemBlocked = lastItemBlocked;
        this.refreshSettings();
    }

    /**
     * Rebuilds activeCount from up to four settings, each adding one. A timed setting found past
     * its window is also switched off in SettingManager, so the change persists.
     */
    public void refreshSettings() {
        this.activeCount = 0;
        this.hasExpiringSetting = SettingManager.getInstance(this.hostContext).isCandidateTip();
        if(this.hasExpiringSetting && SettingManager.getInstance(this.hostContext).getUserId() != null) {
            long since = System.currentTimeMillis();
            // The stored user id is parsed as a millisecond timestamp. If parsing fails, since
            // stays at the current time, the difference is about zero, and the tip stays on.
            try {
                since = Long.parseLong(SettingManager.getInstance(this.hostContext).getUserId());
            }
            catch(Exception e) {
            }

            if(System.currentTimeMillis() - since < expiryWindow) {
                this.hasExpiringSetting = true;
            }
            else {
                this.hasExpiringSetting = false;
                SettingManager.getInstance(this.hostContext).setCandidateTip(false);
            }
        }

        if(this.hasExpiringSetting) {
            ++this.activeCount;
        }

        this.hasSetting = SettingManager.getInstance(this.hostContext).isPlatformRecommendOn();
        if(this.hasSetting) {
            ++this.activeCount;
        }

        this.hasTimedSetting = SettingManager.getInstance(this.hostContext).isEmojiOn();
        // A stored check time of 0 means no timestamp exists, so the emoji setting stays on with
        // no expiry.
        if(this.hasTimedSetting && SettingManager.getInstance(this.hostContext).getLastCheckTime() != 0L) {
            long lastCheckTime = SettingManager.getInstance(this.hostContext).getLastCheckTime();
            if(System.currentTimeMillis() - lastCheckTime < expiryWindow) {
                this.hasTimedSetting = true;
            }
            else {
                this.hasTimedSetting = false;
                SettingManager.getInstance(this.hostContext).setEmojiOn(false);
            }
        }

        if(this.hasTimedSetting) {
            ++this.activeCount;
        }

        // E and F go into a separate count that feeds the second badge rather than activeCount.
        this.flagCount = 0;
        this.hasFlagE = SettingManager.getInstance(this.hostContext).isFlagE();
        this.hasFlagF = SettingManager.getInstance(this.hostContext).isFlagF();
        if(this.hasFlagE) {
            ++this.flagCount;
        }

        if(this.hasFlagF) {
            ++this.flagCount;
        }

        this.hasAppSetting = SettingManager.getInstance(this.hostContext).isSyncOn();
        // The scan runs only inside the thirty-six-hour window and only when appInfoGroups exists.
        if(this.appInfoGroups != null && this.hasAppSetting && SettingManager.getInstance(this.hostContext).getTimeK() != 0L) {
            long timeK = SettingManager.getInstance(this.hostContext).getTimeK();
            if(System.currentTimeMillis() - timeK <= extendedExpiryWindow) {
                int groupCount = this.appInfoGroups.size();
                for(int group = 0; group < groupCount; ++group) {
                    ArrayList<PlatformAppInfo> list = this.appInfoGroups.get(group);
                    int size = list.size();
                    for(int item = 0; item < size; ++item) {
                        // an app of the group that is not installed
                        if(this.getAppLabel(list.get(item).packageName) == null) {
                            // Returns right after counting, which skips the count at the end, so
                            // the sync setting adds at most one. If no app lacks a label,
                            // hasAppSetting is still true and is counted below.
                            this.hasAppSetting = true;
                            ++this.activeCount;
                            return;
                        }
                    }
                }
            }
            else {
                this.hasAppSetting = false;
                SettingManager.getInstance(this.hostContext).setSyncOn(false);
            }
        }

        if(this.hasAppSetting) {
            ++this.activeCount;
        }
    }

    /**
     * Receives events already shifted into content coordinates. A touch on the blocked item 6 is
     * consumed with no effect. The method always returns true.
     */
    @Override
    public boolean onTouchCandidate(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int index = this.indexAt(x, y);
        if(this.lastItemBlocked && index == 6) {
            return true;
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.moved = false;
                this.pressed = true;
                this.pressedIndex = index;
                this.upReceived = false;
                this.released = false;
                if(index >= 0) {
                    // The long-press timer starts only when the press lands on an item.
                    this.pressHandler.schedule(180, index);
                }

                if(index >= 0 && index <= 5) {
                    this.pressAlpha = 34;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                this.released = true;
                this.upReceived = true;
                // Commits only when the pointer stayed on, or returned to, the pressed item.
                if(!this.moved && this.pressedIndex >= 0) {
                    this.selectedIndex = this.pressedIndex;
                    if(this.candidateListener != null) {
                        String text = this.getItemText(this.pressedIndex);
                        // Outside float mode, indices of 7 or more shift up by one to match the
                        // icon lookup in drawItem; for example, 7 commits as 8.
                        int commitIndex = !this.floatMode && this.pressedIndex >= 7 ? this.pressedIndex + 1 : this.pressedIndex;
                        this.candidateListener.onCommitTextWithCursor(this.mapIndex(commitIndex), null, this.itemCenterX(this.pressedIndex), ((int)x), ((int)y), text);
                    }
                }

                this.delayHandler.sendEmptyMessageDelayed(-1, 180);
                if(index >= 0 && index <= 5) {
                    this.allowHighlight = true;
                    this.pressAlpha = 255;
                }

                // Clearing both indices removes the pressed highlight on the redraw that follows.
                this.pressedIndex = -1;
                this.hoverIndex = -1;
                this.refresh();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // moved follows the latest move only, so sliding off an item and back before
                // release still commits it.
                if(this.pressedIndex != index) {
                    this.moved = true;
                }
                else {
                    this.moved = false;
                }

                break;
            }
            default:
                break;
        }

        return true;
    }

    /**
     * Runs only when canDrag allows it. Once dragState is set, moves are consumed without further
     * processing. Returns whether a scroll drag is active.
     */
    @Override
    public boolean onScrollTouch(MotionEvent event) {
        if(!this.canDrag()) {
            return false;
        }

        int action = event.getAction();
        if(action == 2 && this.dragState != 0) {
            return true;
        }

        this.dispatchTouch(event);
        float x = event.getX();
        float y = event.getY();
        switch(action) {
            case 0: {
                this.downX = x;
                this.downY = y;
                this.lastX = x;
                this.lastY = y;
                this.dragDeltaX = 0f;
                this.travelX = 0f;
                // A press during a fling catches it (dragState 1), unless the fling has finished
                // or has less than dragThreshold left, in which case it is stopped.
                if(this.flingEnabled) {
                    int remaining = Math.abs(this.scroller.getFinalX() - this.scroller.getCurrX());
                    if(this.scroller.isFinished() || remaining < this.dragThreshold) {
                        this.dragState = 0;
                        this.scroller.abortAnimation();
                        break;
                    }

                    this.dragState = 1;
                }

                break;
            }
            case 1:
            case 3: {
                this.dragState = 0;
                this.endGesture();
                this.finishTouch();
                break;
            }
            case 2: {
                int deltaX = ((int)Math.abs(x - this.downX));
                int deltaY = ((int)Math.abs(y - this.downY));
                // Horizontal travel past the threshold starts scrolling, counts a statistic and
                // closes the keyboard panels and views. downX is moved to the pointer, so the next
                // check measures from here.
                if(deltaX > this.dragThreshold) {
                    this.dragState = 1;
                    this.travelX += Math.abs(this.downX - x);
                    this.downX = x;
                    this.dragDeltaX = 0f;
                    ++StatisticsData.getInstance(this.hostContext).functionCandidateScrollCount;
                    if(SogouIME.instance != null) {
                        SogouIME.instance.destroyKeyboardViews();
                        SogouIME.instance.dismissKeyboardPanel();
                        SogouIME.instance.hideEditView();
                        SogouIME.instance.hideKeyboardSwitchView();
                        SogouIME.instance.closeSettingsPanel();
                    }

                    this.stopLongPress();
                    this.endGesture();
                    break;
                }

                // Vertical travel past the threshold only cancels the long press and ends the
                // gesture; it never starts a scroll.
                if(deltaY > this.dragThreshold) {
                    this.stopLongPress();
                    this.endGesture();
                }

                break;
            }
            default:
                break;
        }

        return this.dragState != 0;
    }

    /**
     * Returns the first rect containing the point, with edges inclusive, so a point on a shared
     * edge goes to the lower index.
     */
    private int indexAt(float x, float y) {
        if(this.itemRects == null) {
            return -1;
        }

        int size = this.itemRects.size();
        for(int i = 0; i < size; ++i) {
            RectF rect = this.itemRects.elementAt(i);
            if(rect.left <= x && rect.right >= x && rect.top <= y && rect.bottom >= y) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Has no bounds check, so the caller must pass a valid index; the tap path passes one from
     * indexAt. A rect from 60 to 120 gives 90.
     */
    private int itemCenterX(int index) {
        if(this.itemRects == null) {
            return 0;
        }

        RectF rect = this.itemRects.elementAt(index);
        float left = rect.left;
        return ((int)((rect.right + left) / 2f));
    }

    /**
     * Returns 0 for a null rect list or an index out of range.
     */
    public int getItemCenterX(int index) {
        if(this.itemRects != null && index >= 0 && index < this.itemRects.size()) {
            RectF rect = this.itemRects.elementAt(index);
            float left = rect.left;
            return ((int)((rect.right + left) / 2f));
        }

        return 0;
    }

    private int mapIndex(int index) {
        return index;
    }

    @Override
    protected void onLayoutBounds(int left, int top, int right, int bottom) {
        super.onLayoutBounds(left, top, right, bottom);
    }

    /**
     * Ignores its arguments and uses viewHeight and the view width. Content size must be set
     * before item width, and item width before the rects and scroll range. For example, width 90 ×
     * 3 items plus padding 10 and 10 gives a range of 290.
     */
    @Override
    protected void onLayout(int left, int top, int right, int bottom) {
        int height = this.viewHeight;
        this.contentHeight = height - this.contentBounds.top - this.contentBounds.bottom;
        this.contentWidth = this.getViewWidth() - this.contentBounds.left - this.contentBounds.right;
        this.computeItemWidth();
        this.computeItemRects();
        this.setScrollRange(((int)(this.itemWidth * (((float)this.itemCount)) + ((float)this.contentBounds.left) + ((float)this.contentBounds.right))), height);
        this.centerItems(height);
        this.updateVisibleRange();
    }

    /**
     * Redraws only when some index was actually set.
     */
    @Override
    public void clearSelection() {
        if(this.pressedIndex != -1 || this.hoverIndex != -1 || this.selectedIndex != -1) {
            this.pressedIndex = -1;
            this.hoverIndex = -1;
            this.selectedIndex = -1;
            this.refresh();
        }
    }

    /**
     * Builds visibleItemLimit + 1 rects. Each rect's left edge is truncated to int, while its
     * width stays fractional.
     */
    public void computeItemRects() {
        if(this.itemRects == null) {
            this.itemRects = new Vector<>();
        }

        this.itemRects.clear();
        float left = ((float)this.contentBounds.left);
        float top = ((float)this.contentBounds.top);
        for(int i = 0; i <= this.visibleItemLimit; ++i) {
            this.itemRects.add(new RectF());
            int itemLeft = ((int)(((float)i) * this.itemWidth + left));
            this.itemRects.elementAt(i).set(((float)itemLeft), top, itemLeft + this.itemWidth, this.contentHeight + top);
        }
    }

    public void refresh() {
        this.invalidateView();
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.drawItems(canvas);
    }

    /**
     * Draws nothing while flingEnabled is false. It records this frame's bounds and compares their
     * left edge with the previous frame's to choose a walk direction, updating the visible range
     * while drawing.
     */
    private void drawItems(Canvas canvas) {
        if(!this.flingEnabled) {
            return;
        }

        this.setContentBounds(this.offsetX, this.offsetY, this.offsetX + this.getViewWidth() - this.padRight - this.padBottom, this.offsetY + this.getViewHeight() - this.padTop - this.padLeft);
        if(this.firstVisibleIndex < 0 || this.firstVisibleIndex > this.visibleItemLimit) {
            this.firstVisibleIndex = 0;
        }

        // Rebuilds the rects when they are fewer than itemCount, as after setFloatMode raises the
        // count.
        if(this.itemRects != null && this.itemRects.size() < this.itemCount) {
            this.itemRects.clear();
            this.computeItemRects();
        }

        int left = this.currentBounds.left;
        int right = this.currentBounds.right;
        int previousLeft = this.previousBounds.left;
        int previousRight = this.previousBounds.right;
        float height = ((float)this.contentHeight);
        float startX = ((float)this.contentBounds.left);
        float top = ((float)((this.viewHeight - this.contentHeight) / 2));
        float width = this.itemWidth;
        // Scrolled forward: walks from firstVisibleIndex, moves first past items whose right edge
        // is at or before left, and stops at the first item starting at or past right.
        if(left > previousLeft) {
            for(int index = this.firstVisibleIndex; index <= this.visibleItemLimit; ++index) {
                float itemX = startX + ((float)index) * width;
                if(((int)(itemX + width)) <= left) {
                    ++this.firstVisibleIndex;
                }
                else {
                    if(index == this.visibleItemLimit) {
                        this.lastVisibleIndex = this.visibleItemLimit;
                    }

                    if(itemX >= (((float)right))) {
                        this.lastVisibleIndex = index - 1;
                        break;
                    }

                    this.drawItem(canvas, index, itemX, top, width, height);
                }
            }
        }
        else if(left < previousLeft) {
            for(int index = this.lastVisibleIndex; index >= 0; --index) {
                float itemX = startX + ((float)index) * width;
                if(itemX >= right) {
                    --this.lastVisibleIndex;
                }
                else {
                    if(((int)(itemX + width)) <= left) {
                        this.firstVisibleIndex = index + 1;
                        break;
                    }

                    if(index == 0) {
                        this.firstVisibleIndex = index;
                    }

                    this.drawItem(canvas, index, itemX, top, width, height);
                }
            }
        }
        else if(left == previousLeft) {
            for(int index = this.firstVisibleIndex; index <= this.lastVisibleIndex; ++index) {
                this.drawItem(canvas, index, startX + ((float)index) * width, top, width, height);
            }
        }

        this.drawBadges(canvas, right);
        int totalHeight = this.getTotalHeight();
        int visibleWidth = this.getViewWidth() - this.padRight - this.padBottom;
        // The container's buttons are updated when resetPending is set, or when either frame
        // touches an edge of the scroll range. The update passes whether getTotalHeight() exceeds
        // the visible width.
        if(this.resetPending) {
            this.resetPending = false;
            if(this.containerView != null) {
                this.containerView.setImeButtonsVisible(false, totalHeight > visibleWidth);
            }
        }
        else if((left <= 0 || previousLeft <= 0 || right >= totalHeight || previousRight >= totalHeight) && this.containerView != null) {
            this.containerView.setImeButtonsVisible(false, totalHeight > visibleWidth);
        }
    }

    /**
     * Draws up to two identical badges, each 0.41 × buttonSize and shifted left of its anchor by a
     * quarter of its size. A 50 px icon gives a 20 px badge spanning anchor − 5 to anchor + 15.
     */
    private void drawBadges(Canvas canvas, int contentBoundsRight) {
        float top = ((float)this.contentBounds.top);
        if(SettingManager.getInstance(this.hostContext).isFlagZ() && this.activeCount > 0) {
            int offsetY = ((int)((top - (((float)this.badgeHeight))) / 2f));
            Drawable badge = this.hostContext.getResources().getDrawable(R.drawable.new_status_icon);
            int size = ((int)(((double)this.buttonSize) * 0.41));
            this.drawDrawable(canvas, badge, new Rect(this.badgeOffset - size / 4, this.badgeHeight + offsetY, this.badgeOffset + size * 3 / 4, offsetY + (size + this.badgeHeight)));
            // badgeShown is cleared at the end, so a statistic is counted for each drawn badge at
            // most once per set of the flag.
            if(this.badgeShown) {
                ++StatisticsData.getInstance(this.hostContext).functionTipBadgeShownCount;
            }
        }

        if(SettingManager.getInstance(this.hostContext).isFlagG() && this.flagCount > 0) {
            int offsetY = ((int)((top - (((float)this.badgeY))) / 2f));
            Drawable badge = this.hostContext.getResources().getDrawable(R.drawable.new_status_icon);
            int size = ((int)(((double)this.buttonSize) * 0.41));
            this.drawDrawable(canvas, badge, new Rect(this.badgeX - size / 4, this.badgeY + offsetY, this.badgeX + size * 3 / 4, offsetY + (size + this.badgeY)));
            if(this.badgeShown) {
                ++StatisticsData.getInstance(this.hostContext).functionFlagBadgeShownCount;
            }
        }

        this.badgeShown = false;
    }

    /**
     * Does nothing past visibleItemLimit, when the icon is missing, or when the skin is released.
     */
    private void drawItem(Canvas canvas, int index, float x, float y, float itemWidth, float itemHeight) {
        if(index > this.visibleItemLimit) {
            return;
        }

        Drawable bg = this.backgroundDrawable;
        Rect rect = new Rect(((int)x), ((int)y), ((int)itemWidth) + ((int)x), ((int)itemHeight) + ((int)y));
        // Outside float mode, indices of 7 or more use the next icon, matching the shift in the
        // commit path.
        Drawable button = this.getButtonDrawable(!this.floatMode && index >= 7 ? index + 1 : index);
        if(button == null || this.skin.isReleased()) {
            return;
        }

        button.setState(this.getItemState(index));
        int size = this.buttonSize;
        // Horizontal inset is a tenth of the spare width, so the icon sits left of center;
        // vertically it is centered. A 90 px item with a 50 px icon gives insetX 4.
        int insetX = (int)(itemWidth - size) / 10;
        int insetY = (int)(itemHeight - size) / 2;
        if(bg != null) {
            int[] pressedState = this.getPressedState(index);
            float cx = ((float)(rect.left + (rect.right - rect.left) / 2));
            float cy = ((float)((rect.bottom - rect.top) / 2 + rect.top));
            // The background's state changes only for a pressed or selected item while a press or
            // release is in progress.
            if(pressedState != StateSets.enabledState && (this.pressed || this.released)) {
                bg.setState(this.getPressedState(index));
                if(this.pressed) {
                    float radius = ((itemWidth > itemHeight)?itemHeight:itemWidth) / 2f / 15f * (((float)(this.pressAlpha / 17))) * (1f - (1f - (((float)this.pressAlpha)) / 255f) * (1f - (((float)this.pressAlpha)) / 255f));
                }

                if(this.released) {
                    float maxRadius = ((itemWidth > itemHeight)?itemHeight:itemWidth) / 2f;
                }

                DrawableUtils.prepare(bg);
            }
        }

        Rect iconRect = new Rect(((int)x) + insetX, ((int)y) + insetY, ((int)(insetX + (size + x))), ((int)(size + y + insetY)));
        this.drawDrawable(canvas, button, iconRect);
    }

    /**
     * Returns null and draws nothing for a null drawable. Otherwise the rect is fitted to the
     * drawable's aspect ratio, used as its bounds, and drawn.
     */
    private Rect drawDrawable(Canvas canvas, Drawable drawable, Rect rect) {
        Rect bounds = null;
        if(drawable != null) {
            bounds = this.drawDrawable(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), rect);
            drawable.setBounds(bounds);
            DrawableUtils.prepare(drawable).draw(canvas);
        }

        return bounds;
    }

    // shrinks the rect in place to the drawable's aspect ratio, keeping it centered
    private Rect drawDrawable(int intrinsicWidth, int intrinsicHeight, Rect rect) {
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        // Compares the aspect ratios with long products, so large sizes cannot overflow int. For a
        // 50×50 rect and a 40×20 drawable, extra = 50 − 25 = 25, top moves down 12 and bottom up
        // 13.
        if((long) intrinsicWidth * height > (long) intrinsicHeight * width) {
            int extra = height - width * intrinsicHeight / intrinsicWidth;
            rect.top += extra / 2;
            rect.bottom -= extra - extra / 2;
        }
        else {
            int extra = width - height * intrinsicWidth / intrinsicHeight;
            rect.left += extra / 2;
            rect.right -= extra - extra / 2;
        }

        int fittedWidth = rect.right - rect.left;
        int fittedHeight = rect.bottom - rect.top;
        return rect;
    }

    private int[] getPressedState(int index) {
        int[] state = StateSets.enabledState;
        return this.selectedIndex == index || this.hoverIndex == index ? StateSets.pressedState : state;
    }

    /**
     * A blocked item 6 always draws in the empty state, even when hovered or selected.
     */
    private int[] getItemState(int index) {
        int[] state = StateSets.enabledState;
        if(this.selectedIndex == index || this.hoverIndex == index) {
            state = StateSets.pressedState;
            Log.d("Cannadebug::", " getCandFgState-----  state = pressed !!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        if(this.lastItemBlocked) {
            if(6 == index) {
                state = StateSets.emptyState;
            }
        }
        else if(this.selectedIndex == index || this.hoverIndex == index) {
            state = StateSets.pressedState;
        }

        return state;
    }

    /**
     * After this, touch lookups miss until computeItemRects builds the rects again.
     */
    public void clearItems() {
        if(this.itemRects != null) {
            this.itemRects.clear();
            this.itemRects = null;
        }

        this.firstVisibleIndex = 0;
        this.lastVisibleIndex = 0;
    }

    /**
     * Drops the container, rects, icons, labels and background; skin and paint are kept.
     */
    @Override
    public void release() {
        this.containerView = null;
        this.clearItems();
        this.backgroundDrawable = null;
        this.buttonDrawables = null;
        this.itemTexts = null;
        this.setBackgroundDrawable((Drawable) null);
    }

    /**
     * Clears selection and hover without a redraw.
     */
    public void cancelPress(int index) {
        this.stopLongPress();
        this.selectedIndex = -1;
        this.hoverIndex = -1;
    }

    public void cancelHover() {
        this.stopLongPress();
        this.hoverIndex = -1;
    }

    /**
     * Selects index 1, the second rect, and clears hover.
     */
    public void selectFirstCandidate() {
        this.stopLongPress();
        this.hoverIndex = -1;
        this.selectedIndex = 1;
    }

    /**
     * Also keeps the metrics in fontMetrics for later use.
     */
    private double measureTextHeight(Paint paint) {
        this.fontMetrics = paint.getFontMetricsInt();
        return ((double)((this.fontMetrics.bottom - this.fontMetrics.top)));
    }

    /**
     * drawItems calls this once per frame, so previousBounds always holds the last frame's bounds.
     */
    public void setContentBounds(int left, int top, int right, int bottom) {
        this.previousBounds.set(this.currentBounds);
        this.currentBounds.set(left, top, right, bottom);
    }

    /** Whether the strip follows the input method's expanded state. */
    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
    }

    /** An active strip takes touches. */
    public void setActive(boolean active) {
        this.setTouchEnabled(active);
        this.refresh();
    }

    public void updateExpandState(boolean expanded) {
        if(this.toggleable && this.expanded != expanded) {
            this.expanded = expanded;
            this.refresh();
        }
    }

    public void setContainerView(NewCandidateViewContainer containerView) {
        this.containerView = containerView;
    }

    /**
     * Clears the selection so only the hovered item is highlighted, then redraws.
     */
    public void setHoverIndex(int hoverIndex) {
        this.hoverIndex = hoverIndex;
        this.selectedIndex = -1;
        this.refresh();
    }

    public void stopLongPress() {
        this.pressHandler.cancel();
    }

    /**
     * Returns null when the package cannot be looked up; refreshSettings uses this to tell that an
     * app is not installed.
     */
    private String getAppLabel(String packageName) {
        PackageManager pm = this.hostContext.getPackageManager();
        String label = null;
        try {
            label = pm.getPackageInfo(packageName, 1).applicationInfo.loadLabel(pm).toString();
        }
        catch(Exception e) {
        }

        return label;
    }

    /**
     * Returns false without moving while dragging is off, or when the pointer moved less than
     * touchSlop on both axes. Otherwise it places the window at the raw pointer minus the grab
     * offset and the window's top offset, clamped to the screen.
     */
    private boolean onDragMove(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        if(!this.dragAllowed) {
            return false;
        }

        if(Math.abs(rawX - this.dragStartX) < (((float)this.touchSlop)) && Math.abs(rawY - this.dragStartY) < (((float)this.touchSlop))) {
            return false;
        }

        this.dragActive = true;
        float newX = rawX - this.dragOffsetX;
        float newY = rawY - this.dragOffsetY - (((float)this.windowTopOffset));
        // Clamps to the screen. With screenWidth 1080 and parentWidth 1000, an x of 120 becomes
        // 80.
        if(newX <= 0f) {
            newX = 0f;
        }
        else if(((float)this.parentWidth) + newX >= (((float)this.screenWidth))) {
            newX = (float)(this.screenWidth - this.parentWidth);
        }

        if(newY <= 0f) {
            newY = 0f;
        }
        else if(((float)this.parentHeight) + newY > (((float)this.screenHeight))) {
            newY = (float)(this.screenHeight - this.parentHeight);
        }

        this.clearSelection();
        SogouIME.instance.postUpdateMessage(((int)newX), ((int)newY));
        // Counts a drag statistic on the first move after startDrag.
        if(this.dragStarted) {
            this.dragStarted = false;
            StatisticsData.getInstance(this.hostContext).candidateDragCount += 1L;
        }

        // The next slop check measures from this applied position.
        this.dragStartX = rawX;
        this.dragStartY = rawY;
        return true;
    }

    private boolean onDragEnd() {
        boolean handled = false;
        if(this.dragAllowed) {
            SogouIME.instance.refreshInputView();
            if(SogouIME.instance != null) {
                SogouIME.instance.destroyKeyboardViews();
                SogouIME.instance.dismissKeyboardPanel();
                SogouIME.instance.hideEditView();
                SogouIME.instance.hideKeyboardSwitchView();
                SogouIME.instance.closeSettingsPanel();
            }

            handled = true;
        }

        return handled;
    }

    /**
     * Works only while the container and its parent are shown. It records the grab point, the
     * parent's size and the visible frame, and returns whether dragging may begin.
     */
    private boolean startDrag(MotionEvent event) {
        if(this.containerView != null && this.containerView.isShown() && this.containerView.getParent() != null
                && ((ViewGroup)this.containerView.getParent()).isShown()) {
            this.cancelPress(-1);
            this.clearSelection();
            this.dragStartX = event.getRawX();
            this.dragStartY = event.getRawY();
            this.dragOffsetX = event.getX();
            this.dragOffsetY = event.getY();
            this.dragStarted = true;
            this.parentWidth = ((ViewGroup)this.containerView.getParent()).getWidth();
            this.parentHeight = ((ViewGroup)this.containerView.getParent()).getHeight();
            Rect frame = new Rect();
            this.containerView.getWindowVisibleDisplayFrame(frame);
            this.screenWidth = frame.width();
            this.screenHeight = frame.height();
            if(SogouIME.instance != null) {
                // Offset between the visible frame's top and the window content's top, subtracted
                // from raw y in onDragMove.
                this.windowTopOffset = frame.top - SogouIME.instance.getWindow().findViewById(android.R.id.content).getTop();
            }
            else {
                this.windowTopOffset = frame.top;
            }

            return true;
        }

        return false;
    }

    /**
     * The -1 values make the next move in drag mode run startDrag first.
     */
    private void resetDrag() {
        if(this.dragAllowed) {
            this.dragActive = false;
            this.dragStarted = false;
            this.dragStartX = -1f;
            this.dragStartY = -1f;
            this.dragOffsetX = -1f;
            this.dragOffsetY = -1f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // Masks off the pointer-index bits, so moves of additional pointers also count as moves.
        int action = event.getAction() & 255;
        // A press starts a new gesture: drag state is reset and the press position is stored in
        // view coordinates for the threshold checks below.
        if(action == 0) {
            this.gestureActive = false;
            this.resetDrag();
            this.touchActive = true;
            this.updateHostState(this.hostView, this.isResizing);
            this.dragStartX = event.getX();
            this.dragStartY = event.getY();
        }

        // After onHide arms dragging, the first move runs startDrag and later moves place the
        // window. In drag mode, release or cancel finishes the drag, and non-move events return
        // false.
        if(this.dragActive) {
            if(action == 2) {
                if(this.dragStartX == -1f) {
                    this.dragActive = this.startDrag(event);
                    return handled;
                }

                this.onDragMove(event);
                return handled;
            }

            if(action == 3 || action == 1) {
                this.onDragEnd();
            }

            handled = false;
        }
        else {
            // Any move beyond dragThreshold from the press closes the keyboard panels and ends the
            // gesture; this repeats for every such move.
            if(event.getAction() == MotionEvent.ACTION_MOVE) {
                int deltaX = ((int)Math.abs(event.getX() - this.dragStartX));
                int deltaY = ((int)Math.abs(event.getY() - this.dragStartY));
                if(deltaX > this.dragThreshold || deltaY > this.dragThreshold) {
                    if(SogouIME.instance != null) {
                        SogouIME.instance.destroyKeyboardViews();
                        SogouIME.instance.dismissKeyboardPanel();
                        SogouIME.instance.hideEditView();
                        SogouIME.instance.hideKeyboardSwitchView();
                        SogouIME.instance.closeSettingsPanel();
                    }

                    this.endGesture();
                }
            }

            // A running scroll gesture keeps going to handleScroll; otherwise canStartDrag may
            // begin one.
            if(this.gestureActive) {
                handled = this.handleScroll(event);
            }
            else if(this.canStartDrag(event)) {
                this.gestureActive = true;
                handled = this.handleScroll(event);
                this.onDragBegin();
            }
            else {
                // Taps reach the items only while isPreviewShown is set; otherwise the event is
                // consumed unhandled.
                if(!this.isPreviewShown) {
                    return handled;
                }

                // A copy shifted by the scroll offset, so item hit tests use content coordinates;
                // it is recycled after use.
                MotionEvent offsetEvent = MotionEvent.obtain(event);
                offsetEvent.offsetLocation(((float)this.offsetX), ((float)this.offsetY));
                handled = this.onTouchCandidate(offsetEvent);
                offsetEvent.recycle();
            }
        }

        // Release, cancel or hover move (action 7) ends the gesture and the drag state.
        if(action == 3 || action == 1 || action == 7) {
            this.gestureActive = false;
            this.resetDrag();
            this.endGesture();
        }

        return handled;
    }

    /**
     * Gives vibration feedback, and when dragging is allowed, switches touches to drag mode with
     * -1 starts so the next move calls startDrag.
     */
    @Override
    public void onHide() {
        this.vibrateFeedback();
        if(this.dragAllowed) {
            this.dragActive = true;
            this.dragStartX = -1f;
            this.dragStartY = -1f;
        }

        super.onHide();
    }

    /**
     * Fetches the vibrator on first use. Any exception, such as a SecurityException, is swallowed
     * so feedback never interrupts input.
     */
    private void vibrateFeedback() {
        try {
            if(this.vibrator == null) {
                this.vibrator = ((Vibrator)this.hostContext.getSystemService("vibrator"));
            }

            this.vibrator.vibrate(FunctionCandidateView.vibratePattern, -1);
        }
        catch(Exception e) {
        }
    }
}
