/*
 * Draws the keyboard's settings entrances as a grid of icon-and-label cells and turns a tap on a
 * cell into a setting change, a toast or a popup. init loads the theme (padding, text paint), then
 * dp metrics, then the id-keyed item map; onMeasure sizes the grid from that map, and onDraw
 * assigns each item its bounds before painting it. Touches resolve to an item id through those
 * bounds and end with an animated highlight driven by the handler. handleItemClick then dispatches
 * by id to toggles or to showPopup, which shows a full-screen background popup under the settings
 * popup. Helper classes reach private state only through the static accessors.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import unnamed.BackgroundSource;
import unnamed.DrawableUtils;
import unnamed.InvalidateRunnable;
import unnamed.MenuPopup;
import unnamed.RectUtils;
import unnamed.SafePopupWindow;
import unnamed.SettingsCloseClickListener;
import unnamed.SettingsDismissListener;
import unnamed.SettingsImageHolder;
import unnamed.SettingsItem;
import unnamed.SettingsMessageHandler;
import unnamed.SettingsPopupClickListener;
import unnamed.SettingsPopupDismissListener;
import unnamed.SettingsTouchListener;
import unnamed.StateSets;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.UserThemeManager;
import unnamed.WallpaperBgCache;

/**
 * A View that has no children: every entry is a SettingsItem painted onto its canvas, and
 * hit-testing uses the Rect stored on each item during drawing.
 */
