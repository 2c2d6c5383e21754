/*
 * Hosts a paged candidate panel as a group of virtual views: a candidate strip, an indicator, a
 * draggable bar, a multi-line paging grid, and a right-hand column of confirm, backspace, up, down
 * and filter buttons, plus two single-keyboard buttons in portrait. init creates the children. A
 * ThemeManager notification drives applyTheme, which sets backgrounds, text styles and button
 * drawables. layoutCands then computes all bounds from the given width and height and ends in the
 * expanded scroll position. Drag, release and smoothScroll callbacks shift the strip, bar and grid
 * vertically within 0..scrollRange, and clicks go to the SogouIME service and are counted in
 * StatisticsData. Calls must come in this order: setService, init, a theme update, then
 * layoutCands, since each step reads fields the one before it sets.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.BackgroundCache;
import unnamed.CandidatesView;
import unnamed.DragBarView;
import unnamed.DrawableHelper;
import unnamed.DrawableStates;
import unnamed.FilterButton;
import unnamed.IconButton;
import unnamed.IndicatorView;
import unnamed.ItemClickListener;
import unnamed.PagingListener;
import unnamed.PagingView;
import unnamed.ScrollListener;
import unnamed.SingleKbLayout;
import unnamed.Theme;
import unnamed.ThemeDrawables;
import unnamed.ThemeElement;
import unnamed.ThemeLoader;
import unnamed.ThemeManager;
import unnamed.ThemeMetrics;
import unnamed.ThemeSettings;
import unnamed.VirtualView;

/**
 * The container observes theme changes, listens for scroll and page state from the grid, and
 * listens for clicks on its own buttons and bar; each of those events lands in one of the
 * interface callbacks below.
 */
public class MoreCandsContainer extends VirtualViewGroup implements ScrollListener, PagingListener, ItemClickListener, Observer {
    private final String logTag = "MoreCandsContainer";
    private SogouIME mService;
    /**
     * Width used for backgrounds: the display width, or the window width when the running service
     * asks for it. applyTheme sets it, and layoutCands only retries a deferred multi-theme
     * background while it is above zero.
     */
    private int mScreenWidth;
    /**
     * Horizontal insets taken from the SingleKbLayout shifts while the single keyboard is active,
     * else 0. layoutCands moves the grid and button column right by widthLeft and narrows the
     * usable width by both.
     */
    private int widthLeft = 0;
    private int widthRight = 0;

    /**
     * Button size and gap in dp units; every use multiplies them by
     * Environment.FRACTION_BASE_DENSITY to get pixels. The single-keyboard buttons are 20 by 20
     * units, with 76 units between the change button's bottom and the reset button's top.
     */
    private static final int ADDED_TOUCH_COUNTS_HEIGHT_DP = 20;
    private static final int ADDED_TOUCH_COUNTS_WIDTH_DP = 20;
    private static final int SINGLE_KB_BUTTON_GAP_DP = 76;
    /**
     * Fraction of the display width that, plus one button width, forms the minimum side gap (edge)
     * a side needs before the single-keyboard buttons are placed there.
     */
    private static final float SINGLE_KB_BUTTON_GAP_MIN_RATIO = 0.053f;

    /**
     * Local mirror of the service's single-word filter. Each filter click flips it, confirm clears
     * it, and updateFilterButton reads it to choose filter state 2 (on) or 1 (off).
     */
    private boolean mIsSingleFilterOn = false;

    private CandidatesView candsView;
    private IndicatorView indicatorView;
    private PagingView pagingView;
    private FilterButton filterButton;

    private IconButton backspaceButton;
    private IconButton upButton;
    private IconButton downButton;
    private IconButton confirmButton;
    /**
     * Created only in portrait by init, so every use checks both buttons for null.
     */
    private IconButton singleKbChangeButton;
    private IconButton singleKbResetButton;
    /**
     * Height the paging grid keeps during drags: the grid bottom is always set to its top plus
     * this value, so moving the grid never resizes it.
     */
    private int contentHeight;
    private DragBarView backgroundView;

    private VirtualView hintView;

    /**
     * Integer.MIN_VALUE means not laid out yet; release restores it, while resetCandsSize uses 0.
     * lastHeight is the height applyTheme hands to applyThemeBackground, so a multi-theme
     * background cannot be built before the first layout.
     */
    private int candsWidth = Integer.MIN_VALUE;
    private int lastHeight = Integer.MIN_VALUE;
    private boolean mDownBg = false;
    /**
     * Set by layoutCands. When true, the bar, indicator and strip are hidden, the grid fills the
     * whole height, and smoothScroll and resetScroll do nothing.
     */
    private boolean arrowsHidden = false;

    private Theme mTheme;
    private ThemeMetrics mThemeMetrics;
    private int candidateId;

    /**
     * Vertical travel of the bar between collapsed (top 0) and expanded (top scrollRange).
     * layoutCands sets it to the indicator height, for example 63 for a height of 400.
     */
    private int scrollRange;
    private int candsHeight;
    /**
     * Minimum pointer movement in pixels before a drag or smooth scroll moves anything: 2 dp, so 6
     * px at density 3, recomputed on every theme change.
     */
    private int touchSlop;

    public MoreCandsContainer(Context context) {
        super(context);
    }

    /**
     * Builds every child once and adds it to this group. The service must already be set, because
     * the candidates view receives mService here. applyTheme configures the children later and
     * layoutCands positions them.
     */
    public void init() {
        candsView = new CandidatesView(context);
        candsView.setIme(mService);
        addVirtualView(candsView);
        confirmButton = new IconButton(context);
        addVirtualView(confirmButton);
        backspaceButton = new IconButton(context);
        addVirtualView(backspaceButton);
        upButton = new IconButton(context);
        addVirtualView(upButton);
        downButton = new IconButton(context);
        addVirtualView(downButton);

        filterButton = new FilterButton(context);
        addVirtualView(filterButton);
        indicatorView = new IndicatorView(context);
        indicatorView.setDrawBackground(true);
        indicatorView.setDisplayFlags(1);
        addVirtualView(indicatorView);
        backgroundView = new DragBarView(context);
        backgroundView.setItemClickListener(this);
        addVirtualView(backgroundView);
        // The grid reports page availability back to this container as PagingListener and scroll
        // events as ScrollListener.
        pagingView = new PagingView(context, this);

        pagingView.setMultiLine(true);
        pagingView.setShowSeparator(true);
        pagingView.setAlignLeft(true);
        pagingView.setDisplayFlags(2);
        pagingView.setPageable(true);
        pagingView.setShowPinyin(true);
        pagingView.setSelectable(true);
        pagingView.setShowIndex(false);
        pagingView.setScrollListener((ScrollListener) this);

        // The row count comes from an integer resource; the column count is fixed at 4.
        pagingView.setRowsAndColumns(getResources().getInteger(2131296258), 4);

        addVirtualView(pagingView);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; in landscape the two
        // single-keyboard buttons stay null.
        if (getResources().getConfiguration().orientation == 1) {
            singleKbChangeButton = new IconButton(context);
            addVirtualView(singleKbChangeButton);
            singleKbResetButton = new IconButton(context);
            addVirtualView(singleKbResetButton);
        }
    }

