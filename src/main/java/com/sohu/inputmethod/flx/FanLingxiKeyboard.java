/*
 * Keyboard container whose measured size is forced to an outside-set width and keyboardHeight, and
 * whose background comes from one of three sources. updateBackground, which the constructor also
 * runs, sets a transparent background when SogouIME.backgroundImageEnabled is on. Otherwise it
 * tries the phone skin through applyBackgroundFromConfig. If that fails, it loads BG_IMAGE from a
 * layout/expression.ini file and applies the SettingManager tiling options. A skin background that
 * cannot be built yet because the size is unknown is flagged in pendingBackground, and onMeasure
 * retries it once both dimensions are positive.
 */
package com.sohu.inputmethod.flx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;

import unnamed.DrawableLoader;
import unnamed.DrawableUtils;
import unnamed.IniConfig;
import unnamed.IniParser;
import unnamed.StateDrawableItem;
import unnamed.UserThemeManager;

public class FanLingxiKeyboard extends RelativeLayout {

    private Context context;
    private int width;
    private int keyboardHeight;    
    private Drawable backgroundDrawable;
    private boolean pendingBackground = false;
    /**
     * Width the skin background is scaled to: the screen width, or the compact width in float
     * mode, as set by updateBackground.
     */
    private int layoutWidth;

    public FanLingxiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.updateBackground();
    }

    public void setWidth(int width) {
        this.width = width;
    }
    
    public void setKeyboardHeight(int height) {
    	keyboardHeight = height;
    	requestLayout();
    }
    
    private boolean applyBackgroundFromConfig() {
    	if (!UserThemeManager.getInstance().hasPhoneSkin()) {
    		return false;
    	}
    	
    	// Flagged before the size check, so a call made before the height is known, as from the
    	// constructor, is retried by onMeasure.
    	pendingBackground = true;
    	
    	int w = layoutWidth;
    	int h = keyboardHeight;
    	if (w <= 0 || h <= 0) {
    		return false;
    	}
    	
    	StateDrawableItem item = DrawableLoader.loadStateDrawableItem("Keyboard", false);
    	if (item != null) {
    		int resId = item.resourceId;
    		String path = item.tag;
    		int[] sizes = item.states;
    		backgroundDrawable = item.drawable;
    		
    		if (backgroundDrawable != null) {
				// A drawable supplied with the skin item is used as is, without scaling to
				// layoutWidth by keyboardHeight.
				setBackgroundDrawable(DrawableUtils.wrapSkinBackground(backgroundDrawable));
				pendingBackground = false;
				
				return true;
    		} else if (path != null) {
    			// Building from the path needs exactly six values in states; null or any other
    			// count abandons the skin background.
    			if (sizes == null || sizes.length != 6) {
    				return false;
    			}
    			
    			Drawable drawable = DrawableLoader.createScaledDrawable(path, sizes, -1.0f,
    					w, h);
    			if (drawable != null) {
    				setBackgroundDrawable(DrawableUtils.wrapSkinBackground(drawable));
    				pendingBackground = false;
    				backgroundDrawable = drawable;

    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    public void updateBackground() {
    	if (SogouIME.backgroundImageEnabled) {
    		backgroundDrawable = null;
        	setBackgroundColor(Color.TRANSPARENT);
        	
        	return;
        }
    	
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    	int max = displayMetrics.widthPixels;
    	// When isFloatMode is true, the width comes from the compact width rather than the full
    	// screen width.
    	if (SogouIME.instance != null && SogouIME.instance.isFloatMode()) {
			max = Environment.getCompactWidth(context);
		}
    	layoutWidth = max;
    	
    	// On failure, including a size not yet known, the ini background below is applied and may
    	// later be replaced by onMeasure's retry.
    	if (applyBackgroundFromConfig()) {
			return;
		}
    	
        Drawable d = null;
        
        if (d == null) {
			boolean isSystemThemeActive = UserThemeManager.getInstance().isSystemThemeActive();
			boolean hasBackgroundImage = SogouIME.backgroundImageEnabled;
			
			boolean flag = isSystemThemeActive && !hasBackgroundImage;
			
			boolean isFloatMode = (SogouIME.instance == null) ? false : SogouIME.instance.isFloatMode();
			
			// Of the four roots, a system theme path is used only when the system theme is active
			// without a background image; otherwise the custom path is used, each root in a
			// float-mode variant.
			String root;
			if (isFloatMode) {
				root = Environment.FLOAT_MODE_THEME_PATH;
			} else {
				root = Environment.SYSTEM_THEME_PATH;
			}
			if (!flag) {
				root = isFloatMode ? Environment.FLOAT_MODE_CUSTOM_THEME_PATH : Environment.CUSTOM_THEME_PATH;
			}
			String filePath = root + "/layout/expression.ini";
			
			if (new File(filePath).isFile()) {
			    IniConfig ini = IniParser.parse(filePath);
			    d = DrawableLoader.loadImage(ini, "Keyboard", "BG_IMAGE", false);
			    
			    if (d == null) {
			        d = DrawableLoader.loadImageDefault(ini, "Keyboard", "BG_IMAGE");
			    }
            }
		}        
        
        // Tiling applies only to bitmap drawables; any other drawable is set as loaded.
        if (d != null && d instanceof BitmapDrawable) {
            boolean tileModeX = SettingManager.getInstance(getContext()).isBackgroundTileX();
            boolean tileModeY = SettingManager.getInstance(getContext()).isBackgroundTileY();
            boolean tiled = false;
  
            // Repeat vertically only: stretch to screen width first, then tile along Y
            if (!tileModeX && tileModeY) {
            	// The bitmap is screen width by the image's intrinsic height, so a 360-pixel-wide
            	// image on a 1080-pixel screen is stretched threefold across and then repeated
            	// down.
            	int height = d.getIntrinsicHeight();
            	Bitmap bitmap = Bitmap.createBitmap(displayMetrics.widthPixels, height, Bitmap.Config.ARGB_8888);
            	Canvas c = new Canvas(bitmap);            	
            	d.setBounds(0, 0, displayMetrics.widthPixels, height);
            	d.draw(c);
            	
            	d = new BitmapDrawable(context.getResources(), bitmap);
            	((BitmapDrawable)d).setTileModeY(Shader.TileMode.REPEAT);
            	d.setDither(true);
            } else {
	            // Passing null turns repeating off on that axis; dithering is enabled only when at
	            // least one axis repeats.
	            if (tileModeX) {
	                ((BitmapDrawable)d).setTileModeX(Shader.TileMode.REPEAT);
	                tiled = true;
	            } else {
	                ((BitmapDrawable)d).setTileModeX(null);
	            }
	            
	            if (tileModeY) {
	                ((BitmapDrawable)d).setTileModeY(Shader.TileMode.REPEAT);
	                tiled = true;
	            } else {
	                ((BitmapDrawable)d).setTileModeY(null);
	            }
	            
	            if (tiled) {
	                d.setDither(true);
	            } else {
	                d.setDither(false);
	            }
            }
        }
        
    	backgroundDrawable = d;
    	setBackgroundDrawable(DrawableUtils.wrapBackground(d));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the view is always exactly width by keyboardHeight,
        // which is 0 by 0 until both are set.
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY);

        super.onMeasure(w, h);
        
        if (width > 0 && keyboardHeight > 0) {
			if (pendingBackground) {
				applyBackgroundFromConfig();
			}
			
			// Cleared even when the retry fails, so each pending flag gets at most one retry here.
			pendingBackground = false;
		}
    }
}