public class SettingsEntranceContainer 
extends View 
{
    
    /**
     * Used for resources, default shared preferences, toasts and the vibrator service.
     */
    private Context context;

    /**
     * Receives the diagnostic strings built during layout and drawing; its body is empty, so
     * nothing is printed.
     */
    static void logDebug(String s) {
    }

    /**
     * Replaced in init by the display density; every dp constant below is multiplied by it.
     */
    private float density = 1.0F;

    /**
     * Left, top, right and bottom padding as fractions, turned into pixels by
     * RectUtils.toPixelRect in initTheme. The large set is used in large-screen mode or in
     * landscape (orientation value 2).
     */
    private static final RectF smallScreenPadding = new RectF(0.027F, 0.046F, 0.027F, 0.0F);
    private static final RectF largeScreenPadding = new RectF(0.063F, 0.044F, 0.063F, 0.0F);

    /**
     * Starts at 68dp; with itemTopMargin and rowSpacing it gives the row pitch in both drawItems
     * and onMeasure.
     */
    private int itemHeight;
    /**
     * Starts at 75dp; updateItemWidth can widen it to the widest label, and it never shrinks.
     */
    private int itemWidth;

    /**
     * Items per row. It stays -1 until calculatePages runs in onMeasure, and drawItems divides by
     * it, so measuring must come before drawing.
     */
    private int rowItemCount = -1;
    private int rowCount;
    private int itemCount;
    private int contentWidth;
    private int contentHeight;
    /**
     * Both content origins are copied from padding in initViewData. contentLeft is the x start of
     * every row.
     */
    private int contentTop;
    private int contentLeft;
    private int iconSize;
    private int textTopMargin;
    private int textBottomMargin;
    /**
     * Both are dp values at first, but calculatePages replaces them with an even share of the
     * row's leftover width.
     */
    private int itemLeftMargin;
    private int itemRightMargin;
    private int itemTopMargin;
    private int itemSpacing;
    private int rowSpacing;

    private int width;
    /**
     * A height of -1 means the layout has never been computed, which makes the first non-zero
     * onMeasure lay out the grid.
     */
    private int height = -1;
    /**
     * Key (1001 to 1010) of the item under the finger, or -1. drawItem and drawHighlight compare
     * it with item ids.
     */
    private int pressedKey = -1;

    /**
     * Maps an entry id to its item. A SparseArray keeps keys ascending, so index order, grid order
     * and id order are the same.
     */
    private SparseArray<SettingsItem> items;

    /**
     * inputType and inputMode are read only by entry 1001, to decide whether the resize window may
     * open.
     */
    private int inputType;
    private int inputMode;
    /**
     * Pixel padding built in initTheme. initViewData reads it, so initTheme has to run first.
     */
    private Rect padding;

    /**
     * Cleared at the start of handleItemClick and set by handlers that changed something. Outside
     * classes read it through isSettingChanged.
     */
    private boolean settingChanged = false;

    private SogouIME ime;

    /**
     * The theme's press icon, drawn as a growing square over the clicked item.
     */
    private Drawable highlightDrawable;

    /**
     * Posted to the handler every 10 ms while the highlight grows, so the item is redrawn at the
     * next step.
     */
    private InvalidateRunnable pressAnimation;

    /**
     * Set on ACTION_UP over the same item that got ACTION_DOWN, and cleared on the next
     * ACTION_DOWN. drawHighlight animates only while it is true.
     */
    private boolean clickPending = false;

    private Paint textPaint;
    private float textSize;
    private int textColor;
    private int dimTextColor;
    private double textHeight;
    /**
     * Static, so it is shared by all instances; loadSettings clears it.
     */
    public static boolean needInit = true;
    private int themeId;
    
    private boolean popupVisible = false;
    private boolean menuVisible = false;
    
    /**
     * Receives message 1 (sent 1000 ms after a press, with the item id in arg1) and message 2
     * (sent when the highlight has finished growing, with the pressed id). destroy nulls it.
     */
    Handler handler = new SettingsMessageHandler(this);
    /**
     * Attached to the transparent touch view of the background popup.
     */
    private View.OnTouchListener touchListener = new SettingsTouchListener(this);
    private boolean hintShown = false;
    
    private boolean option1Enabled = false;
    private boolean option2Enabled = false;
    /**
     * Vibrator pattern: wait 1 ms, then vibrate 20 ms. vibrate passes repeat -1, so it plays once.
     */
    private static final long[] vibratePattern = { 1, 20 };
    private boolean option3Enabled = false;

    private int frameCount = 0;
    private int lastFrame = 0;

    private boolean layoutDirty = false;
    private boolean backgroundOn = false;
    private boolean touchDismissed = false;
    
    /**
     * Full-display popup shown under the settings popup and the menu. It is created lazily by
     * showBackground and reused after that.
     */
    private PopupWindow backgroundPopup;

    private PopupWindow settingsPopup;
    private boolean largeScreenModeFlag = false;
    /**
     * Makes the slide-input hint toast appear at most once for this instance.
     */
    private boolean toastShown = false;
    private SettingsPopupView settingsView;

    /**
     * Exponent of the highlight growth, 1.4 raised to this step. It is changed from outside
     * through incrementAnimationStep and setAnimationStep.
     */
    private int animationStep = 0;

    /**
     * Image holder from ThemeManager, set only when the theme has a background source.
     * drawHighlight uses its press icon.
     */
    private SettingsImageHolder resourceProvider;
    
    private View touchView;

    /**
     * bgOptionOn and bnOptionOn cache the SettingManager flags that set the selected state of
     * items 1008 and 1009.
     */
    private boolean bgOptionOn = false;
    private boolean bnOptionOn = false;

    private MenuPopup menuPopup;

    /**
     * Fetched on first use by vibrate.
     */
    private Vibrator vibrator;
    
    /**
     * Copied from Environment in init. When set, entries 1001 and 1008 are left out of the map.
     */
    private boolean largeScreenMode = false;
    
    /**
     * 80dp, used only in portrait to lift the menu further above the candidate container.
     */
    private int bottomOffset;

    /**
     * Set to true when handleItemClick handles a known id. It stays true until clearKeyHandled is
     * called.
     */
    private boolean keyHandled = false;

    private int pendingKey = -1;

    /**
     * Post-increment: the step before the increment is returned. This accessor and the ones below
     * let helper classes such as the handler and the listeners read and write private state.
     */
    public static int incrementAnimationStep(SettingsEntranceContainer container) {
        return container.animationStep++;
    }

    /**
     * Returns the stored value, so a caller can use the assignment as an expression; the other
     * setters below do the same.
     */
    public static int setPressedKey(SettingsEntranceContainer container, int key) {
        container.pressedKey = key;
        return key;
    }

    public static Context getContextOf(SettingsEntranceContainer container) {
        return container.context;
    }

    public static PopupWindow getBackgroundPopup(SettingsEntranceContainer container) {
        return container.backgroundPopup;
    }

    public static SettingsImageHolder getResourceProvider(SettingsEntranceContainer container) {
        return container.resourceProvider;
    }

    public static MenuPopup getMenuPopup(SettingsEntranceContainer container) {
        return container.menuPopup;
    }

    public static SogouIME getIme(SettingsEntranceContainer container) {
        return container.ime;
    }

    /**
     * The key code is passed through, but resetPressedKey does not use it.
     */
    public static void resetPressedKeyOf(SettingsEntranceContainer container, int keyCode) {
        container.resetPressedKey(keyCode);
    }

    public static boolean isSettingChanged(SettingsEntranceContainer container) {
        return container.settingChanged;
    }

    public static boolean handleItemClickOf(SettingsEntranceContainer container, int id) {
        return container.handleItemClick(id);
    }

    public static boolean setSettingChanged(SettingsEntranceContainer container, boolean changed) {
        container.settingChanged = changed;
        return changed;
    }

    public static int setAnimationStep(SettingsEntranceContainer container, int step) {
        container.animationStep = step;
        return step;
    }

    public static PopupWindow getSettingsPopup(SettingsEntranceContainer container) {
        return container.settingsPopup;
    }

    public static void createSettingsPopupOf(SettingsEntranceContainer container, int category) {
        container.createSettingsPopup(category);
    }

    public static boolean isTouchDismissed(SettingsEntranceContainer container) {
        return container.touchDismissed;
    }

    public static boolean setClickPending(SettingsEntranceContainer container, boolean pending) {
        container.clickPending = pending;
        return pending;
    }

    public static boolean setTouchDismissed(SettingsEntranceContainer container, boolean dismissed) {
        container.touchDismissed = dismissed;
        return dismissed;
    }

    /**
     * Gives haptic feedback, clears the press and redraws the whole view, so no item keeps its
     * pressed look.
     */
    private void resetPressedKey(int keyCode) {
        vibrate();
        pressedKey = -1;
        invalidate();
    }

    /**
     * Looks the service up by the "vibrator" name the first time, then plays vibratePattern once.
     */
    private void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator)context.getSystemService("vibrator");
        }
        vibrator.vibrate(vibratePattern, -1);
    }

    /**
     * Every constructor stores the context and then runs the same init.
     */
    public SettingsEntranceContainer(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SettingsEntranceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SettingsEntranceContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The order matters. density must be set before textSize (14dp, so 28px at density 2).
     * initTheme builds padding and textPaint, which initViewData and updateItemWidth need.
     * loadSettings creates the item map last.
     */
    public void init() {
        density = context.getResources().getDisplayMetrics().density;
        textSize = 14F * density;

        largeScreenMode = Environment.LARGE_SCREEN_MODE_ENABLE;
        // The theme id passed to ThemeManager.getBackgroundSource in initTheme.
        themeId = 19;
        initTheme();

        initViewData();

        loadSettings();
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setInputMode(int mode) {
        this.inputMode = mode; 
    }
    
    /**
     * Turns the dp constants into pixels and clears any press. At density 2 this gives a 150x136
     * item, a 72px icon, 10px side margins, 6px spacing and a 30px text bottom margin.
     * calculatePages later replaces the side margins.
     */
    public void initViewData() {
        contentLeft = padding.left;
        contentTop = padding.top;
        pressedKey = -1;
        textTopMargin = 0;
        textBottomMargin = (int)(density * 15F);
        itemTopMargin = (int)(density * 0F);
        rowSpacing = (int)(density * 0F);
        itemSpacing = (int)(density * 3F);
        itemLeftMargin = (int)(density * 5F);
        itemRightMargin = itemLeftMargin;
        iconSize = (int)(density * 36F);
        itemHeight = (int)(density * 68F);
        itemWidth = (int)(density * 75F);
        logDebug((new StringBuilder()).append("=========[initViewData]==== mDensity ").append(density).append(" mWidth=").
            append(width).append(" mHeight=").append(height).append(" mContentHeight=").append(contentHeight).append(" mContentWidth=").
            append(contentWidth).append(" mPadding=").append(padding.toString()).append(" mItemViewWidth=").append(itemWidth).append(" mtexthight=").
            append(textHeight).append(" mtexttopmargin=").append(textTopMargin).append(" mtextbottommargin=").
            append(textBottomMargin).toString());
    }

    /**
     * Rebuilds the whole item map from stored preferences and SettingManager flags, so each toggle
     * item's selected state follows what is saved. It runs at init and again on every ACTION_UP,
     * and new items have no bounds until the next draw.
     */
    private void loadSettings() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        option1Enabled = pref.getBoolean(context.getString(R.string.setting_migrated_toggle_key), false);
        option2Enabled = pref.getBoolean(context.getString(R.string.setting_shortcut_toggle_key), false);
        option3Enabled = pref.getBoolean(context.getString(R.string.setting_slide_input_key), false);
        bgOptionOn = SettingManager.getInstance(context).isLxEnabled();        
        bnOptionOn = SettingManager.getInstance(context).isBnOptionEnabled();
        

        items = new SparseArray<SettingsItem>();
        // The number given to each SettingsItem is also used by the toggle methods to build a
        // throwaway item whose label appears in their toasts. Item 5 and toggleOption1 both use 8,
        // for example.
        SettingsItem item1 = new SettingsItem(this, 5);
        SettingsItem item2 = new SettingsItem(this, 6);
        SettingsItem item3 = new SettingsItem(this, 7);
        SettingsItem item4 = new SettingsItem(this, 4);
        SettingsItem item5 = new SettingsItem(this, 8);
        item5.setSelected(option1Enabled);
        
        SettingsItem item6 = new SettingsItem(this, 9);
        item6.setSelected(option2Enabled);
        
        SettingsItem item7 = new SettingsItem(this, 10);
        item7.setSelected(option3Enabled);
        SettingsItem item10 = new SettingsItem(this, 12);

        // In large-screen mode 1001 is missing, so the item count, the rows and every later index
        // shift by one.
        if (!largeScreenMode) {
            items.put(1001, item1);
        }
        items.put(1002, item2);
        items.put(1003, item3);
        items.put(1004, item4);
        
        items.put(1005, item5);
        items.put(1006, item6);
        items.put(1007, item7);
        // 1008 is added only outside large-screen mode and only when isIdentityMatch holds. 1009
        // depends only on isIdentityWithFlag.
        if (!largeScreenMode && SettingManager.getInstance(context).isIdentityMatch()) {
          SettingsItem item8 = new SettingsItem(this, 11);
          item8.setSelected(bgOptionOn);
          items.put(1008, item8);
        }
        if (SettingManager.getInstance(context).isIdentityWithFlag()) {
          SettingsItem item9 = new SettingsItem(this, 19);
          item9.setSelected(bnOptionOn);
          items.put(1009, item9);
        }
        // Added last, and with the highest key it is always the last cell of the grid.
        items.put(1010, item10);
        
        needInit = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawItems(canvas);
    }

    /**
     * The first pass gives each item a fresh Rect at its grid position, and the second pass
     * paints. Despite its name, currentYPos holds an x coordinate. With contentLeft 20, left and
     * right margins 10 and width 150, the cells start at x 30, 200, 370, and so on.
     */
    private void drawItems(Canvas canvas) {
        int currentYPos = contentLeft;                                
        for (int i = 0; i < items.size(); i++) {
            // Starts each new row back at contentLeft. The i >= rowItemCount test only skips index
            // 0, which already starts there.
            if (i % rowItemCount == 0 && i >= rowItemCount) {
                currentYPos = contentLeft;                
            }
            int xStart = currentYPos + itemLeftMargin;             
            int xEnd = xStart + itemWidth;       
            // The row index i / rowItemCount times the row pitch. With pitch 136 and zero margins,
            // row 2 starts at contentTop + 272.
            int yStart = contentTop + (itemHeight + itemTopMargin + rowSpacing) * (i / rowItemCount) + itemTopMargin;
            int yEnd = yStart + itemHeight;

            items.valueAt(i).bounds = new Rect(xStart, yStart, xEnd, yEnd);
            currentYPos = xStart + (itemWidth + itemRightMargin);        
        }

        // Painted in id order, and each item's highlight is drawn right after it, so a growing
        // highlight can be covered by the items painted after it.
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            drawItem(canvas, id);
            drawHighlight(canvas, id);
        }
    }

    /**
     * The item's pressedIcon is wrapped by DrawableUtils.getStateDrawable and fills the whole
     * cell, taking the selected state set while this item is pressed. normalIcon is drawn in an
     * iconSize square centred at the top of the cell and shows selected when the item's option is
     * on.
     */
    private void drawItem(Canvas canvas, int id) {
        SettingsItem item = items.get(id);
        Rect bounds = item.bounds;

        // Left edge of the centred icon: bounds 200 to 350 with a 72px icon give 200 + (150 - 72)
        // / 2 = 239.
        int centerH = bounds.left + (bounds.right - bounds.left - iconSize) / 2;
        int y = bounds.top;
        Rect iconBounds = new Rect(centerH, y, centerH + iconSize, y
                + iconSize);

        Drawable pressedDrawable = item.normalIcon;              

        Drawable pressToEnter = item.pressedIcon;              

        if (pressToEnter != null) {
            Drawable pressToEnter2 = DrawableUtils.getStateDrawable(pressToEnter);

            if (pressToEnter2 != null) {
                if (pressedKey == id) {
                    drawIcon(canvas, pressToEnter2, getStateColors(1), bounds);
                } else {
                    drawIcon(canvas, pressToEnter2, getStateColors(0), bounds);
                }
            }
        }

        if (pressedDrawable != null) {
            if (item.selected) {
                drawIcon(canvas, pressedDrawable, getStateColors(1), iconBounds);
            } else {
                drawIcon(canvas, pressedDrawable, getStateColors(0), iconBounds);
            }
        }

        // The label is centred horizontally, with its baseline textBottomMargin above the cell
        // bottom. A bottom of 300 with a 30px margin puts the baseline at 270.
        int xTextLen = (int) textPaint.measureText(item.label);
        int xTextPos = bounds.left + (bounds.right - bounds.left - xTextLen) / 2;
        int yTextPos = bounds.bottom - textBottomMargin;

        logDebug((new StringBuilder())
                .append("==============drawitemview=========")
                .append(" textlabel:").append(item.label)
                .append(",itemrect:").append(bounds)
                .append(",iconrect:").append(iconBounds)
                .append(",textxpos:").append(xTextPos)
                .append(",textypos:").append(yTextPos)
                .append(",mtextheight:").append(textHeight)
                .append(",mtextsize:").append(textSize).toString());

        // Selected (switched-on) items draw their label in dimTextColor, the others in textColor,
        // both passed through DrawableUtils.resolveColor.
        int textColorRes = item.selected ? DrawableUtils.resolveColor(dimTextColor)
                : DrawableUtils.resolveColor(textColor);

        textPaint.setColor(textColorRes);
        canvas.drawText(item.label, xTextPos, yTextPos, textPaint);
    }

    /**
     * Returns a drawable state set rather than colours: 1 gives selected, 2 gives pressed, and 0
     * or any other value gives enabled.
     */
    private int[] getStateColors(int state) {
        int[] states;
        states = StateSets.enabledState;
        if (1 == state)
            states = StateSets.selectedState;
        else if (2 == state)
            states = StateSets.pressedState;
        return states;
    }

    /**
     * The state is set before the bounds. The drawable actually drawn is the one returned by
     * DrawableUtils.tintDrawable. A null drawable is skipped.
     */
    private void drawIcon(Canvas canvas, Drawable drawable, int[] states,
            Rect iconTargetRegion) {
            if (drawable != null) {
                drawable.setState(states);
                drawable.setBounds(iconTargetRegion);
                DrawableUtils.tintDrawable(drawable).draw(canvas);
            }
    }

    /**
     * Runs only for the clicked item. The half-size starts at one sixth of the shorter side and
     * keeps growing while it is under half the cell's diagonal. For a 150x136 cell it is 22, and
     * the diagonal half is about 101.2. Because of the int cast the sizes run 22, 30, 43, 60, 84,
     * so steps 0 to 4 draw and post a redraw. At step 5 (118) it sends message 2 instead.
     */
    private void drawHighlight(Canvas canvas, int id) {
        SettingsItem item = items.get(id);
        Rect bounds = item.bounds;

        if (canvas != null && clickPending && pressedKey == id) {
            int centerH = bounds.left + (bounds.right - bounds.left) / 2;
            int centerV = bounds.top + (bounds.bottom - bounds.top) / 2;
            int iconSize = (bounds.bottom - bounds.top < bounds.right
                    - bounds.left ? (bounds.bottom - bounds.top) / 6
                    : (bounds.right - bounds.left) / 6);

            // the highlight grows by 40% on every animation step
            iconSize *= Math.pow(1.4D, animationStep);

            if (resourceProvider != null
                    && resourceProvider.getPressIcon() != null
                    && iconSize < 0.5D
                            * Math.sqrt(Math.pow(bounds.right - bounds.left,
                                    2D)
                                    + Math.pow(bounds.bottom - bounds.top, 2D))
                            * 1.0D) {
                // Clears the previous frame's runnable before posting a new one, so one redraw is
                // pending per frame.
                cancelHighlight();

                pressAnimation = new InvalidateRunnable(this, bounds);

                highlightDrawable = resourceProvider.getPressIcon();
                highlightDrawable.setBounds(centerH - iconSize,
                        centerV - iconSize, centerH + iconSize, centerV
                                + iconSize);
                highlightDrawable.draw(canvas);

                if (pressAnimation != null && handler != null) {
                    handler.postDelayed(pressAnimation, 10L);
                }
            } else {
                // Also reached when there is no press icon. The highlight is collapsed and the
                // handler gets message 2 with the clicked id in arg1.
                cancelHighlight();

                Message message = handler.obtainMessage();
                message.what = 2;
                message.arg1 = pressedKey;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Uses bottom minus top, the full font extent, which is larger than ascent plus descent.
     */
    private double measureTextHeight(Paint textPaint) {
        android.graphics.Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * A zero-sized spec falls back to View's default. The grid is laid out again only the first
     * time, when the width changes, or when the stored sizes no longer match the padding. The
     * height mode is ignored: height always comes from the row count.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (mWidth == 0 || mHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        boolean changedFlag = false;
        int tmpHeight = height - getPaddingTop() - getPaddingBottom();
        int tmpWidth = width - getPaddingLeft() - getPaddingRight();

        if (height == -1 || width != mWidth || height != getMeasuredHeight()
                || contentHeight != tmpHeight || contentWidth != tmpWidth) {
            width = mWidth;
            contentWidth = width - getPaddingLeft() - getPaddingRight();

            // The widest label must be known before calculatePages divides the content width by
            // the cell width.
            updateItemWidth();
            calculatePages();

            int tmpRowSpacing = rowSpacing * (rowCount - 1);
            int tmpTextMargin = (itemTopMargin + itemHeight);

            // Rows times (itemTopMargin + itemHeight), plus the spacing between rows, plus
            // vertical padding. Three rows of 136 with 40px top padding and no margins give 448.
            height = tmpTextMargin * rowCount + tmpRowSpacing + getPaddingTop()
                    + getPaddingBottom();

            contentHeight = height - getPaddingTop() - getPaddingBottom();

            changedFlag = true;
        }

        // When nothing changed, the dimensions measured last time are reported again.
        if (!changedFlag) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
            setMeasuredDimension(width, height);

            logDebug((new StringBuilder()).append("=========[onMeasure]==== mWidth=").
                append(width).append(" mHeight=").append(height).append(" mContentHeight=").
                append(contentHeight).append(" mContentWidth=").append(contentWidth).
                append(" mPadding=").append(padding.toString()).append(" mRealItemWidth=").
                append(itemWidth).append(" mtexthight=").append(textHeight).append(" mtexttopmargin=").append(textTopMargin)
                .append(" mtextbottommargin=").append(textBottomMargin).toString());
        }
    }

    /**
     * Cells per row is contentWidth divided by the full cell width, capped at the item count, and
     * rows are rounded up. The leftover width is shared as per-cell margins. For 1000px, 150px
     * cells and 10px margins: 5 per row, and 9 items need 2 rows. The leftover 250 splits into 125
     * and 125, so each cell gets 25px on each side, and 5 x 200 = 1000.
     */
    private void calculatePages() {
        itemCount = items != null ? items.size() : 0;
        rowItemCount = contentWidth
                / (itemWidth + itemLeftMargin + itemRightMargin);
        rowItemCount = (itemCount < rowItemCount) ? itemCount : rowItemCount;
        rowCount = (int) Math.ceil(itemCount / (double) rowItemCount);

        int itemRealWidth = itemWidth * rowItemCount;
        int itemMarginTotal = contentWidth - itemRealWidth;
        int itemLeftMarginTotal = itemMarginTotal / 2;
        int itemRightMarginTotal = itemMarginTotal - itemLeftMarginTotal;

        itemLeftMargin = itemLeftMarginTotal / rowItemCount;
        itemRightMargin = itemRightMarginTotal / rowItemCount;

        logDebug((new StringBuilder())
                .append("============[calculatepage]========")
                .append(" mItemViewWidth=").append(itemWidth)
                .append(" mEnterIconSize=").append(iconSize)
                .append(" mItemLeftMargin=").append(itemLeftMargin)
                .append(" mItemRightMargin=").append(itemRightMargin)
                .append(" mRowItemCounts=").append(rowItemCount)
                .append(" itemRightMarginTotal=").append(itemRightMarginTotal)
                .append(" itemLeftMarginTotal=").append(itemLeftMarginTotal)
                .toString());
    }

    /**
     * Measures every label with textPaint and keeps the largest of the current itemWidth and those
     * widths.
     */
    private void updateItemWidth() {
        if (items != null) {
            int itemWidthMax = itemWidth;

            for (int i = 0; i < items.size(); i++) {
                SettingsItem item = items.valueAt(i);
                int textLen = (int) textPaint.measureText(item.label);

                if (itemWidthMax < textLen) {
                    itemWidthMax = textLen;
                }
            }

            itemWidth = itemWidthMax;
        }
    }

    /**
     * Events are handled only while a press is active or when a new press starts, and all events
     * are consumed. The click itself is not run here: ACTION_UP only sets clickPending and
     * redraws, and the highlight animation continues from drawHighlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        int index = findKeyAt(touchX, touchY);

        // Without a press, MOVE, UP and CANCEL are ignored, so a gesture that left its item does
        // nothing more until the next ACTION_DOWN.
        if (!(pressedKey == -1 && event.getAction() != MotionEvent.ACTION_DOWN) 
            && handler != null) {          
            Message longMessage;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:            
                clickPending = false;
                if (index != -1) {
                    pressedKey = index;
                    
                    if (handler != null) {
                        // Posts message 1 with the id, to be delivered after 1000 ms unless a move
                        // off the item, the release or a cancel removes it first.
                        longMessage = handler.obtainMessage(1);
                        longMessage.arg1 = index;
                        handler.sendMessageDelayed(longMessage, 1000L);
                        SettingsItem item = items.get(index);

                        // Only the pressed cell is redrawn. Its bounds are known to exist because
                        // findKeyAt found the item through them.
                        invalidate(item.bounds);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move off the starting item, including off every item, cancels the press for
                // the rest of the gesture.
                if (!(index == pressedKey)) {
                    pressedKey = -1;
                    
                    if (handler != null) {
                        handler.removeMessages(1);
                    }
                    
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a click only over the same item that was pressed down.
                if (index != -1 && index == pressedKey) {
                    clickPending = true;
                    pressedKey = index;
                }
                else{
                    pressedKey = -1;
                }
                
                if (handler != null) {
                    handler.removeMessages(1);
                }       
                // Rebuilds the items from preferences and redraws; drawing a pending click starts
                // the highlight.
                refresh();
                break;
            // ACTION_CANCEL and other actions drop the press and its pending message.
            default:
                if (handler != null) {
                    handler.removeMessages(1);
                }

                pressedKey = -1;
                invalidate();
                break;
            }
        }
        return true;
    }

    private void refresh() {
        loadSettings();
        invalidate();
    }

    /**
     * keyHandled stays true after a handled click until clearKeyHandled resets it.
     */
    public boolean isKeyHandled() {
        return keyHandled;
    }

    public void clearKeyHandled() {
        keyHandled = false;
    }
    
    /**
     * Plays the key sound and resets the candidate state on the IME, clears settingChanged, and
     * then dispatches by entry id. An unknown id leaves keyHandled false. It returns false only
     * when entry 1007 refused to turn slide input on.
     */
    private boolean handleItemClick(int itemId) {
        boolean refreshUi = true;

        keyHandled = true;
        
        if (ime != null) {
            ime.playKeySoundForCode(0);
        }
        
        
        if (ime != null) {
            ime.resetCandidateState();
        }
        
        settingChanged = false;
        
        switch (itemId) {
            default:
                keyHandled = false;
                break;
            case 1001: 
                // Input type 4 or 5, or an IME type of 4 or 5 for the input mode, shows a toast
                // instead of the resize window. The counter and settingChanged are updated in both
                // cases.
                if(inputType==0x04||inputType==0x05||IMEInterface.getIMEType(inputMode)==4||IMEInterface.getIMEType(inputMode)==5){
                    Toast.makeText(context,context.getResources().getString(R.string.pref_keyboard_resize_disabled), Toast.LENGTH_LONG).show();
                } else{
                    if(ime != null){
                        ime.showKeyboardResizeWindow();
                    }
                }
                
                StatisticsData.getInstance(context).hm++;
                settingChanged = true;
                break;

            // Entries 1002, 1003 and 1004 open the settings popup with categories 1, 2 and 0.
            case 1002: 
                showPopup(1);
                StatisticsData.getInstance(context).oh++;
                break;

            case 1003: 
                showPopup(2);
                StatisticsData.getInstance(context).ok++;
                break;

            case 1004: 
                showPopup(0);
                StatisticsData.getInstance(context).hh++;
                break;

            case 1005: 
                toggleOption1();
                break;

            case 1006: 
                toggleOption2();
                break;

            case 1009: 
                toggleBnOption();
                break;

            case 1008: 
                toggleBgOption();
                break;

            case 1007: 
                refreshUi = toggleOption3();
                break;

            case 1010: 
                resetIme();
                break;
        }

        return refreshUi;
    }

    /**
     * Removes every pending message and posted highlight runnable, then drops the handler and the
     * items. The handler null checks in onTouchEvent and showPopup skip work afterwards.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(items != null){
            items.clear();
        }
        items = null;
        setBackgroundDrawable(null);

    }

    /**
     * The new value is the inverse of SettingManager.isMigratedFlag, written to the preference
     * with a synchronous commit. Turning it off also saves the user dictionary. Engine parameter 6
     * gets 1 when the option is now on and 0 when it is off. settingChanged is set only if the IME
     * instance exists.
     */
    private void toggleOption1() {
        boolean enabled = SettingManager.getInstance(context).isMigratedFlag();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        
        editor.putBoolean(context.getResources().getString(R.string.setting_migrated_toggle_key), !enabled);
        editor.commit();
        option1Enabled = !enabled;
        String message;
        // Built only to read its label for the toast text.
        SettingsItem item = new SettingsItem(this, 8);  

        if (option1Enabled) {
            message = context.getResources().getString( R.string.pref_item_toast_enabled, item.label);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            message = context.getResources().getString( R.string.pref_item_toast_disable, item.label);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            IMEInterface.getInstance(context).saveUserDictOnlyTr();
        }
        
        if (SogouIME.instance != null) {
            SogouIME.instance.getImeInterface().setParameter(6, enabled ? 0 : 1);
            settingChanged = true;
        }
        StatisticsData.getInstance(context).db++;
    }

    /**
     * Takes the inverse of the stored shortcut preference but does not write it back. With a live
     * IME instance it sets the static shortcutEnabled flag and sends key code -44 through
     * onKeyEvent. Without an instance nothing changes.
     */
    private void toggleOption2() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean flag = !prefs.getBoolean(context.getString(R.string.setting_shortcut_toggle_key), false);

        if (SogouIME.instance != null) {
            if (flag) {
                SogouIME.shortcutEnabled = true;
                option2Enabled = true;
            } else {
                SogouIME.shortcutEnabled = false;
                option2Enabled = false;
            }

            SogouIME.instance.onKeyEvent(-44,
                    null, false, 0, 0);
            StatisticsData.getInstance(context).dc++;

            settingChanged = true;
        }
    }

    /**
     * Turning slide input on is refused, with a toast, when the preference under setting_tw_key is
     * on or the IME already reports slide input enabled. The method then returns false and saves
     * nothing. Otherwise it updates the IME, shows the hint once on enabling or a toast on
     * disabling, saves the preference and returns true.
     */
    private boolean toggleOption3() {
        boolean refreshUI = false;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        
        boolean newState = !prefs.getBoolean(context.getString(R.string.setting_slide_input_key), false);
        
        
        if(prefs.getBoolean(context.getString(R.string.setting_tw_key), false)&&newState){
            Toast.makeText(context,R.string.setting_tw_slideinput_disable_toast,Toast.LENGTH_SHORT).show();              
        }else if((SogouIME.instance).isSlideInputEnabled()&&newState){
            Toast.makeText(context,R.string.setting_n9_slideinput_disable_toast,Toast.LENGTH_SHORT).show();
        }else{
            if (SogouIME.instance != null) {
                SogouIME.instance.updateSlideState(newState);
            }       
            if (!toastShown && newState) {
                Toast.makeText(context,
                        R.string.setting_slide_hint,
                        Toast.LENGTH_SHORT).show();
                toastShown = true;
            }           
            
            if (!newState) {
                String message;
                SettingsItem item = new SettingsItem(this, 10);             
                message = context.getResources().getString(
                        R.string.pref_item_toast_disable, item.label);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            option3Enabled = newState;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(context.getString(R.string.setting_slide_input_key), newState);
            editor.commit();

            StatisticsData.getInstance(context).ol++;

            settingChanged = true;
            refreshUI = true;
        }
      
        return refreshUI;
    }

    /**
     * Inverts SettingManager.isLxEnabled. Enabling stores switch value 2 and disabling stores 3,
     * each with its own counter. The IME's composing flag and the stored flag are then set to the
     * new state.
     */
    private void toggleBgOption() {
        boolean enabled = !SettingManager.getInstance(context).isLxEnabled();
        if (enabled) {
            String message;
            SettingsItem item = new SettingsItem(this, 11);
            message = context.getResources().getString(
                    R.string.pref_item_toast_enabled, item.label);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            SettingManager.getInstance(context).setLxSwitch(2);
            StatisticsData.getInstance(context).tc++;
        } else {
            String message;
            SettingsItem item = new SettingsItem(this, 11);
            message = context.getResources().getString(
                    R.string.pref_item_toast_disable, item.label);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            SettingManager.getInstance(context).setLxSwitch(3);
            StatisticsData.getInstance(context).td++;
        }

        SogouIME.instance.setComposingEnabled(enabled);
        SettingManager.getInstance(context).setLxEnabled(enabled);
        StatisticsData.getInstance(context).om++;

        settingChanged = true;
    }

    /**
     * Asks the IME instance to open its settings with argument -1 and counts the event. Without an
     * instance it does nothing.
     */
    private void resetIme() {
        if (SogouIME.instance != null) {
            SogouIME.instance.openSettings(-1);
            StatisticsData.getInstance(context).dg++;

            settingChanged = true;
        }
    }

    /**
     * Returns the id of the first item whose bounds contain the point, edges included. It returns
     * -1 as soon as it meets an item without bounds, which is every item between a loadSettings
     * and the next draw.
     */
    private int findKeyAt(float xPos, float yPos) {
        Rect keyBounds;

        for (int i = 0; i < items.size(); i++) {
            keyBounds = items.valueAt(i).bounds;

            if (keyBounds == null) {
                return -1;
            }

            if (keyBounds.left <= xPos && keyBounds.right >= xPos
                    && keyBounds.top <= yPos && keyBounds.bottom >= yPos) {
                return items.keyAt(i);
            }
        }

        return -1;
    }

    /**
     * Does nothing unless the theme has a background source; otherwise padding, resourceProvider
     * and textPaint stay unset. Orientation value 2 (landscape) also picks the large padding.
     */
    private void initTheme() {
        ThemeManager themeManager = ThemeManager.getInstance(context);
        BackgroundSource tObserver = themeManager.getBackgroundSource(themeId);

        if (tObserver != null) {
            resourceProvider = themeManager.getImageHolder();
            int i = context.getResources().getConfiguration().orientation;
            
            if (Environment.LARGE_SCREEN_MODE_ENABLE || i == 2) {
                padding = RectUtils.toPixelRect(Environment.getDpi(), largeScreenPadding);
            }
            else
            {
               padding = RectUtils.toPixelRect(Environment.getDpi(), smallScreenPadding);
            }
            ThemeColors ds = tObserver.getNormalColors();
            // The system theme takes the text colour from resources. Otherwise, with fuzzy pinyin
            // on, a stored hex string is used, defaulting to the wallpaper background colour and
            // given a leading "#" if it lacks one. Color.parseColor throws on a malformed string.
            // In the remaining case the theme's normal colour is used.
            if(UserThemeManager.getInstance().isSystemThemeActive()){
                textColor = getResources().getColor(R.color.candi_button_text);
            }else{
                if(SogouIME.fuzzyPinyinEnabled){
                    String textColorValue = PreferenceManager.getDefaultSharedPreferences(context).
                                  getString(context.getString(R.string.settings_fuzzy_input_text_color_key),
                                  WallpaperBgCache.getDefaultBgColor());
                    
                    if(!(textColorValue.startsWith("#") )){
                        textColorValue = "#" + textColorValue;
                    }
                    textColor = Color.parseColor(textColorValue);
                }else{
                    textColor = ds.color;
                }                                
            }
            
            ds = tObserver.getFloatColors();
            if(UserThemeManager.getInstance().isSystemThemeActive()){
                dimTextColor = ds.color;
            }else{
                // The text colour at alpha 0x99 (153 of 255, about 60 percent).
                dimTextColor = Color.argb(0x99, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
                
            }           

            textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);

            textHeight = measureTextHeight(textPaint);
            textPaint.setAntiAlias(true);

            setBackgroundColor(Color.TRANSPARENT);

            // The view padding is set to the same pixel rect, so the getPadding values in
            // onMeasure match contentLeft and contentTop.
            setPadding(padding.left, padding.top, padding.right, padding.bottom);

        }
    }

    /**
     * Inverts isBnOptionEnabled, shows an enable or disable toast with item 19's label, informs
     * the IME, stores the flag, and records state 2 for on or 3 for off.
     */
    private void toggleBnOption() {
        boolean enabled = !SettingManager.getInstance(context).isBnOptionEnabled();
        if (enabled) {
            String message;
            SettingsItem item = new SettingsItem(this, 19);
            message = context.getResources().getString(
                    R.string.pref_item_toast_enabled, item.label);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            String message;
            SettingsItem item = new SettingsItem(this, 19);
            message = context.getResources().getString(
                    R.string.pref_item_toast_disable, item.label);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        SogouIME.instance.updateBnOption(enabled);
        SettingManager.getInstance(context).setBnOptionEnabled(enabled);
        if (enabled) {
            SettingManager.getInstance(context).setBnOptionState(2);
        } else {
            SettingManager.getInstance(context).setBnOptionState(3);
        }

        settingChanged = true;
    }

    /**
     * Most popup and click code skips its IME work while this is null. createSettingsPopup and
     * showMenu read it without a check.
     */
    public void setService(SogouIME inputmethodservice) {
        ime = inputmethodservice;
    }
   
    /**
     * Cancels handwriting, shows the background popup, and builds a new settings popup for the
     * category. With no IME the popup is built but not shown. The popup is centred horizontally
     * and centred vertically below the status bar. With H 1920, a 60px bar and an 800px popup, y
     * is 530 + 60 = 590.
     */
    public void showPopup(int category) {
        if ((ime != null) && ime.isHandwritingActive()) {
            ime.cancelHandwriting();
        }
        
        showBackground();
        createSettingsPopup(category);
        settingsPopup.update();

        int xPos = 0;
        int yPos = 0;
        float W = context.getResources().getDisplayMetrics().widthPixels; 
        float H = context.getResources().getDisplayMetrics().heightPixels; 

        if (ime != null) {
            android.content.res.Configuration config = context.getResources().getConfiguration();        
            int statusBarH = 0;

            if (SogouIME.instance != null) {
                statusBarH = SogouIME.instance.getStatusBarHeight();
            }
        
            int[] parentLoc = new int[2];
            int[] screenLoc = new int[2];
          
            xPos = (int)((W - settingsView.getPopupWidth()) / 2f);
            yPos = (int)((H - statusBarH - settingsView.getPopupHeight()) / 2f) + statusBarH;
          
            NewCandidateViewContainer container = ime.getCandidateContainer(); 
            container.getLocationInWindow(parentLoc);
            container.getLocationOnScreen(screenLoc);
              
            int parentLocationInWindowY = parentLoc[1];
            int parentLocationOnScreenY = screenLoc[1];
            
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape y moves by the container's window y minus its screen y. In portrait
                // the container's screen y is subtracted, so with the container at 1200, y = 590 -
                // 1200 = -610.
                yPos += (parentLocationInWindowY - parentLocationOnScreenY);
              } else {
                yPos -= parentLocationOnScreenY;
              }
              
            // Compact mode ignores the container position and leaves out the status bar shift:
            // (1920 - 60 - 800) / 2 = 530.
            if ((ime != null) && ime.isCompactMode()) {
                yPos = (int)((H - statusBarH - settingsView.getPopupHeight()) / 2f);
            }
           
            if (ime != null) {
                settingsPopup.showAtLocation(container, Gravity.NO_GRAVITY, xPos, yPos);
            }
            logDebug((new StringBuilder()).append("[showpopupwindow] statusBarHeight=").append(statusBarH).toString());
            
        }
    }

    /**
     * Builds a new view and popup on every call. The view is registered as a ThemeManager observer
     * and updated with the current theme at once. ime has to be set first, because its
     * autoCorrectEnabled2 field is read without a check.
     */
    private void createSettingsPopup(int category) {
        settingsView = new SettingsPopupView(context, category);
        settingsView.setHWScreenMode(ime.autoCorrectEnabled2);

        ThemeManager themeManager = ThemeManager.getInstance(context);
        themeManager.addObserver(settingsView);
        settingsView.update(themeManager, null);

        settingsPopup = new SafePopupWindow(context);
        settingsView.setPopupWindow(settingsPopup);
        settingsPopup.setContentView(settingsView);
        settingsPopup.setTouchable(true);
    
        Drawable drawtrans = new ColorDrawable(android.R.color.transparent);
        
        settingsPopup.setBackgroundDrawable(null);

        int viewW = settingsView.getPopupWidth();
        int viewH = settingsView.getPopupHeight();

        // The popup takes the view's own reported size. Clipping is off, so the popup may extend
        // past the screen edges.
        settingsPopup.setWidth(viewW);
        settingsPopup.setHeight(viewH);
        settingsPopup.setClippingEnabled(false);
                                                   
        settingsPopup.setOutsideTouchable(false);                 
        settingsPopup.setOnDismissListener(new SettingsDismissListener(this));
    }

    /**
     * A plain View carries the touch listener, so touches on the dimmed area go to
     * SettingsTouchListener.
     */
    private void createBackgroundPopup() {
        touchView = new View(context);
        touchView.setBackgroundDrawable(null);
        touchView.setOnTouchListener(touchListener);
        
        // showBackground later sets the exact display size. The popup is not focusable.
        backgroundPopup = new PopupWindow(touchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_background));      
        
        backgroundPopup.setClippingEnabled(false);
        backgroundPopup.setOutsideTouchable(false);
        backgroundPopup.setTouchable(true);
        backgroundPopup.setFocusable(false);
    }

    /**
     * Sized to the full display on every call, because the display size can change with rotation.
     * Its y offset follows the same landscape, portrait and compact rules as showPopup, without
     * the centring.
     */
    private void showBackground() {
        if (ime != null) {
            if (backgroundPopup == null) {
                createBackgroundPopup();
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            backgroundPopup.setWidth(dm.widthPixels);
            backgroundPopup.setHeight(dm.heightPixels);

            int yOffset = 0;
            int[] parentLoc = new int[2];
            int[] screenLoc = new int[2];                  
            NewCandidateViewContainer container = ime.getCandidateContainer();
            container.getLocationInWindow(parentLoc);
            container.getLocationOnScreen(screenLoc);
            Configuration config = context.getResources().getConfiguration();

            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                yOffset = parentLoc[1] - screenLoc[1];
            } else {
                yOffset = -screenLoc[1];
            }
            
            if ((ime != null) && ime.isCompactMode()) {
              yOffset = 0;
            }
            
            backgroundPopup.showAtLocation(container, Gravity.NO_GRAVITY, 0, yOffset);
        }
    }
    
    /**
     * Closes any menu that is showing, shows the background, and builds a new four-label MenuPopup
     * that is focusable without needing input-method focus. It is shown centred on the candidate
     * container and moved up by half its height. In portrait it moves up another 80dp, which is
     * 160px at density 2.
     */
    public void showMenu() {
        if ((ime != null) && ime.isHandwritingActive()) {
            ime.cancelHandwriting();
        }
        if( menuPopup != null && menuPopup.isShowing()){
            menuPopup.dismiss();
        }      
        
        showBackground();
        menuPopup = new MenuPopup(context, false, false);   
        menuPopup.setFirstLabel(R.string.setting_phrase_edit_shell);
        menuPopup.setSecondLabel(R.string.setting_ts_shell);
        menuPopup.setThirdLabel(R.string.setting_jk_shell);
        menuPopup.setFourthLabel(R.string.setting_pfsr_shell);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.color.panel_background));
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        int yOffset = (menuPopup.getHeight() / 2);

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomOffset = (int) (80 * context.getResources().getDisplayMetrics().density);
            yOffset += bottomOffset;
        }
        
        touchDismissed = false;
        menuPopup.setCloseListener(new SettingsCloseClickListener(this));
        // The click listener gets the same offset that is used to place the menu.
        menuPopup.setPopupClickListener(new SettingsPopupClickListener(this, yOffset));
        menuPopup.update();       
        menuPopup.showAtLocation(ime.getCandidateContainer(), Gravity.CENTER, 0, -yOffset);
        StatisticsData.getInstance(context).qi++;      
        
        // The dismiss listener is attached only after the menu is shown.
        menuPopup.setOnDismissListener(new SettingsPopupDismissListener(this));
    }

    public boolean isSettingsShowing() {
        if (settingsPopup != null) {
            return settingsPopup.isShowing();
        }

        return false;
    }

    /**
     * Dismisses the settings popup, then the menu, then the background. An exception from any
     * dismiss is caught and ignored, and the dismissals after it are not tried.
     */
    public void dismissAll() {
        try {
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }

            if (menuPopup != null) {
                menuPopup.dismiss();
            }

            if (backgroundPopup != null) {
                backgroundPopup.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Lets go of the current highlight runnable after calling its clearBounds, and gives the
     * highlight drawable zero-size bounds.
     */
    private void cancelHighlight() {
        if (pressAnimation != null) {
            pressAnimation.clearBounds();
            pressAnimation = null;
        }

        if (highlightDrawable != null) {
            highlightDrawable.setBounds(0, 0, 0, 0);
        }
    }
}
