/*
 * Keeps a crop box over an image that is shown through a matrix, in two forms: displayRect in
 * image coordinates and cropRect in view coordinates. initialize must be called first, because
 * every mapping reads imageMatrix. computeHit turns a touch point into edge bits or MOVE.
 * updateOnDrag passes those bits and a drag delta to moveCropRect or growCropRect. Both keep the
 * box inside the mapped image bounds, write displayRect back through the inverse matrix and
 * invalidate the view. draw dims the image outside the box, strokes its border and, when focused,
 * adds handles.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

/*
 * cropRect是相对于显示屏幕的左上角为坐标原点，
 * 而displayRect是相对于共享图片的左上角为坐标原点了。
 * */
public class CropHighlightView {

	private int cropMode;
		
	public Rect cropRect;
	RectF displayRect; //相对于源图片的左上角为坐标原点
    private RectF imageRect;
    
	View view;
	public boolean focused;
	Drawable cornerHandle;
	Drawable sideHandle;
	
	Bitmap cornerHandleBitmap;
	Bitmap sideHandleBitmap;
	
	/**
	 * A copy made in initialize, so later changes to the caller's matrix are not seen unless this
	 * field is set again.
	 */
	public Matrix imageMatrix;
	Matrix inverseMatrix;
	
	
	public CropHighlightView(View view) {
		this.view = view;
		
		cornerHandle = this.view.getResources().getDrawable(R.drawable.crop_horizontal_icon);
		sideHandle = this.view.getResources().getDrawable(R.drawable.crop_vertical_icon);
		
		cornerHandleBitmap = Environment.drawableToBitmap(cornerHandle); 
		sideHandleBitmap = Environment.drawableToBitmap(sideHandle);

	}
	
	public boolean getFocused() {
		return focused;
	}
		
