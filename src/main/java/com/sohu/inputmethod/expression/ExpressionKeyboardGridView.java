/*
 * Shows the keyboard's expression pictures in a grid, with optional label and ad views drawn as
 * full-width rows above them. The caller's adapter is kept in listAdapter and, when any header
 * exists, wrapped in a HeaderAdapter that puts getHeaderOffset() header cells in front of the
 * pictures; adding or removing a header re-sets the adapter so the wrapper is rebuilt. The
 * visibility and getViewAt helpers subtract that offset, so callers work in picture positions.
 * setCanScroll(false) swallows move events so the grid stays still.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * The grid of expressions on the keyboard. Above the pictures it can show full-width header rows
 * (a label and an ad banner); positions the callers use are those of the pictures, counted after
 * the header cells. Scrolling can be switched off while a picture is previewed under the finger.
 */
public class ExpressionKeyboardGridView extends GridView {

    /**
     * Order in these lists is row order: label rows come first, then ad rows.
     */
    private final ArrayList<View> labelHeaders = new ArrayList<View>();
    private final ArrayList<View> adHeaders = new ArrayList<View>();
    /**
     * The caller's adapter, unwrapped; kept so rewrap can build a new wrapper around it.
     */
    private ListAdapter listAdapter;
    private boolean canScroll = true;
    private boolean headerViewCanScroll = true;
    private boolean headerViewCanOverScroll = true;
    private boolean deleteButtonCanScroll = true;

    public ExpressionKeyboardGridView(Context context) {
        super(context);
    }

    public ExpressionKeyboardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setHeaderViewCanScroll(boolean can) {
        headerViewCanScroll = can;
    }

