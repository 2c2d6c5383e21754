/*
 * Shows a picture under a translucent mask and turns finger strokes into rectangles for OCR. Each
 * frame onDraw paints onto a mask bitmap held by the view, then draws that bitmap over the image;
 * the mask is created in onMeasure, so measurement has to happen before the first draw. With
 * pathType 2 a stroke is outlined and then cut out; otherwise it is erased along a wide brush, or,
 * when allowCorrectRect is on, turned into one adjustable rectangle drawn through CropRectHelper.
 * Each finished stroke adds its bounding box to pendingRects, and commitCrop merges those with
 * cropRect and hands the result and srcFilePath to OcrManager.startRecognition.
 */
package com.evrovan.ocrplugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.evrovan.ocrplugin.R;

import unnamed.CropRectHelper;
import unnamed.OcrManager;
import unnamed.ToggleListener;

public class CropImageView extends ImageView{
	/**
	 * Minimum crop size of 40 dp in pixels; static, so each new instance rewrites it for all
	 * instances.
	 */
	public static int minWidth;
	public static int minHeight;

	/**
	 * currentColor becomes dimColor while region 10 is pressed and goes back to clearColor on
	 * release.
	 */
	private static final int dimColor = Color.parseColor("#35000000");
	private static final int clearColor = Color.parseColor("#00000000");
	private Bitmap maskBitmap;

