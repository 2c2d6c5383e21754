/*
 * Draws a panel of editing buttons for an input method (select, four direction keys, select all,
 * cut, copy, paste and delete) and turns touches on them into key events sent to the IME service.
 * setData stores the keyboard metrics and runs initLayout, which sizes the screen area, reads the
 * skin background size and lets layoutButtons pick one of four layout modes by trying design sizes
 * until the panel fits the keyboard height. Each mode then multiplies fixed design dimensions by
 * scaleFactor. Every onDraw rebuilds buttonRects with the hit rectangle of each drawn button, and
 * onTouchEvent looks up touches there, tracks pressed state, arms a delayed long-press message and
 * runs handleAction on release. The theme must arrive through update before setData, because
 * layout reads the padding, margin and paints that applyTheme sets.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Observable;
import java.util.Observer;

import unnamed.AppConfig;
import unnamed.DimenUtil;
import unnamed.ThemeColors;
import unnamed.ThemeConfig;
import unnamed.DrawableUtil;
import unnamed.EditKeyTheme;
import unnamed.LongPressHandler;
import unnamed.FontStyle;
import unnamed.ThemeManager;
import unnamed.LayoutUtil;
import unnamed.DrawableState;
import unnamed.TriangleImageSet;

public class EditViewContainer extends RelativeLayout implements Observer {
    /**
     * Design widths of layout modes 0 to 3, indexed by mode; fitWidthForMode divides the real
     * button area width by this entry to get scaleFactor. Mode 3 has the widest design because it
     * puts every button on one row.
     */
    private static final int [] modeWidths = {456, 456, 456, 776};

    /**
     * Design heights of layout modes 0 to 3. They fall from 274 to 95, so each step to a higher
     * mode gives a shorter panel for the same scale, and that is how layoutButtons makes the panel
     * fit over the keyboard.
     */
    private static final int [] modeHeights = {274, 191, 100, 95};
    /**
     * This field and the sizes below it through marginAdjustY are in pixels; layoutButtons sets
     * them to a mode's design value times scaleFactor, truncated to int, and the draw methods only
     * read them.
     */
    private int buttonSpacing;
    private int buttonWidth;
    private int leftOffset;
    private int bufferTopMargin;
    private int buttonHeight;
    private int smallIconHeight;
    private int smallIconWidth;
    private int directionMarginLX;
    private int directionMarginSX;
    private int directionMarginLY;
    private int directionMarginSY;
    private int marginAdjustY;

    /**
     * Extra vertical offset added under the icon row before a text label is placed in
     * drawTextButton.
     */
    private int textOffsetY;
    private Context context;
    /**
     * layoutX starts as the left position passed to setData and is replaced by the x that
     * LayoutUtil.computePosition returns; layoutY gets that call's y plus DimenUtil.topOffset.
     */
    private int layoutX;
    private int layoutY;
    /**
     * Origin where drawContent starts the button layout; initLayout sets it to the left padding
     * plus left margin and to the skin background height.
     */
    private int startX;
    private int startY;
    /**
     * First entry of the locations array passed to setData; layoutButtons subtracts it from the
     * panel height before comparing with keyboardHeight.
     */
    private int offsetY;

    private EditKeyTheme theme;
    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Line height of textPaint, computed as font metrics bottom minus top, in pixels; it stays -1
     * until fitTextSize has measured once.
     */
    private double textHeight = -1;
    private float density;
    /**
     * Target line height in pixels, not a font size; fitTextSize changes the font size until the
     * measured line height comes close to this value.
     */
    private int targetTextSize;

    /**
     * Passed to ThemeManager.getThemeConfig in update, so it must be set before the theme manager
     * notifies this view.
     */
    private int candidateId;
    private int keyboardHeight, candidateHeight;

    /**
     * Both come from the theme config in applyTheme and are subtracted in every width, height and
     * position calculation, so they must be non-null before setData runs.
     */
    private Rect paddingRect;
    private Rect marginRect;
    /**
     * Panel background from the theme config; drawContent draws it only when it is non-null.
     */
    private Drawable backgroundDrawable;
    /**
     * Intrinsic size of drawable 0 from the skin; bgHeight counts toward the panel height and also
     * becomes startY, so the buttons begin below it. Both stay 0 if the skin never provides that
     * drawable.
     */
    private int bgWidth, bgHeight;

    /**
     * screenWidth may be reduced in initLayout (reduced-width mode, custom keyboard width or
     * resizing width) and then acts as the width limit for every layout.
     */
    private int screenWidth, screenHeight, viewWidth, viewHeight;
    private int directionAreaWidth;
    private int directionAreaHeight;
    private int directionWidth;
    private int directionHeight;

    /**
     * Size of the centre select button in the mode 0 cross; only mode 0 sets these values.
     */
    private int selectHeight;
    private int selectWidth;
    /**
     * Width left for buttons after both side paddings and margins are subtracted; fitWidthForMode
     * sets it, and layoutButtons adds the paddings back to get viewWidth.
     */
    private int buttonAreaWidth;
    /**
     * True while text selection is active; the select button toggles it, and while it is true
     * buttons 1 to 5 are drawn in a selected state.
     */
    private boolean selectingMode;
    private SogouIME imeService;
    private TriangleImageSet skin;
    /**
     * Set by copy or cut when there is a selection, and cleared by select all, delete, select and
     * setData; while it is true getHighlightState shows paste (id 10) as selected.
     */
    private boolean altMode;
    /**
     * Ids of the button under the finger and of the button being released; -1 means none, and
     * getButtonState draws either one as pressed.
     */
    private int pressedId = -1;
    private int releasedId = -1;
    /**
     * Its use depends on the method: drawTextButton uses it as the vertical offset of the icon or
     * label from the button top, and drawSelectableButton uses it as a horizontal shift.
     */
    private int blockTopOffset;
    /**
     * Size of the thin separator drawn by drawBackgroundAt; initLayout fixes iconWidth at 2
     * pixels, and the modes set iconHeight.
     */
    private int iconHeight;
    private int iconWidth;

    /* value of orientation: Configuration.ORIENTATION_UNDEFINED
     * Configuration.ORIENTATION_LANDSCAPE Configuration.ORIENTATION_PORTRAIT */
    private int orientation;

    // layout variant chosen in layoutButtons, 0 to 3
    private int layoutMode;

    private int expandedHeight;
  
    /**
     * Set only in portrait with keyboard mode 4: half of the height by which the panel is shorter
     * than the keyboard, added to yPos in drawNormalLayout to centre the content vertically.
     */
    private int verticalShift = 0;
    /**
     * Filled by loadButtonLabel and read right after by the draw methods; types that
     * loadButtonLabel does not know leave the previous text in place.
     */
    private String buttonLabel;

    // insets of the text buttons, used by layout mode 2
    private int borderInsetX = 0;
    private int borderInsetY = 0;

    /**
     * Same start size as textPaint but with the theme's highlight colour; label drawing uses it
     * when getHighlightState returns SELECTED.
     */
    private Paint highlightPaint;
    private int bottomPanelHeight = 0;
    private int extraHeight = 0;

    // 按钮名 区域
    private SparseArray<RectF> buttonRects = new SparseArray<RectF>();

    private boolean actionHandled = false;
    /**
     * Height of the button area; fitWidthForMode derives it from the width-based scale, and
     * computeScaleForMode derives it from the keyboard height.
     */
    private int buttonAreaHeight;
    /**
     * Ratio of real pixels to design units for the chosen mode; for example, 2.0 turns a 47 unit
     * button height into 94 pixels.
     */
    private float scaleFactor = 1;

    /**
     * Static entry point that runs dispatchLongPress on the given view; since dispatchLongPress
     * switches on longPressId, calling this after cancelLongPress or resetTouchState (both set it
     * to -1) does nothing.
     */
    public static void triggerLongPress(EditViewContainer alert) {
        alert.dispatchLongPress();
    }

    /**
     * Empty body, so every log call does nothing, although each caller still builds its argument
     * string.
     */
    private void log(String msg) {
    }

    /**
     * Caches the display density, which fitTextSize uses as its step unit and applyTheme uses to
     * convert the theme font size.
     */
    public EditViewContainer(Context context) {
        super(context);
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
    }

    public void setCandidateId(int id) {
        candidateId = id;
    }
    
    public void setService(SogouIME imeService) {
        this.imeService = imeService;
    }

    /**
     * Requires imeService set, the theme applied and at least one element in locations, because
     * initLayout uses all three right away. Only locations[0] is read.
     */
    public void setData(boolean selectingMode, int keyboardHeight, int candidateHeight, int left, int[] locations) {
        this.selectingMode = selectingMode;
        this.keyboardHeight = keyboardHeight;
        this.candidateHeight = candidateHeight;
        this.layoutX = left;
        offsetY = locations[0];

        // The orientation is sampled here only, so a rotation takes effect in the layout only
        // after another setData call.
        this.orientation = context.getResources().getConfiguration().orientation;

        // Clears the paste highlight left over from an earlier copy or cut each time the panel is
        // set up.
        altMode = false;

        initLayout();
    }

    public boolean isSelecting() {
        return selectingMode;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only ThemeManager notifications are handled; applyTheme itself ignores a null config and
        // leaves the previous theme in place.
        if (observable instanceof ThemeManager) {
            applyTheme(((ThemeManager) observable).getThemeConfig(candidateId),
                    ((ThemeManager) observable).getEditKeyTheme(),
                    ((ThemeManager) observable).getTriangleImageSet());
        }
    }

    /**
     * Chooses the width that positions are based on (screenWidth, then the full display width in
     * reduced-width mode, then the custom keyboard width, which wins because it is checked last)
     * and stores the x and y that LayoutUtil.computePosition returns.
     */
    private void updateLayoutPosition() {
        int screenwidth = screenWidth;
        int wantedPos = layoutX;
        if (LayoutUtil.usesReducedWidth(imeService)) {
            screenwidth = getResources().getDisplayMetrics().widthPixels;
        }
        if (imeService != null && imeService.isCustomSizeKeyboard()) {
            screenwidth = AppConfig.getKeyboardWidth(context);
        }

        int[] location = new int[2];
        getLocationOnScreen(location);

        int[] array = LayoutUtil.computePosition(viewWidth, screenwidth, bgWidth, wantedPos,
                paddingRect, marginRect);
        layoutX = array[0];
        
        layoutY = array[1] + DimenUtil.topOffset;
    }
    
    //取文字高度和目标高度的差
    private void fitTextSize() {
        // Changes the font size in steps of 2 × density until the measured line height crosses
        // targetTextSize. A size already within one step of the target is left as it is. Shrinking
        // stops at the first size whose height is at or below the target. Growing stops at the
        // first size at or above it and then backs off by one density, which is half a step. With
        // density 2 the step is 4 pixels, so growth from 20 might go 24, 28 and settle textPaint
        // at 26.
        float textSize = textPaint.getTextSize();
        textHeight = measureTextHeight(textPaint);
        float step = density * 2;
        
        if(Math.abs(textHeight - targetTextSize) < step)
            return;
        
        if (textHeight > targetTextSize)
        {
            while(textHeight > targetTextSize)
            {
                textSize -= step;
                textPaint.setTextSize(textSize);
                textHeight = measureTextHeight(textPaint);
            };
        }
        else if(textHeight < targetTextSize)
        {
            while(textHeight < targetTextSize)
            {
                textSize += step;
                textPaint.setTextSize(textSize);
                textHeight = measureTextHeight(textPaint);
            };
            
            // Backing off half a step keeps the grown text from overshooting the target by up to a
            // whole step; textHeight is measured again so the draw code uses the final metrics.
            textPaint.setTextSize(textSize - density);
            textHeight = measureTextHeight(textPaint);
        }
        
        // highlightPaint gets the loop's last size, not the backed-off size set on textPaint.
        highlightPaint.setTextSize(textSize);
    }

    private void computeScaleForMode(int mode) {
        // Fits by height instead of width: it fixes the panel height to the keyboard height plus
        // offsetY (as LayoutUtil.adjustHeight changes it), subtracts paddings, the bottom margin
        // and bgHeight, and divides by the mode's design height. For example, a height of 300 with
        // 30 pixels of padding, margin and background gives 270, and 270 / 100 in mode 2 gives
        // scale 2.7. buttonAreaWidth is not changed here, so the caller rebuilds viewWidth from
        // the value left by the last fitWidthForMode.
        viewHeight = keyboardHeight + offsetY;
        viewHeight = LayoutUtil.adjustHeight(context, viewHeight, modeHeights[mode]);
        buttonAreaHeight = viewHeight - paddingRect.top - paddingRect.bottom
                - marginRect.bottom - bgHeight;
        scaleFactor = ((float) buttonAreaHeight) / modeHeights[mode];
        log("------------------------------------------------mButtonAreaWidth = "
                + buttonAreaWidth
                + "      mButtonAreaHeight = "
                + buttonAreaHeight + "    mOffsetScale = " + scaleFactor);
    }

    /**
     * Fits by width: it subtracts side paddings and margins from width, divides by the mode's
     * design width and lets the height follow. For example, 1080 with 10 pixels of padding on each
     * side gives 1060, and 1060 / 456 gives about 2.32 in mode 0, so the height is (int)(274 ×
     * 2.32…) = 636. It returns the width used, which callers store as viewWidth.
     */
    private int fitWidthForMode(int mode, int width) {
        // In reduced-width mode LayoutUtil may change the width for the mode's design width before
        // the area is computed.
        if (LayoutUtil.usesReducedWidth(imeService)) {
            width = LayoutUtil.adjustWidth(context, width, modeWidths[mode]);
        }
        if (mode == 3) {
            buttonAreaWidth = width - paddingRect.left - paddingRect.right
                    - marginRect.left - marginRect.right;
        } else {
            buttonAreaWidth = width - paddingRect.left - paddingRect.right
                    - marginRect.left - marginRect.right;
        }
        scaleFactor = (float) buttonAreaWidth / modeWidths[mode];
        log("--------------------------------moffsetScale-------------"
                + scaleFactor);

        // The cast truncates, so the height can be up to one pixel below the exact scaled design
        // height.
        buttonAreaHeight = (int) (modeHeights[mode] * scaleFactor);
        log("------------------------------------------------mButtonAreaWidth = "
                + buttonAreaWidth
                + "      mButtonAreaHeight = "
                + buttonAreaHeight + "    mOffsetScale = " + scaleFactor);

        return width;
    }

    /**
     * Picks the layout mode and sets every size from it. Portrait starts with mode 0 at full width
     * and moves to modes 1 and 2 while the panel, less offsetY, is taller than the keyboard. For
     * example, with a keyboard of 600, mode 0 at 636 is too tall, and mode 1 at about 443 fits.
     * Landscape works the same way on the shorter screen side, with mode 3 using the full width.
     * When no width-based fit works, the scale comes from the height instead. The index i left at
     * the end selects the case in the switch below.
     */
    private void layoutButtons() {
        int i = 0;

        log("----------------mKeyboardHeight = " + keyboardHeight
                + "     mHeight = " + viewHeight);
        log("----------------mCandHeight = " + candidateHeight + " mOffsetY="
                + offsetY);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewWidth = fitWidthForMode(0, screenWidth);
            // 功能编辑区域的 总高度
            viewHeight = buttonAreaHeight + paddingRect.top + paddingRect.bottom
                    + marginRect.bottom + bgHeight;
            log("----------------i = " + i + "   ---------   mHeight = "
                    + viewHeight);
            // Each step to a higher mode index uses a shorter design height at almost the same
            // scale, so the panel gets shorter; the loop stops at mode 2, the last portrait mode.
            while ((viewHeight - offsetY) > keyboardHeight) {
                i++;
                viewWidth = fitWidthForMode(i, screenWidth);
                viewHeight = buttonAreaHeight + paddingRect.top
                        + paddingRect.bottom + marginRect.bottom + bgHeight;
                log("----------------i = " + i + "   ---------   mHeight = "
                        + viewHeight);
                if (i == 2) {
                    break;
                }
            }

            // 仍高于键盘时，按高度计算缩放
            if (((viewHeight - offsetY) > keyboardHeight) && (i == 2)) {
                computeScaleForMode(i);
                viewWidth = buttonAreaWidth + paddingRect.left
                        + paddingRect.right + marginRect.left
                        + marginRect.right;
                log("----------------i = " + i + "   ---------   mWidth = "
                        + viewWidth);
            }
            // 键盘模式为 4 时，高度不足的部分上下平分
            if (((viewHeight - offsetY) < keyboardHeight)
                    && (imeService.getKeyboardMode() == 4)) {
                verticalShift = keyboardHeight + offsetY - viewHeight;
                verticalShift /= 2;
                log("mHWmov =" + verticalShift);
                viewHeight = keyboardHeight;
            }

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            i = 0;
            // Modes 0 to 2 in landscape use the shorter screen side, so they keep the same
            // proportions they have in portrait.
            int screenWidth1 = 0;
            if (screenHeight > screenWidth) {
                screenWidth1 = screenWidth;
            } else {
                screenWidth1 = screenHeight;
            }

            viewWidth = fitWidthForMode(0, screenWidth1);
            viewHeight = buttonAreaHeight + paddingRect.top + paddingRect.bottom
                    + marginRect.bottom + bgHeight;
            while ((viewHeight - offsetY) > keyboardHeight) {
                ++i;
                // Mode 3 is the single-row layout, so it is fitted against the full screen width,
                // and it is the last mode tried in landscape.
                if (i == 3) {
                    viewWidth = fitWidthForMode(i, screenWidth);
                    viewHeight = buttonAreaHeight + paddingRect.top
                            + paddingRect.bottom + marginRect.bottom + bgHeight;

                    break;
                }

                viewWidth = fitWidthForMode(i, screenWidth1);

                viewHeight = buttonAreaHeight + paddingRect.top
                        + paddingRect.bottom + marginRect.bottom + bgHeight;

                log("----------------i = " + i + "   ---------   mHeight = "
                        + viewHeight);

                // In reduced-width mode landscape stops at mode 2 and never tries the single-row
                // layout.
                if (LayoutUtil.usesReducedWidth(imeService) && i == 2) {
                    break;
                }
            }

            // Still too tall after the loop: the reduced-width mode 2 and mode 3 cases switch to a
            // height-based scale.
            if ((viewHeight - offsetY) > keyboardHeight) {
                if ((i == 2) && LayoutUtil.usesReducedWidth(imeService)) {
                    computeScaleForMode(i);
                    viewWidth = buttonAreaWidth + paddingRect.left
                            + paddingRect.right + marginRect.left
                            + marginRect.right;
                    log("----------------i = " + i + "   ---------   mWidth = "
                            + viewWidth);
                } else if (i == 3) {
                    computeScaleForMode(i);
                    viewWidth = buttonAreaWidth + paddingRect.left
                            + paddingRect.right + marginRect.left
                            + marginRect.right;
                    log("----------------i = " + i + "   ---------   mWidth = "
                            + viewWidth);
                }

                // Decrements i and recomputes the height-based scale for that mode until viewWidth
                // is no wider than screenWidth or mode 0 is reached.
                while (viewWidth > screenWidth) {
                    --i;
                    computeScaleForMode(i);
                    viewWidth = buttonAreaWidth + paddingRect.left
                            + paddingRect.right + marginRect.left
                            + marginRect.right;
                    log("----------------i = " + i + "   ---------   mWidth = "
                            + viewWidth);

                    if (i == 0) {
                        break;
                    }
                }
            }

        }

        // Runs after the final viewWidth is known, because the position depends on it.
        updateLayoutPosition();

        // Every case stores i as layoutMode and runs fitTextSize before its other sizes, so
        // textPaint and highlightPaint must already exist. For example, at scale 2 the mode 0 text
        // target is 48 pixels.
        switch (i) {
            // Mode 0 is the portrait cross layout: arrows around a large select key, with select
            // all beside it and a column of edit keys on the right. selectWidth and selectHeight
            // are set only here.
            case 0:
                layoutMode = 0;
                // for normal mode
                // 目标字体大小
                targetTextSize = (int) (24 * scaleFactor);
                fitTextSize();

                // direction key relative
                directionAreaWidth = (int) (52 * scaleFactor);
                directionAreaHeight = (int) (52 * scaleFactor);
                directionWidth = (int) (20 * scaleFactor);
                directionHeight = (int) (14 * scaleFactor);
                selectWidth = (int) (88 * scaleFactor);
                selectHeight = (int) (88 * scaleFactor);
                directionMarginSX = (int) (21 * scaleFactor);

                directionMarginLX = (int) (24 * scaleFactor);
                directionMarginSY = (int) (10 * scaleFactor);
                directionMarginLY = (int) (22 * scaleFactor);
                marginAdjustY = (int) (5 * scaleFactor);

                // text buttons
                buttonWidth = (int) (114 * scaleFactor);
                buttonHeight = (int) (47 * scaleFactor);

                // icons inside buttons
                smallIconWidth = (int) (32 * scaleFactor);
                smallIconHeight = (int) (24 * scaleFactor);
                leftOffset = (int) (13 * scaleFactor);

                buttonSpacing = (int) (42 * scaleFactor);
                textOffsetY = (int) (6 * scaleFactor);
                bufferTopMargin = (int) (10 * scaleFactor);

                bottomPanelHeight = (int) (116 * scaleFactor);

                extraHeight = (int) (14 * scaleFactor);
                blockTopOffset = (int) (30 * scaleFactor);
                break;
            // Mode 1 puts the edit row above a row of select and arrow keys; buttonWidth equals
            // directionAreaWidth (70), so the arrow row lines up after the select key.
            case 1:
                layoutMode = 1;
                targetTextSize = (int) (24 * scaleFactor);
                fitTextSize();

                // for double mode
                directionAreaWidth = (int) (70 * scaleFactor);
                directionAreaHeight = (int) (86 * scaleFactor);
                directionWidth = (int) (34 * scaleFactor);
                directionHeight = (int) (48 * scaleFactor);
                directionMarginSX = (int) (16 * scaleFactor);
                directionMarginLX = (int) (16 * scaleFactor);
                directionMarginSY = (int) (6 * scaleFactor);
                directionMarginLY = (int) (9 * scaleFactor);
                marginAdjustY = (int) (4 * scaleFactor);

                buttonWidth = (int) (70 * scaleFactor);
                buttonHeight = (int) (86 * scaleFactor);

                smallIconWidth = (int) (40 * scaleFactor);
                smallIconHeight = (int) (32 * scaleFactor);
                leftOffset = (int) (16 * scaleFactor);

                buttonSpacing = (int) (16 * scaleFactor);
                textOffsetY = (int) (15 * scaleFactor);
                bufferTopMargin = (int) (4 * scaleFactor);
                blockTopOffset = (int) (27 * scaleFactor);

                iconHeight = (int) (58 * scaleFactor);
                expandedHeight = (int) (430 * scaleFactor);
                break;
            // Mode 2 is the shorter version of the two-row layout; buttonWidth again equals
            // directionAreaWidth (84). It is the only mode that sets borderInsetX and
            // borderInsetY.
            case 2:
                layoutMode = 2;
                targetTextSize = (int) (22 * scaleFactor);
                fitTextSize();

                // for narrow double mode
                directionAreaWidth = (int) (84 * scaleFactor);
                directionAreaHeight = (int) (43 * scaleFactor);
                directionWidth = (int) (21 * scaleFactor);
                directionHeight = (int) (19 * scaleFactor);
                directionMarginSX = (int) (6 * scaleFactor);
                directionMarginLX = (int) (7 * scaleFactor);
                directionMarginSY = (int) (10 * scaleFactor);

                directionMarginLY = (int) (4 * scaleFactor);
                marginAdjustY = (int) (5 * scaleFactor);

                buttonWidth = (int) (84 * scaleFactor);
                buttonHeight = (int) (45 * scaleFactor);
                borderInsetX = (int) (1 * scaleFactor);
                borderInsetY = (int) (2 * scaleFactor);

                smallIconWidth = (int) (32 * scaleFactor);
                smallIconHeight = (int) (26 * scaleFactor);
                leftOffset = (int) (6 * scaleFactor);

                buttonSpacing = (int) (7 * scaleFactor);
                textOffsetY = (int) (23 * scaleFactor);
                bufferTopMargin = (int) (4 * scaleFactor);
                blockTopOffset = (int) (8 * scaleFactor);

                iconHeight = (int) (43 * scaleFactor);
                expandedHeight = (int) (430 * scaleFactor);
                break;
            // Mode 3 puts all keys on one row; iconHeight (66) sets the height of the separators
            // between groups.
            case 3:
                layoutMode = 3;
                targetTextSize = (int) (27 * scaleFactor);
                fitTextSize();

                directionAreaWidth = (int) (68 * scaleFactor);
                directionAreaHeight = (int) (76 * scaleFactor);
                directionWidth = (int) (40 * scaleFactor);
                directionHeight = (int) (32 * scaleFactor);
                directionMarginSX = (int) (12 * scaleFactor);
                directionMarginLX = (int) (8 * scaleFactor);
                directionMarginSY = (int) (8 * scaleFactor);
                directionMarginLY = (int) (10 * scaleFactor);
                marginAdjustY = (int) (5 * scaleFactor);

                buttonWidth = (int) (80 * scaleFactor);
                buttonHeight = (int) (76 * scaleFactor);

                smallIconWidth = (int) (32 * scaleFactor);
                smallIconHeight = (int) (26 * scaleFactor);
                leftOffset = (int) (10 * scaleFactor);
                buttonSpacing = (int) (7 * scaleFactor);
                textOffsetY = (int) (6 * scaleFactor);
                bufferTopMargin = (int) (7 * scaleFactor);

                blockTopOffset = (int) (10 * scaleFactor);

                iconHeight = (int) (66 * scaleFactor);

                break;
        }
    }

    /**
     * Fetches the skin again when it is missing or released; if it is still not usable, or
     * drawable 0 is null, bgWidth and bgHeight keep their earlier values.
     */
    private void loadBackground() {
        if (skin == null || skin.isReleased()) {
            skin = ThemeManager.getInstance(context).getTriangleImageSet();
        }

        if (skin == null || skin.isReleased()) {
            return;
        }
        Drawable background = skin.getTriangleDrawable(0);
        if (background != null) {
            bgHeight = background.getIntrinsicHeight();
            bgWidth = background.getIntrinsicWidth();
        }
    }

    private void initLayout() {
        // Screen size comes first, then reduced-width mode takes 70% of the width, or a
        // custom-size keyboard replaces the width and derives the height from it. For example,
        // 1080 in reduced-width mode becomes 756.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (LayoutUtil.usesReducedWidth(imeService)) {
            screenWidth = (int) (screenWidth * 0.7f);
        } else if (imeService.isCustomSizeKeyboard()) {
            screenWidth = AppConfig.getKeyboardWidth(context);
            screenHeight = LayoutUtil.heightForWidth(screenWidth);
        }

        // A resizing width other than -1 caps the width but never raises it; with 756 and a
        // resizing width of 700, the result is 700.
        if (imeService.getResizingWidth() != -1) {
            int resizingWidth = imeService.getResizingWidth();
            if (screenWidth > resizingWidth) {
                screenWidth = resizingWidth;
            }
        }

        iconWidth = 2;

        // The background size has to be known before layoutButtons, because bgHeight is part of
        // every panel height it computes.
        loadBackground();
        layoutButtons();

        startX = paddingRect.left + marginRect.left;
        // 功能编辑按键界面的起始Y坐标
        startY = bgHeight;
    }

    /**
     * Stores the skin and key theme, copies padding, margin and background from the config, and
     * builds the two text paints. It does not run layout again, so fitted text sizes and the
     * layout mode are refreshed only by the next setData.
     */
    private void applyTheme(ThemeConfig config, EditKeyTheme theme, TriangleImageSet skin) {
        log(" set theme for function candidate view");
        if (config == null) {
            return;
        }

        this.theme = theme;
        this.skin = skin;

        paddingRect = config.getPadding();
        marginRect = config.getMargin();
        log("----------------------------------- padding rect = " + paddingRect);
        log("----------------------------------- margin rect = " + marginRect);

        backgroundDrawable = config.getBackground();

        FontStyle fs = config.getTextStyle();
        int textColor;

        // When SogouIME.useCustomTextColor is set, the parsed colour from ThemeColors replaces the
        // theme's own text colour; either value goes through DrawableUtil.resolveColor.
        if (SogouIME.useCustomTextColor) {
            textColor = DrawableUtil.resolveColor(Color.parseColor(ThemeColors.getTextColor()));
        } else {
            textColor = DrawableUtil.resolveColor(fs.color);
        }

        // Scales the theme font size down by density and by 0.7; for example, size 60 at density 3
        // gives 14. This is only the start value that fitTextSize then adjusts.
        float textSize = (float) (fs.size / density * 0.7);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        // The highlight paint takes only its colour from the highlight style; its size is the
        // normal text size.
        fs = config.getHighlightTextStyle();
        textColor = DrawableUtil.resolveColor(fs.color);
        highlightPaint = new Paint();
        highlightPaint.setColor(textColor);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setAntiAlias(true);
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent offers exactly the computed viewWidth × viewHeight, that size is
        // accepted directly; any other offer goes through normal RelativeLayout measuring.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (width == viewWidth && height == viewHeight) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        boolean handled = false;

        float x = me.getX();
        float y = me.getY();

        int action = me.getAction();

        // action == 4 为选词框收起时，键盘不隐藏消除高亮
        if (action == MotionEvent.ACTION_OUTSIDE && imeService != null) {
            // Unless the edit view is pinned, a touch outside closes it and brings back the input
            // view.
            if (!imeService.isEditViewPinned()) {
                imeService.hideEditView();
                imeService.restoreInputView();
            }
        }
        
        // Hit testing uses the rectangles from the most recent draw, so before the first draw
        // every touch misses.
        int id = findButtonAt(x, y);
        id = mapButtonId(id);
        // A touch that hits no button clears pressed and long-press state and still returns true,
        // so the rest of the gesture keeps coming to this view.
        if (id == -1) {
            if (pressedId != -1 || releasedId != -1) {
                resetTouchState();
                invalidate();
            }

            return true;
        }

        // 处理长按，短按
        handleTouchAction(me, id);

        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedId = id;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding onto another button moves the pressed highlight to it, so on release the
                // action is the button under the finger at that moment.
                if (id != pressedId) {
                    pressedId = id;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (id != -1) {
                    // releasedId is set only while handleAction runs and is cleared right after;
                    // then the highlight is removed by a redraw.
                    releasedId = pressedId;
                    handleAction(releasedId);
                    releasedId = -1;
                    pressedId = -1;
                    invalidate();
                }
        }

        handled = super.onTouchEvent(me);

        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private int longPressId;

    // handles long presses, posted by handleTouchAction
    Handler longPressHandler = new LongPressHandler(this);

    /**
     * Only buttons 1, 2, 4, 5 and 6 can long-press. For them, ACTION_DOWN remembers the id and
     * posts message 0 with a 400 ms delay, ACTION_UP removes it, and a move onto another id
     * cancels it. Any other button cancels a pending long press.
     */
    private void handleTouchAction(MotionEvent event, int id) {
        Message message;

        if (!isLongPressable(id)) {
            cancelLongPress();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    longPressId = id;
                    message = longPressHandler
                            .obtainMessage(0);
                    // deliver the message after 400ms
                    longPressHandler.sendMessageDelayed(message, 400);
                    break;
                case MotionEvent.ACTION_UP:
                    longPressHandler.removeMessages(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (id != longPressId) {
                        cancelLongPress();
                    }
                    break;
            }
        }
    }

    /**
     * Used when a touch lands outside every button: it clears all three ids and removes any
     * pending message 0 from the long-press handler.
     */
    public void resetTouchState() {
        // drop pending long press messages
        longPressId = -1;
        releasedId = -1;
        pressedId = -1;
        longPressHandler.removeMessages(0);
    }

    /**
     * Extends View.cancelLongPress by clearing the armed id and the delayed message as well.
     */
    public void cancelLongPress() {
        super.cancelLongPress();
        longPressId = -1;
        longPressHandler.removeMessages(0);
    }

    /**
     * The same set of ids (up, left, right, down, delete) that dispatchLongPress handles.
     */
    private boolean isLongPressable(int id) {
        return id == 1 || id == 5 || id == 2 || id == 4 || id == 6;
    }

    // 按下和松开，分别触发不同的状态
    private int[] getButtonState(int id) {
        // focused means the id is pressed or being released; selected applies to select (3) and
        // the four arrows while selectingMode is true. For example, pressing left (2) during
        // selection gives PRESSED_SELECTED, and pressing copy gives PRESSED.
        int[] resStates = DrawableState.NORMAL;
        boolean focused = (id == releasedId || id == pressedId);
        boolean selected = selectingMode
                && (id == 1 || id == 2 || id == 4 || id == 5 || id == 3);

        if (focused && selected)
            resStates = DrawableState.PRESSED_SELECTED;
        else if (focused)
            resStates = DrawableState.PRESSED;
        else if (selected) {
            resStates = DrawableState.SELECTED;
        }
        return resStates;
    }

    private int[] getHighlightState(int id) {
        // Decides the state of images and which paint a label uses. An id of -1, passed for
        // backgrounds and separators, always gives NORMAL; paste (10) is SELECTED while altMode is
        // true.
        int[] resStates = DrawableState.NORMAL;
        boolean selected = selectingMode
                && (id == 1 || id == 2 || id == 4 || id == 5 || id == 3);
        if (selected)
            resStates = DrawableState.SELECTED;
        else if (altMode && id == 10) {
            resStates = DrawableState.SELECTED;
        }

        return resStates;
    }

    // 得到当前文字高度
    private double measureTextHeight(Paint paint) {
        // Always measures textPaint and also stores fontMetrics, whose top value the label drawing
        // uses to turn a top edge into a baseline. bottom minus top is the full line extent, so it
        // is larger than the height of most glyphs.
        fontMetrics = textPaint.getFontMetricsInt();
        return (fontMetrics.bottom - fontMetrics.top);
    }

    // 通过点触摸的点，找到相应的button id
    private int findButtonAt(float x, float y) {
        // Returns the key of the first rectangle that contains the point, edges included;
        // SparseArray iterates keys in ascending order, so where rectangles overlap, the lower id
        // wins.
        int size = buttonRects.size();
        int id = -1;

        for (int i = 0; i < size; ++i) {
            RectF rectF = buttonRects.valueAt(i);

            if (rectF.left <= x && rectF.right >= x && rectF.top <= y
                    && rectF.bottom >= y) {
                id = buttonRects.keyAt(i);
                break;
            }
        }

        return id;
    }

    private int mapButtonId(int id) {
        return id;
    }

    /**
     * Does nothing for a null drawable; it sets the state before the bounds and draws whatever
     * DrawableUtil.prepareDrawable returns.
     */
    private void drawStateDrawable(Canvas canvas, Drawable drawable,
            int[] states, Rect rect)
    {
        if (drawable != null) {
            drawable.setState(states);
            drawable.setBounds(rect);
            drawable = DrawableUtil.prepareDrawable(drawable);
            drawable.draw(canvas);
        }
    }

    /**
     * Like drawStateDrawable, but it first shrinks the rectangle to the drawable's own aspect
     * ratio so icons are not stretched; the id argument is not used.
     */
    private void drawScaledDrawable(Canvas canvas, Drawable drawable,
            int[] states, Rect rect, int id) {
        if (drawable != null) {
            drawable.setState(states);
            Rect rect1 = correctRectAspect(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), rect);
            drawable.setBounds(rect1);
            drawable = DrawableUtil.prepareDrawable(drawable);
            drawable.draw(canvas);
        }
    }

    private Rect correctRectAspect(int intrinsicWidth, int intrinsicHeight,
            Rect rect) {
        // Expects positive intrinsic sizes, because each branch divides by one of them. It changes
        // the passed Rect in place and returns it. The long cross-multiplication compares the two
        // aspect ratios without int overflow.
        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;
        log("correctRect----------------------rectWidth = " + rectWidth
                + "    rectHeight = " + rectHeight);

        log("correctRect----------------------drawWidth = " + intrinsicWidth
                + "    drawHeight = " + intrinsicHeight);

        // For an image wider than the box, it keeps the full width and trims the height. For
        // example, a 40 × 20 image in a 100 × 100 box gives a trim of 100 − 100·20/40 = 50, so 25
        // comes off the top and 25 off the bottom; with an odd trim, the extra pixel comes off the
        // bottom.
        if ((long) intrinsicWidth * rectHeight > (long) intrinsicHeight * rectWidth) {
            int intch = rectHeight - (rectWidth * intrinsicHeight)
                    / intrinsicWidth;
            rect.top = rect.top + intch / 2;
            rect.bottom = rect.bottom - (intch - intch / 2);
        } else {
            // For an image taller than the box, or the same shape, it keeps the full height and
            // trims the width equally from both sides.
            int intch = rectWidth - (rectHeight * intrinsicWidth)
                    / intrinsicHeight;
            rect.left = rect.left + intch / 2;
            rect.right = rect.right - (intch - intch / 2);
        }

        log("end--------correctRect----------------------rectWidth = "
                + (rect.right - rect.left) + "    rectHeight = "
                + (rect.bottom - rect.top));

        return rect;
    }

    // draw background of function key
    private void drawBackgroundAt(Canvas canvas, int xPos, int yPos, int width,
            int height) {
        // Draws the thin separator from theme image 9, always in the NORMAL state; it registers no
        // hit rectangle.
        Drawable imageBackground = theme.getImage(9);
        Rect rect = new Rect(xPos, yPos, xPos + width, yPos + height);
        int[] states = getHighlightState(-1);

        drawStateDrawable(canvas, imageBackground, states, rect);
    }

    private void drawDirectionButton(Canvas canvas, int xPos, int yPos,
            int width, int height, int width1, int height1, int id, int type,
            boolean small) {
        // Registers the hit rectangle and draws only the background for the given type; width1,
        // height1 and small are not used.
        buttonRects.put(id, new RectF(xPos, yPos, xPos + width, yPos + height));
        Drawable imageBackground = theme.getBackground(type);

        Rect rect = new Rect(xPos, yPos, xPos + width, yPos + height);

        int[] states = getButtonState(id);

        drawStateDrawable(canvas, imageBackground, states, rect);
        log("drawDirectionButton: imageBackground=" + imageBackground);

        log("background    --id = " + id + "  -----rect left = " + rect.left
                + "    right = " + rect.right + "   top = " + rect.top
                + "   bottom = " + rect.bottom + "      width = "
                + (rect.right - rect.left) + "   height = "

                + (rect.bottom - rect.top));
    }

    /**
     * Registers the hit rectangle, draws the background and centres the type's image in a width1 ×
     * height1 box with its aspect ratio kept. For example, in mode 1 at scale 1 the left arrow box
     * is 48 × 34 inside 70 × 86, so it is offset by (11, 26).
     */
    private void drawDirectionButtonWithImage(Canvas canvas, int xPos, int yPos,
            int width, int height, int width1, int height1, int id, int type,
            boolean small) {
        buttonRects.put(id, new RectF(xPos, yPos, xPos + width, yPos + height));

        Drawable imageBackground = theme.getBackground(type);
        Rect rect = new Rect(xPos, yPos, xPos + width, yPos + height);
        int[] states = getButtonState(id);

        drawStateDrawable(canvas, imageBackground, states, rect);
        log("drawDirectionButton: imageBackground=" + imageBackground);

        log("background    --id = " + id + "  -----rect left = " + rect.left
                + "    right = " + rect.right + "   top = " + rect.top
                + "   bottom = " + rect.bottom + "      width = "
                + (rect.right - rect.left) + "   height = "
                + (rect.bottom - rect.top));

        imageBackground = theme.getImage(type);

        rect = new Rect(xPos + (width - width1) / 2, yPos + (height - height1)
                / 2, xPos + (width - width1) / 2 + width1, yPos + (height - height1) / 2 + height1);

        states = getHighlightState(id);
        drawScaledDrawable(canvas, imageBackground, states, rect, id);

        log("image    --id = " + id + "  -----rect left = " + rect.left
                + "    right = " + rect.right + "   top = " + rect.top
                + "   bottom = " + rect.bottom + "      width = "
                + (rect.right - rect.left) + "   height = "
                + (rect.bottom - rect.top));
    }

    // 绘制编辑按钮区域
    private void drawEditRow(Canvas canvas, int xPos, int yPos) {

        // the first button, "cut" or "select all"
        if (imeService.hasSelection()) {
            // The first slot shows cut (id 8, label type 12) while there is a selection and select
            // all (id 7, type 6) otherwise; only the button drawn in this frame gets a hit
            // rectangle.
            drawTextButton(canvas, xPos, yPos, 8, 12, false);
        } else {
            drawTextButton(canvas, xPos, yPos, 7, 6, false);
        }
        // second button "copy"
        xPos = xPos + buttonWidth + buttonSpacing;
        drawTextButton(canvas, xPos, yPos, 9, 7, false);

        // third button "paste"
        xPos = xPos + buttonWidth + buttonSpacing;
        drawTextButton(canvas, xPos, yPos, 10, 8, false);

        log("------------------!!!!!!!!!---------------   xPos = " + xPos);

        // separator
        xPos = xPos + buttonWidth + leftOffset;
        // The separator is centred vertically on the button height: (buttonHeight − iconHeight) /
        // 2 below the row's top.
        drawBackgroundAt(canvas, xPos, yPos + (buttonHeight - iconHeight) / 2,
                iconWidth, iconHeight);

        // "delete"
        xPos = xPos + iconWidth + buttonSpacing;
        drawTextButton(canvas, xPos, yPos, 6, 5, false);
    }

    // 方向按钮横排
    private void drawDirectionRow(Canvas canvas, int xPos, int yPos) {

        // first button "left"
        xPos = xPos + directionMarginLX;
        // Left and right pass directionHeight and directionWidth as width1 and height1 in swapped
        // order; drawDirectionButton ignores both values.
        drawDirectionButton(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionHeight, directionWidth, 2, 2, false);

        // second button "right"
        xPos = xPos + directionAreaWidth + directionMarginLX;
        drawDirectionButton(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionHeight, directionWidth, 4, 3, false);

        // third button "up"
        xPos = xPos + directionAreaWidth + directionMarginLX;
        drawDirectionButton(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionWidth, directionHeight, 1, 0, false);

        // fourth button "down"
        xPos = xPos + directionAreaWidth + directionMarginLX;
        drawDirectionButton(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionWidth, directionHeight, 5, 1, false);
    }

    // 光标控制
    private void drawCursorRow(Canvas canvas, int xPos, int yPos) {
        // Mode 3 row: select key, four arrows, a separator, then the edit keys; each group starts
        // where the previous one ends.
        xPos = xPos + directionMarginLX;
        yPos = yPos + directionMarginLY;

        // first button "select"
        drawTextButton(canvas, xPos, yPos, 3, 11, false);
        xPos = xPos + buttonWidth;

        // draw directions button
        drawDirectionRow(canvas, xPos, yPos);

        // Skips the arrow row, four times (area width + marginLX), and then a marginSX gap. At
        // scale 1 in mode 3 that is 4·68 + 4·8 + 12 = 316 pixels.
        xPos = xPos + directionAreaWidth * 4 + directionMarginLX * 4
                + directionMarginSX;
        drawBackgroundAt(canvas, xPos, yPos + (directionAreaHeight - iconHeight) / 2, iconWidth, iconHeight);

        xPos = xPos + iconWidth + directionMarginSX;
        drawEditRow(canvas, xPos, yPos);
    }

    // "选择" , "粘贴" , "剪切"
    private void drawTextButton(Canvas canvas, int xPos, int yPos, int id, int imageType, boolean small) {
        int yPos2;
        // The hit rectangle is the full button size, while the drawn background is smaller by
        // borderInsetX and borderInsetY, which are non-zero only after mode 2 has been chosen.
        buttonRects.put(id,
                new RectF(xPos, yPos, xPos + buttonWidth, yPos + buttonHeight));
        Drawable imageBackground = theme.getBackground(imageType);

        Rect rect = new Rect(xPos, yPos, xPos + buttonWidth - borderInsetX, yPos + buttonHeight - borderInsetY);

        int[] states = getButtonState(id);
        drawStateDrawable(canvas, imageBackground, states, rect);
        log("back    --id = " + id + "  -----rect left = " + rect.left
                + "    right = " + rect.right + "   top = " + rect.top
                + "   bottom = " + rect.bottom + "      width = "
                + (rect.right - rect.left) + "   height = "

                + (rect.bottom - rect.top));

        // Content starts blockTopOffset below the button top, for the delete icon and for text
        // labels.
        yPos2 = yPos + blockTopOffset;

        // the delete button shows an image instead of text
        if (id == 6) {
            // The delete icon is centred horizontally in a smallIconWidth × smallIconHeight box
            // and fitted to that box by drawScaledDrawable.
            imageBackground = theme.getImage(imageType);

            rect = new Rect(xPos + (buttonWidth - smallIconWidth) / 2, yPos2, xPos
                            + (buttonWidth - smallIconWidth) / 2
                            + smallIconWidth, yPos2 + smallIconHeight);
            drawScaledDrawable(canvas, imageBackground, getHighlightState(id),
                    rect, id);
        } else {
            yPos2 += textOffsetY;
            theme.loadLabel(imageType);
            // Labels are looked up by imageType, not by id; for example, select all is id 7 with
            // label type 6.
            loadButtonLabel(imageType);
            String text = buttonLabel;

            float width1 = textPaint.measureText(text);

            // Centres the label horizontally by its measured width. The vertical position is half
            // of the button height left after the offsets, the icon height, the text height and
            // directionMarginSY, counted from yPos2; subtracting fontMetrics.top, which is
            // negative, turns that top edge into a baseline.
            canvas.drawText(text, xPos + (buttonWidth - width1) / 2,
                    (float) (yPos2 + (buttonHeight - blockTopOffset
                            - smallIconHeight - textOffsetY - textHeight - directionMarginSY) / 2 - fontMetrics.top),
                            getHighlightState(id) == DrawableState.SELECTED ? highlightPaint
                                    : textPaint);
        }

    }

    /** Draws the select button followed by the four direction buttons in a row. */
    private void drawDirectionColumn(Canvas canvas, int xPos, int yPos) {
        // Used by modes 1 and 2: the select key and then four arrow keys with images. Because
        // buttonWidth equals directionAreaWidth in both modes, each step of area width plus
        // marginLX places the next key right after the previous one.
        xPos += directionMarginSX;
        yPos += directionMarginSY - marginAdjustY;

        // draw select button
        drawTextButton(canvas, xPos, yPos, 3, 11, false);

        // draw left button
        xPos += directionAreaWidth + directionMarginLX;
        log("left:xPos=" + xPos + "  mDirectionMarginLX=" + directionMarginLX
                + " mDirectionAreaWidth=" + directionAreaWidth);
        drawDirectionButtonWithImage(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionHeight, directionWidth, 2, 15, false);

        // draw right button
        xPos += directionAreaWidth + directionMarginLX;
        drawDirectionButtonWithImage(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionHeight, directionWidth, 4, 16, false);

        // draw top button
        xPos += directionAreaWidth + directionMarginLX;
        drawDirectionButtonWithImage(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionWidth, directionHeight, 1, 13, false);

        // draw bottom button
        xPos += directionAreaWidth + directionMarginLX;
        drawDirectionButtonWithImage(canvas, xPos, yPos, directionAreaWidth,
                directionAreaHeight, directionWidth, directionHeight, 5, 14, false);
    }

    // draw the buttons at the top, select all and copy are included
    private void drawEditButtons(Canvas canvas, int xPos, int yPos) {
        // A row of five text keys, in this order: select all (7), cut (8), copy (9), paste (10)
        // and delete (6). Unlike drawEditRow, both select all and cut are always drawn.
        xPos += leftOffset;
        yPos += bufferTopMargin;
        drawTextButton(canvas, xPos, yPos, 7, 6, false);
        xPos += buttonWidth + buttonSpacing;

        drawTextButton(canvas, xPos, yPos, 8, 12, false);
        xPos += buttonWidth + buttonSpacing;

        drawTextButton(canvas, xPos, yPos, 9, 7, false);
        xPos += buttonWidth + buttonSpacing;

        drawTextButton(canvas, xPos, yPos, 10, 8, false);
        xPos += buttonWidth + buttonSpacing;

        drawTextButton(canvas, xPos, yPos, 6, 5, false);
    }

    private void drawLargeDoubleLayout(Canvas canvas, int xPos, int yPos) {
        log("drawBufferForLargeDoubleMode");
        drawEditButtons(canvas, xPos, yPos);
        // Mode 1 adds an extra directionMarginSY between the two rows; mode 2 below leaves it out.
        yPos += buttonHeight + directionMarginSY + bufferTopMargin;
        drawDirectionColumn(canvas, xPos, yPos);
    }

    private void drawDoubleLayout(Canvas canvas, int xPos, int yPos) {
        log("drawBufferForDoubleMode");

        // edit buttons, five buttons
        drawEditButtons(canvas, xPos, yPos);

        // select and direction buttons below
        yPos += buttonHeight + bufferTopMargin;
        drawDirectionColumn(canvas, xPos, yPos);
    }

   //加载按钮的文字资源 
    private void loadButtonLabel(int id) {
        // Maps label types to string resources; type 5 is the delete text and type 6 is select
        // all. For any other type buttonLabel is left unchanged.
        switch (id) {
            case 7:
                buttonLabel = context.getString(R.string.copy);
                break;
            case 8:
                buttonLabel = context.getString(R.string.paste);
                break;
            case 11:
                buttonLabel = context.getString(R.string.select);
                break;
            case 12:
                buttonLabel = context.getString(R.string.cut);
                break;
            case 5:
                buttonLabel = context.getString(R.string.cu_delete);
                break;
            case 6:
                buttonLabel = context.getString(R.string.selectall);
                break;
        }
    }

    private void drawSelectableButton(Canvas canvas, int xPos, int yPos,
                                      int width, int height, int id, int type, boolean small) {
        // The hit rectangle is recorded before the shift below, so for every id other than 7 the
        // drawn button sits blockTopOffset to the right of its touch area.
        buttonRects.put(id,
                new RectF(xPos, yPos, xPos + buttonWidth, yPos + buttonHeight));
        if (id != 7) {
            xPos += blockTopOffset;
        }

        Drawable imageBackground = theme.getBackground(type);
        Rect rect = new Rect(xPos, yPos, xPos + buttonWidth, yPos + buttonHeight);

        int[] states = getButtonState(id);
        drawStateDrawable(canvas, imageBackground, states, rect);

        theme.loadLabel(type);
        loadButtonLabel(type);
        String label = buttonLabel;

        // The delete label chooses image drawing: image 5 goes into a box that starts
        // buttonSpacing in, with a width of the given width plus a fixed 20 pixels, centred
        // vertically.
        if (label != null && label.equals(context.getString(R.string.cu_delete))) {
            imageBackground = theme.getImage(5);
            rect = new Rect(xPos + buttonSpacing, yPos + (buttonHeight - height) / 2,
                         xPos + buttonSpacing + width + 20, yPos + (buttonHeight + height) / 2);

            states = getHighlightState(id);
            drawScaledDrawable(canvas, imageBackground, states, rect, id);
        } else {
            // Other labels are left-aligned at buttonSpacing and centred vertically. For example,
            // a 47-pixel button and a 27-pixel line put the text top 10 pixels down, and the
            // baseline is that point minus fontMetrics.top.
            canvas.drawText(label, xPos + buttonSpacing, (float) (yPos + (buttonHeight - textHeight) / 2 - fontMetrics.top),
                    getHighlightState(id) == DrawableState.SELECTED ? highlightPaint : textPaint);
        }
    }

    // 绘制四个纵向按钮
    private void drawVerticalButtons(Canvas canvas, int xPos, int yPos) {
        // Splits the space left by four stacked buttons into five equal gaps (above, between and
        // below). At scale 1 in mode 0 this is (274 − 4·47) / 5 = 17. The order top to bottom is
        // copy, cut, paste, delete.
        int margin = (buttonAreaHeight - buttonHeight * 4) / 5;

        log("margin=" + margin + "mButtonAreaHeight=" + buttonAreaHeight
                + "mTextAreaHeight=" + buttonHeight);
        yPos += margin;

        log("yPos=" + yPos);

        drawSelectableButton(canvas, xPos + leftOffset, yPos, smallIconWidth, smallIconHeight, 9, 7, false);

        yPos += buttonHeight + margin;
        log("yPos=" + yPos);
        drawSelectableButton(canvas, xPos + leftOffset, yPos, smallIconWidth, smallIconHeight, 8, 12, false);

        yPos += buttonHeight + margin;
        log("yPos=" + yPos);
        drawSelectableButton(canvas, xPos + leftOffset, yPos, smallIconWidth, smallIconHeight, 10, 8, false);

        yPos += buttonHeight + margin;
        log("yPos=" + yPos);
        drawSelectableButton(canvas, xPos + leftOffset, yPos, smallIconWidth, smallIconHeight, 6, 5, false);
        
    }

    // 选择全部
    private void drawSelectAllAndCopy(Canvas canvas, int xPos, int yPos) {
        log("drawSelectAllAndCopyForNormal xPos=" + xPos + " yPos=" + yPos);
        // Draws only the select all key (id 7, label type 6). The icon size passed is reduced by
        // scaleFactor pixels, but the text path does not use it.
        drawSelectableButton(canvas, xPos, yPos,
                (int) (smallIconWidth - scaleFactor),
                (int) (smallIconHeight - scaleFactor), 7, 6, false);
    }

    private void drawWideBackground(Canvas canvas, int xPos, int yPos, int id,
            int type, boolean small) 
    {
        // The select key of the mode 0 cross: its hit area and background use selectWidth ×
        // selectHeight, not the text-button size.
        buttonRects.put(id, new RectF(xPos, yPos, xPos + selectWidth, yPos + selectHeight));

        Drawable imageBackground = theme.getBackground(type);
        Rect rect = new Rect(xPos, yPos, xPos + selectWidth, yPos + selectHeight);

        int[] states = getButtonState(id);
        drawStateDrawable(canvas, imageBackground, states, rect);

        log("background    --id = " + id + "  -----rect left = " + rect.left
                + "    right = " + rect.right + "   top = " + rect.top
                + "   bottom = " + rect.bottom + "      width = "

                + (rect.right - rect.left) + "   height = "

                + (rect.bottom - rect.top));
    }

    // draw directions button
    private void drawDirectionCross(Canvas canvas, int xPos, int yPos) {

        // The cross layout: up is centred above the select key, left and right flank it, and down
        // is centred below it. The side arrows are pushed down by gap, a fixed 33 pixels that does
        // not scale. At scale 1 with xPos 0, leftX is 21, centerX is 97 and the up key starts at x
        // 115.
        int gap = 33;
        int leftX = xPos + directionMarginSX;
        int centerX = leftX + directionAreaWidth + directionMarginLX;
        int middleY = yPos + directionMarginSY + directionAreaHeight + directionMarginLY;

        // for top button
        drawDirectionButton(canvas, centerX + (selectWidth - directionAreaWidth) / 2,
                yPos + directionMarginSY, directionAreaWidth,
                directionAreaHeight, directionWidth, directionHeight, 1, 17, false);

        // for left button , select button is included inner wide drawable
        drawDirectionButton(canvas, leftX, middleY + gap, directionAreaWidth,
                directionAreaHeight, directionHeight, directionWidth, 2, 19, false);

        // select button
        drawWideBackground(canvas, centerX, middleY, 3, 4, false);

        // for right button
        drawDirectionButton(canvas, centerX + selectWidth + directionMarginLX, middleY + gap,
                directionAreaWidth, directionAreaHeight, directionHeight, directionWidth, 4, 20, false);

        // for bottom button
        drawDirectionButton(canvas, centerX + (selectWidth - directionAreaWidth) / 2,
                middleY + selectHeight + directionMarginLY, directionAreaWidth,
                directionAreaHeight, directionWidth, directionHeight, 5, 18, false);
    }

    // 竖屏下绘制编辑功能按钮和方向按钮
    private void drawNormalLayout(Canvas canvas, int xPos, int yPos) {
        int selectAllX = 0;
        int rightOffset = 0;
        int startX = 0;

        // rightOffset is where the vertical column of edit keys starts, just after the cross. At
        // scale 1 with xPos 0 it is 42 + 104 + 48 + 88 = 282. selectAllX is the right edge of the
        // select key, 185 in that case.
        rightOffset = xPos + directionMarginSX * 2 + directionAreaWidth * 2
                + directionMarginLX * 2 + selectWidth;

        startX = (rightOffset - buttonWidth * 2) / 2;

        selectAllX = directionAreaWidth + xPos + directionMarginSX + directionMarginLX + selectWidth;

        // In keyboard mode 4 the content moves down by verticalShift so it is centred in the panel
        // that layoutButtons stretched to the keyboard height.
        if (imeService.getKeyboardMode() == 4) {
            yPos += verticalShift;
        }

        log("drawBufferForNormal: xPos=" + xPos + " mDirectionAreaWidth="
                + directionAreaWidth + " mDirectionMarginSX="
                + directionMarginSX + " mDirectionAreaHeight="
                + directionAreaHeight);

        // Places select all at one fifth of (4 × buttonAreaHeight − buttonHeight) below the top;
        // at scale 1 that is (int)((1096 − 47) × 0.2) = 209.
        drawSelectAllAndCopy(canvas, selectAllX, yPos + (int) ((buttonAreaHeight * 4 - buttonHeight) * 0.2));

        log("mDirectionMarginSY=" + directionMarginSY);
        drawDirectionCross(canvas, xPos, yPos);

        log("dividing line  vertical -------------------------- xpos = " + xPos
                + "  width = " + (directionMarginSX * 2 + directionWidth * 2
                + directionMarginLX * 2 + selectWidth));

        log("dividing line  vertical-------------- mDirectionMarginSX= "
                + directionMarginSX + "    mDirectionWidth = " + directionWidth
                + "   mDirectionMarginLX = " + directionMarginLX
                + "   mSelectWidth = " + selectWidth);

        log("dividing line  vertical end-------------------------- xpos = "
                + xPos);

        // "复制" "剪切" "粘贴" "删除" 竖向按钮
        drawVerticalButtons(canvas, rightOffset, yPos);
    }

    private void drawBackground(Canvas canvas) {
        // The background rectangle starts at the left padding and at the top padding less the top
        // margin, and covers viewWidth × viewHeight; its state is always NORMAL.
        int xPos = paddingRect.left;
        int yPos = paddingRect.top - marginRect.top;

        log("drawBackground xPos=" + xPos + " yPos=" + yPos + " mWidth="
                + viewWidth + " mHeight=" + viewHeight);

        Rect rect = new Rect(xPos, yPos, xPos + viewWidth, yPos + viewHeight);
        int[] states = getHighlightState(-1);

        drawStateDrawable(canvas, backgroundDrawable, states, rect);
        log("background    -------rect left = " + rect.left
                + "    right = " + rect.right + "   top = " + rect.top
                + "   bottom = " + rect.bottom + "      width = "
                + (rect.right - rect.left) + "   height = "
                + (rect.bottom - rect.top));
    }

    // draw buttons in the view
    private void drawContent(Canvas canvas) {
        int xPos = startX;
        int yPos = startY;

        // Hit rectangles are rebuilt on every draw, so only buttons drawn in the current layout
        // and state (for example, cut or select all in mode 3) can be touched.
        buttonRects.clear();

        if (backgroundDrawable != null) {
            drawBackground(canvas);
        }

        switch (layoutMode) {
            case 0:
                drawNormalLayout(canvas, xPos, yPos);
                break;
            case 1:
                drawLargeDoubleLayout(canvas, xPos, yPos);
                break;
            case 2:
                drawDoubleLayout(canvas, xPos, yPos);
                break;
            case 3:
                drawCursorRow(canvas, xPos, yPos);
                break;
        }
    }

    private void handleAction(int id) {
        // Every id, including ids with no case, first calls onEditKey(0) on the service.
        if (imeService != null) {
            imeService.onEditKey(0);
        }

        switch (id) {
            case 1:// up
                if (imeService != null) {
                    imeService.handleKey(61810, null, false, 0, 0);
                    StatisticsData.getInstance(context).directionUpCount++;
                }
                actionHandled = true;
                break;
            case 5:// down
                if (imeService != null) {
                    imeService.handleKey(61811, null, false, 0, 0);
                    StatisticsData.getInstance(context).directionDownCount++;
                }
                actionHandled = true;
                break;
            case 2: // left
                if (imeService != null) {
                    imeService.handleKey(61808, null, false, 0, 0);
                    StatisticsData.getInstance(context).directionLeftCount++;
                }
                actionHandled = true;
                break;
            case 4:// right
                if (imeService != null) {
                    imeService.handleKey(61809, null, false, 0, 0);
                    StatisticsData.getInstance(context).directionRightCount++;
                }
                actionHandled = true;
                break;
            case 7:// select all
                altMode = false;
                if (imeService != null) {
                    imeService.handleKey(-43, null, false, 0, 0);
                    StatisticsData.getInstance(context).selectAllCount++;
                }
                actionHandled = true;
                break;
            case 9:// copy
                // Copy and cut set altMode only when text is selected, so paste is highlighted
                // only when there was something to copy or cut.
                if (imeService != null && imeService.hasSelection()) {
                    altMode = true;
                } else {
                    altMode = false;
                }
                if (imeService != null) {
                    imeService.handleKey(-30, null, false, 0, 0);
                    StatisticsData.getInstance(context).copyCount++;
                }
                actionHandled = true;
                break;
            case 8:// cut
                if (imeService != null && imeService.hasSelection()) {
                    altMode = true;
                } else {
                    altMode = false;
                }

                if (imeService != null) {
                    imeService
                            .handleKey(-32, null, false, 0, 0);
                    StatisticsData.getInstance(context).cutCount++;
                }
                actionHandled = true;
                break;
            case 10:// paste
                if (imeService != null) {
                    imeService.handleKey(-31, null, false, 0, 0);
                    // After paste the panel closes and the input view comes back, which ends the
                    // editing session.
                    imeService.hideEditView();
                    imeService.restoreInputView();
                    StatisticsData.getInstance(context).pasteCount++;
                }
                actionHandled = true;
                break;
            case 6:// delete
            	altMode = false;
                if (imeService != null) {
                    // With a selection, delete is sent first and selection mode stops after it;
                    // without one, selection mode is stopped first if active, and then delete is
                    // sent. The delete count is also split by phone or QWERTY keyboard type.
                    if (imeService.hasSelection()) {
                        imeService.handleKey(-5, null, false, 0, 0);
                        imeService.stopSelecting();
                        setSelectingState(false);
					} else {
	                    if (selectingMode) {
							imeService.stopSelecting();
							setSelectingState(false);
						}
						imeService.handleKey(-5, null, false, 0, 0);
					}
                    StatisticsData.getInstance(context).deleteCount++;
                    if (IMEInterface.isPhoneKeyboard(SogouIME.keyboardState.getKeyboardType())) {
                        StatisticsData.getInstance(context).phoneKeyboardDeleteCount ++;
                    } else if (IMEInterface.isQwertyKeyboard(SogouIME.keyboardState.getKeyboardType())) {
                        StatisticsData.getInstance(context).qwertyKeyboardDeleteCount ++;
                    }

                }
                actionHandled = true;
                break;
            case 3:// select
                altMode = false;
                if (imeService != null) {
                    // The local flag toggles before the key is sent, and the statistic counts only
                    // the change into selection.
                    selectingMode = !selectingMode;
                    imeService.handleKey(-37, null, false, 0, 0);
                    if (selectingMode) {
                        StatisticsData.getInstance(context).selectCount++;
                    }
                }
                actionHandled = true;
                break;
            default:
                break;
        }
    }

    // 如果当前状态不为选中状态，则选中当前位置
    // 如果当前状态为选中状态，则取消选中
    public void setSelectingState(boolean select) {
    	// Stores the requested state. Turning selection on calls startSelecting. Turning it off
    	// collapses any non-empty selection to its start through the current InputConnection; for
    	// example, 3..8 becomes a cursor at 3. Both imeService and its input connection must be
    	// non-null, while a null extracted text is handled.
    	if(selectingMode != select)
            selectingMode = select;
    	
        if (selectingMode) {
            // resume select mode
            imeService.startSelecting();
        } else {
            // if there are selected contents, reset cursor to the original selected position.
            InputConnection ic = imeService.getCurrentInputConnection();

            ExtractedTextRequest request = new ExtractedTextRequest();
            ExtractedText text = ic.getExtractedText(request, 0);

            if (text != null && text.selectionStart != text.selectionEnd) {
                ic.setSelection(text.selectionStart, text.selectionStart);
            }
        }
    }

    private void dispatchLongPress() {
        // Runs the action of the armed button once; any other value, including -1 after a cancel,
        // does nothing.
        switch (longPressId) {
            case 4:// right
                handleAction(4);
                break;
            case 5:// down
                handleAction(5);
                break;
            case 2:// left
                handleAction(2);
                break;
            case 1:// up
                handleAction(1);
                break;
            case 6:// delete
                handleAction(6);
                break;
        }
    }
}
