/*
 * Lets the user pick a colour by dragging along a horizontal gradient bar. The x position inside
 * the padded bar is mapped to a fraction, interpolated across ten colour stops and sent to the
 * ValueListener. A handle drawable sits below the bar and is enlarged while pressed. While a drag
 * moves inside the bar, scrolling in WallpaperScrollView is turned off; it is turned back on when
 * the gesture ends.
 */
package com.sohu.inputmethod.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;

import unnamed.StateSets;
import unnamed.ValueListener;

/**
 * 颜色选择滑动条
 * 
 */
public class ColorSeekBarView extends View{
	
	/**
	 * Set by ACTION_DOWN inside the bar or by the first ACTION_MOVE inside it, and cleared on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private boolean dragging;
	private Context context;
	private float density;

	// 背景色（默认是彩虹渐变色）
	private int[] gradientColors = new int[] { Color.RED, Color.MAGENTA,
			Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED,
			Color.BLACK, Color.WHITE, 0xFFA0A0A0 };
	private Paint paint = null;
	private Shader gradientShader = null;
	/**
	 * The last colour passed to the listener.
	 */
	private int selectedColor = 0;
	private Rect handleBounds = null;
	private ValueListener colorChangeListener = null;
	private Drawable handleDrawable = null;
	private Drawable barDrawable = null;

	/**
	 * Height of the bar; the handle's top edge starts at this y.
	 */
	private int handleTop = 0;
	private int handleWidth = 0;
	private int handleHeight = 0;
	private int pressedHandleWidth = 0;
	private int contentHeight = 0;
	private int handleX = 0;
	private int horizontalPadding = 0;
	/**
	 * Makes the touch statistic count once per view instance.
	 */
	private boolean hasReported = false ;

	public ColorSeekBarView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ColorSeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ColorSeekBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setOnColorChangeListener(ValueListener cl) {
		colorChangeListener = cl;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// 默认的渐变
		if (gradientShader == null) {
			// The shader is built from the current width and rebuilt after a size change.
			gradientShader = new LinearGradient(horizontalPadding, 0,
					getWidth() - horizontalPadding, 0, gradientColors, null,
					Shader.TileMode.MIRROR);
		}
		paint.setShader(gradientShader);
		// The gradient spans only the padded width, so each end of the bar lines up with a
		// fraction of 0 or 1.
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
				handleTop, paint);

		// 绘制BAR的背景
		if (barDrawable != null) {
			barDrawable.setBounds(horizontalPadding, 0, getWidth()
					- horizontalPadding, handleTop);
			barDrawable.draw(canvas);
		}

		// 如果handleBounds值不对，重置到默认位置
		if (handleBounds.width() == 0 || handleBounds.height() == 0) {
			setHandleDefaultPos();
		}

		// 绘制游标
		if (handleDrawable != null) {
			handleDrawable.setBounds(handleBounds);
			handleDrawable.draw(canvas);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		gradientShader = null;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(
				measureSize(widthMeasureSpec),
				measureSize(heightMeasureSpec));
	}

