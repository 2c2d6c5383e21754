/*
 * Draws a themed popup panel of six switch buttons in two rows of three, with a triangle pointer,
 * and turns taps on them into keyboard-mode changes. Theme data arrives through update from a
 * ThemeManager, which sets padding, margin, drawables and paints. setData then records the
 * keyboard geometry and runs initLayout. initLayout reads the screen size and calls layoutAll,
 * which scales the 456×274 design size, picks the panel height, direction and position, and
 * derives the scaled sizes. Layout reads backgroundPadding, margin and textPaint, so a theme must
 * be applied and setService called before setData. Each onDraw rebuilds keyRects, which
 * onTouchEvent hit-tests; a release goes to onKeyReleased.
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
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Observable;
import java.util.Observer;

import unnamed.AppConfig;
import unnamed.DimenUtil;
import unnamed.DrawableState;
import unnamed.DrawableUtil;
import unnamed.FontStyle;
import unnamed.KeyDrawableSource;
import unnamed.KeyboardDimens;
import unnamed.LayoutUtil;
import unnamed.KeyboardSwitchHandler;
import unnamed.ThemeColors;
import unnamed.ThemeConfig;
import unnamed.ThemeManager;
import unnamed.TriangleImageSet;

/**
 * Registered as an Observer so that ThemeManager notifications restyle the panel; layout values
 * change only through setData.
 */
public class KeyboardSwitchContainer extends RelativeLayout implements Observer {
    /**
     * Reference size in design units. offsetScale converts these units to pixels, so every scaled
     * dimension keeps the 456:274 proportion.
     */
    private static int designWidth;
    private static int designHeight;

    static {
        designWidth = 456; //设计图宽度
        designHeight = 274; //设计图高度
    }

    /**
     * Maps key index (not drawable type) to its hit rectangle from the last draw. It is empty
     * before the first draw, so touches then resolve to -1.
     */
    private SparseArray<RectF> keyRects;
    private Rect margin;
    private Rect backgroundPadding;
    private Drawable backgroundDrawable;
    private KeyDrawableSource keyDrawableProvider;
    private TriangleImageSet triangleProvider;
    /**
     * Static accessor for the service field, which stays null until setService runs.
     */
    public static SogouIME getService(KeyboardSwitchContainer container) {
        return container.service;
    }

    private SogouIME service;
    private int screenWidth;
    private int screenHeight;
    /**
     * Selects which theme config update() requests from the ThemeManager, so it should be set
     * before theme notifications arrive.
     */
    private int candidateId;

    // window params
    private int orientation;
    private boolean isNormalDirection;
    private int keyboardHeight;
    private int candidateHeight;
    private int bottomGap;
    private int keyboardMode;
    private int layoutType;
    private int layoutState;
    private int rowCount;

    /**
     * Extra height added to the panel: index 0 when the panel fits within the keyboard height
     * (normal direction), index 1 when it uses the space above. The array needs at least two
     * elements.
     */
    private int[] offsetY;

    private int targetTextSize;
    /**
     * Font box height (bottom minus top) of textPaint; stays -1 until fitTextSize has run.
     */
    private double textHeight = -1;
    private int panelWidth;
    private int panelHeight;
    private int triangleWidth;
    private int triangleHeight;
    private int panelX;
    private int panelY;

    private int buttonAreaWidth;
    private int buttonAreaHeight;
    /**
     * Pixels per design unit; 1 until computeVerticalScale or computeHorizontalScale runs.
     */
    private float offsetScale = 1;

    private int imageAreaWidth;
    private int imageAreaHeight;
    private int imageWidth;
    private int imageHeight;
    private int imageMarginX;
    private int imageMarginY;
    private int markerOffsetY;
    private int textBaseY;
    private int keySpacingY;
    private int keySpacingX;
    private int rowSpacing;
    private int imageBaseY;

    private boolean qwertyDigitMode = false;

    private int startX;
    private int startY;

    private int itemWidth;
    private int itemHeight;
    private int itemRadius;
    private int lineWidth;
    private int smallTextSize;
    private int zeroOffset;
    private int paddingSmall;
    private int paddingLarge;
    private int iconGapLarge;
    private int iconGapMedium;
    private int iconGapSmall;
    private int smallGap;
    private int smallIconSize;
    private Paint textPaint;
    private int textColor;
    private float roundRadius;
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Half the gap between keyboardHeight + offsetY[0] and the computed panel height in portrait;
     * startY uses it only in mode 4 and otherwise it keeps its previous value, initially 0.
     */
    private int heightOffset=0;
    /**
     * True when setData received a non-alphabet mode and substituted the default mode;
     * onKeyReleased then handles every key as if it were not the active one.
     */
    private boolean fallbackLayout;
    private float density;
    /**
     * Receives the what=0 switch messages built in onKeyReleased, with arg1/arg2 carrying the
     * target mode and layout.
     */
    Handler handler = new KeyboardSwitchHandler(KeyboardSwitchContainer.this);