    /**
     * Only ThemeManager notifications are handled. The theme and the settings for candidateId are
     * fetched fresh each time, so setCandidateId must be called before the first notification,
     * otherwise id 0 is used.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ThemeManager) {
            Theme theme = ThemeManager.getInstance(getContext()).getTheme();
            ThemeSettings ts = ThemeManager.getInstance(getContext()).getThemeSettings(candidateId);
            applyTheme(theme, ts);
        }
    }

    public void resetBackspaceButton() {
        backspaceButton.reset();
    }

    /**
     * Set when a multi-theme background could not be built for lack of a size. layoutCands retries
     * once it has a positive width and height, then clears the flag.
     */
    private boolean mMultiThemeBgWaitingSetup = false;

    /**
     * Returns true only when a background was installed. Checks run in order: a loader that is not
     * ready gives false; a plain settings background wins; otherwise a multi-theme name and
     * exactly six colors are needed, and the drawable is built at w by h. Example: when applyTheme
     * passes lastHeight MIN_VALUE, the size check fails, the waiting flag stays set, and the
     * method returns false.
     */
    private boolean applyThemeBackground(ThemeSettings ts, int w, int h) {
        if (!ThemeLoader.getInstance().isThemeReady()) {
            return false;
        }
        boolean success = true;
        if (ts.getBackground() != null) {
            setBackgroundDrawable(DrawableHelper.wrap(ts.getBackground()));
            return success;
        }
        String mutiThemeName = ts.getMultiThemeName();
        if (mutiThemeName == null) {
            return false;
        }
        int[] colors = ts.getMultiThemeColors();
        if (colors == null || colors.length != 6) {
            return false;
        }

        // the background is built later, once the size is known
        mMultiThemeBgWaitingSetup = true;
        if (w > 0 && h > 0) {
            Drawable bgd = ThemeDrawables.createMultiThemeBackground((String)mutiThemeName, colors, -1.0f, w, h);
            // A null drawable from the builder also returns false and leaves the flag set for the
            // layout retry.
            if (bgd != null) {
                setBackgroundDrawable(DrawableHelper.wrap((Drawable)bgd));
                mMultiThemeBgWaitingSetup = false;
                return success;
            }
        }
        return false;
    }

    /**
     * Stores the theme, measures the background width and touch slop, installs a background, then
     * styles the indicator and every button. It must run before layoutCands, because setupButtons
     * reads the mThemeMetrics set here.
     */
    private void applyTheme(Theme theme, ThemeSettings ts) {
        mTheme = theme;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        if (SogouIME.sInstance != null && SogouIME.sInstance.useWindowWidth()) {
            screenWidth = Environment.getWindowWidth(context);
        }
        mScreenWidth = screenWidth;

        touchSlop = (int) (2 * dm.density);

        boolean setupSucceed = applyThemeBackground(ts, mScreenWidth, lastHeight);

        // Fallback when the multi-theme path installed nothing. With a non-null settings
        // background this happens only when the theme loader is not ready, because a ready loader
        // returns early with that background already installed.
        if (!setupSucceed) {
            Drawable background = ts.getBackground();
            if (background != null) {
                background.setState(DrawableStates.NORMAL);

                Drawable currentDrawable = background.getCurrent();
                if (currentDrawable != null && (currentDrawable instanceof BitmapDrawable)) {
                    // isFreq holds the X-tile setting and isRepeat the Y-tile setting.
                    boolean isFreq = SettingManager.getInstance(context).isKeyboardTileX();
                    boolean isRepeat = SettingManager.getInstance(context).isKeyboardTileY();

                    // Every combination except Y-only tiling sets the tile modes directly. Y-only
                    // tiling first needs the image stretched to the full width, which the else
                    // branch does.
                    if (isFreq || !isRepeat) {
                        boolean tiled = false;
                        if (isFreq) {
                            ((BitmapDrawable)currentDrawable).setTileModeX(Shader.TileMode.REPEAT);
                            tiled = true;
                        } else {
                            ((BitmapDrawable)currentDrawable).setTileModeX(null);
                            tiled = false;
                        }
                        if (isRepeat) {
                            ((BitmapDrawable)currentDrawable).setTileModeY(Shader.TileMode.REPEAT);
                            tiled = true;
                        } else {
                            ((BitmapDrawable)currentDrawable).setTileModeY(null);
                        }

                        // Dithering is turned on only when some axis was set to repeat.
                        if (tiled) {
                            currentDrawable.setDither(true);
                        } else {
                            currentDrawable.setDither(false);
                        }
                    } else {
                        // Y-only tiling: the background is drawn once at mScreenWidth by its
                        // intrinsic height into a new ARGB bitmap, and that strip is repeated
                        // vertically. Example: a 50 px tall image on a 1080 px screen becomes a
                        // 1080 by 50 bitmap repeated down the panel.
                        Bitmap bmp = Bitmap.createBitmap(mScreenWidth,
                                background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bmp);
                        background.setBounds(0, 0, mScreenWidth, background.getIntrinsicHeight());
                        background.draw(canvas);
                        background = new BitmapDrawable(getContext().getResources(), bmp);
                        ((BitmapDrawable)background)
                                .setTileModeY(Shader.TileMode.REPEAT);
                        background.setDither(true);
                    }
                    setBackgroundDrawable(DrawableHelper.wrapBackground(background));
                } else {
                    // Any other drawable type is used unchanged, without dithering.
                    background.setDither(false);
                    setBackgroundDrawable(DrawableHelper.wrapBackground(background));
                }
            }
        }

        // The theme text size and color feed both the indicator and the filter item styles; the
        // indicator text is 80 percent of the theme size.
        mThemeMetrics = ts.getMetrics();
        indicatorView.setVisibility(0);
        indicatorView.setTextStyle(mThemeMetrics.textSize * 0.8F, mThemeMetrics.textColor, -15427081);
        indicatorView.setForeground(theme.getForeground(ThemeElement.MORE_INDICATOR));
        indicatorView.setBackgroundImage(DrawableHelper.wrap(theme.getBackground(ThemeElement.MORE_INDICATOR)));

        setupButtons();

        pagingView.setVisibility(0);

        // mDownBg marks the fuzzy-pinyin background as pending; layoutCands clears it once
        // BackgroundCache supplies one.
        if (SogouIME.FUZZY_PINYIN_ENABLE) {
            mDownBg = true;
        }
    }

