/*
 * Inflates a text-editing widget made of an SGTextView inside a RelativeLayout, plus two handle
 * images (push and whirling) and a touch area, each wired to its own touch listener. The first
 * measure that finds layout params set calls initLayout once; it sizes the text container to the
 * width given by setContainLayout and registers a layout listener, which later places the handles
 * through updateLayout. The view is also the text view's EditViewCallback. On a size or scale
 * change it re-places both handles around the rotated text corners. It can also pin or release the
 * text and container sizes. show and hide switch the handles and the text background between edit
 * and plain looks.
 */
package com.sg.lormetec.widget.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lormetec.newadapter.TestLog;
import com.lormetec.util.LogUtils;
import com.lormetec.util.TGLResource;

import unnamed.EditViewCallback;
import unnamed.EditViewLayoutListener;
import unnamed.EditViewTouchListener;
import unnamed.LocationPoint;
import unnamed.TextRotateScaleListener;

@SuppressLint("NewApi")
public class EditView extends LinearLayout implements EditViewCallback {

	private View root;
	private ImageView pushView;
	private ImageView whirlingView;
	private RelativeLayout editLayout;
	private SGTextView editText;
	private static final String TAG = EditView.class.getSimpleName();
	private RelativeLayout touchLayout;
	private Context context;
	/**
	 * Pixels per dp, set before parseAttributes because its defaults are multiples of it.
	 */
	private float density;
	/**
	 * Handle size and padding in pixels; they stay 0 when the view is built without attributes,
	 * because parseAttributes returns early.
	 */
	private float pushImageWidth;
	private float pushImageHeight;
	private int pushImagePadding;
	/**
	 * Set by setContainLayout; containerWidth must be set before the first measure, or initLayout
	 * gives the text container width 0.
	 */
	private float containerWidth;
	private float containerHeight;
	private int containerLeft;
	private int containerTop;
	/**
	 * Guards initLayout so it runs at most once, on the first measure that has layout params.
	 */
	private boolean paramsSet = false;
	private int viewId;
	private int backgroundColorId = 0;
	private Activity activity;
	private Drawable pushDrawable;
	/**
	 * Static accessors that expose private state to code outside the class.
	 */
	public static SGTextView getEditTextOf(EditView v) {
		return v.editText;
	}

	public static RelativeLayout getEditLayoutOf(EditView v) {
		return v.editLayout;
	}

	public static float getContainerWidthOf(EditView v) {
		return v.containerWidth;
	}

	public static int getContainerTopOf(EditView v) {
		return v.containerTop;
	}

	public static int getContainerLeftOf(EditView v) {
		return v.containerLeft;
	}

	public EditView(Context context) {
		this(context, null, 0);
		this.context = context;
	}

