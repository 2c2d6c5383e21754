/*
 * Draws the OCR page's bottom bar straight onto the canvas in one of three modes (10, 11 or 12)
 * and turns taps on its buttons into numeric keys for an ActionMenuListener. onMeasure lays out
 * every button and text rectangle once per size change, and updateClickRects then maps the keys
 * valid in the current mode to those rectangles. onTouchEvent hit-tests against that map and keeps
 * the touched key in selectedIndex, so the draw methods can show that button pressed. A click is
 * reported only when the lift lands on the same key as the press. The haveSelectRect flag switches
 * the mode 11 camera and right icons and gates their clicks.
 */
package com.evrovan.ocrplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.ocrplugin.R;

import unnamed.ActionMenuListener;
import unnamed.DrawableStates;
import unnamed.OcrManager;

/**
 * OCR界面下方带有自定义底部view的处理逻辑
 */
public class CropPageBottomView extends View {
    /**
     * Marker for no button, used by selectedIndex, pressedIndex and as the miss result of
     * findTouchedIndex.
     */
    private static final int INVALID_ID = -1;
    private boolean haveSelectRect = false;
    private Drawable backDrawable, backPressedDrawable, cameraPressedDrawable, cameraDrawable,
            cameraDrawableIdle,
            rightDrawablePressed, rightDrawableSelected, rightDrawableIdle,
            centerDrawableIdle, centerDrawableSelected, unusedDrawable,
            backDrawableMode11, cameraDrawableMode10, cameraDrawableMode12, centerDrawable;
    private Context context;
    private Paint paint;
    private String centerText, titleText, rightText;
    private float textSizeSmall, textSizeLarge;
    private int viewWidth, viewHeight,
            buttonSize, cameraSize, flashSize, rightButtonSize, textPadding,
            marginTop, marginSide, lineGap, textHeight, touchSlop;
    private int colorWhite, colorHighlight;

    /**
     * Key under the finger right now; each draw method compares it with a button's key to choose
     * the pressed drawable or the highlight colour.
     */
    private int selectedIndex = INVALID_ID;
    /**
     * Key hit on ACTION_DOWN; a click fires only if ACTION_UP hits this same key.
     */
    private int pressedIndex = INVALID_ID;
    /**
     * Only 10, 11 and 12 draw anything or register hit areas; any other value leaves the bar blank
     * and untouchable.
     */
    private int drawType = 10;//默认绘制模式为10
    private ActionMenuListener clickListener;
    private Rect centerTextRect, centerTouchRect, centerRect,
            backRect, cameraRect, rightRect,
            titleRect, titleTouchRect, rightTextRect,
            rightTextTouchRect;
    /**
     * SparseArray keeps its keys in ascending order, which decides which key wins when two padded
     * rectangles overlap in findTouchedIndex.
     */
    private SparseArray<Rect> clickRects = new SparseArray<Rect>();//当前绘制模式下可点击的区域

    public CropPageBottomView(Context context) {
        super(context);
        this.context = context;
        initResources();
    }