    /**
     * Rebuilds each button's drawables from the current theme. It runs on every theme change and
     * again at the start of each layoutCands, so it must not depend on layout bounds. It also sets
     * single-keyboard button visibility by the same left/right rule that layoutCands later uses to
     * place them.
     */
    private void setupButtons() {
        // Pressed color is a resource color for the default theme, white for the theme named
        // sogouorigin, and the theme's text color for any other theme.
        int pressedColor = getResources().getColor(2131558585);
        if (!ThemeLoader.getInstance().isDefaultTheme()) {
            int stateType = SettingManager.getInstance(context).getCurrentThemeName()
                    .equals("sogouorigin") ? 0
                    : 1;
            if (stateType != 0) {
                pressedColor = mThemeMetrics.textColor;
            } else {
                pressedColor = Color.WHITE;
            }
        }

        // Confirm button.
        Drawable confirmButtonBg = DrawableHelper.wrap(mTheme.getBackground(ThemeElement.MORE_CONFIRM));
        // Each IconButton gets a one-element background array, built fresh on each call.
        Drawable[] backgrounds = new Drawable[1];
        backgrounds[0] = confirmButtonBg;
        confirmButton.setBackgrounds(backgrounds);
        confirmButton.setForeground(mTheme.getForeground(ThemeElement.MORE_CONFIRM));
        confirmButton.setVisibility(0);
        confirmButton.setIconAlign(0, false);
        confirmButton.setHostView((View)this);
        confirmButton.setItemClickListener((ItemClickListener)this);

        // backspace
        Drawable backspaceButtonBg = DrawableHelper.wrap(mTheme.getBackground(ThemeElement.MORE_BACKSPACE));
        backgrounds = new Drawable[1];
        backgrounds[0] = backspaceButtonBg;
        backspaceButton.setBackgrounds(backgrounds);
        backspaceButton.setForeground(mTheme.getForeground(ThemeElement.MORE_BACKSPACE));
        backspaceButton.setVisibility(0);
        backspaceButton.setIconAlign(0, false);
        backspaceButton.setHostView((View)this);
        backspaceButton.setName("Backspace");
        backspaceButton.setItemClickListener((ItemClickListener)this);

        // up button
        Drawable upButtonBg = DrawableHelper.wrap(mTheme.getBackground(ThemeElement.MORE_UP));
        backgrounds = new Drawable[1];
        backgrounds[0] = upButtonBg;
        upButton.setBackgrounds(backgrounds);
        // Up and down share the MORE_BUTTON foreground and differ only in their backgrounds. They
        // get true in setIconAlign, while confirm and backspace get false.
        upButton.setForeground(mTheme.getForeground(ThemeElement.MORE_BUTTON));

        upButton.setVisibility(0);
        upButton.setIconAlign(0, true);
        upButton.setHostView((View)this);
        upButton.setItemClickListener((ItemClickListener)this);
        upButton.setName("MoreGridButton__UP");

        // down button
        Drawable downButtonBg = DrawableHelper.wrap(mTheme.getBackground(ThemeElement.MORE_DOWN));
        backgrounds = new Drawable[1];
        backgrounds[0] = downButtonBg;
        downButton.setBackgrounds(backgrounds);
        downButton.setForeground(mTheme.getForeground(ThemeElement.MORE_BUTTON));

        downButton.setVisibility(0);
        downButton.setIconAlign(0, true);
        downButton.setHostView((View)this);
        downButton.setItemClickListener((ItemClickListener)this);
        downButton.setName("MoreGridButton__DOWN");

        // filter button
        String filterText[] = context.getResources().getStringArray(2131427360);

        // The string array must have at least three entries; fewer throws
        // ArrayIndexOutOfBoundsException.
        List<String> filterList = new ArrayList<String>();
        filterList.add(filterText[0]);
        filterList.add(filterText[1]);
        filterList.add(filterText[2]);

        // The masks keep the RGB of pressedColor and cut its alpha to at most 0xbb or 0x31; for
        // opaque white 0xffffffff they give 0xbbffffff and 0x31ffffff. In the pressed style item 0
        // is full strength at 80 percent size; in the normal style item 2 is.
        List<Integer> colorPressedList = new ArrayList<Integer>();
        colorPressedList.add(pressedColor);
        colorPressedList.add(0xbbffffff & pressedColor);
        colorPressedList.add(0x31ffffff & pressedColor);

        List<Integer> colorNormalList = new ArrayList<Integer>();
        colorNormalList.add(0x31ffffff & pressedColor);
        colorNormalList.add(0x31ffffff & pressedColor);
        colorNormalList.add(pressedColor);

        List<Float> textSizePressedList = new ArrayList<Float>();
        textSizePressedList.add(mThemeMetrics.textSize * 0.8f);
        textSizePressedList.add(mThemeMetrics.textSize * 0.6f);
        textSizePressedList.add(mThemeMetrics.textSize * 0.6f);
        List<Float> textSizeNormalList = new ArrayList<Float>();
        textSizeNormalList.add(mThemeMetrics.textSize * 0.6f);
        textSizeNormalList.add(mThemeMetrics.textSize * 0.6f);
        textSizeNormalList.add(mThemeMetrics.textSize * 0.8f);

        filterButton.setFilterItems(filterList, colorPressedList, colorNormalList,
                textSizePressedList, textSizeNormalList, 0xbbffffff & pressedColor);
        filterButton.setForeground(mTheme.getForeground(ThemeElement.MORE_BUTTON));
        filterButton.setVisibility(0);
        filterButton.setHostView((View)this);
        filterButton.setItemClickListener((ItemClickListener)this);

        // bg
        Drawable bg = DrawableHelper.wrap(mTheme.getBackground(ThemeElement.MORE_BAR));
        Drawable[] bgs = new Drawable[1];
        bgs[0] = bg;
        backgroundView.setBackgrounds(bgs);
        backgroundView.setForeground(mTheme.getForeground(ThemeElement.MORE_BAR));
        backgroundView.setVisibility(0);

        // The single-keyboard side gaps decide which image set the two buttons get, or whether
        // they are hidden.
        ThemeLoader themeLoader = ThemeLoader.getInstance();
        int wHeight = SingleKbLayout.height;
        int wAvalibleWidth = getResources().getDisplayMetrics().widthPixels;
        int wLeft = SingleKbLayout.leftWidth;
        int wRight = SingleKbLayout.rightWidth;
        // edge is 5.3 percent of the display width plus one button width. Example: on a 1080 px
        // display with a base density factor of 3, edge is (int)(57.24 + 60) = 117, so a 200 px
        // left gap qualifies and a 100 px one does not.
        int edge = (int) (wAvalibleWidth * SINGLE_KB_BUTTON_GAP_MIN_RATIO + ADDED_TOUCH_COUNTS_WIDTH_DP
                * Environment.FRACTION_BASE_DENSITY);
        // Left wins ties (>=) and needs a gap of at least edge. The right branch needs strictly
        // more than both the left gap and edge. If neither side qualifies, both buttons are made
        // invisible.
        if (singleKbChangeButton != null && singleKbResetButton != null && wLeft >= wRight && wLeft >= edge) {
            singleKbChangeButton.setForeground(ThemeDrawables.loadIniDrawable(
                    themeLoader.getThemeIniPath((CharSequence)"images.ini", context),
                    "Single_Kb_Change_Disable_Left", "NORMAL"));
            singleKbChangeButton.setVisibility(0);
            singleKbChangeButton.setIconAlign(0, false);
            singleKbChangeButton.setHostView((View)this);
            singleKbResetButton.setForeground(ThemeDrawables.loadIniDrawable(
                    themeLoader.getThemeIniPath((CharSequence)"images.ini", context),
                    "Single_Kb_Reset_Disable_Left", "NORMAL"));
            singleKbResetButton.setVisibility(0);
            singleKbResetButton.setIconAlign(0, false);
            singleKbResetButton.setHostView((View)this);
        } else if (wRight > wLeft && wRight > edge && singleKbChangeButton != null && singleKbResetButton != null) {
            singleKbChangeButton.setForeground(ThemeDrawables.loadIniDrawable(
                    themeLoader.getThemeIniPath((CharSequence)"images.ini", context),
                    "Single_Kb_Change_Disable_Right", "NORMAL"));
            singleKbChangeButton.setVisibility(0);
            singleKbChangeButton.setIconAlign(0, false);
            singleKbChangeButton.setHostView((View)this);
            singleKbResetButton.setForeground(ThemeDrawables.loadIniDrawable(
                    themeLoader.getThemeIniPath((CharSequence)"images.ini", context),
                    "Single_Kb_Reset_Disable_Right", "NORMAL"));
            singleKbResetButton.setVisibility(0);
            singleKbResetButton.setIconAlign(0, false);
            singleKbResetButton.setHostView((View)this);
        } else if (singleKbChangeButton != null && singleKbResetButton != null) {
            singleKbChangeButton.setVisibility(android.view.View.INVISIBLE);
            singleKbResetButton.setVisibility(android.view.View.INVISIBLE);
        }
    }