	public EditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	@SuppressLint("NewApi")
	public EditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TestLog.i(TAG, "EditView");
		this.context = context;
		// One dp converted to pixels, e.g. 3.0 on a display with a density factor of 3.
		density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1.0f, context.getResources().getDisplayMetrics());
		parseAttributes(context, attrs);

		root = View.inflate(context,
				TGLResource.layout("tgl_add_text_widget", context), null);
		// -1 is MATCH_PARENT, so the inflated content fills this view in both directions.
		this.addView(root, -1, -1);

		pushView = (ImageView) root.findViewById(TGLResource.id("push_view",
				context));
		whirlingView = (ImageView) root.findViewById(TGLResource.id(
				"whirling_view", context));
		editLayout = (RelativeLayout) root.findViewById(TGLResource.id(
				"rl_edit", context));
		editText = (SGTextView) root.findViewById(TGLResource.id("edit",
				context));
		// Lets the text view report size and scale changes back to setTextSize and ask for size
		// pinning through setEditlayoutParams.
		editText.setTextSizeLisntener(this);
		touchLayout = (RelativeLayout) root.findViewById(TGLResource.id(
				"rl_touch", context));

		// Both handles get separate listener instances over the same views, so dragging either one
		// rotates or scales the same text container.
		whirlingView
				.setOnTouchListener(new TextRotateScaleListener(context,
						editLayout, whirlingView, pushView, editText));
		pushView.setOnTouchListener(new TextRotateScaleListener(context,
				editLayout, whirlingView, pushView, editText));
		touchLayout.setOnTouchListener(new EditViewTouchListener(pushView,whirlingView,editLayout,editText,this));
	}
	
	public void setBackgroundColorId(int backgroundColorId) {
		this.backgroundColorId = backgroundColorId;
	}
	
	public int getBackgroundColorId(){
		return backgroundColorId;
	} 
	
	public int getHashCodeId() {
		return this.hashCode();
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Keeps the id in viewId only; super.setId is not called, so the view's own id is left
	 * unchanged.
	 */
	@Override
	public void setId(int id) {
		this.viewId = id;
	}
	
	private void parseAttributes(Context context, AttributeSet attrs) {
		TestLog.i(TAG, "parseAttr");
		// With no attributes, the handle size and padding fields keep their zero defaults.
		if (attrs == null) {
			return;
		}
		int[] windowStyle = new int[] {
				TGLResource.styleable("tgl_EditView_image_width", context),
				TGLResource.styleable("tgl_EditView_push_image", context),
				TGLResource.styleable("tgl_EditView_push_image_width",
						context),
				TGLResource.styleable("tgl_EditView_push_image_height",
						context),
                TGLResource.styleable("tgl_EditView_push_image_padding",
                        context) };
		TypedArray a = context.obtainStyledAttributes(attrs, windowStyle);
		if (a != null) {
			// Falls back to 32dp for handle width and height and 8dp for padding, e.g. 96 and 24
			// pixels at density 3.
			pushImageWidth = a
					.getDimension(
							TGLResource.styleable(
									"tgl_EditView_push_image_width", context),
									32 * density);
			pushImageHeight = a
					.getDimension(
							TGLResource
									.styleable(
											"tgl_EditView_push_image_height",
											context), 32 * density);
			pushImagePadding = (int) a.getDimension(
					TGLResource.styleable("tgl_EditView_push_image_padding",
							context), 8 * density);
			// Returns the TypedArray to the framework; it must not be read after this.
			a.recycle();
		}
	}

	private void initLayout(int width, int height) {
		if (pushDrawable != null) {
			pushView.setImageDrawable(pushDrawable);
		}
		FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) editLayout
				.getLayoutParams();
		// Only the width is forced; the height keeps whatever the inflated layout declared.
		rlParams.width = (int) containerWidth;
		// The listener runs on every global layout of the text view's tree and receives this view
		// and the same params object, which it can pass back to updateLayout.
		editText.getViewTreeObserver().addOnGlobalLayoutListener(
				new EditViewLayoutListener(this, rlParams));
	}
	
	/**
	 * Static entry point so outside code can reach the private handle layout.
	 */
	public static void updateLayout(EditView mEditView, FrameLayout.LayoutParams rlParams , float touchX, float touchY) {
		mEditView.layoutPushAndWhirling(rlParams,touchX, touchY);
	}

	/**
	 * Places the two handles mirror-wise inside the container: each centre sits (width - touchX)/2
	 * in from its side, with push on the right and whirling on the left, and both centres sit
	 * touchY below the container top. Example: left 10, width 200, touchX 100, handle width 32
	 * gives push leftMargin 10+200-50-16=144 (centre 160) and whirling leftMargin 10+50-16=44
	 * (centre 60).
	 */
	private void layoutPushAndWhirling(FrameLayout.LayoutParams rlParams  , float touchX, float touchY) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pushView
				.getLayoutParams();
		lp.width = (int) pushImageWidth;
		lp.height = (int) pushImageHeight;
		lp.leftMargin = (int) (rlParams.leftMargin + rlParams.width
				- (rlParams.width - touchX) / 2 - pushImageWidth / 2);
		lp.topMargin = (int) (rlParams.topMargin + touchY - pushImageHeight / 2);
		pushView.setLayoutParams(lp);
		LogUtils.i(TAG, "mPushImagePadding = " + pushImagePadding);
		pushView.setPadding(pushImagePadding, pushImagePadding,
				pushImagePadding, pushImagePadding);

		lp = (FrameLayout.LayoutParams) whirlingView.getLayoutParams();
		lp.width = (int) pushImageWidth;
		lp.height = (int) pushImageHeight;
		lp.leftMargin = (int) (rlParams.leftMargin + (rlParams.width - touchX)
				/ 2 - pushImageWidth / 2);
		lp.topMargin = (int) (rlParams.topMargin + touchY - pushImageHeight / 2);
		whirlingView.setLayoutParams(lp);
		whirlingView.setPadding(pushImagePadding, pushImagePadding,
				pushImagePadding, pushImagePadding);
		// Makes the inflated content visible once both handles have positions.
		root.setVisibility(View.VISIBLE);
		LogUtils.d(TAG, "mRoot.setVisibility(View.VISIBLE)");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after super.onMeasure so measure specs are final; setParams acts only on the first
		// call that finds layout params.
		setParams(widthMeasureSpec, heightMeasureSpec);
	}

	private void setParams(int widthMeasureSpec, int heightMeasureSpec) {
		TestLog.i(TAG, "setParamsForView");
		if (this.getLayoutParams() != null && !paramsSet) {
			paramsSet = true;
			// MATCH_PARENT is resolved to the size of the measure spec; any other value, including
			// WRAP_CONTENT, is passed on as it stands.
			initLayout(
					this.getLayoutParams().width == LayoutParams.MATCH_PARENT ? MeasureSpec
							.getSize(widthMeasureSpec) : this.getLayoutParams().width,
					this.getLayoutParams().height == LayoutParams.MATCH_PARENT ? MeasureSpec
							.getSize(heightMeasureSpec) : this.getLayoutParams().height);
		}
	}

	public SGTextView getEditText() {
		return this.editText;
	}

	public void setContainLayout(int containerWidth, int containerHeigh,
			int containerLeft, int containerTop) {
		this.containerWidth = containerWidth;
		this.containerHeight = containerHeigh;
		this.containerLeft = containerLeft;
		this.containerTop = containerTop;
	}

	/**
	 * The argument is ignored; the handles are recomputed from the current container and text
	 * geometry. The text's bottom-left and bottom-right corners are taken with the text centred
	 * horizontally in the container and at its bottom edge, then rotated or scaled about the
	 * container centre using the text's scale. Example: container left 10, width 200 and text
	 * width 160 give corners at x 30 and 190. Each handle is then centred on its moved corner by
	 * subtracting half its size.
	 */
	@Override
	public void setTextSize(int textSizeH) {
		LocationPoint imageLB = new LocationPoint(editLayout.getLeft()
				+ ((editLayout.getWidth() - editText.getWidth()) / 2),
				editLayout.getTop() + editLayout.getHeight());
		float scale = editText.getTextScale();
		LocationPoint centerPoint = getCenterPoint();
		LocationPoint anglePoint = TextRotateScaleListener.rotatePoint(getCenterPoint() , imageLB, scale);
		TestLog.d(TAG, "imageLB=(" + imageLB.x + "," + imageLB.y + ")");
		TestLog.d(TAG, "anglePoint=(" + anglePoint.x + "," + anglePoint.y + ")");
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) whirlingView
				.getLayoutParams();
		layoutParams.leftMargin = (int) (anglePoint.x - pushImageWidth / 2);
		layoutParams.topMargin = (int) (anglePoint.y - pushImageHeight / 2);
		whirlingView.setLayoutParams(layoutParams);
		LocationPoint rbPoint = new LocationPoint(editLayout.getLeft()
				+ ((editLayout.getWidth() - editText.getWidth()) / 2)
				+ editText.getWidth(), editLayout.getTop()
				+ editLayout.getHeight());
		rbPoint = TextRotateScaleListener.rotatePointAlt(centerPoint, rbPoint, scale);
		layoutParams = (FrameLayout.LayoutParams) pushView.getLayoutParams();
		layoutParams.leftMargin = (int) (rbPoint.x - pushImageWidth / 2);
		layoutParams.topMargin = (int) (rbPoint.y - pushImageHeight / 2);
		pushView.setLayoutParams(layoutParams);

	}

	private LocationPoint getCenterPoint() {
		// Integer division, so odd sizes round the centre down by half a pixel.
		int centerX = editLayout.getLeft() + editLayout.getWidth() / 2;
		int centerY = editLayout.getTop() + editLayout.getHeight() / 2;
		return new LocationPoint(centerX, centerY);
	}

	/**
	 * Freezes the text view and its container at their current pixel sizes so later text changes
	 * no longer resize them by wrapping; SGTextView.setFit calls this once.
	 */
	@Override
	public void setEditlayoutParams() {
		RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) editText
				.getLayoutParams();
		editParams.width = editText.getWidth();
		editParams.height = editText.getHeight();
		editText.setLayoutParams(editParams);
		FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) editLayout
				.getLayoutParams();
		containerParams.height = editLayout.getHeight();
		containerParams.width = editLayout.getWidth();
		editLayout.setLayoutParams(containerParams);

	}

	/**
	 * Reverts the text view to wrap in both directions but only the container's height; the
	 * container width stays pinned.
	 */
	public void setEditlayoutParamsWrap() {
		RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) editText
				.getLayoutParams();
		editParams.width = LayoutParams.WRAP_CONTENT;
		editParams.height = LayoutParams.WRAP_CONTENT;
		editText.setLayoutParams(editParams);
		FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) editLayout
				.getLayoutParams();
		containerParams.height = LayoutParams.WRAP_CONTENT;
		editLayout.setLayoutParams(containerParams);

	}

	/**
	 * Acts only while the push handle is not visible, so repeated calls do nothing.
	 */
	public void show() {
		if (pushView.getVisibility() != View.VISIBLE) {
			pushView.setVisibility(View.VISIBLE);
			whirlingView.setVisibility(View.VISIBLE);
			editText.setBackgroundResource(TGLResource.drawable(
					"tgl_text_bg_border", getContext()));
			if (backgroundColorId != 0) {
				// mutate gives this view its own drawable state, so recolouring does not change
				// other users of the same resource; the cast requires the border drawable to be a
				// GradientDrawable.
				GradientDrawable gd = (GradientDrawable) editText.getBackground().mutate();
				gd.setColor(getResources().getColor(backgroundColorId));
			}
		}
	}

	/**
	 * Returns true only when the handles were not already invisible, so callers can tell whether
	 * anything changed.
	 */
	public boolean hide() {
		boolean result = false;
		if (pushView.getVisibility() != View.INVISIBLE) {
			result = true;
			pushView.setVisibility(View.INVISIBLE);
			whirlingView.setVisibility(View.INVISIBLE);
			// A colour id of 0 means no colour was chosen, so the plain look is transparent; this
			// flat colour also replaces the border drawable that show set.
			if (backgroundColorId == 0) {
				editText.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
			} else {
				editText.setBackgroundColor(getResources().getColor(backgroundColorId));
			}
		}
		return result;
	}

}
