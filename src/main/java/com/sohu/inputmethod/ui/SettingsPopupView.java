/*
 * Draws a settings popup entirely on a canvas and handles its touches for one of four pages picked
 * at construction: a font-scale slider, a handwriting stroke width and color page, a page with two
 * toggle-gated sliders of 0 to 50 steps, and a single on/off toggle page. Layout runs in initData,
 * which is called only from update() when an observed object notifies. updateSettingsImage must
 * store the image holder before that, because the page layouts read icons from it, and
 * layoutHeader must run before each page layout because pages are placed relative to dividerRect.
 * onDraw paints the current page and also rebuilds the thumb and restore-text rectangles that
 * hitTest reads, so those regions can only be hit after a first draw. Touches change pending
 * values held in fields; only releasing on the close button writes them to preferences and
 * settings and then dismisses the popup window.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Observable;
import java.util.Observer;

import unnamed.BackgroundSource;
import unnamed.DrawableUtils;
import unnamed.FontUtil;
import unnamed.SettingsImageHolder;
import unnamed.StateSets;
import unnamed.ThemeManager;

/**
 * Settings popup drawn on a canvas; depending on its type it shows the text size page,
 * the handwriting color page, the slider page or the switch page.
 */
public class SettingsPopupView extends View implements Observer {

    /**
     * Page type codes passed to the constructor; initData, hitTest, onTouchEvent and drawPage each
     * switch on this value, and any other value leaves the view at zero size with only the
     * background drawn.
     */
    private static final int TYPE_TEXTSIZE = 0;
    private static final int TYPE_COLOR = 1;
    private static final int TYPE_SOUND_VIBRATION = 2;
    private static final int TYPE_SWITCH_INPUT = 3;

    // Touch regions returned by hitTest
    private static final int PRESS_NULL_VALUE = -1;
    /**
     * Codes returned by hitTest and kept in pressedRegion; they are only compared for equality, so
     * the gap between 9 and 13 has no effect.
     */
    private static final int PRESS_CLOSE = 0;
    private static final int PRESS_TEXTSIZE_THUMB = 1;
    private static final int PRESS_TEXTSIZE_RESTORE = 2;
    private static final int PRESS_COLOR_THUMB = 3;
    private static final int PRESS_LEVEL_THUMB = 4;
    private static final int PRESS_LEVEL_RESTORE = 5;
    private static final int PRESS_COLOR_RESTORE = 6;
    private static final int PRESS_TEXTSIZE_TRACK = 7;
    private static final int PRESS_LEVEL_TRACK = 8;
    private static final int PRESS_COLOR_TRACK = 9;
    private static final int PRESS_COLOR_SWITCH = 13;
    private static final int PRESS_SWITCH = 14;
    private static final int PRESS_SWITCH_A = 15;
    private static final int PRESS_SWITCH_B = 16;
    private static final int PRESS_SLIDER_A_TRACK = 17;
    private static final int PRESS_SLIDER_B_TRACK = 18;
    private static final int PRESS_SLIDER_A_THUMB = 19;
    private static final int PRESS_SLIDER_B_THUMB = 20;

    /**
     * Default text size in dp
     */
    private static final int DEFAULT_TEXTSIZE = 16;
    /**
     * Title text size in dp
     */
    private static final int TITLE_TEXTSIZE = 18;

    /**
     * Popup heights in dp, one per page type
     */
    private static final int DEFAULT_HEIGHT1 = 227;
    /**
     * DEFAULT_HEIGHT1 to DEFAULT_HEIGHT4 belong, in that order, to TYPE_TEXTSIZE, TYPE_COLOR,
     * TYPE_SOUND_VIBRATION and TYPE_SWITCH_INPUT in initData, where each is multiplied by density
     * and scale before clampSize may shrink it.
     */
    private static final int DEFAULT_HEIGHT2 = 357;
    private static final int DEFAULT_HEIGHT3 = 284;
    private static final int DEFAULT_HEIGHT4 = 165;

    /**
     * Popup size in pixels, returned by getPopupWidth and getPopupHeight and matched in onMeasure;
     * both stay 0 until initData has run.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Every dp constant in the layout code is multiplied by this density and by scale to get
     * pixels.
     */
    private float density;
    /**
     * Adaptation to large or small screens
     */
    private float scale = 1.0f;
    /**
     * Close button position
     */
    private Rect closeButtonRect;
    /**
     * True between ACTION_DOWN and ACTION_UP; the draw methods combine it with pressedRegion to
     * show a thumb or restore text in its pressed look.
     */
    private boolean pressed = false;
    /**
     * Set by hitTest on ACTION_DOWN and not cleared on ACTION_UP, so move and up events act on the
     * region first pressed rather than on the finger's current position.
     */
    private int pressedRegion = PRESS_NULL_VALUE;
    /**
     * Close button pressed state
     */
    private int pressedState = 0;
    /**
     * Page type of this popup
     */
    private int viewType;
    private int candidateId;

    /**
     * Shared Paint used both for measuring text during layout and for drawing; text size and color
     * persist between uses, so each caller sets what it needs before measuring or drawing.
     */
    private Paint paint;
    private Context context;

    /**
     * Only read in drawColorPage when strokeEnabled is true; false halves the sample stroke width
     * there.
     */
    private boolean hwScreenMode = true;
    private boolean strokeEnabled = false;
    /**
     * Multiplier in the stroke width formula (1.85 + level * 0.315) * density * strokeBase; for
     * level 5 at density 2 that gives 3.425 * 8 = 27.4 px.
     */
    private float strokeBase = 4.0f; // base stroke width
    private float strokeWidth = 0.0f;

    /**
     * Dismissed by commitSettings after the values are saved; if it is null the view stays on
     * screen after closing.
     */
    private PopupWindow popupWindow;

    /**
     * Source of the page icons and of labels 13 and 14; the page layouts and drawColorPage
     * dereference it, so updateSettingsImage must have stored it before initData runs.
     */
    private SettingsImageHolder settingsImages;

    // header and common parts
    private Drawable background = null;
    private Drawable closeIcon = null;
    private Drawable iconDrawable = null;
    private Drawable mainIcon = null;
    private Drawable spareIcon1 = null;
    /**
     * One-pixel line under the header, 46 dp from the top; the page layouts measure several
     * vertical offsets from its bottom edge.
     */
    private Rect dividerRect;
    private Rect iconRect;
    private float textSizeLarge;
    private float textSizeMedium;
    private int smallTextSize;
    private int textSize;
    private int textColor;
    private int textColor2;
    private int normalColor;
    private int accentColor;
    private int subtextColor;
    // title position
    private int textX;
    private int textY;
    private int paddingX;
    private int paddingLarge;
    private int paddingMid;
    private int paddingSmall;
    private int paddingTiny;
    private int buttonWidth;
    private int buttonHeight;

    // [start]first page: text size
    private Drawable valueIcon = null;
    private Drawable plusIcon = null;
    private Drawable minusIcon = null;
    private Rect valueRect;
    private Rect thumbRect;
    private Rect backRect;
    private int buttonTextColor;
    private int labelTextSize;
    private int labelColor;
    private int valueCenterY;
    private int valueBaselineY;
    private int valueTextX;
    private int thumbWidth;
    private int stepWidth;
    /**
     * Index into ThemeManager.fontScales for the text size page; touch handling clamps it to
     * 0..length-1, and commitSettings saves it and applies the scale at that index.
     */
    private int textSizeIndex;
    /**
     * Scaled font value computed by computeTextSize on every draw of the text size page;
     * commitSettings copies the last computed value into FontUtil.selectedFont.
     */
    private int pendingValue;

    // [start]second page: color view
    private Drawable stepIconLeft = null;
    private Drawable stepIconLeftSelected = null;
    private Drawable thumbIcon = null;
    private Drawable stepIconRight = null;
    private Drawable colorPreviewIcon;
    private Rect rowRect1;
    private Rect rowRect2;
    private Rect separatorRect;
    private Rect stepRect;
    private Rect stepThumbRect;
    private Rect backSelectRect = null;
    private Rect backSelectRect2 = null;
    private Rect stripRect;
    private Rect gradientRect;
    private Rect gradientThumbRect;
    private Rect colorPreviewRect;
    private Shader gradientShader;
    private int[] gradientColors;
    private String[] colorNames;
    private String[] colorValues;
    private int labelGap;
    private int labelX;
    private int labelX2;
    private int labelX3;
    private int labelBaseline2;
    private int labelBaseline3;
    private int rowBaseline;
    private int rowTextY;
    private int trailingX;
    private int thumbDiameter;
    /**
     * Pixel width of one stroke width level; the track is split into 10 steps, so levels run 0 to
     * 10.
     */
    private int colorStepWidth;
    private int valueX;
    private int valueX2;
    private int valueBaseline3;
    private int stripLeftX;
    private int stripY;
    private int stripWidth;
    private int smallPadding;
    /**
     * Level shown and edited on the color page; originalLevel keeps the loaded value so
     * commitSettings can count a change for statistics.
     */
    private int selectedLevel;
    private int originalLevel;
    /**
     * ARGB color chosen on the color bar; originalColor keeps the loaded value for the statistics
     * comparison in commitSettings.
     */
    private int currentColor;
    private int originalColor;
    private int iconMargin;
    private int titleX;
    private int titleY;
    private int subtitleX;
    private int subtitleY;
    /**
     * Absolute x of the color thumb center, kept inside gradientRect by the touch handlers.
     */
    private float gradientX;
    /**
     * Pixel width of one of the nine segments between the ten gradientColors stops;
     * colorToGradientX places colors in multiples of it.
     */
    private float gradientStep;
    private float stepDistance;
    private float gradientPadding;
    private float gradientPadding2;
    /**
     * Toggled by PRESS_COLOR_SWITCH; originalFlag keeps the loaded value for the statistics
     * comparison.
     */
    private boolean gradientEnabled = false;
    private boolean originalFlag;