	/**
	 * Bound to maskBitmap in onMeasure; before that it has no target bitmap.
	 */
	private Canvas maskCanvas; // 用来画的画布
	//本地图片路径
	private String srcFilePath;
	private Paint pathPaint;//用来对crop路径进行画笔设置
	private Paint borderPaint;
	private Path cropPath;// 用来真正设置crop的路径
	/**
	 * 1 erases strokes or uses the rectangle, 2 outlines strokes; setPathType also resets the
	 * crop.
	 */
	private int pathType = 1;
	private int viewWidth, viewHeight;// 设置图片的宽高
	//纠正矩形边界
	private boolean allowCorrectRect = false; // 设置图片矩形边界
	/**
	 * True while a region-1 stroke is in progress; picks outline or cut-out in drawBorderStroke.
	 */
	private boolean drawing = false;
	//是否允许点击事件
	private boolean allowTouch = true;
	private ToggleListener touchListener;
	/**
	 * Eraser width of 70 px, also used as padding around a stroke's bounding box on release.
	 */
	private int strokeWidth; // 设置crop路径的画笔width
	private int innerStrokeWidth;
	private Rect scratchRect = new Rect();
	// 设置其他的图片
	private Bitmap backBitmap;
	private int overlayColor = Color.parseColor("#65000000");
	private int currentColor = clearColor; // 初始色为透明
	private int lastTouchX, lastTouchY;
	private int startX, startY; // 图片的起始位置
	/**
	 * Bounding box of the current stroke, grown on each move and on release.
	 */
	private int minX, maxX, minY, maxY;
	/**
	 * Region of the last ACTION_DOWN as reported by CropRectHelper; 1 starts a new stroke, any
	 * other value drags through the helper.
	 */
	private int touchRegion = 1;
	private CropRectHelper cropHelper;
	private Rect cropRect = new Rect();
	/**
	 * Bounding boxes of finished strokes, waiting to be merged into cropRect by drawSelectionMask
	 * or commitCrop.
	 */
	private List<Rect> pendingRects = new ArrayList<Rect>();
	private Context context;

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		pathPaint = new Paint();
		borderPaint = new Paint();
		cropPath = new Path();
		strokeWidth = 70;
		innerStrokeWidth = 4;
		maskCanvas = new Canvas();
		initPaints();
		cropHelper = new CropRectHelper(this);
		float density = getResources().getDisplayMetrics().density;
		// With a density of 2.0 this gives 80 px.
		minWidth = (int) (40*density);
		minHeight = (int) (40*density);
	}

	public void setPathType(int type) {
		pathType = type;
		resetCrop();
	}

	public void setAllowCorrectRect(boolean allowed) {
		allowCorrectRect = allowed;
	}

	public void setBackBitmap(Bitmap backBitmap) {
		this.backBitmap = backBitmap;
		setScaleType(ScaleType.CENTER_INSIDE);
		setImageBitmap(backBitmap);
	}

	public void setTouchListener(ToggleListener listener){
		touchListener = listener;
	}

	public void setSrcFilePath(String filePath) {
		this.srcFilePath = filePath;
		// The path is also handed to OcrManager as its data path.
		OcrManager.getInstance(getContext().getApplicationContext()).setDataPath(srcFilePath);
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes to maskCanvas rather than the view canvas, so strokes build up in the mask
        // across frames.
        if (pathType == 2) {
        	drawBorderStroke(maskCanvas);//绘制路径模式的图片）
        } else {
            if (allowCorrectRect) {
            	drawSelectionMask(maskCanvas);
            } else {
            	drawEraseStroke(maskCanvas);
            }
        }
        // The mask is drawn over the image that super.onDraw has just drawn.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		// A zero measured size falls back to the display size, since a bitmap cannot be created
		// with zero width or height.
		if (viewWidth == 0) {
			viewWidth = context.getResources().getDisplayMetrics().widthPixels;
		}
		if (viewHeight == 0) {
			viewHeight = context.getResources().getDisplayMetrics().heightPixels;
		}
		cropHelper.setImageWidth(viewWidth);
		cropHelper.setImageHeight(viewHeight);
		// Each measure replaces the mask with a fresh overlay-filled one, discarding earlier
		// erasures.
		recycleMaskBitmap();
		maskBitmap = createMaskBitmap(viewWidth, viewHeight);
		maskCanvas.setBitmap(maskBitmap);
		initPaints();
	}

	private void initPaints() {
		pathPaint.setAntiAlias(true); // 表示抗锯齿
		pathPaint.setDither(true); // 防抖
		pathPaint.setStyle(Paint.Style.STROKE);//绘制路径
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setFilterBitmap(false);
		pathPaint.setStrokeWidth(strokeWidth);

		borderPaint.setColor(getResources().getColor(R.color.line_blue));
		borderPaint.setAntiAlias(true);
		borderPaint.setDither(true);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		borderPaint.setStrokeWidth(innerStrokeWidth);
	}

	private void drawEraseStroke(Canvas canvas) {
		pathPaint.setStyle(Paint.Style.STROKE);
		// DST_OUT removes mask alpha where the path is stroked, revealing the image beneath; the
		// whole path is drawn again on each frame.
		pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawPath(cropPath, pathPaint);
	}

	private void drawSelectionMask(Canvas canvas) {
		// In region 1 the mask changes only when new strokes are pending; otherwise it keeps the
		// previous frame's content.
		if (touchRegion == 1) {
			if (pendingRects != null && pendingRects.size() > 0) {
				Rect firstRect = pendingRects.get(0);
				int minX = firstRect.left;
				int minY = firstRect.top;
				int maxX = firstRect.right;
				int maxY = firstRect.bottom;
				
				// Union of the pending boxes: (10,10,50,40) and (30,5,80,30) give (10,5,80,40).
				if (pendingRects.size() > 1) {
					for (int i=1; i<pendingRects.size(); i++) {
						Rect rc = pendingRects.get(i);
						if (rc.left < minX) {
							minX = rc.left;
						}
						if (rc.top < minY) {
							minY = rc.top;
						}
						if (rc.right > maxX) {
							maxX = rc.right;
						}
						if (rc.bottom > maxY) {
							maxY = rc.bottom;
						}
					}
				}
				
				pendingRects.clear();
				
				// An existing cropRect only grows: with cropRect (0,20,60,60) the union above
				// yields (0,5,80,60).
				if (!cropRect.isEmpty()) {
					if (minX < cropRect.left) {
						cropRect.left = minX;
					}
	
					if (minY < cropRect.top) {
						cropRect.top = minY;
					}
					
					if (maxX > cropRect.right) {
						cropRect.right = maxX;
					}
					
					if (maxY > cropRect.bottom) {
						cropRect.bottom = maxY;
					}
				} else {
					cropRect.set(minX, minY, maxX, maxY);
				}
				
				Paint pureCanvas = new Paint();
				pureCanvas.setColor(currentColor);
				// CLEAR wipes the mask and the overlay is repainted, so the mask is rebuilt from
				// scratch before the helper draws on it.
				pureCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPaint(pureCanvas);
				pureCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				canvas.drawColor(overlayColor);//重新设置颜色
				
				enforceMinSize(cropRect);
				// The helper's returned rectangle becomes the new cropRect.
				cropRect.set(cropHelper.setAndDraw(canvas, cropRect, pureCanvas));//绘制剪切的图片
			}
		} else {
			Paint pureCanvas = new Paint();
			pureCanvas.setColor(currentColor);
			pureCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(pureCanvas);
			pureCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			canvas.drawColor(overlayColor);
			cropRect.set(cropHelper.drawCropRect(canvas, pureCanvas));
		}
	}

	private void drawBorderStroke(Canvas canvas) {
		// While the finger is down the path is drawn as a 4 px outline; after release it is filled
		// and stroked 4 px wider with DST_OUT, clearing the mask across the enclosed area.
		if (drawing) {
			borderPaint.setStrokeWidth(innerStrokeWidth);
			borderPaint.setXfermode(null);
			borderPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(cropPath, borderPaint);
		} else {
			borderPaint.setStrokeWidth(innerStrokeWidth + 4);
			borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvas.drawPath(cropPath, borderPaint);
		}
	}

	public void resetCrop() {
		clearState();
		fillMask();
		invalidate();
	}

	/**
	 * Also switches off allowCorrectRect; any exception is ignored.
	 */
	public void clearState(){
		try{
			cropPath.reset();
			if (cropHelper != null) {
				cropHelper.reset();
			}
			cropRect.setEmpty();
			allowCorrectRect = false;
			pendingRects.clear();
		}catch (Exception e){
			
		}
	}

	private void fillMask() {
		try{
			Paint pureCanvas = new Paint();
			pureCanvas.setColor(currentColor);
			pureCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			maskCanvas.drawPaint(pureCanvas);
			pureCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			maskCanvas.drawColor(overlayColor);
		}catch (Exception e){
			
		}
	}

	/**
	 * Unlike clearState, keeps cropRect and the mask as they are.
	 */
	public void clearSelection() {
		cropPath.reset();
		pendingRects.clear();
	}

	public void setAllowTouch(boolean allow) {
		allowTouch = allow;
	}

	public void commitCrop(){
		// Merges the pending boxes and any non-empty cropRect into one bounding rectangle and
		// starts recognition on it; with no pending boxes cropRect is used alone, and if both are
		// empty nothing starts. enforceMinSize is not applied here.
		if (pendingRects != null && pendingRects.size() > 0) {
			Rect firstRect = pendingRects.get(0);
			int minX = firstRect.left;
			int minY = firstRect.top;
			int maxX = firstRect.right;
			int maxY = firstRect.bottom;

			if (pendingRects.size() > 1) {
				for (int i=1; i<pendingRects.size(); i++) {
					Rect rc = pendingRects.get(i);
					if (rc.left < minX) {
						minX = rc.left;
					}
					if (rc.top < minY) {
						minY = rc.top;
					}
					if (rc.right > maxX) {
						maxX = rc.right;
					}
					if (rc.bottom > maxY) {
						maxY = rc.bottom;
					}
				}
			}

			if (!cropRect.isEmpty()) {
				if (minX > cropRect.left) {
					minX = cropRect.left;
				}

				if (minY > cropRect.top) {
					minY = cropRect.top;
				}

				if (maxX < cropRect.right) {
					maxX = cropRect.right;
				}

				if (maxY < cropRect.bottom) {
					maxY = cropRect.bottom;
				}
			}

			Rect rect =  new Rect(minX, minY, maxX, maxY);

			OcrManager.getInstance(getContext().getApplicationContext()).startRecognition(srcFilePath, rect);

			pendingRects.clear();
		} else if (!cropRect.isEmpty()) {
			OcrManager.getInstance(getContext().getApplicationContext()).startRecognition(srcFilePath, cropRect);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Returning false leaves the event to other handlers.
		if (!allowTouch) {
			return false;
		}
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			lastTouchY = y;

			touchRegion = cropHelper.getTouchRegion(x, y);
			if (touchRegion == 1) {
				// A new stroke starts a fresh path; earlier erasures stay in the mask bitmap.
				cropPath.reset();
				
				drawing = true;
				startX = x;
				startY = y;
				minX = x;
				maxX = x;
				minY = y;
				maxY = y;
				
				cropPath.moveTo(lastTouchX, lastTouchY);
				// touchListener has to be set before touches arrive, as it is called without a
				// null check.
				touchListener.onFlagThree(false);
			} else {
				if (touchRegion == 10) {
					currentColor = dimColor;
					cropHelper.vibrate();
				}
				touchListener.onFlagThree(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchRegion == 1) {
				drawing = true;
			
				// The midpoint of the previous and current points serves as control point, ending
				// at the current point, which smooths the line.
				cropPath.quadTo((lastTouchX + x) / 2, (lastTouchY + y) / 2, x, y); // 画曲线
				lastTouchX = x;
				lastTouchY = y;
				if (x < minX) {
					minX = x;
				}
				if (y < minY) {
					minY = y;
				}
				if (x > maxX) {
					maxX = x;
				}
				if (y > maxY) {
					maxY = y;
				}
				touchListener.onFlagTwo(false);
			} else {
				int dx = x - lastTouchX;
				int dy = y - lastTouchY;
				lastTouchX = x;
				lastTouchY = y;
				cropHelper.dragBy(touchRegion, dx, dy);//重新设置绘制的元素
				touchListener.onFlagTwo(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			currentColor = clearColor;
			if (touchRegion == 1) {
				drawing = false;
				
				// A release with no movement is nudged by (10,5) so the stroke has length: a tap
				// at (100,200) ends at (110,205).
				if (lastTouchY == y && lastTouchX == x) {
					x += 10;
					y += 5;
				}
				
				cropPath.quadTo((lastTouchX + x) / 2, (lastTouchY + y) / 2, x, y);
				lastTouchX = x;
				lastTouchY = y;
				if (x < minX) {
					minX = x;
				}
				if (y < minY) {
					minY = y;
				}
				if (x > maxX) {
					maxX = x;
				}
				if (y > maxY) {
					maxY = y;
				}
				if (pathType == 2) {
					Rect tmpRect =  new Rect(minX, minY, maxX, maxY);
					pendingRects.add(tmpRect);
				} else {
					if (minX > maxX) {
						int pos = minX;
						minX = maxX;
						maxX = pos;
					}

					if (minY > maxY) {
						int pos = minY;
						minY = maxY;
						maxY = pos;
					}

					// Pads by the brush width, 70 px horizontally and (int)(70*0.8)=56 px
					// vertically: the box (100,200)-(110,205) becomes (30,144)-(180,261) before
					// clamping to the view.
					minX -= strokeWidth;
					minY -= (int)(strokeWidth * 0.8);
					maxX += strokeWidth;
					maxY += (int)(strokeWidth * 0.8);
					
					if (minX < 0) {
						minX = 0;
					}
					if (maxX > viewWidth) {
						maxX = viewWidth;
					}

					if (minY < 0) {
						minY = 0;
					}
					if (maxY > viewHeight) {
						maxY = viewHeight;
					}

					// If clamping leaves no area, no box is stored; break leaves the switch,
					// skipping the second onFlagOne call, and invalidate still runs.
					if (minX >= maxX || minY >= maxY) {
						touchListener.onFlagOne(false);
						break;
					}

					Rect tmpRect =  new Rect(minX, minY, maxX, maxY);//绘制矩形的范围

					pendingRects.add(tmpRect);//添加数据范围
				}
				touchListener.onFlagOne(false);
			} else {
				int dx = x - lastTouchX;
				int dy = y - lastTouchY;
				lastTouchX = x;
				lastTouchY = y;
				cropHelper.dragBy(touchRegion, dx, dy);
				touchListener.onFlagOne(true);
			}
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Grows each short side equally at both ends; integer halving of an odd deficit leaves it one
	 * pixel under: width 35 with minimum 80 gains 22 per side, giving 79. The result is not
	 * clamped to the view.
	 */
	public void enforceMinSize(Rect cropRect) {
		int minX = cropRect.left;
		int minY = cropRect.top;
		int maxX = cropRect.right;
		int maxY = cropRect.bottom;
		
		if (maxX - minX < minWidth) {
			int extend = (minWidth - (maxX - minX))/2;
			minX = minX - extend;
			maxX = maxX + extend;
		}
		
		if (maxY - minY < minHeight) {
			int extend = (minHeight - (maxY - minY))/2;
			minY = minY - extend;
			maxY = maxY + extend;
		}

		cropRect.set(minX, minY, maxX, maxY);
	}

	//构建mask遮罩层
	private Bitmap createMaskBitmap(int w, int h) {
		// Filled with overlayColor so the whole image starts dimmed.
		Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);//设置图片的宽高，以及具体像素量
		Canvas c = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(overlayColor);
		c.drawRect(0, 0, w, h, paint);
		return mask;
	}

	public void recycleMaskBitmap(){
		// The isRecycled check keeps an already recycled bitmap from being recycled again; the
		// field is cleared either way.
		if (maskBitmap != null) {
			if (!maskBitmap.isRecycled()) {
				maskBitmap.recycle();
			}
			maskBitmap = null;
		}
	}
}
