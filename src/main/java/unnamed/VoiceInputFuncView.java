/*
 * A settings panel. The top 0.61 of its height holds a title and one row of recognition-version
 * labels, each followed by an icon; the bottom part holds a hint line and an on/off icon.
 * initViews loads the labels in reverse array order, and reads the saved version and the gesture
 * flag from SettingManager. resize sets the margins and area heights, and layoutItems fits the
 * text sizes and places the item rectangles that draw and hit testing use. A touch down records
 * the pressed item or the toggle area. On release inside the view, it saves a newly chosen
 * version, and it flips the gesture setting if both down and release fell in the toggle area.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Toast;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.VirtualViewGroup;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VoiceInputFuncView extends CandidateBaseView
{
    //标题和列表项在上部占0.61的比例
    private final float ratio = 0.61f;

    private Paint paint;
    private ThemeColors textStyle;

    /**
     * Colour of the title, passed through DrawableUtils.adjustColor from a fixed hex value.
     */
    private int textColor;

    /**
     * Every icon is drawn as a square of this size, taken from the selected icon's intrinsic
     * width.
     */
    private int iconSize;

    /**
     * itemRects, itemLabels and itemWidths are indexed by version item; draw paints nothing when
     * their sizes differ from itemCount.
     */
    private Vector<RectF> itemRects;
    private List<String> itemLabels;
    private List<Integer> itemWidths;
    /**
     * Covers the whole bottom area and is the hit target for the toggle.
     */
    private RectF toggleRect;
    private String title;
    private String hintText;
    //默认语音识别版本
    private int defaultIndex;
    //当前正在被按中的列表项索引
    private int pressedIndex;
    private int itemCount;

    private Drawable selectedIcon;
    private Drawable normalIcon;
    private Drawable toggleOnIcon;
    private Drawable toggleOffIcon;

    private boolean toggleOn;

    private boolean pressedOnToggle; //是否在底部开关区域按下

    private int topAreaHeight;
    private int bottomAreaHeight;

    /**
     * labelTextSize is the fitted title size; titleHeight and lineHeight are one line's height at
     * the title size and at the item size.
     */
    private float labelTextSize;
    private float titleHeight;
    private int   titleOffset;

    private float itemTextSize;
    private float lineHeight;
    private int   itemSpacing;
    private int   itemGap;
    private int   smallGap;

    private final float textStep; //每次搜索字体大小的增幅
    private int textInset;
    public VoiceInputFuncView(Context context)
    {
        super(context);
        pressedIndex = Integer.MAX_VALUE;
        itemRects = new Vector<RectF>();
        itemLabels = new ArrayList<String>();
        itemWidths = new ArrayList<Integer>();
        toggleRect = new RectF();
        textStep = 0.005f;
        defaultIndex = 0 ;
        labelTextSize = 0;
        titleHeight = 0;
        itemTextSize = 0;
        lineHeight = 0;
        toggleOn = false ;
        pressedOnToggle = false;
        super.setViewTag("VoiceInputFuncView"); 
        initViews();
    }

    private void initViews()
    {
        textColor = DrawableUtils.adjustColor(Color.parseColor("#AAACAE"));
        paint = new Paint();
        paint.setAntiAlias(true);
        itemGap = (int) (8 * Environment.FRACTION_BASE_DENSITY);
        smallGap = (int) (4 * Environment.FRACTION_BASE_DENSITY);
        itemRects.clear();
        itemLabels.clear();
        itemWidths.clear();
        String[] voices = sharedHelper.getResources().getStringArray(R.array.voice_recognition_array);
        title = sharedHelper.getResources().getString(R.string.voice_input_panel_title);
        hintText = sharedHelper.getResources().getString(R.string.voice_input_panel_setting_hint);
        int len = voices.length;
        // Stores the labels reversed, so index i matches setting value len - 1 - i.
        for (int i = len - 1; i >= 0; i--)
        {
            itemRects.add(new RectF());
            itemLabels.add(voices[i]);
            itemWidths.add(0);
        }
        itemCount    = itemLabels.size();
        // Maps the saved setting to a list index: with 3 versions, setting 0 selects index 2.
        defaultIndex = len - 1 - SettingManager.getInstance(sharedHelper).getVersionSetting();
        toggleOn = SettingManager.getInstance(sharedHelper).isGestureOn();
        selectedIcon = DrawableUtils.tint(sharedHelper.getResources().getDrawable(R.drawable.check_yes_small));
        normalIcon   = DrawableUtils.tint(sharedHelper.getResources().getDrawable(R.drawable.voice_card_icon_small));

        toggleOnIcon  = DrawableUtils.tint(sharedHelper.getResources().getDrawable(R.drawable.star_on));
        toggleOffIcon = DrawableUtils.tint(sharedHelper.getResources().getDrawable(R.drawable.star_off));
        iconSize = selectedIcon.getIntrinsicWidth();
    }

    /**
     * Returns the first rectangle that holds the point, with edges included, or Integer.MAX_VALUE
     * if none does.
     */
    private int itemIndexAt(float x, float y)
    {
        if(itemRects != null)
        {
            int sz = itemRects.size();
            RectF rc;
            for(int i = 0 ; i < sz ; i++)
            {
                rc = itemRects.elementAt(i);
                
                if(rc.left <= x && rc.right >= x && rc.top <= y && rc.bottom >= y)
                {
                    return i;
                }
            }
        }
        else
        {
            return Integer.MAX_VALUE;
        }
        return  Integer.MAX_VALUE ;
    }

    private boolean isToggleHit(float x,float y)
    {
        return toggleRect.contains(x, y);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        
        if(itemRects.size() != itemCount || itemWidths.size() != itemCount)
        {
            return ;
        }
        setTextSizeAndColor(labelTextSize, textColor);
        // The title sits at the left margin cursorEnd, with its baseline a full titleHeight below
        // the top padding.
        float titleXPos = cursorEnd;
        float titleYPos = topBound + topPadding + titleHeight; 
        canvas.drawText(title, titleXPos,titleYPos , paint);
        // Only the icons use this y, so all icons in the row share one vertical position.
        float firstItemYPos =  titleOffset + titleYPos + lineHeight;
        //先画各版本
        for(int i = 0 ; i < itemCount; i++)
        {
            RectF itemRect = itemRects.get(i);
            
            if(i == pressedIndex)
            {
                setTextSizeAndColor(itemTextSize,textStyle.selectedColor);
            }
            else
            {
                setTextSizeAndColor(itemTextSize,textStyle.normalColor);
            }
            //画文字
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text  = itemLabels.get(i);
            float txtPosX = itemRects.get(i).left;
            float txtPosY =  itemRect.top + (lineHeight -  textInset * 2 - fm.descent + fm.ascent) / 2 - fm.ascent + textInset;
            canvas.drawText(text, txtPosX,txtPosY, paint);
           //画图标
            int iconPosX = (int) (txtPosX + itemWidths.get(i) + itemGap);
            int iconPosY = (int) (firstItemYPos  - (fm.descent - fm.ascent ) / 2 - iconSize / 2);
            Drawable icon ; 
            // Both the saved version and the pressed item show the selected icon.
            if(i == defaultIndex || i == pressedIndex)
            {
                icon = selectedIcon;
            }
            else
            {
                icon = normalIcon;
            }
            icon.setBounds(iconPosX, iconPosY, iconSize + iconPosX, iconSize + iconPosY);
            icon.draw(canvas);

        }
        //现在画底部
        if(pressedOnToggle)
        {
            setTextSizeAndColor(itemTextSize, textStyle.selectedColor);
        }
        else
        {
            setTextSizeAndColor(itemTextSize, textStyle.normalColor);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float xTxtPos = cursorEnd;
        // Puts the hint's text top at the top of the bottom area.
        float yTxtPos = toggleRect.top + (-fm.top);
        canvas.drawText(hintText,xTxtPos,yTxtPos, paint);

        // The toggle icon is right-aligned inside the right margin cursorIndex and vertically
        // centred on the hint line.
        int toggleIconXPos = viewWidth - cursorIndex - iconSize;
        int toggleIconXEnd = iconSize + toggleIconXPos;
        int toggleIconYPos = (int) (toggleRect.top + (fm.bottom - fm.top ) / 2 - iconSize / 2);
        int toggleIconYEnd = iconSize + toggleIconYPos;
        if(toggleOn)
        {
            toggleOnIcon.setBounds(toggleIconXPos,toggleIconYPos,toggleIconXEnd,toggleIconYEnd);
            toggleOnIcon.draw(canvas);
        }
        else
        {
            toggleOffIcon.setBounds(toggleIconXPos,toggleIconYPos,toggleIconXEnd,toggleIconYEnd);
            toggleOffIcon.draw(canvas);
        }
        
        
    }

    @Override
    protected void resize()
    {
        super.resize();
        if(itemLabels != null)
        {
            // Margins are 6.1% of the width on each side and the top padding is 10% of the height.
            // Width 720 and height 400 give margins of 43, a top area of 244, a bottom area of 156
            // and a top padding of 40.
            viewWidth  = rightBound - leftBound ;
            viewHeight = bottomBound - topBound;
            topAreaHeight = (int)((float)viewHeight * ratio);
            bottomAreaHeight = viewHeight - topAreaHeight;
            cursorEnd      = (int)((float)viewWidth  * 0.061f);
            cursorIndex    = cursorEnd;
            topPadding     = (int)((float)viewHeight * 0.1f);
            layoutItems();
            setLayoutSize(viewWidth, viewHeight);
        }
    }

    private void layoutItems()
    {
        //第一步，计算title以及toggleString
        float txtLen = paint.measureText(hintText);
        float txtHeight;
        Paint.FontMetrics fm = paint.getFontMetrics();
        txtHeight = fm.descent - fm.ascent;
        float curTsize = paint.getTextSize();
        float baseTsize = curTsize;
        float sz = 1.0f;
        // Hint width available after both margins and room for three icons.
        int w = viewWidth - cursorEnd - cursorIndex - iconSize - 2 * iconSize;
        int num = 0 ;
        // Each pass divides the size by a growing factor, 1.005, then 1.010, and so on. Starting
        // at 30 gives 29.85, then 29.56. The loop stops once the text fits or after 100 passes.
        while((num < 100) && (txtLen > w || txtHeight > bottomAreaHeight))
        {
            num++;
            sz+= textStep;
            curTsize /= sz;
            
            paint.setTextSize(curTsize);
            txtLen    = paint.measureText(hintText);
            fm        = paint.getFontMetrics();
            txtHeight = fm.descent - fm.ascent;
        }
        
        // If all 100 passes run, the shrunken size is dropped and the starting size is restored; a
        // fit found on the last pass is dropped too.
        if(num != 100)
        {
            labelTextSize = curTsize;
        }
        else
        {
            labelTextSize = baseTsize;
            paint.setTextSize(baseTsize);
            fm        = paint.getFontMetrics();
            txtHeight = fm.descent - fm.ascent;
        }
        titleHeight = txtHeight;
        //标题部分排完序，我们开始排版本项部分
        paint.setTextSize(labelTextSize * 1.143f); //版本项比底部单元的文字大
        
        float tw       = 0;
        for(int i = 0 ; i < itemCount; i++)
        {
            String itemTxt = itemLabels.get(i);
            float txtWidth = paint.measureText(itemTxt);
            itemWidths.set(i, (int)txtWidth);
            tw+=txtWidth;
        }
        
        fm = paint.getFontMetrics();
        txtHeight = fm.descent - fm.ascent;
        curTsize  = paint.getTextSize();

        // The row's width keeps room for three icon-and-gap pairs and two small gaps, and its
        // height is the top area less the title height.
        int itemsTotalWidth   = viewWidth - cursorEnd - cursorIndex - ( iconSize + itemGap ) * 3 - smallGap * 2 ;
        int itemsTotalHeight  = (int)(topAreaHeight - titleHeight) ;
        sz = 1.0f;
        num = 0;
        // Shrinks until the total label width and one line's height both fit, or after 100 passes.
        while(num < 100 && (tw > itemsTotalWidth || txtHeight > itemsTotalHeight))
        {
            num++;
            sz+= textStep;
            curTsize /= sz;
            paint.setTextSize(curTsize);
            tw = 0;
            for(int i = 0 ; i < itemCount; i++)
            {
                String itemTxt = itemLabels.get(i);
                float txtWidth = paint.measureText(itemTxt);
                itemWidths.set(i, (int)txtWidth);
                tw+=txtWidth;
            }
            fm = paint.getFontMetrics();
            txtHeight = fm.descent - fm.ascent;
        }
        itemTextSize = curTsize;
        lineHeight = txtHeight;
        // Splits the space left in the top area between title and row evenly above and below the
        // row.
        titleOffset    = (topAreaHeight - topPadding - (int)titleHeight - (int)lineHeight) / 2;
        // The width left after labels and three icon-and-gap pairs is split into two spaces
        // between items, less 1 px.
        itemSpacing = (viewWidth - cursorEnd - cursorIndex - (int)tw - (iconSize + itemGap) * 3) / 2 - 1;
        //算完后给item设置位置
        int firstItemTopYpos = topPadding + (int)titleHeight + titleOffset;
        int firstItemEndYpos = firstItemTopYpos + (int)lineHeight;
        int y0 = firstItemTopYpos;
        int yEnd = firstItemEndYpos;
        int x0 = cursorEnd;
        // Each rectangle covers its label, the gap and the icon, and the next one starts
        // itemSpacing further right.
        for(int i  = 0 ; i < itemCount; i++)
        {
            int xEnd = x0 + itemWidths.get(i) + itemGap + iconSize;
            RectF itemRect = itemRects.get(i);
            itemRect.set(x0, y0, xEnd , yEnd );
            x0 += (itemWidths.get(i) + itemGap + iconSize + itemSpacing); 
        }
        //最后设置底部开关区域位置信息
        toggleRect.set(0, topAreaHeight, viewWidth, topAreaHeight + bottomAreaHeight);
    }

    /**
     * Adds the view's on-screen position to the local point and checks it against the bounds, with
     * the edges excluded.
     */
    private boolean isInsideView(float xInView , float yInView)
    {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        
        float xInScreen = location[0] + xInView; 
        float yInScreen = location[1] + yInView;
        if(xInScreen > leftBound && xInScreen < rightBound && yInScreen > topBound && yInScreen < bottomBound)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    //移动时取消版本项的按中效果
    @Override
    public boolean handleMove(MotionEvent event)
    {
        super.handleMove(event);
        
        int action = event.getAction();
        if(action == MotionEvent.ACTION_MOVE)
        {
            // Only the version press is cleared; a press on the toggle survives a move.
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
        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = itemIndexAt(x,y);
                pressedOnToggle = isToggleHit(x,y);
                invalidateView();
                break;

            case MotionEvent.ACTION_UP:
                //版本设置和辅助开关设置
                if(container != null && container instanceof VoiceInputViewContainer && isInsideView(x, y))
                {
                    if( pressedIndex < itemCount)
                    {
                        ((VoiceInputViewContainer)container).closePanel();
                        if(pressedIndex !=  defaultIndex)//新设置的版本与原设置版本不一：弹Toast和修改配置标记  
                        {
                            // Converts the index back to the setting value: index 2 of 3 is stored
                            // as 0.
                            SettingManager.getInstance(sharedHelper).setVersionSetting(itemCount - 1 - pressedIndex);
                            String toastText  = sharedHelper.getString(R.string.switch_voice_version, itemLabels.get(pressedIndex));
                            Toast.makeText(sharedHelper, toastText, Toast.LENGTH_SHORT).show();
                            ++StatisticsData.getInstance(sharedHelper).voiceCount;
                        }
                    }
                }
                //辅助设置
                if(pressedOnToggle && isToggleHit(x, y))
                {
                     SettingManager.getInstance(sharedHelper).setGestureOn(!toggleOn);
                     toggleOn = !toggleOn;
                     if(SogouIME.instance != null)
                     {
                         SogouIME.instance.refreshSuggestions();
                     }
                }
                // Clears both press states so the next gesture starts fresh.
                pressedOnToggle = false;
                pressedIndex = Integer.MAX_VALUE;
                invalidateView();
                break;

            default: 
                break;
        }
        return true;
    }
    
    public void setContainer(VirtualViewGroup container)
    {
        this.container = container;
    }
    
    /**
     * Must be called before draw, which reads textStyle's colours.
     */
    public void setTextStyle(ThemeColors style)
    {
        textStyle = style;
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(textStyle.typeface);
        paint.setTextSize(textStyle.textSize);
        paint.setColor(textStyle.normalColor);
    }
    
    public void setTextSizeAndColor(float size,int color)
    {
        paint.setTextSize(size);
        paint.setColor(color);
    }
    @Override
    public void reset()
    {
        // Empties the item lists and drops the icons; itemCount keeps its value, so while it is
        // above zero, draw's size check returns before drawing anything.
        super.reset();
        
        itemRects.clear();
        itemLabels.clear();
        itemWidths.clear();
        selectedIcon = null;
        normalIcon   = null;
        toggleOnIcon   = null;
        toggleOffIcon = null;
    }
}