	public void setFocused(boolean sel) {
		focused = sel;
	}
	
	
	public void draw(Canvas canvas) {
		if (hidden) return;	
		
        canvas.save();
        
        Path path = new Path();

        RectF imageRectTmp = new RectF(mapRectToView(imageRect));
        RectF cropRectTmp = new RectF(cropRect);
        
        path.addRect(cropRectTmp, Path.Direction.CW);
        borderPaint.setColor(0x88FFFFFF);
        //不在此区域画图！
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        //在此区域画阴影
        canvas.drawRect(imageRectTmp, dimPaint);
        
        // Restoring here drops the DIFFERENCE clip, so the border stroke below can draw on the box
        // outline itself.
        canvas.restore();
        
        canvas.drawPath(path, borderPaint);      
        
        // The handles sit at the midpoints of the four edges, not at the corners, and show only
        // while the box is focused.
        if (getFocused()){
        	drawHandles(canvas, cropRect.centerX(), cropRect.centerY(),
        			cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        }
        
	}
	
	boolean hidden;
	private ModifyMode modifyMode = ModifyMode.None; 

	public void setMode(ModifyMode mode) {
		if (mode != modifyMode) {
			modifyMode = mode;
			view.invalidate();
		}
	}

	private boolean maintainAspect = false;
	private boolean circle = false;
	private float aspectRatio;
	
	private final Paint dimPaint = new Paint();
	private final Paint shadowPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Paint gridPaint = new Paint();
	
	private void drawHandles(Canvas canvas, int xMiddle, int yMiddle, 
			int left, int top, int right, int bottom) {		
		canvas.drawBitmap(sideHandleBitmap, xMiddle - (sideHandle.getIntrinsicWidth() / 2),
				top - (sideHandle.getIntrinsicHeight() / 2), null);

		canvas.drawBitmap(sideHandleBitmap, xMiddle - (sideHandle.getIntrinsicWidth() / 2),
				bottom - (sideHandle.getIntrinsicHeight() / 2), null);

		canvas.drawBitmap(cornerHandleBitmap, left - (cornerHandle.getIntrinsicWidth() / 2),
				yMiddle - (cornerHandle.getIntrinsicHeight() / 2), null);

		canvas.drawBitmap(cornerHandleBitmap, right - (cornerHandle.getIntrinsicWidth() / 2),
				yMiddle - (cornerHandle.getIntrinsicHeight() / 2), null);		
	}
	
	/**
	 * Bit flags returned by computeHit: every edge result includes GROW_NONE, while MOVE stands
	 * alone, so MOVE never equals an edge result.
	 */
	static final int GROW_NONE        = (1 << 0);
	static final int GROW_LEFT_EDGE   = (1 << 1);
	static final int GROW_RIGHT_EDGE  = (1 << 2);
	static final int GROW_TOP_EDGE    = (1 << 3);
	static final int GROW_BOTTOM_EDGE = (1 << 4);
	static final int MOVE             = 32;
	
	public int computeHit(float x, float y) {
		Rect r = mapDisplayRect();
		// The touch tolerance is twice the platform's scaled edge slop; with a 12px slop, a touch
		// within 24px of an edge line counts.
		final float hysteresis = 2 * ViewConfiguration.get(view.getContext()).getScaledEdgeSlop();
		
		boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
		boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
		
		// Every edge hit keeps the GROW_NONE bit set.
		int hit = 0;
		// Example: box left 100, hysteresis 24, touch at x 110 with y in range gives 1|2 = 3. A
		// touch that is also near the top gives 3|8 = 11.
		if ((Math.abs(r.left-x) < hysteresis) && verticalCheck) {
			hit = GROW_NONE | GROW_LEFT_EDGE;
		} else
			hit = GROW_NONE;
		
		if ((Math.abs(r.right-x) < hysteresis) && verticalCheck) {
			hit |= GROW_RIGHT_EDGE;
		}
		if ((Math.abs(r.top-y) < hysteresis) && horizCheck) {
			hit |= GROW_TOP_EDGE;
		}
		if ((Math.abs(r.bottom-y) < hysteresis) && horizCheck) {
			hit |= GROW_BOTTOM_EDGE;
		}
		
		if (hit == GROW_NONE && r.contains((int)x, (int)y)) {
			hit = MOVE;
		}
		return hit;
	}
	
	public void updateOnDrag(int edge, float dx, float dy) {
		Rect r = mapDisplayRect();
		if (edge == GROW_NONE) return;
		else
			if (edge == MOVE) {
				//要移动裁剪框
				moveCropRect(dx, dy);
			} else {
				// Left maps to -1 and right to +1, with left winning if both are set, so a
				// positive delta always means outward growth. Dragging the left edge 10px left
				// gives dx = -10 * -1 = 10.
				int xDelta = (edge & GROW_LEFT_EDGE) != 0 ?
							 -1 : (edge & GROW_RIGHT_EDGE) == 0 ? 
					           0 : 1;
				int yDelta = (edge & GROW_TOP_EDGE) != 0 ?
							 -1 : (edge & GROW_BOTTOM_EDGE) == 0 ? 
					           0 : 1;
				//边缘不动的不用变化
				dx = xDelta * ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0 ? 0.0f : dx);
				dy = yDelta * ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0 ? 0.0f : dy);
				
				growCropRect(edge, dx, dy);
			}
	}
	
	/**
	 * Offsets the box by the rounded delta, then pushes it back inside the view-space image
	 * bounds.
	 */
	void moveCropRect(float dx, float dy) {
		//根据图像矩阵得到显示图片的边框
		RectF tmp = mapRectToView(imageRect);
		
		Rect srcRect = new Rect(Math.round(tmp.left), Math.round(tmp.top),
									Math.round(tmp.right), Math.round(tmp.bottom)) ;
		
		cropRect.offset(Math.round(dx), Math.round(dy));
		// Example: image left 0 and box left moved to -15 give an offset of +15, so the box rests
		// on the image edge. A box already inside is left as it is.
		cropRect.offset(Math.max(0, srcRect.left - cropRect.left),
				Math.max(0, srcRect.top - cropRect.top));
		
		cropRect.offset(Math.min(0, srcRect.right - cropRect.right),
				Math.min(0, srcRect.bottom - cropRect.bottom));
		
		//在图形矩阵的作用下，displayRect同样会移动到跟随Crop框移动的位置上。
		displayRect = mapRectToImage(cropRect);
		view.invalidate();
	}
	
	/**
	 * Resizes from the outward-positive dx and dy set by updateOnDrag, then applies size floors,
	 * snaps to the image bounds and stores the result in both coordinate systems.
	 */
	void growCropRect(int edge, float dx, float dy) {
		final float MIN_GROW_SIZE = 80f;
		final float MIN_SIZE = 40f;
		
		//根据图像矩阵得到显示图片的边框
		RectF tmp = mapRectToView(imageRect);
		float touchSlop = ViewConfiguration.get(view.getContext()).getScaledEdgeSlop();
		
		// With a locked ratio, dy follows dx or dx follows dy, and a one-axis drag also grows the
		// bottom or right edge. Example: ratio 2 and dx 10 give dy 5, with the bottom edge added.
		if (maintainAspect || circle) {
			if (dx != 0) {
				dy = dx / aspectRatio;
				if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) edge |= GROW_BOTTOM_EDGE;
			} else if (dy != 0) {
				dx = dy * aspectRatio;
				if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) edge |= GROW_RIGHT_EDGE;
			}
		}
		
		RectF r = new RectF(cropRect); //获得当前的裁剪框数据副本
		// Growth is capped as if both sides grew. Example: image 600 wide, box 500, dx 80 gives
		// 660 > 600, so dx becomes (600-500)/2 = 50.
		if (dx > 0f && r.width() + (2 * dx) > tmp.width()) {
			dx = (tmp.width() - r.width()) / 2;
			if (maintainAspect || circle) dy = dx / aspectRatio;
		}
		
		if (dy > 0f && r.height() + (2 * dy) > tmp.height()) {
			dy = (tmp.height() - r.height()) / 2;
			if (maintainAspect || circle) dx = dy * aspectRatio;
		}
		
		// Only the eight listed combinations change r; any other edge value, such as left and
		// right together, leaves r as it was.
		switch (edge) {
		case GROW_NONE | GROW_LEFT_EDGE: 
			// The min keeps left at least MIN_GROW_SIZE from right. Example: right 200, left 100,
			// dx -50 gives min(150, 120) = 120, a width of 80.
			r.set(Math.min(r.left - dx, r.right - MIN_GROW_SIZE),
					r.top, r.right, r.bottom);
			break;
		case GROW_NONE | GROW_LEFT_EDGE | GROW_TOP_EDGE: 
			r.set(Math.min(r.left - dx, r.right - MIN_GROW_SIZE),
					Math.min(r.top - dy, r.bottom - MIN_GROW_SIZE),
					r.right, r.bottom);
			break;
		case GROW_NONE | GROW_LEFT_EDGE | GROW_BOTTOM_EDGE: 
			r.set(Math.min(r.left - dx, r.right - MIN_GROW_SIZE),
					r.top,
					r.right, Math.max(r.bottom + dy, r.top + MIN_GROW_SIZE));
			break;
		case GROW_NONE | GROW_RIGHT_EDGE: 
			r.set(r.left, r.top, Math.max(r.right + dx, r.left + MIN_GROW_SIZE),
					r.bottom);
			break;
		case GROW_NONE | GROW_RIGHT_EDGE | GROW_TOP_EDGE: 
			r.set(r.left,
					Math.min(r.top - dy, r.bottom - MIN_GROW_SIZE),
					Math.max(r.right + dx, r.left + MIN_GROW_SIZE),
					r.bottom);
			break;
		case GROW_NONE | GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE: 
			r.set(r.left, r.top,
					Math.max(r.right + dx, r.left + MIN_GROW_SIZE),
					Math.max(r.bottom + dy, r.top + MIN_GROW_SIZE));
			break;
		case GROW_NONE | GROW_TOP_EDGE: 
			r.set(r.left, Math.min(r.top - dy, r.bottom - MIN_GROW_SIZE),
					r.right, r.bottom);
			break;
		case GROW_NONE | GROW_BOTTOM_EDGE: 
			r.set(r.left, r.top, r.right,
					Math.max(r.bottom + dy, r.top + MIN_GROW_SIZE));
			break;
		}

		//这个可以保证一个宽度和高度的最小值。
		if (r.width() < MIN_SIZE) {
			// Below MIN_SIZE, the dragged side moves out by half the shortfall, so width 30
			// becomes 35.
			switch (edge) {
			case GROW_NONE | GROW_LEFT_EDGE | GROW_TOP_EDGE:
			case GROW_NONE | GROW_LEFT_EDGE | GROW_BOTTOM_EDGE:
			case GROW_NONE | GROW_LEFT_EDGE:					
				r.set(r.left - (MIN_SIZE - r.width()) / 2, r.top, r.right, r.bottom);
				break;
			case GROW_NONE | GROW_RIGHT_EDGE | GROW_TOP_EDGE:
			case GROW_NONE | GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE:
			case GROW_NONE | GROW_RIGHT_EDGE:
				r.set(r.left, r.top, r.right + (MIN_SIZE - r.width()) / 2, r.bottom);
				break;
			}
		} 
		
		// With a locked ratio the height floor is MIN_SIZE / aspectRatio, for example 20 at ratio
		// 2.
		float mMin_H = maintainAspect ? MIN_SIZE / aspectRatio : MIN_SIZE;
		if (r.height() < mMin_H) {
			switch (edge) {
			case GROW_NONE | GROW_LEFT_EDGE | GROW_TOP_EDGE:
			case GROW_NONE | GROW_RIGHT_EDGE | GROW_TOP_EDGE:
			case GROW_NONE | GROW_TOP_EDGE:					
				r.set(r.left, r.top - (mMin_H - r.height()) / 2, r.right, r.bottom);
				break;
			case GROW_NONE | GROW_LEFT_EDGE | GROW_BOTTOM_EDGE:
			case GROW_NONE | GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE:				
			case GROW_NONE | GROW_BOTTOM_EDGE:					
				r.set(r.left, r.top, r.right, r.bottom + (mMin_H - r.height()) / 2);
				break;
			}
		}
		
		// An edge past the image is put back on it. While growing, an edge within touchSlop of the
		// image edge also snaps onto it.
		if (r.left < tmp.left
				|| ((r.left - tmp.left < touchSlop) && dx > 0f)) {
			r.set(tmp.left, r.top, r.right, r.bottom);
		}

		if (r.right > tmp.right
				|| ((r.right > tmp.right - touchSlop) && dx > 0f)) {
			r.set(r.left, r.top, tmp.right, r.bottom);
		}

		if (r.top < tmp.top || ((r.top - tmp.top < touchSlop) && dy > 0f)) {
			r.set(r.left, tmp.top, r.right, r.bottom);
		}

		if (r.bottom > tmp.bottom || ((r.bottom > tmp.bottom - touchSlop) && dy > 0f)) {
			r.set(r.left, r.top, r.right, tmp.bottom);
		}
		
		// The rounded view box becomes displayRect through the inverse matrix, and cropRect is
		// then mapped forward from that, so the two fields agree.
		displayRect = mapRectToImage(new Rect(Math.round(r.left), 
				Math.round(r.top), Math.round(r.right), Math.round(r.bottom)));
		
		cropRect = mapDisplayRect();
		view.invalidate();
	}
	
	public Rect getDisplayRect() {
		
		Rect r = new Rect(Math.round(displayRect.left), 
				Math.round(displayRect.top), 
				Math.round(displayRect.right),
				Math.round(displayRect.bottom));
		return r;
	}
	
	//用图像矩阵得到显示框,
	private Rect mapDisplayRect() {
		RectF src = new RectF(displayRect.left, displayRect.top,
				displayRect.right, displayRect.bottom);
		
		imageMatrix.mapRect(src);	
		Rect r = new Rect(Math.round(src.left),
				Math.round(src.top),
				Math.round(src.right),
				Math.round(src.bottom));
		return r;
	}
 
	
	private RectF mapRectToView(RectF rectF) {
		RectF realImageRect = new RectF(rectF);
		imageMatrix.mapRect(realImageRect);
		return realImageRect;
	}
	
	/**
	 * The inverse is computed on first use and then reused, so it reflects imageMatrix as it was
	 * at that moment. If the inversion fails, that first call returns the rect unmapped.
	 */
	private RectF mapRectToImage(Rect rect) {
		RectF rectImage = new RectF(rect);
		if (inverseMatrix == null) {
			inverseMatrix = new Matrix();
			boolean rc = imageMatrix.invert(inverseMatrix);
			if (rc)
				inverseMatrix.mapRect(rectImage);
		} else {
			inverseMatrix.mapRect(rectImage);
		}
		return rectImage;
	}
	
	public void syncCropRect() {
		cropRect = mapDisplayRect();
	}

	
	/**
	 * displayRect is kept by reference, while imageMatrix and imageRect are copied. A circle
	 * forces a locked ratio, taken as width over height, so 300 by 150 gives 2.
	 */
	public void initialize(Matrix imageMatrix, Rect imageRect, RectF displayRect,
			boolean circle, boolean maintainRatio) {
		
		maintainRatio = circle ? true : maintainRatio;
		this.imageMatrix = new Matrix(imageMatrix);
		this.displayRect = displayRect;
		this.imageRect = new RectF(imageRect);
		maintainAspect = maintainRatio;
		this.circle = circle;
		aspectRatio = this.displayRect.width()/this.displayRect.height();
		cropRect = mapDisplayRect();
		
		dimPaint.setARGB(128, 0, 0, 0);
		shadowPaint.setARGB(128, 0, 0, 0);
		
		borderPaint.setStrokeWidth(3f);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		
		modifyMode = ModifyMode.None;
	}
	
	public void setCropMode(int mode) {
		cropMode = mode;
	}
	
}
