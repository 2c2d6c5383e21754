/*
 * Shows one theme in a fixed-size floating panel: its icon, name, author and preview image, plus
 * share and start buttons. After inflation the caller must run initViews, which finds the child
 * views and gives all of them one shared click listener, and then setService, which supplies the
 * tab and two shared bitmap caches; only then can setTheme fill the panel. Bitmaps the panel
 * decodes or is handed (icon, copy of a cached icon, preview, dim code) belong to it and are
 * recycled when replaced or in recycle(), which also drops its view, tab and context references.
 * The static accessors give the separate listener and callback objects read access to private
 * fields.
 */
package com.sohu.inputmethod.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import com.evrovan.theme.ThemeListUtil;

import unnamed.AppConfig;
import unnamed.PageListener;
import unnamed.PreviewImageLoadCallback;
import unnamed.PreviewWindowClickListener;
import unnamed.ThemeFileCache;
import unnamed.ThemeInfo;

/**
 * 显示主题预览信息的界面.
 */
public class ThemeTabPreviewContainer extends LinearLayout {
    
	private Context context;
    private LinearLayout windowLayout;
    private ThemeInfo theme = null;
    public ImageView iconImage;
    /**
     * Icon decoded from a theme file by loadIcon; the previous one is recycled before a new
     * decode.
     */
    private Bitmap iconBitmap;
    /**
     * Copy of a bitmap found in themeBitmapCache, so recycling it leaves the bitmap in the shared
     * map untouched.
     */
    private Bitmap cachedBitmapCopy;
    /**
     * True when the shown icon is the cached copy, false when it was decoded from a file.
     */
    private boolean bitmapFromCache = false;
    /**
     * Bitmap handed to setDimCodeBitmap; the panel recycles it when a new one arrives and in
     * recycle().
     */
    private Bitmap dimCodeBitmap;
    /**
     * Preview decoded from a non-local theme's res folder; bitmaps taken from previewBitmapCache
     * are never stored here.
     */
    private Bitmap previewBitmap;
    private TextView themeNameView;
    private ImageView previewImage;
    private Button startButton;
    private Button shareButton;
    private TextView authorView;
    private ThemeManagerTab themeManagerTab;
    private String themePath ;
    /**
     * Shared with the caller through setService and looked up by the theme's dirPath via
     * ThemeListUtil.getCachedBitmap.
     */
    private HashMap<String, SoftReference<Bitmap>> themeBitmapCache;
    private HashMap<String, SoftReference<Bitmap>> previewBitmapCache;
    public boolean loaded = false;
    
    /**
     * One listener instance handles clicks from every clickable child and gets this container so
     * it can reach the fields through the static accessors.
     */
    OnClickListener clickListener = new PreviewWindowClickListener(this);
    
    /**
     * Passed to themeFileManager.loadImage when a local theme's preview is not cached yet.
     */
    PageListener imageLoadCallback = new PreviewImageLoadCallback(this);

    // 供监听器访问私有成员
    public static Context contextOf(ThemeTabPreviewContainer container) {
        // These accessors return the field as is, so after recycle() they give null.
        return container.context;
    }

    public static ImageView previewImageOf(ThemeTabPreviewContainer container) {
        return container.previewImage;
    }

    public static ThemeInfo themeOf(ThemeTabPreviewContainer container) {
        return container.theme;
    }

    public static ThemeManagerTab themeManagerTabOf(ThemeTabPreviewContainer container) {
        return container.themeManagerTab;
    }