    public void setHeaderViewCanOverScroll(boolean can) {
        headerViewCanOverScroll = can;
        // OVER_SCROLL_NEVER turns off the edge effect; otherwise it shows only when the content is
        // long enough to scroll.
        setOverScrollMode(can ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    public void setDeleteButtonCanScroll(boolean can) {
        deleteButtonCanScroll = can;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only moves are eaten, so taps and long presses still reach the grid and its cells while
        // scrolling is off.
        if (!canScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    // Header rows: labels first, then ads. Add them before setAdapter.

    public void addLabelHeader(View v) {
        labelHeaders.add(v);
        rewrap();
    }

    public void addAdHeader(View v) {
        adHeaders.add(v);
        rewrap();
    }

    public boolean removeLabelHeader(View v) {
        return remove(labelHeaders, v);
    }

    public boolean removeAdHeader(View v) {
        return remove(adHeaders, v);
    }

    public boolean removeHeaderView(View v) {
        return remove(labelHeaders, v) || remove(adHeaders, v);
    }

    public boolean removeFooterView(View v) {
        return remove(adHeaders, v);
    }

    private boolean remove(ArrayList<View> list, View v) {
        boolean removed = list.remove(v);
        if (removed) {
            rewrap();
        }
        return removed;
    }

    /**
     * Setting the same adapter again builds a new wrapper with the current header count; before
     * any adapter is set there is nothing to rebuild.
     */
    private void rewrap() {
        if (listAdapter != null) {
            setAdapter(listAdapter);
        }
    }

    private int headerCount() {
        return labelHeaders.size() + adHeaders.size();
    }

    /** Grid cells taken by the header rows, each row as wide as the grid. */
    public int getHeaderOffset() {
        // Example: one label and one ad on a 4-column grid take 2 × 4 = 8 cells; the max keeps a
        // row at least one cell wide when the grid reports fewer than one column.
        return headerCount() * Math.max(1, getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = super.getAdapter();
        // The old wrapper stops listening to its inner adapter, so once replaced it no longer
        // relays changes.
        if (old instanceof HeaderAdapter) {
            ((HeaderAdapter) old).release();
        }
        listAdapter = adapter;
        // Without headers the adapter is set as is, with no wrapper in between.
        super.setAdapter(adapter == null || headerCount() == 0 ? adapter : new HeaderAdapter(adapter));
    }

    /** The adapter of the pictures, without the header rows. */
    @Override
    public ListAdapter getAdapter() {
        return listAdapter;
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    // Visible pictures, by picture position.

    public int getFirstVisibleIndex() {
        // Positions in the header rows map to 0 rather than going negative.
        return Math.max(0, getFirstVisiblePosition() - getHeaderOffset());
    }

    public int getLastVisibleIndex() {
        // Not clamped: with only header cells on screen this is below 0, e.g. last visible
        // position 5 with offset 8 gives -3.
        return getLastVisiblePosition() - getHeaderOffset();
    }

    public int firstVisible() {
        return getFirstVisibleIndex();
    }

    public int lastVisible() {
        return getLastVisibleIndex();
    }

    public int getFirstVisible() {
        return getFirstVisibleIndex();
    }

    public int getLastVisible() {
        return getLastVisibleIndex();
    }

    public int getFirstVisibleItem() {
        return getFirstVisibleIndex();
    }

    public int getLastVisibleItem() {
        return getLastVisibleIndex();
    }

    /** The cell view showing the picture at this position, or null when it is off screen. */
    public View getViewAt(int position) {
        // Example: with offset 8 and first visible position 5, picture 3 is grid position 11 and
        // child 6; an index outside the visible children makes getChildAt return null.
        return getChildAt(position + getHeaderOffset() - getFirstVisiblePosition());
    }

    public View getViewAt(Integer position) {
        return getViewAt(position.intValue());
    }

    public View getChildForPosition(int position) {
        return getViewAt(position);
    }

    public View getChildForPosition(Integer position) {
        return getViewAt(position.intValue());
    }

    public View getViewAtPosition(int position) {
        return getViewAt(position);
    }

    public View getViewAtPosition(Integer position) {
        return getViewAt(position.intValue());
    }

    public View getChildView(int position) {
        return getViewAt(position);
    }

    /** Puts the header rows before the pictures; the cells after a header in its row stay empty. */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter inner;
        private final DataSetObserver observer;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
            // Relays the inner adapter's changes so the grid refreshes when the pictures change.
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            inner.registerDataSetObserver(observer);
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // Header cells plus pictures: 8 header cells and 20 pictures make 28 cells.
            return getHeaderOffset() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            int p = position - getHeaderOffset();
            // Header cells have no item, id -1 and are never enabled, so they can't be clicked.
            return p >= 0 ? inner.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = position - getHeaderOffset();
            return p >= 0 ? inner.getItemId(p) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = position - getHeaderOffset();
            return p >= 0 && inner.isEnabled(p);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - getHeaderOffset();
            if (p >= 0) {
                return inner.getItemViewType(p);
            }
            // Headers are never recycled as picture cells.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = position - getHeaderOffset();
            if (p >= 0) {
                return inner.getView(p, convertView, parent);
            }
            // Example on 4 columns with one label and one ad: positions 4 to 7 are row 1, past the
            // single label, so they belong to the ad; position 4 gets the full-width frame and 5
            // to 7 get fillers.
            int columns = Math.max(1, getNumColumns());
            int row = position / columns;
            View header = row < labelHeaders.size() ? labelHeaders.get(row)
                    : adHeaders.get(row - labelHeaders.size());
            if (position % columns != 0) {
                // The rest of a header row: empty and as high as the header.
                View filler = new View(getContext());
                filler.setMinimumHeight(header.getMeasuredHeight());
                return filler;
            }
            FullWidthRow frame = new FullWidthRow(getContext());
            // A view can have only one parent, and the header may still sit in a frame built
            // earlier, so it is taken out before being added here.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            frame.addView(header);
            return frame;
        }
    }

    /** Lays its header out over the grid's full inner width, not just one column. */
    private class FullWidthRow extends FrameLayout {

        FullWidthRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: a 720-pixel grid with 10 pixels of padding on each side makes the row
            // exactly 700 wide; max(0) keeps the width non-negative before the grid is measured.
            int width = ExpressionKeyboardGridView.this.getMeasuredWidth()
                    - ExpressionKeyboardGridView.this.getPaddingLeft()
                    - ExpressionKeyboardGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
