/*
 * Draws the OCR page's top bar, with a back icon on the left and a flash icon on the right when
 * viewType is 1, and turns taps on the two top corners into toolbar clicks. Every onMeasure
 * rebuilds sizes, drawables, rectangles and the hit map, because the right-hand rectangles are
 * placed from the measured width. onTouchEvent records the corner hit on press and tracks it while
 * the finger moves, so the back icon can show pressed. When the lift lands on the same corner it
 * calls onRectClick, which for the right corner toggles flashOpen or drawCircle before telling the
 * listener.
 */
package com.evrovan.ocrplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.ocrplugin.R;

import unnamed.ToolbarClickListener2;

public class CropPageTopView extends View {

	private boolean  flashOpen = false; //UI中闪光灯是否打开
	private boolean drawCircle = false;//绘制图形，方框或者圆形
	private Drawable leftIconDrawable, leftIconPressedDrawable,
	        rightIconDrawable, flashPressedDrawable, flashDrawable, circleDrawable;
	private int iconSize, smallTextSize;
	
	private int viewWidth, viewHeight, iconLeft;
	private Rect iconRect, flashRect, topLeftRect, topRightRect, rightRect;
	private SparseArray<Rect> clickRects;
	private ToolbarClickListener2 clickListener;
	private Context context;
	private int viewType = 1;//为1时右侧绘制闪光灯按钮
    /**
     * Key hit on ACTION_DOWN, or -1 when the press missed both corners.
     */
    private int downIndex;
    /**
     * Key under the finger now; drawIcons shows the back icon pressed while it is 1, and
     * onRectClick reads it to detect the right corner.
     */
    private int pressedIndex;
    //top左上,右上按钮处理======
    private int flashWidth ;
    private int flashHeight ;
    private int flashTop ;
    private int rightMargin ;
    private int rightRectWidth ; 
    private int rightRectHeight ;
    private int topMargin ;
    private int rightMarginStart ;
    private int topRectSize ; 
    private int spacing ;


	public CropPageTopView(Context context) {
		super(context);
		this.context = context;
	}

	public CropPageTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * At density 3 in a 1080 px wide view, the corner hit areas are (0,0,120,120) and
	 * (960,0,1080,120), the flash icon is (984,27,1029,96) and the back icon (51,39,99,87).
	 */
	private void initResources() {
		float density = context.getResources().getDisplayMetrics().density;

		iconSize = (int)(16 * density);
		smallTextSize = (int)(13 * density);

        //左侧按钮处理=====
		iconLeft = (int) (17 * density);


        //右侧按钮处理==================
        flashWidth = (int) (15 * density);
        flashHeight = (int) (23 * density);
        flashTop = (int) (9 * density);
        rightMargin = (int) (17 * density);

        rightRectWidth = (int) (20 * density);
        rightRectHeight = (int) (29 * density);
        topMargin = (int) (5 * density);
        rightMarginStart = (int) (20 * density); 

		//左上，右上点击按钮宽度
		topRectSize = (int) (40 * density); 
		spacing = (int) (3 * density);
        
		leftIconDrawable = context.getResources().getDrawable(R.drawable.ocr_back_idle_night);
		leftIconPressedDrawable = context.getResources().getDrawable(R.drawable.ocr_back_pressed_night);
		rightIconDrawable = context.getResources().getDrawable(R.drawable.ocr_right_menu_night);
		circleDrawable = context.getResources().getDrawable(R.drawable.ocr_right_menu_circle_night);		
		flashPressedDrawable = context.getResources().getDrawable(R.drawable.ocr_flash_light_night);
		flashDrawable = context.getResources().getDrawable(R.drawable.ocr_flash_light_selected_night);

		topLeftRect = new Rect(0, 0, topRectSize, topRectSize);
		topRightRect = new Rect(viewWidth - topRectSize, 0, viewWidth, topRectSize);
		// The back icon's top offset reuses smallTextSize, 13dp, rather than a separate margin.
		iconRect = new Rect(iconLeft, smallTextSize, iconLeft + iconSize, smallTextSize + iconSize);
		int flashRight = viewWidth - rightMargin;//闪光灯按钮右边界x坐标
		flashRect = new Rect(flashRight - flashWidth,  flashTop, flashRight, flashTop + flashHeight);
		
		// This local rightMargin is the 20dp inset and shadows the 17dp field used for flashRect.
		int rightMargin = viewWidth - rightMarginStart;//右侧按钮右边界x坐标
		rightRect = new Rect(rightMargin - rightRectWidth, topMargin, rightMargin, topMargin + rightRectHeight);
		
		// Only the two corner squares are clickable; flashRect and rightRect are not in the hit
		// map.
		clickRects = new SparseArray<Rect>();
		clickRects.put(1, topLeftRect);
		clickRects.put(2, topRightRect);
	}
	
