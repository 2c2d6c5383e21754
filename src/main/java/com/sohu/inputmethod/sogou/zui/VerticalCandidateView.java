/*
 * Lays out, draws and hit-tests input method candidates in a grid of rowCount rows, where each
 * candidate spans one or more columns, and works in two modes chosen by hasTextMeasure. In
 * scrollable mode, onMeasure stores each candidate's top-left corner in xStarts/yStarts and its
 * cell in candidateRects, using layoutColumns, layoutGrid or layoutFlowRows. drawScrollable then
 * draws only the cells inside the visible rectangle set by setScrollDrawRect, and calls
 * scrollForward or scrollBackward to move the loaded window. In paged mode, computePages appends
 * page start indices to candidateData.pageStarts, and drawToBitmap renders the current page into
 * the logger's bitmap, which onDraw copies to the canvas. Touches are mapped to candidates through
 * candidateRects and reported to the listener, while a popup previews the touched item. The scroll
 * view size, rows and columns must be set before measuring, because every cell size derives from
 * them.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.List;
import java.util.Observable;
import java.util.Vector;

import unnamed.AppConfig;
import unnamed.ArrowUpdater;
import unnamed.CandidatePopup;
import unnamed.DimenUtil;
import unnamed.DrawableState;
import unnamed.DrawableUtil;
import unnamed.FontStyle;
import unnamed.ThemeConfig;
import unnamed.ThemeKeys;
import unnamed.ThemeManager;
import unnamed.ThemeSet;

/**
 * 垂直方向版本的候选词视图.
 */
public class VerticalCandidateView extends CandidateView {
    /**
     * Static, so all instances share one symbol table; setSymbols replaces both lists and
     * getSymbolValue reads them as parallel lists matched by index.
     */
    private static List<CharSequence> symbolKeys = null;

    private static List<CharSequence> symbolValues = null;

    // 按下时的坐标
    private int downX;

    /**
     * downX and downY are saved on ACTION_DOWN so that onCandidateDataChanged can find the
     * long-pressed candidate at the original press point, not at where the finger is later.
     */
    private int downY;

    /**
     * Optional arrow widget; every call site null-checks it and calls updateArrows after layout
     * changes, page changes or scroll edges are reached.
     */
    private ArrowUpdater arrowUpdater;
    /**
     * Read from ThemeConfig.getSecondaryStyle in setTheme along with the other theme styles.
     */
    private FontStyle secondaryStyle;
    /** The size emoji pictures are drawn at, as in the cloud candidate. */
    private int emojiSize = CandidateCloudView.DEFAULT_PADDING;

    // 符号被点击
    private boolean symbolPressed = false;

    // 用户符号被点击
    private boolean userSymbolPressed = false;

    // 箭头是否需要更新
    private boolean arrowDirty = false;

    // 这两个参数决定候选词将以何样的方式排版
    private int fixedColumns = 0;

    /**
     * Number of equal columns the row width is divided into; itemWidth derives from it in
     * onMeasure, and calcSpan and calcSpanByWidth cap a candidate's span at this value.
     * setRowColumns replaces it with fixedColumns in scrollable mode.
     */
    private int maxColumns = 8;

    /**
     * Width of one column cell: content width minus the gaps between columns, divided by
     * maxColumns. For example, 720 px wide with 8 columns and no gap gives 90 px per cell.
     */
    private float itemWidth;

    /**
     * Height of one row: content height minus the gaps between rows (endIndex), divided by
     * rowCount.
     */
    private float itemHeight;

    /**
     * First candidate index drawn in scrollable mode; findCandidateAt only tests candidates from
     * scrollStart to scrollEnd, so touches outside this range miss.
     */
    public int scrollStart;

    /**
     * Last candidate index drawn; drawRows sets it to the last index placed, and drawScrollable
     * clamps it to the loaded count.
     */
    public int scrollEnd;

    // 是否显示符号界面
    private boolean showUserSymbols = false;

    // 符号文字大小
    private float symbolTextSize = -1;

    /**
     * Pixel size of normal text from the theme; paint switches to symbolTextSize only while
     * showUserSymbols is on and a symbol style supplied a size (symbolTextSize not -1).
     */
    private float normalTextSize = 0;

    private final int pageLimit = 9;

    // 滚动位移
    private float scrollOffset = 0;

    // ScrollView的宽度
    private int scrollViewWidth = 0;

    // ScrollView的高度
    private int scrollViewHeight = 0;

    // 当前的测量宽度
    private int lastMeasuredWidth = 0;

    // 当前的测量高度
    private int lastMeasuredHeight = 0;

    // CandidateView所在的布局大小
    private Rect scrollRect = new Rect();

    // 用于对比的测量矩形
    private Rect lastScrollRect = new Rect();

    /**
     * Set together with gridEntered by setEnterGridView; recordGridEnter clears only this one
     * after counting once.
     */
    private boolean enterGridView = false;

    private boolean gridEntered = false;

    /**
     * When set, drawScrollable calls updateArrows on its next pass regardless of scroll position,
     * then clears the flag.
     */
    private boolean forceArrowUpdate = false;

    /**
     * Index of the last candidate in the first rowCount rows of the scrollable layout, computed by
     * updateSplitIndex; 0 when that can't be determined.
     */
    public int splitIndex = 0;

    /**
     * Guard that stops scrollForward and scrollBackward from starting another load while one is in
     * progress; cleared at the end of every onMeasure and by setLockDisable.
     */
    public boolean scrolling = false;

    //缓存候选词CharSequences
    private Vector<CharSequence> textCache = null;

    /**
     * Kept for processText, which looks up a replacement string resource.
     */
    private Context context;

    // 每个候选词的起始坐标
    private Vector<Float> xStarts;

    /**
     * Entry i of xStarts and yStarts is where candidate i begins, and entry i+1 is where the next
     * one begins. Cell widths are therefore derived from consecutive entries, and the lists hold
     * one more entry than there are laid-out candidates.
     */
    private Vector<Float> yStarts;

    /**
     * Rows per page or per visible area; it starts at 1, and computePages forces it back to 1 if
     * it was set to zero or less.
     */
    private int rowCount;