    public CropPageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResources();
    }

    /**
     * Converts every dp size to pixels once with the display density, so all later layout math is
     * in pixels; at density 2 the camera button is 148 px and the touch padding 12 px. The paint
     * is left at the large size, so textHeight is the height of an 18dp line, used for the title
     * and right-hand texts.
     */
    private void initResources() {
        final float density = context.getResources().getDisplayMetrics().density;
        backDrawable = context.getResources().getDrawable(R.drawable.titlebar_back_night_ocr);
        backPressedDrawable = context.getResources().getDrawable(R.drawable.titlebar_back_night_pressed_ocr);
        cameraDrawable = context.getResources().getDrawable(R.drawable.ocr_take_night_ocr);

        backDrawableMode11 = context.getResources().getDrawable(R.drawable.ocr_close_cricle_night_ocr);
        cameraDrawableMode10 = context.getResources().getDrawable(R.drawable.ocr_camera_selector_night);
        cameraPressedDrawable = context.getResources().getDrawable(R.drawable.ocr_camera_pressed_night_ocr);

        cameraDrawableMode12 = context.getResources().getDrawable(R.drawable.ocr_camera_off_night);
        centerDrawable = context.getResources().getDrawable(R.drawable.ocr_image_night);
        cameraDrawableIdle = context.getResources().getDrawable(R.drawable.ocr_take_idle_night);

        rightDrawablePressed = context.getResources().getDrawable(R.drawable.ocr_right_rotate_pressed_night_ocr);
        rightDrawableSelected = context.getResources().getDrawable(R.drawable.ocr_right_rotate_selector_night);
        rightDrawableIdle = context.getResources().getDrawable(R.drawable.ocr_right_rotate_night_ocr);

        centerDrawableIdle = context.getResources().getDrawable(R.drawable.ocr_title_logo_idle_night_ocr);
        centerDrawableSelected = context.getResources().getDrawable(R.drawable.ocr_title_logo_selector_night);
        unusedDrawable = context.getResources().getDrawable(R.drawable.ad_line);

        titleText = context.getResources().getString(R.string.ocr_take_picture_act_title);
        rightText = context.getResources().getString(R.string.ocr_crop_photo_sure_btn);
        centerText = context.getResources().getString(R.string.select_edge_auto);

        buttonSize = (int) (30 * density);//左侧按钮尺寸
        cameraSize = (int) (74 * density);//中间拍摄按钮尺寸
        rightButtonSize = (int) (30 * density);//右侧按钮尺寸
        flashSize = (int) (30 * density);//模式12中间图标尺寸

        textSizeSmall = 13 * density;
        textSizeLarge = 18 * density;
        marginSide = (int) (20 * density);
        marginTop = (int) (11 * density);
        lineGap = (int) (1 * density);
        textPadding = (int) (27 * density);
        touchSlop = (int) (6 * density);

        colorWhite = Color.parseColor("#ffffff");
        colorHighlight = Color.parseColor("#6cc7d9");

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSizeLarge);
        paint.setColor(colorWhite);

        textHeight = (int) measureTextHeight(paint);
        // Both constructors run this, so creating a bar also calls resetAll on the instance
        // OcrManager.getInstance returns.
        OcrManager.getInstance(context).resetAll();
    }

    /**
     * Recomputes all rectangles from viewWidth and viewHeight: side icons are centred vertically,
     * the camera is centred on both axes, and the mode 12 icon sits marginTop from the top with
     * its label one lineGap below. At density 2 in a 720x200 view, back is (40,70,100,130), camera
     * (286,26,434,174), right (620,70,680,130) and the centre icon (330,22,390,82).
     */
    private void layoutRects() {
        final int iconTopY = (viewHeight - buttonSize) / 2;
        backRect = new Rect(marginSide, iconTopY, marginSide + buttonSize,
                buttonSize + iconTopY);
        int cameraLeft = (viewWidth - cameraSize) / 2;
        int cameraTop = (viewHeight - cameraSize) / 2;
        cameraRect = new Rect(cameraLeft, cameraTop, cameraSize + cameraLeft,
                cameraSize + cameraTop);

        int rightLeft = viewWidth - marginSide;
        rightRect = new Rect(rightLeft - rightButtonSize, iconTopY, rightLeft,
                rightButtonSize + iconTopY);

        int centerLeft = (viewWidth - flashSize) / 2;
        int centerTop = marginTop;
        centerRect = new Rect(centerLeft, centerTop, flashSize + centerLeft,
                flashSize + centerTop);

        int tempWidth = (int) paint.measureText(titleText);
        // Title and right text share one baseline at half the view height plus half a line;
        // drawMode12 passes the rectangle bottom to drawText as the baseline.
        final int titleBottom = viewHeight / 2 + textHeight / 2;
        titleRect = new Rect(textPadding, titleBottom - textHeight,
                tempWidth + textPadding, titleBottom);//垂直居中
        titleTouchRect = new Rect(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);

        // Switches the paint to the small size for the centre label. drawMode12 sets the size
        // before every text, so drawing does not depend on what is left here.
        paint.setTextSize(textSizeSmall);
        int itemWidth = (int) paint.measureText(centerText);

        int x = (viewWidth - itemWidth) / 2;
        int y = marginTop + flashSize + lineGap;
        int height = (int) measureTextHeight(paint);
        centerTextRect = new Rect(x, y, x + itemWidth, y + height);
        // The centre touch area runs from the icon's top to the label's bottom, so a tap on the
        // icon or on its text both count as key 3.
        centerTouchRect = new Rect(centerRect.left, centerRect.top, centerRect.right, centerTextRect.bottom);

        paint.setTextSize(textSizeLarge);
        tempWidth = (int) paint.measureText(rightText);
        int rightTextLeft = viewWidth - textPadding;
        rightTextRect = new Rect(rightTextLeft - tempWidth, titleBottom - textHeight,
                rightTextLeft, titleBottom);

        rightTextTouchRect = new Rect(rightTextRect.left, rightTextRect.top,
                rightTextRect.right, rightTextRect.bottom);
        // The hit map holds references to the rectangle objects, so it has to be rebuilt after
        // they are replaced here.
        updateClickRects();
    }

    /**
     * 设置底边栏点击事件监听
     */
    public void setButtonClikListener(ActionMenuListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Redraws at once, since this flag chooses the mode 11 camera and right drawables.
     */
    public void setHaveSelectRectValue(boolean value) {
        haveSelectRect = value;
        invalidate();
    }

    /**
     * Unlike setHaveSelectRectValue, this does not call invalidate, so the bar keeps its current
     * look until something else redraws it.
     */
    public void resetSelection() {
        haveSelectRect = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Layout runs only when the size changes, so repeated measure passes keep the same
        // rectangles and hit map.
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            layoutRects();
        }
        logDebug("======onMeasure====mWidth=" + viewWidth + ", h=" + viewHeight
                + ", " + getHeight() + ",  " + MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        logDebug("=========onDraw====mDrawType=" + drawType);
        if (drawType == 10) {
            drawMode10(canvas);
        } else if (drawType == 11) {
            drawMode11(canvas);
        } else if (drawType == 12) {
            drawMode12(canvas);
        }
    }

    /**
     * Bounds and state are set on every draw, so the drawable follows the current rectangle and
     * the state array from getStateArray can switch a selector drawable; a null drawable is
     * skipped.
     */
    private void drawButton(Canvas canvas, Drawable drawable, Rect rect, int[] stateMode) {
        logDebug("=========drawable==null=" + (drawable == null) + ",  rect=" + rect);
        if (drawable != null) {
            drawable.setBounds(rect);
            drawable.setState(stateMode);
            drawable.draw(canvas);
        }
    }

    /**
     * Rebuilds the hit map at once so taps follow the new mode; the rectangles themselves come
     * from the last layoutRects call.
     */
    public void setDrawType(int type) {
        logDebug("============type=" + type + ",  mCameraIconRect=" + cameraRect);
        drawType = type;
        updateClickRects();
    }

    /**
     * The keys registered here are the values the listener receives: mode 10 uses 0 back and 1
     * camera, mode 11 uses 7 back, 2 right and 4 camera, and mode 12 uses 5 title, 3 centre and 6
     * right text. Clearing first stops keys from an earlier mode from matching.
     */
    private void updateClickRects() {
        logDebug("==============addClickRect=========mDrawType=" + drawType);
        clickRects.clear();
        if (drawType == 10) {
            clickRects.put(0, backRect);
            clickRects.put(1, cameraRect);
        } else if (drawType == 11) {
            clickRects.put(7, backRect);
            clickRects.put(2, rightRect);
            clickRects.put(4, cameraRect);
        } else if (drawType == 12) {
            clickRects.put(5, titleTouchRect);
            clickRects.put(3, centerTouchRect);
            clickRects.put(6, rightTextTouchRect);
        }
    }

    /**
     * 绘制模式11下的底边栏
     */
    private void drawMode11(Canvas canvas) {
        if (selectedIndex == 7) {
            drawButton(canvas, backDrawableMode11, backRect, getStateArray(1));
        } else {
            drawButton(canvas, cameraDrawable, backRect, getStateArray(0));
        }

        if (selectedIndex == 4 && haveSelectRect) {
            drawButton(canvas, centerDrawable, cameraRect, getStateArray(1));
        } else {
            if (haveSelectRect) {
                drawButton(canvas, cameraDrawableMode12, cameraRect, getStateArray(0));
            } else {
                drawButton(canvas, cameraDrawableIdle, cameraRect, getStateArray(0));
            }
        }

        if (selectedIndex == 2 && haveSelectRect) {
            drawButton(canvas, rightDrawableSelected, rightRect, getStateArray(1));
        } else {
            if (haveSelectRect) {
                drawButton(canvas, rightDrawablePressed, rightRect, getStateArray(0));
            } else {
                drawButton(canvas, rightDrawableIdle, rightRect, getStateArray(0));
            }
        }
    }

    private void drawMode10(Canvas canvas) {
        if (selectedIndex == 0) {
            drawButton(canvas, backPressedDrawable, backRect, getStateArray(1));
        } else {
            drawButton(canvas, backDrawable, backRect, getStateArray(0));
        }

        if (selectedIndex == 1) {
            drawButton(canvas, cameraPressedDrawable, cameraRect, getStateArray(1));
        } else {
            drawButton(canvas, cameraDrawableMode10, cameraRect, getStateArray(0));
        }
    }

    /**
     * Size and colour are set before each string because all three share one Paint. The selected
     * string uses colorHighlight and the others colorWhite, and key 3 highlights both the icon and
     * its label.
     */
    private void drawMode12(Canvas canvas) {
        if (selectedIndex == 3) {
            drawButton(canvas, centerDrawableSelected, centerRect, getStateArray(1));
        } else {
            drawButton(canvas, centerDrawableIdle, centerRect, getStateArray(0));
        }

        if (selectedIndex == 5) {
            paint.setColor(colorHighlight);
            paint.setTextSize(textSizeLarge);
            canvas.drawText(titleText, titleRect.left, titleRect.bottom, paint);
        } else {
            paint.setColor(colorWhite);
            paint.setTextSize(textSizeLarge);
            canvas.drawText(titleText, titleRect.left, titleRect.bottom, paint);
        }

        if (selectedIndex == 3) {
            paint.setColor(colorHighlight);
            paint.setTextSize(textSizeSmall);
            canvas.drawText(centerText, centerTextRect.left, centerTextRect.bottom, paint);
        } else {
            paint.setColor(colorWhite);
            paint.setTextSize(textSizeSmall);
            canvas.drawText(centerText, centerTextRect.left, centerTextRect.bottom, paint);
        }

        if (selectedIndex == 6) {
            paint.setColor(colorHighlight);
            paint.setTextSize(textSizeLarge);
            canvas.drawText(rightText, rightTextRect.left, rightTextRect.bottom, paint);
        } else {
            paint.setColor(colorWhite);
            paint.setTextSize(textSizeLarge);
            canvas.drawText(rightText, rightTextRect.left, rightTextRect.bottom, paint);
        }
    }

    /**
     * Type 1 maps to the pressed state and any other type to the enabled state.
     */
    private int[] getStateArray(int type) {
        int[] stateMode = DrawableStates.stateEnabled;
        switch (type) {
            case 1:
                stateMode = DrawableStates.statePressed;
                break;

            default:
                break;
        }

        return stateMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currX = (int) event.getX();
        int currY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedIndex = findTouchedIndex(currX, currY);
                pressedIndex = selectedIndex;
                break;

            // A move updates only the highlight; pressedIndex keeps the key from the down event.
            case MotionEvent.ACTION_MOVE:
                selectedIndex = findTouchedIndex(currX, currY);
                break;

            // The hit test is repeated at the lift point, so sliding off a button before lifting
            // cancels its click. A down and a lift both outside every button report nothing.
            case MotionEvent.ACTION_UP:
                selectedIndex = findTouchedIndex(currX, currY);
                if (pressedIndex != INVALID_ID && pressedIndex == selectedIndex) {
                    notifyButtonClick(selectedIndex);
                }
                selectedIndex = INVALID_ID;
                pressedIndex = INVALID_ID;
                break;

            // A cancelled gesture clears both keys and reports nothing.
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = INVALID_ID;
                pressedIndex = INVALID_ID;
                break;

            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Each rectangle is grown by touchSlop on every side; at density 2 that is 12 px, so back at
     * (40,70,100,130) reacts from x 28 to 112. The loop does not stop at a hit, so where padded
     * areas overlap the highest key wins, e.g. in mode 12 the right text (6) over the title (5).
     */
    private int findTouchedIndex(int x, int y) {
        int index = -1;
        logDebug("==========size=" + clickRects.size() + ", x=" + x + ", y=" + y);
        for (int i = 0; i < clickRects.size(); ++i) {
            Rect tempRect = clickRects.valueAt(i);
            logDebug("============tempRect=" + tempRect);
            if (x >= tempRect.left - touchSlop && x <= tempRect.right + touchSlop
                    && y >= tempRect.top - touchSlop && y <= tempRect.bottom + touchSlop) {
                index = clickRects.keyAt(i);
            }
        }

        logDebug("======0====touchingIndex=" + index);

        // In mode 11 a hit of 1 is reported as 4; in any other mode a hit of 2 becomes INVALID_ID.
        if (drawType == 11) {
            if (index == 1) { //camera_index == 4
                index = 4;
            }
        } else {
            if (index == 2) {//旋转按钮只有此场景下有用
                index = -1;
            }
        }

        logDebug("======1====touchingIndex=" + index);
        return index;
    }

    /**
     * 点击动作下传
     */
    private void notifyButtonClick(int index) {
        logDebug("===========index=" + index);
        // Keys 4 and 2 are reported only while haveSelectRect is true. Every other key always
        // reaches the listener, so the listener must be set before the first touch.
        if (haveSelectRect || selectedIndex != 4 && selectedIndex != 2) {
            clickListener.onMenuItemSelected(index);
        }
    }

    /**
     * ascent is negative, so descent minus ascent is the full line height for the paint's current
     * text size, rounded up to whole pixels.
     */
    private double measureTextHeight(Paint paint){
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.ceil(fm.descent - fm.ascent); // 字高
    }

    /**
     * Receives the debug strings built throughout the class; the empty body drops them.
     */
    private void logDebug(String message) {
    }
}
