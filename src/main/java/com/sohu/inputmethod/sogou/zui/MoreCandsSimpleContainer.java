/*
 * Hosts the expanded candidate panel as a virtual view group. It holds a left column of eight
 * filter icons, a scrollable candidate grid beside it, a bottom bar of five arrow buttons, a code
 * candidate strip used only in hard keyboard mode, and, in portrait only, change and reset
 * buttons. initViews creates the children, so it must run first. applyTheme, reached through
 * update when ThemeManager notifies, gives them drawables and builds the buttons array that
 * resizeIcons, setLocked, releaseAll and the lock-state methods index into. layoutChildren splits
 * the given size among the children and records the height, so a background load deferred for lack
 * of a size (bgPending) can finish there.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import java.util.Observable;
import java.util.Observer;

import unnamed.ShortcutPhraseUpdateCallback;
import unnamed.PaddingConfig;
import unnamed.CandidateController;
import unnamed.ArrowButton;
import unnamed.ViewClickListener;
import unnamed.MoreCandsPageNavigator;
import unnamed.MoreCandsHideListener;
import unnamed.MoreSymbolBottomView;
import unnamed.PageNavigationListener;
import unnamed.ActionListener;
import unnamed.MoreSymbolFilterItemsView;
import unnamed.CodeCandidateController;
import unnamed.BaseCandidateButton;
import unnamed.CandidateBaseView;
import unnamed.UserThemeManager;
import unnamed.ButtonImageCache;
import unnamed.ButtonImageKeys;
import unnamed.BackgroundSource;
import unnamed.DrawableUtils;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.DrawableLoader;
import unnamed.StateSets;
import unnamed.WallpaperBgCache;

/**
 * Also registered as an Observer; update reacts only to notifications whose source is a
 * ThemeManager.
 */