    // [start]third page: slider view
    private Drawable icon15 = null;
    private Drawable icon16 = null;
    private Drawable icon17 = null;
    private Drawable icon18 = null;
    private Drawable switchOffIcon = null;
    private Drawable switchOnIcon = null;
    private Drawable sliderIconA = null;
    private Drawable sliderIconB = null;
    private Drawable sliderIconC = null;
    private Drawable sliderIconD = null;
    private Drawable sliderThumbIcon = null;
    private Drawable sliderIconE = null;
    /**
     * Switch states of the slider page; while a flag is false its slider ignores touches and is
     * drawn in the empty state.
     */
    private boolean dynamicEnabled = true;
    private boolean enabledB = true;
    private Rect sliderRectA = null;
    private Rect sliderThumbRectA = null;
    private Rect sliderThumbRectB = null;
    private Rect sliderRectB = null;
    private Rect iconRectA = null;
    private Rect iconRectB = null;
    private Rect iconRectC = null;
    private Rect iconRectD = null;
    private Rect separatorRect2 = null;
    private Rect switchRectA = null;
    private Rect switchRectB = null;
    private int itemWidth; // slider icon
    private int itemHeight; // switch icon
    private int itemGap; // padding between slider and icon
    private int trackWidth; // length of slider
    private int trackWidth2; // length of slider
    private int trackHeight; // height of slider
    private int textLeftX;
    private int titleTextSize;
    private int subtitleTextSize;
    private int highlightColor;
    /**
     * Pixels per slider step, an integer, so a track is exactly 50 steps long after layoutItems
     * trims it.
     */
    private int sliderStepX;
    private int sliderStepY;
    private int sliderOverflowX;
    private int sliderOverflowY;
    private int thumbSize;
    /**
     * Slider positions from 0 to 50; commitSettings skips a slider whose value is -1.
     */
    private int sliderValueA;
    private int sliderValueB;
    private int titleBaseline;
    private int subtitleBaseline;
    private int valueBaseline4;
    private int subtitleBaseline2;

    // [start]forth page: switch view
    private Drawable switchIcon;
    private Rect switchBounds;
    /**
     * Toggle of the switch page, loaded in layoutSwitch and saved in commitSettings.
     */
    private boolean switchOn;
    private int switchLabelX;
    private int switchLabelY; // switch page's text y offset
    private int iconPadding;

    /**
     * Only stores the context, density and page type; no size or layout exists until update()
     * triggers initData, so getPopupWidth and getPopupHeight return 0 before that.
     */
    public SettingsPopupView(Context context2, int type) {
        super(context2);
        context = context2;
        density = Environment.getFractionBaseDensity(context);
        viewType = type;
    }