	/**
	 * 构造函数.
	 */
    public ThemeTabPreviewContainer(Context context, AttributeSet attrs) {
        // Child views are not looked up here; initViews must run once the layout is inflated.
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * 初始化View对象.
     */
    public void initViews() {
	    // These four views are used without null checks, so the layout must contain these ids;
	    // only the two buttons are optional.
	    windowLayout = (LinearLayout)findViewById(R.id.preview_window_layout);
	    iconImage = (ImageView)findViewById(R.id.preview_window_icon_image);
	    themeNameView = (TextView)findViewById(R.id.preview_window_theme_name);
	    authorView = (TextView)findViewById(R.id.preview_window_theme_author);
	    previewImage = (ImageView) findViewById(R.id.preview_window_preview_image);
        windowLayout.setOnClickListener(clickListener);
        iconImage.setOnClickListener(clickListener);
        themeNameView.setOnClickListener(clickListener);
        previewImage.setOnClickListener(clickListener);
        shareButton = (Button) findViewById(R.id.preview_window_button_share);
        if (shareButton != null) {
            shareButton.setFocusable(false);
            shareButton.setOnClickListener(clickListener);
        }
        startButton = (Button) findViewById(R.id.preview_window_button_start);
        if (startButton != null) {
            startButton.setFocusable(false);
	        startButton.setOnClickListener(clickListener);
        }
    }
    
    /**
     * 设置相关.
     */
    public void setService(ThemeManagerTab themeManagerTab,
    		HashMap<String, SoftReference<Bitmap>> themeBitmapCache,
    		HashMap<String, SoftReference<Bitmap>> previewBitmapCache) {
    	// Stores the references only, so the caches stay shared with the caller.
    	this.themeManagerTab = themeManagerTab;
    	this.themeBitmapCache = themeBitmapCache;
    	this.previewBitmapCache = previewBitmapCache;
    }

    /**
     * 设置预览主题.
     */
    public void setTheme(ThemeInfo theme) {
    	this.theme = theme;
        if (windowLayout != null) {
        	windowLayout.setVisibility(View.VISIBLE);
        }
        // The icon is loaded only when the global theme root path starts with this theme's
        // dirPath, e.g. root "/a/b/c/" and dirPath "/a/b/"; otherwise the icon view keeps what it
        // showed before.
        if (AppConfig.themeRootPath.startsWith(this.theme.dirPath)) {
            loadIcon(iconImage, theme);
        }
        showThemeInfo(theme);
        loadPreview(previewImage, theme);
        updateStartButton(theme.local);
    }
    
	public void setDimCodeBitmap(Bitmap bitmap) {
        setBackgroundBitmap(iconImage, bitmap);
	}
	
	/**
	 * 显示主题名称和作者.
	 * 
	 * @param theme
	 */
	public void showThemeInfo(ThemeInfo theme) {
		// A null or empty title clears the name text instead of showing a stale one.
		if (themeNameView != null && theme.title != null && !theme.title.equals("")) {
			themeNameView.setText(theme.title);
		} else {
		    themeNameView.setText("");
		}
		
		if (authorView != null && theme.author != null && !theme.author.equals("")) {
		    // The author text is the localized label string followed directly by the author name.
		    authorView.setText(context.getString(R.string.theme_author) + theme.author);
		} else {
			authorView.setText("");
		}
   }	
	
	/**
	 * 从缓存中取主题的预览图，缓存中没有时请求加载该预览图
	 * 
	 * @param imageView
	 * @param theme
	 * @param previewPath
	 */
	public void loadImageFromCache(ImageView imageView, ThemeInfo theme, String previewPath) {
		// On a hit the cached bitmap is shown at once; on a miss a placeholder is shown and a load
		// is requested with id 0, reporting to imageLoadCallback.
		String cacheKey = ThemeFileCache.getCacheKey(previewPath);

		Bitmap cachedImage = themeManagerTab.themeFileManager.getBitmap(
				cacheKey);
		if (cachedImage != null) {
			Drawable drawable = new BitmapDrawable(context
					.getResources(), cachedImage);
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageResource(R.drawable.default_disable);

			themeManagerTab.themeFileManager.loadImage(
					Integer.valueOf(0), previewPath,
					theme.title, imageLoadCallback);
		}
	}

	/**
	 * Picks the icon from one of three sources: for local themes dirPath plus fileName joined with
	 * no separator, for others dirPath + "/res/" + fileName, and if that file is absent a copy
	 * from themeBitmapCache; a missing source or failed decode puts the warning drawable on the
	 * background.
	 */
	private void loadIcon(ImageView imageView, ThemeInfo theme) {
		if (imageView != null) {
			if (theme.local) {
				String iconPath = theme.dirPath + theme.fileName;
				File file = new File(iconPath);
				if (!file.isDirectory() && file.exists()) {
					bitmapFromCache = false;
					if (iconBitmap != null && !iconBitmap.isRecycled()) {
						iconBitmap.recycle();
					}
					iconBitmap = BitmapFactory.decodeFile(iconPath);
					if (iconBitmap != null) {
						imageView.setImageBitmap(iconBitmap);
					} else {
						// On a failed decode the warning drawable goes on the background, and the
						// image is cleared.
						imageView.setImageBitmap(null);
						imageView.setBackgroundResource(R.drawable.warning);
					}
				} else {
					imageView.setBackgroundResource(R.drawable.warning);
				}
			} else {
				String iconPath = theme.dirPath + "/res/" + theme.fileName;
				File file = new File(iconPath);
				if (!file.isDirectory() && file.exists()) {
					bitmapFromCache = false;
					if (iconBitmap != null && !iconBitmap.isRecycled()) {
						iconBitmap.recycle();
					}
					iconBitmap = BitmapFactory.decodeFile(iconPath);
					if (iconBitmap != null) {
						imageView.setImageBitmap(iconBitmap);
					} else {
						imageView.setImageBitmap(null);
						imageView.setBackgroundResource(R.drawable.warning);
					}
				} else {
					// This local variable shadows the field, which is why the lines below use
					// this.iconBitmap.
					Bitmap iconBitmap = ThemeListUtil.getCachedBitmap(theme.dirPath,
							themeBitmapCache);
					if (iconBitmap != null) {
						bitmapFromCache = true;
						// The recycled field is not replaced here; the isRecycled checks elsewhere
						// skip it later.
						if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
							this.iconBitmap.recycle();
						}
						// Uses the source bitmap's config, or ARGB_8888 when getConfig() returns
						// null, and makes an immutable copy.
						cachedBitmapCopy = iconBitmap.copy(iconBitmap.getConfig() != null
								? iconBitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
						imageView.setImageBitmap(cachedBitmapCopy);
					} else {
						imageView.setBackgroundResource(R.drawable.warning);
					}
				}
			}
		}
	}
	
	/**
	 * Sets dim code bitmap as the background.
	 * 
	 * @param imageView the dim code image
	 * @param bitmap the bitmap of the dim code
	 */
	private void setBackgroundBitmap(ImageView imageView, Bitmap bitmap) {
		if (imageView != null) {
			// When imageView is null the new bitmap is neither stored nor recycled.
			if (dimCodeBitmap != null && !dimCodeBitmap.isRecycled()) {
				dimCodeBitmap.recycle();
			}
			dimCodeBitmap = bitmap;
			imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}
    
    /**
     * Local themes go through themeFileManager with previewFileName alone as the path; non-local
     * themes try a file in the res folder, then previewBitmapCache, then the default_disable
     * placeholder.
     */
    private void loadPreview(ImageView imageView, ThemeInfo theme) {
		if (imageView != null) {
			if (theme.local) {
				loadImageFromCache(imageView, theme, theme.previewFileName);
			} else {
				String previewPath = theme.dirPath + "/res/" + theme.previewFileName;
				
				log("The previewPath = " + previewPath);
				
				File file = new File(previewPath);
				if (!file.isDirectory() && file.exists()) {
					if (previewBitmap != null && !previewBitmap.isRecycled()) {
						previewBitmap.recycle();
					}
					previewBitmap = BitmapFactory.decodeFile(previewPath);
					if (previewBitmap != null) {
						imageView.setImageDrawable(new BitmapDrawable(context
								.getResources(), previewBitmap));
					} else {
						imageView.setImageDrawable(context.getResources().getDrawable(
								R.drawable.default_disable));
					}
				} else {
					Bitmap bitmap = ThemeListUtil.getCachedBitmap(
							theme.dirPath, previewBitmapCache);
					if (bitmap != null) {
						// The cached bitmap is shown directly rather than copied, so recycle()
						// never frees it.
						imageView.setImageDrawable(new BitmapDrawable(context
								.getResources(), bitmap));
					} else {
						imageView.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.default_disable));
					}
				}
			}
		}
	}