    /**
     * Uses zero rather than MIN_VALUE, so a later applyTheme passes height 0 and a multi-theme
     * background waits for layoutCands.
     */
    public void resetCandsSize() {
        candsWidth = 0;
        lastHeight = 0;
    }


    /**
     * Lays out all children for a panel w by h, then returns to the expanded scroll position
     * through resetScroll. Example with h 400 on a 1080 px screen without single-keyboard shifts:
     * the right column is 189 wide; confirm covers 0 to 65, backspace 65 to 148, up 148 to 231,
     * down 231 to 314 and filter 314 to 401; scrollRange is 63.
     */
    public void layoutCands(int w, int h, boolean isHideUpDown) {
        arrowsHidden = isHideUpDown;
        // Visibility 4 is View.INVISIBLE.
        if (hintView != null) {
            hintView.setVisibility(4);
        }
        {
            // Drawables are rebuilt before anything is laid out. Cycling each icon through PRESSED
            // and then NORMAL makes Drawable.setState see a real change even if the icon was
            // already normal, so the icon ends in its normal look.
            setupButtons();
            if (backspaceButton.icon != null) {
                backspaceButton.icon.setState(DrawableStates.PRESSED);
                backspaceButton.icon.setState(DrawableStates.NORMAL);
            }
            if (confirmButton.icon != null) {
                confirmButton.icon.setState(DrawableStates.PRESSED);
                confirmButton.icon.setState(DrawableStates.NORMAL);
            }
            if (upButton.icon != null) {
                upButton.icon.setState(DrawableStates.PRESSED);
                upButton.icon.setState(DrawableStates.NORMAL);
            }
            if (downButton.icon != null) {
                downButton.icon.setState(DrawableStates.PRESSED);
                downButton.icon.setState(DrawableStates.NORMAL);
            }
        }

        int widthLeftShift = 0;
        int widthRightShift = 0;
        // The shifts apply only while the service reports the single keyboard active; otherwise
        // the panel spans the full width from 0.
        if (mService != null && mService.isSingleKbActive()) {
            widthLeftShift = SingleKbLayout.leftShift;
            widthRightShift = SingleKbLayout.rightShift;
        }

        // apply fuzzy pinyin background
        if (SogouIME.FUZZY_PINYIN_ENABLE) {
            // A cached background sized w by h replaces the theme background when one is
            // available.
            if (h > 0) {
                Drawable background = BackgroundCache.getInstance(context).getBackground(w, h);
                if (background != null) {
                    setBackgroundDrawable(DrawableHelper.wrapBackground(background));
                    mDownBg = false;
                }
            }
        }

        // if theme changed and update object was engulfed by getdrawable
        // operation,update background image again
        if (mScreenWidth > 0 && h > 0) {
            if (mMultiThemeBgWaitingSetup) {
                ThemeSettings ts = ThemeManager.getInstance(context).getThemeSettings(candidateId);
                applyThemeBackground(ts, mScreenWidth, h);
            }

            // The flag is cleared after this one retry, whether or not the build succeeded.
            // Without a positive size it stays set for the next layout.
            mMultiThemeBgWaitingSetup = false;
        }

        // w becomes the width between the shifts. The column width below comes from
        // Environment.getScreenWidth instead: 17.5 percent of the screen minus the shifts, never
        // under 12.5 percent of the screen. Example: a 1080 screen with shifts of 300 each gives
        // 84, raised to 135.
        w = w - widthLeftShift - widthRightShift;
        widthLeft = widthLeftShift;
        widthRight = widthRightShift;
        this.candsHeight = h;
        candsWidth = w;
        lastHeight = h;
        int rightButtonWidth = (int)((Environment.getScreenWidth() - widthLeft - widthRight)
                * 0.175f);
        if (rightButtonWidth < Environment.getScreenWidth() * 0.125f) {
            rightButtonWidth = (int)(Environment.getScreenWidth() * 0.125f);
        }

        // Confirm height is 15.9 percent of h plus 2, and the next four rows each take a quarter
        // of the rest. For h 400 that is 65, then (int)(335 * 0.25) = 83.
        int backButtonHeight = (int) (h * 0.159f + 2);
        int rightButtonHeight = (int) ((h - backButtonHeight) * 0.25f);
        logDebug("backheight =" + backButtonHeight);

        logDebug("*************buttonHeight="
                + rightButtonHeight + " height=" + h);
        candsView.setContentOffset((int) (h * 0.00f));

        indicatorView.setIndicatorHeight((int) (h * 0.159f));

        // Several fractions here are 0.00, so the bar and candidate strip get zero height; the
        // indicator alone, 15.9 percent of h, sets scrollRange.
        int barBottom = (int) (h * 0.00f);
        int l = widthLeft + 0;
        int r = l + (w - rightButtonWidth);
        // Collapsed layout: the indicator and strip sit above the top edge at negative y, and the
        // grid starts at 0. resetScroll at the end of this method then pushes everything down by
        // scrollRange.
        if (!this.arrowsHidden) {
            backgroundView.layout(l, 0, r, barBottom, false);

            int indicatorTop = -(int) (h * 0.159f);
            scrollRange = 0 - indicatorTop;
            indicatorView
                .layout(l, indicatorTop, r, 0, false);

            // candidate view
            int candsViewTop = indicatorTop - (int) (h * 0.00f);
            scrollRange += indicatorTop - candsViewTop;
            candsView.layout(
                    l, candsViewTop, r, indicatorTop, false);

            // paging view
            int pagingViewTop = (int) (h * 0.00f);
            contentHeight = h - pagingViewTop;
            pagingView
                    .layout(l, pagingViewTop, r, h, false);
        } else {
            // With arrows hidden, only the grid is laid out, over the full height, and the other
            // three views are made invisible.
            backgroundView.setVisibility(android.view.View.INVISIBLE);
            indicatorView.setVisibility(android.view.View.INVISIBLE);
            candsView.setVisibility(android.view.View.INVISIBLE);
            contentHeight = h - (0);
            pagingView.layout(l,
                    0, r, h, false);
        }

        /* confirmbutton */
        l = r;
        r = r + rightButtonWidth;
        confirmButton.layout(l, 0, r, 0 + backButtonHeight, false);
        if (confirmButton.iconDrawable != null) {
            confirmButton.iconDrawable.setBounds(0, 0, r - l, 0 + backButtonHeight);
        }

        {
            this.backspaceButton.layout(l, 0 + backButtonHeight, r, 0 + backButtonHeight + rightButtonHeight, false);
            if (this.backspaceButton.iconDrawable != null) {
                this.backspaceButton.iconDrawable.setBounds(l, backButtonHeight, r, backButtonHeight + rightButtonHeight);
            }

            upButton.layout(l, 0 + backButtonHeight + rightButtonHeight, r,
                    0 + backButtonHeight + rightButtonHeight * 2, false);
            if (upButton.iconDrawable != null) {
                upButton.iconDrawable.setBounds(l, 0 + backButtonHeight + rightButtonHeight, r,
                        0 + backButtonHeight + rightButtonHeight * 2);
            }

            downButton.layout(l, 0
                    + backButtonHeight + rightButtonHeight * 2, r,
                    0 + backButtonHeight + rightButtonHeight * 3, false);
            if (downButton.iconDrawable != null) {
                downButton.iconDrawable.setBounds(l, 0
                        + backButtonHeight + rightButtonHeight * 2, r,
                        0 + backButtonHeight + rightButtonHeight * 3);
            }
        }

        filterButton.layout(l, 0 + backButtonHeight + rightButtonHeight * 3, r,
                h + 1, false);
        // The container background is stretched to the full width and the panel height.
        if (getBackground() != null) {
            getBackground().setBounds(0, 0, getWidth(), h);
        }

        // Each single-keyboard button is centered in the wider qualifying side gap, by the same
        // rule setupButtons used when it set their visibility. The change button ends 38 units
        // above the gap's vertical middle and the reset button starts 38 units below it, both
        // offset by the candidate view height. Example with factor 3, gap height 600 and candidate
        // height 150: change spans 276 to 336, reset 564 to 624.
        if (SingleKbLayout.isEnabled() && (mService != null && mService.isSingleKbActive())) {
            int wHeight = SingleKbLayout.height;
            int wAvalibleWidth = getResources()
                    .getDisplayMetrics().widthPixels;
            int wLeft = SingleKbLayout.leftWidth;
            int wRight = SingleKbLayout.rightWidth;
            int edge = (int) (wAvalibleWidth * SINGLE_KB_BUTTON_GAP_MIN_RATIO + ADDED_TOUCH_COUNTS_WIDTH_DP
                    * Environment.FRACTION_BASE_DENSITY);
            if (singleKbChangeButton != null) {
                if ((wLeft >= wRight) && (wLeft >= edge)) {
                    // Left side: x is half the gap minus half a button width, which centers the
                    // button in the gap; wLeft / 2 is integer division.
                    int buttonLeft = (int) ((wLeft / 2) - ADDED_TOUCH_COUNTS_WIDTH_DP
                                    * Environment.FRACTION_BASE_DENSITY / 2);
                    int buttonTop = (int) ((wHeight / 2)
                            - ADDED_TOUCH_COUNTS_HEIGHT_DP * Environment.FRACTION_BASE_DENSITY
                            - SINGLE_KB_BUTTON_GAP_DP * Environment.FRACTION_BASE_DENSITY / 2)
                            + mService.getCandidateView().getHeight();
                    int buttonRight = buttonLeft + (int) (ADDED_TOUCH_COUNTS_WIDTH_DP * Environment.FRACTION_BASE_DENSITY);
                    int buttonBottom = buttonTop + (int) (ADDED_TOUCH_COUNTS_HEIGHT_DP * Environment.FRACTION_BASE_DENSITY);
                    singleKbChangeButton.layout(buttonLeft,
                            buttonTop, buttonRight, buttonBottom, false);
                    singleKbChangeButton.setForeground(ThemeDrawables.loadIniDrawable(ThemeLoader
                            .getInstance().getThemeIniPath((CharSequence)"images.ini", context),
                            "Single_Kb_Change_Disable_Left", "NORMAL"));
                } else if ((wRight > wLeft) && (wRight > edge)) {
                    // Right side: the same centering, measured back from the right edge of the
                    // display width.
                    int buttonLeft = (int) (wAvalibleWidth
                            - (wRight / 2) - ADDED_TOUCH_COUNTS_WIDTH_DP
                            * Environment.FRACTION_BASE_DENSITY / 2);
                    int buttonTop = (int) ((wHeight / 2)
                            - ADDED_TOUCH_COUNTS_HEIGHT_DP * Environment.FRACTION_BASE_DENSITY
                            - SINGLE_KB_BUTTON_GAP_DP * Environment.FRACTION_BASE_DENSITY / 2)
                            + mService.getCandidateView().getHeight();
                    int buttonRight = buttonLeft
                            + (int) (ADDED_TOUCH_COUNTS_WIDTH_DP * Environment.FRACTION_BASE_DENSITY);
                    int buttonBottom = buttonTop + (int) (ADDED_TOUCH_COUNTS_HEIGHT_DP * Environment.FRACTION_BASE_DENSITY);
                    singleKbChangeButton.layout(buttonLeft,
                            buttonTop, buttonRight, buttonBottom, false);
                    singleKbChangeButton.setForeground(ThemeDrawables.loadIniDrawable(ThemeLoader
                            .getInstance().getThemeIniPath((CharSequence)"images.ini", context),
                            "Single_Kb_Change_Disable_Right", "NORMAL"));
                } else {
                    // When no side qualifies, the foreground is cleared and the bounds are left
                    // unchanged.
                    singleKbChangeButton.setForeground((Drawable) null);
                }
            }
            if (singleKbResetButton != null) {
                if ((wLeft >= wRight) && (wLeft >= edge)) {
                    int buttonLeft = (int) ((wLeft / 2) - ADDED_TOUCH_COUNTS_WIDTH_DP
                            * Environment.FRACTION_BASE_DENSITY / 2);
                    int buttonTop = (int) ((wHeight / 2)
                            + (SINGLE_KB_BUTTON_GAP_DP * Environment.FRACTION_BASE_DENSITY / 2))
                            + mService.getCandidateView().getHeight();
                    int buttonRight = buttonLeft + (int) (ADDED_TOUCH_COUNTS_WIDTH_DP * Environment.FRACTION_BASE_DENSITY);
                    int buttonBottom = buttonTop + (int) (ADDED_TOUCH_COUNTS_HEIGHT_DP * Environment.FRACTION_BASE_DENSITY);
                    singleKbResetButton.layout(buttonLeft,
                            buttonTop, buttonRight, buttonBottom, false);
                    singleKbResetButton.setForeground(ThemeDrawables.loadIniDrawable(ThemeLoader
                            .getInstance().getThemeIniPath((CharSequence)"images.ini", context),
                            "Single_Kb_Reset_Disable_Left", "NORMAL"));
                } else if ((wRight > wLeft) && (wRight > edge)) {
                    int buttonLeft = (int) (wAvalibleWidth
                            - (wRight / 2) - ADDED_TOUCH_COUNTS_WIDTH_DP
                            * Environment.FRACTION_BASE_DENSITY / 2);
                    int buttonTop = (int) ((wHeight / 2)
                            + (SINGLE_KB_BUTTON_GAP_DP * Environment.FRACTION_BASE_DENSITY / 2))
                            + mService.getCandidateView().getHeight();
                    int buttonRight = buttonLeft
                            + (int) (ADDED_TOUCH_COUNTS_WIDTH_DP * Environment.FRACTION_BASE_DENSITY);
                    int buttonBottom = buttonTop + (int) (ADDED_TOUCH_COUNTS_HEIGHT_DP * Environment.FRACTION_BASE_DENSITY);
                    singleKbResetButton.layout(buttonLeft,
                            buttonTop, buttonRight, buttonBottom, false);
                    singleKbResetButton.setForeground(ThemeDrawables.loadIniDrawable(ThemeLoader
                            .getInstance().getThemeIniPath((CharSequence)"images.ini", context),
                            "Single_Kb_Reset_Disable_Right", "NORMAL"));
                } else {
                    singleKbResetButton.setForeground((Drawable) null);
                }
            }
        } else {
            // With the single keyboard off or inactive, both buttons are hidden.
            if (singleKbChangeButton != null) {
                singleKbChangeButton.setVisibility(android.view.View.INVISIBLE);
            }
            if (singleKbResetButton != null) {
                singleKbResetButton.setVisibility(android.view.View.INVISIBLE);
            }
        }
        // resizeIcons needs the bounds just set, and resetScroll needs scrollRange and
        // contentHeight.
        resizeIcons();
        resetScroll();
    }