    /**
     * 构造函数.
     * 
     * @param context
     * @param attrs
     */
    public VerticalCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources res = context.getResources();
        // Index 0 of the CandidateView styleable supplies columnCount (default 4), which later
        // selects the layout: 3 paginates by columns, 4 by rows, and any other value draws
        // nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CandidateView, 0, 0);
        columnCount = a.getInteger(0, 4);
        label = a.getString(3);
        a.recycle();
        // rowIndex holds the normal text color applied to paint, and columnIndex the color applied
        // to footnoteBackgroundPaint, which draws highlighted candidates.
        rowIndex = res.getColor(R.color.candidate_color);
        columnIndex = res.getColor(R.color.candidate_highlight_color);
        paint = new Paint();
        paint.setAntiAlias(true);
        footnoteBackgroundPaint = new Paint();
        footnoteBackgroundPaint.setAntiAlias(true);
        // Cached metrics must be refreshed whenever paint's text size changes; setTheme and
        // setmShowUserSymbols do this, and baselines are computed from them.
        fontMetrics = paint.getFontMetricsInt();
        footnoteTextPaint = new Paint();
        footnoteTextPaint.setAntiAlias(true);
        footnoteTextPaint.setColor(res.getColor(R.color.footnote_color));
        setFootnoteShown(false);
        candidateRects = new Vector<RectF>();
        xStarts = new Vector<Float>();
        yStarts = new Vector<Float>();
        textCache = new Vector<CharSequence>();
        // Padding and minimum width scale with the density scale; onSizeChanged later replaces
        // minCandidateWidth with the paint's text size.
        horizontalPadding = Environment.getDensityScale() * 0.01875f;
        minCandidateWidth = Environment.getDensityScale() * 0.075f;
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        // One row and a page step of 1, so computeItemOffset advances one page at a time until
        // setRowColumns changes the rows.
        rowCount = 1;
        pageStep = 1;
        // The popup is the touch preview used by updatePreview and dismissed after ACTION_UP.
        popup = new CandidatePopup(context, this, 0);
        drawContactSign = false;
        // Empty until setScrollDrawRect reports the visible part of the scroll view.
        scrollRect.set(0, 0, 0, 0);
    }

    /**
     * 是否显示默认的候选词.
     * @return true表示当前为默认候选词
     */
    public boolean isDefaultCandidate() {
        // Candidate set 0 is the only one for which processText replaces leading-dash text.
        return (candidateId == 0);
    }

    /**
     * Returns null for null or empty text, so callers skip drawing text for that cell. In
     * candidate set 0 outside the user symbol view, any text starting with '-' is replaced by a
     * fixed string resource; for example, "-abc" is shown as that resource text.
     */
    public CharSequence processText(CharSequence r) {
        if ((r != null) && (r.length() > 0)) {
            if ((candidateId == 0) && !showUserSymbols
                    && (r.charAt(0) == '-')) {
                r = context.getString(R.string.chinese_english_fix_word);
            }
        } else {
            r = null;
        }

        return r;
    }

    /**
     * 设置符号对.
     * 
     * @param keys
     *            符号
     * @param values
     *            符号值
     */
    public void setSymbols(List<CharSequence> keys, List<CharSequence> values) {
        // The lists are stored in static fields, so every instance sees the new pair.
        symbolKeys = keys;
        symbolValues = values;
    }

    /**
     * 获取符号值.
     * 
     * @param index
     *            当前候选词序号
     * @param key
     *            当前候选词的键值
     * @return 键对应的符号值
     */
    public CharSequence getSymbolValue(int index, CharSequence key) {
        // Returns null unless both lists exist, index is inside the shorter list, and the key
        // stored at index equals key.
        CharSequence value = null;
        if ((symbolValues == null) || (symbolKeys == null)) {
            return null;
        }
        // Using the shorter length keeps lists of unequal size from indexing past the end; with
        // three keys and two values, index 2 yields null.
        int size = Math.min(symbolKeys.size(), symbolValues.size());
        if ((index >= 0) && (index < size) && symbolKeys.get(index).equals(key)) {
            value = symbolValues.get(index);
        }
        return value;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only applies in paged mode, on a real change to a positive size. It resizes the logger's
        // bitmap, recomputes the content area from the stored scroll view size rather than w and
        // h, and rebuilds the pages around the current page.
        if (!hasTextMeasure && (oldw != w || oldh != h) && (w > 0) && (h > 0)) {
            if (logger != null) {
                logger.resize(w, h);
                pageIndex = scrollViewWidth - getPaddingLeft() - getPaddingRight();
                pageSize = scrollViewHeight - getPaddingTop() - getPaddingBottom();
                minCandidateWidth = paint.getTextSize();
                if ((candidateData != null && !candidateData.isEmpty())) {
                    // computePages returns early when asked for lastIndex, so it is reset here to
                    // force the pages to be rebuilt.
                    this.lastIndex = -1; // force update
                    candidateData.resetPages();
                    computePages(focusIndex);
                    // update the left arrow status and
                    // draw it
                    arrowDirty = true;
                    onLayoutChanged();
                    if (arrowUpdater != null) {
                        arrowUpdater.updateArrows();
                    }
                }
            }
        }
    }

    /**
     * 更新分割线.
     */
    private void updateSplitIndex() {
        // Leaves splitIndex at 0 when there is no data, no fixed column count, no rows, or no more
        // than one stored start.
        if ((candidateData == null) || (fixedColumns <= 0) || (rowCount <= 0)
                || (yStarts.size() <= 1)) {
            splitIndex = 0;
            return;
        }
        // Each change in y between consecutive starts means a new row, so after rowCount changes
        // the walk stops. For example, rowCount 2 and yStarts [0,0,0,50,50,100] stop at i 5,
        // giving splitIndex 4, the last candidate of row two.
        int line = rowCount;
        int i = 1;
        while (i < yStarts.size()) {
            int yLastFront = yStarts.get(i - 1).intValue();
            int yLast = yStarts.get(i).intValue();
            if (yLastFront == yLast) {
                i++;
            } else {
                line--;
                if (line > 0) {
                    i++;
                } else {
                    break;
                }
            }
        }
        splitIndex = i - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Sizes come straight from the measure specs, whatever their mode.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // pageIndex and pageSize hold the content width and height inside the padding, and every
        // cell size below is derived from them.
        if (measuredWidth != 0 && pageIndex != measuredWidth) {
            pageIndex = measuredWidth - getPaddingLeft() - getPaddingRight();
        }
        if (measuredHeight != 0 && pageSize != measuredHeight) {
            pageSize = measuredHeight - getPaddingTop() - getPaddingBottom();
        }
        // Cell sizes are refreshed before layout. For example, content 300 high with 3 rows and a
        // 6 px row gap gives (300 - 12) / 3 = 96 px per row.
        itemWidth = (float) (pageIndex - (maxColumns - 1) * startIndex) / maxColumns;
        itemHeight = (float) (pageSize - (rowCount - 1) * endIndex) / rowCount;

        int newMeasuredHeight = measuredHeight;
        // Candidate positions are computed only in scrollable mode with the dirty flag set; the
        // other branches just pick a height.
        if (candidateData != null && dirty && hasTextMeasure) {
            int totalSize = candidateData.getCount();
            int maxPageSize = candidateData.maxPageSize;
            int startOffset = candidateData.getStartOffset();
            // Keep the parent's size and skip layout in two cases: there are no candidates, or
            // the loaded window has moved (startOffset > 0) and the stored starts trail the
            // count by more than two pages. Before the first layout, entry 0 is the padding corner.
            if (totalSize > 0 && xStarts.size() == 0) {
                xStarts.add((float) getPaddingLeft());
                yStarts.add((float) getPaddingTop());
            }
            if (totalSize == 0
                    || (startOffset > 0 && xStarts.size() < totalSize - maxPageSize * 2)) {
                setMeasuredDimension(measuredWidth, measuredHeight);
                lastMeasuredWidth = measuredWidth;
                lastMeasuredHeight = measuredHeight;
                scrolling = false;
                return;
            }
            // More stored starts than candidates means every loaded candidate already has a
            // position, so the previous measured size is kept and only splitIndex is refreshed.
            if (yStarts.size() > totalSize) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
                updateSplitIndex();
                scrolling = false;
                return;
            }
            float lastX = getPaddingLeft();
            float lastY = getPaddingTop();
            int rowN = this.rowCount;
            int colN = maxColumns;
            int add;
            // When the loaded window has moved forward and at least a page is loaded, layout
            // restarts maxPageSize candidates before the end, reusing the stored start at that
            // index. For example, 60 loaded with maxPageSize 20 restarts at 40; otherwise it
            // starts at 0.
            if (totalSize >= maxPageSize && startOffset > 0) {
                add = totalSize - maxPageSize;
            } else {
                add = 0;
            }

            if (xStarts.size() > add) {
                lastX = xStarts.get(add).floatValue();
            }
            if (yStarts.size() > add) {
                lastY = yStarts.get(add).floatValue();
            }

            // lastLen is the span, in whole cells, of the candidate just before add. On the same
            // row it is the distance to the next start; after a wrap it is the distance to the
            // right edge, divided by the truncated itemWidth. Starts at 0 and 90 on one row with
            // itemWidth 90 give 1.
            int lastLen;
            if (add > 0) {
                float lastYFront = yStarts.get(add - 1).floatValue();
                float lastXFront = xStarts.get(add - 1).floatValue();
                lastLen = (int) ((lastY == lastYFront ? lastX - lastXFront
                        : pageIndex - lastXFront - startIndex) / (int) itemWidth);
            } else {
                lastLen = 0;
            }
            // If the previous candidate took exactly one cell and the pinyin IME is active, every
            // remaining position is one cell wide. Otherwise an even column count above 2 uses the
            // snapped grid, and any other count uses flow rows.
            if (lastLen == 1
                    && IMEInterface.isPinyinIME(SogouIME.instance.getImeType())) {
                // lastX divided by itemWidth gives the column where layout resumes, so
                // layoutColumns knows how many cells are left in that row.
                layoutColumns(add, totalSize, colN, (int) (lastX / itemWidth), lastX, lastY,
                        itemWidth);
            } else if (colN > 2 && colN % 2 == 0) {
                layoutGrid(colN, add, lastX, lastY);
            } else {
                layoutFlowRows(colN, add, lastX, lastY);
            }

            // The returned count can exceed totalSize when positions were laid out ahead for
            // candidates that are not loaded yet.
            int count = adjustCandidateCount(totalSize);
            // Height ends at the start after the last counted candidate. If that start is still on
            // the last candidate's row, the row is open and one row plus gap is added; for
            // example, y 204 on both with height 96 and gap 6 gives 306.
            float extendedHeight = yStarts.get(count).floatValue();
            if (((int) extendedHeight) == ((int) yStarts.get(count - 1).floatValue())) {
                extendedHeight = itemHeight + extendedHeight + endIndex;
            }
            // Never smaller than the height offered by the parent, so a short list still fills the
            // scroll view.
            if (extendedHeight < measuredHeight) {
                extendedHeight = measuredHeight;
            }
            // In measure-once mode the height assumes one candidate per row for the largest count
            // seen so far, so it never shrinks. For example, offset 5 with rows of 96 and gaps of
            // 6 gives 480 + 24 plus padding.
            if (measureViewOnce) {
                offset = (offset > totalSize) ? offset : totalSize;
                setMeasuredDimension(measuredWidth,
                        (int) ((itemHeight * offset) + ((offset - 1) * endIndex))
                        + getPaddingTop() + getPaddingBottom());
            } else {
                setMeasuredDimension(measuredWidth, (int) extendedHeight);
            }
            // The recorded height is the laid-out height even when measure-once mode set a
            // different measured height.
            newMeasuredHeight = (int) extendedHeight;
        } else if (measureViewOnce && hasTextMeasure && candidateData != null) {
            int totalSize = candidateData.getCount();
            offset = (offset > totalSize) ? offset : totalSize;
            setMeasuredDimension(measuredWidth,
                    (int) (itemHeight * offset + endIndex * (offset - 1))
                    + getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
        // Recorded for getLastMeasuredHeight, which drawScrollable and hasPreviousPage compare
        // with the visible bottom.
        lastMeasuredWidth = measuredWidth;
        lastMeasuredHeight = newMeasuredHeight;
        // Clearing the guard here lets the next scrollForward run once the layout it requested has
        // happened.
        scrolling = false;
    }

    /**
     * 测试计算底栏候选词的数值.
     * @param totalSize 候选词总数
     * @return 布局后的候选词数
     */
    private int adjustCandidateCount(int totalSize) {
        // Before all candidates are loaded, positions are laid out ahead for the number the engine
        // expects, capped at IMEInterface.MAX_CANDS, so the measured height already covers
        // them. This happens only when the last laid-out candidate took one cell. In that case the
        // expected number is returned; otherwise totalSize comes back unchanged.
        if (measureEarlier && candidateData != null && !candidateData.isAllLoaded()
                && !measureViewOnce) {
            // The expected total comes from the engine but never exceeds IMEInterface.MAX_CANDS.
            int n = IMEInterface.getInstance(getContext()).getCandidateProbableNumNative();
            if (n > IMEInterface.MAX_CANDS) {
                n = IMEInterface.MAX_CANDS;
            }
            // Runs only while fewer candidates are loaded than expected and the stored starts do
            // not already reach that many.
            if (totalSize < n && yStarts.size() <= n) {
                float finalX = getPaddingLeft();
                float finalY = getPaddingTop();
                int rowN = this.rowCount;
                int colN = maxColumns;

                if (xStarts.size() > totalSize) {
                    finalX = xStarts.get(totalSize).floatValue();
                }
                if (yStarts.size() > totalSize) {
                    finalY = yStarts.get(totalSize).floatValue();
                }

                // Same span derivation as in onMeasure, applied to the last loaded candidate.
                int lastLen;
                if (totalSize > 0) {
                    float lastYFront = yStarts.get(totalSize - 1).floatValue();
                    float lastXFront = xStarts.get(totalSize - 1).floatValue();
                    lastLen = (int) ((finalY == lastYFront ? finalX - lastXFront
                            : pageIndex - lastXFront - startIndex) / (int) itemWidth);
                } else {
                    lastLen = 0;
                }
                if (lastLen == 1) {
                    // Fills positions from totalSize up to n as single cells, so the height
                    // measured afterwards already has room for candidates still to come.
                    layoutColumns(totalSize, n, colN, (int) (finalX / itemWidth), finalX, finalY,
                            itemWidth);
                    totalSize = n;
                }
            }
        }
        return totalSize;
    }

    /**
     * 进行两列窄屏幕的自动布局.
     * @param add 候选词序号
     * @param totalSize 候选词总数
     * @param colN 列数
     * @param finalLen 长度
     * @param finalX X轴坐标值
     * @param finalY Y轴坐标值
     * @param width 单元宽度
     */
    private void layoutColumns(int add, int totalSize, int colN, int finalLen, float finalX,
            float finalY, float width) {
        // Gives every index in [add, totalSize) a one-cell rect and writes the following start.
        // Existing entries are overwritten and new ones appended, so entries must be filled in
        // index order with no gap.
        for (; add < totalSize; add++) {
            // finalLen counts the cells used in the row; while more than one is free, the next
            // start moves right by one cell plus gap. With 8 columns from finalLen 0, seven
            // candidates advance and the eighth takes the last cell and wraps.
            if (1 < (colN - finalLen)) {
                finalLen++;
                if (candidateRects.size() > add) {
                    candidateRects.elementAt(add).set(finalX, finalY,
                            finalX + width, itemHeight + finalY);
                } else {
                    candidateRects.add(new RectF());
                    candidateRects.elementAt(add).set(finalX, finalY,
                            finalX + width, itemHeight + finalY);
                }
                // set next start to finalX
                finalX = startIndex + width + finalX;
                if (xStarts.size() > add + 1) {
                    xStarts.setElementAt(finalX, add + 1);
                } else {
                    xStarts.add(finalX);
                }
                if (yStarts.size() > add + 1) {
                    yStarts.setElementAt(finalY, add + 1);
                } else {
                    yStarts.add(finalY);
                }
            } else {
                // The last cell of the row: the next start wraps to the left padding one row
                // lower, and the column count resets.
                if (candidateRects.size() > add) {
                    candidateRects.elementAt(add).set(finalX, finalY,
                            finalX + width, itemHeight + finalY);
                } else {
                    candidateRects.add(new RectF());
                    candidateRects.elementAt(add).set(finalX, finalY,
                            finalX + width, itemHeight + finalY);
                }
                // Set next line
                finalX = getPaddingLeft();
                finalY = itemHeight + endIndex + finalY;
                if (xStarts.size() > add + 1) {
                    xStarts.setElementAt(finalX, add + 1);
                } else {
                    xStarts.add(finalX);
                }
                if (yStarts.size() > add + 1) {
                    yStarts.setElementAt(finalY, add + 1);
                } else {
                    yStarts.add(finalY);
                }
                finalLen = 0;
            }
        }
    }

    /**
     * 按行流式布局候选词.
     * @param colN 列数
     * @param add 起始候选词序号
     * @param finalX X坐标
     * @param finalY Y坐标
     */
    public void layoutFlowRows(int colN, int add, float finalX, float finalY) {
        // nextLen is -1 when the current candidate's span is not yet known, or a positive span
        // already measured by the previous iteration's look-ahead. leftColN counts the columns
        // used in the current row.
        int nextLen = -1;
        int widthSpan = 0;
        int leftColN = 0;
        int totalSize = candidateData.getCount();
        for (; add < totalSize; add++) {
            CharSequence text = candidateData.getCandidate(add);
            // A null candidate gets no rect or start in this pass, and the look-ahead state is
            // kept.
            if (text == null) {
                continue;
            }
            if (nextLen == -1) {
                widthSpan = calcSpan(text, itemWidth, add);
            } else if (nextLen > 0) {
                widthSpan = nextLen;
            }
            float leftOffset = itemWidth * widthSpan;
            // Looks one candidate ahead whenever the current one leaves room in the row and is not
            // the last, to decide whether the row ends here.
            if (widthSpan < colN - leftColN && add < totalSize - 1) {
                CharSequence nextText = candidateData.getCandidate(add + 1);
                // If the next candidate is null, the current one is skipped for this pass and the
                // next span is measured afresh.
                if (nextText == null) {
                    nextLen = -1;
                    continue;
                }
                nextLen = calcSpan(nextText, itemWidth, add + 1);
                // Calculate next word col.
                if (leftColN + widthSpan + nextLen > colN) {
                    float restWidth = pageIndex - startIndex - finalX;
                    if (candidateRects.size() > add) {
                        candidateRects.elementAt(add).set(finalX, finalY,
                                restWidth + finalX, itemHeight + finalY);
                    } else {
                        candidateRects.add(new RectF());
                        candidateRects.elementAt(add).set(finalX, finalY,
                                restWidth + finalX, itemHeight + finalY);
                    }
                    // Set next line
                    finalX = getPaddingLeft();
                    finalY += itemHeight + endIndex;
                    leftColN = 0;
                    if (xStarts.size() > add + 1) {
                        xStarts.setElementAt(finalX, add + 1);
                    } else {
                        xStarts.add(finalX);
                    }
                    if (yStarts.size() > add + 1) {
                        yStarts.setElementAt(finalY, add + 1);
                    } else {
                        yStarts.add(finalY);
                    }
                } else {
                    // Both fit, so the current candidate keeps its span width and the next start
                    // moves right by that width plus the gap.
                    leftColN += widthSpan;
                    if (candidateRects.size() > add) {
                        candidateRects.elementAt(add).set(finalX, finalY,
                                finalX + leftOffset, itemHeight + finalY);
                    } else {
                        candidateRects.add(new RectF());
                        candidateRects.elementAt(add).set(finalX, finalY,
                                finalX + leftOffset, itemHeight + finalY);
                    }
                    finalX = startIndex + leftOffset + finalX;
                    if (xStarts.size() > add + 1) {
                        xStarts.setElementAt(finalX, add + 1);
                    } else {
                        xStarts.add(finalX);
                    }
                    if (yStarts.size() > add + 1) {
                        yStarts.setElementAt(finalY, add + 1);
                    } else {
                        yStarts.add(finalY);
                    }
                }
            } else if (add == totalSize - 1) {
                // This end candidate's
                if (widthSpan < (colN - leftColN)) {
                    leftColN += widthSpan;
                    if (candidateRects.size() > add) {
                        candidateRects.elementAt(add).set(finalX, finalY,
                                finalX + leftOffset, itemHeight + finalY);
                    } else {
                        candidateRects.add(new RectF());
                        candidateRects.elementAt(add).set(finalX, finalY,
                                finalX + leftOffset, itemHeight + finalY);
                    }
                    finalX = startIndex + leftOffset + finalX;
                    if (xStarts.size() > add + 1) {
                        xStarts.setElementAt(finalX, add + 1);
                    } else {
                        xStarts.add(finalX);
                    }
                    if (yStarts.size() > add + 1) {
                        yStarts.setElementAt(finalY, add + 1);
                    } else {
                        yStarts.add(finalY);
                    }
                    nextLen = -1;
                } else {
                    if (candidateRects.size() > add) {
                        candidateRects.elementAt(add).set(finalX, finalY,
                                finalX + leftOffset, itemHeight + finalY);
                    } else {
                        candidateRects.add(new RectF());
                        candidateRects.elementAt(add).set(finalX, finalY,
                                finalX + leftOffset, itemHeight + finalY);
                    }
                    // Set next line
                    finalX = getPaddingLeft();
                    finalY += itemHeight + endIndex;
                    leftColN = 0;
                    if (xStarts.size() > add + 1) {
                        xStarts.setElementAt(finalX, add + 1);
                    } else {
                        xStarts.add(finalX);
                    }
                    if (yStarts.size() > add + 1) {
                        yStarts.setElementAt(finalY, add + 1);
                    } else {
                        yStarts.add(finalY);
                    }
                    nextLen = -1;
                }
            } else if (widthSpan >= colN - leftColN) {
                if (candidateRects.size() > add) {
                    candidateRects.elementAt(add).set(finalX, finalY,
                            finalX + leftOffset, itemHeight + finalY);
                } else {
                    candidateRects.add(new RectF());
                    candidateRects.elementAt(add).set(finalX, finalY,
                            finalX + leftOffset, itemHeight + finalY);
                }
                // Set next line
                finalX = getPaddingLeft();
                finalY += itemHeight + endIndex;
                leftColN = 0;
                if (xStarts.size() > add + 1) {
                    xStarts.setElementAt(finalX, add + 1);
                } else {
                    xStarts.add(finalX);
                }
                if (yStarts.size() > add + 1) {
                    yStarts.setElementAt(finalY, add + 1);
                } else {
                    yStarts.add(finalY);
                }
                nextLen = -1;
            } else {
                nextLen = -1;
            }
        }
    }

    /**
     * 候选词双列布局.
     * @param colN 列数
     * @param add 候选词序号
     * @param finalX X轴坐标
     * @param finalY Y轴坐标
     */
    public void layoutGrid(int colN, int add, float finalX, float finalY) {
        // Counts the single-cell candidates found before add on the row being resumed.
        int lastSize = 0;
        int totalSize = candidateData.getCount();

        // 可用的单元宽度：1格、半行、整行
        int[] noA = { 1, colN / 2, colN };
        // Look-ahead of snapped spans for the next colN candidates starting at add; -1 marks a
        // slot not yet measured or a null candidate.
        int[] nextNoA = new int[colN];
        for (int i = 0; i < nextNoA.length; i++) {
            nextNoA[i] = -1;
        }
        // 计算偏移量
        if (add > 0 && finalX > getPaddingLeft()) {
            if ((int) ((xStarts.get(add).floatValue() - xStarts.get(add - 1).floatValue())
                    / itemWidth) > noA[0]) {
                nextNoA[0] = noA[1];
                add--;
            } else {
                for (int i = add - 1; i > 0; i--) {
                    if (yStarts.get(i).floatValue() == finalY) {
                        add--;
                        nextNoA[lastSize] = noA[0];
                        lastSize++;
                        if (lastSize > colN) {
                            break;
                        }
                    }
                }
            }
            // Restarts from the stored start of the candidate the walk-back settled on.
            finalX = xStarts.get(add).floatValue();
            finalY = yStarts.get(add).floatValue();
        }
        // Each pass fills the unknown look-ahead slots, scans them for the first arrangement that
        // completes a row, places that row, advances add, and shifts the slots that remain.
        while (add < totalSize) {
            for (int i = 0; i < nextNoA.length; i++) {
                if (nextNoA[i] < 0) {
                    CharSequence text = candidateData.getCandidate(add + i);
                    if (text == null) {
                        nextNoA[i] = -1;
                    } else {
                        // A span between one cell and half a row is widened to half a row, and
                        // anything wider to the full row. With 8 columns, 3 becomes 4, 5 becomes
                        // 8, and 1 or 4 stay.
                        int span = calcSpan(text, itemWidth, add + i);
                        if (span > noA[0] && span < noA[1]) {
                            span = noA[1];
                        } else if (span > noA[1]) {
                            span = noA[2];
                        }
                        nextNoA[i] = span;
                    }
                }
            }
            int nextable = 0;
            for (int i = 0; i < nextNoA.length; i++) {
                int len = nextNoA[i];
                if (len < 0) {
                    continue;
                }
                // Single cells accumulate in nextable; a row is placed only when all colN slots
                // are single cells, with the last one wrapping the start to the next row.
                if (len == noA[0]) {
                    if (nextable + len >= colN) {
                        if (i == colN - 1) {
                            for (int j = 0; j <= i; j++) {
                                float leftOffset = nextNoA[j] * itemWidth;
                                nextNoA[j] = -1;
                                if (candidateRects.size() > add + j) {
                                    candidateRects.elementAt(add + j).set(
                                            finalX, finalY, finalX + leftOffset,
                                            itemHeight + finalY);
                                } else {
                                    candidateRects.add(new RectF());
                                    candidateRects.elementAt(add + j).set(
                                            finalX, finalY, finalX + leftOffset,
                                            itemHeight + finalY);
                                }

                                if (j != i) {
                                    finalX = startIndex + leftOffset + finalX;
                                } else {
                                    finalX = getPaddingLeft();
                                    finalY = itemHeight + endIndex + finalY;
                                }

                                if (xStarts.size() > add + j + 1) {
                                    xStarts.setElementAt(finalX, add + j + 1);
                                } else {
                                    xStarts.add(finalX);
                                }
                                if (yStarts.size() > add + j + 1) {
                                    yStarts.setElementAt(finalY, add + j + 1);
                                } else {
                                    yStarts.add(finalY);
                                }
                            }
                            add += colN;
                            break;
                        }
                    } else {
                        nextable += len;
                        // If the run of single cells reaches the final candidate before the row is
                        // full, the run is placed without wrapping.
                        if (add + i == totalSize - 1) {
                            for (int j = 0; j <= i; j++) {
                                float leftOffset = nextNoA[j] * itemWidth;
                                if (candidateRects.size() > add + j) {
                                    candidateRects.elementAt(add + j).set(
                                            finalX, finalY, finalX + leftOffset,
                                            itemHeight + finalY);
                                } else {
                                    candidateRects.add(new RectF());
                                    candidateRects.elementAt(add + j).set(
                                            finalX, finalY, finalX + leftOffset,
                                            itemHeight + finalY);
                                }
                                finalX += startIndex + leftOffset;
                                if (xStarts.size() > add + j + 1) {
                                    xStarts.setElementAt(finalX, add + j + 1);
                                } else {
                                    xStarts.add(finalX);
                                }
                                if (yStarts.size() > add + j + 1) {
                                    yStarts.setElementAt(finalY, add + j + 1);
                                } else {
                                    yStarts.add(finalY);
                                }
                            }
                            add += i + 1;
                            break;
                        }
                    }
                } else if (len == noA[1]) {
                    if (i != 0) {
                        for (int j = 0; j < i; j++) {
                            nextNoA[j] = len;
                        }
                        for (int l = 0; l <= 1; l++) {
                            float leftOffset = nextNoA[l] * itemWidth;
                            if (candidateRects.size() > add + l) {
                                candidateRects.elementAt(add + l).set(finalX,
                                        finalY, finalX + leftOffset,
                                        itemHeight + finalY);
                            } else {
                                candidateRects.add(new RectF());
                                candidateRects.elementAt(add + l).set(finalX,
                                        finalY, finalX + leftOffset,
                                        itemHeight + finalY);
                            }

                            if (l != 1) {
                                finalX = startIndex + leftOffset + finalX;
                            } else {
                                finalX = getPaddingLeft();
                                finalY = itemHeight + endIndex + finalY;
                            }

                            if (xStarts.size() > add + l + 1) {
                                xStarts.setElementAt(finalX, add + l + 1);
                            } else {
                                xStarts.add(finalX);
                            }
                            if (yStarts.size() > add + l + 1) {
                                yStarts.setElementAt(finalY, add + l + 1);
                            } else {
                                yStarts.add(finalY);
                            }
                        }
                        // Two candidates were placed, so the look-ahead shifts left by two and the
                        // freed tail is marked unknown.
                        add += 2;

                        for (int j = 0; j < colN - 2; j++) {
                            nextNoA[j] = nextNoA[j + 2];
                        }
                        nextNoA[colN - 2] = -1;
                        nextNoA[colN - 1] = -1;
                        break;
                    }
                    // A half-row candidate that is the last one is placed at half width without
                    // wrapping.
                    if (add == totalSize - 1) {
                        float leftOffset = len * itemWidth;
                        if (candidateRects.size() > add) {
                            candidateRects.elementAt(add).set(finalX,
                                    finalY, finalX + leftOffset,
                                    itemHeight + finalY);
                        } else {
                            candidateRects.add(new RectF());
                            candidateRects.elementAt(add).set(finalX,
                                    finalY, finalX + leftOffset,
                                    itemHeight + finalY);
                        }
                        finalX += startIndex + leftOffset;
                        if (xStarts.size() > add + 1) {
                            xStarts.setElementAt(finalX, add + 1);
                        } else {
                            xStarts.add(finalX);
                        }
                        if (yStarts.size() > add + 1) {
                            yStarts.setElementAt(finalY, add + 1);
                        } else {
                            yStarts.add(finalY);
                        }
                        add++;
                        break;
                    }
                    // A leading half-row candidate widens the next slot to at least half, so the
                    // scan's next step pairs them into one row.
                    if (nextNoA[1] < len) {
                        nextNoA[1] = len;
                    }
                } else if (len == noA[2]) {
                    if (i % 2 == 0) {
                        if (i == 0) {
                            float leftOffset = len * itemWidth;
                            if (candidateRects.size() > add) {
                                candidateRects.elementAt(add).set(finalX,
                                        finalY, leftOffset + finalX,
                                        itemHeight + finalY);
                            } else {
                                candidateRects.add(new RectF());
                                candidateRects.elementAt(add).set(finalX,
                                        finalY, leftOffset + finalX,
                                        itemHeight + finalY);
                            }

                            finalX = getPaddingLeft();
                            finalY += itemHeight + endIndex;
                            if (xStarts.size() > add + 1) {
                                xStarts.setElementAt(finalX, add + 1);
                            } else {
                                xStarts.add(finalX);
                            }
                            if (yStarts.size() > add + 1) {
                                yStarts.setElementAt(finalY, add + 1);
                            } else {
                                yStarts.add(finalY);
                            }
                            add++;
                            for (int j = 0; j < colN - 1; j++) {
                                nextNoA[j] = nextNoA[j + 1];
                            }
                            nextNoA[colN - 1] = -1;
                            break;
                        }
                        for (int j = 0; j < i; j++) {
                            nextNoA[j] = noA[1];
                        }
                        break;
                    }
                    if (i == 1) {
                        nextNoA[0] = len;
                        break;
                    }
                    nextNoA[i - 1] = noA[2];
                    for (int j = 0; j < i - 1; j++) {
                        nextNoA[j] = noA[1];
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置箭头组件.
     * @param arrowUpdater ArrowUpdater
     */
    public void setArrowUpdater(ArrowUpdater arrowUpdater) {
        // Stored for later updateArrows calls; passing null disables arrow updates.
        this.arrowUpdater = arrowUpdater;
    }

    @Override
    public void setTheme(ThemeSet theme, ThemeConfig tc) {
        // No horizontal gap between cells under any theme, so column widths tile the row exactly.
        startIndex = 0;
        FontStyle style = tc.getTextStyle();
        FontStyle h = tc.getHighlightTextStyle();
        // Theme sizes are converted to pixels before use.
        int textSize = DimenUtil.toPixels(style.size);
        float textSize2;
        normalTextSize = textSize;
        FontStyle symbolStyle = tc.getSymbolTextStyle();
        symbolTextSize = -1;
        if (symbolStyle != null) {
            symbolTextSize = DimenUtil.toPixels(symbolStyle.size);
        }
        // Same size rule as setmShowUserSymbols: the symbol size when the symbol view is shown and
        // a symbol style exists, otherwise the normal size.
        textSize2 = (showUserSymbols ? (symbolTextSize != -1 ? symbolTextSize
                : normalTextSize) : normalTextSize);
        paint.setTextSize(textSize2);
        footnoteBackgroundPaint.setTextSize(textSize2);
        if (AppConfig.customFont) {
            paint.setTypeface(style.typeface);
            footnoteBackgroundPaint.setTypeface(style.typeface);
        }
        fontMetrics = paint.getFontMetricsInt();
        String e = "...";
        // Measured after the size and typeface change, so ellipsis widths match the current paint.
        ellipsisWidth = paint.measureText(e, 0, e.length());

        // Footnote text is 40% of the normal size (40 px gives 16 px), and footnoteWidth reserves
        // that width only while footnotes are shown.
        textSize2 = textSize * 0.4f;
        footnoteTextPaint.setTextSize(textSize2);
        footnoteMetrics = footnoteTextPaint.getFontMetricsInt();
        footnoteWidth = (footnoteShown ? textSize2 : 0f);
        // rowIndex is the normal text color and maxLines the color for a pressed, selected
        // candidate, which falls back to the normal color when the theme has no highlight style.
        rowIndex = style.color;
        maxLines = style.color;
        if (h != null) {
            maxLines = h.color;
        }
        // Here itemWidth comes from fixedColumns, while onMeasure later recomputes it from
        // maxColumns.
        if (fixedColumns > 0) {
            itemWidth = (float) (pageIndex - startIndex * (fixedColumns - 1)) / fixedColumns;
        }
        if (rowCount > 0) {
            itemHeight = (float) (pageSize - (rowCount - 1) * endIndex) / rowCount;
        }
        highlightBackground = tc.getCandidateBackground();
        themeConfig = tc.getStyle();
        secondaryStyle = tc.getSecondaryStyle();

        // theme of popup
        popup.setTheme(tc);

        // theme of scroll view
        VerticalScrollView parent = (VerticalScrollView) getParent();
        if (parent != null) {
            Rect bound = tc.getScrollPadding();
            parent.setTheme(DrawableUtil.adjustDrawable(tc.getScrollBackground()), ThemeManager
                    .getInstance(getContext()).getThemeSet().get(
                            ThemeKeys.SCROLL_BAR), bound.left, bound.top, bound.right, bound.bottom);
        }
        setContactSignTheme(theme);
        // Content size is recomputed from the stored scroll view size, then both redraw and
        // relayout are requested so measurement and drawing use the new metrics.
        this.pageIndex = scrollViewWidth - getPaddingLeft() - getPaddingRight();
        pageSize = scrollViewHeight - getPaddingTop() - getPaddingBottom();
        invalidate();
        requestLayout();
    }

    @Override
    protected void onCandidateLayout(int index, int lineNum, boolean pressed) {
        // index is the page to show, lineNum the line to select, and pressed decides whether focus
        // changes are reported on the next draw; the user symbol view never reports them.
        if (candidateData != null) {
            this.hoverIndex = -1;
            this.selectedIndex = lineNum;
            this.pressed = false;
            this.wrapText = pressed;
            if (showUserSymbols) {
                this.wrapText = false;
            }

            if (!hasTextMeasure) {
                // In paged mode the pages are computed first; arrowDirty becomes true when
                // computePages reports that no content size is known yet.
                arrowDirty = !computePages(index);
            }
            int pageItemCount = candidateData.getPageItemCount(index);
            // The selection is clamped to the page: lineNum 7 on a 5-item page selects 4, and an
            // empty page gives -1, which becomes 0.
            if (pageItemCount <= lineNum) {
                selectedIndex = pageItemCount - 1;
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            this.focusIndex = index;

            onLayoutChanged();
            if (arrowUpdater != null) {
                arrowUpdater.updateArrows();
            }
        }
    }

    public void setHoverIndex(int ind) {
        // Marks the hovered candidate as pressed and enables focus reporting, so the next draw can
        // notify the listener.
        pressed = true;
        this.hoverIndex = ind;
        onLayoutChanged();
        wrapText = true;
    }

    @Override
    public void onItemSelected(int ind) {
        // Selecting an item enables focus reporting, except in the user symbol view, then reports
        // at once via notifyFocusChanged.
        pressed = true;
        this.selectedIndex = ind;
        onLayoutChanged();
        wrapText = true;
        if (showUserSymbols) {
            wrapText = false;
        }
        notifyFocusChanged();
    }

    /**
     * Call onfocusChanged callback method.
     */
    private void notifyFocusChanged() {
        // Only reports while wrapText is on. In scrollable mode the index comes from
        // getCandidateIndex instead of selectedIndex. The listener fires only when the index
        // differs from focusedIndex, so repeated draws don't repeat the callback.
        if (wrapText) {
            int index = selectedIndex;
            if (hasTextMeasure) {
                index = getCandidateIndex();
            }
            if (focusedIndex != index) {
                if (listener != null) {
                    listener.onFocusChanged(index, candidateData.getCandidate(index));
                }
                focusedIndex = index;
            }
        }
    }

    /**
     * 设置最多列数.
     * @param columns 列数
     */
    public void setMaxColumns(int columns) {
        // Takes effect at the next measure, where itemWidth and the span caps are recomputed.
        maxColumns = columns;
    }

    /**
     * 设置单项项目最大的列数和行数，这些必须在候选词显示之前设置好.
     * @param lines 行数
     * @param columns 列数
     */
    public void setRowColumns(int lines, int columns) {
        // In scrollable mode a positive column count also replaces maxColumns, so layout uses
        // exactly that many columns.
        rowCount = lines;
        fixedColumns = columns;
        if ((fixedColumns > 0) && hasTextMeasure) {
            maxColumns = fixedColumns;
        }
    }

    /**
     * 设置符号按键被点击标志.
     */
    public void setSymbolPressed() {
        symbolPressed = true;
    }

    /**
     * 设置自定义符号被点击标志.
     */
    public void setUserSymbolPressed() {
        userSymbolPressed = true;
    }

    /**
     * 计算候选词占用的列数.
     * @param cand 候选词
     * @param itemWidth 单列的宽度
     * @param index 候选词序号
     * @return int
     */
    private int calcSpan(CharSequence cand, float itemWidth, int index) {
        // Returns the smallest number of cells whose combined width holds the measured candidate,
        // capped at maxColumns; gaps are not counted. With cells of 90, a 200 px candidate fails
        // 90 and 180 and fits 270, giving 3.
        int returnValue = 1;
        float rttemWidth = itemWidth;
        for (; returnValue <= maxColumns;) {
            if (measureCandidateWidth(cand, index) <= rttemWidth) {
                break;
            }
            rttemWidth += itemWidth;
            returnValue++;
        }
        if (returnValue > maxColumns) {
            return maxColumns;
        }
        return returnValue;
    }

    /**
     * 按文字宽度计算候选词占用的列数.
     * @param cand 字符串值
     * @param firstSpan 单列的宽度
     * @return int
     */
    private int calcSpanByWidth(CharSequence cand, float firstSpan) {
        // Same search as calcSpan, but through the measureCandidateWidth overload that takes no
        // index, and stepping by firstSpan.
        int returnValue = 1;
        float rttemWidth = firstSpan;
        for (; returnValue <= maxColumns;) {
            if (measureCandidateWidth(cand) <= rttemWidth) {
                break;
            }
            rttemWidth += firstSpan;
            returnValue++;
        }
        if (returnValue > maxColumns) {
            return maxColumns;
        }
        return returnValue;
    }

    /**
     * Layout changed listener.
     */
    @Override
    public void onLayoutChanged() {
        // In paged mode the whole view is added to the dirty rect and scrolled is set, so the next
        // onDraw renders the page into the bitmap again.
        if (!hasTextMeasure) {
            tempRect.union(0, 0, getWidth(), getHeight());
            scrolled = true;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scrollable mode draws directly. Paged mode first re-renders the bitmap when needed, then
        // keeps invalidating for as long as logger.draw returns true.
        if (hasTextMeasure) {
            drawContent(canvas);
        } else if (logger != null) {
            if (scrolled) {
                drawToBitmap(logger.getBitmap(true));
            }
            if (logger.draw(canvas)) {
                invalidate();
            }
        }
    }

    /**
     * Called by onDraw.
     * @param canvas 画布
     */
    protected void drawContent(Canvas canvas) {
        if ((canvas != null) && (candidateData != null)) {
            // When dirty, the stored scrollable layout is drawn; otherwise rows are laid out on
            // the fly, focus is reported first, and the arrows are refreshed afterwards.
            if (dirty) {
                switch (columnCount) {
                case 3:
                case 4:
                    drawScrollable(canvas);
                    break;
                default:
                    break;
                }
            } else {
                notifyFocusChanged();
                switch (columnCount) {
                case 3:
                case 4:
                    drawRows(canvas, focusIndex, false);
                    break;
                default:
                    break;
                }
                if (arrowUpdater != null) {
                    arrowUpdater.updateArrows();
                    arrowDirty = false;
                }
            }
        }
    }

    /**
     * 绘制候选词行布局.
     * @param canvas 画布
     * @param pageNo 候选词页码
     * @param isPageEnd 是否是页底
     */
    private void drawRows(Canvas canvas, int pageNo, boolean isPageEnd) {
        // Lays out and draws rowCount rows without stored starts, placing each candidate at its
        // span and looking one candidate ahead to decide where a row ends. Afterwards scrollEnd
        // holds the last index placed.
        int totalSize = candidateData.getCount();
        float itemLeftPadding = horizontalPadding + spacing;

        // Keeps the selection inside the loaded candidates, so it becomes -1 when none are loaded.
        if (selectedIndex > totalSize - 1) {
            selectedIndex = totalSize - 1;
        }

        if (!measureViewOnce) {
            // Rects are rebuilt from scratch here, except in measure-once mode where the stored
            // ones are kept.
            candidateRects.removeAllElements();
        }

        int rowN = rowCount;
        int colN = maxColumns;
        float baseLine = (itemHeight - (fontMetrics.bottom - fontMetrics.top)) / 2
                - fontMetrics.top + fontMetrics.top - footnoteMetrics.top;
        int size = rowN * colN;

        Drawable drawable = highlightBackground;
        paint.setColor(DrawableUtil.adjustColor(rowIndex));
        footnoteBackgroundPaint.setColor(DrawableUtil.adjustColor(columnIndex));

        int left = 0;
        int add = 0;
        int widthSpan = -1;
        scrollStart = 0;

        float minTextSize = paint.getTextSize() / 2;
        float finalY = getPaddingTop();
        for (int i = 0; i < rowN; i++) {
            float finalX = getPaddingLeft();
            int widthNum = 1;
            int j = 0;
            while (j < colN) {
                float leftOffset = this.itemWidth;
                CharSequence text = candidateData.getCandidate(add);
                if ((widthSpan == -1) && (add < totalSize)) {
                    text = candidateData.getCandidate(add);
                    widthSpan = calcSpan(text, this.itemWidth, add);
                } else if (add >= totalSize) {
                    widthSpan = widthNum;
                }
                if (widthSpan > 0) {
                    leftOffset = widthSpan * this.itemWidth;
                }
                int nextLen = -1;
                // Look-ahead: if the next candidate would overflow, the current one stretches to
                // the row end and consumes the remaining columns. With 8 columns at column 5 and
                // spans 2 and 2, widthNum becomes 3 and the row ends.
                if ((widthSpan < colN - j) && (add < totalSize - 1)) {
                    nextLen = calcSpan(candidateData.getCandidate(add + 1), this.itemWidth, add + 1);
                    // Calculate next word col.
                    if (j + widthSpan + nextLen > colN) {
                        leftOffset = pageIndex - startIndex - finalX;
                        widthNum = colN - j;
                    } else {
                        widthNum = widthSpan;
                    }
                } else {
                    widthNum = widthSpan;
                }
                if (!measureViewOnce) {
                    // The rect list grows to at most rowN * colN entries; left counts the cells
                    // drawn, so it indexes rects in drawing order.
                    if (candidateRects.size() < size) {
                        candidateRects.add(new RectF());
                    }
                    candidateRects.elementAt(left).set(finalX, finalY,
                            finalX + leftOffset, itemHeight + finalY);
                }
                drawCandidate(canvas, text, add, finalX, finalY, leftOffset,
                        drawable, keepSameTextSize);
                add++;
                finalX += startIndex + leftOffset;
                j += widthNum;
                left++;
                // The look-ahead span becomes the next candidate's span, so each candidate is
                // measured only once.
                widthSpan = nextLen;
            }
            finalY += itemHeight + endIndex;
        }
        scrollEnd = add - 1;
    }

    /**
     * 绘制候选词.
     * @param canvas 画布
     * @param text 候选词文字
     * @param index 候选词序号
     * @param left 左边
     * @param top 上边
     * @param width 宽度
     * @param background 背景
     * @param keepSize 是否保持统一的文字大小
     */
    private void drawCandidate(Canvas canvas, CharSequence text, int index, float left,
            float top, float width, Drawable background, boolean keepSize) {
        // A fixed size of -1 means no shared text size is forced.
        drawCandidateText(canvas, text, index, left, top, width, background, keepSize, -1f);
    }

    /**
     * 画候选词文字.
     * @param canvas  画布
     * @param text 文字
     * @param index 候选词序号
     * @param left 左边
     * @param top 上边
     * @param width 宽度
     * @param clip 背景
     * @param keepSize 是否保持统一的文字大小
     * @param fixedTextSize 统一的文字大小
     */
    private void drawCandidateText(Canvas canvas, CharSequence text, int index, float left,
            float top, float width, Drawable clip, boolean keepSize, float fixedTextSize) {
        // Baseline offset that centres the text vertically: half the spare height, minus the font
        // top, which is negative. With a row of 96, top -30 and bottom 8, it is (96 - 38) / 2 + 30
        // = 59.
        float margin = (itemHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
        int rowN = rowCount;

        paint.setColor(DrawableUtil.adjustColor(rowIndex));
        footnoteBackgroundPaint.setColor(DrawableUtil.adjustColor(columnIndex));
        float textSize = paint.getTextSize();
        float minTextSize = textSize / 2;

        // With a shared size requested, both paints use it, and the shrink loop below is skipped.
        if (keepSize && fixedTextSize > 0f) {
            paint.setTextSize(fixedTextSize);
            footnoteBackgroundPaint.setTextSize(fixedTextSize);
        }
        float itemLeftPadding = horizontalPadding + spacing;
        // The background takes the candidate's state, and the selected state goes through
        // adjustPressedDrawable instead of adjustDrawable.
        if (clip != null) {
            clip.setState(getCandidateStates(index));
            clip.setBounds((int) left, (int) top, (int) (left + width),
                    (int) (itemHeight + top));
            if (getCandidateStates(index) != DrawableState.SELECTED) {
                clip = DrawableUtil.adjustDrawable(clip);
            } else {
                clip = DrawableUtil.adjustPressedDrawable(clip, false, true);
            }
            clip.draw(canvas);
        }

        CharSequence text2 = processText(text);
        // Null processed text leaves only the background drawn.
        if (text2 == null) {
            return;
        }
        boolean marker = isContactSign(index);
        boolean contact = isHighlightedCandidate(index);
        float markerW = marker ? contactSignWidth : 0;
        boolean unicode = isUnicodeEmoji(index);
        float tw;
        if (unicode) {
            tw = emojiSize;
        } else {
            tw = paint.measureText(text2, 0, text2.length());
        }
        float altWidth = width - 2 * itemLeftPadding;
        // Shrinks the text 1 px at a time until it fits; once the size reaches half of the
        // original, the text is ellipsized instead. A 40 px text tries 39, 38 and so on, down to
        // 20.
        if (!keepSize) {
            float availableWidth = marker ? altWidth - contactSignWidth : altWidth;
            float finalTextSize = textSize;
            for (; tw > availableWidth;) {
                finalTextSize = finalTextSize - 1;
                paint.setTextSize(finalTextSize);
                footnoteBackgroundPaint.setTextSize(finalTextSize);
                tw = paint.measureText(text2, 0, text2.length());
                if (finalTextSize > minTextSize) {
                    continue;
                }
                if (tw > availableWidth) {
                    text2 = ellipsize(text2, availableWidth);
                    tw = paint.measureText(text2, 0, text2.length());
                }
                break;
            }
        }
        float deltaX = 0;
        // Opposite alignment puts the text against the right padding, centre alignment centres it
        // together with the contact sign, and any other value leaves it at the left padding.
        switch (textAlignment) {
        case ALIGN_OPPOSITE:
            deltaX = altWidth - tw - markerW;
            break;
        case ALIGN_CENTER:
            deltaX = (altWidth - tw - markerW) / 2;
            break;
        default:
            break;
        }
        deltaX = deltaX + (itemLeftPadding + left);
        boolean ispressed = false;
        // The pressed, selected candidate is drawn in the pressed color, which is switched back to
        // the normal color after drawing.
        if (index == selectedIndex && pressed) {
            paint.setColor(DrawableUtil.adjustColor(maxLines));
            ispressed = true;
        }

        // An emoji is drawn as a square picture centred vertically, and the method returns right
        // after drawing it.
        if (unicode) {
            Drawable d = SogouIME.instance.getEmojiDrawable(text2.toString(), emojiSize);
            if (d != null) {
                int pL = 0;
                if (itemHeight > emojiSize) {
                    pL = ((int) itemHeight - emojiSize) / 2;
                }
                d.setBounds((int) deltaX, (int) (pL + top), (int) (deltaX + emojiSize),
                        (int) (pL + top + emojiSize));
                d.draw(canvas);
                return;
            }
        }
        // Highlighted candidates are drawn with footnoteBackgroundPaint, whose color is
        // columnIndex.
        if (contact) {
            canvas.drawText(text2, 0, text2.length(), deltaX, top + margin,
                    footnoteBackgroundPaint);
        } else {
            canvas.drawText(text2, 0, text2.length(), deltaX, top + margin, paint);
        }

        if (ispressed) {
            paint.setColor(DrawableUtil.adjustColor(rowIndex));
        }
        // The contact sign sits half a padding to the right of the text; its height is cellWidth
        // and its vertical offset is half the gap between the text top and the footnote top.
        if (marker) {
            float ldeltaX = fontMetrics.top + margin - footnoteMetrics.top;
            highlightDrawable.setBounds((int) (deltaX + tw + itemLeftPadding / 2),
                    (int) (ldeltaX / 2 + top), (int) (deltaX + tw + markerW + itemLeftPadding
                            / 2), (int) (ldeltaX / 2 + top + cellWidth));
            highlightDrawable.draw(canvas);
        }
        // Restores the size that the shrink loop may have lowered.
        paint.setTextSize(textSize);
    }

    /**
     * 绘制单元格.
     * @param canvas 画布
     * @param index 候选词序号
     * @param layoutMarkerDrawable 背景
     * @param sameTextSize 是否保持统一的文字大小
     */
    private void drawCell(Canvas canvas, int index,
            Drawable layoutMarkerDrawable, boolean sameTextSize) {
        // Draws only when candidates are not sharing one text size; drawRange draws the other
        // case. The width comes from the next start on the same row, or runs to the right edge
        // after a wrap, so entry index + 1 must exist.
        if (!sameTextSize) {
            float finalX = xStarts.get(index).floatValue();
            float finalY = yStarts.get(index).floatValue();
            float itemW;
            if (yStarts.get(index + 1).floatValue() == finalY) {
                itemW = xStarts.get(index + 1).floatValue() - xStarts.get(index).floatValue()
                        - startIndex;
            } else {
                itemW = pageIndex - startIndex - finalX;
            }
            drawCandidate(canvas, candidateData.getCandidate(index), index, finalX, finalY, itemW,
                    layoutMarkerDrawable, sameTextSize);
        }
    }

    /**
     * 绘制范围的候选词.
     * @param start 起始点
     * @param end 结束点
     * @param canvas 画布
     * @param drawable 背景
     */
    private void drawRange(int start, int end, Canvas canvas, Drawable drawable) {
        // Only acts when keepSameTextSize is set. The first pass finds the smallest size any
        // visible candidate needs, and the second draws every cell at that size. For example, at
        // 40 px with one cell needing 34, all cells are drawn at 34.
        if (keepSameTextSize) {
            // Find min text size( maximum to show )
            float textSize = paint.getTextSize();
            float minTextSize = textSize / 2;
            float finalMaxLen;
            float itemLeftPadding = horizontalPadding + spacing;
            finalMaxLen = textSize;
            for (int i = start; i <= end; i++) {
                float finalX = xStarts.get(i).floatValue();
                float finalY = yStarts.get(i).floatValue();
                float itemW;
                if (yStarts.get(i + 1).floatValue() == finalY) {
                    itemW = xStarts.get(i + 1).floatValue() - xStarts.get(i).floatValue()
                            - startIndex;
                } else {
                    itemW = pageIndex - startIndex - finalX;
                }
                CharSequence tc = candidateData.getCandidate(i);
                CharSequence text = processText(tc);
                if (text == null) {
                    continue;
                }
                boolean marker = isContactSign(i);
                float markerW = 0;
                if (marker) {
                    markerW = contactSignWidth;
                }
                float tw = paint.measureText(text, 0, text.length());
                float availableWidth = itemW - 2 * itemLeftPadding;
                availableWidth = (marker ? availableWidth - contactSignWidth : availableWidth);

                float finalTextSize = textSize;
                for (; tw > availableWidth;) {
                    finalTextSize = finalTextSize - 1;
                    if (finalTextSize < finalMaxLen) {
                        finalMaxLen = finalTextSize;
                    }
                    paint.setTextSize(finalTextSize);
                    footnoteBackgroundPaint.setTextSize(finalTextSize);
                    tw = paint.measureText(text, 0, text.length());
                    if (finalTextSize > minTextSize) {
                        continue;
                    }
                    if (tw > (availableWidth)) {
                        CharSequence daa = ellipsize(text, availableWidth);
                        tw = paint.measureText(daa, 0, daa.length());
                    }
                    // Once a candidate needs an ellipsis, the floor of half the size is used and
                    // the search stops early.
                    finalMaxLen = minTextSize;
                    break;
                }
                if (finalMaxLen <= minTextSize) {
                    break;
                }
            }
            // Sizes are restored before drawing, because drawCandidateText sets the shared size
            // itself.
            paint.setTextSize(textSize);
            footnoteBackgroundPaint.setTextSize(textSize);
            for (int i = start; i <= end; i++) {
                float finalX = xStarts.get(i).floatValue();
                float finalY = yStarts.get(i).floatValue();
                float itemW;
                if (yStarts.get(i + 1).floatValue() == finalY) {
                    itemW = xStarts.get(i + 1).floatValue() - xStarts.get(i).floatValue()
                            - startIndex;
                } else {
                    itemW = pageIndex - startIndex - finalX;
                }
                drawCandidateText(canvas, candidateData.getCandidate(i), i, finalX, finalY, itemW,
                        drawable, keepSameTextSize, finalMaxLen);
            }
        }
    }

    /**
     * 可滚动的候选词视图.
     * @param canvas 画布
     */
    private void drawScrollable(Canvas canvas) {
        if (!hasTextMeasure) {
            return;
        }
        // Clamps the drawn range to the loaded candidates.
        final int candidateSize = candidateData.getCount();
        if ((scrollStart < 0) || (scrollEnd > candidateSize)) {
            scrollStart = 0;
        }
        if (scrollEnd >= candidateSize) {
            scrollEnd = candidateSize - 1;
        }
        // Draws nothing until onMeasure has stored a start for every loaded candidate.
        if (candidateSize >= xStarts.size()) {
            return;
        }

        // The current and previous visible rects from setScrollDrawRect decide the scroll
        // direction by their bottoms.
        final int top = scrollRect.top;
        final int bottom = scrollRect.bottom;
        final int oldTop = lastScrollRect.top;
        final int oldBottom = lastScrollRect.bottom;

        Drawable drawable = highlightBackground;
        float finalX = getPaddingLeft();
        float finalY = getPaddingTop();

        // Moving down, scrollStart skips rows lying wholly above the top, and a cell starting
        // below the bottom ends the range. When scrollStart reaches count minus maxPageSize,
        // scrollForward loads more; for example, with 60 loaded and a page of 20, that happens at
        // 40.
        if (bottom > oldBottom) {
            // scroll down
            for (int parentIndex = scrollStart; parentIndex < candidateSize; parentIndex++) {
                finalY = yStarts.get(parentIndex).floatValue();
                yStarts.get(parentIndex + 1).floatValue();
                if (itemHeight + startIndex + finalY < top) {
                    scrollStart++;
                    if (scrollStart == candidateSize - candidateData.maxPageSize) {
                        log("mScrollCanLeftPos             =" + scrollStart);
                        log("candidateSize                 =" + candidateSize);
                        log("mCandsInfo.mMaxPageSize       =" + candidateData.maxPageSize);
                        scrollForward();
                    }
                    continue;
                }
                if (parentIndex == candidateSize - 1) {
                    scrollEnd = parentIndex;
                }
                if (finalY > bottom) {
                    scrollEnd = parentIndex - 1;
                    if (scrollEnd > candidateSize - 1) {
                        scrollEnd = candidateSize - 1;
                    }
                    break;
                }
                drawCell(canvas, parentIndex, drawable, keepSameTextSize);
            }
        } else if (bottom < oldBottom) {
            // scroll up
            int lastEnd = scrollEnd;
            for (int parentIndex = scrollEnd; parentIndex >= 0; parentIndex--) {
                finalY = yStarts.get(parentIndex).floatValue();
                yStarts.get(parentIndex + 1).floatValue();
                float temItemHeight = itemHeight + startIndex;
                if (finalY > bottom) {
                    scrollEnd--;
                } else if (temItemHeight + finalY < top) {
                    scrollStart = parentIndex + 1;
                    if (scrollStart <= candidateSize - candidateData.items.size() - 1) {
                        scrollBackward();
                    }
                    break;
                } else {
                    if (parentIndex == 0) {
                        scrollStart = parentIndex;
                    }
                    drawCell(canvas, parentIndex, drawable, keepSameTextSize);

                    // A null candidate at the old end is dropped from the range.
                    if ((candidateData.getCandidate(parentIndex) == null)
                            && (parentIndex == lastEnd)) {
                        scrollEnd--;
                    }
                }
            }
        } else if (bottom == oldBottom) {
            // Scroll the same way, so draw the whole candidates again
            for (int i = scrollStart; i <= scrollEnd; i++) {
                drawCell(canvas, i, drawable, keepSameTextSize);
            }
        }

        // drawCell draws nothing while sizes are shared, and drawRange draws nothing otherwise, so
        // each visible cell is drawn by exactly one of them.
        drawRange(scrollStart, scrollEnd, canvas, drawable);

        // Without a forced update, the arrows are refreshed only when the view is at or leaving
        // either end: top at 0, or bottom at the measured height.
        if (forceArrowUpdate && arrowUpdater != null) {
            arrowUpdater.updateArrows();
            forceArrowUpdate = false;
        } else if (arrowUpdater != null) {
            // Check if arrow status has changed, if so
            // update it.
            arrowDirty = false;
            final int maxVisableScrollValue = getLastMeasuredHeight();
            if (top <= 0 || oldTop == 0 || bottom >= maxVisableScrollValue
                    || oldBottom == maxVisableScrollValue) {
                arrowDirty = true;
            }
            if (arrowDirty) {
                arrowUpdater.updateArrows();
                arrowDirty = false;
            }
        }

        // Empty cells are drawn only when there are no candidates or all are loaded, and the
        // visible area extends below the last candidate's row.
        if (candidateSize == 0 || candidateData.isAllLoaded()) {
            float lastY = getPaddingTop();
            if (candidateSize != 0) {
                lastY = yStarts.get(candidateSize - 1).floatValue();
            }
            if (bottom > lastY) {
                // 绘制空白单元格
                if (candidateSize == 0) {
                    // With no candidates, rowCount is replaced by the resource default, and that
                    // many rows of single empty cells are drawn.
                    rowCount = getResources().getInteger(R.integer.default_candidate_rows);
                    for (int i = 0; i < rowCount; i++) {
                        finalX = getPaddingLeft();
                        for (int j = 0; j < maxColumns; j++) {
                            float cellWidth = 1 * itemWidth;
                            if (drawable != null) {
                                drawable.setState(DrawableState.EMPTY);
                                drawable.setBounds((int) finalX, (int) finalY,
                                        (int) (finalX + cellWidth),
                                        (int) (itemHeight + finalY));
                                drawable = DrawableUtil.adjustDrawable(drawable);
                                drawable.draw(canvas);
                            }
                            finalX += startIndex + cellWidth;
                        }
                        finalY += itemHeight + endIndex;
                    }
                } else {
                    // If the candidates don't fill one screen, the remaining rows are padded with
                    // empty cells as wide as the last candidate's span; a last candidate spanning
                    // 2 of 8 columns gives four empty cells per row.
                    int rowN = rowCount;
                    int count = maxColumns * rowN;
                    float nextY = yStarts.get(candidateSize).floatValue();
                    if (count > candidateSize) {
                        int rowNum = (int) (nextY / itemHeight);
                        if (rowNum < rowCount) {
                            int colNum = maxColumns;
                            float nextX = xStarts.get(candidateSize).floatValue();
                            float lastRowY = yStarts.get(candidateSize - 1).floatValue();
                            float lastX = xStarts.get(candidateSize - 1).floatValue();
                            int colV = (int) ((nextY == lastRowY ? nextX - lastX
                                    : pageIndex - lastX - startIndex) / (int) itemWidth);
                            if (colV <= 0) {
                                colV = 1;
                            }
                            float rowY;
                            // When the next start is mid-row, padding begins on the following row;
                            // the rest of the current row is filled below.
                            if (nextX > getPaddingLeft()) {
                                float lineLeft = getPaddingLeft();
                                float lineRest = pageIndex - xStarts.get(candidateSize - 1).floatValue()
                                        - startIndex;
                                rowY = nextY + (itemHeight + endIndex);
                                rowNum++;
                            } else {
                                rowY = nextY;
                            }
                            for (; rowNum < rowCount; rowNum++) {
                                float cellX = getPaddingLeft();
                                for (int j = 0; j < colNum; j += colV) {
                                    float cellWidth = itemWidth * colV;
                                    if (drawable != null) {
                                        drawable.setState(DrawableState.EMPTY);
                                        drawable.setBounds((int) cellX, (int) rowY,
                                                (int) (cellX + cellWidth),
                                                (int) (itemHeight + rowY));
                                        drawable = DrawableUtil.adjustDrawable(drawable);
                                        drawable.draw(canvas);
                                    }
                                    cellX += cellWidth + startIndex;
                                }
                                rowY += itemHeight + endIndex;
                            }

                            // A single-row layout stops here, so its open row is not filled again
                            // below.
                            if (rowCount == 1) {
                                return;
                            }
                        }
                    }

                    // Fills the rest of the last candidate's row, repeating its span and trimming
                    // the final cell to fit. From column 3 with span 3 on 8 columns, this draws
                    // one cell of 3, then one of 2 to reach column 8.
                    if ((int) lastY == (int) nextY) {
                        // In the same Y
                        int colNum = maxColumns;
                        float cellX = xStarts.get(candidateSize).floatValue();
                        int colCur = (int) ((cellX - xStarts.get(candidateSize - 1).floatValue())
                                / (int) itemWidth);
                        if (colCur <= 0) {
                            colCur = 1;
                        }
                        int colOffset = colCur;
                        while (colCur != colNum) {
                            colCur += colOffset;
                            while (colCur > colNum) {
                                colOffset--;
                                colCur--;
                                if (colOffset <= 1) {
                                    break;
                                }
                            }
                            float cellWidth = colOffset * itemWidth;
                            if (drawable != null) {
                                drawable.setState(DrawableState.EMPTY);
                                drawable.setBounds((int) cellX, (int) nextY,
                                        (int) (cellX + cellWidth),
                                        (int) (itemHeight + nextY));
                                drawable = DrawableUtil.adjustDrawable(drawable);
                                drawable.draw(canvas);
                            }
                            cellX += cellWidth + startIndex;
                        }
                    }
                }
            }
        }
    }

    /**
     * Get candidate index.
     * @param px x position
     * @param py y position
     * @return int
     */
    private int findCandidateAt(int px, int py) {
        // Returns Integer.MAX_VALUE when no rect contains the point; edges are excluded, and if
        // rects overlap the last match wins.
        int rt = Integer.MAX_VALUE;
        if (candidateRects.size() == 0) {
            return rt;
        }
        int found = Integer.MAX_VALUE;
        // Scrollable mode returns absolute candidate indexes from the visible range, giving up if
        // a rect is missing for any of them.
        if (hasTextMeasure) {
            for (int i = scrollStart; i <= scrollEnd; i++) {
                if (i >= candidateRects.size()) {
                    return rt;
                }
                RectF rectF = candidateRects.elementAt(i);
                if (rectF.left < px && rectF.right > px && rectF.top < py
                        && rectF.bottom > py) {
                    found = i;
                }
            }
        } else {
            // Paged mode returns an offset within the current page, and no hit if the page or its
            // rects are missing.
            if (!candidateData.hasPage(focusIndex)) {
                return rt;
            }
            int startN = candidateData.pageStarts.get(focusIndex).intValue();
            int lineNum = candidateData.pageStarts.get(focusIndex + 1).intValue() - startN;
            if (candidateRects.size() < lineNum) {
                return rt;
            }
            for (int i = 0; i < lineNum; i++) {
                RectF rectF = candidateRects.elementAt(i);
                if (rectF.left < px && rectF.right > px && rectF.top < py
                        && rectF.bottom > py) {
                    found = i;
                }
            }
        }
        return found;
    }

    /**
     * 处理点击事件.
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed but ignored when there is no data, or when the current page isn't
        // computed in paged mode.
        if (candidateData == null || (!hasTextMeasure && !candidateData.hasPage(focusIndex))) {
            return true;
        }

        int xt = (int) event.getX();
        int yt = (int) event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = xt;
            downY = yt;
            // Math.abs leaves MAX_VALUE unchanged, so the no-hit test still works. In update-on-up
            // mode, except in the user symbol view, a press only sets the hover and shows a
            // preview; otherwise the long-press flag is cleared and dismissHandler gets the page
            // and item.
            if (updateWhenUp && !showUserSymbols) {
                int tWhich = findCandidateAt(xt, yt);
                tWhich = Math.abs(tWhich);
                if (tWhich != Integer.MAX_VALUE) {
                    setHoverIndex(tWhich);
                    showPreview(tWhich);
                }
            } else {
                measured = false;
                int trWhich = findCandidateAt(xt, yt);
                trWhich = Math.abs(trWhich);
                if (trWhich != Integer.MAX_VALUE) {
                    showPreview(trWhich);
                    dismissHandler.post(0L, focusIndex, trWhich);
                }
            }
            break;

        case MotionEvent.ACTION_MOVE:
            // In paged mode, sliding onto a different item or page dismisses the current popup and
            // posts the new item.
            if (!hasTextMeasure && !measured) {
                int irWhich = findCandidateAt(xt, yt);
                irWhich = Math.abs(irWhich);
                if (irWhich != Integer.MAX_VALUE) {
                    if (irWhich == dismissHandler.getLastItem()
                            && focusIndex == dismissHandler.getLastPage()) {
                        break;
                    }
                    if (popup.isShowing()) {
                        popup.cancelPending();
                        popup.dismiss();
                    }
                    dismissHandler.post(0L, focusIndex, irWhich);
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            log("MotionEvent.ACTION_UP");
            // If a long press already consumed this gesture, the release only clears the hover and
            // reports no click.
            if (measured) {
                clearHoverIndex();
                break;
            }

            int tWhich = findCandidateAt(xt, yt);
            tWhich = Math.abs(tWhich);
            if (tWhich != Integer.MAX_VALUE) {
                int whichfocus = tWhich;
                // A page-relative hit becomes an absolute index by adding the page start; page
                // start 18 and hit 3 give candidate 21.
                if (!hasTextMeasure) {
                    whichfocus = candidateData.pageStarts.get(focusIndex).intValue() + tWhich;
                }

                if (updateWhenUp) {
                    dismissHandler.post(0L, focusIndex, tWhich);
                }

                if (listener != null) {
                    boolean eventComsumed = listener.onCandidatePressed(whichfocus,
                            candidateData.getCandidate(whichfocus), xt, yt);

                    // Handle broadcast message for statistics.
                    StatisticsData.getInstance(getContext()).candidateClickCount++;

                    // After a consumed press outside update-on-up mode, focus reporting is
                    // switched off for symbol presses and in the user symbol view, and the pressed
                    // look is cleared and redrawn.
                    if (eventComsumed && !updateWhenUp) {
                        if (symbolPressed) {
                            wrapText = false;
                            symbolPressed = false;
                        }
                        if (showUserSymbols) {
                            wrapText = false;
                            userSymbolPressed = false;
                        }
                        pressed = false;
                        onLayoutChanged();
                    }
                }
            } else {
                // Release the key without move out the
                // candidate area.
                if (showUserSymbols) {
                    wrapText = false;
                    pressed = false;
                    onLayoutChanged();
                } else {
                    onLayoutChanged();
                }
            }

            hoverIndex = -1;
            // Whatever was hit, the hover is cleared and the popup is dismissed after the theme's
            // delay.
            int popUpDelay = themeConfig.dismissDelay;
            popup.dismissDelayed(popUpDelay);
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 修改是否显示用户自定义符号界面.
     * @param s 是否显示用户自定义符号 .
     */
    public void setmShowUserSymbols(boolean s) {
        // Switches the paint between the symbol size and the normal size, and refreshes the
        // metrics so baselines follow.
        showUserSymbols = s;
        float textSize = (showUserSymbols ? (symbolTextSize != -1 ? symbolTextSize
                : normalTextSize) : normalTextSize);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetricsInt();
    }

    /**
     * 返回是否显示用户自定义符号界面.
     * @return boolean
     */
    public boolean isShowUserSymbols() {
        return showUserSymbols;
    }

    /**
     * 更新预览窗口.
     * @param index 候选词序号
     */
    @Override
    public void updatePreview(int index) {
        // index is a page-relative rect slot in paged mode and an absolute index in scrollable
        // mode; the candidate text is fetched with the absolute index.
        popup.cancelPending();
        RectF rectF = candidateRects.elementAt(index);
        int itemWidth = (int) (rectF.right - rectF.left);
        int itemHeight = (int) (rectF.bottom - rectF.top);
        int addValue = index;

        if (!hasTextMeasure) {
            addValue = candidateData.pageStarts.get(focusIndex).intValue() + index;
        }
        CharSequence text = candidateData.getCandidate(addValue);
        text = processText(text);
        if (text == null) {
            return;
        }
        // In the user symbol view the popup shows the value mapped to the key, which is null when
        // the key doesn't match.
        if (showUserSymbols) {
            popup.setText(getSymbolValue(addValue, text));
        } else {
            boolean unicode = isUnicodeEmoji(addValue);
            if (unicode) {
                Drawable d = SogouIME.instance.getEmojiDrawable(text.toString(), emojiSize);
                popup.setDrawable(d, emojiSize, emojiSize);
            } else {
                popup.setText(text);
            }
        }
        popup.setSize(itemWidth, itemHeight);
        getLocationOnScreen(windowLocation);
        // Centres the popup over the cell and places it just above it, in screen coordinates. A
        // cell at x 100, 90 wide, with a 150 px popup gives a left edge of 70 plus the window's x.
        location[0] = (int) (rectF.left - (popup.getWidth() - itemWidth) / 2)
                + windowLocation[0];
        location[1] = (int) (rectF.top) + windowLocation[1] - popup.getHeight();
        // Any shown popup is dismissed first, then shown at the new spot; if it is still showing,
        // it is moved instead.
        popup.dismiss();
        if (!popup.isShowing()) {
            popup.showAt(0L, location);
        } else {
            popup.updateAt(0L, location, -1, -1);
        }
    }

    /**
     * Set contact sign theme.
     */
    public void setContactSignTheme(ThemeSet theme) {
        // The sign's width and height come from its intrinsic size; without a theme or drawable,
        // the previous values stay.
        if (theme != null) {
            highlightDrawable = theme.getDrawable(ThemeKeys.CONTACT_SIGN);
            highlightDrawable = DrawableUtil.adjustIconDrawable(highlightDrawable);
            if (highlightDrawable != null) {
                contactSignWidth = highlightDrawable.getIntrinsicWidth();
                cellWidth = highlightDrawable.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Theme changes reapply the theme config for this view's candidate set.
        if (observable instanceof ThemeManager) {
            ThemeManager manager = (ThemeManager) observable;
            setTheme(ThemeManager.getInstance(getContext()).getThemeSet(), manager
                    .getThemeConfig(candidateId));
        }
    }

    /**
     * Does nothing, so the log calls in scroll handling produce no output.
     */
    private static void log(String s) {
    }

    @Override
    public void setHardKeyboardEnable(boolean enable) {
        // Enabling the hard keyboard switches to paged drawing with scrolling, dirty layout,
        // update-on-up and early measuring off. This only happens when a parent exists, and
        // disabling does nothing.
        if (enable) {
            VerticalScrollView parent = (VerticalScrollView) getParent();
            if (parent != null) {
                parent.setCanScrollVertical(false);
                setHasScrolled(false);
                setUpdateWhenUp(false);
                setMeasureEarlier(false);
                initDrawingTools();
            }
        }
    }

    /**
     * Turns a page and an offset that may run past its end into the page and offset where the item
     * actually lies. It walks forward one pageStep at a time and subtracts each page's length.
     * With pageStarts [0,8,16], page 0 with offset 10 gives page 1 with offset 2.
     */
    @Override
    protected int computeItemOffset(int which, int offset) {
        int tempLen = pageStep;
        // ensure index none out boundary.
        if (which >= candidateData.pageStarts.size()) {
            which = candidateData.pageStarts.size() - 1;
        }
        if (candidateData.getCount() != 0) {
            // An offset past the candidates remaining from the page start resets to 0.
            if (offset > candidateData.getCount() - 1 - candidateData.pageStarts.elementAt(which).intValue()) {
                offset = 0;
            }
            for (; computePages(which); which += tempLen) {
                int index = which + tempLen;
                if (index >= candidateData.pageStarts.size()) {
                    index = candidateData.pageStarts.size() - 1;
                    tempLen = index - which;
                    // On the last recorded page start there is no following page, so the offset is
                    // returned unchanged.
                    if (index == which) {
                        return offset;
                    }
                }
                int rightOffset = candidateData.pageStarts.elementAt(index).intValue()
                        - candidateData.pageStarts.elementAt(which).intValue();
                if (offset < rightOffset) {
                    // The page where the offset lands becomes lastIndex, and arrows are marked
                    // dirty when that page changed.
                    arrowDirty = (lastIndex != which);
                    lastIndex = which;
                    return offset;
                }
                offset -= rightOffset;
            }
            // If pages can't be computed because no size is known yet, lastIndex is -1, which
            // makes drawToBitmap skip drawing.
            lastIndex = -1;
            return offset;
        }
        offset = 0;
        return offset;
    }

    /**
     * 计算候选词分页.
     * @param which 页码
     * @return boolean
     */
    private boolean computePages(int which) {
        // Returns true at once for the page computed last. It returns false when no content size
        // is known yet, and leaves pages untouched for column counts other than 3 and 4.
        boolean isSaved = true;
        if (which == lastIndex) {
            return isSaved;
        }
        if (pageIndex > 0 && pageSize > 0) {
            if (rowCount <= 0) {
                rowCount = 1;
            }
            switch (columnCount) {
            case 3:
                isSaved = computePagesByColumns(which);
                break;
            case 4:
                isSaved = computePagesByRows(which);
                break;
            default:
                break;
            }
        } else {
            isSaved = false;
        }
        return isSaved;
    }

    /**
     * 计算从指定候选词开始一页能容纳的列数.
     * @param page 起始候选词序号
     * @return 列数
     */
    private int countColumnsFor(int page) {
        // Finds the most columns for which every candidate on the page fits one cell: 2 columns
        // test rowCount * 2 candidates, and each extra column tests rowCount more. With 2 rows, if
        // candidate 5 is too wide, 3 columns fail and 2 is returned.
        int candidateSize = candidateData.getCount();
        boolean reachedEnd = false;
        int columns = 2;
        int limit = rowCount * 2 + page;
        while (columns <= maxColumns) {
            float avWidth = (pageIndex - (columns - 1) * startIndex) / columns;
            if (limit >= candidateSize) {
                reachedEnd = true;
                limit = candidateSize;
            }
            for (int j = page; j < limit; j++) {
                if (measureCandidateWidth(candidateData.getCandidate(j), j) > avWidth) {
                    return columns - 1;
                }
            }
            columns++;
            // Once the test range reaches the last candidate, that column count is the result, or
            // maxColumns at most.
            if (reachedEnd) {
                break;
            }
            limit += rowCount;
        }
        return columns - 1;
    }

    /**
     * Compute page index by column.
     * @param which 页码
     */
    private boolean computePagesByColumns(int which) {
        // Appends page starts from the last known page up to which. Each page fills rowCount rows
        // of maxColumns cells, and a candidate that doesn't fit the rest of a row moves to the
        // next row. With 4 columns and 2 rows, spans 2,1,2,1,1 fit five candidates on one page.
        if (candidateData.pageStarts.size() <= which + 1) {
            int n = candidateData.pageStarts.size() - 1;
            int candidateSize = candidateData.getCount();
            float avWidth = (pageIndex - (maxColumns - 1) * startIndex) / maxColumns;
            for (int i = n; i <= which; i++) {
                int index = candidateData.pageStarts.get(i).intValue();
                int offset = 0;
                for (int row = 0; row < rowCount && index + offset < candidateSize; row++) {
                    int span;
                    for (int grid = 0; grid < maxColumns && index + offset < candidateSize;
                            grid += span, offset++) {
                        span = calcSpanByWidth(candidateData.getCandidate(index + offset), avWidth);
                        if (span > maxColumns - grid) {
                            break;
                        }
                    }
                }
                candidateData.pageStarts.add(Integer.valueOf(offset + index));
            }
            // Column pagination fixes the column count at maxColumns and removes the extra
            // padding.
            fixedColumns = maxColumns;
            spacing = 0f;
            lastIndex = which;
        }
        return true;
    }

    /**
     * Compute page index by row.
     * @param which 页码
     */
    private boolean computePagesByRows(int which) {
        // Each page holds columns times rowCount candidates, where columns is fixedColumns if set
        // and countColumnsFor otherwise, and the last page is cut at the count. For example, 3
        // columns and 2 rows give 6 per page, and only 4 if just 10 candidates follow index 6.
        if (candidateData.pageStarts.size() <= which + 1) {
            int n = candidateData.pageStarts.size() - 1;
            int candidateSize = candidateData.getCount();
            for (int i = n; i <= which; i++) {
                int index = candidateData.pageStarts.get(i).intValue();
                int offset;
                if (fixedColumns > 0) {
                    offset = fixedColumns * rowCount;
                } else {
                    offset = countColumnsFor(index) * rowCount;
                }
                if (index + offset > candidateSize) {
                    offset = candidateSize - index;
                }
                candidateData.pageStarts.add(Integer.valueOf(offset + index));
            }
            spacing = 0f;
            lastIndex = which;
        }
        return true;
    }

    @Override
    public boolean moveSelectionTo(boolean keyPressed, boolean clicked, boolean scrolling,
            int targetIndex) {
        // Paged mode only: the current page needs no work, and a page the data can't provide
        // fails. Otherwise the target page is laid out with the same selected line, and the logger
        // starts the transition.
        if (candidateData == null || hasTextMeasure) {
            return false;
        }
        if (targetIndex == focusIndex) {
            return true;
        }
        if (!candidateData.ensurePage(targetIndex, true)) {
            return false;
        }
        onCandidateLayout(targetIndex, selectedIndex, clicked);
        logger.prepare(keyPressed, scrolling, this);
        logger.start();
        return true;
    }

    @Override
    public boolean hasPreviousPage() {
        if (candidateData == null || candidateData.items == null) {
            return false;
        }
        if (hasTextMeasure) {
            // In scrollable mode, true while the visible bottom is above the measured height or
            // more candidates can still load.
            return scrollRect.bottom < getLastMeasuredHeight()
                    || !candidateData.isAllLoaded();
        } else if (!candidateData.items.isEmpty()) {
            return candidateData.canPageDown(focusIndex);
        }
        return false;
    }

    @Override
    public boolean hasNextPage() {
        if (candidateData == null || candidateData.items == null) {
            return false;
        }
        if (hasTextMeasure) {
            // In scrollable mode, true when the visible area has moved away from the top.
            return scrollRect.top > 0;
        } else if (!candidateData.items.isEmpty()) {
            return candidateData.canPageUp(focusIndex);
        }
        return false;
    }

    /**
     * 按固定单元宽度绘制候选词页面.
     * @param canvas 画布
     * @param aindex 页码
     */
    private void drawCandidateAt(Canvas canvas, int aindex) {
        // Every cell gets the same width.
        drawPage(canvas, aindex, false);
    }

    /**
     * 按候选词宽度绘制候选词页面.
     * @param canvas 画布
     * @param aindex 页码
     */
    private void drawPageGrid(Canvas canvas, int aindex) {
        // Each candidate takes as many cells as its text width needs.
        drawPage(canvas, aindex, true);
    }

    /**
     * 画候选词页面.
     * @param canvas 画布
     * @param aindex 页码
     * @param aseto 是否按候选词宽度计算单元格
     */
    private void drawPage(Canvas canvas, int aindex, boolean aseto) {
        // A page can be drawn only once the start of the page after it is recorded.
        if (aindex + 1 >= candidateData.pageStarts.size()) {
            return;
        }
        int oSet = candidateData.pageStarts.elementAt(aindex).intValue();
        int lineNum = candidateData.pageStarts.elementAt(aindex + 1).intValue()
                - oSet;
        int add = 0;
        float itemLeftPadding = horizontalPadding + spacing;

        if (selectedIndex > lineNum - 1) {
            selectedIndex = lineNum - 1;
        }
        candidateRects.removeAllElements();
        // Preparing setting
        int rowN = rowCount;
        int colN = fixedColumns;
        // Without fixed columns, the final page uses countColumnsFor; other pages use enough
        // columns to hold the page in rowN rows. Seven items in 2 rows give 4 columns.
        if (colN == 0) {
            colN = (oSet + lineNum == candidateData.getCount())
                    && (aindex + 1 == candidateData.pageStarts.size() - 1) ? countColumnsFor(oSet)
                    : (lineNum + rowN - 1) / rowN;
        }
        // Page-local cell sizes, computed from this page's column count, take the place of the
        // fields inside this method.
        float itemHeight = (pageSize - (rowN - 1) * endIndex) / rowN;
        float itemWidth = (pageIndex - (colN - 1) * startIndex) / colN;
        float bLineOffset = (itemHeight - (fontMetrics.bottom - fontMetrics.top)) / 2
                - fontMetrics.top;
        float foot = fontMetrics.top + bLineOffset - footnoteMetrics.top;
        float leftOffset, finalX, finalY;
        // Cell number.
        int colCount = rowN * colN;
        Drawable d = highlightBackground;
        paint.setColor(DrawableUtil.adjustColor(rowIndex));
        footnoteBackgroundPaint.setColor(DrawableUtil.adjustColor(columnIndex));
        float textSize = paint.getTextSize();
        float minTextSize = textSize / 2;
        finalY = getPaddingTop();
        for (int i = 0; i < rowN; i++) {
            finalX = getPaddingLeft();
            int widthNum = 1;
            for (int j = 0; j < colN; j += widthNum) {
                // With per-candidate spans, a candidate that doesn't fit the remaining columns
                // ends the row.
                if (aseto && (add < lineNum)) {
                    widthNum = calcSpanByWidth(candidateData
                            .getCandidate(oSet + add), itemWidth);
                    if (widthNum > maxColumns - j) {
                        break;
                    }
                    leftOffset = widthNum * itemWidth;
                } else {
                    leftOffset = itemWidth;
                }
                // The cell that ends the row stretches to the right edge, absorbing rounding.
                if (j + widthNum == colN) {
                    leftOffset = pageIndex - startIndex - finalX;
                }
                // For drawing the cell mask.
                if (candidateRects.size() < colCount) {
                    candidateRects.add(new RectF());
                }
                // Each rect is stored at slot row * colN + column, matching the grid position
                // rather than the candidate count.
                candidateRects.elementAt(i * colN + j).set(finalX, finalY,
                        finalX + leftOffset, finalY + itemHeight);
                if (d != null) {
                    // Backgrounds are drawn for every cell, including empty ones past the last
                    // candidate.
                    d.setState(getCandidateStates(add));
                    d.setBounds((int) finalX, (int) finalY,
                            (int) (finalX + leftOffset),
                            (int) (finalY + itemHeight));
                    if (getCandidateStates(add) != DrawableState.SELECTED) {
                        d = DrawableUtil.adjustDrawable(d);
                    } else {
                        d = DrawableUtil.adjustPressedDrawable(d, false, true);
                    }
                    d.draw(canvas);
                }
                if (add < lineNum) {
                    CharSequence text = candidateData
                            .getCandidate(oSet + add);
                    boolean marker = isContactSign(oSet + add);
                    float markerW = marker ? contactSignWidth : 0;
                    CharSequence text2 = processText(text);
                    // Null text still advances the position and the item count, so the following
                    // candidates stay in place.
                    if (text2 == null) {
                        finalX = startIndex + leftOffset + finalX;
                        add++;
                        continue;
                    }
                    boolean unicode = isUnicodeEmoji(oSet + add);
                    float tw;
                    if (unicode) {
                        tw = emojiSize;
                    } else {
                        tw = paint.measureText(text2, 0, text2.length());
                    }
                    float altWidth = leftOffset - 2 * itemLeftPadding;
                    float availableWidth = (marker ? altWidth - contactSignWidth : altWidth);
                    float finalTextSize = textSize;
                    // Same shrink-then-ellipsize rule as drawCandidateText, down to half the
                    // original size.
                    for (; tw > availableWidth;) {
                        finalTextSize = finalTextSize - 1;
                        paint.setTextSize(finalTextSize);
                        footnoteBackgroundPaint.setTextSize(finalTextSize);
                        tw = paint.measureText(text2, 0, text2.length());
                        if (finalTextSize > minTextSize) {
                            continue;
                        }
                        if (tw > availableWidth) {
                            text2 = ellipsize(text2, availableWidth);
                            tw = paint.measureText(text2, 0, text2.length());
                        }
                        break;
                    }
                    float deltaX = 0;
                    switch (textAlignment) {
                    case ALIGN_OPPOSITE:
                        deltaX = altWidth - tw - markerW;
                        break;
                    case ALIGN_CENTER:
                        deltaX = (altWidth - tw - markerW) / 2;
                        break;
                    default:
                        break;
                    }
                    deltaX = deltaX + (itemLeftPadding + finalX);
                    if (unicode) {
                        Drawable emoji = SogouIME.instance.getEmojiDrawable(text2.toString(), emojiSize);
                        if (emoji != null) {
                            int pL = 0;
                            if (itemHeight > emojiSize) {
                                pL = ((int) itemHeight - emojiSize) / 2;
                            }
                            emoji.setBounds((int) deltaX,
                                    (int) (pL + finalY),
                                    (int) (deltaX + emojiSize),
                                    (int) (pL + finalY + emojiSize));
                            emoji.draw(canvas);
                        }
                    } else {
                        // The pressed, selected item is drawn in the pressed color, and the normal
                        // color is restored right after.
                        if (add == selectedIndex && pressed) {
                            paint.setColor(DrawableUtil.adjustColor(maxLines));
                        }
                        canvas.drawText(text2, 0, text2.length(), deltaX, finalY
                                + bLineOffset, paint);
                        paint.setColor(DrawableUtil.adjustColor(rowIndex));
                        if (marker) {
                            highlightDrawable.setBounds(
                                    (int) (deltaX + tw + itemLeftPadding / 2),
                                    (int) (foot / 2 + finalY),
                                    (int) (deltaX + tw + markerW + itemLeftPadding
                                            / 2),
                                    (int) (foot / 2 + finalY + cellWidth));
                            highlightDrawable.draw(canvas);
                        }
                        // Restores the size lowered by the shrink loop.
                        paint.setTextSize(textSize);
                    }
                }
                finalX = startIndex + leftOffset + finalX;
                add++;
            }
            finalY += endIndex + itemHeight;
        }
    }

    /**
     * Draw canvas to bitmap.
     * @param aBitmap
     */
    protected void drawToBitmap(Bitmap aBitmap) {

        // Needs both the bitmap and the temporary canvas. Only the dirty rect is cleared and
        // redrawn.
        if ((aBitmap == null) || (tempCanvas == null)) {
            return;
        }
        tempCanvas.setBitmap(aBitmap);
        tempCanvas.clipRect(tempRect, Region.Op.REPLACE);
        tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (candidateData != null) {
            // Normalizes the selection first, so a selection past the page end moves the focus to
            // the page that holds it.
            selectedIndex = computeItemOffset(focusIndex, selectedIndex);
            // Draws only when computeItemOffset resolved a page; otherwise scrolled stays set, and
            // the next draw tries again.
            if (lastIndex != -1) {
                focusIndex = lastIndex;
                notifyFocusChanged();
                switch (columnCount) {
                case 3:
                    // Static screen with columns.
                    drawPageGrid(tempCanvas, focusIndex);
                    break;
                case 4:
                    // Static screen with row.
                    drawCandidateAt(tempCanvas, focusIndex);
                    break;
                default:
                    break;
                }
                if (arrowUpdater != null && arrowDirty) {
                    arrowUpdater.updateArrows();
                    arrowDirty = false;
                }
                // Clearing these stops onDraw from re-rendering until the next onLayoutChanged.
                scrolled = false;
                tempRect.setEmpty();
            }
        }
    }

    /**
     * 设置焦点状态，在视图可见时刷新.
     */
    public void setFocusState() {
        // Only acts while the view is shown: it enables focus reporting, clears the pressed look
        // and redraws.
        if (isShown()) {
            wrapText = true;
            pressed = false;
            onLayoutChanged();
        }
    }

    /**
     * 设置控件scrollview是否支持滑动.
     * @param hasScroll boolean
     */
    public void setCanScrollVertical(boolean hasScroll) {
        // Selects scrollable mode, which changes measuring, drawing, touch mapping and page
        // navigation throughout.
        this.hasTextMeasure = hasScroll;
    }

    /**
     * 设置dirty标志,用于开始绘制文字测量.
     * @param hasScrolled boolean
     */
    public void setHasScrolled(boolean hasScrolled) {
        // Set to make onMeasure compute stored positions and drawContent use drawScrollable.
        this.dirty = hasScrolled;
    }

    /**
     * 是否脏字符区域.
     * @return boolean
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Scrollview宽度.
     * @param aMeasuredWidth int
     */
    public void setScrollViewWidth(int aMeasuredWidth) {
        // Used by onSizeChanged and setTheme to derive the content width.
        this.scrollViewWidth = aMeasuredWidth;
    }

    /**
     * Scrollview高度.
     * @param aMeasuredHeight int
     */
    public void setScrollViewHeight(int aMeasuredHeight) {
        // Used to derive the content height, and by scrollForward to decide whether a measure-once
        // view still needs layout.
        this.scrollViewHeight = aMeasuredHeight;
    }

    /**
     * 获取上次计算的测量高度.
     * @return lastMeasuredHeight int
     */
    public int getLastMeasuredHeight() {
        return lastMeasuredHeight;
    }

    /**
     * 设置绘制候选词矩形.
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     */
    public void setScrollDrawRect(int left, int top, int right, int bottom) {
        // The previous rect is saved first so that drawScrollable can tell the direction.
        // Reporting the same bounds twice makes both rects equal, which redraws the current range.
        lastScrollRect.set(scrollRect);
        scrollRect.set(left, top, right, bottom);
    }

    /**
     * 向后滚动.
     */
    public boolean scrollForward() {
        // Loads more candidates unless a load is pending or all are loaded. It returns true only
        // when scrolling stays set, and onMeasure clears the guard later.
        log("scrollForward!");
        if (scrolling) {
            return false;
        }

        if (candidateData == null) {
            scrolling = false;
            return false;
        }
        if (candidateData.isAllLoaded()) {
            scrolling = false;
            return false;
        }
        scrolling = true;
        int oldCandidateCount = candidateData.getCount();
        candidateData.loadMore();
        int candidateCount = candidateData.getCount();

        if (candidateData.isAllLoaded()) {
            // Nothing new arrived, so there is nothing to lay out.
            if (oldCandidateCount == candidateCount) {
                scrolling = false;
                return false;
            }

            // The window moved but the stored starts already cover the count, so only the recorded
            // height is updated, using the same open-row rule as onMeasure. For example, y 306 on
            // both with a row of 96 and a gap of 6 gives 408.
            if (candidateData.getStartOffset() > 0 && yStarts.size() > candidateCount) {
                float lastY = yStarts.get(candidateCount).floatValue();
                if (((int) lastY) == ((int) yStarts.get(candidateCount - 1).floatValue())) {
                    lastMeasuredHeight = (int) (itemHeight + lastY + endIndex);
                } else {
                    lastMeasuredHeight = (int) lastY;
                }
                scrolling = false;
                return false;
            }
        }

        if (hasTextMeasure) {
            if (yStarts.size() <= candidateCount) {
                // Layout is requested when new candidates need positions; in measure-once mode
                // only while the measured height is still below the scroll view's.
                if (!measureViewOnce) {
                    requestLayout();
                } else if (getMeasuredHeight() < scrollViewHeight) {
                    requestLayout();
                }
            } else {
                scrolling = false;
                return false;
            }
        }
        return true;
    }

    /**
     * 向前滚动.
     */
    public boolean scrollBackward() {
        // Loads the earlier window only when the loaded window doesn't start at 0; the guard is
        // always left cleared.
        if (scrolling) {
            return false;
        } else if (candidateData == null) {
            scrolling = false;
            return false;
        } else if (candidateData.getStartOffset() > 0) {
            candidateData.loadPrevious();
            scrolling = false;
            return true;
        } else {
            scrolling = false;
            return false;
        }
    }

    @Override
    public void onCandidateDataChanged() {
        // Treats the saved down point as a long-press location and converts a page-relative hit to
        // an absolute index, like ACTION_UP does.
        int tWhich = findCandidateAt(downX, downY);
        tWhich = Math.abs(tWhich);
        if (tWhich != Integer.MAX_VALUE) {
            int whichfocus = tWhich;
            if (!hasTextMeasure) {
                whichfocus = candidateData.pageStarts.get(focusIndex).intValue() + whichfocus;
            }

            if (listener != null) {
                boolean eventComsumed = listener.onCandidateLongPressed(whichfocus,
                        candidateData.getCandidate(whichfocus));
                StatisticsData.getInstance(getContext()).candidateClickCount++;

                // A consumed long press sets measured, so the following ACTION_UP reports no
                // click, and the popup is dismissed at once.
                if (eventComsumed) {
                    pressed = false;
                    onLayoutChanged();
                    measured = true;
                    popup.dismissDelayed(0L);
                }
            }
        }
    }

    /**
     * 失去焦点后的处理.
     */
    public void onFocusLost() {
        // Outside update-on-up mode, focus reporting, the pressed look and the user symbol flag
        // are cleared; the hover is always reset.
        if (!updateWhenUp) {
            wrapText = false;
            pressed = false;
            userSymbolPressed = false;
            onLayoutChanged();
        }
        hoverIndex = -1;
    }

    public void setEnterGridView(boolean enter) {
        // Both flags follow the argument, and recordGridEnter consumes only enterGridView.
        this.enterGridView = enter;
        this.gridEntered = enter;
    }

    public void recordGridEnter() {
        // Counts one grid entry per setEnterGridView(true), and only for candidate set 2.
        if (enterGridView && candidateId == 2) {
            StatisticsData.getInstance(getContext()).gridEnterCount++;
            enterGridView = false;
        }
    }

    public void setForceUpdateArrowStatus(boolean enter) {
        // Read and cleared by the next drawScrollable.
        forceArrowUpdate = enter;
    }

    /**
     * 由于滚动引起的向前（后）滚动事件，所以需要重置该状态.
     */
    public void setLockDisable() {
        // Clears the load guard so that the next scrollForward or scrollBackward can run.
        scrolling = false;
    }
}