    private void updateStartButton(Boolean inUse) {
    	// Sets a fixed label from resources.
    	startButton.setText(getResources().getString(R.string.title_start_button));
    }
    
	/**
	 * 回收资源.
	 */
    public void recycle() {
    	// Drawables are cleared from the views before the bitmaps are recycled, then every
    	// reference is nulled; both buttons are dereferenced without checks, so initViews must
    	// have found them.
    	previewImage.setBackgroundDrawable(null);
		iconImage.setBackgroundDrawable(null);
		iconImage.setImageBitmap(null);
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
		}
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
		}

		if (cachedBitmapCopy != null && !cachedBitmapCopy.isRecycled()) {
			cachedBitmapCopy.recycle();
		}
		
		if (dimCodeBitmap != null && !dimCodeBitmap.isRecycled()) {
			dimCodeBitmap.recycle();
		}
		
		setBackgroundDrawable(null);
		shareButton.setBackgroundDrawable(null);
		startButton.setBackgroundDrawable(null);
		
		previewBitmap = null;
		iconBitmap = null;
		cachedBitmapCopy = null;
		dimCodeBitmap = null;
		
		windowLayout = null;
		iconImage = null;
		themeNameView = null;
		authorView = null;
		previewImage = null;
		startButton = null;
		shareButton =null;
		
		themeManagerTab = null;
		context = null;
		theme = null;
		// Also releases global AppConfig state, not just this panel's.
		AppConfig.release();
	}
    
    /**
     * 设置预览窗口高度和宽度.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();     	
    	// The parent's specs are ignored and an exact size is forced from dp values times density;
    	// e.g. a width of 300 at density 2.0 gives 600 px, with any fraction dropped by the int
    	// cast.
    	heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(ThemeManagerTab.floatWindowHeight*dm.density), MeasureSpec.EXACTLY);
    	widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(ThemeManagerTab.floatWindowWidth*dm.density), MeasureSpec.EXACTLY);
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
    /** 清除主题图标和预览图背景. */
	public void setIconImageView(){
		// Clears the icon image and background and the preview background, but not the preview
		// image itself.
		iconImage.setImageBitmap(null);
		iconImage.setBackgroundDrawable(null);
		previewImage.setBackgroundDrawable(null);
	}
	
	/**
	 * 判断系统的主题路径是否以该主题的路径开头，主题路径为空时返回 true.
	 * 
	 * @param themeInfo
	 * @return
	 */
	public boolean isAvailableTheme(ThemeInfo themeInfo){
		boolean isAvailable = true;
		// Keeps the last checked dirPath in themePath; a null dirPath counts as available, and
		// otherwise it is the same prefix test setTheme uses.
		themePath = themeInfo.dirPath;
		if(themePath != null){
			isAvailable = AppConfig.themeRootPath.startsWith(themePath);
		} 
		return isAvailable; 
	}
	
    /**
     * Log wrapper method; logs nothing.
     */
    public static void log(String text) {
    }



}