    /**
     * When the environment enables it, scales each icon's intrinsic size by
     * THEME_RESIZE_ICON_SCALE and caps it at 60 percent of the button width, keeping the aspect
     * ratio. Example: a 100 by 80 icon at scale 1.5 in a 189 px button becomes 150 by 120; that is
     * over the 113.4 cap, so height becomes (int)(120 * 0.756) = 90 and width 113.
     */
    private void resizeIcons() {
        if (Environment.THEME_RESIZE_ICON_ENABLE) {
            if (confirmButton.icon != null) {
                int width = confirmButton.icon.getIntrinsicWidth();
                int height = confirmButton.icon.getIntrinsicHeight();
                float scale = Environment.THEME_RESIZE_ICON_SCALE;
                // The compound assignments truncate back to int after each multiply.
                width *= scale;
                height *= scale;
                int z = confirmButton.right - confirmButton.left;
                if (width > z * 0.6) {
                    height *= (float) (z * 0.6) / width;
                    width = (int) (z * 0.6);
                }
                confirmButton.icon.setBounds(0, 0, width, height);
                confirmButton.setIconWidth(width);
                confirmButton.setIconHeight(height);
            }

            if (backspaceButton.icon != null) {
                int width = backspaceButton.icon.getIntrinsicWidth();
                int height = backspaceButton.icon.getIntrinsicHeight();
                float scale = Environment.THEME_RESIZE_ICON_SCALE;
                width *= scale;
                height *= scale;
                int z = backspaceButton.right - backspaceButton.left;
                if (width > z * 0.6) {
                    height *= (float) (z * 0.6) / width;
                    width = (int) (z * 0.6);
                }
                backspaceButton.icon.setBounds(0, 0, width, height);
                backspaceButton.setIconWidth(width);
                backspaceButton.setIconHeight(height);
            }

            if (upButton.icon != null) {
                int width = upButton.icon.getIntrinsicWidth();
                int height = upButton.icon.getIntrinsicHeight();
                float scale = Environment.THEME_RESIZE_ICON_SCALE;
                width *= scale;
                height *= scale;
                int z = upButton.right - upButton.left;
                if (width > z * 0.6) {
                    height *= (float) (z * 0.6) / width;
                    width = (int) (z * 0.6);
                }
                upButton.icon.setBounds(0, 0, width, height);
                upButton.setIconWidth(width);
                upButton.setIconHeight(height);
            }

            if (downButton.icon != null) {
                int width = downButton.icon.getIntrinsicWidth();
                int height = downButton.icon.getIntrinsicHeight();
                float scale = Environment.THEME_RESIZE_ICON_SCALE;
                width *= scale;
                height *= scale;
                int z = downButton.right - downButton.left;
                if (width > z * 0.6) {
                    height *= (float) (z * 0.6) / width;
                    width = (int) (z * 0.6);
                }
                downButton.icon.setBounds(0, 0, width, height);
                downButton.setIconWidth(width);
                downButton.setIconHeight(height);
            }

            // The bar is capped at 60 percent of its height rather than its width.
            if (backgroundView.icon != null) {
                int width = backgroundView.icon.getIntrinsicWidth();
                int height = backgroundView.icon.getIntrinsicHeight();
                float scale = Environment.THEME_RESIZE_ICON_SCALE;
                width *= scale;
                height *= scale;
                int bxtHeight = backgroundView.bottom
                        - backgroundView.top;
                if (height > bxtHeight * 0.6) {
                    width *= (float) (bxtHeight * 0.6) / height;
                    height = (int) (bxtHeight * 0.6);
                }
                backgroundView.icon.setBounds(0, 0, width
                        , height);
                backgroundView.setIconWidth(width);
                backgroundView.setIconHeight(height);
            }

        }
    }


