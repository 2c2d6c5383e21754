/*
 * A horizontal strip of candidate items taken from a CandidateList, each sized to its text plus
 * padding on both sides. The pressed or selected item is drawn in a pressed look with the
 * highlight colour. setItems supplies the data, the selected index and the enabled state, and
 * lifting a finger on an item makes it the selection and passes its index and text to a
 * TextCommitListener. The item rectangles are rebuilt on every draw and hit-tested on touch, while
 * onLayoutUpdate sums the text widths to measure the strip; a disabled strip draws only its base
 * view and ignores touches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Vector;

public class IndicatorView extends CandidateBaseView
{
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Vector<RectF> itemRects;
    private int selectedIndex;
    private int pressedIndex;
    private int itemCount;
    private int selectedColor;
    private int itemHeight;
    private TextCommitListener selectListener;
    private int textColor;
    private Drawable background;
    private CandidateList itemsData;
    private int itemPadding;
    private boolean showsSelected;
    private boolean enabled;
    private boolean active = false;

    private final String viewName;
    public IndicatorView(Context context)
    {
        super(context);
        // Integer.MAX_VALUE means no item, both here and as the miss result of indexAt.
        selectedIndex = Integer.MAX_VALUE;
        pressedIndex = Integer.MAX_VALUE;
        itemPadding = 10;
        showsSelected = false;
        enabled = true;
        viewName = "MoreCandsFilterItemsView";
        setViewName("MoreCandsFilterItemsView");
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The 10-pixel padding is scaled by the screen density factor, giving 15 at a factor of
        // 1.5.
        itemPadding = ((int)(itemPadding * Environment.getFractionBaseDensity(sharedHelper)));
        fontMetrics = textPaint.getFontMetrics();
        itemRects = new Vector<RectF>();
    }

    public void setItemHeight(int height)
    {
        itemHeight = height;
        fontMetrics = textPaint.getFontMetrics();
    }

    public void setTextStyle(float textSize, int color, int pressedColor)
    {
        textPaint.setTextSize(textSize);
        textPaint.setColor(DrawableUtils.resolveColor(color));
        textColor = color;
        selectedColor = pressedColor;
        fontMetrics = textPaint.getFontMetrics();
    }

    public void setBackground(Drawable drawable)
    {
        background = drawable;
    }

    /**
     * Places items left to right with no gaps, each 2 * itemPadding wide plus its text width.
     * Example: padding 15 with texts 40 and 60 wide gives rectangles 0-70 and 70-160. A null
     * candidate still takes 30.
     */
    public void layoutItems()
    {
        if (itemRects == null)
            itemRects = new Vector<RectF>();
        itemRects.clear();
        int i = 0;
        for (int j = 0; j < itemCount; j++)
        {
            itemRects.add(new RectF());
            int k;
            if ((itemsData == null) || (itemsData.getCandidate(j) == null))
                k = 2 * itemPadding;
            else {
                k = (int)(2 * itemPadding + textPaint.measureText(itemsData.getCandidate(j).toString()));
            }
            itemRects.elementAt(j).set(i, 0.0F, k + i, 0.0F + itemHeight);
            i = (int)(i + k);
        }
    }

    /**
     * Edges are inclusive, so a point on a shared border hits the left item.
     */
    private int indexAt(float x, float y)
    {
        if (itemRects != null)
        {
            int i = itemRects.size();
            for (int j = 0; j < i; j++)
            {
                RectF rect = itemRects.elementAt(j);
                if ((rect.left <= x) && (rect.right >= x) && (rect.top <= y) && (rect.bottom >= y))
                    return j;
            }
            return Integer.MAX_VALUE;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!enabled)
            return;
        if (itemRects != null)
        {
            itemRects.clear();
            layoutItems();
        }
        // This baseline centres the text vertically within itemHeight, using the same formula as
        // the category row.
        float f1 = (float)(0.5D * (itemHeight - (fontMetrics.bottom - fontMetrics.top)) - fontMetrics.top);
        float f2 = 0.0F;
        for (int i = 0; i < itemCount; i++)
        {
            RectF rect = itemRects.get(i);
            background.setBounds((int)f2, 0, (int)(f2 + (rect.right - rect.left)), itemHeight);
            // A press outranks the selection. The selected item gets the highlight only when
            // showsSelected is on.
            if (i == pressedIndex)
            {
                textPaint.setColor(DrawableUtils.resolveColor(selectedColor));
                background.setState(DrawableStates.STATE_PRESSED);
                background = DrawableUtils.pressedDrawable(background, false, true);
            }
            else if ((i == selectedIndex) && (showsSelected))
            {
                textPaint.setColor(DrawableUtils.resolveColor(selectedColor));
                background.setState(DrawableStates.STATE_PRESSED);
                background = DrawableUtils.pressedDrawable(background, false, true);
            }
            else
            {
                textPaint.setColor(DrawableUtils.resolveColor(textColor));
                background.setState(DrawableStates.STATE_NORMAL);
            }
            background.draw(canvas);
            // itemsData must be set whenever itemCount is above zero.
            if (itemsData.getCandidate(i) != null)
            {
                String str = itemsData.getCandidate(i).toString();
                float f3 = textPaint.measureText(str);
                int j = (int)(rect.right - rect.left);
                // The text is centred within the item's width and then shifted 2 pixels left.
                canvas.drawText(str, (j - f3) / 2.0F + f2 - 2.0F, f1, textPaint);
            }
            // Advancing by the truncated width keeps background edges on whole pixels.
            f2 += (int)(rect.right - rect.left);
        }
    }

    @Override
    protected void onLayoutUpdate()
    {
        super.onLayoutUpdate();
        // The measured width is the sum of item widths for non-null candidates; null ones add
        // nothing here.
        if ((!enabled) || (itemsData == null) || (itemsData.candidates == null))
            return;
        int i = 0;
        for (CharSequence candidate : itemsData.candidates)
            if (candidate != null)
                i = (int)(i + (2 * itemPadding + textPaint.measureText(candidate.toString())));
        setMeasuredSize(i, itemHeight);
    }

    @Override
    public boolean onHoverEvent(MotionEvent me)
    {
        if (enabled == true)
        {
            super.onHoverEvent(me);
            if (me.getAction() == MotionEvent.ACTION_MOVE)
            {
                // A hover move returns the press highlight to the current selection.
                pressedIndex = selectedIndex;
                redraw();
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (enabled)
        {
            int i = event.getAction();
            float f1 = event.getX();
            float f2 = event.getY();
            switch (i)
            {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                pressedIndex = indexAt(f1, f2);
                redraw();
                break;
            case MotionEvent.ACTION_UP:
                // Only a release that follows a down hitting an item selects that item. The
                // listener receives the index and the candidate text.
                if (Integer.MAX_VALUE != pressedIndex)
                {
                    selectedIndex = pressedIndex;
                    if (selectListener != null)
                        selectListener.onCommitTextWithStyle(selectedIndex, itemsData.getCandidate(selectedIndex), (int)f1, (int)f2, null);
                }
                pressedIndex = Integer.MAX_VALUE;
                redraw();
                break;
            }
        }
        return true;
    }

    public void setItems(CandidateList candidateList, int selected, boolean showSelected, boolean forceEnabled)
    {
        // A null list is ignored and leaves the current items in place.
        if (candidateList != null)
        {
            // enabled is recomputed only while the candidate bar is showing. A forced call enables
            // the strip; otherwise composing permission decides, and a refusal flushes the IME's
            // pending task.
            if ((SogouIME.instance != null) && (SogouIME.instance.shouldShowCandidateBar()))
            {
                if (forceEnabled)
                {
                    enabled = true;
                }
                else
                {
                    enabled = SogouIME.instance.isComposingAllowed();
                    if (!enabled)
                        SogouIME.instance.flushPendingTask();
                }
            }

            itemsData = candidateList;
            selectedIndex = selected;
            showsSelected = showSelected;
            if (forceEnabled)
                showsSelected = true;
            // Without a candidates list, itemCount keeps its previous value.
            if (itemsData.candidates != null)
                itemCount = itemsData.candidates.size();
            if (active)
                refreshLayout();
            redraw();
        }
    }

    /**
     * Re-measures from scratch and requests a relayout only when the measured width differs from
     * the width last laid out.
     */
    public void refreshLayout()
    {
        resetLayout();
        measureSize(0, 0);
        if (getContentWidth() != layoutWidth)
            requestRelayout();
    }

    public void setSelectListener(TextCommitListener listener)
    {
        selectListener = listener;
    }

    public void reset()
    {
        pressedIndex = Integer.MAX_VALUE;
        selectedIndex = Integer.MAX_VALUE;
        // Clears the press, the selection and the highlight flag, but keeps the items and the
        // listener.
        showsSelected = false;
        if (itemRects != null)
            itemRects.clear();
    }
}