public class MoreCandsSimpleContainer extends VirtualViewGroup implements
        ShortcutPhraseUpdateCallback, ViewClickListener, Observer {
    /**
     * Gate for logDebug; while false, logDebug writes nothing.
     */
    private boolean debugEnabled = false;
    private final String logTag = "MoreSimpleContainer";

    private ArrowButton upButton;

    private ArrowButton downButton;

    private CandidateController candidateController;

    private CodeCandidateController codeController;

    private MoreSymbolBottomView symbolBottomView;

    private MoreSymbolFilterItemsView filterItemsView;

    private ArrowButton resetButton;

    private ArrowButton changeButton;

    private ArrowButton lockButton;

    private ArrowButton backButton;

    private ArrowButton deleteButton;

    private Context context;

    /**
     * Filled by applyTheme in the order back, lock, up, down, delete, so index 1 is always the
     * lock button. It stays null until applyTheme has run, and every method that indexes it needs
     * that call first.
     */
    private ArrowButton[] buttons;

    /**
     * Key passed to ThemeManager.getBackgroundSource by update and by the pending-background retry
     * in layoutChildren.
     */
    private int candidateId;

    /**
     * Set in applyTheme to the display width, or to the compact width in compact mode;
     * layoutChildren only retries a pending background once this is positive.
     */
    private int screenWidth;

    /**
     * Chooses the layout branch in layoutChildren: code strip over candidates when true, filter
     * column plus grid plus bottom bar when false.
     */
    private boolean hardKeyboardMode;

    /**
     * Height handed to applyBackground from applyTheme; while it is MIN_VALUE or 0, the scaled
     * image load is skipped and bgPending stays true.
     */
    private int containerHeight = Integer.MIN_VALUE;

    private ActionListener actionListener;

    private PageNavigationListener pageListener;

    /**
     * Set by applyTheme when fuzzy pinyin is on and cleared once layoutChildren applies the
     * wallpaper background.
     */
    private boolean themeBgPending = false;

    /**
     * True while a skin image path with six size values is known but could not yet be loaded for
     * want of a positive width and height.
     */
    private boolean bgPending = false;

    private int availableWidth = Integer.MIN_VALUE;

    /**
     * The insets used by the last layoutChildren call are copied here; layoutChildren itself works
     * on local copies with the same names.
     */
    private int leftInset = 0;

    private int rightInset = 0;

    private BaseCandidateButton candidateButton;

    /**
     * buttonSize, buttonMargin and keyHeight are multiplied by Environment.FRACTION_BASE_DENSITY
     * before use, while scaleRatio is multiplied by the screen width in pixels.
     */
    private final int buttonSize = 20;

    private final int buttonMargin = 20;// 水平左右

    private final int keyHeight = 76;// 垂直值

    private final float scaleRatio = 0.053f;
    
    private SogouIME ime;

    /**
     * These static accessors expose private children to outside code; each returns null until
     * initViews (or setService, for ime) has run.
     */
    public static CandidateController accessCandidateController(MoreCandsSimpleContainer container) {
        return container.candidateController;
    }

    public static ArrowButton accessUpButton(MoreCandsSimpleContainer container) {
        return container.upButton;
    }

    public static MoreSymbolFilterItemsView accessFilterItemsView(MoreCandsSimpleContainer container) {
        return container.filterItemsView;
    }

    public static SogouIME accessIme(MoreCandsSimpleContainer container) {
        return container.ime;
    }

    public static ArrowButton accessDownButton(MoreCandsSimpleContainer container) {
        return container.downButton;
    }

    /** The window the panel shows in; its bottom bar's close button dismisses it. */
    private PopupWindow popup;

    public void setPopup(PopupWindow popup) {
        this.popup = popup;
    }

    public static PopupWindow getPopup(MoreCandsSimpleContainer container) {
        return container.popup;
    }

    /**
     * The navigator and hide listener receive this container and are later handed to the bottom
     * bar in initViews and again in resizeIcons.
     */
    public MoreCandsSimpleContainer(Context context) {
        super(context);
        this.context = context;
        pageListener = new MoreCandsPageNavigator(this);
        actionListener = new MoreCandsHideListener(this);
    }

    /**
     * Creates every child. Back, lock, up, down and delete are not added with addView; they reach
     * the screen as bottom bar items set in applyTheme. Change and reset exist only when the
     * orientation is portrait, so they are null in landscape and every later use checks for that.
     */
    public void initViews() {
        backButton = new ArrowButton(context);
        lockButton = new ArrowButton(context);
        filterItemsView = new MoreSymbolFilterItemsView(context);
        filterItemsView.setEnabled(true);
        Log.d("xyz",
                "scral pic="
                        + ThemeManager.getInstance(this.context).getButtonImages().getNormalDrawable(
                                ButtonImageKeys.SCROLL_BAR));
        // The scroll bar image is the normal-state SCROLL_BAR drawable from the theme's button
        // image cache.
        filterItemsView.setScrollBarDrawable(ThemeManager.getInstance(this.context).getButtonImages().getNormalDrawable(
                ButtonImageKeys.SCROLL_BAR));
        filterItemsView.setVerticalScrollEnabled(true);
        filterItemsView.setFadingEdgeEnabled(true);
        filterItemsView.setScrollMode(2);
        addView(filterItemsView);

        symbolBottomView = new MoreSymbolBottomView(context);
        symbolBottomView.setNavigationListener(pageListener);
        symbolBottomView.setActionListener(actionListener);
        addView(symbolBottomView);

        codeController = new CodeCandidateController(context);
        codeController.setShowCode(true);
        codeController.setScrollMode(1);
        addView(codeController);

        candidateController = new CandidateController(context, this);
        candidateController.setScrollable(true);
        candidateController.setUpdateCallback((ShortcutPhraseUpdateCallback) this);
        candidateController.setEnabled(true);
        candidateController.setVerticalScrollEnabled(true);
        candidateController.setFadingEdgeEnabled(true);
        candidateController.setScrollMode(2);
        candidateController.setShowDivider(true);
        candidateController.setShowComposing(false);
        candidateController.setAutoScroll(true);
        candidateController.setShowBackground(false);
        // Column count comes from the column_candidate integer resource; the second argument is
        // fixed at 4.
        candidateController.setGridSize(getResources().getInteger(
                R.integer.column_candidate), 4);
        addView(candidateController);

        upButton = new ArrowButton(context);
        downButton = new ArrowButton(context);

        deleteButton = new ArrowButton(context);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeButton = new ArrowButton(context);
            addView(changeButton);
            resetButton = new ArrowButton(context);
            addView(resetButton);
        }
        candidateButton = new BaseCandidateButton(context);
        addView(candidateButton);
    }

    /**
     * 设置窗口背景
     */
    private boolean applyBackground(BackgroundSource src, int width, int height) {
        boolean canSet = false;
        if (UserThemeManager.getInstance().hasPhoneSkin()) {
            if (src.getDrawable() != null) {
                setBackgroundDrawable(DrawableUtils.processDrawable(src.getDrawable()));
                canSet = true;
            } else {
                String path = src.getPath();
                if (path != null) {
                    int[] size = src.getSizes();
                    if (size != null && size.length == 6) {
                        bgPending = true;
                        if (width > 0 && height > 0) {
                            Drawable bgDrawable = DrawableLoader.loadScaledDrawable(path, size,
                                    -1.0F, width, height);
                            if (bgDrawable != null) {
                                setBackgroundDrawable(DrawableUtils
                                        .processDrawable(bgDrawable));
                                canSet = true;
                                bgPending = false;
                            }
                        }
                    }
                }
            }
           
        }
        return canSet;
    }

    /**
     * Applies theme images and colors to every child. The background is tried through
     * applyBackground; on failure the source drawable is tiled or stretched according to the
     * keyboard tile settings. It then sets text colors, the filter icons, the bottom bar buttons
     * and the portrait-only change and reset buttons, and it creates the buttons array.
     */
    private void applyTheme(ButtonImageCache icon, BackgroundSource bg) {
        // Drawing width is the display width unless the running IME reports compact mode.
        int drawWidth = context.getResources().getDisplayMetrics().widthPixels;

        if (SogouIME.instance != null && SogouIME.instance.compactMode()) {
            drawWidth = Environment.getCompactWidth(context);
        }

        screenWidth = drawWidth;
        // 先尝试设置新图片
        if (!applyBackground(bg, screenWidth, containerHeight)) {
            // 失败的话再使用原背景图
            Drawable bd = bg.getDrawable();
            if (bd != null) {
                bd.setState(StateSets.enabledState);
                Drawable d = bd.getCurrent();
                if (d != null && d instanceof BitmapDrawable) {
                    boolean isKeyboardTileX = SettingManager.getInstance(context)
                            .isKeyboardTileX();
                    boolean isKeyboardTileY = SettingManager.getInstance(context)
                            .isKeyboardTileY();

                    // 平铺
                    if (isKeyboardTileX || (!isKeyboardTileY)) {

                        boolean isDither = false;

                        if (isKeyboardTileX) {
                            isDither = true;
                            ((BitmapDrawable) d)
                                    .setTileModeX(Shader.TileMode.REPEAT);
                        } else {
                            ((BitmapDrawable) d).setTileModeX(null);
                        }

                        if (isKeyboardTileY) {
                            isDither = true;
                            ((BitmapDrawable) d)
                                    .setTileModeY(Shader.TileMode.REPEAT);
                        } else {
                            ((BitmapDrawable) d).setTileModeY(null);
                        }
                        if (isDither) {
                            d.setDither(true);
                        } else {
                            d.setDither(false);
                        }
                    } else { // 拉伸
                        // Stretch case: the drawable is drawn into a bitmap screenWidth wide at
                        // its own intrinsic height, and that bitmap then repeats vertically.
                        Bitmap newbm = Bitmap.createBitmap(screenWidth,
                                bd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newbm);
                        bd.setBounds(0, 0, screenWidth, bd.getIntrinsicHeight());
                        bd.draw(canvas);
                        bd = new BitmapDrawable(getContext().getResources(),
                                newbm);
                        ((BitmapDrawable) bd)
                                .setTileModeY(Shader.TileMode.REPEAT);
                        bd.setDither(true);
                    }
                    setBackgroundDrawable(DrawableUtils.processBackground(bd));
                } else {
                    bd.setDither(false);
                    setBackgroundDrawable(DrawableUtils.processBackground(bd));
                }
            }
        }

        // 设置新颜色
        ThemeColors colors = bg.getThemeColors();

        // The defaults come from resources. A non-system theme named "sogouorigin" forces both
        // colors to -1, which as an ARGB int is opaque white; any other non-system theme takes its
        // colors from ThemeColors.
        int selcol = (int) getResources().getColor(R.color.selected_symbol);
        int embbcol = (int) getResources()
                .getColor(R.color.normal_state_color);

        if (!UserThemeManager.getInstance().isSystemTheme()) {
            if ((SettingManager.getInstance(context)
                    .getThemeName()).equals("sogouorigin")) {
                selcol = -1;
                embbcol = -1;
            } else {

                selcol = colors.selectedColor;
                embbcol = (int) colors.normalColor;
            }
        }

        filterItemsView.setViewVisibility(0);
        // Filter labels use 80% of the theme text size, so a size of 40 gives 32.
        filterItemsView.applyTextStyle(
                ((float) (colors.textSize)) * 0.8F,
                selcol, 
                embbcol);
        filterItemsView.setItemBackground(DrawableUtils.processIcon(icon
                .getNormalDrawable(ButtonImageKeys.FILTER_BACKGROUND)));
        filterItemsView.setPressedBackground(DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_BACKGROUND)));
        // All eight filter icons use the pressed-state drawable of their key.
        Drawable[] filterItems = new Drawable[8];
        filterItems[0] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_1));
        filterItems[1] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_2));
        filterItems[2] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_3));
        filterItems[3] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_4));
        filterItems[4] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_5));
        filterItems[5] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_6));
        filterItems[6] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_7));
        filterItems[7] = DrawableUtils.processIcon(icon
                .getPressedDrawable(ButtonImageKeys.FILTER_ICON_8));
        filterItemsView.setIcons(filterItems);

        symbolBottomView.setViewVisibility(0);
        symbolBottomView.setBackgroundDrawable(icon
                .getNormalDrawable(ButtonImageKeys.BOTTOM_BAR_BACKGROUND));

        // Each bottom bar button gets a one-element pressed array plus its normal drawable. Up and
        // down pass true to setIconLayout, while back, lock and delete pass false.
        Drawable[] back_down = new Drawable[1];
        back_down[0] = DrawableUtils.processDrawable(icon
                .getPressedDrawable(ButtonImageKeys.BACK_BUTTON));
        backButton.setPressedDrawables(back_down);
        backButton.setNormalDrawable(icon.getNormalDrawable(ButtonImageKeys.BACK_BUTTON));
        backButton.setViewVisibility(0);
        backButton.setIconLayout(0, false);

        Drawable[] lock_down = new Drawable[1];
        lock_down[0] = DrawableUtils.processDrawable(icon.getPressedDrawable(ButtonImageKeys.LOCK_BUTTON));
        lockButton.setPressedDrawables(lock_down);
        lockButton.setNormalDrawable(icon.getNormalDrawable(ButtonImageKeys.LOCK_BUTTON));
        lockButton.setViewVisibility(0);
        lockButton.setIconLayout(0, false);

        Drawable[] delete_down = new Drawable[1];
        delete_down[0] = DrawableUtils.processDrawable(icon
                .getPressedDrawable(ButtonImageKeys.DELETE_BUTTON));
        deleteButton.setPressedDrawables(delete_down);
        deleteButton.setNormalDrawable(icon.getNormalDrawable(ButtonImageKeys.DELETE_BUTTON));
        deleteButton.setViewVisibility(0);
        deleteButton.setIconLayout(0, false);

        Drawable[] up_down = new Drawable[1];
        up_down[0] = DrawableUtils.processDrawable(icon.getPressedDrawable(ButtonImageKeys.PAGE_UP_BUTTON));
        upButton.setPressedDrawables(up_down);
        upButton.setNormalDrawable(icon.getNormalDrawable(ButtonImageKeys.PAGE_UP_BUTTON));
        upButton.setViewVisibility(0);
        upButton.setIconLayout(0, true);

        Drawable[] down_down = new Drawable[1];
        down_down[0] = DrawableUtils.processDrawable(icon.getPressedDrawable(ButtonImageKeys.PAGE_DOWN_BUTTON));
        downButton.setPressedDrawables(down_down);
        downButton.setNormalDrawable(icon.getNormalDrawable(ButtonImageKeys.PAGE_DOWN_BUTTON));
        downButton.setViewVisibility(0);
        downButton.setIconLayout(0, true);
        // This order fixes the indices that setLocked, setLockedHighlight, updateFilterState,
        // resizeIcons and releaseAll rely on.
        buttons = new ArrowButton[] { backButton, lockButton, upButton,
                downButton, deleteButton };
        symbolBottomView.setItems(buttons);
        symbolBottomView.setIme(ime);
        
        int heith = PaddingConfig.keyboardHeight;
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int left = PaddingConfig.leftMargin;
        int right = PaddingConfig.rightMargin;
        // centt is the side margin needed before change and reset are shown. For example, with a
        // width of 1080 and a density factor of 3, centt = 60 + 57.24, which truncates to 117.
        int centt = (int) (buttonMargin * Environment.FRACTION_BASE_DENSITY + width
                * scaleRatio);
        
        // Left state needs left ≥ right and left ≥ centt; right state needs right strictly greater
        // than both. For left 150, right 0 and centt 117, the left images load. With no margin
        // wide enough, both buttons get visibility 4.
        if (changeButton != null && resetButton != null
                    && left >= right&&left >= centt) {// 左侧状态
            changeButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                    UserThemeManager.getInstance().getThemeFilePath(
                            (CharSequence) "images.ini", context),
                    "Single_Kb_Change_Disable_Left",
                    "NORMAL"));
            changeButton.setViewVisibility(0);
            changeButton.setIconLayout(0, false);
            changeButton.setParentView(this);
        
            resetButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                    UserThemeManager.getInstance().getThemeFilePath(
                            (CharSequence) "images.ini", context),
                    "Single_Kb_Reset_Disable_Left",
                    "NORMAL"));
            resetButton.setViewVisibility(0);
            resetButton.setIconLayout(0, false);
            resetButton.setParentView(this);
        
    } else if (right > left && right > centt && changeButton != null
            && resetButton != null) {// 右侧状态
        changeButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                UserThemeManager.getInstance().getThemeFilePath(
                        (CharSequence) "images.ini", context),
                "Single_Kb_Change_Disable_Right",
                "NORMAL"));
        changeButton.setViewVisibility(0);
        changeButton.setIconLayout(0, false);
        changeButton.setParentView(this);
        
        resetButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                UserThemeManager.getInstance().getThemeFilePath(
                        (CharSequence) "images.ini", context),
                "Single_Kb_Reset_Disable_Right",
                "NORMAL"));
        resetButton.setViewVisibility(0);
        resetButton.setIconLayout(0, false);
        resetButton.setParentView(this);
        
    } else if (changeButton != null && resetButton != null) {
        changeButton.setViewVisibility(4);
        resetButton.setViewVisibility(4);
    }

        candidateController.setViewVisibility(0);
        // Marks that a blurred wallpaper background is still owed; layoutChildren supplies it once
        // it has a positive height.
        if (SogouIME.fuzzyPinyinEnabled) {
            themeBgPending = true;
        }
    }

    /**
     * With containerHeight at 0, a following applyTheme defers the scaled background load until
     * layoutChildren supplies a real height.
     */
    public void resetSizes() {
        this.availableWidth = 0;
        this.containerHeight = 0;
    }

    /**
     * Splits width × height among the children, applies any pending wallpaper or skin background
     * now that sizes are known, and places the single-hand change and reset buttons. It reads the
     * buttons array through resizeIcons, so applyTheme must have run before it.
     */
    public void layoutChildren(int width, int height, boolean isPort) {
        int leftInset = 0;
        int rightInset = 0;
        boolean theme = false;

        // Passing through the pressed state and back leaves the back icon in its enabled state.
        if (backButton.icon != null) {
            backButton.icon.setState(StateSets.pressedState);
            backButton.icon.setState(StateSets.enabledState);
        }

        // Side padding is reserved only while alphabet input is active on the soft keyboard.
        if (ime != null && ime.isAlphabetInputActive() && !hardKeyboardMode) {
            leftInset = PaddingConfig.leftPadding;
            rightInset = PaddingConfig.rightPadding;
        }

        // 模糊
        if (SogouIME.fuzzyPinyinEnabled) {
            // The wallpaper background needs a positive height, and themeBgPending is cleared only
            // when one was returned.
            if (height > 0) {
                Drawable bg = WallpaperBgCache.getInstance(context)
                        .getFloatWindowBg(width, height);
                if (bg != null) {
                    setBackgroundDrawable(DrawableUtils.processBackground(bg));
                    themeBgPending = false;
                }
            }
        }

        // The pending skin image is retried once both sizes are positive; bgPending is then
        // cleared whether or not that retry set a background.
        if (screenWidth > 0 && height > 0) {
            if (bgPending) {
                applyBackground(ThemeManager.getInstance(context).getBackgroundSource(candidateId),
                        screenWidth, height);
            }
            bgPending = false;
        }

        int w = width - leftInset - rightInset;

        this.availableWidth = w;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        containerHeight = height;

        // The filter column takes 17.5% of the available width after insets, with a floor of 12.5%
        // of the full available width. For 1000 with insets 100 and 100, 800 × 0.175 = 140 is
        // kept. With insets 300 and 300, 70 is raised to 125.
        int divide = (int) ((Environment.getAvailableWidth() - leftInset - rightInset) * 0.175f);
        if (divide < Environment.getAvailableWidth() * 0.125f)
            divide = (int) (Environment.getAvailableWidth() * 0.125f);
        int candidateHeight = 0;
        int maxHeight = 0;
        int maxWidth = 0;
        int half_w = 0;

        if (!hardKeyboardMode) {
            if (isPort) {
                candidateHeight = (int) (height * 0.185f);
            }
            // For height 600, candidateHeight is 100. maxWidth here is the bottom edge of the top
            // area (500), and maxHeight is the height of each filter item (125).
            candidateHeight = (int) (height * 0.168f);
            maxHeight = (int) ((height - candidateHeight) * 0.25f);
            maxWidth = height - candidateHeight;

            int startWidth = leftInset + 0;
            int endWidth = startWidth + divide;

            filterItemsView.setItemHeight(maxHeight);
            filterItemsView.setContentHeight(height - candidateHeight);
            filterItemsView.setContentWidth(divide);
            filterItemsView.setBounds(startWidth, 0, endWidth, maxWidth, theme);
            // The grid starts where the filter column ends and runs to leftInset + w, so the
            // column and the grid together fill w.
            candidateController.setBounds(endWidth, 0,
                    endWidth + (w - divide), maxWidth, theme);
            candidateController.setContentPadding(0, 0, 0, 0);

            // The sum reduces to w, so half_w is half the usable width: 500 for w = 1000.
            half_w = (int) ((endWidth + (w - divide) - (startWidth)) / 2);
            startWidth = leftInset + 0;
            endWidth = startWidth + w;
            symbolBottomView.setMarginBase(half_w);
            // The bottom bar spans the full usable width, from maxWidth down to height.
            symbolBottomView.setHeight(height - maxWidth);
            symbolBottomView.setWidth(endWidth - startWidth);
            symbolBottomView.setBounds(startWidth, maxWidth, endWidth, height, theme);
        } else {
            // In hard keyboard mode, maxHeight and maxWidth hold the left and right x edges. The
            // code strip fills the top half and the candidate grid the bottom half.
            maxHeight = leftInset + 0;
            maxWidth = maxHeight + w;
            codeController.setRowHeight((int) (height * 0.5f));
            codeController.setBounds(maxHeight, 0, maxWidth, (int) (height * 0.5f), theme);
            candidateController.setBounds(maxHeight, (int) (height * 0.5f), maxWidth, height, theme);
        }

        // 调整左右侧按钮位置
        boolean isSymbol = ime != null && ime.isAlphabetInputActive();
        // Uses the same side-margin thresholds as applyTheme. Each button is a buttonSize square
        // centered in the wider margin; its top is offset by the keyboard container height less
        // its bottom inset.
        if (PaddingConfig.isSingleHandMode() && isSymbol) {
            int heith=PaddingConfig.keyboardHeight;
            int width1=this.getResources().getDisplayMetrics().widthPixels;
            int left=PaddingConfig.leftMargin;
            int right=PaddingConfig.rightMargin;
            int centt=(int) (buttonMargin*Environment.FRACTION_BASE_DENSITY+width1*scaleRatio);
            int start_w;
            int start_h;
            int end_w;
            int end_h;
            if (changeButton != null
                    && resetButton != null&&left >= right&&left >= centt) {// 左侧状态
                // For left 150 and a scaled size of 60, start_w = 75 - 30 = 45 and end_w = 105.
                start_w = (int) (left/2 -  (buttonSize * Environment.FRACTION_BASE_DENSITY) / 2);
                start_h = (int) (heith/2 -  (buttonSize * Environment.FRACTION_BASE_DENSITY)- (keyHeight * Environment.FRACTION_BASE_DENSITY) / 2)+ime.getKeyboardContainer().getHeight()
                - ime.getKeyboardContainer().bottomInset();
                end_w = start_w + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                end_h = start_h + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                changeButton.setBounds(start_w, start_h, end_w,
                        end_h, false);
                changeButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                        UserThemeManager.getInstance().getThemeFilePath(
                                (CharSequence) "images.ini", context),
                        "Single_Kb_Change_Disable_Left",
                        "NORMAL"));

                start_w = (int) (left/2 -  (buttonSize * Environment.FRACTION_BASE_DENSITY) / 2);
                // Reset sits below change, one button height plus one scaled keyHeight further
                // down.
                start_h = start_h + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY) + (int) (keyHeight * Environment.FRACTION_BASE_DENSITY);
                end_w = start_w + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                end_h = start_h + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                resetButton.setBounds(start_w, start_h, end_w, end_h, false);
                resetButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                        UserThemeManager.getInstance().getThemeFilePath(
                                (CharSequence) "images.ini", context),
                        "Single_Kb_Reset_Disable_Left",
                        "NORMAL"));
                
            } else if (right > left && right > centt && changeButton != null
                    && resetButton != null) {// 右侧状态
                // In the right state, the buttons are centered in the right margin, measured back
                // from the display width.
                start_w = (int) (width1 - right/2 -  (buttonSize * Environment.FRACTION_BASE_DENSITY) / 2);
                start_h = (int) (heith/2 -  (buttonSize * Environment.FRACTION_BASE_DENSITY)- (keyHeight * Environment.FRACTION_BASE_DENSITY) / 2)+ime.getKeyboardContainer().getHeight()
                - ime.getKeyboardContainer().bottomInset();
                end_w = start_w + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                end_h = start_h + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                changeButton.setBounds(start_w, start_h, end_w,
                        end_h, false);
                changeButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                        UserThemeManager.getInstance().getThemeFilePath(
                                (CharSequence) "images.ini", context),
                        "Single_Kb_Change_Disable_Right",
                        "NORMAL"));

                start_w = (int) (width1 - right/2 -  (buttonSize * Environment.FRACTION_BASE_DENSITY) / 2);
                start_h = start_h + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY) + (int) (keyHeight * Environment.FRACTION_BASE_DENSITY);
                end_w = start_w + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                end_h = start_h + (int) (buttonSize * Environment.FRACTION_BASE_DENSITY);
                resetButton.setBounds(start_w, start_h, end_w, end_h, false);
                resetButton.setNormalDrawable(DrawableLoader.loadIniDrawable(
                        UserThemeManager.getInstance().getThemeFilePath(
                                (CharSequence) "images.ini", context),
                        "Single_Kb_Reset_Disable_Right",
                        "NORMAL"));

            } else if (changeButton != null && resetButton != null) {
                changeButton.setNormalDrawable(null);
                resetButton.setNormalDrawable(null);
            }

        } else {
            // Outside single-hand alphabet input, both buttons are hidden with visibility 4.
            if (changeButton != null) {
                changeButton.setViewVisibility(4);
            }
            if (resetButton != null) {
                resetButton.setViewVisibility(4);
            }
        }
        resizeIcons();

    }

    /**
     * Runs only when theme icon resizing is enabled. It scales the icons of the first three
     * buttons (back, lock, up) by the theme factor and caps their width at 60% of the button
     * width, reducing the height in proportion. For example, an icon of 100×80 with scale 1.2
     * becomes 120×96; with a button width of 150 the cap is 90, so the height becomes 96 × 0.75 =
     * 72.
     */
    private void resizeIcons() {
        if (Environment.THEME_RESIZE_ICON_ENABLE) {
            for (int index = 0; index < 3; ++index) {
                if (buttons[index].icon != null) {
                    int w = buttons[index].icon.getIntrinsicWidth();
                    int h = buttons[index].icon.getIntrinsicHeight();
                    w = (int) (w * Environment.THEME_RESIZE_ICON_SCALE);
                    h = (int) (h * Environment.THEME_RESIZE_ICON_SCALE);
                    int width = buttons[index].right - buttons[index].left;
                    if (w > width * 0.6) {
                        h *= (float) (width * 0.6) / w;
                        w = (int) (width * 0.6);
                    }
                    buttons[index].icon.setBounds(0, 0, w, h);
                    buttons[index].setIconWidth(w);
                    buttons[index].setIconHeight(h);
                }
                // Inside the loop, so the items and listeners are handed to the bottom bar again,
                // and its layout invalidated, once per button.
                symbolBottomView.setItems(buttons);
                symbolBottomView.setNavigationListener(pageListener);
                symbolBottomView.setActionListener(actionListener);
                symbolBottomView.invalidateLayout();
            }
        }
    }

    @Override
    public void onItemClick(CandidateBaseView view) {
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ThemeManager) {
            applyTheme(ThemeManager.getInstance(getContext()).getButtonImages(),
                    ThemeManager.getInstance(getContext()).getBackgroundSource(candidateId));
        }
    }

    /**
     * Takes effect at the next theme notification or pending-background retry.
     */
    public void setCandidateId(int candidateId) {
        this.candidateId = candidateId;
    }

    public void setService(SogouIME ime) {
        this.ime = ime;
    }

    public CandidateController getCandidateController() {
        return candidateController;
    }

    public MoreSymbolFilterItemsView getSymbolItems() {
        return filterItemsView;
    }

    public CodeCandidateController getCodeController() {
        return codeController;
    }

    /**
     * buttons[1] is the lock button; this needs applyTheme to have built the array.
     */
    public void setLocked(boolean locked) {
        buttons[1].setChecked(locked);
    }

    @Override
    public void releaseAll() {
        buttons[0].release();
        buttons[1].release();
        buttons[2].release();
        filterItemsView.release();
        candidateController.release();
        codeController.release();
        if (changeButton != null) {
            changeButton.release();
        }
        if (resetButton != null) {
            resetButton.release();
        }
        setBackgroundDrawable(null);
        candidateButton.release();
    }

    @Override
    public void onUpdate() {
        boolean pageBackwardable = candidateController.canPageBackward();
        boolean pageForwardable = candidateController.canPageForward();
        boolean upChanged = (pageBackwardable != upButton.isChecked());
        boolean downChanged = (pageForwardable != downButton.isChecked());
        logDebug("updateArrowStatus pageBackwardable=" + pageBackwardable
                + " pageForwardable=" + pageForwardable  + " upChanged="
                + upChanged + " downChanged=" + downChanged);

        if (upChanged) {
            logDebug("upChanged");
            upButton.setState(StateSets.enabledState);
            upButton.setEnabled(pageBackwardable);
            upButton.setStateArray(StateSets.enabledState);
            symbolBottomView.invalidateLayout();
        }
        if (downChanged) {
            downButton.setState(StateSets.enabledState);
            downButton.setEnabled(pageForwardable);
            downButton.setStateArray(StateSets.enabledState);
            symbolBottomView.invalidateLayout();
        }
    }

    @Override
    public void onStateChanged(boolean pageUp, boolean pageDown) {
        logDebug("updateArrowStatus pageUp=" + pageUp + " pageDown=" + pageDown);
        boolean upChanged = (pageUp != upButton.isChecked());
        boolean downChanged = (pageDown != downButton.isChecked());
        logDebug("upChanged =" + upChanged + " downChanged=" + downChanged);
        if (upChanged) {
            upButton.setState(StateSets.enabledState);
            upButton.setEnabled(pageUp);
            upButton.setStateArray(StateSets.enabledState);
            symbolBottomView.invalidateLayout();
        }
        if (downChanged) {
            downButton.setState(StateSets.enabledState);
            downButton.setEnabled(pageDown);
            downButton.setStateArray(StateSets.enabledState);
            symbolBottomView.invalidateLayout();
        }
    }

    /**
     * The lock button shows the selected state array when highlighted and the enabled one
     * otherwise. The array itself must already exist, since only its element is null-checked.
     */
    public void setLockedHighlight(boolean highlight) {
        if (buttons[1] != null) {
            if (highlight) {
                buttons[1].setStateArray(StateSets.selectedState);
            } else {
                buttons[1].setStateArray(StateSets.enabledState);
            }
            buttons[1].invalidateState();
            symbolBottomView.setItems(buttons);
            symbolBottomView.invalidateLayout();
        }
    }

    /**
     * The lock button's enabled state and the filter column's filter switch both follow the flag.
     */
    public void updateFilterState(boolean isFilterAvailable) {
        buttons[1].setStateArray(StateSets.enabledState);
        buttons[1].setEnabled(isFilterAvailable);
        filterItemsView.setFilterEnabled(isFilterAvailable);
    }

    // 设置硬键盘
    public void setHardKeyboardEnable() {
        filterItemsView
                .setViewVisibility(8);
        backButton.setViewVisibility(8);
        lockButton.setViewVisibility(8);
        candidateButton
                .setViewVisibility(8);
        if (changeButton != null) {
            changeButton.setViewVisibility(8);
        }
        if (resetButton != null) {
            resetButton.setViewVisibility(8);
        }
        candidateController.setHardKeyboardMode(true);

        candidateController.setEnabled(false);
        candidateController.setViewVisibility(0);
        codeController.setHardKeyboardMode(true);

        codeController
                .setViewVisibility(0);
        hardKeyboardMode = true;
    }

    /**
     * Reverses setHardKeyboardEnable. The only difference in treatment is that change and reset,
     * when they exist, are set back to visibility 0 regardless of the single-hand margins.
     */
    public void setHardKeyboardDisable() {

        filterItemsView.setViewVisibility(0);
        backButton.setViewVisibility(0);
        lockButton.setViewVisibility(0);
        candidateButton.setViewVisibility(0);
        if (changeButton != null) {
            changeButton.setViewVisibility(0);
        }
        if (resetButton != null) {
            resetButton.setViewVisibility(0);
        }
        candidateController.setHardKeyboardMode(false);

        candidateController.setEnabled(true);
        candidateController.setViewVisibility(0);
        codeController.setHardKeyboardMode(false);
        codeController
                .setViewVisibility(8);

        hardKeyboardMode = false;
    }
    
    /**
     * On Android the first stack frames are the stack-trace calls and logDebug itself, so index 3
     * names the method that called logDebug.
     */
    private void logDebug(String message) {
        if (debugEnabled) {
            Log.d(
                    logTag,
                    "[["
                            + getClass().getSimpleName()
                            + "::"
                            + Thread.currentThread().getStackTrace()[3]
                                    .getMethodName() + "]] " + message);
        }
    }

    public MoreSymbolFilterItemsView getFilterItemsView() {
        return filterItemsView;
    }
}
