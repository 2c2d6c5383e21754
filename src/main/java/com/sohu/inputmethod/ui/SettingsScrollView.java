/*
 * Vertically scrolling container for a SettingsEntranceContainer that draws its own theme
 * background, clipped content, an optional top shadow and a scroll bar. The constructor reads the
 * touch and fling settings, then setTheme picks the background: a phone-skin drawable if one can
 * be built, otherwise a platform.ini "Keyboard"/"BG_IMAGE" drawable from the active theme folder.
 * Measuring, drawing, touch handling and over-scroll switch to custom code only after the entrance
 * view is bound through bindSettingsEntranceView or setSettingsEntranceView; until then the
 * inherited behaviour runs. The methods share drag state through inherited fields:
 * onInterceptTouchEvent sets touchState to 1 once a move passes the touch slop, onTouchEvent
 * scrolls and may fling, and springBack pulls an over-scrolled position back into range.
 */
package com.sohu.inputmethod.ui;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.ScrollViewUtilWithScrollBar;

import java.io.File;

import unnamed.DelayedInitTask;
import unnamed.DrawableLoader;
import unnamed.DrawableUtils;
import unnamed.IniConfig;
import unnamed.IniParser;
import unnamed.PaddingConfig;
import unnamed.FlingVelocityTracker;
import unnamed.StateDrawableItem;
import unnamed.UserThemeManager;

public class SettingsScrollView extends ScrollViewUtilWithScrollBar {
    private static void logDebug(String message) {
    }

    /**
     * Stays null until bound; while it is null, onMeasure, dispatchDraw, onTouchEvent,
     * onInterceptTouchEvent, scrollTo and isOverScrolled all fall back to inherited behaviour or
     * do nothing.
     */
    private SettingsEntranceContainer settingsEntranceView = null;
    private int viewWidth;
    private int viewHeight;
    /**
     * Inner height from the last custom measure (measured height minus vertical padding); fling
     * uses it as the largest distance one fling may travel.
     */
    private int contentHeight;
    private Drawable shadowDrawable;
    private boolean drawFadingEnable = false;
    private int shadowHeight;
    private final int defaultShadowPadding = 8;
    /**
     * Set to true while a phone skin is active but its background could not be applied yet;
     * onMeasure checks it to retry once the view has a size.
     */
    private boolean resetBackgroundEnable = false;
    /**
     * Width used to scale the phone-skin background: the float-mode width in float mode, otherwise
     * the display width.
     */
    private int backgroundWidth;
    private int backgroundColor;
    private Context context;