    public CandidatesView getCandsView() {
        return candsView;
    }

    public IndicatorView getIndicatorView() {
        return indicatorView;
    }

    public PagingView getPagingView() {
        return pagingView;
    }

    public FilterButton getFilterButton() {
        return filterButton;
    }

    /**
     * Selects the ThemeSettings that update and the deferred multi-theme retry read.
     */
    public void setCandidateId(int id) {
        this.candidateId = id;
    }

    /**
     * Clicks from the buttons and the bar arrive here; nothing happens while no service is set.
     */
    @Override
    public void onItemClick(VirtualView itemView) {
        if (mService != null) {
            // Confirm closes the panel: it hides more candidates on the candidate view, shows the
            // keyboard and refreshes candidates. It then resets the strip, the indicator and the
            // local filter flag, counts the click and notifies the service.
            if (itemView == confirmButton) {
                mService.performKeyFeedback(0);
                if (mService.getCandidateView() != null) {
                    mService.getCandidateView().setMoreCandsShown(false);
                }
                mService.showKeyboard(true);
                mService.refreshCandidates();
                candsView.setActive(false);
                indicatorView.clear();
                mIsSingleFilterOn = false;
                StatisticsData.getInstance(context).moreCandsClickTimes++;
                mService.onMoreCandsConfirmed();
            } else if (itemView == backspaceButton) {
                mService.performKeyFeedback(0);
                // The key goes through the service's normal key path, and then the strip selection
                // is re-synced. It becomes MAX_VALUE when composing has ended, the item count when
                // the selection was index 1, and otherwise the same index is applied again.
                mService.handleKey(-5, null, false, 0, 0);
                if (!mService.isComposing()) {
                    candsView.updateSelection(Integer.MAX_VALUE);
                } else {
                    if (candsView.getSelectionIndex() == 1) {
                        candsView.updateSelection(candsView.getItemCount());
                    } else {
                        candsView.updateSelection(candsView.getSelectionIndex());
                    }
                }
                StatisticsData.getInstance(context).moreCandsClickTimes++;
                StatisticsData.getInstance(context).moreCandsBackspaceTimes++;
            } else if (itemView == upButton) {
                logDebug("view == mButtonUp");
                // Pages only when the grid can page and the arrow is checked; checked mirrors
                // whether that direction is available, as kept by onUpdate and onStateChanged.
                if (pagingView.canPage() && upButton.isChecked()) {
                    mService.performKeyFeedback(0);
                    pagingView.pageScroll(View.FOCUS_UP);
                    pagingView.updatePage();
                }
            } else if (itemView == downButton) {
                logDebug("view == mButtonDown");
                if (pagingView.canPage() && downButton.isChecked()) {
                    mService.performKeyFeedback(0);
                    pagingView.pageScroll(View.FOCUS_DOWN);
                    pagingView.updatePage();
                }
            } else if (itemView == filterButton) {
                mService.performKeyFeedback(0);
                // The service filter and the local flag are toggled together; setmIsSingleFilterOn
                // lets callers set the flag directly.
                mService.toggleFilter("singleword");
                mIsSingleFilterOn = !mIsSingleFilterOn;
                updateFilterButton(false);
                mService.refreshMoreCands();
                StatisticsData.getInstance(context).moreCandsClickTimes++;
                StatisticsData.getInstance(context).moreCandsFilterTimes++;
            } else if (itemView == backgroundView) {
                StatisticsData.getInstance(context).moreCandsClickTimes++;
            }
        }
    }

