/*
 * Lays out, paints and handles touches for one row of input-method candidates, in two modes chosen
 * by candidatesLoaded through setCanScrollhorizontal. When candidatesLoaded is true, the view is
 * as wide as all its candidates and sits in a HorizontalScrollView. onMeasure accumulates x
 * offsets in candidateOffsets and rects, drawFromOffset paints only the span recorded by
 * setScrollDrawRect, and loadNextPage and loadPreviousPage fetch data as that span moves.
 * Otherwise layoutPage splits candidates into pages kept in candidateData.pageStarts and pageGaps,
 * and drawToBitmap paints the page at focusIndex into a snapshot that onDraw hands to logger.
 * Touches become candidate indexes through findTouchedIndex and are reported to listener.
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

import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.Observable;
import java.util.Vector;

import unnamed.AppConfig;
import unnamed.DimenUtil;
import unnamed.CandidatePopup;
import unnamed.ThemeSet;
import unnamed.ThemeKeys;
import unnamed.ThemeConfig;
import unnamed.DrawableUtil;
import unnamed.FontStyle;
import unnamed.ThemeManager;
import unnamed.DrawableState;

/**
 * Most state used here (candidateData, selectedIndex, focusIndex, pageIndex, pageSize, wrapText,
 * pressed and others) is inherited from CandidateView. pageIndex and pageSize hold the content
 * width and height inside the padding.
 */
public class HorizontalCandidateView extends CandidateView {
    /**
     * In layoutPage, when footnotes are shown, a row stops after this many candidates.
     */
    private final int maxDisplayCount = 9;

    /**
     * Entry i is the left x of candidate i and entry i + 1 is its right x, so the vector holds one
     * more entry than there are placed candidates. onMeasure reads entry count as the total
     * content width.
     */
    private Vector<Float> candidateOffsets;
    private Vector<Float> candidateWidths;
    /**
     * Padding on each side of a candidate's text in the scrolling paths. It is set to 1.5 times
     * horizontalPadding in the constructor.
     */
    private float innerPadding = 0f;
    /**
     * Extra padding added on both sides of candidate 0 when candidateId is 1, in measuring, layout
     * and drawing alike.
     */
    private float firstPadding;
    /**
     * Index range of the candidates drawn last. drawFromOffset moves it as the scroll window
     * moves, and findTouchedIndex searches only inside it in scroll mode.
     */
    public int visibleStart, visibleEnd;
    /**
     * Coordinates of the last ACTION_DOWN. Touch-up and onCandidateDataChanged hit-test these
     * rather than the release point.
     */
    private int downX, downY;

    /**
     * Size of the enclosing scroll view, given by the setters below. setTheme derives pageIndex
     * and pageSize from it, and onMeasure never reports a width below scrollViewWidth.
     */
    private int scrollViewWidth = 0;
    private int scrollViewHeight = 0;
    /**
     * Set by setTheme: the font's text height when candidateId is 1, otherwise -1. onMeasure takes
     * the height from candHeight only while this is positive.
     */
    private int candidateHeight;
    /**
     * Last dimensions passed to setMeasuredDimension.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    // current and previous visible area of the scroll view
    private Rect topFadingDrawable = new Rect();
    /**
     * Previous scroll span, copied from topFadingDrawable by setScrollDrawRect before the new span
     * is stored. drawFromOffset compares the two left edges to tell the scroll direction.
     */
    private Rect bottomFadingDrawable = new Rect();
    /**
     * Guards loadNextPage against starting a second fetch. onMeasure resets it after a measure
     * pass, so a fetch that requests layout stays blocked until the new width has been measured.
     */
    public boolean loadingPage = false;
    private View candidateView;
    private int baseHeight;
    /**
     * Fixed height supplied by setmCandHeight. It is used as the measured height when candidateId
     * is 1.
     */
    private int candHeight;
    /**
     * Rows per page. The constructor sets it to 1, and ensureLayout puts it back to 1 if it is not
     * positive.
     */
    private int lineCount;
    private Context context;

    /**
     * Reads columnCount (attribute 0, default 2), where 1 selects fixed paging and 2 scrollable
     * paging in ensureLayout. It also reads label, then builds the paints and derives paddings
     * from the density scale. For example, a scale of 480 gives horizontalPadding 9, innerPadding
     * 13.5 and minCandidateWidth 36.
     */
    public HorizontalCandidateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources res = context.getResources();
        TypedArray a = context.obtainStyledAttributes(
            attrs,
            R.styleable.CandidateView, 0, 0);

        columnCount = a.getInteger(0, 2);
        label = a.getString(3);

        a.recycle();

        rowIndex = res.getColor(R.color.candidate_color);
        paint = new Paint();
        paint.setAntiAlias(true);

        footnoteTextPaint = new Paint();
        footnoteTextPaint.setAntiAlias(true);
        footnoteTextPaint.setColor(res.getColor(R.color.footnote_color));
        setFootnoteShown(false);

        candidateRects = new Vector<RectF>();
        candidateOffsets = new Vector<Float>();
        candidateWidths = new Vector<Float>();

        horizontalPadding = Environment.getDensityScale() * 0.01875F;
        firstPadding = horizontalPadding;
        innerPadding = horizontalPadding + horizontalPadding / 2;
        minCandidateWidth = Environment.getDensityScale() * 0.075F;
        textAlignment = Layout.Alignment.ALIGN_CENTER;

        lineCount = 1;

        pageStep = 1;
        // computeItemOffset advances pageStep pages per step. With lineCount fixed at 1, this
        // stays 1 in both supported column modes.
        if (columnCount == 1
                                        || columnCount == 2) {
            pageStep = lineCount;
        }

        popup = new CandidatePopup(context, this, 0);

        drawContactSign = false;