    public SettingsScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViewConfiguration();
        // DelayedInitTask runs from this view's message queue 50 ms after construction, so it runs
        // after the constructor has returned.
        postDelayed(new DelayedInitTask(this), 50);
    }

    @Override
    public void initViewConfiguration() {
        // touchSlop and maxFlingVelocity come from the platform ViewConfiguration, so both are
        // already scaled to the screen density.
        scroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(
                getContext());
        touchSlop = configuration.getScaledTouchSlop();
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Vertical scrolling starts out disabled, and setCanScrollVertical also turns the vertical
        // scroll bar and its fading off.
        setCanScrollVertical(false);
        // setTheme runs last because it needs the scroll bar fields and the padding state set up
        // here, and it also builds the first background.
        setTheme();
    }

    /**
     * findViewById returns null for an unknown id, which leaves the custom paths off; a view of
     * another type throws ClassCastException at the cast.
     */
    public void bindSettingsEntranceView(int viewId) {
        this.settingsEntranceView = (SettingsEntranceContainer) findViewById(
                viewId);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // Both fading-edge strengths are 0, so the platform draws no fading edges; the only edge
        // effect is the shadow drawn in drawShadow.
        return 0;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }

    public void setDrawFadingEnable(final boolean enable) {
        drawFadingEnable = enable;
    }

    /**
     * Draws only when drawFadingEnable is set. The shadow spans left..right horizontally and
     * starts at top. Its height comes from the drawable, so bottom is not used.
     */
    public void drawShadow(Canvas canvas, int left, int top, int right, int bottom) {
        if (!drawFadingEnable) {
            return;
        }
        if (shadowDrawable != null) {
            // Example: with an intrinsic shadow height of 24 and top 300, the shadow covers y from
            // 300 to 324, whatever bottom is.
            shadowDrawable.setBounds(left, top, right,
                    top + shadowDrawable.getIntrinsicHeight());
            Drawable shadow = DrawableUtils.wrapShadow(shadowDrawable);
            shadow.setBounds(shadowDrawable.getBounds());
            shadow.draw(canvas);
        }
    }

    public void release() {
        // Drawables are unbound first and the background is cleared next, then the scroll-bar
        // thumb loses its callback so it no longer points back at this view.
        Environment.unbindDrawablesAndRecyle(this);
        setBackGroudDrawable(null);
        if (scrollBarDrawer != null) {
            scrollBarDrawer.thumbDrawable.setCallback(null);
            scrollBarDrawer.thumbDrawable = null;
            scrollBarDrawer = null;
        }
        shadowDrawable = null;
    }

    private void drawContent(Canvas canvas) {
        int count = getChildCount();
        int scrollx = getScrollX();
        int scrolly = getScrollY();
        // Maps the padded content box into scrolled coordinates. Example: scroll (0,300), size
        // 1080x600, padding left 10, right 10, top 0, bottom 20 gives a clip of left 10, top 300,
        // right 1070, bottom 880.
        int innerRight = getScrollX() + getRight() - getLeft() - getPaddingLeft() - getPaddingRight();
        int innerBottom = (getScrollY() + getBottom()) - getTop() - getPaddingBottom() - getPaddingTop();
        int clipLeft = scrollx + getPaddingLeft();
        int clipTop = scrolly + getPaddingTop();
        int clipRight = innerRight + getPaddingLeft();
        int clipBottom = innerBottom + getPaddingTop();

        // The background is drawn before clipping so it fills the whole visible area, less the
        // border padding when that mode is on; it moves with the scroll offset and stays on
        // screen.
        if (SogouIME.instance != null && SogouIME.instance.isBorderPaddingEnabled()) {
            drawBackground(canvas, scrollx + PaddingConfig.leftPadding, scrolly, (scrollx + getWidth()) - PaddingConfig.rightPadding, (scrolly + getHeight()) - PaddingConfig.bottomPadding);
        }
        else {
            drawBackground(canvas, scrollx, scrolly, scrollx + getWidth(), scrolly + getHeight());
        }
        canvas.save();
        // save, clipRect and restore are paired so that children and the shadow stay inside the
        // padded box while the scroll bar, drawn after restore, is not clipped.
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);

        for (int j = 0; j < count; j++) {
            View view = getChildAt(j);
            drawChild(canvas, view, getDrawingTime());
        }

        // The shadow sits at the top edge of the clip box, which means it stays under the top of
        // the viewport while the content scrolls.
        drawShadow(canvas, clipLeft, clipTop, clipRight, clipBottom);
        canvas.restore();
        drawScrollBar(canvas);
    }

    public void drawBackground(Canvas canvas, int left, int top, int right, int bottom) {
        // Nothing is drawn while backgroundColorDrawable is null; setTheme sets it, so drawing
        // depends on setTheme having run.
        if (backgroundColorDrawable != null) {
            backgroundColorDrawable = DrawableUtils.wrapColorDrawable(new ColorDrawable(backgroundColor));
            backgroundColorDrawable.setBounds(left, top, right, bottom);
            backgroundColorDrawable.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();

        // Uses the custom clipped drawing only when a child exists and the entrance view is bound;
        // otherwise the inherited child drawing runs.
        if ((count > 0) && (settingsEntranceView != null)) {
            drawContent(canvas);
        }
        else {
            super.dispatchDraw(canvas);
        }
    }

    private boolean updateBackgroundForPhoneTheme() {
        // Tries four sources in a fixed order and stops at the first one that works: the item's
        // fallback drawable, a drawable scaled from its fallback tag and states, its main
        // drawable, and finally a drawable scaled from its main tag and states. Returns true only
        // when a background was set.
        if (UserThemeManager.getInstance().hasPhoneSkin()) {
            this.resetBackgroundEnable = true;
            int width = this.backgroundWidth;
            int height = this.viewHeight;
            logDebug("   updateBackgroundForPhoneTheme width = "
                    + width
                    + "  height = "
                    + height
                    + "   mResetBackgroundEnable = "
                    + this.resetBackgroundEnable);

            // viewHeight is 0 until the first custom measure, so a call made from the constructor
            // returns false with resetBackgroundEnable still true, and onMeasure retries once the
            // size is known.
            if ((width > 0) && (height > 0)) {
                StateDrawableItem stateDrawable = DrawableLoader.getStateDrawableItem("Keyboard", false);

                if (stateDrawable != null) {
                    this.resetBackgroundEnable = true;
                    String cachedTag = stateDrawable.fallbackTag;
                    int[] cachedStates = stateDrawable.fallbackStates;
                    Drawable cachedBitmap = stateDrawable.fallbackDrawable;

                    if (null != cachedBitmap) {
                        setBackgroundDrawable(DrawableUtils.wrapPhoneThemeBackground(cachedBitmap));
                        this.resetBackgroundEnable = false;
                        return true;
                    }

                    // A tag is only scaled when its state array has exactly six entries; any other
                    // length skips that source.
                    if ((cachedTag != null) && (cachedStates != null)
                            && (cachedStates.length == 6)) {
                        // The image is scaled to backgroundWidth by viewHeight. Example: 1080 by
                        // 600 produces a 1080x600 drawable, and -1.0f is passed unchanged.
                        Drawable bg = DrawableLoader.createScaledDrawable(cachedTag,
                                cachedStates, -1.0f, width, height);

                        if (bg != null) {
                            setBackgroundDrawable(DrawableUtils.wrapPhoneThemeBackground(bg));
                            this.resetBackgroundEnable = false;
                            return true;
                        }
                    }

                    int resourceId = stateDrawable.resourceId;
                    String tag = stateDrawable.tag;
                    int[] statesValue = stateDrawable.states;
                    Drawable drawableBitmap = stateDrawable.drawable;

                    if (null != drawableBitmap) {
                        setBackgroundDrawable(DrawableUtils.wrapPhoneThemeBackground(drawableBitmap));
                        logDebug("   updateBackgroundForPhoneTheme end ");
                        this.resetBackgroundEnable = false;
                        return true;
                    }

                    logDebug("   updateBackgroundForPhoneTheme enter ");

                    // With no main tag nothing more can be built, so the method returns false and
                    // leaves resetBackgroundEnable true.
                    if (null == tag) {
                        return false;
                    }

                    if ((statesValue != null) && (statesValue.length == 6)) {
                        Drawable bg = DrawableLoader.createScaledDrawable(tag,
                                statesValue, -1.0f, width, height);
                        logDebug("   updateBackgroundForPhoneTheme  bg == null "
                                + (bg == null));

                        if (bg != null) {
                            setBackgroundDrawable(DrawableUtils.wrapPhoneThemeBackground(bg));
                            logDebug("   updateBackgroundForPhoneTheme end ");
                            this.resetBackgroundEnable = false;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public void updateBackground() {

        // When fuzzyPinyinEnabled is set, the background becomes transparent and neither the phone
        // skin nor the theme file is used.
        if (SogouIME.fuzzyPinyinEnabled) {
            setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        else {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int orignWidth = displayMetrics.widthPixels;
            backgroundWidth = (SogouIME.instance != null && SogouIME.instance.isFloatMode()) ?
                    Environment.getFloatModeWidth(context) : orignWidth;
            // When the phone skin is applied, the theme-file lookup below is skipped completely.
            if (updateBackgroundForPhoneTheme()) {
                // 手机主题生效
                return;
            }

            Bitmap bitmap = null;
            Drawable bgDrawable = null;
            if (bitmap == null) {
                // bgFlag is 1 when the system theme is active, which selects the system or
                // float-mode theme folder; otherwise the custom theme folders are used.
                int bgFlag = ((UserThemeManager.getInstance().isSystemThemeActive() && !SogouIME.fuzzyPinyinEnabled) ? 1
                        : 0);
                String themePath = "";
                boolean isFloatMode = (SogouIME.instance == null) ? false
                        : SogouIME.instance.isFloatMode();

                if (isFloatMode) {
                    themePath = Environment.FLOAT_MODE_THEME_PATH;
                }
                else {
                    themePath = Environment.SYSTEM_THEME_PATH;
                }

                if (bgFlag == 0) {
                    if (isFloatMode) {
                        themePath = Environment.FLOAT_MODE_CUSTOM_THEME_PATH;
                    }
                    else {
                        themePath = Environment.CUSTOM_THEME_PATH;
                    }
                }

                // Folders whose path contains "default_theme/" are read from packaged assets, and
                // the "layout/platform.ini" suffix is appended with no extra slash; any other
                // folder is read from disk with "/layout/platform.ini" added.
                if (!(TextUtils.isEmpty(themePath))
                        && (themePath.contains("default_theme/"))) {
                    String filePath = themePath + "layout/platform.ini";
                    IniConfig iniConfig = IniParser.parseAsset(filePath, context);
                    bgDrawable = DrawableLoader.getIniDrawable(iniConfig, "Keyboard",
                            "BG_IMAGE", false);

                    // If the plain lookup of "Keyboard"/"BG_IMAGE" yields nothing, the fallback
                    // lookup is tried on the same parsed ini.
                    if (bgDrawable == null) {
                        bgDrawable = DrawableLoader.getIniDrawableFallback(iniConfig,
                                "Keyboard", "BG_IMAGE");
                    }
                }
                else {
                    themePath = themePath + "/layout/platform.ini";
                    File iniFile = new File(themePath);

                    // If the ini file is missing on disk, bgDrawable stays null and that null is
                    // what gets passed to wrapThemeBackground below.
                    if (iniFile.isFile()) {
                        IniConfig iniConfig = IniParser.parseFile(themePath);
                        bgDrawable = DrawableLoader.getIniDrawable(iniConfig,
                                "Keyboard", "BG_IMAGE", false);

                        if (bgDrawable == null) {
                            bgDrawable = DrawableLoader.getIniDrawableFallback(iniConfig,
                                    "Keyboard", "BG_IMAGE");
                        }
                    }
                }
            }

            // Only bitmap drawables get tiling; any other drawable type is wrapped as it is.
            if ((bgDrawable != null) && (bgDrawable instanceof BitmapDrawable)) {
                boolean isScaleX = SettingManager.getInstance(
                        getContext()).isKeyboardBgRepeatX();
                boolean isScaleY = SettingManager.getInstance(
                        getContext()).isKeyboardBgRepeatY();
                boolean enabledDither = false;

                // This test is false only when repeat-X is off and repeat-Y is on, and that single
                // case takes the else branch that pre-stretches the image.
                if (isScaleX || !isScaleY) {
                    if (isScaleX) {
                        ((BitmapDrawable) bgDrawable).setTileModeX(
                                Shader.TileMode.REPEAT);
                        enabledDither = true;
                    }
                    else {
                        ((BitmapDrawable) bgDrawable).setTileModeX(null);
                    }

                    if (isScaleY) {
                        ((BitmapDrawable) bgDrawable).setTileModeY(
                                Shader.TileMode.REPEAT);
                        enabledDither = true;
                    }
                    else {
                        ((BitmapDrawable) bgDrawable).setTileModeY(null);
                    }

                    // Dither is on whenever either axis repeats and off when neither does.
                    if (enabledDither) {
                        bgDrawable.setDither(true);
                    }
                    else {
                        bgDrawable.setDither(false);
                    }
                }
                else {
                    // Example: on a 1080-wide display with a 40 px tall image, the drawable is
                    // stretched into a 1080x40 bitmap, and that bitmap then repeats down the Y
                    // axis.
                    int orignHeight = bgDrawable.getIntrinsicHeight();
                    DisplayMetrics m1 = getResources().getDisplayMetrics();
                    int width = m1.widthPixels;
                    Bitmap bmpBg = Bitmap.createBitmap(width, orignHeight, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bmpBg);
                    bgDrawable.setBounds(0, 0, width, orignHeight);
                    bgDrawable.draw(canvas);
                    bgDrawable = new BitmapDrawable(getContext().getResources(),
                            bmpBg);
                    ((BitmapDrawable) bgDrawable).setTileModeY(Shader.TileMode.REPEAT);
                    bgDrawable.setDither(true);
                }
            }

            Drawable background = DrawableUtils.wrapThemeBackground(bgDrawable);
            setBackgroundDrawable(background);
        }
    }

    public void setTheme() {
        // backgroundColor and backgroundColorDrawable both come from the same theme colour;
        // drawBackground draws that colour and requires the drawable to be non-null.
        backgroundColor = Environment.IMEFunctionBgColor;
        backgroundColorDrawable = new ColorDrawable(Environment.IMEFunctionBgColor);
        shadowDrawable = getContext().getResources().getDrawable(R.drawable.list_shadow);
        // The 8 dp default is converted to pixels; at density 3.0, for example, shadowHeight
        // becomes 24.
        shadowHeight = (int) (defaultShadowPadding * getContext().getResources().getDisplayMetrics().density);
        logDebug("mShadowHeight===" + shadowHeight);
        setScrollBarThumbDrawable(getContext().getResources().getDrawable(R.drawable.scroll_bar_white));

        if ((SogouIME.instance != null) && (SogouIME.instance.isBorderPaddingEnabled())) {
            // With border padding on, the content box is inset left, right and bottom by the
            // PaddingConfig values; drawContent uses the same values when it places the
            // background.
            setPadding(PaddingConfig.leftPadding, 0, PaddingConfig.rightPadding, PaddingConfig.bottomPadding);
        }
        else {
            setPadding(0, 0, 0, 0);
        }
        // The background is rebuilt on every theme change, after the padding is set.
        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ((getChildCount() <= 0) || (settingsEntranceView == null)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A positive fixedHeight or fixedWidth replaces the size from the parent's measure spec.
        if (fixedHeight > 0) {
            newHeight = fixedHeight;
        }
        if (fixedWidth > 0) {
            newWidth = fixedWidth;
        }

        // The child is measured EXACTLY to the padded content box. Example: 1080x600 with left 10,
        // right 10 and bottom 20 padding measures the child at 1060x580.
        final int contentWidth = newWidth - getPaddingLeft() - getPaddingRight();
        final int contentHeight = newHeight - getPaddingTop() - getPaddingBottom();

        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    contentHeight, MeasureSpec.EXACTLY));
        }
        viewHeight = newHeight;
        viewWidth = newWidth;
        setMeasuredDimension(newWidth, newHeight);
        this.contentHeight = contentHeight;

        // When the mode is OVER_SCROLL_IF_CONTENT_SCROLLS, over-scroll is switched on only while
        // getScrollRange is positive, so it is re-checked on every measure.
        if (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            overScrollEnabled = getScrollRange() > 0;
        }

        // This is the deferred phone-skin retry. It runs once a size is known, and the flag is
        // cleared even if the retry fails, so it is tried only once per pending request.
        if ((viewWidth > 0) && (viewHeight > 0) && (resetBackgroundEnable)) {
            updateBackgroundForPhoneTheme();
            resetBackgroundEnable = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        logDebug("onTouchEvent------MotionEvent");
        // Without a bound entrance view every touch is consumed and none is passed on.
        if ((getChildCount() <= 0) || (settingsEntranceView == null)) {
            return true;
        }

        // Every event is added to the velocity tracker before dispatch, so the fling velocity on
        // ACTION_UP covers the whole gesture.
        addVelocityMovement(event);
        int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any running scroll animation and resets the tracked positions
                // and the sub-pixel remainder.
                abortScroll(true);
                downMotionX = x;
                lastMotionY = y;
                downMotionY = y;
                scrollRemainder = scrolledDistance = 0.0f;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Scrolls only while dragging (touchState 1, which onInterceptTouchEvent sets),
                // vertical scrolling is on and the content is taller than the view.
                if (!canScrollVertical || touchState != 1 || !(canScroll())) {
                    break;
                }
                // The leftover fraction from the previous step is added back. Example: with
                // lastMotionY 500, remainder 0.7 and y 496.6, deltaY is 4.1.
                float deltaY = lastMotionY + scrollRemainder - y;
                final int oldY = getScrollY();
                // Without over-scroll, an upward drag is capped at the distance left to the bottom
                // and a downward drag is capped so the scroll position does not go below 0.
                if (!overScrollEnabled) {
                    if (deltaY >= 0) {
                        if (exceedsMaxScroll(deltaY)) {
                            deltaY = getMaxScrollDelta();
                        }
                    }
                    else if (oldY + deltaY < 0) {
                        deltaY = -oldY;
                    }
                }

                // Moves under one pixel are skipped without updating lastMotionY, so small moves
                // add up until they reach a whole pixel.
                if (Math.abs(deltaY) < 1) {
                    break;
                }

                scrolledDistance += Math.abs(deltaY);
                // The cast drops the fraction, which is kept in scrollRemainder below. Example:
                // deltaY 4.1 scrolls 4 and keeps 0.1.
                scrollBy(0, (int) deltaY);
                // The scroll bar's show call is made only when its state moves to 1, not on every
                // move.
                if (scrollBarDrawer.state != 1) {
                    scrollBarDrawer.show();
                    scrollBarDrawer.state = 1;
                }

                lastMotionY = y;
                int fsfy = (int) deltaY;
                scrollRemainder = deltaY - fsfy;
                break;
            }

            case MotionEvent.ACTION_UP: {
                logDebug("onTouchEvent------ACTION_UP");
                if (touchState == 1) {
                    if (canScrollVertical) {
                        int initialVelocity;
                        int curY = getScrollY();

                        // At the top, or when the content does not overflow, the gesture ends
                        // without a fling.
                        if (curY == 0) {
                            releaseVelocityTracker();
                            touchState = 0;
                            finishScroll();
                            break;
                        }
                        else if (!canScroll()) {
                            releaseVelocityTracker();
                            touchState = 0;
                            finishScroll();
                            break;
                        }

                        // An over-scrolled release springs back instead of flinging.
                        if (isOverScrolled()) {
                            springBack();
                        }
                        else {
                            final FlingVelocityTracker velocityTracker = this.velocityTracker;
                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                            initialVelocity = (int) velocityTracker.getYVelocity();
                            // The value passed on is the total finger travel from ACTION_DOWN, not
                            // the last step.
                            final int deltaY = (int) (y - downMotionY);
                            final int minVelocity = minFlingVelocity;
                            scrolledDistance += Math.abs(lastMotionY + scrollRemainder - y);
                            // A fling needs more than 25 px of scrolled distance and a speed above
                            // minFlingVelocity; anything less just finishes the scroll.
                            if ((scrolledDistance > 25) && (Math.abs(initialVelocity) > minVelocity)) {
                                fling(deltaY, initialVelocity);
                            }
                            else {
                                finishScroll();
                            }
                        }
                    }
                }
                else if (isOverScrolled()) {
                    springBack();
                }
                releaseVelocityTracker();
                touchState = 0;
                isTouching = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                logDebug("scroll onTouchEvent------ACTION_CANCEL");
                touchState = 0;
                if (isOverScrolled()) {
                    springBack();
                }
                isTouching = false;
                releaseVelocityTracker();
                break;
            }
        }

        return true;
    }

    @Override
    public boolean isOverScrolled() {
        int ret;
        // Always false while over-scroll is off or the entrance view is not bound.
        if ((!overScrollEnabled) || (settingsEntranceView == null)) {
            return false;
        }
        // Example: a 1500 px child in a 1000 px view with no padding gives a range of 500; scrollY
        // -10 or 520 counts as over-scrolled.
        final int scrollRange = settingsEntranceView.getMeasuredHeight() - (getHeight() - getPaddingBottom() - getPaddingTop());
        final int scrollY = getScrollY();

        if ((scrollY < 0) || ((scrollY > scrollRange) && (scrollY > 0))) {
            ret = 1;
        }
        else {
            ret = 0;
        }

        return ret != 0;
    }

    protected void fling(int dy, int velocityY) {
        // Any running animation is stopped before a new target is computed from the current scroll
        // position.
        abortScroll(true);
        if (!canScroll()) {
            finishScroll();
            return;
        }

        // The speed is limited to between 250 and 2500 with its sign kept; for example 3000
        // becomes 2500 and -100 becomes -250.
        velocityY = Math.abs(velocityY) > 2500 ?
                (velocityY >= 0 ? 2500 : -2500) : velocityY;
        velocityY = Math.abs(velocityY) < 250 ?
                (velocityY >= 0 ? 250 : -250) : velocityY;

        // Distance grows with both finger travel and speed. Example: dy 200, measured height 1000
        // and speed 2500 give a ratio of 0.2, then 500, and (200 + 500) * 0.14 = 98 px.
        float ratio = 1.0f * Math.abs(dy) / this.getMeasuredHeight();
        ratio = Math.min(1.0f, ratio);
        ratio *= Math.abs(velocityY);
        float absFlingDeltaY = (Math.abs(dy)
                + ratio)
                * 0.14f;

        float absMaxDeltaY = contentHeight;
        if (absFlingDeltaY > absMaxDeltaY) {
            absFlingDeltaY = absMaxDeltaY;
        }
        final int scroll = getScrollY();
        // A positive velocity means the finger moved down and the content scrolls toward the top,
        // so the distance is capped at the current scroll position; otherwise it is capped at the
        // distance left to the bottom.
        if (velocityY > 0) {
            if (absFlingDeltaY > scroll) {
                absFlingDeltaY = scroll;
            }
        }
        else if (exceedsMaxScroll(absFlingDeltaY)) {
            absFlingDeltaY = getMaxScrollDelta();
        }

        // Flings of 30 px or less are dropped and the scroll just finishes.
        if (absFlingDeltaY <= 30) {
            finishScroll();
            return;
        }

        // Example: 98 px at 2500 px/s gives 39.2 ms, rounded to 39 and multiplied by 5 to give 195
        // ms. A 0 result falls back to the distance in ms, and anything above 2500 ms is capped at
        // 2500.
        float duration = Math.abs(absFlingDeltaY / velocityY) * 1000.0f;
        int durationInms = Math.round(Math.abs(duration)) * 5;
        if (durationInms == 0) {
            durationInms = (int) Math.abs(absFlingDeltaY);
        }
        else if (durationInms > 2500) {
            durationInms = 2500;
        }
        // A positive velocity scrolls by a negative amount (upward); a negative velocity scrolls
        // down.
        startScroll(0, scroll, 0, (int) (velocityY > 0 ? -absFlingDeltaY
                : absFlingDeltaY), durationInms);
        invalidate();
    }

    @Override
    public void springBack() {
        stopScrolling();
        final int scrollY = getScrollY();
        int dy = 0;
        if (scrollY < 0) {
            dy = -scrollY;
        }
        else {
            // Unlike isOverScrolled this path does not check for a null entrance view, so callers
            // must only reach it after the view is bound.
            final int scrollRange = settingsEntranceView.getMeasuredHeight() - (getHeight() - getPaddingBottom() - getPaddingTop());
            if ((scrollY > scrollRange) && (scrollY > 0)) {
                dy = scrollRange - scrollY;
            }
        }
        startScroll(0, scrollY, 0, dy, 400);
    }

    @Override
    public void scrollTo(int x, int y) {
        if ((settingsEntranceView == null) || (getChildCount() != 1)) {
            return;
        }

        // With over-scroll on, positions are not clamped, so the content can move past its ends
        // until springBack returns it.
        if (overScrollEnabled) {
            super.scrollTo(x, y);
            return;
        }
        final int widthDelta = getWidth() - getPaddingRight() - getPaddingLeft();
        final int heightDelta = getHeight() - getPaddingBottom() - getPaddingTop();
        // Both axes go through the inherited clamp using the visible extent and the child's size;
        // super.scrollTo is called only if the result differs from the current position.
        x = clamp(x, widthDelta, settingsEntranceView.getWidth());
        y = clamp(y, heightDelta, settingsEntranceView.getHeight());
        if ((x != getScrollX()) || (y != getScrollY())) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public int getOverScrollMode() {
        return overScrollMode;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if ((getChildCount() <= 0) || (settingsEntranceView == null)) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getAction();
        // Once a drag is under way, each later move is claimed at once without going through the
        // switch.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }
        addVelocityMovement(ev);
        boolean result = false;
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // The slop is measured from the last recorded Y; the first move past it starts the
                // drag and hands the gesture to this view.
                int yDiff = (int) Math.abs(y - lastMotionY);
                if (yDiff > touchSlop) {
                    result = true;
                }
                if (result) {
                    touchState = 1;
                    scrolledDistance += Math.abs(lastMotionY - y);
                    lastMotionY = y;
                    scrollRemainder = 0;
                    // Claiming the gesture cancels any pending touch, so the children do not also
                    // act on it.
                    cancelPendingTouch();
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                downMotionX = x;
                lastMotionY = y;
                downMotionY = y;
                scrollRemainder = scrolledDistance = 0;
                isTouching = true;
                if (canScrollVertical) {
                    final int yDiff = Math.abs(scroller.getFinalY()
                            - scroller.getCurrY());
                    // a running fling keeps the touch; otherwise the gesture goes to the children
                    result = scroller.isFinished() || yDiff < touchSlop;
                    if (result) {
                        touchState = 0;
                        scroller.abortAnimation();
                    }
                    else {
                        touchState = 1;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                final FlingVelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                velocityTracker.getXVelocity();
                final float velocity = velocityTracker.getYVelocity();
                final int deltaX = (int) (x - downMotionX);
                final int deltaY = (int) (y - downMotionY);
                // Up and cancel always clear the drag state, so the return value below is false
                // for these actions.
                touchState = 0;
                cancelPendingTouch();
                releaseVelocityTracker();
                break;
            }
        }

        // Returning true while touchState is non-zero takes the rest of the gesture away from the
        // children.
        return touchState != 0;
    }

    public void setSettingsEntranceView(SettingsEntranceContainer settingsEntranceView) {
        this.settingsEntranceView = settingsEntranceView;
    }

    @Override
    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
        setVerticalScrollBarEnabled(canScrollVertical);
        setScrollbarFadingEnabled(canScrollVertical);
    }

    /**
     * Stops the scroller only if it is still running; the triggerScrollFinish argument is not
     * read.
     */
    public void abortScroll(boolean triggerScrollFinish) {
        if (!scroller.isFinished()) {
            logDebug("abortAnimation abortAnimation");
            scroller.abortAnimation();
        }
    }

    @Override
    public int getChildContentHeight() {
        int childHeight = 0;

        // Falls back to this view's own height when the entrance view is unbound or has not been
        // measured yet (height 0).
        if (settingsEntranceView != null) {
            childHeight = settingsEntranceView.getMeasuredHeight();
        }

        if (childHeight == 0) {
            childHeight = getHeight();
        }

        return childHeight;
    }

    @Override
    protected boolean canScroll() {

        if (getChildCount() != 1) {
            return false;
        }

        final View child = getChildAt(0);
        // The horizontal flag is checked first, so when both flags are set only the horizontal
        // overflow counts.
        if (canScrollHorizontal) {
            final int childWidth = child.getMeasuredWidth();
            return getMeasuredWidth() < childWidth + getPaddingLeft()
                    + getPaddingRight();
        }
        else if (canScrollVertical) {
            final int childHeight = child.getMeasuredHeight();
            return getMeasuredHeight() < childHeight + getPaddingTop()
                    + getPaddingBottom();
        }
        return false;
    }

    @Override
    protected boolean exceedsMaxScroll(float deltaY) {
        return deltaY > getMaxScrollDelta();
    }

    @Override
    protected float getMaxScrollDelta() {
        if (getChildCount() != 1) {
            return 0;
        }
        float maxPixelCount;
        final View child = getChildAt(0);
        if (canScrollHorizontal) {
            // Gives the distance left before the child's end reaches the padded edge, never below
            // 0. Example: child 1500, inner height 1000 and scrollY 300 leave 200.
            maxPixelCount = (Math.max(0, child.getMeasuredWidth()
                    - (getMeasuredWidth() - getPaddingRight()) - getScrollX()));
        }
        else if (canScrollVertical) {
            maxPixelCount = (Math.max(
                    0,
                    child.getMeasuredHeight()
                            - (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) - getScrollY()));
        }
        else {
            maxPixelCount = 0;
        }
        return maxPixelCount;
    }

    @Override
    public int getScrollRange() {
        final int scrollRange;
        if (getChildCount() == 1) {
            final View child = getChildAt(0);
            // Example: a 1500 px child in a 1000 px view with 20 px bottom padding gives 1500 -
            // 980 = 520; a shorter child gives 0.
            scrollRange = Math.max(0,
                    child.getMeasuredHeight()
                            - (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()));
        }
        else {
            scrollRange = 0;
        }
        return scrollRange;
    }

}