    /**
     * Reads page availability from the grid and updates only the arrows whose checked state
     * differs, so unchanged arrows are not invalidated.
     */
    @Override
    public void onUpdate() {
        boolean upNow = pagingView.canPageBackward();
        boolean downNow = pagingView.canPageForward();
        boolean upChanged = (upNow != upButton.isChecked());
        boolean downChanged = (downNow != downButton.isChecked());
        logDebug("updateArrowStatus pageBackwardable="
                + upNow + " pageForwardable=" + downNow
                + " upChanged=" + upChanged + " downChanged="
                + downChanged);
        if (upChanged) {
            logDebug("upChanged");
            upButton.removeState(DrawableStates.NORMAL);
            upButton.setChecked(upNow);
            upButton.addState(DrawableStates.NORMAL);
            upButton.invalidate();
        }
        if (downChanged) {
            downButton.removeState(DrawableStates.NORMAL);
            downButton.setChecked(downNow);
            downButton.addState(DrawableStates.NORMAL);
            downButton.invalidate();
        }
    }

    /**
     * Same arrow update as onUpdate, but the caller pushes the availability in instead of it being
     * read from the grid.
     */
    @Override
    public void onStateChanged(boolean upEnabled, boolean downEnabled) {
        logDebug("updateArrowStatus pageUp="
                + upEnabled + " pageDown=" + downEnabled);
        boolean upNow = upEnabled;
        boolean downNow = downEnabled;
        boolean upChanged = (upNow != upButton.isChecked());
        boolean downChanged = (downNow != downButton.isChecked());
        logDebug("upChanged =" + upChanged + " downChanged=" + downChanged);
        if (upChanged) {
            upButton.removeState(DrawableStates.NORMAL);
            upButton.setChecked(upNow);
            upButton.addState(DrawableStates.NORMAL);
            upButton.invalidate();
        }
        if (downChanged) {
            downButton.removeState(DrawableStates.NORMAL);
            downButton.setChecked(downNow);
            downButton.addState(DrawableStates.NORMAL);
            downButton.invalidate();
        }
    }


