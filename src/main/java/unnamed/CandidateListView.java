/*
 * A row of filter-category tabs, labelled from a string-array resource and drawn as equal columns,
 * with the pressed or selected tab in a pressed look. Lifting a finger on a tab selects it when
 * the selection rules allow, enables filtering, sends the index and label to a TextCommitListener,
 * and checks or unchecks the container's filter button. Callers feed back a remembered category
 * with setLastSelected, read the tab chosen before category 1 with getPreviousSelected, and clear
 * state with reset. Tab widths come from onLayoutUpdate, and the rectangles are rebuilt on every
 * draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.MoreCandsContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Vector;

public class CandidateListView extends CandidateBaseView {
    private Drawable background;
    private int itemHeight;
    private int itemWidth;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Vector<RectF> itemRects;
    private int pressedIndex;
    private int selectedIndex;
    private int lastSelected;
    private int previousSelected;
    private TextCommitListener selectListener;
    private String[] categories;
    private boolean filterEnabled;
    private SogouIME ime;
    private boolean active = false;

    private final String viewName;
    public CandidateListView(Context ctx) {
        super(ctx);
        viewName = "MoreCandsFilterCategoryView";
        categories = null;
        // For each of these indexes, Integer.MAX_VALUE means no tab.
        pressedIndex = Integer.MAX_VALUE;
        selectedIndex = Integer.MAX_VALUE;
        lastSelected = Integer.MAX_VALUE;
        previousSelected = Integer.MAX_VALUE;
        filterEnabled = false;
        setViewName("MoreCandsFilterCategoryView");
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        categories = sharedHelper.getResources().getStringArray(2131427333);
        fontMetrics = textPaint.getFontMetrics();
        itemRects = new Vector<RectF>();
    }

    public void setHeight(int height) {
        itemHeight = height;
        fontMetrics = textPaint.getFontMetrics();
    }

    public void setIme(SogouIME ime) {
        this.ime = ime;
    }

    /**
     * Builds one rectangle per category at itemWidth spacing. The last rectangle is stretched to
     * the view's right edge, so rounding in itemWidth leaves no gap. Example: a 1001-pixel view
     * gives an itemWidth of 250, so the fourth tab spans 750 to 1001.
     */
    public void layoutItems() {
        if(itemRects == null) {
            itemRects = new Vector<RectF>();
        }
        itemRects.clear();
        for(int i = 0; i < categories.length; i++) {
            itemRects.add(new RectF());
            int left = (int)(0.0f + itemWidth * i);
            int right = left + itemWidth;
            if(i == categories.length - 1) {
                right = viewRight - viewLeft;
            }
            itemRects.elementAt(i).set(left, 0, right, itemHeight + 0.0f);
        }
    }

    /**
     * Edges are inclusive, so a point on a shared border hits the earlier tab. A return of -1
     * means no tab was hit.
     */
    private int indexAt(float x, float y) {
        if(itemRects != null) {
            int size = itemRects.size();
            for(int i = 0; i < size; i++)
            {
                RectF rectF = itemRects.elementAt(i);
                if(rectF.left <= x && rectF.right >= x && rectF.top <= y && rectF.bottom >= y) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemRects != null) {
            itemRects.clear();
            layoutItems();
        }
        // This is the baseline that centres the text vertically. With itemHeight 60, top -30 and
        // bottom 8, it is (60 - 38) / 2 + 30 = 41.
        float value = (float) (0.5D * (itemHeight - (fontMetrics.bottom - fontMetrics.top)) - fontMetrics.top);
        for (int i = 0; i < categories.length; i++) {
            int j = (i + 1) * itemWidth;
            if (i == -1 + categories.length) {
                j = viewRight - viewLeft;
                // Under the system theme, the last tab's background reaches one pixel past the
                // view width.
                if (UserThemeManager.getInstance().isSystemThemeActive()) {
                    j++;
                }
            }
            background.setBounds(i * itemWidth, 0, j, itemHeight);
            float f1;
            float f2;
            if ((i == this.pressedIndex) || (i == this.selectedIndex)) {
                background.setState(DrawableStates.STATE_PRESSED);
                this.background = DrawableUtils.pressedDrawable(this.background, false, true);
            } else {
                background.setState(DrawableStates.STATE_NORMAL);
                this.background = DrawableUtils.normalDrawable(this.background);
            }
            background.draw(canvas);
            f1 = this.textPaint.measureText(categories[i]);
            // The label is centred within its column of width itemWidth.
            f2 = (i * this.itemWidth) + (this.itemWidth - f1) / 2.0F;
            canvas.drawText(categories[i], f2, value, this.textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            // A miss stores -1, which no tab matches when drawing.
            this.pressedIndex = indexAt(x, y);
            redraw();
            break;
        case MotionEvent.ACTION_UP:
            // category 1, the remembered category, or any category when none is remembered may be chosen
            boolean allowed = (this.pressedIndex == 1) || (this.pressedIndex == this.lastSelected) || (this.lastSelected == Integer.MAX_VALUE);

            // When slide input is enabled and a candidate list is present, tabs other than 0 and 1
            // are refused with a long vibration.
            if ((this.ime != null) && (this.pressedIndex != 1) && (this.pressedIndex != 0) && (IMEInterface.isEnableSlideInput(this.ime.getInputType())) && (this.ime.hasCandidateList())) {
                this.ime.vibrateLong();
                allowed = false;
            }
            // Nothing changes when the released tab is already selected. Example: with
            // lastSelected set to 2, releasing on tab 3 is refused, while tabs 1 and 2 are
            // accepted.
            if ((this.selectedIndex != this.pressedIndex) && allowed)
            {
                if (this.pressedIndex == 1) {
                    // Choosing tab 1 remembers the tab it replaces, which getPreviousSelected
                    // returns.
                    this.previousSelected = this.selectedIndex;
                }
                this.selectedIndex = this.pressedIndex;

                if (this.selectListener != null)
                {
                    setFilterEnabled(true);
                    // The range check keeps -1 from a missed press, and Integer.MAX_VALUE, out of
                    // the listener call. The selection itself has already been updated by this
                    // point.
                    if ((this.selectedIndex >= 0) && (this.selectedIndex < this.categories.length)) {
                        this.selectListener.onCommitTextWithStyle(this.selectedIndex, this.categories[this.selectedIndex], (int) x, (int) y, null);
                    }
                }

                refreshContainer();
            }
            // Clearing the press after every release leaves only the selected tab highlighted.
            this.pressedIndex = Integer.MAX_VALUE;
            redraw();
            break;
        case MotionEvent.ACTION_MOVE:
            // Sliding off the pressed tab falls back to highlighting the selected one.
            if (this.pressedIndex != indexAt(x, y))
            {
                this.pressedIndex = this.selectedIndex;
                redraw();
            }
            break;
        }
        return true;
    }

    @Override
    protected void onLayoutUpdate() {
        super.onLayoutUpdate();
        setMeasuredSize(viewRight - viewLeft, viewBottom - viewTop);
        // The width is split into four equal columns, rounded to the nearest pixel.
        itemWidth = (int) (0.5F + (viewRight - viewLeft) / 4.0F);
    }

    private void refreshContainer()
    {
        // This requires containerView to be a MoreCandsContainer. The filter button is checked
        // only while tab 0 or tab 1 is selected.
        if ((this.selectedIndex != 0) && (this.selectedIndex != 1))
            ((MoreCandsContainer)this.containerView).getFilterButton().setChecked(false);
        else
            ((MoreCandsContainer)this.containerView).getFilterButton().setChecked(true);
        ((MoreCandsContainer)this.containerView).getFilterButton().redraw();
    }

    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
        // Setting pressed to match the selection makes the tab draw highlighted right away.
        this.pressedIndex = this.selectedIndex;
        refreshContainer();
    }

    public void setSelectListener(TextCommitListener listener)
    {
        this.selectListener = listener;
    }

    public void reset(boolean clearHistory)
    {
        this.pressedIndex = Integer.MAX_VALUE;
        this.selectedIndex = Integer.MAX_VALUE;
        if (this.itemRects != null)
            this.itemRects.clear();
        // Without clearHistory, the remembered and previous tabs survive, so the selection rules
        // in onTouchEvent keep applying.
        if (clearHistory)
        {
            this.lastSelected = Integer.MAX_VALUE;
            this.previousSelected = Integer.MAX_VALUE;
        }
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    public boolean isFilterEnabled()
    {
        return this.filterEnabled;
    }

    public void setFilterEnabled(boolean enabled)
    {
        this.filterEnabled = enabled;
    }

    public void setLastSelected(int index)
    {
        // Tab 1 is never remembered, since it is always allowed anyway.
        if (index != 1)
            this.lastSelected = index;
    }

    public int getPreviousSelected()
    {
        return this.previousSelected;
    }
}