	/**
	 * Both dimensions use the same natural size. At density 2 that is 18 + 68 = 86, so with
	 * UNSPECIFIED the width would also be 86.
	 */
	private int measureSize(final int measureSpec) {
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);
		// Natural height is the bar plus the handle area. AT_MOST clamps it, UNSPECIFIED keeps it,
		// and EXACTLY takes specSize as given.
		int result = handleTop + contentHeight;
		switch (specMode) {
			case MeasureSpec.AT_MOST:
				result = result > specSize ? specSize : result;
				break;
			case MeasureSpec.UNSPECIFIED:
				break;
			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
			default:
				result = 0;
				break;
		}
		return result;
	}

	private void init() {
		density = Environment.getFractionBaseDensity(getContext());
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		handleBounds = new Rect();

		paint.setStrokeWidth(4);
		handleDrawable = getContext().getResources().getDrawable(
				com.sohu.inputmethod.sogou.R.drawable.wallpaper_switch_handle);
		barDrawable = getContext().getResources().getDrawable(
				com.sohu.inputmethod.sogou.R.drawable.wallpaper_switch_bg);
		// Only handleTop is rounded; the other sizes are truncated. At density 2 they come out as
		// 18, 30, 54, 34 and 68.
		handleTop = (int) (9.0f * density + 0.5f);
		handleWidth = (int) (15.0f * density * 1.0f);
		handleHeight = (int) (27.0f * density * 1.0f);
		pressedHandleWidth = (int) (17.0f * density * 1.0f);
		contentHeight = (int) (34.0f * density * 1.0f);
		// The side padding is 20 scaled units, or 25 in large-screen mode.
		horizontalPadding = (int) (20.0f * Environment
				.getFractionBaseDensity(getContext()));
		if (Environment.LARGE_SCREEN_MODE_ENABLE) {
			horizontalPadding = (int) (25.0f * Environment
					.getFractionBaseDensity(getContext()));
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		float fx = event.getX();
		float fy = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The handle follows a release only inside the bar. The colour is still taken from
				// the raw x, so a release past either end clamps to the first or last stop.
				if (isInside(fx, fy)) {
					handleX = (int) fx;
				}

				if (dragging) {
					updateColorFromEvent(event);
					dragging = false;

					// The handle shrinks back to its normal width and height.
					handleDrawable.setState(StateSets.enabledState);
					handleBounds.set(handleX - handleWidth / 2, handleTop,
							handleX + handleWidth / 2, handleTop + handleHeight);

				} else {
					// Reached when the press began outside the bar. Nothing was dragged, so the
					// color and the handle stay as they are.
				}
				// Scrolling is turned back on whether or not anything was dragged.
				WallpaperScrollView.setAllowScroll(true);
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves outside the bar are ignored completely. A press that began outside turns
				// into a drag once the pointer enters the bar.
				if (isInside(fx, fy)) {
					handleX = (int) fx;
					if (dragging) {
						updateColorFromEvent(event);
					} else {
						dragging = true;
						updateColorFromEvent(event);
					}

					// Keeps the scroll view from taking the gesture while the colour is being
					// dragged.
					WallpaperScrollView.setAllowScroll(false);
				}
				break;

			case MotionEvent.ACTION_DOWN:
				// A press only enlarges the handle and starts the drag; it does not change the
				// colour until the next move or release.
				if (isInside(fx, fy)) {
					if (!hasReported) {
						StatisticsData.getInstance(getContext()).wallpaperColorSeekBarTouchCount++ ;
						hasReported = true ;
					}	
					handleX = (int) fx;

					handleDrawable.setState(StateSets.selectedState);
					handleBounds.set(handleX - pressedHandleWidth / 2,
							handleTop, handleX + pressedHandleWidth / 2,
							handleTop + contentHeight);
					dragging = true;
				}
				break;
			default:
				break;
		}

		// Every event triggers a redraw. Returning true keeps the view receiving the whole
		// gesture.
		invalidate();
		return true;
	}

	private void updateColorFromEvent(final MotionEvent event) {
		// 计算游标坐标到现在的百分比
		float color = (event.getX() - horizontalPadding)
				/ (getWidth() - horizontalPadding * 2);

		handleDrawable.setState(StateSets.selectedState);
		handleBounds.set(handleX - pressedHandleWidth / 2, handleTop, handleX
				+ pressedHandleWidth / 2, handleTop + contentHeight);

		selectedColor = interpolateColor(gradientColors, color);

		if (colorChangeListener != null) {
			colorChangeListener.onValueChanged(selectedColor);
		}
	}

	private boolean isInside(final float fx, final float fy) {
		// Only the x coordinate is tested.
		return fx >= horizontalPadding && fx <= getWidth() - horizontalPadding;
	}

	private int interpolateColor(final int[] colors, float color) {
		// The end values are returned early, so for a fraction of exactly 1 the index each + 1
		// never runs past the array.
		if (color <= 0) {
			return colors[0];
		}

		if (color >= 1) {
			return colors[colors.length - 1];
		}

		// For 0.5 with ten stops, the position is 4.5: GREEN and YELLOW are blended at p = 0.5,
		// which gives red lerp(0,255,0.5) = 128.
		color *= (colors.length - 1);
		int each = (int) color;
		final float p = color - each;
		final int left = colors[each];
		final int right = colors[each + 1];

		return Color.argb(lerp(Color.alpha(left), Color.alpha(right), p),
				lerp(Color.red(left), Color.red(right), p),
				lerp(Color.green(left), Color.green(right), p),
				lerp(Color.blue(left), Color.blue(right), p));
	}

	private int lerp(final int a, final int b, final float p) {
		// The step is rounded to the nearest integer before being added to the start value.
		return Math.round((b - a) * p) + a;
	}

	public void setHandleDefaultPos() {
		// The default puts the handle at 78% of the full width at normal size. The listener is not
		// called.
		handleX = (int) (0.78f * getWidth());
		handleBounds.set(-handleWidth / 2 + handleX, handleTop, handleWidth / 2
				+ handleX, handleTop + handleHeight);
		invalidate();
	}

}
