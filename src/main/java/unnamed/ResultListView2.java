/*
 * Shows voice-input result strings as a vertical, scrollable list. setItems fills five parallel
 * per-item lists, and resize calls layoutItem for each index in order. layoutItem shrinks an
 * item's text until it fits on one line; if the size reaches minTextSize first, it wraps the item
 * into several lines and stacks the item rectangles top to bottom. draw paints each item from
 * those lists and draws dividers between items. A touch down marks the item under the finger, and
 * a release then reports that item to a VoiceInputResultContainer.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.voiceinput.VoiceInputResultContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResultListView2 extends CandidateBaseView
{
    private Paint textPaint;

    private ThemeColors textStyle;

    private Paint dividerPaint1;

    private Paint dividerPaint2;

    /**
     * itemRects, items, itemHeights, itemTextSizes and wrappedLines are indexed by item and must
     * stay the same length as itemCount, or draw paints nothing.
     */
    private Vector<RectF> itemRects;

    private List<String> items;

    private List<Integer> itemHeights;

    private List<Float>  itemTextSizes;
 
    //识别内容大于一行时,数据存的内容位置
    private List<List<String>> wrappedLines;

    private int itemCount;

    private int itemPadding;
    
    private int linePadding;
    
    private int minTextSize;

    /**
     * Each shrink pass adds step to the divisor, so the size falls a little faster on every pass.
     */
    private final float step; //排字时每次文字缩小的比语，可以理解为逼近法

    /**
     * Integer.MAX_VALUE means no item is pressed; it is never below itemCount, so a release with
     * this value dispatches nothing.
     */
    private int pressedIndex;

    private boolean dirty = false;

    private final String viewTag;

    public ResultListView2(Context context)
    {
        super(context);
        viewTag = "VoiceInputResultListView";
        pressedIndex = Integer.MAX_VALUE;
        itemRects = new Vector<RectF>();
        items = new ArrayList<String>();
        itemHeights = new ArrayList<Integer>();
        itemTextSizes = new ArrayList<Float>();
        wrappedLines = new ArrayList<List<String>>();
        step = 0.005f;
        super.setViewTag(viewTag);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Both sizes are scaled by Environment.FRACTION_BASE_DENSITY, giving 3 and 15 base units.
        linePadding = (int)(3 * Environment.FRACTION_BASE_DENSITY);
        minTextSize = (int)(15 * Environment.FRACTION_BASE_DENSITY);
        setTouchEnabled(true);
        setScrollable(true);
        Drawable bg = sharedHelper.getResources().getDrawable(R.drawable.voice_result_window_bg);
        setBackgroundDrawable(bg);
    }

    public void setItems(List<String> strlist)
    {
        itemRects.clear();
        items.clear();
        itemHeights.clear();
        itemTextSizes.clear();
        wrappedLines.clear();
        int sz = strlist.size();
        // Starts at 1, so the first string is dropped: a list of 4 strings gives 3 items, and a
        // list of 0 or 1 strings gives none. Each other list gets a placeholder entry that
        // layoutItem overwrites.
        for(int i = 1 ; i < sz ; i++)
        {
            itemRects.add(new RectF());
            items.add(strlist.get(i));
            itemHeights.add(0);
            itemTextSizes.add(0.0f);
            wrappedLines.add(new ArrayList<String>());
        }
        itemCount = items.size();
    }

    /**
     * Scans the rectangles in order, treating their edges as inclusive, and returns the first one
     * that holds the point, or Integer.MAX_VALUE if none does. Where two stacked items share an
     * edge, the upper item wins.
     */
    private int itemIndexAt(float x, float y)
    {
        if (itemRects != null)
        {
            int sz = itemRects.size();
            RectF rc;
            for (int i = 0; i < sz; i++)
            {
                rc = itemRects.elementAt(i);

                if (rc.left <= x && rc.right >= x && rc.top <= y && rc.bottom >= y)
                {
                    return i;
                }
            }
        }
        else
        {
            return Integer.MAX_VALUE;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        if (itemRects.size() != itemCount || itemTextSizes.size() != itemCount || wrappedLines.size() != itemCount || itemHeights.size() != itemCount )
        {
            return;
        }

        for (int i = 0; i < itemCount; i++)
        {
            RectF rc = itemRects.get(i);
            if (i == pressedIndex)
            {
                setTextSizeAndColor(itemTextSizes.get(i), textStyle.selectedColor);
            }
            else
            {
                setTextSizeAndColor(itemTextSizes.get(i), textStyle.normalColor);
            }
            
            Paint.FontMetrics fm = textPaint.getFontMetrics();

            List<String> lines = wrappedLines.get(i);
            int count = lines.size();
            
            if(count == 1)//仅一行
            {
                String line = lines.get(0);
                float txtPosX = (rightBound - leftBound - textPaint.measureText(line)) / 2;
                // Centres one line's text height inside the item height, after taking off the 2 px
                // kept for dividers and both line paddings, then shifts down by linePadding. With
                // height 60, linePadding 3, ascent -20 and descent 5: (60 - 2 - 6 - 25) / 2 =
                // 13.5, and adding 20 and 3 puts the baseline 36.5 below the top.
                float txtPosY = rc.top + (itemHeights.get(i) - 2 - 2* linePadding  - (fm.descent - fm.ascent)) / 2 - fm.ascent + linePadding;
                canvas.drawText(line, txtPosX, txtPosY, textPaint);
            }
            else
            {
                // Wrapped lines are centred as one block inside the rectangle, truncated to whole
                // pixels, and left-aligned at itemPadding instead of centred.
                int minusTop = (int)((rc.bottom - rc.top - 2 - (fm.descent - fm.ascent) * count) / 2);
                for(int j = 0 ; j < count ;j++)
                {
                    String line = lines.get(j);
                    float txtPosX = itemPadding;
                    float txtPosY = (float)(rc.top + minusTop - fm.ascent + j * (fm.descent - fm.ascent));
                    canvas.drawText(line, txtPosX, txtPosY, textPaint);
                }
            }
            // The last item gets no divider; the two paints draw in the 2 px band at the bottom of
            // each other item.
            if(i != itemCount - 1)
            {
                canvas.drawLine(itemPadding, rc.bottom - 2, rightBound - leftBound - itemPadding, rc.bottom - 1, dividerPaint1);
                canvas.drawLine(itemPadding, rc.bottom - 1, rightBound - leftBound - itemPadding, rc.bottom, dividerPaint2);
            }
        }
    }

    private void layoutItem(int index)
    {
        // Restores the theme size first, so each item's fitting starts from the full theme size
        // and not from the previous item's reduced size.
        applyTextStyle();
        String txt = items.get(index);
        float txtLen = textPaint.measureText(txt);
        float txtHeight;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        txtHeight = fm.descent - fm.ascent; //文字的高度为baseline 以下的descent和ascent以上的ascent
        float curTsize = textPaint.getTextSize();
        float sz = 1.0f;
        int w = rightBound - leftBound - 2 * itemPadding;
        // An item that fits on one line is a quarter of the view's bound height.
        int h = (int)((bottomBound - topBound) / 4);
        int itemWidth  = w;
        int itemHeight = h - 2 * linePadding;
        //能否在一行内排下
        boolean isOneLine = true;
        // The divisor grows 1.005, 1.010 and so on, so 40 becomes 39.80 and then 39.41. Reaching
        // minTextSize clamps the size there and switches the item to wrapping.
        while (txtLen > itemWidth || txtHeight > itemHeight)
        {
        	sz += step;
            curTsize /= sz;
            if (curTsize <= minTextSize)
            {
            	curTsize = minTextSize;
            	textPaint.setTextSize(curTsize);
            	isOneLine = false;
            	break;
            }
            textPaint.setTextSize(curTsize);
            txtLen = textPaint.measureText(txt);
            fm = textPaint.getFontMetrics();
            txtHeight = fm.descent - fm.ascent;
        }
        //设置高度，该文本项所在Rect高度，字体大小等。
        itemTextSizes.set(index, curTsize);
        List<String> oneParaLines = new ArrayList<String>();
        if(isOneLine == true)
        {
        	 itemHeights.set(index, h);  
             oneParaLines.add(txt);
        	 wrappedLines.set(index, oneParaLines);
        }
        else//排不下一行需要分段
        {
        	//第一段为结果第一字符串的第一个字符
        	//检查第二个字符拼接这部分内容的宽度是否超过ItemWidth,直到超过为止
        	//把该部分字符串加入到一个列表，继续子串判断。
        	int y = 1;
        	int x = 0;
        	int nCount = txt.length();
        	float linewidth;
        	String paragraph;
        	int nPara = 1;
        	// Greedy wrap by character, with y as the exclusive end: once txt[x, y) is too wide
        	// and holds more than one character, the line ends before its last character. For
        	// "abcde" at a width that fits two characters, the lines are "ab", "cd" and "e". A
        	// single character wider than the line is still kept on a line by itself.
        	while(y <= nCount)
        	{
        		linewidth = textPaint.measureText(txt,x,y);
        		if(linewidth > itemWidth && y - 1 > x)//超过一行宽度
        		{
        			y--;
        			paragraph = txt.substring(x, y);
        			oneParaLines.add(paragraph);
        			x = y;
        			nPara++;
        		}
        		else if(y == nCount)
        		{
        			paragraph = txt.substring(x);
        			oneParaLines.add(paragraph);
        			nPara++;
        		}
        		y++;
        	}
        	wrappedLines.set(index, oneParaLines);
    		// nPara ends one above the line count, so this is both paddings plus one ascent plus
    		// one line height per line: 3 lines with ascent -15 and descent 4 give 3 + 15 + 57 + 3
    		// = 78.
    		itemHeight = (int)(linePadding + (-fm.ascent) + (fm.descent - fm.ascent) *(nPara - 1) + linePadding);
    		itemHeights.set(index, itemHeight);
        }
        //计算开始位置
        int y0 = 0;
        
        // Sums the heights already set for earlier items, so items must be laid out in index
        // order, as resize does.
        if(index > 0)
        {
            for(int i = index - 1 ; i >= 0;i--)
            {
                y0 += itemHeights.get(i);
            }
        
        }
        RectF rc = itemRects.get(index);
        // Each rectangle spans the full horizontal bounds and is stacked directly under the
        // previous one.
        rc.set(leftBound,y0, rightBound, y0 + itemHeights.get(index));
    }

    @Override
    protected void resize()
    {
        super.resize();
        if (items != null)
        {
            // The laid-out height is the sum of all item heights, which is what lets the list grow
            // past its bounds and scroll.
            int height = 0 ;
            for (int i = 0; i < itemCount; i++)
            {
                layoutItem(i);
                height += itemHeights.get(i);
            }
            setLayoutSize(rightBound - leftBound, height);
        }
    }

    /**
     * 移动时取消按中效果
     */
    @Override
    public boolean handleMove(MotionEvent event)
    {
        // Any move clears the press, so a scroll gesture does not end in a click.
        super.handleMove(event);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE)
        {
            pressedIndex = Integer.MAX_VALUE;
            invalidateView();
        }
        return true;
    }

    @Override
    public boolean handleTouch(MotionEvent event)
    {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            pressedIndex = itemIndexAt(x, y);
            invalidateView();
            break;

        case MotionEvent.ACTION_UP:
            // 讲点击事件派发
            if (container != null && container instanceof VoiceInputResultContainer)
            {
                // A click is only reported when the down landed on an item; the press is cleared
                // afterwards in every case.
                if (pressedIndex < itemCount)
                {
                    ((VoiceInputResultContainer) container).onItemClick(this, pressedIndex);
                }
            }
            pressedIndex = Integer.MAX_VALUE;
            invalidateView();
            break;

        default:
            break;
        }
        return true;
    }

    public void setItemPadding(int padding)
    {
        itemPadding = padding;
    }
    /**
     * Must be called before resize or draw, because applyTextStyle and draw read textStyle.
     */
    public void setTextStyle(ThemeColors style)
    {
        textStyle = style;
        textPaint.setTypeface(textStyle.typeface);
        textPaint.setTextSize(textStyle.textSize);
        textPaint.setColor(textStyle.normalColor);
    }

    public void setTextSizeAndColor(float size, int color)
    {
        textPaint.setTextSize(size);
        textPaint.setColor(color);
    }

    public void applyTextStyle()
    {
        setTextStyle(textStyle);
    }

    public void setDividerPaints(Paint p1, Paint p2)
    {
        dividerPaint1 = p1;
        dividerPaint2 = p2;
    }

    @Override
    public void reset()
    {
        // Empties the item lists and sets the count to zero, so a later resize produces a height
        // of 0.
        super.reset();
        itemRects.clear();
        items.clear();
        itemHeights.clear();
        itemTextSizes.clear();
        wrappedLines.clear();
        itemCount = 0;
    }
}
