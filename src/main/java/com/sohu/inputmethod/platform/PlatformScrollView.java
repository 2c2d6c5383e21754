/*
 * Hosts the input method's platform panel: a vertically scrolling container with a platform view
 * and an optional login-entrance view stacked inside it. It paints a themed background tile, draws
 * the children clipped to the padding, then adds a shadow and a scroll bar. ThemeManager notifies
 * it through update(). applyBackground then sets text colours, padding and the shadow, and calls
 * updateBackground. That method tries a phone-skin drawable first, then the BG_IMAGE entry of a
 * platform.ini theme file. Touch handling is split in two: onInterceptTouchEvent claims a vertical
 * drag once movement passes the touch slop, and onTouchEvent scrolls, flings or springs back. Most
 * custom paths fall back to the superclass until bindPlatformView, setPlatformView or
 * bindLoginView has supplied the views.
 */
package com.sohu.inputmethod.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.ScrollViewUtilWithScrollBar;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import unnamed.ScrollToTopRunnable;
import unnamed.ScrollListener;
import unnamed.PaddingConfig;
import unnamed.UserThemeManager;
import unnamed.BackgroundSource;
import unnamed.DrawableUtils;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.DrawableLoader;
import unnamed.StateSets;
import unnamed.StateDrawableItem;
import unnamed.WallpaperBgCache;
import unnamed.IniConfig;
import unnamed.IniParser;
import unnamed.FlingVelocityTracker;

/**
 * Registers as an Observer so theme changes reach it through update(), which only reacts to
 * ThemeManager instances.
 */
