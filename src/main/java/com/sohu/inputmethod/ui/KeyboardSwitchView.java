/*
 * Draws a panel of labelled icon keys for switching the SogouIME input mode, plus optional side
 * buttons, over a themed background, with every size taken as a fraction of the keyboard area.
 * setService must come before setData, which picks the mode and calls updateLayout. updateLayout
 * reads paddingRect, marginRect and the paints, and only setTheme creates those; setTheme runs
 * when a ThemeManager notifies this Observer. Each onDraw rebuilds keyRects from the keys it
 * draws, and onTouchEvent hit-tests those rects, tracks pressedKey and selectedKey, and passes the
 * chosen code to handleKeyAction. That method either refreshes the IME for a key matching the
 * current mode or switches mode, directly or through messages on the shared handler, which also
 * drives the growing press animation.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import unnamed.BackgroundSource;
import unnamed.DrawableLoader;
import unnamed.DrawableUtils;
import unnamed.IniConfig;
import unnamed.IniParser;
import unnamed.KeyDrawableSource;
import unnamed.KeyHandler;
import unnamed.KeyPressAnimation;
import unnamed.PaddingConfig;
import unnamed.StateDrawableItem;
import unnamed.StateSets;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.TriangleImageSet;
import unnamed.UserThemeManager;
import unnamed.WallpaperBgCache;

/**
 * Registered as an Observer so a theme change rebuilds paints and drawables through update and
 * setTheme.
 */
public class KeyboardSwitchView extends View implements Observer{

    /**
     * Edge of a side button and gap between the two side buttons, both multiplied by
     * Environment.FRACTION_BASE_DENSITY wherever they are used.
     */
    private final int sideButtonSize = 20;
    private final int sideButtonMargin = 20;
    private final int sideButtonGap = 76;
    
        
    private float density;
    private Context context;
    
    private SogouIME ime;
    /**
     * Hit rectangles keyed by the code handleKeyAction receives. drawContent clears it and drawKey
     * refills it on every draw, so before the first draw every touch misses.
     */
    private SparseArray<RectF> keyRects;
    /**
     * handleKeyAction sets this for codes 0 to 6, and only resetKeyClicked clears it.
     */
    private boolean keyClicked = false; //是否点击有效

    private KeyDrawableSource drawableSource;
    private Paint textPaint;
    private Paint highlightPaint;
    private Drawable backgroundDrawable;
    private Paint.FontMetricsInt fontMetrics;
    private Rect marginRect;
    private Rect paddingRect;
    private Drawable changeDrawable;
    private Drawable resetDrawable;
    private boolean visible = false;
    private Drawable functionBgDrawable;
    private Drawable pinyinDrawable;
    /**
     * Mode the panel highlights. setData replaces a non-alphabet mode with the IME's alphabet mode
     * and records that in fallbackMode.
     */
    private int inputMode;
    private int viewWidth;
    private int viewHeight;
    /**
     * The area the keys are laid out in: screen width less the split-mode side offsets, and view
     * height less bottomOffset. All layout fractions multiply these two values.
     */
    private int keyboardWidth;
    private int keyboardHeight;
    private int leftOffset;
    private int rightOffset;
    private int bottomOffset;
    private int keyboardX;
    private int keyboardY;
    private int textColor;
    /**
     * Passed to ThemeManager.getBackgroundSource in update to pick this panel's background source.
     */
    private int candidateId;
    private int screenWidth;
    /**
     * Set while a phone-skin background is still pending. onMeasure retries
     * updatePhoneThemeBackground once both sizes are positive, then clears the flag.
     */
    private boolean resetBackgroundEnable = false;
    private int orientation;
    private int subType;
    private KeyPressAnimation pressAnimation;
    private Drawable pressedDrawable;
    /**
     * While this is true for selectedKey, drawKey draws a press circle whose radius grows by a
     * factor of 1.4 per pressFrame.
     */
    private boolean longPressing = false;
    private int pressFrame;
    /**
     * Stays -1 until correctTextSize first measures textPaint.
     */
    private double textHeight = -1;
    /**
     * True when setData had to substitute the alphabet mode. handleKeyAction then always switches
     * mode instead of only refreshing.
     */
    private boolean fallbackMode;
    
    // UI parameters. Updated in updateLayout()
    private int maxTextWidth;
    private int keyWidthA;
    private int keyHeightB;
    private int keyHeightC;
    private int keyHeightD;
    private int iconSize;
    private int iconPadding;
    private int iconWidth;
    /**
     * rowHeight is the icon row, bottomPadding the gap below it, and keyHeightB the label band.
     * drawKey stacks these three to get each key's height.
     */
    private int rowHeight;
    private int bottomPadding;
    /**
     * keyGapLeft is the gap between key columns, keyMarginX the left margin that centres a row,
     * and firstRowTop the offset of the first row from keyboardY.
     */
    private int keyGapLeft;
    private int firstRowTop;
    private int keyRowSpacing;
    private int keyMarginX;

    /**
     * getRowCount returns 1 for every mode, so layoutKeys and drawContent take their case-1
     * branches.
     */
    private int modeIndex;

    /**
     * Fraction of screen width added to the side button size to get the smallest margin that may
     * hold side buttons.
     */
    private final float screenRatio = 0.053F;

    /**
     * Key codes. The same codes key keyRects, drive isKeyActive and select the branch in
     * handleKeyAction.
     */
    private final int KEY_ID_CHANGE = 1;
    private final int KEY_ID_HELP = 2;
    private final int KEY_ID_RESET = 6;
    
    /**
     * message id
     */
    private final int RESET_CANDIDATE_VIEW = 1;
    /**
     * Handler message ids. A RESET_CANDIDATE_VIEW message carries selectedKey in arg1; a
     * POST_KEY_CODE message carries mode in arg1 and subtype in arg2.
     */
    private final int POST_KEY_CODE = 0;

	private int keyWidth;
	private int iconLeft;
	private int keyPaddingX;
	private int keyPaddingY;
	private int labelAreaHeight;
	private int labelAreaWidth;
	private int labelGapX;
	private int labelPaddingX;
	/**
	 * When true, a tap release starts the press animation instead of acting at once, and
	 * dispatchKey posts a message instead of switching directly.
	 */
	private boolean deferredClick = false;
	/**
	 * Both hold a key code, with -1 meaning no key. pressedKey follows the finger; selectedKey
	 * marks the key whose deferred click is animating.
	 */
	private int pressedKey = -1;
	private int selectedKey = -1;

    /**
     * Shared with KeyPressAnimation callbacks and with the messages drawKey and dispatchKey send.
     * release() sets it to null.
     */
    Handler handler = new KeyHandler(this);

