/*
 * Draws the input method's current candidates in a grid of columns by rows, one page of rows at a
 * time. The list is read afresh from the running input method on each draw, page check and tap.
 * firstRow is the only paging state: setFocusDirection moves it by a page, and refresh sends it
 * back to zero when autoScroll is on and the list changed, then tells the update callback which
 * ways paging can go. A press marks a cell, and a release on that same cell picks its candidate
 * and refreshes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-candidates panel's grid: the input method's current candidates in rows of cells, a
 * page of rows at a time. The arrows page it; a tap on a cell picks that candidate.
 */
public class CandidateController extends CandidateBaseView {
    private final View panel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShortcutPhraseUpdateCallback updateCallback;
    private boolean showDivider;
    private boolean showComposing;
    private boolean autoScroll;
    private boolean showBackground = true;
    private boolean hardKeyboardMode;
    private int columns = 4;
    private int rows = 4;
    /** The first row shown. */
    private int firstRow;
    private int insetLeft, insetTop, insetRight, insetBottom;
    private int pressedIndex = -1;
    /** The candidates the page was last drawn for. */
    private List<CharSequence> shownCandidates;

    public CandidateController(Context context, View panel) {
        super(context);
        this.panel = panel;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Hears when the page changes, so that the arrows follow. */
    public void setUpdateCallback(ShortcutPhraseUpdateCallback callback) {
        updateCallback = callback;
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
    }

    /** Whether the composing text heads the grid. */
    public void setShowComposing(boolean show) {
        showComposing = show;
    }

    /** Whether new candidates bring the grid back to its first page. */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setShowBackground(boolean show) {
        showBackground = show;
    }

    public void setGridSize(int columns, int rows) {
        // Both counts stay at least 1, so cellWidth and cellHeight never divide by zero and a page
        // always moves by one row or more.
        this.columns = Math.max(columns, 1);
        this.rows = Math.max(rows, 1);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
    }

    /** With a hard keyboard the grid shows one row and takes no taps. */
    public void setHardKeyboardMode(boolean hardKeyboard) {
        hardKeyboardMode = hardKeyboard;
        // The page height switches between one row and the full row count, so paging starts again
        // from the top.
        firstRow = 0;
    }

    private List<CharSequence> candidates() {
        SogouIME ime = SogouIME.instance;
        if (ime == null) {
            return null;
        }
        // the engine ends the list with a null entry, as the candidate bar reads it
        List<CharSequence> list = ime.getComposingBuffer().candidates;
        // With no null entry the whole list is used; otherwise subList gives the entries before
        // the first null.
        int end = list.indexOf(null);
        return end < 0 ? list : list.subList(0, end);
    }

    private int visibleRows() {
        return hardKeyboardMode ? 1 : rows;
    }

    public boolean canPageBackward() {
        return firstRow > 0;
    }

    public boolean canPageForward() {
        List<CharSequence> list = candidates();
        // With 4 columns, 4 rows and 20 candidates, firstRow 0 gives (0+4)*4 = 16 < 20, so a next
        // page exists. After paging, firstRow 4 gives 32, which is not below 20.
        return list != null && (firstRow + visibleRows()) * columns < list.size();
    }

    public boolean canScroll() {
        return canPageBackward() || canPageForward();
    }

    /** Pages up for View.FOCUS_UP and down for View.FOCUS_DOWN, as far as there are rows. */
    public void setFocusDirection(int direction) {
        if (direction == View.FOCUS_UP && canPageBackward()) {
            // Math.max keeps the first row at 0 or more, for example firstRow 2 with 4 visible
            // rows gives 0.
            firstRow = Math.max(firstRow - visibleRows(), 0);
        } else if (direction == View.FOCUS_DOWN && canPageForward()) {
            firstRow += visibleRows();
        }
    }

    /** Draws the page again and has the arrows follow it. */
    @Override
    public void refresh() {
        List<CharSequence> list = candidates();
        // The comparison is against the copy made below at the last refresh, so a later change to
        // the engine's list shows up as a difference. The same contents keep the current page.
        if (autoScroll && list != null && shownCandidates != null && !list.equals(shownCandidates)) {
            firstRow = 0;
        }
        shownCandidates = list == null ? null : new ArrayList<>(list);
        if (updateCallback != null) {
            updateCallback.onStateChanged(canPageBackward(), canPageForward());
        }
        redraw();
    }

    private float cellWidth() {
        // With viewWidth 400, insets 8 and 8 and 4 columns, each cell is (400-16)/4 = 96 wide.
        return (float) (viewWidth - insetLeft - insetRight) / columns;
    }

    private float cellHeight() {
        return (float) (viewHeight - insetTop - insetBottom) / visibleRows();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (showBackground) {
            super.onDraw(canvas);
        }
        List<CharSequence> list = candidates();
        if (list == null) {
            return;
        }
        float w = cellWidth();
        float h = cellHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int first = firstRow * columns;
        if (showComposing && SogouIME.instance != null) {
            paint.setAlpha(160);
            // The baseline sits -fm.top below insetTop, so the composing text's top lines up with
            // the top inset. Each cell sets its own alpha afterwards.
            canvas.drawText(SogouIME.instance.getComposingText(), viewWidth / 2f, insetTop - fm.top, paint);
        }
        for (int row = 0; row < visibleRows(); row++) {
            for (int col = 0; col < columns; col++) {
                int index = first + row * columns + col;
                if (index >= list.size()) {
                    // return rather than break ends both loops once the candidates run out part
                    // way through the page.
                    return;
                }
                float left = insetLeft + col * w;
                float top = insetTop + row * h;
                paint.setAlpha(index == pressedIndex ? 128 : 255);
                CharSequence text = list.get(index);
                // The baseline centers the text in its cell. With h 60, fm.top -15 and fm.bottom
                // 4, it lands (60-4+15)/2 = 35.5 below the cell's top.
                canvas.drawText(text, 0, text.length(), left + w / 2, top + (h - fm.bottom - fm.top) / 2, paint);
                if (showDivider && col > 0) {
                    // Each cell except the first in its row gets a line on its left edge over the
                    // middle half of its height. The line uses the text paint and that cell's
                    // alpha.
                    canvas.drawLine(left, top + h / 4, left, top + h * 3 / 4, paint);
                }
            }
        }
    }

    private int indexAt(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        if (w <= 0 || h <= 0) {
            return -1;
        }
        // With insetLeft 8 and a cell width of 96, x 250 gives (250-8)/96 = 2.52, truncated to
        // column 2.
        int col = (int) ((x - insetLeft) / w);
        int row = (int) ((y - insetTop) / h);
        if (col < 0 || col >= columns || row < 0 || row >= visibleRows()) {
            return -1;
        }
        // The index counts from the start of the whole list, not from the page. For example
        // firstRow 4, row 1, column 2 and 4 columns give 22.
        return (firstRow + row) * columns + col;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (hardKeyboardMode) {
            // Returning false lets onTouchEvent report the touch as not handled.
            return false;
        }
        int index = indexAt(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = index;
                redraw();
                break;
            case MotionEvent.ACTION_UP:
                // A candidate is picked only when the release lands on the cell pressed, so
                // sliding to another cell picks nothing.
                if (index >= 0 && index == pressedIndex && SogouIME.instance != null) {
                    SogouIME.instance.pickCandidate(index);
                    if (panel != null) {
                        panel.invalidate();
                    }
                }
                pressedIndex = -1;
                // refresh rather than redraw, so the list after a pick can take the grid back to
                // its first page and the arrows get updated.
                refresh();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = -1;
                redraw();
                break;
            default:
                break;
        }
        return true;
    }
}