    /**
     * Builds the paint, colors and header drawables shared by all pages, then sizes the view and
     * lays out the page for viewType. It creates a new Paint on every call, so any text size set
     * on the old one is lost and is set again by the layout methods.
     */
    private void initData() {
        paint = new Paint();
        paint.setAntiAlias(true);
        debugLog("initData");
        // Set before any size is computed so every dp value below includes the large-screen
        // factor; clampSize may later replace it with a smaller value.
        if (Environment.LARGE_SCREEN_MODE_ENABLE) {
            scale = 1.5f;
        }

        background = new ColorDrawable(DrawableUtils.adjustColor(context.getResources().getColor(2131558649)));
        textSizeLarge = TITLE_TEXTSIZE * density * scale;
        textColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558652));
        smallTextSize = (int) (13 * density * scale);
        normalColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558643));
        textSizeMedium = DEFAULT_TEXTSIZE * density * scale;
        accentColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558651));
        subtextColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558647));
        closeIcon = DrawableUtils.prepareDrawable(context.getResources().getDrawable(R.drawable.button_orange));
        iconDrawable = DrawableUtils.prepareDrawable(getResources().getDrawable(2131558646));
        textColor2 = DrawableUtils.adjustColor(context.getResources().getColor(2131558642));
        mainIcon = DrawableUtils.prepareIcon(context.getResources().getDrawable(R.drawable.setting_popupview_logo));

        // Each case sets the view size and calls clampSize first, since the later padding and text
        // sizes use the scale clampSize may have changed; layoutHeader comes before the page
        // layout because those read dividerRect.bottom.
        switch (viewType) {
        // Font size page
        case TYPE_TEXTSIZE:
            viewWidth = (int) (320 * density * scale);
            viewHeight = (int) (DEFAULT_HEIGHT1 * density * scale);
            clampSize();
            smallTextSize = (int) (13 * density * scale);
            textSizeMedium = DEFAULT_TEXTSIZE * density * scale;
            textSize = (int) (DEFAULT_TEXTSIZE * density * scale);
            paddingX = (int) (16 * density * scale);
            layoutHeader();
            layoutSlider();
            break;

        // Color page
        case TYPE_COLOR:
            viewWidth = (int) (320 * density * scale);
            viewHeight = (int) (DEFAULT_HEIGHT2 * density * scale);
            clampSize();
            smallTextSize = (int) (13 * density * scale);
            textSizeMedium = DEFAULT_TEXTSIZE * density * scale;
            paddingX = (int) (16 * density * scale);
            paddingLarge = (int) (22 * density * scale);
            paddingMid = (int) (16 * density * scale);
            paddingSmall = (int) (12 * density * scale);
            textSize = (int) (DEFAULT_TEXTSIZE * density * scale);
            layoutHeader();
            layoutGradient();
            break;

        // Slider page
        case TYPE_SOUND_VIBRATION:
            viewWidth = (int) (320 * density * scale);
            viewHeight = (int) (DEFAULT_HEIGHT3 * density * scale);
            clampSize();
            textSizeMedium = DEFAULT_TEXTSIZE * density * scale;
            paddingX = (int) (16 * density * scale);
            paddingLarge = (int) (22 * density * scale);
            paddingMid = (int) (16 * density * scale);
            paddingSmall = (int) (12 * density * scale);
            textSize = (int) (DEFAULT_TEXTSIZE * density * scale);
            layoutHeader();
            layoutItems();
            break;

        // Switch page
        case TYPE_SWITCH_INPUT:
            viewWidth = (int) (320 * density * scale);
            viewHeight = (int) (DEFAULT_HEIGHT4 * density * scale);
            clampSize();
            paddingX = (int) (16 * density * scale);
            paddingLarge = (int) (22 * density * scale);
            paddingMid = (int) (16 * density * scale);
            paddingSmall = (int) (12 * density * scale);
            textSize = (int) (DEFAULT_TEXTSIZE * density * scale);
            layoutHeader();
            layoutSwitch();
            break;
        default:
            break;
        }
    }

    /**
     * Worked example at density 2 and scale 1: the paddings are 44, 32, 24 and 20 px, iconRect
     * spans (32,24)-(76,68), a 44 px square, the title starts at x = 96 and the divider is a 1 px
     * line at y = 92 across the full width.
     */
    private void layoutHeader() {
        paddingLarge = (int) (22 * density * scale);
        paddingMid = (int) (16 * density * scale);
        paddingSmall = (int) (12 * density * scale);
        paddingTiny = (int) (10 * density * scale);
        textSizeLarge = TITLE_TEXTSIZE * density * scale;

        // Position and size of the header icon and title
        int iconRight = paddingLarge + paddingMid;
        int iconBottom = paddingLarge + paddingSmall;
        iconRect = new Rect(paddingMid, paddingSmall, iconRight, iconBottom);
        textX = paddingTiny + iconRight;
        Paint titlePaint = new Paint();
        titlePaint.setTextSize(textSizeLarge);
        // A separate Paint is used so the shared paint's text size is left alone; the baseline
        // centers the title on the icon's vertical center, here (24 + 68) / 2 = 46.
        textY = (int) getBaselineY(titlePaint, (paddingSmall + iconBottom) * 0.5f);

        int dy = (int) (46 * density * scale);
        dividerRect = new Rect(0, dy, 0 + viewWidth, dy + 1);
    }

    /**
     * Shrinks the popup so that it fits on the screen.
     */
    private void clampSize() {
        // Shrinks the popup to fit the display, keeping 30 px of margin and subtracting the
        // keyboard's top padding from the height when an input method instance exists. The new
        // scale replaces the old one rather than multiplying it; for example a 640 x 454 popup on
        // a 600 px wide screen gets scale 570 / 640 = 0.890625, height 404 and width 570, and the
        // height check then runs on those new values.
        int top = (SogouIME.instance != null) ? SogouIME.instance.getKeyboardPaddingTop() : 0;
        float maxw = context.getResources().getDisplayMetrics().widthPixels;
        float maxh = context.getResources().getDisplayMetrics().heightPixels - top;
        // Width is checked first; if the height still does not fit afterwards, the second block
        // overwrites scale again and scales the already reduced width.
        if (viewWidth > maxw) {
            scale = (maxw - 30) / viewWidth;
            viewHeight = (int) (viewHeight * scale);
            viewWidth = (int) (maxw - 30);
        }
        if (viewHeight > maxh) {
            scale = (maxh - 30) / viewHeight;
            viewWidth = (int) (viewWidth * scale);
            viewHeight = (int) (maxh - 30);
        }
    }

    /**
     * Layout of the text size page
     */
    private void layoutSlider() {
        // The close button is 288 x 37 dp, centered horizontally with its bottom 14 dp above the
        // view's bottom; the same placement is repeated on every page.
        buttonWidth = (int) (288 * density * scale);
        buttonHeight = (int) (37 * density * scale);
        int buttonLeft = (int) ((viewWidth - buttonWidth) * 0.5f);
        int bottom = viewHeight - (int) (14 * density * scale);
        int top = bottom - buttonHeight;
        int right = buttonLeft + buttonWidth;
        closeButtonRect = new Rect(buttonLeft, top, right, bottom);

        valueIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(2));
        plusIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(3));
        minusIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(1));

        buttonTextColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558645));
        labelTextSize = (int) (18 * density * scale);
        labelColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558644));
        paint.setTextSize(labelTextSize);
        int left1 = (int) (paddingX + paint.measureText(context.getResources().getString(2131493927))
                + 18 * density * scale);
        int top1 = (int) (119 * density * scale);
        int right1 = (int) (218 * density * scale) + left1;
        int bottom1 = (int) (123 * density * scale);
        // Slider track position
        valueRect = new Rect(left1, top1, right1, bottom1);
        // center of the preview text between the divider and the slider
        valueCenterY = (int) (dividerRect.bottom + (top1 - dividerRect.bottom) / 2 - getFontBaseHeight(paint) / 2);
        valueTextX = (int) (right1 + 18 * density * scale);
        thumbWidth = (int) (26 * density * scale);
        // The track's 218 dp is divided by fontScales.length - 1 so the last index lands at the
        // right end; at density 2 the track is 436 px and the integer division can leave the last
        // stop a few pixels short of the end.
        stepWidth = (int) (218 * density * scale / (ThemeManager.fontScales.length - 1));

        // The initial index is taken as is without clamping, and computeTextSize indexes
        // fontScales with it on the first draw.
        textSizeIndex = SettingManager.getInstance(context).getMigratedCount();
        debugLog("========================mPrefsTextSizePosition="
                + textSizeIndex);
    }

    /**
     * Layout of the slider page
     */
    private void layoutItems() {
        // Lays out two rows, each with a title and switch and then a hint line with a left icon, a
        // track and a right icon. The first row's switch sits 17 dp and its slider 48 dp below the
        // divider; the second row uses 117 dp and 146 dp.
        itemWidth = (int) (16 * density * scale);
        itemHeight = (int) (20 * density * scale);
        itemGap = (int) (5 * density * scale);
        trackWidth = (int) (190 * density * scale);
        trackWidth2 = (int) (190 * density * scale);
        trackHeight = (int) (4 * density * scale);
        textLeftX = (int) (16 * density * scale);

        // Icons are taken from the image holder by index; several fields load the same index, and
        // the state set passed at draw time selects their look.
        icon15 = DrawableUtils.prepareDrawable(settingsImages.getIcon(15));
        icon16 = DrawableUtils.prepareDrawable(settingsImages.getIcon(16));
        icon17 = DrawableUtils.prepareDrawable(settingsImages.getIcon(17));
        icon18 = DrawableUtils.prepareDrawable(settingsImages.getIcon(18));
        switchOffIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(13));
        switchOnIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(13));
        sliderIconA = DrawableUtils.prepareDrawable(settingsImages.getIcon(2));
        sliderIconB = DrawableUtils.prepareDrawable(settingsImages.getIcon(2));
        sliderIconC = DrawableUtils.prepareDrawable(settingsImages.getIcon(1));
        sliderIconD = DrawableUtils.prepareDrawable(settingsImages.getIcon(1));
        sliderThumbIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(3));
        sliderIconE = DrawableUtils.prepareDrawable(settingsImages.getIcon(3));
        // The two switch flags come from SettingManager; dynamicEnabled gates the first slider and
        // enabledB the second.
        enabledB = SettingManager.getInstance(context).isSecondOptionEnabled();
        dynamicEnabled = SettingManager.getInstance(context).isFirstOptionEnabled();

        // position and size of dividers
        int sepLeft = (int) (32 * density * scale);
        int sepY1 = (int) (139 * density * scale);
        int sepRight = (int) (288 * density * scale) + sepLeft;
        separatorRect2 = new Rect(sepLeft, sepY1, sepRight, sepY1 + 1);
        int sepY2 = (int) (219 * density * scale);
        separatorRect = new Rect(sepLeft, sepY2 - 1, sepRight, sepY2);

        // position and size of the close button
        buttonWidth = (int) (288 * density * scale);
        buttonHeight = (int) (37 * density * scale);
        int buttonLeft = (int) ((viewWidth - buttonWidth) * 0.5f);
        int bottom = viewHeight - (int) (14 * density * scale);
        int top = bottom - buttonHeight;
        int right = buttonLeft + buttonWidth;
        closeButtonRect = new Rect(buttonLeft, top, right, bottom);

        // text sizes and color
        titleTextSize = (int) (16 * density * scale);
        subtitleTextSize = (int) (TITLE_TEXTSIZE * density * scale);
        highlightColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558651));

        // step length of the sliders; the tracks are shortened to a multiple of 50 steps
        sliderStepX = (int) (190 * density * scale / 50);
        sliderStepY = (int) (190 * density * scale / 50);
        sliderOverflowX = trackWidth - sliderStepX * 50;
        sliderOverflowY = trackWidth2 - sliderStepY * 50;
        if (sliderOverflowX > 0) {
            trackWidth -= sliderOverflowX;
        }
        if (sliderOverflowY > 0) {
            trackWidth2 -= sliderOverflowY;
        }

        thumbSize = (int) (26 * density * scale);
        // Initial slider values from SettingManager; they are not clamped here, and the thumb is
        // drawn at value * step from the track's left edge.
        sliderValueA = SettingManager.getInstance(context).getCandidateLimit();
        sliderValueB = SettingManager.getInstance(context).getFontSize();

        // Layout of the first slider
        int axt1 = (int) (70 * density * scale);
        // The icon is an itemWidth square at x 70 dp; the track starts 5 dp to its right and is
        // centered on the icon's height, and the right icon ends 16 dp from the view's right edge.
        int ayt1 = (int) (48 * density * scale) + dividerRect.bottom;
        int axb1 = axt1 + itemWidth;
        int ayb1 = ayt1 + itemWidth;
        iconRectA = new Rect(axt1, ayt1, axb1, ayb1);
        int trackLeft1 = itemGap + axb1;
        int trackTop1 = (int) ((itemWidth - trackHeight) * 0.5) + ayt1;
        sliderRectA = new Rect(trackLeft1, trackTop1, trackWidth + trackLeft1, trackHeight + trackTop1);
        int axb2 = viewWidth - (int) (16 * density * scale);
        int axt2 = axb2 - itemWidth;
        iconRectB = new Rect(axt2, ayt1, axb2, itemWidth + ayt1);

        // first switch
        int xb3 = viewWidth - paddingX;
        // The switch is an itemHeight square whose right edge is paddingX from the view's right
        // edge.
        int xt3 = xb3 - itemHeight;
        int yt3 = (int) (17 * density * scale) + dividerRect.bottom;
        int yb3 = itemHeight + yt3;
        switchRectA = new Rect(xt3, yt3, xb3, yb3);

        // baselines of the texts
        Paint titlePaint = new Paint();
        // Titles are centered on their switch rows and hints on their slider icon rows; the hint
        // size is the 18 dp title constant and the title size is 16 dp.
        titlePaint.setTextSize(titleTextSize);
        titleBaseline = (int) getBaselineY(titlePaint, (yb3 + yt3) * 0.5f);
        Paint subtitlePaint = new Paint();
        subtitlePaint.setTextSize(subtitleTextSize);
        subtitleBaseline = (int) getBaselineY(subtitlePaint, (ayt1 + ayb1) * 0.5f);

        // layout of the second slider
        int axt12 = (int) (70 * density * scale);
        // Second row, laid out like the first but 146 dp below the divider, with its own track
        // width and step.
        int ayt12 = (int) (146 * density * scale) + dividerRect.bottom;
        int axb12 = axt12 + itemWidth;
        int ayb12 = ayt12 + itemWidth;
        iconRectC = new Rect(axt12, ayt12, axb12, ayb12);
        int trackLeft2 = itemGap + axb12;
        int trackTop2 = (int) ((itemWidth - trackHeight) * 0.5) + ayt12;
        sliderRectB = new Rect(trackLeft2, trackTop2, trackWidth2 + trackLeft2, trackHeight + trackTop2);
        int axb22 = viewWidth - (int) (16 * density * scale);
        int axt22 = axb22 - itemWidth;
        iconRectD = new Rect(axt22, ayt12, axb22, itemWidth + ayt12);

        // second switch
        int xb32 = viewWidth - paddingX;
        // Second switch, 117 dp below the divider, right-aligned like the first.
        int xt32 = xb32 - itemHeight;
        int yt32 = (int) (117 * density * scale) + dividerRect.bottom;
        int yb32 = itemHeight + yt32;
        switchRectB = new Rect(xt32, yt32, xb32, yb32);

        valueBaseline4 = (int) getBaselineY(titlePaint, (yb32 + yt32) * 0.5f);
        subtitleBaseline2 = (int) getBaselineY(subtitlePaint, (ayb12 + ayt12) * 0.5f);
    }

    /**
     * Layout of the color page
     */
    private void layoutGradient() {
        // layout of lines
        int px = (int) (32 * density * 0.5 * scale);
        // Lays out the color page: a stroke width label with a sample line, a 0 to 10 level slider
        // with a restore text, a color label with a swatch and restore text, a gradient color bar,
        // and a labelled toggle. The three horizontal lines start 16 dp from the left (32 dp
        // halved) and span 288 dp, at 134, 224 and 292 dp.
        int y1 = (int) (134 * density * scale);
        int wx1 = (int) (288 * density * scale) + px;
        int yb1 = y1 + 1;
        rowRect1 = new Rect(px, y1, wx1, yb1);
        int y2 = (int) (224 * density * scale);
        int wx = (int) (288 * density * scale) + px;
        int yb2 = y2 + 1;
        rowRect2 = new Rect(px, y2, wx, yb2);
        int sepY2 = (int) (292 * density * scale);
        separatorRect = new Rect(px, sepY2, wx, sepY2 + 1);

        // position and size of the close button
        buttonWidth = (int) (288 * density * scale);
        buttonHeight = (int) (37 * density * scale);
        int buttonLeft = (int) ((viewWidth - buttonWidth) * 0.5f);
        int bottom = viewHeight - (int) (14 * density * scale);
        int top = bottom - buttonHeight;
        int right = buttonLeft + buttonWidth;
        closeButtonRect = new Rect(buttonLeft, top, right, bottom);

        stepIconLeft = DrawableUtils.prepareDrawable(settingsImages.getIcon(2));
        stepIconLeftSelected = DrawableUtils.prepareDrawable(settingsImages.getIcon(3));
        thumbIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(3));
        stepIconRight = DrawableUtils.prepareDrawable(settingsImages.getIcon(1));

        // layout for stroke
        labelTextSize = (int) (TITLE_TEXTSIZE * density * scale);
        labelColor = DrawableUtils.adjustColor(context.getResources().getColor(2131558644));

        // At density 2 this is 432 / 10 = 43 px, so level 10 sits 430 px right of the track's left
        // edge.
        colorStepWidth = (int) (216 * density * scale / 10);
        stripWidth = (int) (12 * density * scale);
        smallPadding = (int) (4 * density * scale);

        paint.setTextSize(textSizeMedium);
        // Gap between the width label and the sample stroke line drawn to its right.
        labelGap = (int) (6 * density * scale); // margin between the title and the stroke sample
        Resources res = context.getResources();
        int tw = (int) paint.measureText(res.getString(2131493951));
        labelX2 = paddingX;
        // Centering on divider bottom + 17 dp + half the font height puts the top of the label's
        // text box 17 dp below the divider.
        labelBaseline3 = (int) getBaselineY(paint,
                dividerRect.bottom + 17 * density * scale + getFontHeight(paint) / 2);
        // The sample stroke starts right after the label text plus the gap, a quarter of the
        // font's bottom-to-ascent height above the label baseline.
        stripLeftX = tw + paddingX + labelGap;
        stripY = (int) (labelBaseline3 - getFontBaseHeight(paint) / 4);
        labelX = paddingX;
        paint.setTextSize(labelTextSize);
        int tw2 = (int) paint.measureText(context.getResources().getString(2131493927));
        int stepLength = (int) (216 * density * scale);
        int stepHeight = (int) (4 * density * scale);
        // The level track starts after the level label's width plus 18 dp and lies 50 dp below the
        // divider; it is 216 dp long and 4 dp tall.
        int stepLeft = (int) (paddingX + tw2 + 18 * density * scale);
        int stepTop = dividerRect.bottom + (int) (50 * density * scale);
        int stepRight = stepLength + stepLeft;
        stepRect = new Rect(stepLeft, stepTop, stepRight, stepHeight + stepTop);
        trailingX = (int) (stepRight + 18 * density * scale);
        thumbDiameter = (int) (26 * density * scale);
        paint.setTextSize(smallTextSize);
        int textsizw = (int) paint.measureText(context.getString(2131493942));
        // The restore text's x is derived from the level label width and the trailing label's x,
        // less the restore text's own width at the small text size.
        valueX = tw2 + trailingX - textsizw;
        rowBaseline = labelBaseline3;
        // originalLevel is taken right after loading so commitSettings can tell whether the user
        // changed the level.
        selectedLevel = SettingManager.getInstance(context).getHistoryCount();
        originalLevel = selectedLevel;
        // Same formula as in drawColorPage; with level 5 at density 2 it is 27.4 px.
        strokeWidth = (float) (1.85 + selectedLevel * 0.315) * (density * strokeBase);
        labelX3 = paddingX;
        // The color label's text box starts 17 dp below the first line (yb1); the color restore
        // text shares this baseline.
        labelBaseline2 = (int) getBaselineY(paint,
                yb1 + 17 * density * scale + getFontHeight(paint) / 2);
        valueX2 = valueX;
        valueBaseline3 = labelBaseline2;
        int irw = stripLeftX;
        int irh = labelBaseline2;
        // Color swatch, a stripWidth square whose bottom edge is the color label's baseline;
        // drawColorPage fills it with currentColor.
        stripRect = new Rect(irw, irh - stripWidth, irw + stripWidth, irh);

        // gradient colors of the color bar
        gradientColors = new int[] { 0xffff0000, 0xffff00ff, 0xff0000ff,
                0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000, 0xff000000,
                0xffffffff, 0xff000000 };
        colorNames = context.getResources().getStringArray(R.array.gesture_stroke_color_value);
        colorValues = context.getResources().getStringArray(R.array.gesture_stroke_color_value_map);
        // Long.decode accepts a 0x prefix and values above the int range, and intValue keeps the
        // low 32 bits as ARGB; a malformed stored string makes decode throw. The default
        // "0xFF006798" is the same value the color restore button uses.
        currentColor = Long.decode(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(2131495128), "0xFF006798")).intValue();
        // If the stored color equals an entry of colorNames it is replaced by the entry at the
        // same index in colorValues; the first match wins, and colorValues needs at least as many
        // entries as colorNames.
        for (int i = 0; i < colorNames.length; ++i) {
            if (currentColor == Long.decode(colorNames[i]).intValue()) {
                currentColor = Long.decode(colorValues[i]).intValue();
                break;
            }
        }
        originalColor = currentColor;

        // starting point and range of the color bar
        int px3 = paddingX;
        // The color bar is 284 dp wide and 4 dp tall, 29 dp below the color label's baseline;
        // colorAtPosition divides by the same 284 dp to turn an offset into a fraction of the bar.
        int y5 = labelBaseline2 + (int) (29 * density * scale);
        int wx3 = (int) (px3 + 284 * density * scale);
        int hy3 = (int) (y5 + 4 * density * scale);
        gradientRect = new Rect(px3, y5, wx3, hy3);
        // Ten color stops make nine equal segments; at density 2 the bar is 568 px, so one step is
        // about 63.1 px. colorToGradientX assumes the stops in exactly this order, so changing
        // gradientColors means changing both methods.
        gradientStep = (float) (gradientRect.right - gradientRect.left) / (gradientColors.length - 1);
        stepDistance = 12 * density * scale;
        // Places the thumb where the loaded color sits on the bar; colors off the bar's paths
        // still get a position from colorToGradientX's fallback formulas.
        gradientX = colorToGradientX(currentColor) + gradientRect.left;

        gradientPadding2 = 16 * density * scale;
        gradientPadding = 12 * density * scale;
        // originalFlag is the loaded toggle value, compared at commit for statistics.
        gradientEnabled = SettingManager.getInstance(context).isGradientEnabled();
        originalFlag = gradientEnabled;

        // The toggle is a 16 dp square whose right edge lines up with the bar's right end, 17 dp
        // below the second line; its title is centered on it and the subtitle's text box ends 12
        // dp above the bottom separator.
        colorPreviewIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(13));
        iconMargin = (int) (16 * density * scale);
        int ct = (int) (17 * density * scale);
        int cl = wx3 - iconMargin;
        int cTop = ct + yb2;
        int cb = iconMargin + cTop;
        colorPreviewRect = new Rect(cl, cTop, wx3, cb);

        paint.setTextSize(gradientPadding2);
        titleX = paddingX;
        titleY = (int) getBaselineY(paint, (cTop + cb) * 0.5f);
        int mg = (int) (12 * density * scale);
        paint.setTextSize(gradientPadding);
        subtitleX = paddingX;
        subtitleY = (int) getBaselineY(paint, sepY2 - mg - getFontHeight(paint) / 2);
    }

    /**
     * Layout of the switch page
     */
    private void layoutSwitch() {
        // The separator line sits 100 dp from the top; the label's text box starts 26 dp below the
        // divider, and the 16 dp switch square ends at the label baseline, paddingX from the right
        // edge.
        buttonWidth = (int) (density * 288 * scale);
        buttonHeight = (int) (37 * density * scale);
        int sepX1 = (int) (32 * density * 0.5 * scale);
        int sepY1 = (int) (100 * density * scale);
        int sepX2 = sepX1 + (int) (density * 288 * scale);
        separatorRect = new Rect(sepX1, sepY1, sepX2, sepY1 + 1);

        // position and size of the close button
        int buttonLeft = (int) ((viewWidth - buttonWidth) * 0.5f);
        int bottom = viewHeight - (int) (14 * density * scale);
        int top = bottom - buttonHeight;
        int right = buttonLeft + buttonWidth;
        closeButtonRect = new Rect(buttonLeft, top, right, bottom);
        paint.setTextSize(textSizeMedium);
        // Initial toggle state from SettingManager; drawSwitchPage chooses between two label
        // strings from it.
        switchOn = SettingManager.getInstance(context).isSwitchInputEnabled();
        switchLabelX = paddingX;
        switchLabelY = (int) getBaselineY(paint,
                dividerRect.bottom + 26 * density * scale + getFontHeight(paint) / 2);
        switchIcon = DrawableUtils.prepareDrawable(settingsImages.getIcon(13));
        iconPadding = (int) (density * 16 * scale);
        iconMargin = (int) (density * 16 * scale);
        int xr = viewWidth - paddingX;
        int xl = xr - iconMargin;
        int yt = switchLabelY - iconMargin;
        int yb = yt + iconMargin;
        switchBounds = new Rect(xl, yt, xr, yb);
    }

    /**
     * Needed for the popup to close; commitSettings dismisses this window after saving.
     */
    public void setPopupWindow(PopupWindow window) {
        popupWindow = window;
    }

    public void setCandidateId(int candidateId) {
        this.candidateId = candidateId;
    }

    /**
     * Accepts the given size only when both specs match the popup's own size exactly; otherwise
     * the default View measuring applies.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width == viewWidth && height == viewHeight) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Any notifying Observable rebuilds the layout, but the image holder is only refreshed when
     * the notifier is a ThemeManager, using its background source 19.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ThemeManager) {
            updateSettingsImage(
                    ((ThemeManager) observable).getBackgroundSource(19),
                    ((ThemeManager) observable).getImageHolder());
        }
        initData();
    }

    /**
     * Stores the holder only when the background source is non-null; with a null source the
     * previous holder is kept and nothing is invalidated.
     */
    private void updateSettingsImage(BackgroundSource bgSource,
            SettingsImageHolder holder) {
        if (bgSource != null) {
            settingsImages = holder;
            debugLog("mSettingsImage == null ?="
                    + (settingsImages == null));
            invalidate();
            requestLayout();
        }
    }

    /**
     * Drawing also rebuilds the hit rectangles for thumbs and restore texts, which hitTest needs
     * on the next touch.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPage(canvas, viewType);
    }

    /**
     * Always returns true, so the view keeps receiving the move and up events of a gesture it
     * started. DOWN only records the region; MOVE updates sliders live; UP applies taps on restore
     * texts and switches, settles sliders, and commits when the close button was pressed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tmpTextSize;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The region is fixed at touch down; later events reuse it even if the finger leaves
            // that region.
            pressedRegion = hitTest(viewType, x, y);
            if (pressedRegion == PRESS_CLOSE) {
                pressedState = 1;
            }
            pressed = true;
            break;
        case MotionEvent.ACTION_UP:
            pressed = false;
            switch (viewType) {
            case TYPE_TEXTSIZE:
                if (pressedRegion == PRESS_TEXTSIZE_THUMB
                        || pressedRegion == PRESS_TEXTSIZE_TRACK) {
                    // Truncating division picks the step to the left of the finger; for example an
                    // offset of 150 px with 72 px steps gives index 2, and offsets left of the
                    // track give negative values that are clamped to 0.
                    textSizeIndex = (int) ((x - valueRect.left) / stepWidth);
                    if (textSizeIndex >= ThemeManager.fontScales.length) {
                        textSizeIndex = ThemeManager.fontScales.length - 1;
                    } else if (textSizeIndex < 0) {
                        textSizeIndex = 0;
                    }
                } else if (pressedRegion == PRESS_TEXTSIZE_RESTORE) {
                    // Restore sets the fixed index 4, which must be below fontScales.length for
                    // computeTextSize and commitSettings.
                    textSizeIndex = 4;
                }
                break;

            case TYPE_COLOR:
                if (pressedRegion == PRESS_LEVEL_THUMB
                        || pressedRegion == PRESS_LEVEL_TRACK) {
                    // Same truncating rule with levels clamped to 0..10; for example a 100 px
                    // offset at 43 px per level gives level 2.
                    selectedLevel = (int) ((x - stepRect.left) / colorStepWidth);
                    if (selectedLevel > 10) {
                        selectedLevel = 10;
                    } else if (selectedLevel < 0) {
                        selectedLevel = 0;
                    }
                } else if (pressedRegion == PRESS_LEVEL_RESTORE) {
                    selectedLevel = 5;
                }

                // These checks are separate ifs after the level block, but a press has only one
                // region, so at most one of them changes a value.
                if (pressedRegion == PRESS_COLOR_THUMB
                        || pressedRegion == PRESS_COLOR_TRACK) {
                    gradientX = x;
                    if (gradientX > gradientRect.right) {
                        gradientX = gradientRect.right;
                        currentColor = colorAtPosition(gradientColors,
                                gradientX - gradientRect.left);
                    } else if (x < gradientRect.left) {
                        gradientX = gradientRect.left;
                        currentColor = colorAtPosition(gradientColors,
                                gradientX - gradientRect.left);
                    } else {
                        currentColor = colorAtPosition(gradientColors,
                                gradientX - gradientRect.left);
                    }
                } else if (pressedRegion == PRESS_COLOR_RESTORE) {
                    // Restores the default color and moves the thumb to that color's place on the
                    // bar via colorToGradientX.
                    currentColor = Long.decode("0xFF006798").intValue();
                    gradientX = colorToGradientX(currentColor) + gradientRect.left;
                }

                if (pressedRegion == PRESS_COLOR_SWITCH) {
                    gradientEnabled = !gradientEnabled;
                }
                break;

            case TYPE_SOUND_VIBRATION:
                if (pressedRegion == PRESS_SWITCH_A) {
                    dynamicEnabled = !dynamicEnabled;
                } else if (pressedRegion == PRESS_SWITCH_B) {
                    enabledB = !enabledB;
                } else if (dynamicEnabled && (pressedRegion == PRESS_SLIDER_A_THUMB || pressedRegion == PRESS_SLIDER_A_TRACK)) {
                    // A slider only responds while its switch flag is true; with 7 px steps, a 100
                    // px offset gives value 14, and values are clamped to 0..50.
                    tmpTextSize = (int) ((x - sliderRectA.left) / sliderStepX);
                    if (tmpTextSize < 50) {
                        if (tmpTextSize < 0) {
                            tmpTextSize = 0;
                        }
                    } else {
                        tmpTextSize = 50;
                    }
                    // Drawing deferred to the onDraw method
                    sliderValueA = tmpTextSize;
                } else if (enabledB && (pressedRegion == PRESS_SLIDER_B_THUMB || pressedRegion == PRESS_SLIDER_B_TRACK)) {
                    tmpTextSize = (int) ((x - sliderRectB.left) / sliderStepY);
                    if (tmpTextSize < 50) {
                        if (tmpTextSize < 0) {
                            tmpTextSize = 0;
                        }
                    } else {
                        tmpTextSize = 50;
                    }
                    sliderValueB = tmpTextSize;
                }
                break;

            case TYPE_SWITCH_INPUT:
                if (pressedRegion == PRESS_SWITCH) {
                    switchOn = !switchOn;
                }
                break;
            default:
                break;
            }

            // Any page commits on a release over the close button's press, whatever the finger's
            // final position; commitSettings also dismisses the popup.
            if (pressedRegion == PRESS_CLOSE) {
                pressedState = 0;
                commitSettings(viewType);
            }

            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            // While the close button's press lasts, it stays drawn pressed whatever the finger's
            // position.
            if (pressedRegion == PRESS_CLOSE) {
                pressedState = 1;
            }
            switch (viewType) {
            case TYPE_TEXTSIZE:
                if (pressedRegion == PRESS_TEXTSIZE_THUMB
                        || pressedRegion == PRESS_TEXTSIZE_TRACK) {
                    // Live update while dragging, with the same clamping as on release but no
                    // restore handling.
                    textSizeIndex = (int) ((x - valueRect.left) / stepWidth);
                    if (textSizeIndex >= ThemeManager.fontScales.length) {
                        textSizeIndex = ThemeManager.fontScales.length - 1;
                    } else if (textSizeIndex < 0) {
                        textSizeIndex = 0;
                    }
                }
                break;

            case TYPE_COLOR:
                if (pressedRegion == PRESS_LEVEL_THUMB
                        || pressedRegion == PRESS_LEVEL_TRACK) {
                    selectedLevel = (int) ((x - stepRect.left) / colorStepWidth);
                    if (selectedLevel > 10) {
                        selectedLevel = 10;
                    } else if (selectedLevel < 0) {
                        selectedLevel = 0;
                    }
                } else if (pressedRegion == PRESS_COLOR_THUMB
                        || pressedRegion == PRESS_COLOR_TRACK) {
                    // Same clamping as on release; the right edge test uses >=, which gives the
                    // same clamped result.
                    gradientX = x;
                    if (gradientX >= gradientRect.right) {
                        gradientX = gradientRect.right;
                        currentColor = colorAtPosition(gradientColors,
                                gradientX - gradientRect.left);
                    } else if (x < gradientRect.left) {
                        gradientX = gradientRect.left;
                        currentColor = colorAtPosition(gradientColors,
                                gradientX - gradientRect.left);
                    } else {
                        currentColor = colorAtPosition(gradientColors,
                                gradientX - gradientRect.left);
                    }
                }
                break;

            case TYPE_SOUND_VIBRATION:
                // Dragging follows the same rules as release: no change while the slider's switch
                // is off, values clamped to 0..50.
                if (dynamicEnabled && (pressedRegion == PRESS_SLIDER_A_THUMB || pressedRegion == PRESS_SLIDER_A_TRACK)) {
                    tmpTextSize = (int) ((x - sliderRectA.left) / sliderStepX);
                    if (tmpTextSize < 50) {
                        if (tmpTextSize < 0) {
                            tmpTextSize = 0;
                        }
                    } else {
                        tmpTextSize = 50;
                    }
                    // Drawing deferred to the onDraw method
                    sliderValueA = tmpTextSize;
                } else if (enabledB && (pressedRegion == PRESS_SLIDER_B_THUMB || pressedRegion == PRESS_SLIDER_B_TRACK)) {
                    tmpTextSize = (int) ((x - sliderRectB.left) / sliderStepY);
                    if (tmpTextSize < 50) {
                        if (tmpTextSize < 0) {
                            tmpTextSize = 0;
                        }
                    } else {
                        tmpTextSize = 50;
                    }
                    sliderValueB = tmpTextSize;
                }
                break;

            default:
                break;
            }
            // Repaint interface
            invalidate();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Thumbs are tested before the tracks and restore texts so an overlapping press goes to the
     * thumb; the close button is tested last for every page. The tolerance margins are raw pixels,
     * not scaled by density.
     */
    private int hitTest(int viewType, float x, float y) {
        switch (viewType) {
        case TYPE_TEXTSIZE:
            if (isInside(thumbRect, x, y, 30, 30)) {
                return PRESS_TEXTSIZE_THUMB;
            } else if (isInside(backRect, x, y, 15, 15)) {
                return PRESS_TEXTSIZE_RESTORE;
            } else if (isInside(valueRect, x, y, 10, 20)) {
                return PRESS_TEXTSIZE_TRACK;
            }
            break;

        case TYPE_COLOR:
            if (isInside(stepThumbRect, x, y, 20, 15)) {
                return PRESS_LEVEL_THUMB;
            } else if (isInside(backSelectRect, x, y, 10, 10)) {
                return PRESS_LEVEL_RESTORE;
            } else if (isInside(backSelectRect2, x, y, 10, 10)) {
                return PRESS_COLOR_RESTORE;
            } else if (isInside(stepRect, x, y, 10, 20)) {
                return PRESS_LEVEL_TRACK;
            } else if (isInside(gradientThumbRect, x, y, 20, 10)) {
                return PRESS_COLOR_THUMB;
            } else if (isInside(gradientRect, x, y, 10, 20)) {
                return PRESS_COLOR_TRACK;
            } else if (isInside(colorPreviewRect, x, y, 10, 10)) {
                return PRESS_COLOR_SWITCH;
            }
            break;

        case TYPE_SOUND_VIBRATION:
            if (isInside(sliderThumbRectA, x, y, 30, 30)) {
                return PRESS_SLIDER_A_THUMB;
            } else if (isInside(sliderRectA, x, y, 10, 20)) {
                return PRESS_SLIDER_A_TRACK;
            } else if (isInside(switchRectA, x, y, 30, 30)) {
                return PRESS_SWITCH_A;
            } else if (isInside(sliderThumbRectB, x, y, 30, 30)) {
                return PRESS_SLIDER_B_THUMB;
            } else if (isInside(sliderRectB, x, y, 10, 20)) {
                return PRESS_SLIDER_B_TRACK;
            } else if (isInside(switchRectB, x, y, 30, 30)) {
                return PRESS_SWITCH_B;
            }
            break;

        case TYPE_SWITCH_INPUT:
            if (isInside(switchBounds, x, y, 10, 10)) {
                return PRESS_SWITCH;
            }
            break;
        default:
            break;
        }

        // Reached when no page-specific region matched, including on an unknown page type.
        if (isInside(closeButtonRect, x, y, 10, 10)) {
            return PRESS_CLOSE;
        }

        return PRESS_NULL_VALUE;
    }

    /**
     * A null rectangle, such as a thumb not yet drawn, never matches; the first margin widens left
     * and right, the second widens top and bottom, and the edges themselves are excluded.
     */
    private boolean isInside(Rect rect, float x, float y, int deltaTop,
            int deltaBottom) {
        return (rect != null && x > rect.left - deltaTop
                && x < rect.right + deltaTop && y > rect.top - deltaBottom && y < rect.bottom
                + deltaBottom);
    }

    public int getPopupHeight() {
        return viewHeight;
    }

    public int getPopupWidth() {
        return viewWidth;
    }

    /**
     * The background is drawn first so the page contents appear on top.
     */
    private void drawPage(Canvas canvas, int type) {
        drawBackground(canvas);
        switch (type) {
        case TYPE_TEXTSIZE:
            drawTextPage(canvas);
            break;
        case TYPE_COLOR:
            drawColorPage(canvas);
            break;
        case TYPE_SOUND_VIBRATION:
            drawSliderPage(canvas);
            break;
        case TYPE_SWITCH_INPUT:
            drawSwitchPage(canvas);
            break;
        default:
            break;
        }
    }

    /**
     * Draw the image of the specified status
     */
    private void drawDrawable(Canvas canvas, Drawable d, int[] stateSet,
            Rect adjBound) {
        // The state is set before the bounds, and the drawable returned by
        // DrawableUtils.prepareDrawable is the one drawn; a null drawable is skipped.
        if (d != null) {
            d.setState(stateSet);
            d.setBounds(adjBound);
            DrawableUtils.prepareDrawable(d).draw(canvas);
        }
    }

    /**
     * Draw the background of the popup
     */
    private void drawBackground(Canvas canvas) {
        // Fills the whole popup area with the background color drawable built in initData.
        Rect mBounds = new Rect(0, 0, viewWidth, viewHeight);
        if (background != null) {
            background.setBounds(mBounds);
            background.draw(canvas);
        }
    }

    /**
     * Used in drawing the header
     */
    private void drawText(Canvas canvas, String text, int x, int y) {
        // Uses a fresh Paint with the title size and color, so the shared paint is left untouched;
        // null text is skipped.
        Paint drawTextPaint = new Paint();
        drawTextPaint.setTextSize(textSizeLarge);
        drawTextPaint.setColor(textColor);
        drawTextPaint.setAntiAlias(true);
        if (drawTextPaint != null && canvas != null && text != null) {
            canvas.drawText(text, x, y, drawTextPaint);
        }
    }

    /**
     * Draws a button background with its text centered on it
     */
    private void drawButton(Canvas canvas, Paint gradientPaint, Rect r,
            int[] state, Drawable icon, String text) {
        // Draws the button drawable, then centers the label: for example with r.top 100, height
        // 74, font height 40 and font top -32, the baseline is 100 + 17 + 32 = 149. Nothing is
        // drawn if the drawable or the text is null.
        if (icon != null && text != null) {
            icon.setState(state);
            icon.setBounds(r);
            DrawableUtils.prepareDrawable(icon).draw(canvas);
            gradientPaint.setTextSize(textSize);
            gradientPaint.setColor(textColor2);
            gradientPaint.setAntiAlias(true);
            int length = (int) gradientPaint.measureText(text, 0, text.length());
            // Horizontal centering from the measured width; a label wider than the button gets a
            // left edge outside it.
            int tx = r.left + (r.right - r.left - length) / 2;
            float ty = (float) (r.top + (r.bottom - r.top - getFontHeight(gradientPaint)) / 2 - getFontTop(gradientPaint));
            canvas.drawText(text, tx, ty, gradientPaint);
        }
    }

    /**
     * Close button is clicked; saves the values of the page and closes the popup
     */
    private void commitSettings(int type) {
        // Saves and applies the values of the page, then dismisses the popup. The text size page
        // needs at least one draw first, since pendingValue is computed during drawing.
        if (SogouIME.instance != null) {
            // Plays the key sound for code 0 as feedback for the close tap.
            SogouIME.instance.playKeySoundForCode(0);
        }

        switch (type) {
        case TYPE_TEXTSIZE: {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                    context).edit();
            editor.putInt(context.getString(2131495459), textSizeIndex);
            editor.commit();
            // pendingValue holds whatever computeTextSize produced on the last draw of this page.
            FontUtil.selectedFont = pendingValue;
            // Applies the chosen font scale to background source 1 and reloads the theme so the
            // new size shows.
            ThemeManager.getInstance(getContext())
                    .getBackgroundSource(1)
                    .setScale(ThemeManager.fontScales[textSizeIndex]);
            ThemeManager.getInstance(context).reload();
            break;
        }
        case TYPE_COLOR: {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            // Each changed value adds one to its own statistics counter; an unchanged value adds
            // nothing.
            if (originalLevel != selectedLevel) {
                StatisticsData.getInstance(context).strokeLevelChangeCount += 1;
            }
            if (originalColor != currentColor) {
                StatisticsData.getInstance(context).strokeColorChangeCount += 1;
            }
            if (originalFlag != gradientEnabled) {
                StatisticsData.getInstance(context).colorSwitchChangeCount += 1;
            }
            editor.putInt(context.getString(2131495155), selectedLevel);
            // The color is saved as a signed decimal string, for example 0xFF006798 becomes
            // "-16750696"; Long.decode in layoutGradient parses that back and intValue restores
            // the same bits.
            editor.putString(context.getResources().getString(2131495128), "" + currentColor);
            editor.putBoolean(context.getString(2131495144), gradientEnabled);
            editor.commit();
            // Pushes the level, color and toggle to the running input method instance.
            SogouIME.instance.setHandwritingWidth(selectedLevel);
            SogouIME.instance.setHandwritingAlpha(currentColor);
            SogouIME.instance.setSessionFlag(gradientEnabled);
            break;
        }
        case TYPE_SOUND_VIBRATION: {
            // A value of -1 leaves that setting unchanged; otherwise the statistics counter goes
            // up only if the stored value differs.
            if (sliderValueA != -1) {
                if (sliderValueA != SettingManager.getInstance(context).getCandidateLimit()) {
                    StatisticsData.getInstance(context).candidateLimitChangeCount += 1;
                }
                SettingManager.getInstance(context).setCandidateLimit(sliderValueA);
            }

            if (sliderValueB != -1) {
                if (sliderValueB != SettingManager.getInstance(context).getFontSize()) {
                    StatisticsData.getInstance(context).fontSizeChangeCount += 1;
                }
                SettingManager.getInstance(context).setFontSize(sliderValueB);
            }
            // Reads the values back from SettingManager so the ones applied to the input method
            // are the stored ones.
            int keyLimit = SettingManager.getInstance(context).getCandidateLimit();
            int textSize = SettingManager.getInstance(context).getFontSize();
            SogouIME.instance.setExtraCache(keyLimit);
            SogouIME.instance.applyFontSize(textSize);
            SettingManager.getInstance(context).setSecondOptionEnabled(enabledB);
            SettingManager.getInstance(context).setFirstOptionEnabled(dynamicEnabled);
            break;
        }
        case TYPE_SWITCH_INPUT:
            SettingManager.getInstance(context).setSwitchInputEnabled(switchOn);
            SogouIME.instance.setSwitchOn(switchOn);
            // Turning the switch off also hides the candidates and updates the slide input state.
            if (!switchOn) {
                SogouIME.instance.hideCandidatesQuietly();
                SogouIME.instance.updateSlideInput();
            }
            break;
        default:
            break;
        }

        // Dismissal comes last, after every setting is written.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Same as drawDrawable; the paint is not used.
     */
    private void drawIcon(Canvas canvas, Paint gradientPaint, Rect r,
            int[] state, Drawable icon) {
        // Draws the drawable with the given state and bounds; the paint argument is not read.
        if (icon != null) {
            icon.setState(state);
            icon.setBounds(r);
            DrawableUtils.prepareDrawable(icon).draw(canvas);
        }
    }

    /**
     * Text size of the preview text for the selected font scale
     */
    private int computeTextSize() {
        // Computes the preview text size for the selected scale and stores the scaled font value
        // in pendingValue for commitSettings. The scale times the keyboard container's scale is
        // cast to int before FontUtil.scaleFont, so its fraction is dropped; the result is then
        // mapped back through scaleValue against background source 1's base text size.
        BackgroundSource mBackgroundService = ThemeManager.getInstance(
                getContext()).getBackgroundSource(1);
        double stepScale = ThemeManager.fontScales[textSizeIndex];
        int base = mBackgroundService.getColors().textSize; // base font size
        // Runs on every draw of the text size page, so pendingValue always follows the current
        // textSizeIndex.
        pendingValue = FontUtil.scaleFont(base,
                (int) (stepScale * SogouIME.instance.getKeyboardContainer().getScale()));
        int scaledSize = scaleValue(pendingValue, base);
        return scaledSize;
    }

    // Proportional scaling of numerical display
    public int scaleValue(int newValue, int oldValue) {
        if (FontUtil.scaleDivisor != 0) {
            // Multiplies, divides by FontUtil.scaleDivisor and adds 0.5 to round; for example 120
            // * 16 / 100 + 0.5 = 19.7 gives 19. A zero divisor returns oldValue unchanged instead
            // of dividing.
            return (int) ((float) (newValue) * oldValue / FontUtil.scaleDivisor + 0.5);
        } else {
            return oldValue;
        }
    }

    /**
     * Draws the text size page
     */
    private void drawTextPage(Canvas canvas) {
        // Draws the header, close button, preview text, slider and restore text, and rebuilds
        // thumbRect and backRect, which hitTest uses for this page.
        Resources res = context.getResources();
        drawText(canvas, res.getString(2131493926), textX, textY);
        drawDrawable(canvas, mainIcon, getStateColors(0), iconRect);
        drawIcon(canvas, paint, dividerRect, getStateColors(0), iconDrawable);
        drawButton(canvas, paint, closeButtonRect, getStateColors(pressedState), closeIcon, res.getString(2131493923));

        // The preview's text size follows the selected scale, so it changes as the thumb is
        // dragged.
        paint.setTextSize(computeTextSize());
        paint.setColor(buttonTextColor);
        float flTextPreviewWidth = paint.measureText(res.getString(2131493924));
        // Centered within the width minus 5 dp, which moves the preview 2.5 dp left of the true
        // center.
        float flTextPreviewX = (viewWidth - 5 * density - flTextPreviewWidth) / 2;
        int intTextPreviewY = (int) (valueCenterY + getFontBaseHeight(paint) / 2);
        canvas.drawText(res.getString(2131493924), flTextPreviewX, intTextPreviewY, paint);

        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        // Baseline that centers the label text on the track's height; the trailing label uses the
        // same baseline.
        valueBaselineY = (int) (valueRect.top + (valueRect.bottom - valueRect.top - getFontHeight(paint)) / 2 - getFontTop(paint));
        canvas.drawText(res.getString(2131493927), paddingX, valueBaselineY, paint);
        //Draw sliders
        drawDrawable(canvas, valueIcon, getStateColors(0), valueRect);
        canvas.drawText(res.getString(2131493925), valueTextX, valueBaselineY, paint);

        int index = 0;
        if (pressed == true && pressedRegion == PRESS_TEXTSIZE_THUMB) {
            index = 3;
        }
        // Thumb x is the track's left plus index * stepWidth, minus half the thumb; for example
        // index 2, 72 px steps and a 52 px thumb give left + 144 - 26. The top centers the thumb
        // square on the 4 dp track.
        int xl = valueRect.left + textSizeIndex * stepWidth - thumbWidth / 2;
        int yt = valueRect.top - (thumbWidth / 2 - (valueRect.bottom - valueRect.top) / 2);
        int xr = xl + thumbWidth;
        int yb = yt + thumbWidth;
        thumbRect = new Rect(xl, yt, xr, yb);
        // filled part of the track up to the thumb
        Rect grBound = new Rect(valueRect.left, valueRect.top, (int) ((xl + xr) * 0.5f), valueRect.bottom);
        // The filled part of the track runs from its left edge to the thumb's center.
        drawDrawable(canvas, minusIcon, getStateColors(0), grBound);
        drawDrawable(canvas, plusIcon, getStateColors(index), thumbRect);

        // restore text
        if (pressed == true && pressedRegion == PRESS_TEXTSIZE_RESTORE) {
            // While the restore text is pressed it is drawn in a shaded version of the normal
            // color.
            paint.setColor(DrawableUtils.shadeColor(normalColor));
        } else {
            paint.setColor(normalColor);
        }
        paint.setTextSize(smallTextSize);
        // The restore text's baseline is 14 dp above the close button minus the font's descent, so
        // its descenders end 14 dp above the button.
        float bl = closeButtonRect.top - 14 * density * scale - paint.getFontMetrics().descent;
        canvas.drawText(context.getString(2131493942), paddingX, bl, paint);
        int bx = paddingX;
        int by = (int) (bl - getFontHeight(paint));
        int bw = (int) (bx + paint.measureText(context.getString(2131493942)));
        // The hit rectangle spans from one font height above the baseline down to the baseline and
        // across the text's width.
        backRect = new Rect(bx, by, bw, (int) bl);
    }

    /**
     * Draws the handwriting color page
     */
    private void drawColorPage(Canvas canvas) {
        // Draws the header, then the stroke width sample and level slider, the color swatch,
        // gradient bar and thumb, and the toggle, rebuilding the thumb and restore rectangles that
        // hitTest uses for this page.
        Resources res = context.getResources();
        drawText(canvas, res.getString(2131493929), textX, textY);
        drawDrawable(canvas, mainIcon, getStateColors(0), iconRect);
        drawIcon(canvas, paint, dividerRect, getStateColors(0), iconDrawable);
        drawButton(canvas, paint, closeButtonRect, getStateColors(pressedState), closeIcon, res.getString(2131493923));

        // [start] HandWriting Width
        paint.setTextSize(textSizeMedium);
        paint.setColor(accentColor);
        canvas.drawText(res.getString(2131493951), labelX2, labelBaseline3, paint);
        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        // The stroke width is set to the level both before and after the sample line, so the plain
        // path draws the line level px wide.
        paint.setStrokeWidth(selectedLevel);
        // Only in this branch does the sample use the formula width, halved when hwScreenMode is
        // false.
        if (strokeEnabled == true) {
            strokeWidth = (float) (1.85 + selectedLevel * 0.315) * (density * strokeBase);
            if (!hwScreenMode) {
                strokeWidth = strokeWidth / 2;
            }
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(stripLeftX, stripY, stripLeftX + stripWidth, stripY,
                    paint);
        } else {
            canvas.drawLine(stripLeftX, stripY, stripLeftX + stripWidth, stripY,
                    paint);
        }
        paint.setStrokeWidth(selectedLevel);
        // [end] HandWriting Width

        // Slider for the handwriting width
        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        // Baseline that centers the level label and the trailing label on the level track.
        rowTextY = (int) (stepRect.top + (stepRect.bottom - stepRect.top - getFontHeight(paint)) / 2 - getFontTop(paint));
        canvas.drawText(res.getString(2131493950), labelX, rowTextY, paint);

        drawDrawable(canvas, stepIconLeft, getStateColors(0), stepRect);
        canvas.drawText(res.getString(2131493949), trailingX, rowTextY,
                paint);

        int tStateColors15 = 0;
        if (pressed == true && pressedRegion == PRESS_LEVEL_THUMB) {
            tStateColors15 = 3;
        }

        // Thumb x follows selectedLevel * colorStepWidth, centered on the 4 dp track the same way
        // as on the text size page.
        int t_xl7 = stepRect.left + selectedLevel * colorStepWidth - thumbDiameter / 2;
        int t_yt7 = stepRect.top - (thumbDiameter / 2 - (stepRect.bottom - stepRect.top) / 2);
        int t_xr7 = t_xl7 + thumbDiameter;
        int t_yb7 = t_yt7 + thumbDiameter;
        stepThumbRect = new Rect(t_xl7, t_yt7, t_xr7, t_yb7);

        Rect grRound22 = new Rect(stepRect.left, stepRect.top, (int) ((t_xl7 + t_xr7) * 0.5f),
                stepRect.bottom);
        drawDrawable(canvas, stepIconRight, getStateColors(0), grRound22);
        drawDrawable(canvas, stepIconLeftSelected, getStateColors(tStateColors15), stepThumbRect);

        // restore text of the width
        paint.setColor(normalColor);
        paint.setTextSize(smallTextSize);
        canvas.drawText(context.getString(2131493942), valueX, rowBaseline, paint);
        // The restore hit rectangle grows the text's box by smallPadding on the left, right and
        // top; its bottom sits smallPadding above the baseline.
        int bx5 = valueX - smallPadding;
        int by5 = (int) (rowBaseline - getFontHeight(paint) - smallPadding);
        int br5 = (int) (bx5 + paint.measureText(context.getString(2131493942)) + smallPadding);
        backSelectRect = new Rect(bx5, by5, br5, rowBaseline - smallPadding);

        // Character color
        paint.setTextSize(textSizeMedium);
        paint.setColor(accentColor);
        canvas.drawText(res.getString(2131493947), labelX3, labelBaseline2, paint);

        // restore text of the color
        paint.setColor(normalColor);
        paint.setTextSize(smallTextSize);
        canvas.drawText(context.getString(2131493942), valueX2, valueBaseline3, paint);
        // Hit rectangle for the color restore text, built from the same padding rule.
        int bx6 = valueX2 - smallPadding;
        int by6 = (int) (valueBaseline3 - getFontHeight(paint) - smallPadding);
        int br6 = (int) (bx5 + paint.measureText(context.getString(2131493942)) + smallPadding);
        backSelectRect2 = new Rect(bx6, by6, br6, valueBaseline3 - smallPadding);

        // The swatch is filled with the current color; only the paint color matters for drawRect,
        // the text size set here does not.
        paint.setTextSize(stepDistance);
        paint.setColor(currentColor);
        canvas.drawRect(stripRect, paint);

        // Draw the color bar
        Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStrokeWidth(5F);
        // The shader is rebuilt on each draw across the bar's width; with null positions
        // LinearGradient spaces the ten stops evenly, matching the nine equal segments that
        // colorAtPosition and colorToGradientX assume.
        gradientShader = new LinearGradient(gradientRect.left, 0,
                gradientRect.right, 0, gradientColors, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(gradientShader);
        canvas.drawRoundRect(new RectF(gradientRect), 4 * density * scale / 3, 4 * density
                * scale / 3, gradientPaint);

        int t_xl = 0;
        if (pressed == true && pressedRegion == PRESS_COLOR_THUMB) {
            t_xl = 3;
        }
        // The thumb square is centered on gradientX and on the bar's height.
        int t_xl1 = (int) (gradientX - thumbDiameter / 2);
        int t_yt1 = gradientRect.top - (thumbDiameter / 2 - (gradientRect.bottom - gradientRect.top) / 2);
        int t_xr1 = t_xl1 + thumbDiameter;
        int t_yb1 = t_yt1 + thumbDiameter;
        gradientThumbRect = new Rect(t_xl1, t_yt1, t_xr1, t_yb1);
        drawDrawable(canvas, thumbIcon, getStateColors(t_xl), gradientThumbRect);

        paint.setTextSize(gradientPadding2);
        paint.setColor(accentColor);
        // Labels 13 and 14 of the image holder form the toggle's title and subtitle.
        canvas.drawText(settingsImages.getLabel(13), titleX, titleY, paint);
        paint.setTextSize(gradientPadding);
        paint.setColor(subtextColor);
        canvas.drawText(settingsImages.getLabel(14), subtitleX, subtitleY,
                paint);
        // Switch of the color page
        if (gradientEnabled == true) {
            // The selected state shows the toggle as on, the enabled state as off.
            drawDrawable(canvas, colorPreviewIcon, getStateColors(1), colorPreviewRect);
        } else {
            drawDrawable(canvas, colorPreviewIcon, getStateColors(0), colorPreviewRect);
        }
    }

    /**
     * Draws the slider page
     */
    private void drawSliderPage(Canvas canvas) {
        // Draws the header, two titles with hints, both switches and both sliders, rebuilding
        // sliderThumbRectA and sliderThumbRectB, which hitTest needs for this page.
        Resources res = context.getResources();
        drawText(canvas, res.getString(2131493930), textX, textY);
        drawDrawable(canvas, mainIcon, getStateColors(0), iconRect);
        drawIcon(canvas, paint, dividerRect, getStateColors(0), iconDrawable);
        drawButton(canvas, paint, closeButtonRect, getStateColors(pressedState), closeIcon, res.getString(2131493923));

        // Two title strings and two hint strings, drawn at the baselines computed in layoutItems.
        String title_pick = res.getString(2131493940);
        String title_pick_hint = res.getString(2131493941);
        String title_ok = res.getString(2131493935);
        String title_ok_hint = res.getString(2131493936);

        // titles
        paint.setTextSize(titleTextSize);
        paint.setAntiAlias(true);
        paint.setColor(highlightColor);
        canvas.drawText(title_pick, textLeftX, titleBaseline, paint);
        canvas.drawText(title_ok, textLeftX, valueBaseline4, paint);

        // hints
        paint.setTextSize(subtitleTextSize);
        paint.setAntiAlias(true);
        paint.setColor(highlightColor);
        canvas.drawText(title_pick_hint, textLeftX, subtitleBaseline, paint);
        canvas.drawText(title_ok_hint, textLeftX, subtitleBaseline2, paint);

        // first switch
        if (dynamicEnabled) {
            // The same drawable shows on or off through the state set: selected for on, enabled
            // for off.
            drawDrawable(canvas, switchOffIcon, getStateColors(1), switchRectA);
        } else {
            drawDrawable(canvas, switchOffIcon, getStateColors(0), switchRectA);
        }

        // first slider
        int sndTmp1;
        int tempStateB;
        // With the switch off, the icons, track and thumb all use the empty state; otherwise they
        // use the enabled state, and the thumb uses the pressed state while it is being dragged.
        if (!dynamicEnabled) {
            sndTmp1 = 2;
            tempStateB = 2;
        } else if (pressed == true && pressedRegion == PRESS_SLIDER_A_THUMB) {
            sndTmp1 = 0;
            tempStateB = 3;
        } else {
            sndTmp1 = 0;
            tempStateB = 0;
        }

        // Thumb x is value * step from the track's left; for example value 14 with 7 px steps
        // gives left + 98 minus half the thumb.
        int t_xl111 = sliderRectA.left + sliderValueA * sliderStepX - thumbSize / 2;
        int t_yt111 = sliderRectA.top - (thumbSize / 2 - (sliderRectA.bottom - sliderRectA.top) / 2);
        int t_xr111 = t_xl111 + thumbSize;
        int t_yb111 = t_yt111 + thumbSize;
        sliderThumbRectA = new Rect(t_xl111, t_yt111, t_xr111, t_yb111);

        // The filled part of the first track runs to the thumb's center.
        Rect grBound4 = new Rect(sliderRectA.left, sliderRectA.top, (int) ((t_xl111 + t_xr111) * 0.5f), sliderRectA.bottom);

        drawDrawable(canvas, icon15, getStateColors(sndTmp1), iconRectA);
        drawDrawable(canvas, icon16, getStateColors(sndTmp1), iconRectB);
        drawDrawable(canvas, sliderIconA, getStateColors(sndTmp1), sliderRectA);
        drawDrawable(canvas, sliderIconC, getStateColors(sndTmp1), grBound4);
        drawDrawable(canvas, sliderThumbIcon, getStateColors(tempStateB), sliderThumbRectA);

        // second switch
        if (enabledB) {
            drawDrawable(canvas, switchOnIcon, getStateColors(1), switchRectB);
        } else {
            drawDrawable(canvas, switchOnIcon, getStateColors(0), switchRectB);
        }

        // second slider
        int sndTmp2 = 0, tempStateC = 2;
        // A disabled second slider draws its parts and thumb in the empty state; when it is
        // enabled the parts use the enabled state and the thumb is pressed only while being
        // dragged.
        if (!enabledB) {
            sndTmp2 = 2;
        } else {
            tempStateC = (pressed == true && pressedRegion == PRESS_SLIDER_B_THUMB) ? 3 : 0;
        }

        // Positioned like the first slider, using the second track and its own step.
        int t_xl1112 = sliderRectB.left + sliderValueB * sliderStepY - thumbSize / 2;
        int t_yt1112 = sliderRectB.top - (thumbSize / 2 - (sliderRectB.bottom - sliderRectB.top) / 2);
        int t_xr1112 = t_xl1112 + thumbSize;
        int t_yb1112 = t_yt1112 + thumbSize;
        sliderThumbRectB = new Rect(t_xl1112, t_yt1112, t_xr1112, t_yb1112);

        Rect grRound5 = new Rect(sliderRectB.left, sliderRectB.top, (int) ((t_xl1112 + t_xr1112) * 0.5f), sliderRectB.bottom);
        drawDrawable(canvas, icon17, getStateColors(sndTmp2), iconRectC);
        drawDrawable(canvas, icon18, getStateColors(sndTmp2), iconRectD);
        drawDrawable(canvas, sliderIconB, getStateColors(sndTmp2), sliderRectB);
        drawDrawable(canvas, sliderIconD, getStateColors(sndTmp2), grRound5);
        drawDrawable(canvas, sliderIconE, getStateColors(tempStateC), sliderThumbRectB);
    }

    /**
     * Draws the switch page
     */
    private void drawSwitchPage(Canvas canvas) {
        // Shows one of two label strings depending on switchOn, with the switch drawable selected
        // when on.
        Resources res = context.getResources();
        drawText(canvas, res.getString(2131493943), textX, textY);
        drawDrawable(canvas, mainIcon, getStateColors(0), iconRect);
        drawIcon(canvas, paint, dividerRect, getStateColors(0), iconDrawable);
        drawButton(canvas, paint, closeButtonRect, getStateColors(pressedState), closeIcon, res.getString(2131493923));

        paint.setTextSize(textSizeMedium);
        paint.setColor(accentColor);
        if (switchOn) {
            canvas.drawText(res.getString(2131493945), switchLabelX, switchLabelY, paint);
            drawDrawable(canvas, switchIcon, getStateColors(1), switchBounds);
        } else {
            canvas.drawText(res.getString(2131493944), switchLabelX, switchLabelY, paint);
            drawDrawable(canvas, switchIcon, getStateColors(0), switchBounds);
        }
    }

    /**
     * Interpolates the color of the color bar at the given offset
     */
    private int colorAtPosition(int[] colors, float x) {
        // Converts an offset from the bar's left edge into a fraction of 284 dp and interpolates
        // linearly between the two neighbouring stops. For example a fraction of 0.5 gives index
        // 4.5, so i = 4 and t = 0.5 between 0xff00ff00 and 0xffffff00; red becomes 0 +
        // round(127.5) = 128, giving ARGB (255,128,255,0).
        float p = x / (284 * density * scale);
        if (p < 0) {
            return colors[0];
        }
        if (p >= 1) {
            return colors[colors.length - 1];
        }
        // Fractions at or beyond 1 return the last stop above, so i + 1 always stays inside the
        // array.
        float index = p * (colors.length - 1);
        int i = (int) index;
        float t = index - i;
        int c1 = colors[i];
        int c2 = colors[i + 1];
        int a = lerpInt(Color.alpha(c1), Color.alpha(c2), t);
        int r = lerpInt(Color.red(c1), Color.red(c2), t);
        int g = lerpInt(Color.green(c1), Color.green(c2), t);
        int b = lerpInt(Color.blue(c1), Color.blue(c2), t);
        debugLog("==================p=" + t + ",  index=" + i + ", a=" + a + ", r="
                + r + ", g=" + g + ", b=" + b + ",  Color=" + Color.argb(a, r, g, b));
        return Color.argb(a, r, g, b);
    }

    /**
     * Rounds the scaled difference, so t = 0.5 from 0 to 255 gives 128.
     */
    private int lerpInt(int a, int b, float t) {
        return a + Math.round((b - a) * t);
    }

    /**
     * Offset on the color bar for the given color
     */
    private float colorToGradientX(int color) {
        // Inverse of colorAtPosition for colors on the bar's paths: it returns an offset in
        // multiples of gradientStep using the stop indexes 0 to 9 of gradientColors. For example
        // red 255, green 128, blue 0 gives step * (1530 - 128) / 255, about 5.5 steps, halfway
        // between stops 5 and 6. Colors off those paths still get a position from the fallback
        // formulas, and the result can differ from where colorAtPosition would find that color.
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        debugLog("============red=" + red + ",    green=" + green
                + ",  blue=" + blue);
        float result = 0;
        // Opaque colors are sorted by which channels are at 0 or 255, and each case maps to a stop
        // index or a fraction between two stops.
        if (alpha == 255) {
            if (red == 255) {
                if (green == 0) {
                    if (blue == 0) {
                        result = 0;
                    } else if (blue == 255) {
                        result += gradientStep;
                    } else {
                        result = gradientStep * blue / 255;
                    }
                } else if (green == 255) {
                    if (blue == 0) {
                        result += gradientStep * 5;
                    } else if (blue == 255) {
                        result += gradientStep * 8;
                    }
                } else {
                    // Red is 255 and green is partial, for example green 128 and blue 0, which
                    // gives the 5.5 step worked out above.
                    result = gradientStep * (255 * 6 - green) / 255;
                }
            } else if (red == 0) {
                if (green == 255) {
                    if (blue == 255) {
                        result += gradientStep * 3;
                    } else if (blue == 0) {
                        result += gradientStep * 4;
                    } else {
                        result = gradientStep * (255 * 4 - blue) / 255;
                    }
                } else if (green == 0) {
                    if (blue == 255) {
                        result += gradientStep * 2;
                    } else if (blue == 0) {
                        result += gradientStep * 7;
                    }
                } else {
                    result = gradientStep * (255 * 2 + green) / 255;
                }
            } else {
                // Red is partial: full green places the color between stops 4 and 5, equal grays
                // between 7 and 8, pure partial reds between 6 and 7, and everything else uses the
                // 2 - red formula.
                if (green == 255) {
                    result = gradientStep * (255 * 4 + red) / 255;
                } else if (red == green && red == blue && red != 0) {
                    result = gradientStep * (255 * 7 + red) / 255;
                } else if (green == 0 && blue == 0) {
                    result = gradientStep * (255 * 7 - red) / 255;
                } else {
                    result = gradientStep * (255 * 2 - red) / 255;
                }
            }
        } else {
            // Fully transparent colors go to the last stop; other translucent colors are placed by
            // red alone before stop 9.
            if (alpha == 0) {
                result += gradientStep * 9;
            } else {
                result = gradientStep * (255 * 9 - red) / 255;
            }
        }
        return result;
    }

    /**
     * Font height from top to bottom.
     */
    private double getFontHeight(Paint paint) {
        // Full height of the font box, bottom minus top; top is negative, so for top -20 and
        // bottom 6 this is 26.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.bottom - fm.top);
    }

    /**
     * Height from ascent to bottom, smaller than getFontHeight since ascent sits below top; used
     * to center preview text and place the stroke sample.
     */
    private double getFontBaseHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.ascent;
    }

    /**
     * Baseline that centers the text vertically on y.
     */
    private double getBaselineY(Paint p, double y) {
        // Returns the baseline that centers the font box on y: for y 50, top -20 and bottom 6 it
        // gives 50 - 13 + 20 = 57.
        Paint.FontMetrics fm = p.getFontMetrics();
        return y - (fm.bottom - fm.top) / 2.0f - fm.top;
    }

    /**
     * Drawable state set for the given index.
     *
     * @param index
     * @return int[]
     */
    private int[] getStateColors(int index) {
        // 0 maps to enabled, 1 to selected, 2 to empty and 3 to pressed; any other index falls
        // back to enabled.
        int[] stateColors = StateSets.enabledState;
        switch (index) {
        case 0:
            stateColors = StateSets.enabledState;
            break;
        case 1:
            stateColors = StateSets.selectedState;
            break;
        case 2:
            stateColors = StateSets.emptyState;
            break;
        case 3:
            stateColors = StateSets.pressedState;
            break;
        default:
            stateColors = StateSets.enabledState;
            break;
        }

        return stateColors;
    }

    /**
     * Negative distance from the baseline to the font box top; callers subtract it to turn a box
     * top into a baseline.
     */
    private double getFontTop(Paint paint) {
        return paint.getFontMetrics().top;
    }

    /**
     * Debug logging, disabled.
     */
    private void debugLog(String log) {
    }

    /**
     * Only changes the sample stroke in drawColorPage, and only when strokeEnabled is true.
     */
    public void setHWScreenMode(boolean isHWScreenMode) {
        this.hwScreenMode = isHWScreenMode;
    }
}