    /*************************************************************************
     * 
     * Create Method
     * 
     *************************************************************************/
    public KeyboardSwitchView(Context context, AttributeSet attrs) {
        // At this point ime is unset and screenWidth and viewHeight are 0, so a phone-skin
        // background fails its size check here and is retried from onMeasure.
        super(context, attrs);
        setWillNotDraw(false);
        keyRects = new SparseArray<>();
        this.context = context;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        density = dm.density;
        redrawBackground();
    }
    /**
     * Same setup as the attribute constructor, for creating the view in code.
     */
    public KeyboardSwitchView(Context context) {
        super(context);
        setWillNotDraw(false);
        keyRects = new SparseArray<>();
        this.context = context;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        density = metrics.density;
        redrawBackground();
    }
    
    /*************************************************************************
     * 
     * Public Methods
     * 
     *************************************************************************/
    public void setCandidateId(int id) {
        candidateId = id;
    }
    
    /**
    *
    * @param service
    */
    public void setService(SogouIME service){
        // Must be set before setData and updateLayout, which call the service without checking for
        // null.
        ime = service;
        
    }
    
	/**
	 * These static accessors let code holding only a view reference read and change press state.
	 * nextPressFrame returns the old value and then increments it: with pressFrame 0 it returns 0
	 * and leaves 1.
	 */
	public static int nextPressFrame(KeyboardSwitchView view) {
		return view.pressFrame++;
	}
	
	public static int setSelectedKey(KeyboardSwitchView view, int code) {
		return view.selectedKey=code;
	}

	public static SogouIME getIme(KeyboardSwitchView view) {
		return view.ime;
	}

	/**
	 * Runs the same action that a tap release triggers on the given code.
	 */
	public static void performKeyAction(KeyboardSwitchView view, int code) {
		view.handleKeyAction(code);
	}

	public static boolean setLongPressing(KeyboardSwitchView view, boolean b) {
		view.longPressing=b;
		return b;
	}
	public static int setPressedKey(KeyboardSwitchView view, int b) {
		view.pressedKey=b;
		return b;
	}
	
	public static int setPressFrame(KeyboardSwitchView view, int b) {
		view.pressFrame=b;
		return b;
	}
	
    /**
     * 设置全键盘高度
     * 
     * @param viewHeight
     *            设置全键盘高度
     */
	public void setViewHeight(int viewHeight){
	    // keyboardHeight holds the raw height only until the next updateLayout subtracts
	    // bottomOffset. requestLayout makes onMeasure apply the new size.
	    keyboardHeight = viewHeight;
		this.viewHeight = viewHeight;
		requestLayout();
	}
	
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public void setData(int mode) {
    	fallbackMode=false;
        inputMode = mode;
        // For a non-alphabet mode, the keys show the IME's alphabet mode as current, and
        // fallbackMode makes taps switch mode rather than refresh.
        if (!IMEInterface.isAlphabetMode(mode))
        {
        	inputMode=ime.getAlphabetMode();
        	fallbackMode=true;
        }
        subType = ime.getSubType(inputMode);
        Resources res = context.getResources();
        // Only portrait and landscape produce dimensions in updateLayout and layoutKeys; any other
        // value leaves the previous values in place.
        orientation = res.getConfiguration().orientation;
        modeIndex = getRowCount(inputMode);
        updateLayout();
    }
    
    public boolean isVisible() {
        return visible;
    }
    