public class PlatformScrollView extends ScrollViewUtilWithScrollBar implements
		Observer {

	/**
	 * touchMode takes one of these two values: NONE means no drag has been claimed, and VERTICAL
	 * means this view owns the current gesture and scrolls it.
	 */
	private static final int SCROLL_TOUCHMODE_NONE = 0;
	private static final int SCROLL_TOUCHMODE_VERTICAL = 1;

	private PlatformView platformView = null;
	private PlatformPersonCenterEntranceView loginEntranceView = null;

	/**
	 * Gates drawShadow; the shadow is drawn only while this is true and a shadow drawable has been
	 * loaded by applyBackground.
	 */
	private boolean drawFadingEnable = false;

	private Drawable shadowDrawable;
	
	/**
	 * Key passed to ThemeManager.getBackgroundSource when a theme notification arrives.
	 */
	private int candidateId;
	/**
	 * Padded child height from the last onMeasure; flingScroll never moves further than this in
	 * one fling.
	 */
	private int viewportHeight;
	private int shadowHeight;
	/**
	 * Height chosen in onMeasure. It serves as the phone-skin background height, the limit for
	 * intercepted touches and the end of the visible range passed to the scroll listener.
	 */
	private int measuredHeight;
	/**
	 * screenWidth is recomputed in updateBackground from the display, or from the float-mode
	 * width, and is the width used to build phone-skin backgrounds.
	 */
	private int screenWidth, measuredWidth;
	private int textColor;
	
	/**
	 * Stays true after a phone-skin attempt that could not finish, so onMeasure retries it once
	 * the measured size is positive; every successful load clears it.
	 */
	private boolean resetBackgroundEnable = false;

	private Context context;
	private final int edgeWidth = 8;
	/**
	 * Caches the context, starts with the default title text colour, and posts a
	 * ScrollToTopRunnable to run 50 ms later.
	 */
	public PlatformScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.textColor = getResources().getColor(
				R.color.theme_title_text_color_normal);
		initScrollView();
		postDelayed(new ScrollToTopRunnable(this), 50);
		
	}

	/**
	 * Reads touch slop and maximum fling velocity, both scaled for screen density, from
	 * ViewConfiguration. setWillNotDraw(false) keeps the view's own drawing pass active. Vertical
	 * scrolling starts off until setCanScrollVertical(true) is called.
	 */
	@Override
	public void initScrollView() {
		scroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);

		maximumVelocity = configuration.getScaledMaximumFlingVelocity();

		setCanScrollVertical(false);
	}

	/**
	 * Looks the id up among this view's descendants, so it must run after the children exist; a
	 * view of another type makes the cast throw ClassCastException.
	 */
	public void bindPlatformView(int platformViewId) {
		platformView = (PlatformView) findViewById(platformViewId);
	}

	public void bindLoginView(int loginViewId) {
		loginEntranceView = (PlatformPersonCenterEntranceView) findViewById(loginViewId);
	}

	public void setDrawFadingEnable(boolean enabled) {
		drawFadingEnable = enabled;
	}

	/**
	 * Built-in fading edges are switched off; drawShadow paints the edge effect instead.
	 */
	@Override
	protected float getTopFadingEdgeStrength() {
		return 0.0f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0.0f;
	}

	/**
	 * Only startX, startY and endX are used: the shadow's height comes from the drawable's
	 * intrinsic height, not from endY. The drawable is replaced by processShadow's result on every
	 * draw.
	 */
	public void drawShadow(Canvas canvas, int startX, int startY, int endX,
			int endY) {
		if (drawFadingEnable && shadowDrawable != null) {
			shadowDrawable.setBounds(startX, startY, endX,
					startY + shadowDrawable.getIntrinsicHeight());
			shadowDrawable = DrawableUtils.processShadow(shadowDrawable);
			shadowDrawable.draw(canvas);
		}
	}

	/**
	 * Drops the background, the shadow and the scroll-bar thumb, and clears the thumb's callback,
	 * so the drawables no longer point back at this view.
	 */
	public void release() {
		Environment.unbindDrawablesAndRecyle(this);
		setBackGroudDrawable(null);
		if (scrollBar != null) {
			scrollBar.thumbDrawable.setCallback(null);
			scrollBar.thumbDrawable = null;
			scrollBar = null;
		}
		shadowDrawable = null;
	}

	/**
	 * Rectangles are in scrolled coordinates. With scrollY 100, height 400, top padding 0 and
	 * bottom padding 20, bottom = 100 + 400 - 20 = 480, so the clip spans 100 to 480.
	 */
	private void drawContent(Canvas canvas) {
		int left = getScrollX();
		int top = getScrollY();
		int right = getScrollX() + getRight() - getLeft() - getPaddingLeft()
				- getPaddingRight();
		int bottom = getScrollY() + getBottom() - getTop() - getPaddingBottom()
				- getPaddingTop();
		int clipLeft = left + getPaddingLeft();
		int clipTop = top + getPaddingTop();
		int clipRight = right + getPaddingLeft();
		int clipBottom = bottom + getPaddingTop();
		// During alphabet input the background is inset by the same PaddingConfig values that
		// applyBackground sets as padding.
		if (SogouIME.instance != null
				&& SogouIME.instance.isAlphabetInputActive()) {
			drawBackgroundTile(canvas, left + PaddingConfig.leftPadding, top,
					getWidth() + left - PaddingConfig.rightPadding,
					getHeight() + top - PaddingConfig.bottomPadding);
		} else {
			drawBackgroundTile(canvas, left, top, left + getWidth(),
					top + getHeight());
		}

		// save/restore limits the clip to the children and the shadow; the scroll bar is drawn
		// afterwards without it.
		canvas.save();
		canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
		for (int i = 0; i < getChildCount(); i++) {
			drawChild(canvas, getChildAt(i), getDrawingTime());
		}
		drawShadow(canvas, clipLeft, clipTop, clipRight, clipBottom);
		canvas.restore();
		drawScrollBar(canvas);
	}

	/**
	 * The custom drawing path is taken only when there are children and a platform view is bound.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getChildCount() <= 0 || platformView == null) {
			super.dispatchDraw(canvas);
		} else {
			drawContent(canvas);
		}

	}

	/**
	 * Tries four sources in order: the fallback drawable, then a fallback tag with six states
	 * built at screenWidth×measuredHeight, then the main drawable, then the main tag with six
	 * states. Each hit goes through processPhoneThemeBackground, becomes the background, clears
	 * the retry flag and returns true. It returns false without a phone skin, without a known
	 * size, or when nothing loads.
	 */
	private boolean updateBackgroundForPhoneTheme() {
		if (!UserThemeManager.getInstance().hasPhoneSkin()) {
			return false;
		}
		Drawable bg = null;
		// Set before the size check, so an early return for an unknown size leaves the retry
		// pending for onMeasure.
		resetBackgroundEnable= true;
		int width = screenWidth;
		int height = measuredHeight;
		logDebug("   updateBackgroundForPhoneTheme width = " + width + "  height = "
				+ height + "   mResetBackgroundEnable = "
				+ resetBackgroundEnable);
		if (width <= 0 || height <= 0) {
			return false;
		}
	
		StateDrawableItem sd = DrawableLoader.getStateDrawableItem("Keyboard",
				false);
		if (sd != null) {
			 resetBackgroundEnable = true;
			String fallbackTag = sd.fallbackTag;
			int[] fallbackStates = sd.fallbackStates;
			Drawable fallbackDrawable = sd.fallbackDrawable;
			Drawable drawable = null;
			if (fallbackDrawable != null) {
				drawable = fallbackDrawable;
				drawable = DrawableUtils.processPhoneThemeBackground(drawable);
				setBackgroundDrawable(drawable);
				 resetBackgroundEnable = false;
				return true;
			}
			// createDrawable is only reached with exactly six states and receives -1.0f together
			// with the target size.
			if (fallbackTag != null && fallbackStates != null
					&& fallbackStates.length == 6) {
				drawable = DrawableLoader.createDrawable(
						fallbackTag, fallbackStates, -1.0f, width, height);
				if (drawable != null) {
					drawable = DrawableUtils.processPhoneThemeBackground(drawable);
					setBackgroundDrawable(drawable);
					 resetBackgroundEnable = false;
					return true;
				}
			}

			int bgColor = sd.resourceId;
			String tag = sd.tag;
			drawable = sd.drawable;
			int[] states = sd.states;
			if (drawable != null) {
				drawable = DrawableUtils.processPhoneThemeBackground(drawable);
				setBackgroundDrawable(drawable);
				logDebug("   updateBackgroundForPhoneTheme end ");
				resetBackgroundEnable = false;
				return true;
			}
			logDebug("   updateBackgroundForPhoneTheme enter ");
			if (tag == null) {
				return false;
			}

			if (states == null || states.length != 6) {
				return false;
			}
			bg = DrawableLoader.createDrawable(
					tag, states, -1.0f, width,
					height);

			logDebug("   updateBackgroundForPhoneTheme  bg == null "
					+ (bg == null));
			if (bg != null) {
				bg = DrawableUtils.processPhoneThemeBackground(bg);
				setBackgroundDrawable(bg);

				logDebug("   updateBackgroundForPhoneTheme end ");
				 resetBackgroundEnable = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Under fuzzy pinyin the background is simply transparent. Otherwise the phone-skin route is
	 * tried first and, when it fails, the theme's platform.ini decides the background.
	 */
	public void updateBackground() {
		if (true == SogouIME.fuzzyPinyinEnabled) {
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			screenWidth = getResources().getDisplayMetrics().widthPixels;
			if (SogouIME.instance != null && SogouIME.instance.isFloatMode()) {
				screenWidth = Environment.getFloatModeWidth(context);
			}
			if (!updateBackgroundForPhoneTheme()) {

				Drawable bg = null;
				if (bg == null) {
					// Four possible paths: system or custom theme, each in a float-mode or a
					// normal variant.
					boolean isSystemTheme = UserThemeManager.getInstance()
							.isSystemThemeActive() && (!SogouIME.fuzzyPinyinEnabled);
					boolean isFloatMode = SogouIME.instance != null
							&& SogouIME.instance.isFloatMode();
					String defaultThemePath = isFloatMode ? Environment.FLOAT_MODE_THEME_PATH
							: Environment.SYSTEM_THEME_PATH;
					if (isSystemTheme == false) {
						defaultThemePath = isFloatMode ? Environment.FLOAT_MODE_CUSTOM_THEME_PATH
								: Environment.CUSTOM_THEME_PATH;
					}
					// Paths containing "default_theme/" are read from assets with "layout/"
					// appended directly, so they carry their own trailing slash. Other paths are
					// read from the file system with "/layout/platform.ini".
					if (!TextUtils.isEmpty(defaultThemePath)
							&& defaultThemePath.contains("default_theme/")) {
						IniConfig fromAssets = IniParser.parseAsset(
								defaultThemePath + "layout/platform.ini",
								context);
						bg = DrawableLoader.loadDrawable(fromAssets, "Keyboard",
								"BG_IMAGE", false);
						if (bg == null) {
							bg = DrawableLoader.loadDefaultDrawable(fromAssets,
									"Keyboard", "BG_IMAGE");
						}
					} else {
						String path = defaultThemePath
								+ "/layout/platform.ini";
						final File iniFile = new File(path);
						// A missing ini file leaves bg null.
						if (iniFile.isFile()) {
							final IniConfig ini = IniParser.parseFile(path);
							bg = DrawableLoader.loadDrawable(ini, "Keyboard",
									"BG_IMAGE", false);
							if (bg == null) {
								bg = DrawableLoader.loadDefaultDrawable(ini,
										"Keyboard", "BG_IMAGE");
							}
						}

					}
				}

				// Only BitmapDrawable results get tiling settings; anything else, null included,
				// goes straight to processBackground.
				if (bg == null || !(bg instanceof BitmapDrawable)) {

				} else {
					boolean xRepeat = SettingManager.getInstance(getContext())
							.isKeyboardTileX();
					boolean yRepeat = SettingManager.getInstance(getContext())
							.isKeyboardTileY();
					// For vertical-only tiling, the image is redrawn stretched to the screen width
					// at its intrinsic height, then repeated downward. A 360 px wide image on a
					// 1080 px display becomes a 1080 px wide bitmap.
					if (xRepeat == false && yRepeat == true) {
						DisplayMetrics dm = getResources().getDisplayMetrics();
						Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels,
								bg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						bg.setBounds(0, 0, dm.widthPixels,
								bg.getIntrinsicHeight());
						bg.draw(canvas);
						bg = new BitmapDrawable(getContext().getResources(),
								bitmap);
						((BitmapDrawable) bg)
								.setTileModeY(Shader.TileMode.REPEAT);
						bg.setDither(true);
					} else {
						// Each axis either repeats or has its tile mode cleared with null;
						// dithering is on only when at least one axis repeats.
						boolean isDither = false;
						if (xRepeat) {
							((BitmapDrawable) bg)
									.setTileModeX(Shader.TileMode.REPEAT);
							isDither = true;
						} else {
							((BitmapDrawable) bg).setTileModeX(null);
						}
						if (yRepeat) {
							((BitmapDrawable) bg)
									.setTileModeY(Shader.TileMode.REPEAT);
							isDither = true;
						} else {
							((BitmapDrawable) bg).setTileModeY(null);
						}
						if (isDither) {
							bg.setDither(true);
						} else {
							bg.setDither(false);
						}
					}
				}
				Drawable backgroundDrawable = DrawableUtils.processBackground(bg);
				setBackgroundDrawable(backgroundDrawable);
			}
		}
	}

	/**
	 * Forces the superclass's bgDrawable to repeat on both axes whenever it is a bitmap, whatever
	 * tiling updateBackground chose. The drawable is then given the enabled state and the bounds,
	 * and is replaced by processTileDrawable's result.
	 */
	public void drawBackgroundTile(Canvas canvas, int left, int top, int right,
			int bottom) {
		if (bgDrawable != null) {
			if (bgDrawable instanceof BitmapDrawable) {
				((BitmapDrawable) bgDrawable).setTileModeXY(Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				bgDrawable.setDither(true);
			}
			bgDrawable.setState(StateSets.enabledState);
			bgDrawable.setBounds(left, top, right, bottom);
			bgDrawable = DrawableUtils.processTileDrawable(bgDrawable);
			bgDrawable.draw(canvas);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ThemeManager) {
			applyBackground(((ThemeManager) observable).getBackgroundSource(candidateId));
		}
	}

	/**
	 * A null source is ignored. Otherwise this resets bgDrawable to the function colour, loads the
	 * shadow and the scroll-bar thumb, sets padding, picks the text colour and passes it to both
	 * child views, and finishes with updateBackground.
	 */
	private void applyBackground(BackgroundSource backgroundSource) {
		if (backgroundSource != null) {
			bgDrawable = new ColorDrawable(
					Environment.IMEFunctionBgColor);
			shadowDrawable = getContext().getResources().getDrawable(
					R.drawable.platform_layer_shadow);
			// 8 dp in pixels; at density 3.0 this is 24 px.
			shadowHeight = (int) (8.0f
					* getContext().getResources().getDisplayMetrics().density);
			logDebug("mShadowHeight===" + shadowHeight);
			setScrollBarThumbDrawable(getResources().getDrawable(
					R.drawable.edge_effect_up_light));
			if (null != SogouIME.instance
					&& SogouIME.instance.isAlphabetInputActive()) {
				setPadding(PaddingConfig.leftPadding, 0,  PaddingConfig.rightPadding,
						 PaddingConfig.bottomPadding);
			} else {
				setPadding(0, 0, 0, 0);
			}
			ThemeColors colors = backgroundSource.getThemeColors();
			// Text colour priority: the system theme uses a fixed grey, fuzzy pinyin uses the
			// stored wallpaper colour, and everything else uses the theme's colour. A stored value
			// such as "FF0000" gets a leading '#'. Color.parseColor throws
			// IllegalArgumentException for text it cannot parse.
			if (UserThemeManager.getInstance().isSystemThemeActive()) {
				textColor = DrawableUtils.processColor(Color
						.parseColor("#FF8F8F8F"));
			} else if (SogouIME.fuzzyPinyinEnabled) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				String color_theme_suit = sp.getString(
						context.getString(R.string.wallpaper_color),
						WallpaperBgCache.getDefaultBgColor());
				if (!color_theme_suit.startsWith("#")) {
					color_theme_suit = "#" + color_theme_suit;
				}
				textColor = DrawableUtils.processColor(Color
						.parseColor(color_theme_suit));
			}
			else {
				textColor = DrawableUtils.processColor(colors.textColor);
			}
			if (null != platformView) {
				platformView.textColor = textColor;
			}
			if(loginEntranceView!= null){
				loginEntranceView.setTextColor(textColor);
			}
			updateBackground();
		}
	}

	/**
	 * fixedHeight and fixedWidth, when positive, override the sizes in the specs. Each child is
	 * measured to exactly the padded area, so both get the full padded height. With two children,
	 * child 0 is measured again by the second block with the same specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() <= 0
				|| (platformView == null && loginEntranceView == null)) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			MeasureSpec.getMode(heightMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			if (fixedHeight > 0) {
				height = fixedHeight;
			}
			if (fixedWidth > 0) {
				width = fixedWidth;
			}
			// 对childview上下边分别减去top、和bottom paddingEdge
			int childViewWidth = width - getPaddingLeft() - getPaddingRight();
			int childViewHeight = height - getPaddingTop() - getPaddingBottom();
			if (getChildCount() == 2) {
				View countView = getChildAt(0);
				View listView = getChildAt(1);
				int childViewWidthSpec = MeasureSpec.makeMeasureSpec(
						childViewWidth, MeasureSpec.EXACTLY);
				int childViewHeightSpec = MeasureSpec.makeMeasureSpec(
						childViewHeight, MeasureSpec.EXACTLY);
				countView.measure(childViewWidthSpec, childViewHeightSpec);
				listView.measure(childViewWidthSpec, childViewHeightSpec);
			}
			if (getChildCount() > 0) {
				View childView = getChildAt(0);
				int childViewWidthSpec = MeasureSpec.makeMeasureSpec(
						childViewWidth, MeasureSpec.EXACTLY);
				int childViewHeightSpec = MeasureSpec.makeMeasureSpec(
						childViewHeight, MeasureSpec.EXACTLY);
				childView.measure(childViewWidthSpec, childViewHeightSpec);
			}

			// These sizes feed updateBackgroundForPhoneTheme, touch interception and
			// onScrollChanged.
			measuredHeight = height;
			measuredWidth = width;
			setMeasuredDimension(width, height);
			viewportHeight = childViewHeight;
			// In OVER_SCROLL_IF_CONTENT_SCROLLS mode, over-scrolling is allowed only while
			// getScrollRange() is positive, and this is recomputed on every measure.
			if (overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
				canOverScroll = getScrollRange() > 0;
			}
			// A phone-skin background that failed for lack of size is retried once here. The flag
			// is then cleared whether the retry succeeds or not.
			if (measuredWidth > 0 && measuredHeight > 0) {
				if (resetBackgroundEnable) {
					updateBackgroundForPhoneTheme();
				}
				resetBackgroundEnable = false;
			}
			// getHeight() is the size from the previous layout. For example 600 - 120 (login view)
			// - 40 (alphabet bottom padding) gives the platform view a parent height of 440.
			int bottomPadding = 0;
			if (SogouIME.instance.isAlphabetInputActive()) {
				bottomPadding =  PaddingConfig.bottomPadding;
			}
			if (null != loginEntranceView&&null != platformView) {
				platformView.setParentHeight(getHeight()
						- loginEntranceView.getHeight() - bottomPadding);
			}

		}

	}

	/**
	 * Consumes every event by returning true. DOWN stops any running animation and resets the
	 * motion tracking. UP decides between spring-back, fling and ending the scroll. MOVE scrolls
	 * by the finger's delta.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		logDebug("onTouchEvent------MotionEvent");

		if (getChildCount() <= 0
				|| (platformView == null && loginEntranceView == null)) {
			return true;
		}

		addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		int moveEventY = 0;
		float scrollDeltaY = 0;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			abortScroller(true);
			lastMotionX = x;
			lastMotionY = y;
			initialMotionY = y;
			motionRemainder = 0.0f;
			totalMotionDistance = 0.0f;
			break;
		case MotionEvent.ACTION_UP:

			logDebug("onTouchEvent------ACTION_UP");

			if (touchMode == SCROLL_TOUCHMODE_VERTICAL) {
				if (canScrollVertical) {

					// 当滑动到顶部时，直接设置状态返回
					if (getScrollY() == 0) {
						recycleVelocityTracker();
						touchMode = SCROLL_TOUCHMODE_NONE;
						break;
					}

					// 如果不需要滑动，则返回
					if (!canScroll()) {
						recycleVelocityTracker();
						touchMode = SCROLL_TOUCHMODE_NONE;
						onScrollEnd();
						break;
					}

					// 当滑动超出边界时，回弹
					if (isOverScrolled()) {
						springBack();
					} else {
						final FlingVelocityTracker tracker = velocityTracker;
						tracker.computeCurrentVelocity(1000, maximumVelocity);
						int initY = (int) tracker.getYVelocity();
						int totalDy = (int) (y - initialMotionY);
						int minV = minimumVelocity;
						// Adds the last stretch of movement that MOVE had not applied yet. The
						// velocity is in px per second because of the 1000 unit, and a fling needs
						// more than 25 px of total travel and a speed above minimumVelocity.
						totalMotionDistance += Math.abs((lastMotionY + motionRemainder) - y);
						boolean flingable = totalMotionDistance > 25
								&& Math.abs(initY) > minV;
						if (flingable) {
							flingScroll(totalDy, initY);
						} else {
							onScrollEnd();
						}
					}
				}
			} else if (isOverScrolled()) {
				springBack();
			}
			
			recycleVelocityTracker();
			touchMode = SCROLL_TOUCHMODE_NONE;
			isTouching = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (canScrollVertical) {
				if (touchMode == SCROLL_TOUCHMODE_VERTICAL) {

					// 判断是否可以滑动
					if (!canScroll()) {
						break;
					}

					// Positive when the finger moves up, which scrolls the content down. Adding
					// motionRemainder carries the fraction left over from the previous move.
					scrollDeltaY = (lastMotionY + motionRemainder) - y;

					// Without over-scroll the delta is clamped. Downward it stops at the remaining
					// scroll, and upward it stops at 0: with scrollY 30, a delta of -50 becomes
					// -30.
					if (!canOverScroll) {
						int currentScroll = getScrollY();
						if (scrollDeltaY >= 0) {
							if (exceedsScrollRange(scrollDeltaY)) {
								scrollDeltaY = getRemainingScroll();
							}
						} else if ((currentScroll + scrollDeltaY) < 0) {
							scrollDeltaY = -currentScroll;
						}
					}

					// Moves under a pixel are held back. A delta of 2.7 scrolls 2 px and keeps 0.7
					// as the remainder for the next move.
					if (Math.abs(scrollDeltaY) >= 1.0f) {

						totalMotionDistance += Math.abs(scrollDeltaY);
						moveEventY = (int) scrollDeltaY;
						scrollBy(0, moveEventY);

						// Wakes the scroll bar once per drag; state 1 marks it as already awake.
						if (scrollBar.state != 1) {
							scrollBar.awaken();
							scrollBar.state = 1;
						}

						lastMotionY = y;
						motionRemainder = scrollDeltaY - (int) scrollDeltaY;
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			logDebug("scroll onTouchEvent------ACTION_CANCEL");
			touchMode = SCROLL_TOUCHMODE_NONE;
			if (isOverScrolled()) {
				springBack();
			}
			isTouching = false;
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Over-scrolled means above the top, or past content height minus the padded viewport. With
	 * 900 + 100 px of content and a 600 px viewport the limit is 400, so scrollY 450 returns true.
	 */
	@Override
	public boolean isOverScrolled() {
		if (canOverScroll) {
			if (null != loginEntranceView&&null != platformView) {
				int overScrollMeasuredHeight = (platformView
						.getMeasuredHeight() + loginEntranceView
						.getMeasuredHeight())
						- (getHeight() - getPaddingBottom() - getPaddingTop());
				int currentScroll = getScrollY();
				return (currentScroll < 0 || (currentScroll > overScrollMeasuredHeight && currentScroll > 0));
			} else if (null != platformView) {
				int overScrollMeasuredHeight = platformView
						.getMeasuredHeight()
						- (getHeight() - getPaddingBottom() - getPaddingTop());
				int currentScroll = getScrollY();
				return (currentScroll < 0 || (currentScroll > overScrollMeasuredHeight && currentScroll > 0));
			}
		}

		return false;
	}

	/**
	 * Speed is clamped to 250–2500. Distance = 0.14 × (|dy| + speed × min(1, |dy| / height)),
	 * capped first by viewportHeight and then by the scroll available in that direction. Example:
	 * dy 200, speed 1000, height 800 gives 0.14 × (200 + 250) = 63 px and a duration of round(63)
	 * × 5 = 315 ms. Flings of 30 px or less just end the scroll.
	 */
	protected void flingScroll(int initialDY, int initialSpeedY) {
		final int index;
		final float extra;
		int overScrollMeasuredHeight;
		abortScroller(true);

		// 判断是否可以滑动
		if (!canScroll()) {
			onScrollEnd();
			return;
		}

		final int speedY = Math.abs(initialSpeedY);
		if (speedY > 2500) {
			index = 2500;
			initialSpeedY = (initialSpeedY >= 0) ? 2500 : -2500;
		} else if (speedY < 250) {
			index = 250;
			initialSpeedY = (initialSpeedY >= 0) ? 250 : -250;
		} else {
			index = speedY;
		}

		initialDY = Math.abs(initialDY);
		extra = initialDY
				+ index * (Math.min(1.0f, Math.abs(initialDY) * 1.0f
						/ getMeasuredHeight()));

		float moveDY = 0.14f * extra;

		if (moveDY > viewportHeight) {
			moveDY = viewportHeight;
		}

		int currentScroll = getScrollY();
		// A positive velocity means the finger moved down, so the content scrolls toward the top
		// and cannot travel further than the current scrollY.
		if (initialSpeedY > 0) {
			if (moveDY > currentScroll) {
				moveDY = currentScroll;
			}
		} else {
			if (exceedsScrollRange(moveDY)) {
				moveDY = getRemainingScroll();
			}
		}

		if (moveDY <= 30) {
			onScrollEnd();
			return;
		}

		float absMoveDY = Math.abs(moveDY);
		int duration = Math.round(1000.0f * Math.abs(absMoveDY / index)) * 5;
		// A duration that rounds to zero falls back to the distance in pixels used as
		// milliseconds; longer ones are capped at 2500 ms.
		if (duration == 0) {
			duration = (int) Math.abs(absMoveDY);
		} else if (duration > 2500) {
			duration = 2500;
		}
		// Distance is negative toward the top, matching startScroll's dy.
		overScrollMeasuredHeight = (int) ((initialSpeedY > 0) ? -absMoveDY
				: absMoveDY);
		startScroll(0, currentScroll, 0, overScrollMeasuredHeight, duration);
		invalidate();
	}

	/**
	 * Stops any fling, then animates back to 0 from above the top, or to the bottom limit from
	 * below it, over 400 ms; otherwise delta stays 0. It reads both platformView and
	 * loginEntranceView, so both must be bound.
	 */
	@Override
	public void springBack() {
		stopFling();
		final int scrollY = getScrollY();
		final int ShowTopEdgeDuration = 400;
		int delta = 0;
		if (scrollY < 0) {
			delta = -scrollY;
		} else {
			int ShowBottomEdgeY = (platformView.getMeasuredHeight() + loginEntranceView
					.getMeasuredHeight())
					- (getHeight() - getPaddingBottom() - getPaddingTop());
			if (scrollY > ShowBottomEdgeY && scrollY > 0) {
				delta = ShowBottomEdgeY - scrollY;
			}
		}
		startScroll(0, scrollY, 0, delta, ShowTopEdgeDuration);
	}

	/**
	 * Content height minus the padded viewport; the result is negative when the content fits.
	 */
	public int getOverflowHeight() {
		return (platformView.getMeasuredHeight() + loginEntranceView
				.getMeasuredHeight())
				- (getHeight() - getPaddingBottom() - getPaddingTop());
	}

	/**
	 * Acts only when both views are bound and there are exactly two children; otherwise the call
	 * is ignored. Without over-scroll, both axes pass through the superclass clamp against
	 * viewport and content sizes, and a request that lands on the current position is skipped.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (null != platformView && null != loginEntranceView
				&& getChildCount() == 2) {
			if (canOverScroll) {
				super.scrollTo(x, y);
			} else {
				x = clamp(x,
						getWidth() - getPaddingRight() - getPaddingLeft(),
						platformView.getWidth());
				y = clamp(
						y,
						getHeight() - getPaddingBottom() - getPaddingTop(),
						platformView.getHeight()
								+ loginEntranceView.getHeight());
				if (x != getScrollX() || y != getScrollY()) {
					super.scrollTo(x, y);
				}

			}
		}
	}

	/**
	 * Reports the visible range to the platform view's listener. With t 100, measuredHeight 600
	 * and a 120 px login view, it reports 100 to 580.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != platformView) {
			ScrollListener listener = platformView.viewListener;
			if (null != listener) {
				listener.onScrollChanged(t, t + measuredHeight
						- loginEntranceView.getHeight());
			}
		}
	}

	@Override
	public int getOverScrollMode() {
		return overScrollMode;
	}

	/**
	 * Touches below measuredHeight minus the alphabet bottom padding are always taken from the
	 * children. A MOVE during a claimed drag is intercepted before any tracking.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() <= 0
				|| (platformView == null && loginEntranceView == null)) {
			return super.onInterceptTouchEvent(ev);
		}

		final float x = ev.getX();
		final float y = ev.getY();
		int bottomPadding = 0;
		if (SogouIME.getSogouIME().isAlphabetInputActive()) {
			bottomPadding =  PaddingConfig.bottomPadding;
		}

		if (y > measuredHeight - bottomPadding) {
			return true;
		}
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchMode != SCROLL_TOUCHMODE_NONE) {
			return true;
		}

		addMovement(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			lastMotionX = x;
			lastMotionY = y;
			initialMotionY = y;
			motionRemainder = 0.0f;
			totalMotionDistance = 0.0f;

			isTouching = true;
			// A DOWN that lands while a scroll animation still has at least touchSlop to go claims
			// the gesture, so the user can catch the fling; otherwise the animation is stopped.
			if (canScrollVertical) {
				final int yDiff = Math.abs(scroller.getFinalY()
						- scroller.getCurrY());
				boolean finish = (!scroller.isFinished() && yDiff >= touchSlop);
				touchMode = finish ? SCROLL_TOUCHMODE_VERTICAL
						: SCROLL_TOUCHMODE_NONE;
				if (!finish) {
					scroller.abortAnimation();
				}
			}

			break;
		case MotionEvent.ACTION_MOVE: {
			final int yDiff = (int) Math.abs(y - lastMotionY);

			// Once vertical travel exceeds touchSlop the drag is claimed and the children's
			// touches are cancelled, so they do not also react.
			if (yDiff > touchSlop) {
				touchMode = SCROLL_TOUCHMODE_VERTICAL;
				lastMotionY = y;
				totalMotionDistance += Math.abs(lastMotionY - y);
				motionRemainder = 0.0f;
				cancelChildrenTouch();
			}

			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {

			final FlingVelocityTracker tracker = velocityTracker;
			tracker.computeCurrentVelocity(1000, maximumVelocity);
			tracker.getXVelocity();
			tracker.getYVelocity();
			int totalDx = (int) (x - lastMotionX);
			int totalDy = (int) (y - initialMotionY);

			touchMode = SCROLL_TOUCHMODE_NONE;

			cancelChildrenTouch();
			recycleVelocityTracker();
			break;
		}
		default:
			break;
		}

		// Returning true hands the rest of the stream to onTouchEvent.
		return (touchMode != SCROLL_TOUCHMODE_NONE);
	}

	public void setCandidateId(int id) {
		candidateId = id;
	}
	
	public void setPlatformView(PlatformView platformView){
		this.platformView = platformView;
	}

	/**
	 * Keeps the scroll-bar settings and the platform view's own flag in step with this view.
	 */
	@Override
	public void setCanScrollVertical(boolean canScroll) {
		this.canScrollVertical = canScroll;
		setVerticalScrollBarEnabled(canScroll);
		setScrollbarFadingEnabled(canScroll);
		if (platformView != null) {
			platformView.setCanScrollVertical(canScroll);
		}
	}

	/**
	 * Stops the Scroller only if it is still running.
	 */
	public void abortScroller(boolean stopPlugin) {
		if (!scroller.isFinished()) {
			logDebug("abortAnimation abortAnimation");
			scroller.abortAnimation();
		}
	}

	/**
	 * Sum of both views' measured heights; when that is 0, the view's own height is returned
	 * instead.
	 */
	@Override
	public int getContentHeight() {

		int length = 0;
		if (null != loginEntranceView) {
			length = loginEntranceView.getMeasuredHeight();
		}

		if (platformView != null) {
			length += platformView.getMeasuredHeight();
		}

		return (length == 0) ? getHeight() : length;
	}

	/**
	 * Needs exactly two children. The horizontal check decides the result when horizontal
	 * scrolling is enabled. Vertically, 500 + 200 px of children plus 40 px of padding in a 600 px
	 * view gives 740 > 600, so it returns true.
	 */
	@Override
	protected boolean canScroll() {
		if (getChildCount() != 2) {
			return false;
		}

		View listView = getChildAt(0);
		View countView = getChildAt(1);

		if (canScrollHorizontal) {
			int listViewWidth = listView.getMeasuredWidth();
			int leftHiddenWidth = listViewWidth
					+ getPaddingLeft() + getPaddingRight();

			return getMeasuredWidth() < leftHiddenWidth;
		}
		if (canScrollVertical) {
			int childrenHeight =  (listView
								.getMeasuredHeight() + countView
								.getMeasuredHeight());
			int topHiddenHeight = childrenHeight + getPaddingTop()
					+ getPaddingBottom();

			if (getMeasuredHeight() < topHiddenHeight) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Content still hidden below the viewport, never negative: 700 px of children, a 560 px padded
	 * viewport and scrollY 100 leave 40.
	 */
	@Override
	protected float getRemainingScroll() {
		// 当列表被拖动超过可显示区域的高度之差，刚好是部分隐藏的部分
		if (getChildCount() != 2) {
			return 0;
		}

		View listView = getChildAt(0);
		View countView = getChildAt(1);

		if (canScrollHorizontal) {
			int listViewWidth = listView.getMeasuredWidth();
			int leftHiddenWidth = Math.max(0, listViewWidth - (getMeasuredWidth() - getPaddingRight()) - getScrollX());

			return leftHiddenWidth;
		}
		if (canScrollVertical) {
			int childrenHeight = listView
					.getMeasuredHeight() + countView
					.getMeasuredHeight();

			int totalHiddenHeight = Math.max(0, childrenHeight
					- (getMeasuredHeight() - getPaddingBottom() - getPaddingTop())
					- getScrollY());

			return totalHiddenHeight;
		}

		return 0;
	}

	/**
	 * Largest useful scrollY; 0 when the two children fit in the padded height.
	 */
	@Override
	public int getScrollRange() {
		if (getChildCount() != 2) {
			return 0;
		}

		View listView = getChildAt(0);
		View countView = getChildAt(1);

		int childrenHeight =  (listView
							.getMeasuredHeight() + countView
							.getMeasuredHeight());

		return Math.max(0, childrenHeight - (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()));
	}

	/**
	 * Child 0 goes at the padding origin, and child 1 is stacked under it with child 0's width. If
	 * child 0 is GONE, child 1 is placed at 0,0 with zero width, because its left, top and width
	 * all come from child 0.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() <= 1) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		View listView = getChildAt(0);
		View countView = getChildAt(1);

		int listViewLeft = 0;
		int listViewTop = 0;
		int listViewWidth = 0;
		int listViewHeight = 0;
		boolean listViewOnTop = true;

		if (listView.getVisibility() != View.GONE) {

			int padddingleft = getPaddingLeft();
			int paddingTop = getPaddingTop();

			int left = padddingleft;
			int top = paddingTop;

			listViewLeft = left;
			listViewTop = top;
			listViewWidth = listView.getMeasuredWidth();
			listViewHeight = listView.getMeasuredHeight();

			listView.layout(left, top, left + listViewWidth, top
					+ listViewHeight);
		} else {
			listViewOnTop = false;
		}

		if (countView.getVisibility() != View.GONE) {
			int left = listViewLeft;
			int top = listViewOnTop ? listViewTop + listViewHeight
					: listViewTop;
			countView.layout(left, top, left + listViewWidth, top
					+ countView.getMeasuredHeight());
		}

	}
	
	/**
	 * Has an empty body, so it prints nothing, but the message strings are still built at each
	 * call site.
	 */
	private static void logDebug(String msg) {
	}
}
