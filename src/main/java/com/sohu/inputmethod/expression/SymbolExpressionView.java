/*
 * Shows a list of symbol strings as a grid of tappable cells four columns wide, with separator
 * lines, and reports taps to a listener. Callers set a width, a minimum height, and the data;
 * onMeasure then runs calculateLayout when the data or width changed, which classifies each item,
 * packs items into rows of two to four cells, and shrinks each item's text to its cell through
 * fitItemText. onDraw and findItemIndex read the bounds and text sizes stored on each SymbolItem
 * by that pass. Until both viewWidth and viewHeight are positive, measuring falls back to the
 * default and nothing is drawn.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

import unnamed.SymbolItem;
import unnamed.SymbolItemClickListener;

public class SymbolExpressionView extends View {
    /**
     * Horizontal margin in pixels kept on each side of a cell's text by fitItemText; vertical fit
     * has no padding.
     */
    public static final int itemPadding = (int) (2 * Environment.FRACTION_BASE_DENSITY);
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int measuredWidth = 0;
    /**
     * Total height of all laid-out rows from calculateLayout; the measured height is the larger of
     * this and viewHeight.
     */
    private int contentHeight = 0;
    private int extraHeight = 0;
    private int symbolTextColor = 0xff808080;
    private int sepLineColor = 0xffdedede;
    private int itemPressedColor = 0x1a000000;

    private ArrayList<SymbolItem> items;
    private SymbolItemClickListener itemClickListener;
    /**
     * Index of the cell under the last ACTION_DOWN, or -1 when the touch hit no cell.
     */
    private int pressedIndex = -1;
    private boolean layoutDirty = true;
    private Paint paint;

    public SymbolExpressionView(Context context) {
        super(context);
        initPaint();
    }

    public SymbolExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SymbolExpressionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 设置View宽度
     *
     * @param width View宽度
     */
    public void setViewWidth(int width) {
        // onMeasure overwrites this with the spec width, so this value mainly enables measuring
        // and serves as the width compared for relayout; setting it neither marks the layout dirty
        // nor requests layout.
        viewWidth = width;
    }

    /**
     * 设置View的最小高度，实际高度根据布局决定
     *
     * @param height 最小高度
     */
    public void setViewHeight(int height) {
        // Also sets row height: each row is 0.267 of this value, so about 3.75 rows fill the
        // minimum height.
        viewHeight = height;
    }

    /**
     * 设置字符颜色
     *
     * @param color 字符颜色
     */
    public void setSymbolTextColor(int color) {
        symbolTextColor = color;
    }

    /**
     * 设置分隔线颜色
     *
     * @param color 分隔线颜色
     */
    public void setSepLineColor(int color) {
        sepLineColor = color;
    }

    /**
     * 设置字符背景色pressed态
     *
     * @param color 字符背景色，带alpha
     */
    public void setItemPressedColor(int color) {
        itemPressedColor = color;
    }

    /**
     * 设置单item字符点击事件
     */
    public void setSymbolItemClickListener(SymbolItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 填充数据
     */
    public void setSymbolListData(ArrayList<String> data) {
        // Empty or null strings are dropped, so indices passed to the listener count only the kept
        // items.
        if (items != null) {
            items.clear();
            items = null;
        }
        items = new ArrayList<SymbolItem>();
        if (data != null) {
            for (String item : data) {
                if (!TextUtils.isEmpty(item)) {
                    SymbolItem cacaItem = new SymbolItem(null);
                    cacaItem.text = item;
                    items.add(cacaItem);
                }
            }
        }
        // Layout is recomputed only while this flag is set; onMeasure also sets it when the width
        // changes. A later change of height alone keeps the old bounds.
        layoutDirty = true;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewWidth > 0 && viewHeight > 0) {
            drawItems(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either dimension was never set, no layout is computed and the default measurement
        // applies.
        if (viewWidth > 0 && viewHeight > 0) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Compared before viewWidth is overwritten, so any width change from the parent
            // triggers a relayout.
            if (measuredWidth != viewWidth) {
                layoutDirty = true;
            }
            viewWidth = measuredWidth;
            if (layoutDirty) {
                // With no items calculateLayout leaves this at 0, so the view measures to
                // viewHeight.
                contentHeight = 0;
                calculateLayout();
                layoutDirty = false;
            }

            // E.g. viewHeight 600 and three 160 px rows (480) measure 600; five rows (800) measure
            // 800.
            if (contentHeight < viewHeight) {
                setMeasuredDimension(measuredWidth, viewHeight);
            } else {
                setMeasuredDimension(measuredWidth, contentHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean call = false;
        int state = -1;
        // Returning true only when items exist makes the view consume the gesture; with no items
        // it returns false on ACTION_DOWN and gets no later events of that gesture.
        if (items != null && !items.isEmpty()) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedIndex = state = findItemIndex(x, y);

                    if (pressedIndex != -1) {
                        items.get(pressedIndex).pressed = true;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressedIndex != -1) {
                        items.get(pressedIndex).pressed = false;
                        invalidate();
                    }
                    // A click fires only when the finger lifts inside the same cell it went down
                    // in; ACTION_MOVE is not handled, so the highlight stays until up or cancel.
                    state = findItemIndex(x, y);
                    if (state != -1 && state == pressedIndex) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(state, items.get(state).text);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (pressedIndex != -1) {
                        items.get(pressedIndex).pressed = false;
                        invalidate();
                    }
                    break;
            }
            call = true;
        }

        return call;

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    /**
     * For each item, fills a pressed background, draws the text centered with the size fitted by
     * fitItemText, then draws separator lines on the cell's inner edges.
     */
    private void drawItems(Canvas canvas) {
        if (items != null && !items.isEmpty()) {
            int itemWd = 0;
            int itemHe = 0;
            for (SymbolItem item : items) {
                if (item.pressed) {
                    // One paint serves every step, and reset clears anti-aliasing and size too, so
                    // each use sets them again.
                    paint.reset();
                    paint.setColor(itemPressedColor);
                    canvas.drawRect(item.bounds, paint);
                }
                paint.reset();
                paint.setAntiAlias(true);
                paint.setTextSize(item.textSize);
                paint.setColor(symbolTextColor);
                itemWd = item.bounds.right - item.bounds.left;
                itemHe = item.bounds.bottom - item.bounds.top;
                if (!item.text.contains("\n")) {
                    // Horizontal centering from the stored text width, e.g. a 270 px cell and 100
                    // px text start 85 px in.
                    float measureStart = item.bounds.left + (itemWd - item.textWidth) / 2;
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    // Centers the font box height (bottom minus top), then subtracts the negative
                    // top to turn the box's top edge into a baseline.
                    float measureY = item.bounds.top + (itemHe - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
                    canvas.drawText(item.text, measureStart, measureY, paint);
                } else {
                    float measureStart = item.bounds.left + (itemWd - item.textWidth) / 2;
                    // The whole block of lines, whose height fitItemText stored, is centered, and
                    // each line moves down one font height.
                    float measureY = item.bounds.top + (itemHe - item.textHeight) / 2;
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    String[] temp = item.text.split("\n");
                    for (int tempi = 0; tempi < temp.length; tempi++) {
                        float drawY = measureY - fontMetrics.top;
                        canvas.drawText(temp[tempi], measureStart, drawY, paint);
                        measureY += (fontMetrics.bottom - fontMetrics.top);
                    }
                }
                paint.reset();
                paint.setStrokeWidth(1);
                paint.setColor(sepLineColor);
                // Lines are skipped on the outer left, right and top edges of the view.
                if (item.bounds.left != 0) {
                    canvas.drawLine(item.bounds.left, item.bounds.top, item.bounds.left, item.bounds.bottom, paint);
                }
                if (item.bounds.right != viewWidth) {
                    canvas.drawLine(item.bounds.right, item.bounds.top, item.bounds.right, item.bounds.bottom, paint);
                }
                if (item.bounds.top != 0) {
                    canvas.drawLine(item.bounds.left, item.bounds.top, item.bounds.right, item.bounds.top, paint);
                }
                // The bottom line is skipped only for the last row when it reaches the view's
                // bottom, that is when contentHeight is at least viewHeight.
                if (item.bounds.bottom != contentHeight || item.bounds.bottom < viewHeight) {
                    canvas.drawLine(item.bounds.left, item.bounds.bottom, item.bounds.right, item.bounds.bottom, paint);
                }
            }
        }
    }

    private void calculateLayout() {
        debugLog("calculateParams");

        if (items != null && !items.isEmpty()) {
            // 系统计算每一行的Layout组合
            // 每一行4列
            int widthPerItem = viewWidth / 4;
            float rowScale = 0.267f;
            int heightPerItem = (int) (viewHeight * rowScale);
            float textScale = 0.3f;
            int recordTextSize = (int) (heightPerItem * textScale);
            paint.setTextSize(recordTextSize);
            for (SymbolItem item : items) {
                // Type 2 means multi-line, type 1 means a single line wider than one column at the
                // base size, type 0 fits one column.
                if (item.text != null && item.text.contains("\n")) {
                    item.layoutType = 2;
                } else {
                    float measureStart = paint.measureText(item.text);
                    if (measureStart > widthPerItem) {
                        item.layoutType = 1;
                    } else {
                        item.layoutType = 0;
                    }
                }
            }

            int listSize = items.size();
            int nextLayout = 0;
            int top = 0;
            int i = 0;
            // Greedy packing from the front: each pass fills one row (two rows for type 2),
            // advances i past the items it placed, and adds the row height to top.
            while (i < listSize) {
                if (i + 1 < listSize) {
                    int firstLayout = items.get(i).layoutType;
                    int secondLayout = items.get(i + 1).layoutType;
                    // A pair takes the larger of its two types, so a narrow item beside a wide or
                    // multi-line one is widened or made tall to match.
                    int tempLayout = firstLayout > secondLayout ? firstLayout : secondLayout;
                    if (tempLayout == 0) {
                        if (i + 2 < listSize) {
                            nextLayout = items.get(i + 2).layoutType;
                            // A multi-line third item must start its own pair, so the two narrow
                            // items are spread as halves across this row.
                            if (nextLayout == 2) {
                                // Layout 1: {1, 1}
                                items.get(i).layoutType = 1;
                                items.get(i).bounds = new Rect(0, top, widthPerItem * 2 + 0, top + heightPerItem);

                                items.get(i + 1).layoutType = 1;
                                // The last cell of a full row runs to viewWidth, absorbing the
                                // remainder of the division by four; 1083 px gives a 273 px final
                                // cell.
                                items.get(i + 1).bounds = new Rect(widthPerItem * 2 + 0, top, viewWidth, top + heightPerItem);
                                i = i + 2;
                                top += heightPerItem;
                            } else if (nextLayout == 1) {
                                // Layout 4： {0, 0, 1}
                                int measureWidth = 0;
                                // Two quarter cells then a half cell for the wide third item.
                                items.get(i).layoutType = 0;
                                items.get(i).bounds = new Rect(0, top, measureWidth + widthPerItem, top + heightPerItem);
                                measureWidth += widthPerItem;

                                items.get(i + 1).layoutType = 0;
                                items.get(i + 1).bounds = new Rect(measureWidth, top, measureWidth + widthPerItem, top + heightPerItem);
                                measureWidth += widthPerItem;
                                items.get(i + 2).layoutType = 1;
                                items.get(i + 2).bounds = new Rect(measureWidth, top, viewWidth, top + heightPerItem);
                                i = i + 3;
                                top += heightPerItem;
                            } else if (nextLayout == 0) {
                                // A fourth narrow item completes a four-cell row; otherwise the
                                // third item is widened to the second half of the row.
                                if (i + 3 < listSize) {
                                    nextLayout = items.get(i + 3).layoutType;
                                    if (nextLayout == 0) {
                                        // Layout 5 {0, 0, 0, 0}
                                        int measureWidth = 0;
                                        items.get(i).layoutType = 0;
                                        items.get(i).bounds = new Rect(0, top, measureWidth + widthPerItem, top + heightPerItem);
                                        measureWidth += widthPerItem;
                                        items.get(i + 1).layoutType = 0;
                                        items.get(i + 1).bounds = new Rect(measureWidth, top, measureWidth + widthPerItem, top + heightPerItem);
                                        measureWidth += widthPerItem;
                                        items.get(i + 2).layoutType = 0;
                                        items.get(i + 2).bounds = new Rect(measureWidth, top, measureWidth + widthPerItem, top + heightPerItem);
                                        measureWidth += widthPerItem;
                                        items.get(i + 3).layoutType = 0;
                                        items.get(i + 3).bounds = new Rect(measureWidth, top, viewWidth, top + heightPerItem);
                                        i = i + 4;
                                        top += heightPerItem;
                                    } else {
                                        // Layout 4： {0, 0, 1}
                                        int measureWidth = 0;
                                        items.get(i).layoutType = 0;
                                        items.get(i).bounds = new Rect(0, top, measureWidth + widthPerItem, top + heightPerItem);
                                        measureWidth += widthPerItem;

                                        items.get(i + 1).layoutType = 0;
                                        items.get(i + 1).bounds = new Rect(measureWidth, top, measureWidth + widthPerItem, top + heightPerItem);
                                        measureWidth += widthPerItem;
                                        items.get(i + 2).layoutType = 1;
                                        items.get(i + 2).bounds = new Rect(measureWidth, top, viewWidth, top + heightPerItem);
                                        i = i + 3;
                                        top += heightPerItem;

                                    }
                                } else {
                                    // Layout3 {0, 0, 0}
                                    int measureWidth = 0;
                                    // Only three narrow items remain, so the fourth column stays
                                    // empty.
                                    items.get(i).layoutType = 0;
                                    items.get(i).bounds = new Rect(0, top, measureWidth + widthPerItem, top + heightPerItem);
                                    measureWidth += widthPerItem;
                                    items.get(i + 1).layoutType = 0;
                                    items.get(i + 1).bounds = new Rect(measureWidth, top, measureWidth + widthPerItem, top + heightPerItem);
                                    measureWidth += widthPerItem;
                                    items.get(i + 2).layoutType = 0;
                                    items.get(i + 2).bounds = new Rect(measureWidth, top, measureWidth + widthPerItem, top + heightPerItem);
                                    i = i + 3;
                                    top += heightPerItem;

                                }
                            }

                        } else {
                            // {0, 0}
                            int measureWidth = 0;
                            // Exactly two items remain and both are narrow, so they take the first
                            // two columns.
                            items.get(i).layoutType = 0;
                            items.get(i).bounds = new Rect(0, top, measureWidth + widthPerItem, top + heightPerItem);
                            measureWidth += widthPerItem;
                            items.get(i + 1).layoutType = 0;
                            items.get(i + 1).bounds = new Rect(measureWidth, top, measureWidth + widthPerItem, top + heightPerItem);
                            i = i + 2;
                            top += heightPerItem;

                        }
                    } else if (tempLayout == 1) {
                        // Layout 2: {1, 1}
                        items.get(i).layoutType = 1;
                        items.get(i).bounds = new Rect(0, top, widthPerItem * 2 + 0, top + heightPerItem);
                        items.get(i + 1).layoutType = 1;
                        items.get(i + 1).bounds = new Rect(widthPerItem * 2 + 0, top, viewWidth, top + heightPerItem);
                        i = i + 2;
                        top += heightPerItem;
                    } else if (tempLayout == 2) {
                        // Layout 6 : 两个都占两行
                        items.get(i).layoutType = 2;
                        // Multi-line pairs take half the width each and two row heights.
                        items.get(i).bounds = new Rect(0, top, widthPerItem * 2 + 0, heightPerItem * 2 + top);
                        items.get(i + 1).layoutType = 2;
                        items.get(i + 1).bounds = new Rect(widthPerItem * 2 + 0, top, viewWidth, heightPerItem * 2 + top);
                        i = i + 2;
                        top += heightPerItem * 2;
                    }
                } else {
                    // The last one: {0};{1};{2};
                    if (items.get(i).layoutType == 0) {
                        // {0}
                        items.get(i).layoutType = 0;
                        // A lone final item takes one column, or half the width for types 1 and 2,
                        // and type 2 is two rows tall.
                        items.get(i).bounds = new Rect(0, top, widthPerItem + 0, top + heightPerItem);
                        top += heightPerItem;
                        i = i + 1;
                    } else if (items.get(i).layoutType == 1) {
                        // {1}
                        items.get(i).layoutType = 1;
                        items.get(i).bounds = new Rect(0, top, widthPerItem * 2 + 0, top + heightPerItem);
                        top += heightPerItem;
                        i = i + 1;
                    } else if (items.get(i).layoutType == 2) {
                        // {2}
                        items.get(i).layoutType = 2;
                        items.get(i).bounds = new Rect(0, top, widthPerItem * 2 + 0, heightPerItem * 2 + top);
                        i = i + 1;
                        top += heightPerItem * 2;
                    }
                }
            }
            // Row heights summed: e.g. one normal row plus one double row at 160 px gives 480.
            contentHeight = top;
            for (SymbolItem item : items) {
                // Text is fitted only after bounds exist, since the fitted size depends on each
                // cell's width and height.
                fitItemText(item, recordTextSize, paint, item.bounds);
            }
        }
    }

    /**
     * 缩放Item字符
     */
    private void fitItemText(SymbolItem item, int textSize, Paint paint, Rect bounds) {
        // 只要确保单行与bounds的边距接近
        int ww = bounds.right - bounds.left;
        int wh = bounds.bottom - bounds.top;
        // Every item starts from the shared base size; the paint size is left changed for the next
        // item's call.
        paint.setTextSize(textSize);
        int resizeTextSize = textSize;
        if (item.text.contains("\n")) {
            // 多行缩放
            float measureStart = 0;
            String[] temps = item.text.split("\n");
            int maxIndex = 0;
            // Finds the widest line at the base size; only that line is re-measured while
            // shrinking.
            for (int i = 0; i < temps.length; i++) {
                float temp = paint.measureText(temps[i]);
                if (measureStart < temp) {
                    measureStart = temp;
                    maxIndex = i;
                }
            }
            float measureY = 0;
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            measureY = (fontMetrics.bottom - fontMetrics.top) * temps.length;
            // Drops the size by one until the widest line fits the width minus both paddings and
            // the stacked line heights fit the cell height.
            while (measureStart > (ww - itemPadding * 2) || measureY > wh) {
                paint.setTextSize(--resizeTextSize);
                measureStart = paint.measureText(temps[maxIndex]);
                fontMetrics = paint.getFontMetrics();
                measureY = (fontMetrics.bottom - fontMetrics.top) * temps.length;

            }
            item.textSize = resizeTextSize;
            item.textWidth = measureStart;
            item.textHeight = measureY;

        } else {

            float ftMeasure = paint.measureText(item.text);
            // A single line is fitted by width only; its font height is stored for vertical
            // centering in drawItems.
            if (ftMeasure > (ww - itemPadding * 2)) {
                // 长度上边界调整至边距接近
                resizeTextSize = (int) ((ww / ftMeasure) * textSize) + 1;
                paint.setTextSize(resizeTextSize);
                ftMeasure = paint.measureText(item.text);
            }
            while (ftMeasure > (ww - itemPadding * 2)) {
                paint.setTextSize(--resizeTextSize);
                ftMeasure = paint.measureText(item.text);
            }
            item.textSize = resizeTextSize;
            item.textWidth = ftMeasure;
            Paint.FontMetrics fml = paint.getFontMetrics();
            item.textHeight = fml.bottom - fml.top;
        }
    }

    /**
     * 根据X,Y计算出所在位置
     */
    private int findItemIndex(int px, int py) {
        // Linear scan returning the first cell that contains the point; Rect.contains includes the
        // left and top edges but not the right and bottom, so a point on a shared edge belongs to
        // only one cell.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).bounds.contains(px, py)) {
                return i;
            }
        }
        return -1;
    }

    private void debugLog(String msg) {
    }
}