	@Override
	public void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Ignores the parent's specs and always measures exactly viewWidth by viewHeight.
		super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight,
				MeasureSpec.EXACTLY));
		// Retries a phone-skin background that earlier failed because the size was still zero,
		// then clears the flag so the retry happens once per pending request.
		if(viewWidth>0&&viewHeight>0){
		    if (resetBackgroundEnable) {
		        updatePhoneThemeBackground();
            }
		    resetBackgroundEnable = false;
		}
	}
    /**
    *
    */
    public void resetKeyClicked(){
        keyClicked = false;
    }

	public void updateLayout(){
	    UserThemeManager themeManager = UserThemeManager.getInstance();
        if (keyRects == null) {
            keyRects = new SparseArray<>();
        }
        // Starts from the full display width; compact mode narrows it only after the side-button
        // check below, so that check uses the full width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        //大屏分割模式时,左右两侧规避一块地方
        if (SogouIME.instance != null && SogouIME.instance.isSplitMode()) {
            leftOffset = PaddingConfig.leftOffset;
            rightOffset = PaddingConfig.rightOffset;
            bottomOffset = PaddingConfig.bottomOffset;
        } else {
            leftOffset = 0;
            rightOffset = 0;
            bottomOffset = 0;
        }
    	if (PaddingConfig.hasSideMargin() && themeManager != null) {
			// Smallest margin that can hold the side buttons: the scaled button size plus 5.3% of
			// the screen. With a width of 1080, the screen part is 57 pixels.
			int iwidth = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY + screenRatio
					* screenWidth);
			
			// The wider margin gets the buttons, and the left wins a tie. When neither margin is
			// wide enough, changeDrawable and resetDrawable keep whatever they held before.
			if (PaddingConfig.leftMargin >= PaddingConfig.rightMargin  && PaddingConfig.leftMargin >= iwidth) {
				String changeKey_left = "Single_Kb_Change_Disable_Left";
				String resetKey_left = "Single_Kb_Reset_Disable_Left";
				
				changeDrawable = DrawableLoader.loadStateDrawable(themeManager.loadThemeIni((CharSequence)"images.ini", context), changeKey_left, "NORMAL");
				resetDrawable = DrawableLoader.loadStateDrawable(themeManager.loadThemeIni((CharSequence)"images.ini", context), resetKey_left, "NORMAL");
			} else if ( PaddingConfig.rightMargin > PaddingConfig.leftMargin && PaddingConfig.rightMargin > iwidth) {
				String changeKey_right = "Single_Kb_Change_Disable_Right";
				String resetKey_right = "Single_Kb_Reset_Disable_Right";

				changeDrawable = DrawableLoader.loadStateDrawable(themeManager.loadThemeIni((CharSequence)"images.ini", context), changeKey_right, "NORMAL");
				resetDrawable = DrawableLoader.loadStateDrawable(themeManager.loadThemeIni((CharSequence)"images.ini", context), resetKey_right, "NORMAL");
			}
		}
        if (ime.isCompactMode()) {
            screenWidth = Environment.getCompactModeWidth(context);
        }
        viewWidth = screenWidth;
        keyRowSpacing = 1;
        this.keyboardWidth = this.screenWidth - leftOffset - rightOffset;
        // keyboardHeight is viewHeight, which setViewHeight fills, less bottomOffset, so repeated
        // calls give the same result. With 600 and an offset of 40, every call gives 600 and 560.
        this.keyboardHeight = this.viewHeight - bottomOffset;
        
        log("---------   mHeight = "+this.viewHeight+"--------mWidth = "+viewWidth);
        log("---------   mScreenWidth = "+screenWidth);
        log("---------   mKeyboardWidth = "+this.keyboardWidth+"--------mKeyboardHeight = "+this.keyboardHeight);
        
        // Portrait example with a keyboard of 1080 by 600: maxTextWidth 66, rowHeight 119,
        // iconPadding 15 and iconSize 37, bottomPadding 20, keyHeightB 36, keyPaddingX 45,
        // keyPaddingY 13.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        	if(Environment.LARGE_SCREEN_MODE_ENABLE){
        		maxTextWidth = (int) ((keyboardWidth * 0.0612F)*0.6);
        	}else{
        		maxTextWidth = (int) (keyboardWidth * 0.0612F);
        	}
        	keyWidthA=(int) (keyboardWidth * 0.2F);
        	keyHeightC=(int) (keyboardHeight * 0.0644F);
        	iconPadding=(int) (keyboardHeight * 0.02576F);
        	iconSize = (int) (iconPadding*2.5F);
        	iconWidth = (int) (keyboardWidth * 0.1389F);
        	rowHeight=(int) (keyboardHeight * 0.1989F);
        	bottomPadding=(int) (keyboardHeight * 0.0343F);
        	keyHeightD=(int) (keyboardHeight * 0.0601F);
        	labelAreaHeight = (int) (keyboardHeight*0.0773F);
        	labelAreaWidth = (int) (keyboardWidth*0.1315F);
        	labelGapX = (int) (keyboardWidth*0.01111F);
        	labelPaddingX = (int) (keyboardWidth*0.03333F);
        	keyHeightB = (int) (keyboardHeight*0.0601F);
        	keyPaddingX = (int) (keyboardWidth*0.04167F);
        	keyPaddingY = (int) (keyboardHeight*0.02289F);
        } else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
        	maxTextWidth = (int) (keyboardWidth * 0.03333F);
        	keyWidthA=(int) (keyboardWidth * 0.116F);
        	keyHeightC=(int) (keyboardHeight * 0.0805F);
        	iconSize = (int) (keyboardWidth * 0.0234F);
        	iconPadding=(int) (keyboardHeight * 0.032F);
        	iconWidth=(int) (keyboardWidth * 0.078F);
        	rowHeight=(int) (keyboardHeight * 0.249F);
        	bottomPadding=(int) (keyboardHeight * 0.0537F);
        	keyHeightD=(int) (keyboardHeight * 0.111F);
        	labelAreaHeight = (int) (keyboardHeight*0.1288F);
        	labelAreaWidth = (int) (keyboardWidth*0.16861F);
        	labelGapX = (int) (keyboardWidth*0.00625F);
        	labelPaddingX = (int) (keyboardWidth*0.01823F);
        	keyHeightB = (int) (keyboardHeight*0.079F);
        	keyPaddingX = (int) (keyboardWidth * 0.0234F);
        	keyPaddingY = (int) (keyboardHeight * 0.0286F);
        }
        // layoutKeys must follow the fractions above, because some of its cases read rowHeight,
        // keyHeightB and bottomPadding or overwrite them. keyboardX needs paddingRect and
        // marginRect from setTheme.
        layoutKeys();
        this.keyboardX = paddingRect.left + marginRect.left + leftOffset;
        this.keyboardY = 0;
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // Any other Observable is ignored. candidateId selects which background source the theme
        // supplies.
        if (observable instanceof ThemeManager) {
            ThemeManager themeManager = (ThemeManager) observable;
            setTheme(themeManager.getBackgroundSource(candidateId), themeManager.getKeyDrawableSource(), themeManager.getTriangleImageSet());
        }
    }
    
    /*************************************************************************
     * 
     * Private Methods
     * 
     *************************************************************************/
    private int getRowCount(int mode) {
        // Returns 1 whatever the mode, which fixes modeIndex at 1.
        return 1;
    }
    
    /**
     * Adjusts the text size until the text height just fits maxTextWidth.
     */
    private void correctTextSize() {
        log("correctTextSize START---------------------");
        // Example: maxTextWidth 66 and a starting height of 50. The size grows one step at a time
        // until the height reaches 66 or more, then drops back one step, leaving the largest size
        // whose height stayed below 66. A starting height of exactly 66 takes the growing branch
        // and still drops one step.
        float textSize = textPaint.getTextSize();
        textHeight = measureTextHeight(textPaint);
        
        //如果原字号超出范围，不断缩小字号直至小于等于范围
        //否则，不断增大字号直至大于范围，减1字号以回到范围内
        if (textHeight > maxTextWidth) {
            while (textHeight > maxTextWidth) {
                textSize -= 1;
                textPaint.setTextSize(textSize);
                textHeight = measureTextHeight(textPaint);
            }
        } else {
            while (textHeight < maxTextWidth) {
                textSize += 1;
                textPaint.setTextSize(textSize);
                textHeight = measureTextHeight(textPaint);
            }
            textSize -= 1;
            textPaint.setTextSize(textSize);
            textHeight = measureTextHeight(textPaint);
        }
        
        // Keeps the highlight paint the same size, so pressed and active labels do not shift.
        highlightPaint.setTextSize(textSize);
        log("correctTextSize end-----------------------");
    }

    /**
     * calculate the layout position info
     */
    private void layoutKeys() {
        switch (modeIndex) {
        case 1:
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            	// Case 1 lays out three columns. Portrait at 1080 wide: keyGapLeft 166 and
            	// keyWidth 160 give keyMarginX (1080-332-480)/2 = 134. The columns then start at
            	// 134, 460 and 786, and the last ends at 946, leaving 134 on the right as well.
            	firstRowTop = (int) (0.1129F*keyboardHeight);
            	keyGapLeft = (int) (0.1546F*keyboardWidth);
            	keyWidth = (int) (0.1482F*keyboardWidth);
            } else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            	firstRowTop = (int) (0.0203F*keyboardHeight);
            	keyGapLeft = (int) (0.2F*keyboardWidth);
            	keyWidth = (int) (0.078F*keyboardWidth);
            }
        	keyMarginX = (keyboardWidth-keyGapLeft*2-keyWidth*3)/2;
        	// Centres the icon in the first column: 134 + 80 - 18 = 196 with iconSize 37.
        	iconLeft = keyMarginX + keyWidth/2 - iconSize/2;
            break;
        case 2:
        	if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        		firstRowTop = (int) (0.2518F*keyboardHeight);
        		keyWidth = (int) (0.1852F*keyboardWidth);
        	} else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
        		firstRowTop = (int) (0.1503F*keyboardHeight);
        		keyWidth = (int) (0.1042F*keyboardWidth);
        	}
        	keyGapLeft = 0;
        	// Case 2 lays out a single centred key, with no gap.
        	keyMarginX = (keyboardWidth-keyWidth)/2;
        	iconLeft = keyMarginX + keyWidth/2 - iconSize/2;
            break;
        case 3:
        	if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        		firstRowTop = (int) (0.2518F*keyboardHeight);
        		keyGapLeft = (int) (0.08333F*keyboardWidth);
        		keyWidth = (int) (0.1389F*keyboardWidth);
        	} else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
        		keyGapLeft = (int) (0.156F*keyboardWidth);
        		keyWidth = (int) (0.078F*keyboardWidth);
        		// Landscape centres one row vertically: the height left after the icon row, bottom
        		// padding and label band is split in half.
        		firstRowTop = (keyboardHeight-rowHeight-keyHeightB-bottomPadding)/2;
        	}
        	keyMarginX = (keyboardWidth-keyGapLeft*3-keyWidth*4)/2;
            break;
        case 4:
        	// Case 4 overwrites the row and padding values updateLayout just set, using larger
        	// fractions for a four-column row.
        	firstRowTop = (int) (0.1983F*keyboardHeight);
        	rowHeight = (int) (0.399F*keyboardHeight);
        	bottomPadding = (int) (0.069F*keyboardHeight);
        	keyHeightB = (int) (0.1207F*keyboardHeight);
        	keyPaddingY = (int) (0.046F*keyboardHeight);
        	keyGapLeft = (int) (0.08333F*keyboardWidth);
        	keyWidth = (int) (0.1389F*keyboardWidth);
        	keyMarginX = (keyboardWidth-keyGapLeft*3-keyWidth*4)/2;
            break;
        default:
            break;
        }
        // Runs after every case so the text fits the final values. It needs textPaint and
        // highlightPaint, which setTheme creates.
        correctTextSize();
    }
    
    /**
     * set theme
     */
    private void setTheme(BackgroundSource backgroundSource, KeyDrawableSource keyDrawable, TriangleImageSet trangleImageSet) {
        log(" set theme for function candidate view");
        // A null background source leaves the theme, paints and rects unchanged.
        if (backgroundSource != null) {
            functionBgDrawable = new ColorDrawable(Environment.IMEFunctionBgColor);
            this.drawableSource = keyDrawable;
            // Padding and margin are both zero here, so keyboardX reduces to leftOffset and
            // drawBackground's rect reduces to the full keyboard height.
            this.paddingRect = new Rect(0, 0, 0, 0);
            this.marginRect = new Rect(0, 0, 0, 0);
            log("----------------------------------- padding rect = "+this.paddingRect);
            log("----------------------------------- margin rect = "+this.marginRect);
            this.pinyinDrawable = getContext().getResources().getDrawable(R.drawable.platform_shadow_up);
            
            ThemeColors keyColor = backgroundSource.getTextColors();
            // Text colour comes from a fixed resource for the system theme, from the saved
            // wallpaper colour when fuzzyPinyinEnabled is set, and from the theme's key colour
            // otherwise.
            if(UserThemeManager.getInstance().isSystemThemeActive()){
            	textColor=DrawableUtils.convertColor(getResources().getColor(2131558564));
            	
            } else {
            	
				if (SogouIME.fuzzyPinyinEnabled) {
					SharedPreferences preferenceManager = PreferenceManager
							.getDefaultSharedPreferences(context);
					String colorText = preferenceManager.getString(
							context.getString(2131495450),
							WallpaperBgCache.getDefaultBgColor());
					// Color.parseColor needs a leading '#': a saved value of "FF336699" becomes
					// "#FF336699". It throws IllegalArgumentException for a string it cannot
					// parse.
					if (!colorText.startsWith("#")) {
						colorText = "#" + colorText;
					}
					textColor = DrawableUtils.convertColor(Color.parseColor(colorText));
				} else {
					textColor = DrawableUtils.convertColor(keyColor.color);
				}
			}
            
            // Converts the theme's pixel size to a smaller starting size: 48 at density 3.0 gives
            // 48 / 3.0 * 0.8 = 12.8. correctTextSize later replaces it to fit the layout.
            float textSize = (float) (keyColor.textSize / density*0.8);
            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            
            ThemeColors highlightColor = backgroundSource.getHighlightColors();
            int color = 0;
            if(UserThemeManager.getInstance().isSystemThemeActive()){
                color = DrawableUtils.convertColor(highlightColor.color);
            } else {
            	// Custom themes highlight with the text colour at alpha 153 of 255, about 60%
            	// opacity.
            	color = DrawableUtils.convertColor(Color.argb(153, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            }
            highlightPaint = new Paint();
            highlightPaint.setColor(color);
            highlightPaint.setTextSize(textSize);
            highlightPaint.setAntiAlias(true);
            
            // Redraw and relayout so the new paints and drawables take effect.
            invalidate();
            requestLayout();
        }
    }

    /*************************************************************************
     * 
     * log Methods
     * 
     *************************************************************************/
    private void log(String message) {
        // Tags each message with the method name found a fixed number of frames up the current
        // stack.
        Log.d("KeyboardSwitchView", "[["+getClass().getSimpleName()+"::"+(Thread.currentThread().getStackTrace()[4]).getMethodName()+"]] "+message);
    }

    /*************************************************************************
     * 
     * Override Methods
     * 
     *************************************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		log("onTouchEvent");
		// A touch on no key, or on no key yet drawn, gives -1.
		int i = findKeyAt(me.getX(), me.getY());
		i = correctKey(i);
		if (i == -1) {
			// Leaving every key clears both press marks, repainting only if one was set.
			if (pressedKey != -1 || selectedKey != -1) {
				selectedKey = -1;
				pressedKey = -1;
				invalidate();
			}
		} else {
			// Every event on a key cancels any running press animation first.
			releasePress();
			log("touchedItem = " + i);
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressFrame = 0;
				longPressing = false;
				pressedKey = i;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				// Sliding between keys moves the press. For example, down on code 4, then moving
				// onto code 1 and lifting, triggers code 1, because the release acts on
				// pressedKey.
				if (i != pressedKey) {
					pressedKey = i;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (i != -1) {
					// The deferred path marks the key for the growing-circle animation in drawKey,
					// which later sends RESET_CANDIDATE_VIEW with the key code.
					if (deferredClick) {
						longPressing = true;
						selectedKey = pressedKey;
					} else {
						// Clears the marks before acting, so the redraw shows no pressed key even
						// if the action changes the keyboard.
						int code = pressedKey;
						selectedKey = -1;
						pressedKey = -1;
						handleKeyAction(code);
					}
					invalidate();
				}
				break;
			default:
				break;
			}
		}
		// Returns true for every event so the view keeps receiving the whole gesture.
		return true;
	}
	

    /**
     * onDraw
     * 
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }
    /**
     * A touched key shows pressed; otherwise a key matching the current mode shows selected.
     * drawKey compares the result by reference with StateSets.pressedState.
     */
    private int[] getFunctionState(int keyId) {
        int[] state = StateSets.enabledState;
        if (selectedKey == keyId || pressedKey == keyId) {
            state = StateSets.pressedState;
        } else {
            if (isKeyActive(keyId)) {
                state = StateSets.selectedState;
            }
        }
        return state;
    }

    /**
     * Unlike getFunctionState, a touched key shows selected, which is the state that also switches
     * the label to highlightPaint.
     */
    private int[] getPinyinState(int keyId) {
        int[] state = StateSets.enabledState;
        if (selectedKey == keyId || pressedKey == keyId) {
            state = StateSets.selectedState;
        } else {
            if (isKeyActive(keyId)) {
                state = StateSets.selectedState;
            }
        }
        return state;
    }

    /**
     * Reads textPaint's metrics, caches them in fontMetrics, and returns bottom minus top.
     */
    private double measureTextHeight(Paint paint) {
    	fontMetrics = textPaint.getFontMetricsInt();
    	return fontMetrics.bottom-fontMetrics.top;
    	
    }
    /**
     * Subtype 2 counts as not normal; every other value does.
     */
    private boolean isNormalSubType() {
        return subType != 2;
    }
    /**
     * A key is active when its target mode is already current: code 1 for mode 2 subtype 1, code 2
     * for mode 3, code 3 for modes 4 or 5, code 4 for mode 2 subtype 2, and code 5 for modes 0 or
     * 1. Each pair matches what handleKeyAction dispatches for that code.
     */
    private boolean isKeyActive(int keyId) {
        switch (keyId) {
        case KEY_ID_CHANGE:
            if (inputMode == 2 && subType == 1) {
                return true;
            }
            break;
        case KEY_ID_HELP:
            if (inputMode == 3) {
                return true;
            }
            break;
        case 3:
            if (inputMode == 4 || inputMode == 5) {
                return true;
            }
            break;
        case 4:
        	if (inputMode == 2 && subType == 2) {
                return true;
            }
            break;
        case 5:
            if (inputMode == 0 || inputMode == 1)
                return true;
            break;
        default:
            break;
        }
        return false;
    }
    private int findKeyAt(float x, float y) {
        int ret = -1;
        if (keyRects != null) 
        {
            int numKeys = keyRects.size();
            // The reset key is tested first, so where its enlarged area overlaps another key, it
            // wins. With a bottom of 530 and a viewHeight of 560, the extended bottom is capped at
            // 560 instead of 580.
            RectF rectMore=keyRects.get(KEY_ID_RESET);
            if(rectMore!=null)
            {
            	// the reset key accepts touches slightly outside its bounds
            	float extBottom=rectMore.bottom + 50 > viewHeight ? viewHeight : rectMore.bottom + 50; 
            	if (rectMore.left - 30 <= x
                    && rectMore.right + 30 >= x
                    && rectMore.top - 30 <= y
                    && extBottom >= y) {
                   
                		return KEY_ID_RESET;
                   
            	}
            }
            // Otherwise returns the first rect containing the point, in the ascending key order of
            // the SparseArray. Edges count as inside.
            for (int i = 0; i < numKeys; i++) {
                RectF r = keyRects.valueAt(i);
                if (r.left <= x && r.right >= x && r.top <= y && r.bottom >= y) {
                    return keyRects.keyAt(i);
                }
            }
        }
        return ret;
    }
    private int correctKey(int keyId) {
        // Returns its argument unchanged.
        int ret = keyId;
        log("-------------------correct---------------iiiiiiiiiiiiiii --------------------------   i = "+keyId);
        return ret;
    }
    
    /**
     * Shrinks dstRect so that it keeps the aspect ratio w:h, centered.
     */
    private Rect fitRect(int w, int h, Rect dstRect) {
    	// w and h are intrinsic sizes and are expected to be positive. Example: a 100 by 50 image
    	// in an 80 by 80 box. Since 100*80 is more than 50*80, the height shrinks by 80 - 40 = 40,
    	// giving top +20 and bottom -20, so 80 by 40. A 50 by 100 image instead narrows the width
    	// the same way.
    	int dw = dstRect.right - dstRect.left;
    	int dh = dstRect.bottom - dstRect.top;
    	
    	// Comparing the aspect ratio w:h with that of the box picks which side shrinks. Any odd
    	// pixel of the offset goes to the bottom or the right.
    	if ((long) w * dh > (long) h * dw) {
    		int offset = dh - dw * h / w;
    		dstRect.top += offset / 2;
    		dstRect.bottom -= (offset - offset / 2);
    	} else {
    		int offset = dw - dh * w / h;
    		dstRect.left += offset / 2;
    		dstRect.right -= (offset - offset / 2);
    	}
    	
    	int dww = dstRect.right - dstRect.left;
    	int dhh = dstRect.bottom - dstRect.top;
    	
    	return dstRect;
    	
    }
    
    /**
     * Applies state and bounds before the conversion, so the converted drawable is expected to
     * keep them when it draws.
     */
    private void drawItem(Canvas canvas, Drawable drawable, int[] states, Rect bounds) {
    	if (drawable != null) {
    		drawable.setState(states);
    		drawable.setBounds(bounds);
    		drawable = DrawableUtils.convertDrawable(drawable);
    		drawable.draw(canvas);
    	}
    }
    
    /**
     * Same as drawItem, but fitted to the drawable's aspect ratio inside bounds. fitRect changes
     * the passed Rect in place.
     */
    private void drawItemFit(Canvas canvas, Drawable drawable, int[] states, Rect bounds) {
    	if (drawable != null) {
    		drawable.setState(states);
    		drawable.setBounds(
    			fitRect(drawable.getIntrinsicWidth(), 
    				drawable.getIntrinsicHeight(), 
    				bounds));
    		drawable = DrawableUtils.convertDrawable(drawable);
    		drawable.draw(canvas);
    	}
    }
    
	/**
	 * Draws one key and records its hit rect. Portrait example: left 134, top 67, paddings 45 and
	 * 13 give a rect from (89, 54) to (339, 255), since 67+119+20+36+13 = 255.
	 */
	private void drawKey(Canvas canvas, int left, int top, int keyId, int originId) {
		// Hit rects are keyed by keyId, the code handleKeyAction receives, while originId picks the
		// icon and label. The two differ: code 4, for example, shows item 2. The rect covers the
		// icon row, the gap and the label band, plus key padding on every side.
		keyRects.put(keyId, new RectF(left - keyPaddingX, top - keyPaddingY,
				(left + keyWidth + keyPaddingX), (top + rowHeight
						+ bottomPadding + keyHeightB + keyPaddingY)));
		Rect rc = new Rect(left - keyPaddingX, top - keyPaddingY, (left
				+ keyWidth + keyPaddingX), (top + rowHeight + bottomPadding
				+ keyHeightB + keyPaddingY));

		// The key background is drawn only while the key is pressed.
		if (getFunctionState(keyId) == StateSets.pressedState) {
			Drawable bg = drawableSource.getKeyBackground(originId);
			if (bg != null) {
				drawItem(canvas, bg, getFunctionState(keyId), rc);
			}
		}
		Drawable bg = drawableSource.getKeyIcon(originId);

		// The icon box is iconWidth wide, centred in keyWidth, and as tall as the icon row;
		// drawItemFit then keeps the icon's aspect ratio inside it.
		Rect rcIcon = new Rect(left + (keyWidth - iconWidth) / 2, top, left
				+ ((keyWidth - iconWidth) / 2) + iconWidth, top + rowHeight);
		drawItemFit(canvas, bg, getPinyinState(keyId), rcIcon);
		String originText = drawableSource.getKeyText(originId);
		// For the listed ids a fixed string resource replaces the theme's text; ids 3 and 4 share
		// one label.
		switch (originId) {
		case KEY_ID_CHANGE:
			originText = context.getString(2131493826);
			break;
		case KEY_ID_HELP:
			originText = context.getString(2131493825);
			break;
		case 3:
		case 4:
			originText = context.getString(2131493083);
			break;
		case 5:
			originText = context.getString(2131492897);
			break;
		case KEY_ID_RESET:
			originText = context.getString(2131493337);
			break;
		case 15:
			originText = context.getString(2131494328);
			break;
		default:
			break;
		}
		float textWidth = textPaint.measureText(originText);
		fontMetrics = textPaint.getFontMetricsInt();
		textPaint.setColor(textColor);
		log("mKBImageBottomPadding = "+bottomPadding);
		// Baseline that centres the label in the band below the icon row. The font top is
		// negative, so subtracting it moves the baseline down by the ascent.
		float textY = (float) ((top + rowHeight + bottomPadding)
				+ (keyHeightB - measureTextHeight(textPaint)) / 2f
				- getFontTop(textPaint));
		canvas.drawText(originText, left + (keyWidth - textWidth) / 2,
				textY, getPinyinState(keyId)== StateSets.selectedState ? highlightPaint : textPaint);
		
		// growing press animation while the deferred click is pending
		if(longPressing&&selectedKey==keyId){
			int centerX=rc.left+(rc.right-rc.left)/2;
	        int centerY=rc.top+(rc.bottom-rc.top)/2;
	        int aRadius;
	        if((rc.bottom-rc.top)<(rc.right-rc.left)){
	            aRadius=(rc.bottom-rc.top)/6;
	        }
	        else{
	            aRadius=(rc.right-rc.left)/6;
	        }
	        // The start radius is a sixth of the shorter side. For a 250 by 201 rect it is 33; at
	        // frame 3 it becomes 33 * 2.744 = 90.
	        aRadius=(int) (aRadius*Math.pow(1.4, pressFrame));
	        // The animation continues while the radius is below half the diagonal, about 160 for
	        // 250 by 201. Each step draws the circle and posts the next frame after 10 ms.
	        if(drawableSource!=null&&drawableSource.getPressDrawable()!=null&&aRadius<Math.sqrt(Math.pow((rc.right-rc.left), 2)+Math.pow((rc.bottom-rc.top), 2))/2){
	            releasePress();
	            pressAnimation=new KeyPressAnimation(this, rc);
	            pressedDrawable=drawableSource.getPressDrawable();
	            pressedDrawable.setBounds(centerX-aRadius, centerY-aRadius, centerX+aRadius, centerY+aRadius);
	            pressedDrawable.draw(canvas);
	            if(pressAnimation!=null&&handler!=null){
	                handler.postDelayed(pressAnimation, 10);
	            }
	        }
	        else{
	            // Once the circle covers the key, or no press drawable exists, the animation stops
	            // and the handler receives RESET_CANDIDATE_VIEW for selectedKey.
	            releasePress();
	            Message msg=handler.obtainMessage();
	            msg.what=RESET_CANDIDATE_VIEW;
	            msg.arg1=selectedKey;
	            handler.sendMessage(msg);
	        }
		}

	}

    private void drawFunctionRow(Canvas canvas, int left, int top) {
        // Three columns with codes 0, 3 and 2 showing items 0, 6 and 5.
        drawKey(canvas, left + keyMarginX, top, 0, 0);
        drawKey(canvas, left + keyMarginX + keyWidth + keyGapLeft, top, 3, 6);
        drawKey(canvas, left + keyMarginX + keyWidth * 2 + keyGapLeft * 2, top, 2, 5);
    }
    /**
     * draw pinyin rows
     * 
     * @param canvas
     * @param left
     * @param top
     */
    private void drawPinyinRow(Canvas canvas, int left, int top) {
        log("drawBufferForPinyinMode~~~~~~~~    xPos = "+left+" , yPos = "+top);
        
        if (!isNormalSubType()) {
        }
        
        log("mKBNameHMargin  = "+keyMarginX);
        // Two rows of three, with the second row two row heights lower. The top row has codes 4, 1
        // and 5 showing items 2, 1 and 4; the bottom row has codes 2, 3 and 6 showing items 5, 6
        // and 15, so the reset key carries item 15's icon.
        drawKey(canvas, left + keyMarginX, top, 4, 2);
        drawKey(canvas, left + keyMarginX + keyWidth + keyGapLeft, top, 1, 1);
        drawKey(canvas, left + keyMarginX + keyWidth * 2 + keyGapLeft * 2,
                top, 5, 4);
        drawKey(canvas, left + keyMarginX, top + rowHeight*2, 2, 5);
        drawKey(canvas, left + keyMarginX + keyWidth + keyGapLeft, top + rowHeight*2, 3, 6);
        drawKey(canvas, left + keyMarginX + keyWidth * 2 + keyGapLeft * 2,
                top + rowHeight*2, 6, 15);
    }
    
    /**
     * Places the change and reset buttons in whichever side margin passes the same width test as
     * updateLayout. Both drawables must be loaded.
     */
    private void drawSideButtons(Canvas canvas, int left, int top) {
    	int lm = PaddingConfig.leftMargin;
    	int rm = PaddingConfig.rightMargin;
    	int iwidth = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY + screenRatio
    			* screenWidth);
    	
    	if (changeDrawable != null && resetDrawable != null 
    			&& lm >= rm && lm >= iwidth) {
    		// The horizontal position centres a button in the left margin. The vertical position
    		// puts the button pair symmetric about keyboardHeight/2: with S the scaled size and G
    		// the scaled gap, the first spans H/2-S-G/2 to H/2-G/2 and the second starts at
    		// H/2+G/2.
    		int l = (int) (lm / 2 - sideButtonSize * Environment.FRACTION_BASE_DENSITY / 2f);
			int t = (int) (keyboardHeight / 2 - sideButtonSize * Environment.FRACTION_BASE_DENSITY - sideButtonGap * Environment.FRACTION_BASE_DENSITY / 2f);
			int r = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY) + l;
			int b = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY) + t;
			changeDrawable.setBounds(l, t, r, b);
			changeDrawable.draw(canvas);
			t = (int) (b + sideButtonGap * Environment.FRACTION_BASE_DENSITY);
	        b = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY) + t;
	        resetDrawable.setBounds(l, t, r, b);
	        resetDrawable.draw(canvas);
    	} else if (changeDrawable != null && resetDrawable != null 
    			&& rm > lm && rm > iwidth) {
    		// Centres the buttons in the right margin, measured back from screenWidth.
    		int l = (int) (screenWidth - rm / 2 - sideButtonSize * Environment.FRACTION_BASE_DENSITY / 2f);
			int t = (int) (keyboardHeight / 2 - sideButtonSize * Environment.FRACTION_BASE_DENSITY - sideButtonGap * Environment.FRACTION_BASE_DENSITY / 2f);
			int r = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY) + l;
			int b = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY) + t;
			changeDrawable.setBounds(l, t, r, b);
			changeDrawable.draw(canvas);
			t = (int) (b + sideButtonGap * Environment.FRACTION_BASE_DENSITY);
	        b = (int) (sideButtonSize * Environment.FRACTION_BASE_DENSITY) + t;
	        resetDrawable.setBounds(l, t, r, b);
	        resetDrawable.draw(canvas);
    	}
    }

    /**
     * Draws only after setTheme has set functionBgDrawable. It is rebuilt and converted on each
     * draw, so the current IME function colour is always used.
     */
    private void drawBackground(Canvas canvas) {
        int left=leftOffset;
        int top=paddingRect.top-marginRect.top;
        if (functionBgDrawable != null) {
        	functionBgDrawable = null;
        	functionBgDrawable = new ColorDrawable(Environment.IMEFunctionBgColor);
        	functionBgDrawable = DrawableUtils.convertBackground(functionBgDrawable);
            // With the zero padding and margin from setTheme, the rect is keyboardWidth by
            // keyboardHeight, starting at leftOffset.
            Rect rect = new Rect(left, top, left + keyboardWidth, top+ keyboardHeight - paddingRect.top-paddingRect.bottom + marginRect.top);
            functionBgDrawable.setBounds(rect);
            functionBgDrawable.draw(canvas);
            
            // Lays the shadow strip along the top edge; drawFunctionBg takes its height from the
            // drawable, not from the bottom argument.
            drawFunctionBg(canvas,left, top, keyboardWidth+left, top);
            
        }
    }
    
    /**
     * Chooses the view background. It uses a transparent colour for fuzzy pinyin, then a phone
     * skin, then the theme's expression.ini image, applying the tiling settings.
     */
    public void redrawBackground() {
    	 log("reDrawBackground");
    	  String themePath=null;
          Drawable bg=null;
          
          if (SogouIME.fuzzyPinyinEnabled) {
  			this.backgroundDrawable = null;
  			setBackgroundColor(Color.TRANSPARENT);
  			return;
  		}
        // Without a phone skin, or while the size is still zero, falls back to the theme
        // configuration.
        if(!updatePhoneThemeBackground()){
            if (bg == null) { // not phone theme
            	boolean isDefaultTheme = UserThemeManager.getInstance().isSystemThemeActive()
        					&& !SogouIME.fuzzyPinyinEnabled;
            	// The path depends on two choices: compact or full mode, and system or custom
            	// theme.
            	boolean floatMode = SogouIME.instance==null?false:SogouIME.instance.isCompactMode();
            	if(floatMode){
            		themePath = Environment.FLOAT_MODE_THEME_PATH;
            	}else{
    				themePath = Environment.SYSTEM_THEME_PATH;
    			}
            	// for a custom theme, read the background from the theme's own configuration file
            	if (!isDefaultTheme) {
            		if(floatMode){
            			themePath = Environment.FLOAT_MODE_CUSTOM_THEME_PATH;
                	}else{
                		themePath = Environment.CUSTOM_THEME_PATH;
                	}
    				
    			}
            	log("themePath="+themePath+"  isDefaultTheme="+isDefaultTheme);
            	// Paths inside default_theme/ are parsed with the context, while others are read
            	// as files and skipped when no such file exists.
            	if(!TextUtils.isEmpty(themePath) && themePath.contains("default_theme/")){
        			IniConfig iniConf = IniParser.parse(themePath + "layout/expression.ini", context);
                	bg = DrawableLoader.loadImage(iniConf, "Keyboard", "BG_IMAGE", false);
                	log("themePath.contains(ThemeTransferTool.ASSETS_DEFAULT_THEME_ROOT_PATH) bg="+bg);
        			if (bg == null) {
        				bg=DrawableLoader.loadImage(iniConf, "Keyboard", "BG_IMAGE");
        			}
        		} else {
        			String path = themePath + "/layout/expression.ini";
        			log("not asset  iniFile="+path);
        			File file = new File(path);
        			if (file.isFile()) {
        				IniConfig iniConf = IniParser.parse(path);
        				// Tries the flagged loader first and falls back to the default overload
        				// when it yields nothing.
        				bg = DrawableLoader.loadImage(iniConf, "Keyboard", "BG_IMAGE", false);
        				if (bg == null) {
        					bg=DrawableLoader.loadImage(iniConf, "Keyboard", "BG_IMAGE");
        				}
        			}
        		} 
            	
            }
        
            	
            if (bg != null && bg instanceof BitmapDrawable) {
            	log("bg instanceof BitmapDrawable ");
            	
            	SettingManager sm = SettingManager.getInstance(getContext());
            	boolean optionB=sm.isKeyboardTileX();
            	boolean optionA=sm.isKeyboardTileY();
            	
        		// Tiling only vertically first renders the image at full screen width, so only the
        		// vertical repeat remains.
        		if (!optionB && optionA) {
        			DisplayMetrics dm = getResources().getDisplayMetrics();
        			Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, bg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        			Canvas c = new Canvas(bmp);
        			bg.setBounds(0, 0, dm.widthPixels, bg.getIntrinsicHeight());
        			bg.draw(c);
        			
        			bg = new BitmapDrawable(context.getResources(), bmp);
        			
        			((BitmapDrawable)bg).setTileModeY(Shader.TileMode.REPEAT);
        			bg.setDither(true);
        		}
            	else { //otherwise set the tile modes from the settings
            		// Dither is turned on only when some axis tiles.
            		boolean dither = false;
                	if (optionB) {
                		dither = true;
    					((BitmapDrawable)bg).setTileModeX(Shader.TileMode.REPEAT);
    				} else {
    					((BitmapDrawable)bg).setTileModeX(null);
    				}
                	
                	if (optionA) {
                		dither = true;
    					((BitmapDrawable)bg).setTileModeY(Shader.TileMode.REPEAT);
    				} else {
    					((BitmapDrawable)bg).setTileModeY(null);
    				}
                	
                	if (dither) {
                		bg.setDither(true);
                	} else {
                		bg.setDither(false);
                	}
            	}	
            }
            
            backgroundDrawable = bg;
            // The system theme gets a solid background colour; other themes stay transparent.
            if(UserThemeManager.getInstance().isSystemThemeActive()){
            	setBackgroundColor(0xFFE1E3E6);
            }else{
            	setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    /**
     * Returns true once a phone-skin background is set. It tries four sources in order: the
     * fallback drawable, the fallback path with six states, the item drawable, and the item path
     * with six states.
     */
    private boolean updatePhoneThemeBackground(){
        if(UserThemeManager.getInstance().hasPhoneSkin()){
            // Marked pending first, so a failure because of zero size is retried from onMeasure.
            resetBackgroundEnable = true;
            int width = screenWidth;
            int height = viewHeight;
            log("   updateBackgroundForPhoneTheme " +
            		"width = "+width+"  height = "+height+"   mResetBackgroundEnable = "+resetBackgroundEnable);
            if (width <= 0 || height <= 0) {
                return false;
            }
            boolean shift = false;
    		StateDrawableItem item = DrawableLoader.getStateDrawableItem("Keyboard", shift);
    		
    		if (item != null) {
    			this.resetBackgroundEnable=true;
    			
    			String resourcePath = item.fallbackTag;
    			int[] fallbackStates = item.fallbackStates;
    			Drawable defaultBg = item.fallbackDrawable;
    			
    			if (defaultBg != null) {
                    this.setBackgroundDrawable(DrawableUtils.convertDrawable(defaultBg));
                    resetBackgroundEnable = false;
                    return true;
    			} else if (resourcePath != null && fallbackStates != null && fallbackStates.length == 6) {
    				Drawable bkgDrawable = DrawableLoader.createDrawable(resourcePath, fallbackStates, -1, width, height);
    				if (bkgDrawable != null) {
                        this.setBackgroundDrawable(DrawableUtils.convertDrawable(bkgDrawable));
                        resetBackgroundEnable = false;
                        return true;
    				}
    			}
    			
    			int bgResId = item.resourceId;
    			String path = item.tag;
    			int[] states = item.states;
    			// backgroundDrawable takes the item's drawable even when it is null, before the
    			// path is tried.
    			backgroundDrawable = item.drawable;
    			
    			if (backgroundDrawable != null) {
					this.setBackgroundDrawable(DrawableUtils.convertDrawable(backgroundDrawable));
					
					log("   updateBackgroundForPhoneTheme end ");
					resetBackgroundEnable = false;
                    return true;
    			} else {
    				log("   updateBackgroundForPhoneTheme enter ");
    				if (path != null && states != null && states.length == 6) {
    					Drawable bg = DrawableLoader.createDrawable(path, states, -1, width, height);
    					log("   updateBackgroundForPhoneTheme  bg == null "+(bg==null));
    					
    					if (bg != null) {
    						this.setBackgroundDrawable(DrawableUtils.convertDrawable(bg));
    						log("   updateBackgroundForPhoneTheme end ");
        					resetBackgroundEnable = false;
        					
        					backgroundDrawable = bg;
                            return true;
    					}
    				}
    			}
    		}
        }
        
        return false;
    }
    
    private void drawContent(Canvas canvas) {
        // The first row sits firstRowTop below keyboardY, and the columns start from keyboardX.
        int left = keyboardX;
        int top = keyboardY + firstRowTop;
        // Clears the hit rects first, so only keys drawn this frame can be touched.
        keyRects.clear();
        drawBackground(canvas);
        // Side buttons appear only in portrait split mode, when PaddingConfig reports side
        // margins.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && PaddingConfig.hasSideMargin()) {
        	if (ime != null && ime.isSplitMode()) {
        		drawSideButtons(canvas, left, top);
        	}
        }

        
        switch (modeIndex) {
        case 1:
            drawPinyinRow(canvas, left, top);
            break;
        case 3:
        case 4:
            // Case 3 falls into default after drawing, which does nothing.
            drawFunctionRow(canvas, left, top);
        default:
            break;
        }
    }
    
    private void drawFunctionBg(Canvas canvas, int left, int top, int right, int bottom){
        if(pinyinDrawable!=null){
        	// The bar's height comes from the drawable; only the left and right edges come from
        	// the arguments.
        	pinyinDrawable.setBounds(left, top, right, top+pinyinDrawable.getIntrinsicHeight());
            pinyinDrawable = DrawableUtils.convertBarDrawable(pinyinDrawable);
            pinyinDrawable.draw(canvas);
        }
    }
    
	/**
	 * Stops the pending animation frame and collapses the press drawable so no circle is left
	 * showing.
	 */
	private void releasePress() {
		if (pressAnimation != null) {
			pressAnimation.cancel();
			pressAnimation = null;
		}
		if (pressedDrawable != null) {
			pressedDrawable.setBounds(0, 0, 0, 0);
		}
	}
	
	private double getFontTop(Paint paint) {    
		// The top is negative, measured from the baseline.
		return paint.getFontMetrics().top;    
	}
	
	private void handleKeyAction(int code) {
		// Only codes 0 to 6 mark the panel as clicked.
		if (code < 0 || code > 6) {
		} else {
			keyClicked = true;
		}
		
		// Tapping the key for the current mode only refreshes the IME, unless setData substituted
		// the mode.
		if (isKeyActive(code) && !fallbackMode) {
			if (ime != null) {
				ime.clearCandidateLock();
				ime.resetCandidateState();
				ime.refreshKeyboard();
			}

            if(code == KEY_ID_CHANGE){
            	StatisticsData.getInstance(context).kbSwitchKey1ActiveClickCount++;
            }else if(code == 5){
            	StatisticsData.getInstance(context).kbSwitchKey5ActiveClickCount++;
            }
		} else {
			// Every other tap resets input state before switching. Code 6 cancels the switch panel
			// through the IME instance, and unknown codes do nothing.
			if (ime != null) {
				ime.setInputState(0);
				ime.clearCandidateLock();
				ime.resetCandidateState();
			}
			// function call
			switch (code) {
			case KEY_ID_CHANGE:
				// Each code switches to the mode and subtype that isKeyActive checks for it.
				dispatchKey(2, 1);
				break;
			case KEY_ID_HELP:
				dispatchKey(3, 1);
				StatisticsData.getInstance(context).kbSwitchKey2ClickCount++;
				break;
			case 3:
				dispatchKey(4, 1);
				StatisticsData.getInstance(context).kbSwitchKey3ClickCount++;
				break;
			case 4:
				dispatchKey(2, 2);
				break;
			case 5:
				dispatchKey(0, 2);
				break;
			case KEY_ID_RESET:
				if(SogouIME.instance!=null){
					SogouIME.instance.cancelKeyboardSwitch(-1);
					StatisticsData.getInstance(context).kbSwitchCancelClickCount++;
				}
                break;
			default:
				break;
			}
		}
	}

    private void dispatchKey(int mode, int subType) {
        // The deferred path hands mode and subtype to the handler; otherwise the IME switches at
        // once, provided a service is set.
        if(deferredClick){
            Message msg = handler.obtainMessage(POST_KEY_CODE);
            msg.arg1 = mode;
            msg.arg2 = subType;
            handler.sendMessage(msg);
        }else if(ime != null){
            ime.switchInputMode(mode, subType);
            ime.refreshKeyboard();
        }
    }

    
    /**
     * Releases the handler, drawables and paints.
     */
    public void release(){
        // After this the view must not be drawn or touched again, because the handler, paints and
        // hit rects are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        Environment.unbindDrawablesAndRecyle(this);
        setBackgroundDrawable(null);
        if (keyRects != null) {
            keyRects.clear();
            keyRects = null;
        }
        paddingRect = null;
        marginRect = null;
        textPaint = null;
        highlightPaint = null;
        fontMetrics = null;
        backgroundDrawable = null;
        changeDrawable = null;
        resetDrawable = null;
        functionBgDrawable = null;
        pressedDrawable = null;
        if(pressAnimation!=null){
            pressAnimation.cancel();
            pressAnimation=null;
        }
        pinyinDrawable = null;
    }
}