	/**
	 * Changes only the stored flag; the icon follows on the next redraw.
	 */
	public void setFlashOpen(boolean open){
		flashOpen = open;
	}
	
	public boolean isFlashOpen(){
		return flashOpen;
	}

	public void setDrawCircleType(boolean drawCircle) {
		this.drawCircle = drawCircle;
	}

	public void setViewType(int mode) {
		viewType = mode;
	}

	public void setButtonClickListener(ToolbarClickListener2 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		initResources();

	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every path returns true, so the view keeps the gesture even when the press missed both
        // corners; the early returns only skip the final invalidate.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int currX = (int) event.getX();
                int currY = (int) event.getY();
                downIndex = findTouchedIndex(currX, currY);
                pressedIndex = downIndex;
                if (downIndex > -1) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currX = (int) event.getX();
                currY = (int) event.getY();

                pressedIndex = findTouchedIndex(currX, currY);
                invalidate();
                if (downIndex > -1 && pressedIndex > -1) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                currX = (int) event.getX();
                currY = (int) event.getY();
                pressedIndex = findTouchedIndex(currX, currY);
                // Two -1 values do not pass this check, so a tap outside both corners reports nothing.
                if (pressedIndex > -1 && pressedIndex == downIndex) {
                    onRectClick(pressedIndex);
                }
                invalidate();
                // Both keys are reset only when the press and the lift each hit a corner.
                if (downIndex > -1 && pressedIndex > -1) {
                    pressedIndex = -1;
                    downIndex = -1;
                    return true;
                }
                break;
        }
        invalidate();
        return true;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        drawIcons(canvas);
	}

    private void drawIcons(Canvas canvas) {
        logDebug("==============drawBuffer======mViewType=" + viewType);
        if (pressedIndex == 1) {
            if (leftIconPressedDrawable != null) {
                leftIconPressedDrawable.setBounds(iconRect);
                leftIconPressedDrawable.draw(canvas);
            }
        } else {
            if (leftIconDrawable != null) {
                leftIconDrawable.setBounds(iconRect);
                leftIconDrawable.draw(canvas);
            }
        }
        
		// With viewType 1 the flash icon follows flashOpen: flashPressedDrawable when open,
		// flashDrawable when closed.
		if(viewType == 1){
			if(flashOpen){
				 if (flashPressedDrawable != null) {
					 flashPressedDrawable.setBounds(flashRect);
					 flashPressedDrawable.draw(canvas);
				 }
			}else {
				 if (flashDrawable != null) {
					 flashDrawable.setBounds(flashRect);
					 flashDrawable.draw(canvas);
				 }
			}
		}else {
			if (drawCircle) {
				if (circleDrawable != null) {
				}
			} else {
				if (rightIconDrawable != null) {
				}
			}
		}
    }
    
    /**
     * Unlike the bottom bar there is no padding and the loop stops at the first hit, so in a view
     * narrower than two corner squares the overlap goes to the lower key, 1.
     */
    private int findTouchedIndex(int x, int y) {

        int index = -1;
        for (int i = 0; i < clickRects.size(); ++i) {
            Rect tempRect = clickRects.valueAt(i);
            if (x >= tempRect.left && x <= tempRect.right
                    && y >= tempRect.top && y <= tempRect.bottom) {
                index = clickRects.keyAt(i);
                break;
            }
        }
        return index;
    }
    
    /**
     * pressedIndex equals index here, since the caller passes only a matching key. A right-corner
     * click flips flashOpen and is reported as 3 when viewType is 1, and otherwise flips
     * drawCircle and stays 2; key 1 passes through unchanged. The listener must be set before the
     * first click arrives.
     */
    private void onRectClick(int index) {
        logDebug("=============onRectClick=====index=" + index);
        if (pressedIndex == 2) {
        	if(viewType == 1){
        		flashOpen = !flashOpen;
        		index = 3;
        	}else {
        		drawCircle = !drawCircle;
        	}
        }
        clickListener.onToolbarItemClick(index);
    }

	private void logDebug(String message) {
	}
}