    /**
     * Set when a key with index 0 to 5 is released (the key 6 path does not set it) and cleared
     * only by clearPressed.
     */
    private boolean hasPressed = false;
    private Paint selectedPaint;
    private Context context;

    public KeyboardSwitchContainer(Context context) {
        super(context);
        keyRects = new SparseArray<RectF>();
        this.context = context;
        // Used in applyTheme to turn the theme font size into the starting paint size.
        density = this.context.getResources().getDisplayMetrics().density;

    }

    public void setCandidateId(int candidateId) {
        this.candidateId = candidateId;
    }

    public void setService(SogouIME sogouIME) {
        service = sogouIME;
    }

    /**
     * Non-alphabet modes are replaced with the service's default mode before the layout type is
     * looked up, so the highlight logic always sees an alphabet mode. The direction is reset to
     * normal before initLayout because updateTriangleSize picks the triangle from it.
     */
    public void setData(int keyMode, int keyHeight, int candHeight,
                        int panelX, int[] offsetY, int bottomGap) {
        keyboardMode = keyMode;
        fallbackLayout = false;
        if (!IMEInterface.isAlphabetMode(keyboardMode)){
            keyboardMode = service.getDefaultMode();
            fallbackLayout = true;
        }
        layoutType = service.getLayoutType(keyboardMode);
        keyboardHeight = keyHeight;
        candidateHeight = candHeight;
        this.panelX = panelX;
        this.offsetY = offsetY;
        this.bottomGap = bottomGap;

        layoutState = 2;
        Configuration config = context.getResources().getConfiguration();
        orientation = config.orientation;
        isNormalDirection = true;
        rowCount = getRowCount(keyboardMode);
        initLayout();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public int getPanelWidth() {
        return panelWidth;
    }

    public int getPanelY() {
        return panelY;
    }

    public boolean isNormalDirection() {
        return isNormalDirection;
    }

    /**
     * Modes 0 and 1 give 2 rows, modes 3 to 5 give 3, and any other mode, including 2, gives 1.
     */
    private int getRowCount(int keyMode) {
        switch (keyMode) {
            case 0:
            case 1:
            {
                return 2;
            }
            case 3:
            case 4:
            case 5:
            {
                return 3;
            }
            default:
            {
                return 1;
            }
        }
    }

    /**
     * Steps the text size one unit at a time. When the font box is too tall, it shrinks to the
     * first size whose height is at or below targetTextSize. Otherwise it grows while the height
     * is below target, then steps back one size, ending at the last size strictly below target.
     * Example: if size 24 gives height 29 and size 25 gives 30 with target 30, starting at 24 ends
     * at 24. selectedPaint copies the result.
     */
    private void fitTextSize() {
        float textSize = textPaint.getTextSize();
        textHeight = getTextHeight(textPaint);
        if (textHeight > targetTextSize) {
            while (textHeight > targetTextSize) {
                textSize--;
                textPaint.setTextSize(textSize);
                textHeight = getTextHeight(textPaint);
            }
        } else {
            while (textHeight < targetTextSize) {
                textSize++;
                textPaint.setTextSize(textSize);
                textHeight = getTextHeight(textPaint);
            }
            textSize--;
            textPaint.setTextSize(textSize);
            textHeight = getTextHeight(textPaint);
        }
        selectedPaint.setTextSize(textSize);
    }

    /**
     * Height-driven scale. The button area is the panel height minus the vertical padding, the
     * margin on the side away from the triangle, and the triangle itself; the width follows the
     * design ratio. Example: a button height of 548 gives scale 2.0 and width 912.
     */
    private void computeVerticalScale() {
        buttonAreaHeight = panelHeight - backgroundPadding.top
                - backgroundPadding.bottom - (isNormalDirection ? margin.bottom : margin.top) - triangleHeight;
        offsetScale = (float) buttonAreaHeight / designHeight;
        log("--------------------------------moffsetScale-------------"+offsetScale);
        buttonAreaWidth = (int) (designWidth * offsetScale);
        log("------------------------------------------------mButtonAreaWidth = "
                + buttonAreaWidth + "      mButtonAreaHeight = " + buttonAreaHeight + "    mOffsetScale = " + offsetScale);
    }

    /**
     * Width-driven scale. The button area is the screen width minus the horizontal padding and
     * margins. Example: 1080 minus 168 gives 912, so the scale is 912/456 = 2.0 and the height is
     * 274 × 2 = 548.
     */
    private void computeHorizontalScale() {
        buttonAreaWidth = screenWidth - backgroundPadding.left
                - backgroundPadding.right - margin.left - margin.right;
        offsetScale = (float) buttonAreaWidth / designWidth;
        log("--------------------------------moffsetScale-------------"+offsetScale);
        buttonAreaHeight = (int) (designHeight * offsetScale);
        log("------------------------------------------------mButtonAreaWidth = "
                + buttonAreaWidth + "      mButtonAreaHeight = " + buttonAreaHeight + "    mOffsetScale = " + offsetScale);
    }

    /**
     * Always 0, so the height comparisons in layoutHeight and layoutAll work on raw heights.
     */
    private int getBaseOffset() {
        return 0;
    }

    /**
     * Chooses the panel height for a wanted height. If it fits in the keyboard height, the panel
     * keeps the normal direction plus offsetY[0]. If it fits the space above the keyboard and
     * candidates, the direction is reversed plus offsetY[1]. Otherwise the larger of the two areas
     * is used. Example: screen 2000, gap 0, candidates 120, keyboard 800 gives upHeight 1080; a
     * height of 900 is reversed.
     */
    private void layoutHeight(int height) {
        if (height - getBaseOffset() <= keyboardHeight) {
            panelHeight = height + offsetY[0];
            isNormalDirection = true;
            log("!!!!!!mHeight=" + panelHeight
                    + "-----mKeyboardHeight = "
                    + keyboardHeight + "mOffsetY[0]=" + offsetY[0]);

        } else {
            int upHeight = screenHeight - bottomGap - candidateHeight - keyboardHeight;
            if (height - getBaseOffset() <= upHeight) {
                panelHeight = height + offsetY[1];
                isNormalDirection = false;
            } else {
                if (keyboardHeight >= upHeight) {
                    panelHeight = keyboardHeight + offsetY[0];
                    isNormalDirection = true;
                } else {
                    panelHeight = upHeight + offsetY[1];
                    isNormalDirection = false;
                }
            }
            log("mHeight="
                    + panelHeight
                    + "-------mkeyboardHeight = +"
                    + keyboardHeight
                    + "-----------upHeight = "
                    + upHeight);
        }
        // The triangle is resized for the chosen direction before scaling, because its height is
        // subtracted from the button area.
        updateTriangleSize();
        computeVerticalScale();
        panelWidth = buttonAreaWidth + backgroundPadding.left
                + backgroundPadding.right + margin.left + margin.right;
        log("----mIsNormalDirection = "
                + isNormalDirection + "------------ mTriangleHeight =  "
                + triangleHeight + " ---------   mHeight = " + panelHeight);
    }

    /**
     * First sizes the panel from the screen width. In portrait it then checks whether that height
     * fits below or above the keyboard, and falls back to the height-driven layoutHeight when
     * neither fits. In landscape it is always height-driven. It then positions the panel and
     * derives the image, spacing and text sizes from offsetScale.
     */
    private void layoutAll() {
        log("----------------mKeyboardHeight = "
                + keyboardHeight + "     mHeight = " + panelHeight);
        log("----------------mCandHeight = " + candidateHeight);

        computeHorizontalScale();
        panelWidth = screenWidth;
        panelHeight = buttonAreaHeight + backgroundPadding.top
                + backgroundPadding.bottom + margin.bottom + triangleHeight;
        log("----------------   ---------   mHeight = " + panelHeight);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Too tall for the keyboard area, so the panel flips to the reversed direction. Its
            // height is recomputed with margin.top and the reversed triangle, then tested against
            // the space above.
            if (panelHeight - offsetY[0] - getBaseOffset() > keyboardHeight) {
                isNormalDirection = false;
                updateTriangleSize();
                panelHeight = buttonAreaHeight + backgroundPadding.top
                        + backgroundPadding.bottom + margin.top + triangleHeight;
                int upHeight = screenHeight - bottomGap - candidateHeight - keyboardHeight;
                if (panelHeight - offsetY[1] - getBaseOffset() > upHeight) {
                    layoutHeight(keyboardHeight > upHeight ? keyboardHeight
                            : upHeight);
                }
                log("----mIsNormalDirection = "
                        + isNormalDirection + "------------ mTriangleHeight =  "
                        + triangleHeight + " ---------   mHeight = "
                        + panelHeight);
            } else {
                isNormalDirection = true;
                log("----mIsNormalDirection = "
                        + isNormalDirection + "------------ mTriangleHeight =  "
                        + triangleHeight + " ---------   mHeight = "
                        + panelHeight);
            }

            // Outside mode 5 the portrait height is forced to keyboardHeight + offsetY[0].
            // Example: keyboard 800, offsetY[0] 20 and panel 700 give heightOffset (820 − 700) / 2
            // = 50 and a panel height of 820.
            if (service.getCurrentMode() != 5) {
                heightOffset = (keyboardHeight + offsetY[0] - panelHeight) / 2;
                log("mHWmov ="+heightOffset);
                panelHeight = keyboardHeight + offsetY[0];
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The halving is integer division, done before the float multiply. Example: 1080 − 120
            // − 0 = 960, then 480 × 1.2 = 576.
            int height = (int) ((screenHeight - candidateHeight - bottomGap)
                    / 2 * (float) 1.2 + getBaseOffset());
            if (LayoutUtil.isFullScreenMode(service)) {
                height = LayoutUtil.adjustHeight(context, height);
            }
            layoutHeight(height);
        }

        // Must run after the height pass, because the position depends on the final panelWidth and
        // triangle size.
        updatePosition();
        imageAreaWidth = (int) (KeyboardDimens.getImageAreaWidth() * offsetScale);
        imageAreaHeight = (int) (KeyboardDimens.getImageAreaHeight() * offsetScale);
        imageWidth = (int) (KeyboardDimens.getImageWidth() * offsetScale);
        imageHeight = (int) (KeyboardDimens.getImageHeight() * offsetScale);

        imageMarginX = (imageAreaWidth - imageWidth) / 2;
        imageMarginY = (int) (KeyboardDimens.getImageMarginY() * offsetScale);
        targetTextSize = (int) (KeyboardDimens.getTargetTextSize() * offsetScale);

        // Three image areas across with four equal gaps. Example: width 912 and area 240 give (912
        // − 720) / 4 = 48.
        keySpacingX = (buttonAreaWidth - imageAreaWidth * 3) / 4;
        rowSpacing = (buttonAreaHeight - imageAreaHeight) / 3;
        keySpacingY = (buttonAreaWidth - imageAreaWidth * 2) / 3;//图片间距以图为中心

        imageBaseY = (int) (panelHeight - KeyboardDimens.getBottomOffset() * offsetScale);
        markerOffsetY = (int) (KeyboardDimens.getMarkerOffsetY() * offsetScale);
        textBaseY = (int) (screenWidth - KeyboardDimens.getRightOffset() * offsetScale - markerOffsetY);
        // Runs last because it needs the targetTextSize just computed.
        fitTextSize();
    }

    /**
     * The parent width is the app width when floating, the display width in full-screen mode, and
     * screenWidth otherwise. LayoutUtil turns it into an [x, y] pair. panelX is overwritten with
     * the computed x, so a later layout uses that value as its input. DimenUtil.verticalOffset is
     * added to y.
     */
    private void updatePosition() {
        int width = screenWidth;
        int availableWidth = LayoutUtil.isFullScreenMode(service) ? getResources().getDisplayMetrics().widthPixels : width;
        int parentWidth = service != null && service.isFloating() ? AppConfig.getAppWidth(context) : availableWidth;
        getLocationOnScreen(new int[2]);
        int[] position = LayoutUtil.computePanelPosition(panelWidth, parentWidth, triangleWidth, panelX,
                backgroundPadding, margin);
        panelX = position[0];
        panelY = position[1] + DimenUtil.verticalOffset;
    }

    /**
     * Triangle 0 is used for the normal direction and 1 for reversed. Without a provider the
     * previous sizes stay, initially 0. It must be rerun whenever isNormalDirection changes.
     */
    private void updateTriangleSize() {
        Drawable t = null;
        if (triangleProvider != null) {
            if (isNormalDirection) {
                t = triangleProvider.getTriangleDrawable(0);
            } else {
                t = triangleProvider.getTriangleDrawable(1);
            }
            triangleHeight = t.getIntrinsicHeight();
            triangleWidth = t.getIntrinsicWidth();
        }
    }

    /**
     * Starts from the display size. In full-screen mode the width is cut to 70% and adjusted; in
     * floating mode the app width and a derived height are used. Any service maximum other than -1
     * then caps the width. After layoutAll, the fixed design sizes below are scaled by
     * offsetScale.
     */
    private void initLayout() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (LayoutUtil.isFullScreenMode(service)) {// 全屏模式下
            // The compound assignment casts back to int, so 1080 becomes 756.
            screenWidth *= 0.7f;
            screenWidth = LayoutUtil.adjustWidth(context, screenWidth);
        } else if (service.isFloating()) {//浮动模式下
            screenWidth = AppConfig.getAppWidth(context);
            screenHeight = LayoutUtil.computeHeight(screenWidth);
        }
        if (service.getMaxWidth() != -1) {
            int maxWidth = service.getMaxWidth();
            if (screenWidth > maxWidth) {
                screenWidth = maxWidth;
            }
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        qwertyDigitMode = prefs.getBoolean(context
                        .getString(R.string.pref_en_qwerty_digit_mode),
                false);

        updateTriangleSize();

        layoutAll();

        // 85 is a fixed pixel offset, not multiplied by offsetScale.
        startX = backgroundPadding.left + margin.left + 85;
        // In the normal direction the content starts just below the triangle; in reversed it
        // starts below the top padding and margin.
        startY = (isNormalDirection ? triangleHeight : (backgroundPadding.top + margin.top));
        if (service.getCurrentMode() == 4) {
            startY += heightOffset;
        }
        itemWidth = (int) (130 * offsetScale);
        itemHeight = (int) (40 * offsetScale);
        itemRadius = (int) (16 * offsetScale);
        // Clamped to at least 1 pixel, so a scale of 0.8 gives 1 instead of 0.
        lineWidth = (int) (1 * offsetScale) > 0 ? (int) (1 * offsetScale) : 1;
        smallTextSize = (int) (13 * offsetScale);
        zeroOffset = (int) (0 * offsetScale);
        paddingSmall = (int) (7 * offsetScale);
        paddingLarge = (int) (16 * offsetScale);
        smallGap = (int) (7 * offsetScale);
        smallIconSize = (int) (18 * offsetScale);
        iconGapLarge = (int) (19 * offsetScale);
        iconGapMedium = (int) (14 * offsetScale);
        iconGapSmall = (int) (15 * offsetScale);
        roundRadius = (float) (targetTextSize * 0.6);
    }

    /**
     * Stores the theme geometry and drawables, and builds both paints. When the custom-colour flag
     * is set, the parsed theme colour replaces the font colour for both; Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse. Both paints start at the font size
     * divided by density times 2, and fitTextSize later overrides this during setData. Layout
     * fields are not recomputed here, only redrawn and remeasured.
     */
    private void applyTheme(ThemeConfig themeConfig, KeyDrawableSource keyDrawableProvider, TriangleImageSet triangleProvider) {
        this.keyDrawableProvider = keyDrawableProvider;
        this.triangleProvider = triangleProvider;
        backgroundPadding = themeConfig.getPadding();
        margin = themeConfig.getMargin();
        backgroundDrawable = themeConfig.getBackground();

        FontStyle fontStyle = themeConfig.getTextFont();
        if(SogouIME.useCustomColor) {
            textColor = DrawableUtil.resolveColor(Color.parseColor(ThemeColors.getThemeColor()));
        }
        else {
            textColor = DrawableUtil.resolveColor(fontStyle.color);
        }
        float textSize = fontStyle.size / density *2;
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        fontStyle = themeConfig.getSelectedFont();
        int selectedColor;
        if (SogouIME.useCustomColor){
            selectedColor = DrawableUtil.resolveColor(Color.parseColor(ThemeColors.getThemeColor()));
        }else{
            selectedColor = DrawableUtil.resolveColor(fontStyle.color);
        }

        selectedPaint = new Paint();
        selectedPaint.setColor(selectedColor);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setAntiAlias(true);

        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myW = MeasureSpec.getSize(widthMeasureSpec);
        int myH = MeasureSpec.getSize(heightMeasureSpec);

        if (myW == panelWidth && myH == panelHeight) {
            setMeasuredDimension(myW, myH);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = logItem(getKeyIndexAt(event.getX(), event.getY()));
        log("onTouchEvent  touchedItem=" + i);
        if (i == -1) {
            if (touchedItem == -1 && pressedItem == -1) {
                return true;
            }
            pressedItem = -1;
            touchedItem = -1;
            invalidate();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedItem = i;
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    if (i != -1) {
                        pressedItem = touchedItem;
                        onKeyReleased(pressedItem);
                        pressedItem = -1;
                        touchedItem = -1;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (i != touchedItem) {
                        touchedItem = i;
                        invalidate();
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * For the button background, the finger's key or the key being released shows STATE_TOUCHED,
     * and the key of the current mode shows STATE_PRESSED.
     */
    private int[] getImageState(int keyindex) {
        int[] state_flag = DrawableState.STATE_NORMAL;
        if (pressedItem == keyindex || touchedItem == keyindex) {
            state_flag = DrawableState.STATE_TOUCHED;
        } else if (isKeyActive(keyindex)) {
            state_flag = DrawableState.STATE_PRESSED;
        }
        return state_flag;
    }

    /**
     * For the icon and label, the key being released and the current mode's key show
     * STATE_PRESSED, and the key under the finger shows STATE_TOUCHED. drawKey compares the
     * returned array by identity with STATE_PRESSED to choose selectedPaint.
     */
    private int[] getTextState(int keyindex) {
        int[] state_flag = DrawableState.STATE_NORMAL;
        if (pressedItem == keyindex) {
            state_flag = DrawableState.STATE_PRESSED;
        } else if (touchedItem == keyindex) {
            state_flag = DrawableState.STATE_TOUCHED;
        } else if (isKeyActive(keyindex)) {
            state_flag = DrawableState.STATE_PRESSED;
        }
        return state_flag;
    }

    /**
     * Always measures textPaint, whatever paint is passed, and caches its metrics in fontMetrics.
     */
    private double getTextHeight(Paint myfntPaint) {
        fontMetrics = textPaint.getFontMetricsInt();
        return (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * pressedItem is non-negative only during onKeyReleased; touchedItem follows the finger. -1
     * means no key.
     */
    private int pressedItem = -1;
    private int touchedItem = -1;

    /**
     * Tells whether a key index matches the current mode. Key 1 matches mode 2 with layout 1, key
     * 4 matches mode 2 with layout 2, key 2 matches mode 3, key 3 matches modes 4 and 5, and key 5
     * matches modes 0 and 1. Key 6 and all other indices never match.
     */
    private boolean isKeyActive(int idx) {
        switch (idx) {
            case 1:
                if (keyboardMode == 2 && layoutType == 1) {
                    return true;
                }
                break;
            case 2:
                if (keyboardMode == 3) {
                    return true;
                }
                break;
            case 3:
                if (keyboardMode == 4 || keyboardMode == 5) {
                    return true;
                }
                break;
            case 4:
                if (keyboardMode == 2 && layoutType == 2) {
                    return true;
                }
                break;
            case 5:
                if (keyboardMode == 0 || keyboardMode == 1) {
                    return true;
                }
                break;
            case 6:
                return false;
        }
        return false;
    }

    /**
     * Key 6 is tested first with a region widened by 30 pixels left, right and above, and 50
     * below, capped at panelHeight. It therefore wins over any overlapping key. Example: a bottom
     * of 500 with panelHeight 520 extends to 520. Other keys use inclusive edges in ascending key
     * order.
     */
    private int getKeyIndexAt(float x, float y) {
        int result = -1;
        int size = keyRects.size();
        // the "more" key gets an enlarged touch area
        RectF region = keyRects.get(6);
        if (region != null) {
            float middleBottom = region.bottom + 50 > panelHeight ? panelHeight : region.bottom + 50;
            if ((region.left - 30) <= x && (region.right + 30) >= x && (region.top - 30) <= y && middleBottom >= y) {
                return 6;
            }
        }
        for (int i = 0; i < size; i++) {
            RectF r = keyRects.valueAt(i);
            if (r.left <= x && r.right >= x && r.top <= y && r.bottom >= y) {
                result = keyRects.keyAt(i);
                break;
            }
        }
        return result;
    }

    /**
     * Passes the index through unchanged; it exists only to log it.
     */
    private int logItem(int keyId) {
        log("-------------------correct---------------iiiiiiiiiiiiiii --------------------------   i = " + keyId);
        return keyId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * Shrinks bounds in place to the drawable's aspect ratio, centred, with any odd pixel taken
     * from the bottom or right. The long products keep the comparison from overflowing int.
     * Example: a 100×50 drawable in 200×200 bounds gives 20000 > 10000, so moff = 200 − 100 = 100
     * and the bounds become 200×100, 50 pixels down.
     */
    private Rect fitRect(int width, int height, Rect bounds) {
        int boundsWidth = bounds.right - bounds.left;
        int boundsHeight = bounds.bottom - bounds.top;
        if ((long) width * boundsHeight > (long) height * boundsWidth) {
            int moff = boundsHeight - boundsWidth * height / width;
            bounds.top = bounds.top + moff / 2;
            bounds.bottom = bounds.bottom - (moff - moff / 2);
        } else {
            int moff = boundsWidth - boundsHeight * width / height;
            bounds.left = bounds.left + moff / 2;
            bounds.right = bounds.right - (moff - moff / 2);
        }

        boundsWidth = bounds.right - bounds.left;
        boundsHeight = bounds.bottom - bounds.top;
        return bounds;
    }

    /* 绘制按钮*/
    private void drawDrawable(Canvas canvas, Drawable d, int[] state, Rect bounds) {
        if (d != null) {
            d.setState(state);
            d.setBounds(bounds);
            DrawableUtil.tint(d).draw(canvas);
        }
    }

    /**
     * The Rect passed in is modified by fitRect.
     */
    private void drawDrawableFit(Canvas canvas, Drawable d, int[] state, Rect bounds) {
        if (d != null) {
            d.setState(state);
            bounds = fitRect(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    bounds);
            d.setBounds(bounds);
            DrawableUtil.tint(d).draw(canvas);
        }
    }

    /**
     * Records the hit rectangle before drawing, so touch tests always match the last frame. The
     * drawable type picks the background, icon and label; string resources replace the provider's
     * text for types 1 to 6 and 14.
     */
    private void drawKey(Canvas canvas, int xoffset, int yoffset, int keyIndex, int type) {
        keyRects.put(keyIndex, new RectF(xoffset, yoffset, xoffset + imageAreaWidth, yoffset + imageAreaHeight));
        Drawable drawable = keyDrawableProvider.getKeyBackground(type);
        Rect drawableBounds = new Rect(xoffset, yoffset, xoffset + imageAreaWidth, yoffset + imageAreaHeight);
        drawDrawable(canvas, drawable, getImageState(keyIndex), drawableBounds);
        Drawable icon = keyDrawableProvider.getKeyIcon(type);
        Rect iconRect = new Rect(xoffset + imageMarginX, yoffset + imageMarginY, xoffset + imageMarginX + imageWidth, yoffset + imageMarginY + imageHeight);
        drawDrawableFit(canvas, icon, getTextState(keyIndex), iconRect);
        String text = keyDrawableProvider.getKeyText(type);
        switch (type) {
            case 1:
                text = context.getString(R.string.py9keypad);
                break;
            case 2:
                text = context.getString(R.string.py26keypad);
                break;
            case 3:
            case 4: //english keypad
                text = context.getString(R.string.englishkeypad);
                break;
            case 5:
                text = context.getString(R.string.bhkeypad);
                break;
            case 6:
                text = context.getString(R.string.hwkeypad);
                break;
            case 14: //更多
                text = context.getString(R.string.title_settings_more);
                break;
        }
        float textSize = textPaint.measureText(text);
        fontMetrics = textPaint.getFontMetricsInt();
        log("--------------mImageAreaWidth = "
                + imageAreaWidth + "   mImageAreaHeight = " + imageAreaHeight + "      mImageMarginY = " + imageMarginY
                + "     mImageWidth = " + imageWidth + "     mImageHeight = " + imageHeight + "    mTextHeight = " + textHeight
        );
        log("--------------mFmiCandidates.top = "
                + fontMetrics.top + "     mFmiCandidates.bottom = " + fontMetrics.bottom
        );
        // Centres the font box in the space below the icon, then subtracts fontMetrics.top, which
        // is negative, to reach the baseline, and lifts it by 3 design units. Example: area 200,
        // marginY 20, image 100, textHeight 40, top −32 and scale 1 give 20 + 32 + 120 − 3 = 169.
        float offcenter = (float) ((imageAreaHeight - imageMarginY - imageHeight - textHeight) / (double) 2 - fontMetrics.top + imageMarginY + imageHeight - 3 * offsetScale);
        canvas.drawText(text, xoffset + (imageAreaWidth - textSize) / 2, yoffset + offcenter, getTextState(keyIndex) == DrawableState.STATE_PRESSED ? selectedPaint : textPaint);
    }

    /**
     * Key index drives highlighting and release actions, and type drives appearance. Row 1 holds
     * keys 4, 1 and 5 with types 2, 1 and 4; row 2 holds keys 2, 3 and 6 with types 5, 6 and 14.
     * Row 2 sits imageAreaHeight plus 96 unscaled pixels lower.
     */
    private void drawKeyRow(Canvas canvas, int xoffset, int yoffset) {
        drawKey(canvas, xoffset, yoffset, 4, 2);
        drawKey(canvas, xoffset + imageAreaWidth + keySpacingX, yoffset, 1, 1);
        drawKey(canvas, xoffset + imageAreaWidth * 2 + keySpacingX * 2, yoffset, 5, 4);
        drawKey(canvas, xoffset, yoffset + imageAreaHeight + 96, 2, 5);
        drawKey(canvas, xoffset + imageAreaWidth + keySpacingX, yoffset + imageAreaHeight + 96, 3, 6);
        drawKey(canvas, xoffset + imageAreaWidth * 2 + keySpacingX * 2, yoffset + imageAreaHeight + 96, 6, 14);
    }

    /**
     * In the normal direction the background is pushed down by the triangle height less
     * margin.top. Its width excludes the horizontal padding, but its height is the full
     * panelHeight.
     */
    private void drawBackground(Canvas canvas) {
        int left = backgroundPadding.left;
        int top = (isNormalDirection ? (backgroundPadding.top + triangleHeight - margin.top) : backgroundPadding.top);
        Rect drawableRect = new Rect(left, top, left + panelWidth
                - backgroundPadding.left - backgroundPadding.right, top
                + panelHeight);
        drawDrawable(canvas, backgroundDrawable, DrawableState.STATE_NORMAL,
                drawableRect);
        log("background----" +
                "---rect left = " + drawableRect.left + "    right = " + drawableRect.right + "   top = " + drawableRect.top + "   bottom = " + drawableRect.bottom
                + "      width = "
                + (drawableRect.right - drawableRect.left) + "   height = " + (drawableRect.bottom - drawableRect.top));
    }

    /**
     * keyRects is cleared first so a key that is not drawn cannot be hit. zeroOffset is 0 times
     * the scale, so it is always 0. The rows start 77 unscaled pixels below startY.
     */
    private void drawContent(Canvas canvas) {
        int xoffset = startX;
        int yoffset = startY - zeroOffset;
        keyRects.clear();
        if (backgroundDrawable != null) {
            drawBackground(canvas);
        }
        yoffset+=77;
        drawKeyRow(canvas, xoffset, (yoffset));
    }

    /**
     * A key that is not active, or any key in fallback layout, resets the service status and
     * input, then sends a switch. Keys 1 to 4 post handler messages whose arg1/arg2 mirror the
     * mode/layout isKeyActive checks. Key 5 sends key code -20, and key 6 clears the candidate
     * index on the shared instance. An already active key only flushes and refreshes. Each path
     * bumps a statistics counter.
     */
    private void onKeyReleased(int keyindex) {
        log("onRectPressed index=" + keyindex);
        if (keyindex >= 0 && keyindex <= 5) {
            hasPressed = true;
        }
        if (!isKeyActive(keyindex) || fallbackLayout) {
            if (service != null) {
                service.setStatus(0);
                service.flushInput();
                service.refreshKeyboard();
            }
            Message msg = handler.obtainMessage(0);
            switch (keyindex) {
                case 0:
                    break;
                case 1:
                    msg.arg1 = 2;
                    msg.arg2 = 1;
                    handler.sendMessage(msg);
                    StatisticsData.getInstance(context).pinyin9SwitchCount++;
                    break;
                case 2:
                    msg.arg1 = 3;
                    msg.arg2 = 1;
                    handler.sendMessage(msg);
                    StatisticsData.getInstance(context).strokeSwitchCount++;
                    break;
                case 3:
                    msg.arg1 = 4;
                    msg.arg2 = 1;
                    handler.sendMessage(msg);
                    StatisticsData.getInstance(context).handwritingSwitchCount++;
                    break;
                case 4:
                    msg.arg1 = 2;
                    msg.arg2 = 2;
                    handler.sendMessage(msg);
                    StatisticsData.getInstance(context).pinyin26SwitchCount++;
                    break;
                case 5:
                    service.sendKey(-20, null, false, 0, 0);
                    StatisticsData.getInstance(context).englishSwitchCount++;
                    break;
                case 6:
                    if (SogouIME.instance != null) {
                        SogouIME.instance.setCandidateIndex(-1);
                        StatisticsData.getInstance(context).moreClickCount++;
                    }
                    break;

            }
        } else {
            service.flushInput();
            service.refreshKeyboard();
            if (keyindex == 1) {
                StatisticsData.getInstance(context).pinyin9ActiveClickCount++;
            }else if (keyindex == 5) {
                StatisticsData.getInstance(context).englishActiveClickCount++;
            }
        }
    }

    /**
     * Paired with hasPressed(): a caller reads the flag set by onKeyReleased and resets it here.
     */
    public void clearPressed() {
        hasPressed = false;
    }

    public boolean hasPressed() {
        return hasPressed;
    }

    /**
     * The body is empty, so every log call does nothing, though its message string is still built.
     */
    private void log(String string) {
    }

    /**
     * Ignores any other Observable. For a ThemeManager it restyles from the config for candidateId
     * and the current drawable and triangle sources.
     */
    @Override
    public void update(Observable observable, Object data) {
        if ((observable instanceof ThemeManager)) {
            applyTheme(((ThemeManager) observable).getThemeConfig(candidateId),
                       ((ThemeManager) observable).getKeyDrawableSource(),
                       ((ThemeManager) observable).getTriangleImageSet()
            );
        }
    }
}