    /**
     * Moves the strip, indicator, bar and grid together by the pointer's change since the last
     * event, keeping the bar top within 0..scrollRange. Returns true when it moved them. Moves
     * under touchSlop return false, as do IME types for which IMEInterface.isHandwritingIME or
     * isBihuaIME is true.
     */
    @Override
    public boolean onBarDragged(VirtualView itemView, float currentY, float lastY, float startY) {
        int offsetY = (int) (currentY - lastY);

        if (Math.abs(offsetY) >= touchSlop && (mService == null || (!(IMEInterface.isHandwritingIME(mService.getImeType())
                || IMEInterface.isBihuaIME(mService.getImeType()))))) {
            int loc[] = new int[2];
            itemView.getLocation(loc);
            // When the bar's location differs from the drag start, a location above the start
            // allows movement only while it is greater than 0, and a location below the start only
            // while it is less than scrollRange.
            boolean isMove = loc[1] == startY ? loc[1] >= 0 || loc[1] <= scrollRange
                    : (!(loc[1] - startY < 0.0f) || loc[1] > 0) && (!(loc[1] - startY > 0.0f) || loc[1] < scrollRange);
            if (isMove) {
                int offset = offsetY;
                // keep the bar between 0 and scrollRange
                if (backgroundView.top + offset < 0) {
                    // Example: top 50, offset +20 and scrollRange 63 would give 70, so the offset
                    // shrinks to 13 and the bar stops at 63. An overshoot below 0 sets the offset
                    // to minus the current top.
                    offset += 0 - backgroundView.top - offset;
                } else if (backgroundView.top + offset > scrollRange) {
                    offset -= (backgroundView.top + offset - scrollRange);
                }

                int l = backgroundView.top + offset;
                int r = backgroundView.bottom + offset;
                backgroundView.layout(backgroundView.left, l, backgroundView.right,
                        r, false);
                l = candsView.top + offset;
                r = candsView.bottom + offset;
                candsView.layout(candsView.left, l, candsView.right, r, false);
                l = indicatorView.top + offset;
                r = indicatorView.bottom + offset;
                indicatorView.layout(indicatorView.left, l,
                        indicatorView.right, r, false);
                l = pagingView.top + offset;
                // The grid keeps contentHeight instead of shifting its own bottom separately.
                r = pagingView.top + offset
                        + contentHeight;
                pagingView.layout(pagingView.left, l,
                        pagingView.right, r, false);
                backgroundView.invalidate();
                candsView.invalidate();
                indicatorView.invalidate();
                pagingView.invalidate();
                invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * Snaps the panel to expanded or collapsed depending on where the bar was released. The
     * threshold is a quarter of the indicator height: for candsHeight 400 it is (int)15.9 = 15, so
     * a bar at y 15 or more expands and one below that collapses. The same IME-type exclusion as
     * dragging applies, and an expansion counts in statistics when the bar ends at scrollRange.
     */
    @Override
    public void onBarReleased(VirtualView itemView) {
        if (mService == null || (!(IMEInterface.isHandwritingIME(mService.getImeType())
                        || IMEInterface.isBihuaIME(mService.getImeType())))) {
            int loc[] = new int[2];
            backgroundView.getLocation(loc);
            int threshold = (int) (candsHeight * 0.159f / 4);
            // Expanded: strip at the top, indicator from 0 to scrollRange, then the bar and the
            // grid below it, the same bounds resetScroll sets.
            if (loc[1] >= threshold) {
                int l = 0;
                int t = (int) (candsHeight * 0.00f);
                candsView.layout(candsView.left, l, candsView.right, t, false);
                l = t;
                t = scrollRange;
                indicatorView.layout(indicatorView.left, l,
                        indicatorView.right, t, false);
                l = t;
                t = scrollRange + (int) (candsHeight * 0.00f);
                backgroundView.layout(backgroundView.left, l,
                        backgroundView.right, t, false);
                l = t;
                int r = t + contentHeight;
                pagingView.layout(pagingView.left, l,
                        pagingView.right, r, false);
            } else if (loc[1] < threshold) {
                // Collapsed: the bounds layoutCands assigns first, with the indicator and strip
                // above 0 and the grid starting at 0.
                int l = 0;
                int r = (int) (candsHeight * 0.00f);
                backgroundView.layout(backgroundView.left,  l,
                        backgroundView.right, r, false);
                l = -(int) (candsHeight * 0.159f);
                r = 0;
                indicatorView.layout(indicatorView.left, l,
                        indicatorView.right, r, false);
                r = l;
                l = -scrollRange;
                candsView.layout(candsView.left, l, candsView.right, r, false);
                l = (int) (candsHeight * 0.00f);
                r = l + contentHeight;
                pagingView.layout(pagingView.left, l,
                        pagingView.right, r, false);
            }
            backgroundView.invalidate();
            candsView.invalidate();
            indicatorView.invalidate();
            pagingView.invalidate();
            invalidate();
            if (backgroundView.top == scrollRange) {
                StatisticsData.getInstance(context).moreCandsBarExpandTimes++;
            }
        }
    }

    /**
     * Shifts the bar, strip and grid by startY minus lastY, the opposite sign of onBarDragged's
     * current minus last, clamped so the bar top stays within 0..scrollRange. It does nothing
     * under touchSlop or while the arrows are hidden.
     */
    public void smoothScroll(float startY, int lastY) {
        int offsetY = (int) (startY - lastY);
        boolean validScroll;
        validScroll = !(Math.abs(startY - lastY) < touchSlop);
        if (validScroll && !this.arrowsHidden) {
            if (offsetY > 0 && offsetY < 1) {
                offsetY = 1;
            }
            if (offsetY > -1 && offsetY < 0) {
                offsetY = -1;
            }
            int offset = offsetY;
            // Example: top 0 with offset 80 and scrollRange 63 clamps the offset to 63; top 10
            // with offset -30 clamps it to -10.
            if (backgroundView.top + offset > scrollRange) {
                offset -= (backgroundView.top + offset - scrollRange);
            }
            if (backgroundView.top + offset < 0) {
                offset = 0 - backgroundView.top;
            }
            int l = backgroundView.top + offset;
            int r = backgroundView.bottom + offset;
            backgroundView.layout(backgroundView.left, l, backgroundView.right, r, false);
            l = candsView.top + offset;
            r = candsView.bottom + offset;
            candsView.layout(candsView.left, l, candsView.right, r, false);
            l = pagingView.top + offset;
            r = pagingView.top + offset + contentHeight;
            pagingView.layout(pagingView.left, l, pagingView.right, r, false);
            pagingView.invalidate();
            candsView.invalidate();
            indicatorView.invalidate();
            backgroundView.invalidate();
            invalidate();
        }
    }

    /**
     * Lays out the expanded position: strip at 0 with zero height, indicator from 0 to
     * scrollRange, bar at scrollRange, and the grid from scrollRange for contentHeight. For h 400
     * the grid spans 63 to 463. Every call, including the one at the end of layoutCands, counts as
     * a bar expansion in statistics.
     */
    public void resetScroll() {
        if (!this.arrowsHidden) {
            int l = (int) (candsHeight * 0.00f);
            candsView.layout(candsView.left, 0, candsView.right, l, false);
            int t = l;
            l = scrollRange;
            indicatorView.layout(indicatorView.left, t,
                    indicatorView.right, l, false);
            t = l;
            l = scrollRange + (int) (candsHeight * 0.00f);
            backgroundView.layout(backgroundView.left, t,
                    backgroundView.right, l, false);
            t = l;
            l = t + contentHeight;
            pagingView.layout(pagingView.left, t,
                    pagingView.right, l, false);
            backgroundView.invalidate();
            candsView.invalidate();
            indicatorView.invalidate();
            pagingView.invalidate();
            StatisticsData.getInstance(context).moreCandsBarExpandTimes++;
        }
    }

    /**
     * Always returns false.
     */
    public boolean isScrollEnabled() {
        return false;
    }

    /**
     * Returns the bar's vertical location from getLocation, the same value onBarReleased compares
     * against its threshold.
     */
    public float getScrollOffset() {
        int loc[] = new int[2];
        backgroundView.getLocation(loc);
        return loc[1];
    }

    /**
     * Must be set before init so that the candidate strip receives it. Without a service,
     * onItemClick does nothing and drags are not limited by IME type.
     */
    public void setService(SogouIME ime) {
        mService = ime;
    }

    public void setmIsSingleFilterOn(boolean isSingleFilterOn) {
        mIsSingleFilterOn = isSingleFilterOn;
    }

    /**
     * State 1 means off and 2 means on. A redraw is requested here only when isNextPage is true.
     */
    public void updateFilterButton(boolean isNextPage) {
        if(!mIsSingleFilterOn){
            filterButton.setFilterState(1);
        } else {
            filterButton.setFilterState(2);
        }
        if (isNextPage) {
            filterButton.invalidate();
        }

    }

    public void setSingleFilterEnbale() {
        filterButton.setFilterEnabled(true);
    }

    /**
     * Recycles the strip, indicator, bar and grid, plus the single-keyboard buttons when present.
     * It then restores the MIN_VALUE sentinels and clears the background.
     */
    @Override
    public void release() {
        candsView.recycle();
        indicatorView.recycle();
        backgroundView.recycle();
        pagingView.recycle();

        if (singleKbChangeButton != null) {
            singleKbChangeButton.recycle();
        }
        if (singleKbResetButton != null) {
            singleKbResetButton.recycle();
        }
        candsWidth = Integer.MIN_VALUE;
        lastHeight = Integer.MIN_VALUE;
        setBackgroundDrawable(null);
    }


/*--- Private Function ---*/

    private void logDebug(String msg) {
    	// The local flag is false, so nothing is logged. Setting it to true sends each message to
    	// Log.d under logTag, prefixed with the class name and a method name taken from the
    	// current stack trace.
    	boolean ENABLE = false;
        if (ENABLE) {
        	Log.d(logTag,
            	"[[" +
                getClass().getSimpleName() +
                "::" +
                Thread.currentThread().getStackTrace()[3].getMethodName() +
                "]] " +
                msg);
        }
    }


}