        // With both span rects empty, the first drawFromOffset sees equal left edges and takes the
        // branch that redraws visibleStart..visibleEnd.
        topFadingDrawable.set(0, 0, 0, 0);

    }

    /**
     * Returns null for null or empty text, and every caller skips the candidate on null. For
     * candidateId 3, text that starts with '-' is replaced by a string resource. onMeasure,
     * drawPage, drawCandidate and the preview all measure or draw this replaced text.
     */
    public CharSequence fixCandidateText(CharSequence text) {
        if (text == null || text.length() <= 0) {
            return null;
        }
        if (candidateId == 3 && text.charAt(0) == '-') {
            text = context.getString(R.string.chinese_english_fix_word);
        }

        return text;
    }

    public boolean hasCandidates() {
      return (candidateData != null && !candidateData.isEmpty());
    }

    /**
     * Acts only in paged mode (candidatesLoaded false), on a real change to a positive size, with
     * logger present. It recomputes the content area and sets minCandidateWidth to the text size.
     * If candidates exist, it drops the cached layout and lays out the focused page again. Setting
     * lastIndex to -1 is what stops ensureLayout from returning early on the cached page.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!candidatesLoaded
            && (oldw != w || oldh != h)
            && w > 0 && h > 0
            && logger != null) {
            logger.updateSize(w, h);
            pageIndex = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            pageSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            minCandidateWidth = paint.getTextSize();

            if (candidateData != null && !candidateData.isEmpty()) {
                lastIndex = -1;
                candidateData.reset();
                ensureLayout(focusIndex);
                onLayoutChanged();
            }

        }
    }

    /**
     * In scroll mode, for candidateId 1 with a positive candidateHeight or for candidateId 3, the
     * measured width becomes the total width of all candidates. Other views keep the size from the
     * spec. Each candidate's rect and offsets are filled here, which drawFromOffset,
     * findTouchedIndex and scrollToCandidate depend on.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (pageIndex != measuredWidth) {
            pageIndex = measuredWidth - getPaddingLeft() - getPaddingRight();
        }
        // A positive candidateHeight (candidateId 1 after setTheme) makes the external candHeight
        // the row height instead of the spec height.
        if (candidateHeight > 0) {
            pageSize = candHeight - getPaddingTop() - getPaddingBottom();
        } else {
            if (pageSize != measuredHeight) {
                pageSize = measuredHeight - getPaddingTop() - getPaddingBottom();
            }
        }

        if ((candidateId == 1 && candidateHeight > 0) ||
                       candidateId == 3) {
            // dirty is the flag set by setHasScrolled. Without it, or outside scroll mode, the
            // spec size is kept and no offsets are computed.
            if (candidateData != null && dirty && candidatesLoaded) {
                int count = candidateData.size();
                if (count > 0) {
                    // Fast path: the offsets already reach past the last candidate. For example,
                    // with 5 candidates and 6 offsets, entry 5 is the right edge of candidate 4
                    // and becomes the width, and nothing is measured again.
                    if (candidateOffsets.size() > count) {
                        measuredWidth = candidateOffsets.get(count).intValue();
                        // The view never gets narrower than the viewport, so the scroll view is
                        // always filled.
                        if (measuredWidth < this.scrollViewWidth) {
                            measuredWidth = scrollViewWidth;
                        }

                        if (candidateId == 1) {
                            measuredHeight = candHeight;
                            setMeasuredDimension(measuredWidth, candHeight);
                        } else {
                            setMeasuredDimension(measuredWidth, measuredHeight);
                            scrollToSelected();
                        }
                        this.measuredWidth = measuredWidth;
                        this.measuredHeight = measuredHeight;
                        this.loadingPage = false;
                        return;
                    }

                    // Height left after the gaps (endIndex each) between lineCount rows, split
                    // evenly. With lineCount 1 the row height is pageSize. The integer division
                    // happens before the cast.
                    int availHeight = pageSize - (lineCount - 1) * endIndex;
                    float candHeight = (float) (availHeight / lineCount);
                    float paddingTop = (float) getPaddingTop();
                    int si = 0;
                    int end = candidateData.size();
                    int pageLimit = candidateData.pageLimit;
                    int remain = candidateData.remainingCount();

                    float start = 0;

                    // When a full page is loaded and more data remains, only the last pageLimit
                    // candidates are placed again. For example, with count 40 and pageLimit 20, si
                    // is 20 and placement starts at offset 20, while the earlier offsets are kept.
                    if (count >= pageLimit && remain > 0) {
                      si = count - pageLimit;
                    } else {
                      si = 0;
                    }

                    if (candidateOffsets.size() > si) {
                        start = candidateOffsets.get(si);
                    } else {
                        start = (float) getPaddingLeft();
                        // Seeds entry 0 with the left padding so that offset 0 always exists
                        // before the loop reads it.
                        if (candidateOffsets.isEmpty()) {
                            candidateOffsets.add(start);
                        }
                    }

                    float innerPadding = this.innerPadding;

                    for (int i = si; i < end; i++) {
                      CharSequence candidate = fixCandidateText(candidateData.getCandidate(i));

                      if (candidate != null) {
                          float candidateWidth = 0;

                          // A candidate whose right offset is already known keeps its width from
                          // the offsets and is not measured again.
                          if (candidateOffsets.size() > i + 1) {
                              candidateWidth = candidateOffsets.get(i + 1) - candidateOffsets.get(i);
                          } else {
                              // An emoji is as wide as defaultFontSize, and a contact sign adds
                              // contactSignWidth. For example, 40px of text with innerPadding 13.5
                              // gives a cell of 67. Candidate 0 with candidateId 1 and
                              // firstPadding 9 gives 85.
                              float textWidth = (isUnicodeEmoji(i)) ?
                                      defaultFontSize :
                                      ((isContactSign(i) ? contactSignWidth : 0)
                                              + paint.measureText(candidate, 0,
                                                          candidate.length()));

                              if (i != 0  || candidateId != 1) {
                                candidateWidth = textWidth + innerPadding * 2;
                              } else {
                                candidateWidth = textWidth + innerPadding * 2
                                                        + firstPadding * 2;
                              }
                          }

                          if (candidateRects.size() > i) {
                              candidateRects.elementAt(i).set(start, paddingTop, start
                                      + candidateWidth, paddingTop + candHeight);
                          } else {
                              // The new rect is set only if this append brought the vector up to
                              // index i.
                              candidateRects.add(new RectF());

                              if (candidateRects.size() > i) {
                                  candidateRects.elementAt(i).set(start,
                                                          paddingTop,
                                                          start + candidateWidth,
                                                          paddingTop + candHeight);
                              }
                          }

                          start += candidateWidth;

                          // Stores the running right edge as the start of the next candidate,
                          // overwriting a stale value or appending a new one.
                          if (candidateOffsets.size() > i + 1) {
                              candidateOffsets.setElementAt(start, i + 1);
                          } else {
                              candidateOffsets.add(start);
                          }
                      }
                  }

                    // The same viewport minimum as the fast path.
                    if (start < this.scrollViewWidth) {
                        start = this.scrollViewWidth;
                    }

                    if (candidateId == 1) {
                        measuredHeight = this.candHeight;
                        measuredWidth = (int) start;
                        setMeasuredDimension(measuredWidth, measuredHeight);
                    } else {
                        measuredWidth = (int) start;
                        setMeasuredDimension(measuredWidth, measuredHeight);
                    }
                } else {
                    // No candidates: the spec or candHeight size is used and returns early,
                    // leaving loadingPage as it was.
                    if (candidateId == 1) {
                        measuredHeight = candHeight;
                        setMeasuredDimension(measuredWidth, measuredHeight);
                    } else {
                        setMeasuredDimension(measuredWidth, measuredHeight);
                    }
                    this.measuredWidth = measuredWidth;
                    this.measuredHeight = measuredHeight;
                    return;
                }
            } else {
                if (candidateId == 1) {
                    measuredHeight = candHeight;
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            }
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
        // Clearing the flag here lets loadNextPage fetch again once the new width is in place.
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
        this.loadingPage = false;
    }

    /**
     * Fixed mode is candidateId 1. It changes the pressed rule in onCandidateLayout and the
     * background rule in drawCandidate.
     */
    public boolean isFixedMode() {
        return candidateId == 1;
    }

    public void setmCandHeight(int h) {
        candHeight = h;
    }

    /**
     * Applies fonts, colours, heights and backgrounds, then requests a redraw and a new layout.
     * startIndex is cleared; layoutPage adds it after every candidate. The footnote font is 40% of
     * the candidate font, so a 30px font gives 12px footnotes. footnoteWidth is 12 only while
     * footnotes are shown, and drawPage adds it to each text width.
     */
    @Override
    public void setTheme(ThemeSet themes, ThemeConfig theme) {
        startIndex = 0;
        FontStyle font = theme.getCandidateFont();
        FontStyle fontFootnote = theme.getFootnoteFont();

        int fontSize = DimenUtil.toPixels(font.size);
        paint.setTextSize(fontSize);
        if (AppConfig.customFont) {
            paint.setTypeface(font.typeface);
        }
        fontMetrics = paint.getFontMetricsInt();
        ellipsisWidth = paint.measureText("...", 0, "...".length());

        float footnoteSize = fontSize * 0.4F;
        footnoteTextPaint.setTextSize(footnoteSize);
        footnoteMetrics = footnoteTextPaint.getFontMetricsInt();
        footnoteWidth = footnoteShown ? footnoteSize : 0;

        // rowIndex colours normal text. maxLines colours the selected candidate and takes the
        // footnote font colour when one exists, otherwise the candidate colour.
        rowIndex = font.color;
        maxLines = font.color;
        if (fontFootnote != null) {
          maxLines = fontFootnote.color;
        }
        baseHeight = theme.getCandidateHeight();
        candidateHeight = baseHeight;
        highlightBackground = theme.getHighlightBackground();
        themeConfig = theme.getStyle();
        themeManager = theme.getThemeManager();
        popup.applyTheme(theme);

        // The text height from the font metrics, kept as candidateHeight only for candidateId 1.
        // The -1 used otherwise makes onMeasure take the spec height.
        int textHeight = candidateHeight = fontMetrics.bottom - fontMetrics.top;

        if (candidateId == 1) {
          candidateHeight = textHeight;
        } else {
          candidateHeight = -1;
        }

        setContactSignTheme(themes);

        // The parent must be a HorizontalScrollView or absent, otherwise the cast throws.
        HorizontalScrollView scrollView = (HorizontalScrollView) getParent();

        if (scrollView != null) {
            Rect padding = theme.getPadding();
            scrollView.setTheme(DrawableUtil.wrapDrawable(theme.getBackground()), padding.left,
                padding.top, padding.right, padding.bottom);
        }

        // Content area from the scroll view's size minus this view's padding, ready for the next
        // layout.
        pageIndex = scrollViewWidth - getPaddingLeft() - getPaddingRight();
        pageSize = scrollViewHeight - getPaddingTop() - getPaddingBottom();

        invalidate();
        requestLayout();
    }

    /**
     * Sets focus and selection for a page, clamping the selection into 0..pageEnd-1. For example,
     * a page ending at 5 turns a selection of 8 into 4. pressed is true only outside fixed mode
     * and only for a real selection, since Integer.MAX_VALUE is the no-hit marker.
     */
    @Override
    protected void onCandidateLayout(int focusIndex, int selectedIndex, boolean wrapText) {
        if (candidateData == null) {
            return;
        }

        this.selectedIndex    = selectedIndex;
        this.hoverIndex = -1;
        this.pressed =
                !isFixedMode() && this.selectedIndex >= 0 && this.selectedIndex != Integer.MAX_VALUE;

        int end = candidateData.getPageEnd(focusIndex);

        if (end <= selectedIndex) {
            this.selectedIndex = end - 1;
        }
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }

        this.focusIndex       = focusIndex;
        this.wrapText         = wrapText;

        onLayoutChanged();
    }

    public boolean selectCandidate(int position) {
        return onCandidateKey(position, wrapText);
    }

    /**
     * Clamps position into 0..size-1: with 10 candidates, 12 becomes 9, and an empty list ends at
     * 0. Returns true if the candidate was already selected. Otherwise the selection changes only
     * when scrollToCandidate succeeds, so an unplaced candidate leaves the state untouched.
     */
    @Override
    protected boolean onCandidateKey(int position, boolean scroll) {
        boolean rc = false;

        if (candidateData != null) {
            position = candidateData.size() <= position ? candidateData.size() - 1 : position;
            position = (position < 0) ? 0 : position;

            if (selectedIndex == position) {
                rc = true;
            } else if (scrollToCandidate(position)) {
                pressed = (selectedIndex >= 0) && (selectedIndex != Integer.MAX_VALUE) && scroll;

                selectedIndex    = position;
                this.hoverIndex = -1;
                wrapText         = scroll;

                onLayoutChanged();

                rc = true;
            }
        }

        return rc;
    }

    /**
     * For a candidate that is not placed yet, it sets the scroll flag once, hands the target to
     * the scroll view and fetches more data, and returns false. If nothing could be fetched, it
     * requests layout so onMeasure places the candidate. For a placed candidate, it passes its
     * left edge and width to tryScrollRange, preferring the rect and then the offset, with -1 when
     * unknown. candidateData must not be null.
     */
    public boolean scrollToCandidate(final int position) {
        if (position < 0) {
            return false;
        }

        HorizontalScrollView scrollView = (HorizontalScrollView) getParent();

        if (candidateOffsets.size() <= position && candidateRects.size() <= position) {
            // isScrolled blocks a repeat request while an earlier one is still waiting for
            // measuring.
            if (candidateRects.size() < candidateData.size()
                                            && scrollView != null && !isScrolled()) {
                setHasScrolled(true);
                scrollView.setScrollAdjust(position);
                if (!loadNextPage()) {
                    requestLayout();
                }
            }

            return false;
        }

        return scrollView == null ? false
                : scrollView.tryScrollRange(candidateRects.size() > position
                                                            ? candidateRects.elementAt(position).left
                                                            : (candidateOffsets.size() > position
                                                                            ?
                                                            candidateOffsets.get(position) : -1f),
                candidateRects.size() > position ? (candidateRects.elementAt(position).right
                        - candidateRects.elementAt(position).left) : -1f);
    }

    /**
     * Moves selectedIndex toward the window start..start+size until a candidate is found that
     * starts at start or lies within the window. Example with start 100 and size 300: a cell at
     * 50-90 is left of the window, so move right. A cell at 90-150 straddles the left edge, so set
     * dir to 1 and move right. A cell at 150-220 is inside, so it is selected. If the walk runs
     * past the placed rects, the selection is unchanged.
     */
    public void adjustFocus(final int start, final int size) {
        int relative    = 0;
        int dir         = 0;
        int pos         = selectedIndex;
        int left        = 0;
        int right       = 0;
        final int end   = start + size;

        while (candidateRects.size() > pos) {
            left = (int) candidateRects.elementAt(pos).left;
            right = (int) candidateRects.elementAt(pos).right;
            relative = computeRelativePosition(start, end, left, right);

            switch (relative) {
              case Integer.MAX_VALUE:
                  pos++;
                  break;
              case Integer.MIN_VALUE:
                  pos--;
                  break;
              // The candidate straddles the right edge. If the walk was moving right, it steps
              // back one and stops there, which keeps it from bouncing between two partial cells.
              case -1 :
                  if (dir == 1) {
                      pos--;
                      relative = 0;
                  } else {
                      dir = -1;
                      pos--;
                  }

                  break;
              case 1 :
                  if (dir == -1) {
                      pos++;
                      relative = 0;
                  } else {
                      dir = 1;
                      pos++;
                  }

                  break;
              default :
            }

            if (relative == 0) {
                break;
            }
        }

        if (relative == 0) {
            selectedIndex = pos;
            onLayoutChanged();
        }
    }

    /**
     * Codes: 0 when the left edge equals start, the cell fits inside, or it covers the whole
     * window. Integer.MAX_VALUE when the cell ends at or before start. 1 when it straddles start.
     * -1 when it straddles end. Integer.MIN_VALUE when it starts at or after end.
     */
    private int computeRelativePosition(int start, int end, int left, int right) {
        if (left == start) {
            return 0;
        } else if (left < start) {
            if (right <= start) {
                return Integer.MAX_VALUE;
            } else if (right < end) {
                return 1;
            }
        } else if (left < end) {
            if (right > end) {
                return -1;
            }
        } else {
            return Integer.MIN_VALUE;
        }

        return 0;
    }

    /**
     * wrapText is set after onLayoutChanged, but drawing happens on a later pass, so that draw
     * already uses the new value.
     */
    public void setHoverIndex(int pos) {
        this.pressed    = true;
        this.hoverIndex = pos;

        onLayoutChanged();

        wrapText         = true;

    }

    /**
     * wrapText must be true before notifyFocusChanged, which reports nothing otherwise.
     */
    @Override
    public void onItemSelected(int pos) {
        this.pressed = true;
        this.selectedIndex = pos;

        onLayoutChanged();

        wrapText = true;

        notifyFocusChanged();
    }

    /**
     * The reported index is selectedIndex in scroll mode and getCandidateIndex() in paged mode.
     * Reporting happens only when the index differs from focusedIndex, so repeated calls for the
     * same candidate reach the listener once.
     */
    private void notifyFocusChanged() {
        if (wrapText) {
            int index = this.candidatesLoaded ? selectedIndex : getCandidateIndex();
            if (this.focusedIndex != index) {
                if (listener != null) {
                    listener.onCandidateFocused(index, candidateData.getCandidate(index));
                }
                this.focusedIndex = index;
            }
        }
    }

    /**
     * In paged mode, it marks the whole view in tempRect and sets scrolled, so the next onDraw
     * paints the snapshot again. drawToBitmap clears both after painting.
     */
    @Override
    public void onLayoutChanged() {
        if (!candidatesLoaded) {
            tempRect.union(0, 0, getWidth(), getHeight());

            scrolled = true;
        }

        invalidate();
    }

    /**
     * Scroll mode paints straight onto the canvas. Paged mode paints into logger's snapshot only
     * when scrolled is set, then lets logger draw, and keeps invalidating while logger.draw
     * returns true.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        if (candidateData != null && !candidateData.isEmpty()) {
            if (candidatesLoaded) {
                drawCandidates(canvas);
            } else {
                if (logger != null) {
                    if (scrolled) {
                        Bitmap bmp = logger.snapshot(true);

                        drawToBitmap(bmp);
                    }

                    if (logger.draw(canvas)) {
                        invalidate();
                    }
                }
            }
        }
    }

    public void clearPressed() {
        if (!updateWhenUp) {
            this.wrapText = true;
            this.pressed = false;
        }

        this.hoverIndex = -1;
    }

    /**
     * With the scroll flag set, only the candidates in the scroll span are drawn from stored
     * offsets. Otherwise the row is measured and drawn from scratch.
     */
    protected void drawCandidates(final Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (dirty) {
            switch (columnCount) {
              case 1:
              case 2:
                drawFromOffset(canvas);
                break;
              default:
            }
        } else {
            switch (columnCount) {
              case 1:
              case 2:
                drawFullRow(canvas);
                break;
              default:
            }
        }
    }

    /**
     * Rebuilds all rects from the left padding and stops after the first candidate whose right
     * edge passes pageIndex, so visibleEnd ends on the last cell drawn. It draws nothing when more
     * than pageLimit candidates are loaded. Widths come from the unreplaced text.
     */
    private void drawFullRow(final Canvas canvas) {
        candidateRects.clear();

        int availHeight = pageSize - (lineCount - 1) * endIndex;
        float candHeight = (float) (availHeight / lineCount);
        // Centres the text vertically. For example, a row of 60 with metrics top -28 and bottom 7
        // has a text height of 35, so (60 - 35) / 2 + 28 puts the baseline 40.5 below the row top.
        float textBaseLine = (candHeight - (fontMetrics.bottom - fontMetrics.top)) / 2
                                                                    - fontMetrics.top;
        float start = 0;
        float paddingTop = (float) getPaddingTop();

        int end = candidateData.size();

        if (end > candidateData.pageLimit) {
           return;
        }

        final Drawable background = highlightBackground;

        paint.setColor(DrawableUtil.adjustColor(rowIndex));

        float innerPadding = this.innerPadding;
        visibleStart = 0;

        start = (float) getPaddingLeft();

        for (int i = 0; i < end; i++) {
            final CharSequence candidate = candidateData.getCandidate(i);

            if (candidate != null) {
                final float width = (isUnicodeEmoji(i)) ?
                        defaultFontSize :
                        ((isContactSign(i) ? contactSignWidth : 0)
                                + paint.measureText(candidate, 0, candidate.length()));

                float candidateWidth;

                if (i != 0  || candidateId != 1) {
                    candidateWidth = width + innerPadding * 2;
                } else {
                    candidateWidth = width + innerPadding * 2 + firstPadding * 2;
                }

                if (candidateRects.size() > i) {
                    candidateRects.elementAt(i).set(start, paddingTop, start
                                + candidateWidth, paddingTop + candHeight);
                } else {
                    candidateRects.add(new RectF());
                    candidateRects.elementAt(i).set(start, paddingTop, start
                                + candidateWidth, paddingTop + candHeight);
                }


                drawCandidate(canvas, candidate, i, start, paddingTop, candidateWidth,
                                                candHeight, textBaseLine);

                if (candidateId == 1) {
                      highlightedIndex = i;
                }

                start += candidateWidth;
                visibleEnd = i;

                if (start > this.pageIndex) {
                    return;
                }
            }
        }
    }

    /**
     * Draws one cell: the background, then an emoji or the text, then the contact sign. In fixed
     * mode the background is drawn only when the candidate has a non-empty state, so plain cells
     * stay bare. Otherwise it is always drawn with the current state.
     */
    private void drawCandidate(final Canvas canvas, CharSequence candidate,
                    final int pos, final float start, final float top,
                        final float candidateWidth,
                        final float candHeight,
                        final float textBaseLine) {
        candidate = fixCandidateText(candidate);

        if (candidate == null) {
            return;
        }

        final Drawable background = highlightBackground;

        float innerPadding = this.innerPadding;
        boolean drawSharp = isContactSign(pos);

        paint.setColor(DrawableUtil.adjustColor(rowIndex));

        float textStart = start + innerPadding;

        // Matches the extra firstPadding that the measuring code adds to candidate 0 when
        // candidateId is 1.
        if (pos == 0 && candidateId == 1) {
            textStart += firstPadding;
        }

        int[] states = getCandidateStates(pos);

        if (isFixedMode()) {
            if (states != DrawableState.EMPTY_STATE && background != null) {
                background.setState(states);
                background.setBounds((int) start, (int) top,
                                                (int) (start + candidateWidth),
                                                (int) (top + candHeight));

                DrawableUtil.wrapDrawable(background).draw(canvas);
            }
        } else {
            if (background != null) {
                background.setState(states);
                background.setBounds((int) start, (int) top,
                                                (int) (start + candidateWidth),
                                                (int) (top + candHeight));

                DrawableUtil.wrapDrawable(background).draw(canvas);
            }
        }

        if (isUnicodeEmoji(pos)) {
            // Emojis are drawn as a square of side defaultFontSize, and the method returns without
            // drawing text. If no drawable is found, the text is drawn instead.
            final Drawable drawable =
                    SogouIME.instance.getEmojiDrawable(candidate.toString(), (int) defaultFontSize);

            if (drawable != null) {
                int leading = 0;
                final float spaceY = defaultFontSize;

                // Centres the emoji vertically. A row of 60 with a size of 40 gives a leading of
                // 10.
                if (candHeight > spaceY) {
                    leading = ((int) candHeight - (int) spaceY) / 2;
                }

                drawable.setBounds((int) textStart, (int) (leading + top),
                        (int) (defaultFontSize + textStart),
                        (int) (leading + top + defaultFontSize));
                drawable.draw(canvas);

                return;
            }
        }

        boolean plain = true;

        // The selected candidate uses the maxLines colour, and the normal colour is restored
        // afterwards so the next cell draws in the plain colour.
        if (pos == selectedIndex && wrapText) {
            paint.setColor(DrawableUtil.adjustColor(maxLines));

            plain = false;
        }
        canvas.drawText(candidate, 0, candidate.length(), (int) textStart, (int) (top + textBaseLine),
                paint);
        if (!plain) {
            paint.setFakeBoldText(false);
            paint.setColor(DrawableUtil.adjustColor(rowIndex));
        }


        if (drawSharp) {
            final float signWidth = drawSharp ? contactSignWidth : 0;
            final float textWidth = paint.measureText(candidate, 0, candidate.length()) + signWidth;

            // The sign sits after the text, starting half an innerPadding past it and spanning
            // contactSignWidth. Its height is cellWidth, which setContactSignTheme fills with the
            // drawable's intrinsic height.
            highlightDrawable.setBounds((int) (textStart + textWidth - signWidth
                        + innerPadding / 2),
                    (int) top, (int) (textWidth + textStart + innerPadding / 2),
                   (int) (cellWidth + top));
            highlightDrawable.draw(canvas);
        }
    }

    /**
     * Compares the current scroll left edge with the previous one. Moving right walks forward from
     * visibleStart, dropping cells that end before scrollX and stopping at the first one past
     * newScrollX. Moving left walks backward from visibleEnd. No movement redraws the stored
     * range. Nothing is drawn until the offsets cover every candidate, which onMeasure brings
     * about.
     */
    private void drawFromOffset(final Canvas canvas) {
        if (!candidatesLoaded) {
            return;
        }

        int end = candidateData.size();

        // Clamps the stored range to the current candidate count before it is used as a loop
        // bound.
        if (visibleStart < 0 || visibleEnd > end) {
            visibleStart = 0;
        }
        if (visibleEnd >= end) {
            visibleEnd = end - 1;
        }

        if (end >= candidateOffsets.size()) {
            return;
        }

        final int scrollX = topFadingDrawable.left;
        final int newScrollX = topFadingDrawable.right;
        final int scrollRight = bottomFadingDrawable.left;
        final int newscrollRight = bottomFadingDrawable.right;

        float top = (float) getPaddingTop();

        float start = 0f;
        float candidateWidth = 0f;
        int availHeight = pageSize - (lineCount - 1) * endIndex;
        float candHeight = (float) (availHeight / lineCount);
        float textBaseLine = (candHeight - (fontMetrics.bottom - fontMetrics.top)) / 2
                                                                    - fontMetrics.top;

        if (scrollX > scrollRight) {
            for (int i = visibleStart; i < end; i++) {
                start = candidateOffsets.get(i);
                candidateWidth = candidateOffsets.get(i + 1) - candidateOffsets.get(i);

                if (start + candidateWidth < scrollX) {
                    visibleStart++;
                    // When the first visible index reaches the start of the last loaded page, more
                    // data is fetched. For example, with 40 loaded and a pageLimit of 20, this
                    // happens once visibleStart is 20.
                    if (visibleStart == end - candidateData.pageLimit) {
                        loadNextPage();
                    }
                } else {
                    if (i == end - 1) {
                        visibleEnd = i;
                    }

                    if (start > newScrollX) {
                        visibleEnd = i - 1;
                        break;
                    }

                    CharSequence candidateText = candidateData.getCandidate(i);

                    if (candidateText != null) {
                        drawCandidate(canvas, candidateText, i, start, top, candidateWidth,
                                                            candHeight, textBaseLine);
                    }
                }
            }
        } else if (scrollX < scrollRight) {
            int lastEnd = visibleEnd;

            // Walks right to left so that visibleEnd shrinks past cells beyond the right edge, and
            // stops at the first cell that ends before the left edge.
            for (int i = visibleEnd; i >= 0; i--) {
                start = candidateOffsets.get(i);
                candidateWidth = candidateOffsets.get(i + 1) - candidateOffsets.get(i);

                if (start > newScrollX) {
                    visibleEnd--;
                } else {
                    if (start + candidateWidth < scrollX) {
                        visibleStart = i + 1;

                        // Calls loadPreviousPage once visibleStart is no later than end -
                        // pendingPages.size() - 1.
                        if (visibleStart <= end - candidateData.pendingPages.size() - 1) {
                             loadPreviousPage();
                        }

                        break;
                    }

                    if (i == 0) {
                        visibleStart = i;
                    }

                    CharSequence candidateText = candidateData.getCandidate(i);

                    if (candidateText == null) {
                        // A missing candidate at the old right end pulls visibleEnd in by one.
                        if (i == lastEnd) {
                            visibleEnd--;
                        }
                    } else {
                        drawCandidate(canvas, candidateText, i, start, top, candidateWidth,
                                                        candHeight, textBaseLine);
                    }
                }
            }
        } else if (scrollX == scrollRight) {

            for (int i = visibleStart; i <= visibleEnd; i++) {
                start = candidateOffsets.get(i);

                CharSequence candidateText = candidateData.getCandidate(i);

                if (candidateText != null) {
                    candidateWidth = candidateOffsets.get(i + 1) - candidateOffsets.get(i);

                    drawCandidate(canvas, candidateText, i, start, top, candidateWidth,
                                                        candHeight, textBaseLine);
                }
            }
        }
    }

    /**
     * Returns Integer.MAX_VALUE for a miss. Edges use strict comparisons, so a point on a border
     * misses. In scroll mode it returns the absolute candidate index found within
     * visibleStart..visibleEnd. In paged mode it returns an index relative to the focused page's
     * start, which callers add back.
     */
    private int findTouchedIndex(final int left, final int top) {
        if (candidateRects.size() == 0) {
            return Integer.MAX_VALUE;
        }

        RectF r = null;
        int index = Integer.MAX_VALUE;

        if (candidatesLoaded) {
            for (int i = visibleStart; i <= visibleEnd; i++) {
                r = candidateRects.elementAt(i);
                if (r.left < left && r.right > left) {
                    if (r.top < top && r.bottom > top) {
                        index = i;
                        break;
                    }
                }
            }

          return index;
        }

        if (!candidateData.hasPage(focusIndex)) {
            return Integer.MAX_VALUE;
        }

        // For example, with pageStarts [0, 6, 11] and focusIndex 1, si is 6 and count is 5. A hit
        // on rect 2 returns 2, and callers turn that into candidate 8.
        int si    = candidateData.pageStarts.get(focusIndex).intValue();
        int count = candidateData.pageStarts.get(focusIndex + 1).intValue() - si;

        if (candidateRects.size() < count) {
            return Integer.MAX_VALUE;
        }

        for (int i = 0; i < count; i++) {
            r = candidateRects.elementAt(i);

            if (r.left < left && r.right > left) {
                if (r.top < top && r.bottom > top) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * measured is set after onCandidateDataChanged has committed a selection, and only the hover
     * is cleared then. Otherwise the down position is hit-tested, turned into an absolute index
     * and reported as a click. A miss still clicks the current selection if the down point was not
     * past the last candidate.
     */
    public void handleTouchUp(final int x, final int y) {
        if (measured) {
            clearHoverIndex();
        } else {
            int pos = findTouchedIndex(this.downX, this.downY);

            pos = Math.abs(pos);

            if (pos != Integer.MAX_VALUE) {
                final int index = candidatesLoaded ? pos :
                    candidateData.pageStarts.get(focusIndex).intValue() + pos;

                // With updateWhenUp, the dismiss timer is scheduled on release rather than on
                // press.
                if (updateWhenUp) {
                    dismissHandler.schedule(0L, this.focusIndex, pos);
                }

                if (listener != null) {
                    boolean rc = listener.onCandidateClicked(index,
                            candidateData.getCandidate(index), x, y);

                    StatisticsData.getInstance(getContext()).candidateClickCount++;
                    // pressed is cleared when the listener accepts the click, except in
                    // updateWhenUp mode.
                    if (rc && !updateWhenUp) {
                        this.pressed = false;
                    }
                }
            } else {
                final int candidateCount = candidateData.size();

                if (this.selectedIndex >= 0 && this.selectedIndex < candidateCount) {
                    if (listener != null && !isBeyondCandidates(downX)) {
                       boolean rc = listener.onCandidateClicked(
                               this.selectedIndex,
                               candidateData.getCandidate(selectedIndex), x, y);

                       if (rc && !updateWhenUp) {
                           this.pressed = false;
                           onLayoutChanged();
                       }
                    }
                }
            }

            this.hoverIndex = -1;

            int alignment = themeConfig.popupStyle;
            popup.setStyle(alignment);
        }
    }

    /**
     * True when no rects exist. Otherwise true only when x is past the right edge of the last
     * rect.
     */
    public boolean isBeyondCandidates(int x) {
        return ((this.candidateRects != null) && !this.candidateRects.isEmpty()) ?
                x > this.candidateRects.lastElement().right : true;
    }

    /**
     * Consumes every event, including those arriving with no data or with no laid-out page in
     * paged mode.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (candidateData == null) {
            return true;
        }

        if (!candidatesLoaded && !candidateData.hasPage(focusIndex)) {
            return true;
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            this.downX = x;
            this.downY = y;

            int pos = findTouchedIndex(x, y);

            // With updateWhenUp, a press shows the preview and hover state. Otherwise it shows the
            // preview and schedules the dismiss handler at once, and clears measured for the new
            // gesture.
            if (updateWhenUp) {
                pos = Math.abs(pos);

                if (pos != Integer.MAX_VALUE) {
                    showPreview(pos);

                    setHoverIndex(pos);
                }
            } else {
                measured = false;

                pos = Math.abs(pos);

                if (pos != Integer.MAX_VALUE) {
                    showPreview(pos);

                    dismissHandler.schedule(0L, this.focusIndex, pos);
                }
            }

            break;
          case MotionEvent.ACTION_UP:
              handleTouchUp(x, y);
              break;
          case MotionEvent.ACTION_MOVE:
              // In paged mode, before a commit, moving onto a different candidate or page closes
              // any open popup and reschedules the handler for the new position.
              if (!candidatesLoaded && !measured) {
                  pos = findTouchedIndex(x, y);
                  pos = Math.abs(pos);

                  if (pos != Integer.MAX_VALUE) {
                     if (pos != dismissHandler.getLastPosition()
                            || focusIndex != dismissHandler.getLastFocusIndex()) {
                          if (this.popup.isShowing()) {
                              this.popup.reset();
                              this.popup.dismiss();
                          }

                         dismissHandler.schedule(0L, this.focusIndex, pos);
                     }
                  }
              }
              break;
          default:
        }

        return true;
    }

    /**
     * Width and height come from the drawable's intrinsic size. If the drawable resolves to null,
     * the previous sizes remain.
     */
    public void setContactSignTheme(final ThemeSet themes) {
        if (themes != null) {
            highlightDrawable = themes.get(ThemeKeys.CONTACT_SIGN);

            highlightDrawable = DrawableUtil.resolveDrawable(highlightDrawable);

            if (highlightDrawable != null) {
              contactSignWidth = highlightDrawable.getIntrinsicWidth();
              cellWidth = highlightDrawable.getIntrinsicHeight();
            }
        }
    }


    /**
     * Fills the popup with the candidate's text or emoji, sizes it to the cell and centres it
     * above the cell in screen coordinates. For example, a cell at x 100 and 60 wide with an
     * 80-wide popup gives x 90 plus the window offset. position indexes candidateRects and is
     * offset by the page start when hasTextMeasure is false.
     */
    @Override
    public void updatePreview(final int position) {
        popup.reset();

        final RectF rect = candidateRects.elementAt(position);

        int w = (int) (rect.right - rect.left);
        int h = (int) (rect.bottom - rect.top);

        int pos = (!hasTextMeasure) ?
                candidateData.pageStarts.get(focusIndex).intValue() + position : position;

        CharSequence preview = fixCandidateText(candidateData.getCandidate(pos));

        if (preview == null) {
            return;
        }

        if (isUnicodeEmoji(pos)) {
            final Drawable drawable =
                    SogouIME.instance.getEmojiDrawable(preview.toString(), (int) defaultFontSize);

            this.popup.setImage(drawable, (int) defaultFontSize, (int) defaultFontSize);
        } else {
            this.popup.setText(preview);
        }

        this.popup.setSize(w, h);

        this.getLocationOnScreen(windowLocation);

        this.location[0] =
                (int) (rect.left - (this.popup.getWidth() - w) / 2) + windowLocation[0];
        this.location[1] = (int) rect.top + windowLocation[1] - this.popup.getHeight();

        this.popup.dismiss();

        if (!this.popup.isShowing()) {
            this.popup.show(0L, location);
        } else {
            this.popup.show(0L, location, -1, -1);
        }
    }

    /**
     * Observer callback: when ThemeManager notifies, the theme for this candidateId is applied
     * again.
     */
    @Override
    public void update(final Observable observable, final Object data) {
        if (observable instanceof ThemeManager) {
            setTheme(ThemeManager.getInstance(getContext()).getThemeSet(),
                    ThemeManager.getInstance(getContext()).getTheme(candidateId));
        }
    }

    public void setParent(final View parent) {
        this.candidateView = parent;
    }

    /**
     * Only acts when enabling and when the parent exists. It turns off horizontal scrolling in the
     * scroll view, clears the scroll flag, the release-time update and the early measure, then
     * rebuilds the drawing tools.
     */
    @Override
    public void setHardKeyboardEnable(final boolean enable) {
        if (enable) {
            HorizontalScrollView sv = (HorizontalScrollView) getParent();

            if (sv != null) {
                sv.setCanScrollhorizontal(false);
                setHasScrolled(false);
                setUpdateWhenUp(false);
                setMeasureEarlier(false);
                initDrawingTools();
            }
        }
    }

    /**
     * Draws the rows from page index up to lineCount pages, clamped to the laid-out pages. pos
     * counts candidates across all rows and indexes candidateRects.
     */
    private void drawPage(final Canvas canvas, final int index) {
        int ei = index + lineCount;

        // Clamps to the last page start, which marks the end of the laid-out candidates.
        if (ei > candidateData.pageStarts.size() - 1) {
            ei = candidateData.pageStarts.size() - 1;
        }

        int end = candidateData.pageStarts.get(ei).intValue();

         // Keeps the selection inside the drawn candidates.
         if (selectedIndex > end - 1) {
            selectedIndex = end - 1;
         }

         candidateRects.removeAllElements();

         int availHeight = pageSize - (lineCount - 1) * endIndex;
         float candHeight = (float) (availHeight / lineCount);
         float textBaseLine = (candHeight - (fontMetrics.bottom - fontMetrics.top)) / 2
                                                                - fontMetrics.top;
         float footnoteTextBaseLine = textBaseLine
                 + fontMetrics.top - footnoteMetrics.top;
         float top = (float) getPaddingTop();

         Drawable background = highlightBackground;

         paint.setColor(DrawableUtil.adjustColor(rowIndex));
         footnoteTextPaint.setColor(DrawableUtil.adjustColor(rowIndex));

         int pos = 0;

         for (int i = index; i < ei; i++) {
             final int si = candidateData.pageStarts.get(i).intValue();
             final int count = candidateData.pageStarts.get(i + 1).intValue() - si;
             // Scrollable layout stores a gap per row, which is added to the padding on both sides
             // of each candidate so the row fills the width. Rows without a stored gap, and
             // negative gaps, use 0.
             if (i < candidateData.pageGaps.size()) {
                 spacing = candidateData.pageGaps.get(i).floatValue();
             } else {
                 spacing = 0;
             }

             if (spacing < 0) {
                 spacing = 0;
             }

             float innerPadding = this.horizontalPadding + spacing;
             float left = (float) getPaddingLeft();
             visibleStart = si;
             visibleEnd = si + count - 1;

             int j;
             for (j = 0; j < count; j++) {
                 CharSequence candidate = fixCandidateText(candidateData.getCandidate(si + pos));

                 // A missing candidate still takes a rect slot, so rect indexes keep matching pos.
                 if (candidate == null) {
                     if (candidateRects.size() < end) {
                         candidateRects.add(new RectF());
                     }
                     pos++;
                     continue;
                 }

                 boolean drawSharp = isContactSign(si + pos);
                 boolean isUnicode = isUnicodeEmoji(si + pos);
                 final float signWidth = drawSharp ? contactSignWidth : 0;
                 float textWidth = isUnicode ?
                        defaultFontSize + footnoteWidth
                        : (paint.measureText(candidate, 0, candidate.length()) + footnoteWidth + signWidth);


                 float inset = 0;

                 // Short text is widened to minCandidateWidth and centred. For example, 20px of
                 // text with a minimum of 36 gives an inset of 8 and a width of 36.
                 if (textWidth < minCandidateWidth) {
                     inset = (minCandidateWidth - textWidth) / 2;
                     textWidth = minCandidateWidth;
                 }

                 float textLeft = left + innerPadding;

                 if (pos == 0 && candidateId == 1) {
                     textLeft += firstPadding;
                 }

                 float width;

                 // Text that would run past pageIndex is ellipsized to the remaining width, and
                 // its cell extends to the right edge of the content area.
                 if (textWidth > (int) (pageIndex - textLeft - inset)) {
                     if (pos == 0 && candidateId == 1) {
                         candidate = ellipsize(candidate, pageIndex - textLeft - inset - firstPadding);

                         textWidth = (int) (pageIndex - textLeft - inset - innerPadding - firstPadding);
                         width = (int) (pageIndex - left);
                     } else {
                         candidate = ellipsize(candidate, pageIndex - textLeft - inset);

                         textWidth = (int) (pageIndex - textLeft - inset  - innerPadding);
                         width = (int) (pageIndex - left);
                     }
                 } else {
                     if (pos == 0 && candidateId == 1) {
                         width = innerPadding * 2 + textWidth + 2 * firstPadding;

                     } else {
                         width = innerPadding * 2 + textWidth;
                     }
                 }

                 if (candidateRects.size() < end) {
                     candidateRects.add(new RectF());
                 }

                 candidateRects.elementAt(pos).set(left, top,
                         left + width, top + candHeight);

                 if (background != null) {
                     background.setState(getCandidateStates(pos));
                     background.setBounds((int) left, (int) top, (int) (left + width),
                             (int) (top + candHeight));
                     background = DrawableUtil.wrapDrawable(background);
                     background.draw(canvas);
                 }

                 // Footnote digits are (pos + 1) % 10, so positions 0..8 show 1..9 and position 9
                 // shows 0.
                 if (footnoteShown && pos >= 0 && pos <= 9) {
                     canvas.drawText(Integer.toString((pos + 1) % 10),
                                                        textLeft, top
                                                                + footnoteTextBaseLine,
                                                               footnoteTextPaint);
                 }

                  if (isUnicode) {
                      final Drawable drawable =
                              SogouIME.instance.getEmojiDrawable(candidate.toString(), (int) defaultFontSize);

                      if (drawable != null) {
                          int leading = 0;
                          final float spaceY = defaultFontSize;

                          if (candHeight > spaceY) {
                              leading = ((int) candHeight - (int) spaceY) / 2;
                          }

                          drawable.setBounds((int) (footnoteWidth + textLeft + inset),
                                  (int) (leading + top),
                                  (int) (inset + (footnoteWidth + textLeft) + defaultFontSize),
                                  (int) (leading + top + defaultFontSize));
                          drawable.draw(canvas);
                      }
                  } else {
                      if (pos == selectedIndex && wrapText) {
                          paint.setColor(DrawableUtil.adjustColor(maxLines));
                      }

                      canvas.drawText(
                             candidate, 0, candidate.length(),
                             inset + (footnoteWidth + textLeft),
                             top + textBaseLine, paint);

                      paint.setColor(DrawableUtil.adjustColor(rowIndex));

                      if (drawSharp) {
                          // The sign is placed so that it overlaps the last two thirds of its
                          // width inside the text width, and one third extends past it.
                          highlightDrawable.setBounds(
                                  (int) (textLeft + textWidth - 2 * signWidth / 3), (int) top,
                                  (int) (textLeft + textWidth + signWidth / 3),
                                  (int) (cellWidth + top));
                          highlightDrawable.draw(canvas);
                      }
                 }

                 left += width;
                 pos++;
             }

             // Stores j, the number of cells in the row just drawn.
             if (candidateId == 1) {
                    highlightedIndex = j;
             }

             // The next row starts one row height plus the gap endIndex lower.
             top += availHeight / lineCount + endIndex;
         }
    }

    private boolean layoutScrollable(final int index) {
        return layoutPage(index, true);
    }

    private boolean layoutFixed(final int index) {
        return layoutPage(index, false);
    }

    /**
     * Extends pageStarts from its last entry up to page index, without changing pages laid out
     * earlier. Each row takes candidates greedily while the total stays below pageIndex, always
     * taking at least one. With footnotes a row stops at maxDisplayCount. The start of the next
     * row is appended, and lastIndex records the page, so ensureLayout skips it next time.
     */
    private boolean layoutPage(final int index, final boolean scrollable) {
       spacing = 0;
       int count = candidateData.size();

       if (candidateData.pageStarts.size() <= index + 1) {
           for (int k = candidateData.pageStarts.size() - 1; k <= index; k++) {
               int ss = candidateData.pageStarts.elementAt(k);
               float w = 0;
               int tt = 0;

               for (int i = 0; i < lineCount; i++) {
                   while (w < pageIndex && (ss + tt) < count) {
                       int at = ss + tt;
                       float shortText = measureCandidateWidth(
                                  candidateData.getCandidate(at), at);

                       if (tt == 0 && candidateId == 1) {
                           shortText += firstPadding * 2;
                       }

                       // A first candidate wider than the page is still taken on its own row.
                       // drawPage later ellipsizes it.
                       if (w + shortText < pageIndex || tt == 0) {
                           w += shortText + startIndex;
                           tt++;
                       } else {
                           break;
                       }

                       if (footnoteShown && tt == maxDisplayCount) {
                          break;
                       }
                   }

                   // No candidates are left, so no further rows are added.
                   if (tt == 0) {
                       break;
                   }

                   ss += tt;
                   candidateData.pageStarts.add(Integer.valueOf(ss));

                   if (scrollable) {
                       // The leftover width is shared as a gap on each side of every cell. With
                       // pageIndex 400 and widths 100, 120 and 110, w is 330 and the gap is 70 / 3
                       // / 2, about 11.7.
                       float viewSpacing = (pageIndex - w)
                               / tt / 2;

                       if (tt == 1) {
                           viewSpacing = 0;
                       } else if (ss >= count && spacing <= viewSpacing) {
                           viewSpacing = spacing;
                       }

                       spacing = viewSpacing;
                      candidateData.pageGaps.add(Float.valueOf(viewSpacing));
                   } else {
                       spacing = 0;
                   }
               }
           }

           this.lastIndex = index;
       }

       return true;
    }

    /**
     * Paged mode only. Moving to the current page succeeds without work, and a page candidateData
     * will not allow fails. Otherwise it lays out the new page, keeping the selection, and lets
     * logger animate and commit the move.
     */
    @Override
    public boolean moveSelectionTo(final boolean updateHighlight,
                    final boolean scrolliableUp,
                         final boolean pageDown,
                        final int position) {
        if (candidateData == null || candidatesLoaded) {
            return false;
        }

        if (position == focusIndex) {
            return true;
        }

        if (!candidateData.canSelect(position, true)) {
            return false;
        }

        onCandidateLayout(position, this.selectedIndex, scrolliableUp);

        logger.move(updateHighlight, pageDown, this);
        logger.commit();

        return true;
    }

    /**
     * Turns a page and an offset into a laid-out page and an offset within it, walking forward
     * pageStep pages at a time. With pageStarts [0, 5, 9, 14], page 0 and offset 7: page 0 holds
     * 5, so the offset becomes 2 on page 1, which holds 4, so it returns 2 with lastIndex 1. An
     * offset beyond the remaining candidates restarts at 0.
     */
    @Override
    public int computeItemOffset(final int page, int offset) {
        int pageStep = this.pageStep;
        int lastPage = page;

        if (lastPage >= candidateData.pageStarts.size()) {
            lastPage = candidateData.pageStarts.size() - 1;
        }

        if (offset > (candidateData.size() - 1
                                - (candidateData.pageStarts.elementAt(lastPage).intValue()))) {
          offset = 0;
        }

        while (ensureLayout(lastPage)) {
            int limit = lastPage + pageStep;

            if (limit >= candidateData.pageStarts.size()) {
                limit = candidateData.pageStarts.size() - 1;
                pageStep = limit - lastPage;

                if (limit == lastPage) {
                    return offset;
                }
            }

            int count = candidateData.pageStarts.elementAt(limit).intValue() - 
                            candidateData.pageStarts.elementAt(lastPage).intValue();

            if (offset < count || count == 0) {
                this.lastIndex = lastPage;
                return offset;
            }

            offset -= count;
            lastPage += pageStep;
        }

        // Layout could not be done, so lastIndex -1 tells drawToBitmap to skip painting.
        this.lastIndex = -1;
        return offset;

    }

    /**
     * Returns true at once for the page laid out last. It refuses while the content area has no
     * size. columnCount 1 or 2 selects the fixed or scrollable layout, and any other value reports
     * success without layout.
     */
    private boolean ensureLayout(final int index) {
        if (index == lastIndex) {
            return true;
        }

        if (pageIndex <= 0 || pageSize <= 0) {
            return false;
        }

        if (lineCount <= 0) {
            lineCount = 1;
        }

        switch (columnCount) {
          case 1:
            return layoutFixed(index);
          case 2:
            return layoutScrollable(index);
          default:
        }

        return true;
    }

    /**
     * Clears the dirty area of the snapshot, resolves the selection into a page and offset, and
     * moves focus to that page. It notifies the listener and paints the page. If no page could be
     * laid out, scrolled and tempRect stay set, so the next onDraw tries again.
     */
    protected void drawToBitmap(final Bitmap bmp) {
        if (bmp == null || tempCanvas == null) {
            return;
        }

        final Canvas canvas = tempCanvas;

        canvas.setBitmap(bmp);
        canvas.clipRect(tempRect, Region.Op.REPLACE);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        this.selectedIndex = computeItemOffset(focusIndex, selectedIndex);

        if (lastIndex != -1) {
          this.focusIndex = lastIndex;

          notifyFocusChanged();

          switch (columnCount) {
            case 1:
            case 2:
              drawPage(canvas, this.focusIndex);
              break;
            default:
          }

          scrolled = false;

          this.tempRect.setEmpty();
        }
    }

    public void setFocusState() {
        if (this.isShown()) {
            this.wrapText = true;
            this.pressed = true;

            onLayoutChanged();
        }
    }

    /**
     * true switches the view to scroll mode; false switches it to paged mode.
     */
    public void setCanScrollhorizontal(final boolean fixed) {
        this.candidatesLoaded = fixed;
    }

    /**
     * Sets dirty, the flag that onMeasure and drawCandidates read as the scroll state.
     */
    public void setHasScrolled(final boolean scrolled) {
        this.dirty = scrolled;
    }

    public boolean isScrolled() {
        return this.dirty;
    }

    public void setScrollViewWidth(final int w) {
        this.scrollViewWidth = w;
    }

    public void setScrollViewHeight(final int h) {
        this.scrollViewHeight = h;
    }

    /**
     * Keeps the previous span before storing the new one, so drawFromOffset can compare the two.
     */
    public void setScrollDrawRect(final int scrollX, final int scrollY,
                    final int newscrollX, final int newscrollY) {
        this.bottomFadingDrawable.set(this.topFadingDrawable);
        this.topFadingDrawable.set(scrollX, scrollY, newscrollX, newscrollY);
    }

    /**
     * Returns false while a fetch is pending, with no data, or when everything is loaded. After
     * fetchMore, an unchanged size with all data loaded also returns false. In scroll mode, if the
     * offsets already cover the new size, nothing needs measuring. Otherwise it requests layout,
     * and loadingPage stays set until onMeasure resets it.
     */
    public boolean loadNextPage() {
        if (loadingPage) {
                return false;
        }

        if (candidateData == null) {
            loadingPage = false;
            return false;
        }

        if (candidateData.isFullyLoaded()) {
            loadingPage = false;
            return false;
        }

        loadingPage = true;
        int si = candidateData.size();
        candidateData.fetchMore();

        final int ei = candidateData.size();

        if (si == ei && candidateData.isFullyLoaded()) {
            loadingPage = false;
            return false;
        }

        if (candidatesLoaded) {
            if (candidateOffsets.size() > ei) {
                loadingPage = false;
                return false;
            }

            this.requestLayout();
        }

        return true;
    }

    /**
     * Loads more only while candidateData reports remaining items. No layout is requested here.
     */
    public boolean loadPreviousPage() {
        if (loadingPage) {
            return false;
        }

        if (candidateData == null) {
            loadingPage = false;
            return false;
        }

        final int remain = candidateData.remainingCount();

        if (remain <= 0) {
            loadingPage = false;
            return false;
        }

        candidateData.loadMore();
        loadingPage = false;

        return true;
    }

    /**
     * Hit-tests the last press and reports it as a selection. If the listener accepts it, the
     * pressed look is cleared and the popup is shown. measured is set so the following touch-up
     * only clears the hover.
     */
    @Override
    public void onCandidateDataChanged() {
        int pos = findTouchedIndex(this.downX, this.downY);

        pos = Math.abs(pos);

        if (pos != Integer.MAX_VALUE) {
            final int index = candidatesLoaded ? pos :
                candidateData.pageStarts.get(focusIndex).intValue() + pos;

            if (this.listener != null) {
                boolean rc = this.listener.onCandidateSelected(index,
                             this.candidateData.getCandidate(index));

                StatisticsData.getInstance(getContext()).candidateClickCount++;
                if (rc) {
                    this.pressed = false;
                    this.onLayoutChanged();
                    measured = true;

                    this.popup.show(0L);
                }
            }

        }
    }

    /**
     * Only for candidateId 3 with a selection past 0 that already has an offset. It scrolls to the
     * selection's left edge when the selection ends past the first viewport width, or when its
     * right edge is not known yet.
     */
    public void scrollToSelected() {
        if (selectedIndex > 0 && candidateId == 3
                && candidateOffsets.size() > selectedIndex) {
            HorizontalScrollView scrollView = (HorizontalScrollView) getParent();

            if (scrollView != null) {
                float startOffset = candidateOffsets.get(selectedIndex).floatValue();

                if (candidateOffsets.size() > selectedIndex + 1) {
                    if (candidateOffsets.get(selectedIndex + 1).floatValue() > scrollViewWidth) {
                        scrollView.scrollToOffset(startOffset);
                    }
                } else {
                    scrollView.scrollToOffset(startOffset);
                }
            }
        }
    }
}
