/*
 * Keeps a crop rectangle for a view, draws it with eight circular handles, classifies touch points
 * into numbered regions, and moves or resizes the rectangle by drag deltas. getTouchRegion returns
 * a code from 1 to 10 that the caller passes back to dragBy. dragBy sends 10 to moveCropRect and 2
 * through 9 to resizeCropRect. Both keep the rectangle within 0..imageWidth and 0..imageHeight, so
 * the image size setters belong before any drag. Both invalidate the view so it redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewConfiguration;

import com.evrovan.ocrplugin.view.CropImageView;

public class CropRectHelper {
	
	/**
	 * Vibrator pattern: wait 1 ms, then vibrate for 20 ms; the -1 repeat index in vibrate plays it
	 * once.
	 */
	private static final long[] vibratePattern={1,20};
	
	private View view;
	
	private Vibrator vibrator;
	
	
	
	private final int handleCount=3;
	private float density;
	private final float handleRadius;
	private Paint handlePaint;
	
	/**
	 * Shared by drawing, hit testing and dragging; setAndDraw overwrites it and reset empties it.
	 */
	private Rect cropRect=new Rect();
	private TouchMode touchMode=TouchMode.None;
	private int imageWidth;
	private int imageHeight;
	
	public CropRectHelper(View view){
		this.view=view;
		this.density=view.getResources().getDisplayMetrics().density;
		// Handle radius in pixels is 3 dp scaled by the display density, so 9 px at density 3.
		this.handleRadius=3*this.density;
		
		
		handlePaint=new Paint();
		handlePaint.setColor(Color.WHITE);
		handlePaint.setAntiAlias(true);
		
	}
	
	public void reset(){
		cropRect.setEmpty();
	}
	
	
	public void setImageWidth(int imageWidth){
		this.imageWidth=imageWidth;
	}
	
	public void setImageHeight(int imageHeight){
		this.imageHeight=imageHeight;
	}
	
	/**
	 * Copies rect into cropRect first, so later hit tests and drags act on it; the returned Rect
	 * is cropRect itself, not the argument.
	 */
	public Rect setAndDraw(Canvas canvas,Rect rect,Paint rectPaint){
		this.cropRect.set(rect);
		return drawHandles(canvas, this.cropRect, rectPaint);
	}
	
	public Rect drawCropRect(Canvas canvas,Paint 
			rectPaint){
		return drawHandles(canvas, this.cropRect, rectPaint);
	}
	
	/**
	 * Draws the outline with the caller's paint, then white handles at the four corners and the
	 * four side midpoints; midpoints use integer division, e.g. left 10 and right 15 put the
	 * handle at x 12.
	 */
	private Rect drawHandles(Canvas canvas,Rect rect,Paint rectPaint){
		canvas.drawRect(rect, rectPaint);
		
		//top-left
		canvas.drawCircle(rect.left, rect.top, handleRadius, handlePaint);
		//middle-left
		canvas.drawCircle(rect.left, (rect.bottom+rect.top)/2, handleRadius, handlePaint);
		//bottom-left
		canvas.drawCircle(rect.left, rect.bottom, handleRadius, handlePaint);
		
		//top-right
		canvas.drawCircle(rect.right, rect.top, handleRadius, handlePaint);
		//middle-right
		canvas.drawCircle(rect.right, (rect.bottom+rect.top)/2, handleRadius, handlePaint);
		//bottom-right
		canvas.drawCircle(rect.right, rect.bottom, handleRadius, handlePaint);
		
		//top-middle
		canvas.drawCircle((rect.left+rect.right)/2, rect.top, handleRadius, handlePaint);
		//bottom-middle
		canvas.drawCircle((rect.left+rect.right)/2, rect.bottom, handleRadius, handlePaint);
		
		return rect;
	}
	
	/**
	 * The system edge slop in pixels is the tolerance. Left and right are tested before top and
	 * bottom, so a point near two edges gets a corner code. Example: slop 16 and cropRect
	 * (100,100,300,200); point (105,195) is 5 from the left edge and 5 from the bottom, giving 9.
	 * Only when no edge matched and the point lies inside does the code become 10; otherwise it
	 * stays 1.
	 */
	public int getTouchRegion(float x, float y) {
		int edgeSlop = ViewConfiguration.get(view.getContext())
				.getScaledEdgeSlop();
		
		// These bands widen the rectangle by edgeSlop on every side, so a touch just outside an
		// edge still counts as that edge.
		boolean withinY =y >= cropRect.top - edgeSlop && y < cropRect.bottom + edgeSlop;
		boolean withinX =x >= cropRect.left - edgeSlop && x < cropRect.right + edgeSlop;
		
		int touchRegion = 1; // others region <==> 1
		if(Math.abs(x - cropRect.left) < edgeSlop&&withinY) // in left edge <==> 2
		{
			if(Math.abs(cropRect.top-y)<edgeSlop&&withinX)
			{
				touchRegion = 6; // left-top <==> 6
			}
			else if(Math.abs(y-cropRect.bottom)<edgeSlop&&withinX)
			{
				touchRegion = 9; // left-bottom <==> 9
			}
			else{
				touchRegion = 2;
			}
			
			
		} else if(Math.abs(x - cropRect.right) < edgeSlop&&withinY) // in right edge <==> 3
		{
			if(Math.abs(cropRect.top-y)<edgeSlop&&withinX)
			{
				touchRegion = 7; // right-top <==> 7
			}
			else if(Math.abs(y-cropRect.bottom)<edgeSlop&&withinX)
			{
				touchRegion = 8; // right-bottom <==> 8
			}else{
				touchRegion = 3;
			}
			
		} 

		else if(Math.abs(cropRect.top-y)<edgeSlop&&withinX) // in top edge <==> 4
		{
			touchRegion = 4;
		} 
		else if(Math.abs(y-cropRect.bottom)<edgeSlop&&withinX) // in bottom edge <==> 5
		{
			touchRegion = 5;
		} 
		//in box region <==> 10
		if (touchRegion == 1&&cropRect.contains((int)x, (int)y)){
			touchRegion=10;
		}
		
		return touchRegion;
	}

	/**
	 * Codes match getTouchRegion; 1 and any unlisted code leave the rectangle unchanged.
	 */
	public void dragBy(int where,int dx,int dy){
		switch(where)
		{
		case 1: // others region
			break;
		case 10: // in box region
			moveCropRect(dx, dy);
			break;
		case 2: // in left edge 
			resizeCropRect(2, dx, dy);
			break;
		case 3: // in right edge 
			resizeCropRect(3, dx, dy);
			break;
		case 4: // in topedge 
			resizeCropRect(4, dx, dy);
			break;
		case 5: // in bottom edge 
			resizeCropRect(5, dx, dy);
			break;
		case 6: // left-top
			resizeCropRect(6, dx, dy);
			break;
		case 7: // right-top
			resizeCropRect(7, dx, dy);
			break;
		case 8: // right-bottom
			resizeCropRect(8, dx, dy);
			break;
		case 9: // left-bottom
			resizeCropRect(9, dx, dy);
			break;
		}
	}
	
	/**
	 * Shifts the whole rectangle. When a side would leave the image, that side is pinned and the
	 * opposite side is set from the original width or height, so the size is kept. Example:
	 * (10,10,110,60) moved by dx -30 gives left -20, so left becomes 0 and right 100.
	 */
	private void moveCropRect(int dx, int dy) {
		int left = cropRect.left + dx;
		int top = cropRect.top + dy;
		int right = cropRect.right + dx;
		int bottom = cropRect.bottom + dy;

		if (left <= 0) {
			left = 0;
			right = cropRect.right - cropRect.left;
		}

		if (top <= 0) {
			top = 0;
			bottom = cropRect.bottom - cropRect.top;

		}

		if (right >= imageWidth) {
			right = imageWidth;
			left = right - (cropRect.right - cropRect.left);
		}

		if (bottom >= imageHeight) {
			bottom = imageHeight;
			top = bottom - (cropRect.bottom - cropRect.top);
		}
		cropRect.set(left, top, right, bottom);
		view.invalidate();
	}
	
	/**
	 * Moves only the sides named by the code. A side moving inward stops where the size would drop
	 * below CropImageView.minWidth or minHeight, and the side is then clamped to the image.
	 * Example: left 50, right 150 and minWidth 80, moved by dx 40, would leave width 60, so left
	 * becomes 70.
	 */
	private void resizeCropRect(int theEdge,int dx,int dy){
		switch(theEdge)
		{
		case 2: 
			if (dx > 0 && (cropRect.right - (cropRect.left + dx)) < CropImageView.minWidth)
				cropRect.left = cropRect.right - CropImageView.minWidth;
			else
				cropRect.left = cropRect.left + dx;
			if(cropRect.left<0)
				cropRect.left=0;
			view.invalidate();
			break;
		case 3: 
			if (dx < 0 && (cropRect.right + dx - cropRect.left) < CropImageView.minWidth) 
				cropRect.right = cropRect.left + CropImageView.minWidth;
			else
				cropRect.right = (cropRect.right + dx);
			if(cropRect.right>imageWidth)
				cropRect.right=imageWidth;
			view.invalidate();
			
			break;
		case 4: 
			if(dy>0&&(cropRect.bottom-(cropRect.top+dy))<CropImageView.minHeight)
				cropRect.top = cropRect.bottom - CropImageView.minHeight;
			else
				cropRect.top=(cropRect.top+dy);
			if(cropRect.top<0)
				cropRect.top=0;
			view.invalidate();
			break;
		case 5: // in bottom edge
			if (dy < 0 && (cropRect.bottom + dy - cropRect.top) < CropImageView.minHeight) 
				cropRect.bottom = cropRect.top + CropImageView.minHeight;
			else
				cropRect.bottom=(cropRect.bottom+dy);
			if(cropRect.bottom>imageHeight)
				cropRect.bottom=imageHeight;
			view.invalidate();
			break;
		// Corner codes combine the single-edge rules for their horizontal and vertical sides.
		case 6: // left-top
			if (dx > 0 && (cropRect.right - (cropRect.left + dx)) < CropImageView.minWidth)
				cropRect.left = cropRect.right - CropImageView.minWidth;
			else
				cropRect.left = cropRect.left + dx;
			if(dy>0&&(cropRect.bottom-(cropRect.top+dy))<CropImageView.minHeight)
				cropRect.top = cropRect.bottom - CropImageView.minHeight;
			else
				cropRect.top=(cropRect.top+dy);
			if(cropRect.left<0)
				cropRect.left=0;
			if(cropRect.top<0)
				cropRect.top=0;
			view.invalidate();
			break;
		case 7: // right-top
			if (dx < 0 && (cropRect.right + dx - cropRect.left) < CropImageView.minWidth) 
				cropRect.right = cropRect.left + CropImageView.minWidth;
			else
				cropRect.right = (cropRect.right + dx);
			if(dy>0&&(cropRect.bottom-(cropRect.top+dy))<CropImageView.minHeight)
				cropRect.top = cropRect.bottom - CropImageView.minHeight;
			else
				cropRect.top=(cropRect.top+dy);
			if(cropRect.top<0)
				cropRect.top=0;
			if(cropRect.right>imageWidth)
				cropRect.right=imageWidth;
			view.invalidate();
			break;
		case 8: // right-bottom
			if (dx < 0 && (cropRect.right + dx - cropRect.left) < CropImageView.minWidth) 
				cropRect.right = cropRect.left + CropImageView.minWidth;
			else
				cropRect.right = (cropRect.right + dx);
			if (dy < 0 && (cropRect.bottom + dy - cropRect.top) < CropImageView.minHeight) 
				cropRect.bottom = cropRect.top + CropImageView.minHeight;
			else
				cropRect.bottom=(cropRect.bottom+dy);
			if(cropRect.right>imageWidth)
				cropRect.right=imageWidth;
			if(cropRect.bottom>imageHeight)
				cropRect.bottom=imageHeight;
			view.invalidate();
			break;
		case 9: // left-bottom
			if (dx > 0 && (cropRect.right - (cropRect.left + dx)) < CropImageView.minWidth)
				cropRect.left = cropRect.right - CropImageView.minWidth;
			else
				cropRect.left = cropRect.left + dx;
			if (dy < 0 && (cropRect.bottom + dy - cropRect.top) < CropImageView.minHeight) 
				cropRect.bottom = cropRect.top + CropImageView.minHeight;
			else
				cropRect.bottom=(cropRect.bottom+dy);
			if(cropRect.left<0)
				cropRect.left=0;
			if(cropRect.bottom>imageHeight)
				cropRect.bottom=imageHeight;
			view.invalidate();
			break;
		}
	}
	
	
	/**
	 * Looks up the vibrator service on first use and caches it in the field.
	 */
	public void vibrate(){
		if (vibrator==null)
			vibrator=(Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(vibratePattern, -1);
	}
}
