/*
 * Process-wide cache of the keyboard and floating-window background images, both built from one
 * wallpaper file. The singleton's constructor picks the file path and the colour, alpha,
 * brightness and key-style preferences, depending on whether the wallpaper theme is enabled, and
 * pushes the visual settings into Environment. getKeyboardBg and getFloatWindowBg each keep one
 * bitmap for the last requested size. They decode, centre-crop and scale the file again only when
 * the size changes or the bitmap has been recycled. After destroyInstance, the next getInstance
 * reads the preferences again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;

public class WallpaperBgCache {

    private Drawable keyboardBg;

    private Drawable floatBg;

    /**
     * The size the keyboard bitmap was built for. It is reset to 0 on recycling, so any positive
     * request then misses the cache.
     */
    private int cachedKeyboardWidth;

    private int cachedKeyboardHeight;

    private int cachedFloatWidth;

    private int cachedFloatHeight;

    private String bgPath;

    private Context context;

    private static WallpaperBgCache instance = null;

    /**
     * Static, so setBgColor changes it for the live instance too. It must hold six hex digits,
     * because isGrayBgColor parses fixed positions.
     */
    private static String bgColor = null;

    /**
     * Synchronized so that concurrent first calls build a single instance. The context passed on
     * the first call is kept for the instance's lifetime.
     */
    public synchronized static WallpaperBgCache getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperBgCache(context);
        }
        return instance;
    }

    private WallpaperBgCache(Context context) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.context);
        // With the theme enabled, the theme's own path and the "current" preference keys are used.
        // Otherwise the default wallpaper path under Environment and the "type" and "primitive"
        // keys are used.
        if (SettingManager.getInstance(context).isWallpaperThemeEnabled()) {
            bgPath = SettingManager.getInstance(context).getWallpaperThemeBgPath();
            int mBrightNess = prefs.getInt(context.getResources().getString(
                    R.string.pref_key_wallpaper_brightness_bais),
                    Environment.WALLPAPER_BRIGHTNESS_COLOR_BAIS);
            int mAlpha = prefs.getInt(context.getResources().getString(
                    R.string.pref_key_wallpaper_theme_alpha),
                    Environment.WALLPAPER_THEME_ALPHA);
            bgColor = prefs.getString(
                    this.context.getString(R.string.pref_key_current_bg_color),
                    "39424D");
            int mStyle = prefs.getInt(this.context
                    .getString(R.string.pref_key_wallpaper_selected_keystyle),
                    Environment.WALLPAPAER_SELECTED_KEYSTYLE);
            Environment.setWallpaperAlphaAndBrightness(mAlpha, mBrightNess);
            Environment.setWallpaperKeyStyle(mStyle);
        } else {
            Environment.initWallpaperPath(this.context);
            bgPath = Environment.WALLPAPER_THEME_PATH
                    + Environment.WALLPAPER_THEME_BG_MOTHER_NAME;
            int mBrightNess = prefs.getInt(context.getResources().getString(
                    R.string.pref_key_wallpaper_type_brightness_bais),
                    Environment.WALLPAPER_BRIGHTNESS_COLOR_BAIS);
            int mAlpha = prefs.getInt(context.getResources().getString(
                    R.string.pref_key_wallpaper_type_theme_alpha),
                    Environment.WALLPAPER_THEME_ALPHA);
            bgColor = prefs.getString(
                    this.context.getString(R.string.pref_key_primitive_bg_color),
                    "39424D");
            int mStyle = prefs.getInt(this.context
                    .getString(R.string.pref_key_wallpaper_selected_keystyle),
                    Environment.WALLPAPAER_SELECTED_KEYSTYLE);
            Environment.setWallpaperAlphaAndBrightness(mAlpha, mBrightNess);
            Environment.setWallpaperKeyStyle(mStyle);
        }
    }

    /**
     * True only when the background file exists and is non-empty. When the wallpaper theme is
     * enabled, the theme's path replaces the default one, and a null theme path gives false.
     */
    public static boolean hasCustomBg() {
        String path = Environment.WALLPAPER_THEME_PATH
                + Environment.WALLPAPER_THEME_BG_MOTHER_NAME;
        if (SettingManager.getInstance(SogouAppApplication.mAppContxet).isWallpaperThemeEnabled()) {
            path = SettingManager.getInstance(SogouAppApplication.mAppContxet).getWallpaperThemeBgPath();
        }
        if (path != null) {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached keyboard background passed through DrawableUtils.wrapDrawable, without
     * decoding anything. It returns null when nothing is cached or the bitmap has been recycled.
     */
    public Drawable getCachedKeyboardBg() {
        Drawable bgDraw = null;
        if (keyboardBg != null && !((BitmapDrawable) keyboardBg).getBitmap().isRecycled()) {
            bgDraw = DrawableUtils.wrapDrawable(keyboardBg);
        }
        return bgDraw;
    }

    public Drawable getKeyboardBg(int kbWidth, int kbHeight) {
        debugLog("enter ************** getKeyboardBg **************");
        Drawable drawable = null;
        // Nothing is built unless the fuzzyPinyinEnabled flag is set and both sizes are positive;
        // loadBgBitmap and calculateCutRects divide by these sizes.
        if (!SogouIME.fuzzyPinyinEnabled || kbWidth <= 0 || kbHeight <= 0) {
            return drawable;
        }
        // A cache hit needs the same size and a live bitmap. For example, a request for 1080x600
        // after one for 1080x720 reloads from the file.
        if (kbWidth == cachedKeyboardWidth && kbHeight == cachedKeyboardHeight) {
            if (keyboardBg != null && !((BitmapDrawable) keyboardBg).getBitmap().isRecycled()) {
                return DrawableUtils.wrapDrawable(keyboardBg);
            }
        }
        // The old bitmap is recycled before decoding, so two backgrounds are not held at once. The
        // new size is stored even if decoding then fails; keyboardBg stays null, so the next call
        // tries again.
        recycleKeyboardBg();
        cachedKeyboardWidth = kbWidth;
        cachedKeyboardHeight = kbHeight;
        Bitmap tempBitmap = loadBgBitmap(kbWidth, kbHeight);
        if (tempBitmap == null)
            return null;
        keyboardBg = new BitmapDrawable(this.context.getResources(), tempBitmap);
        keyboardBg = DrawableUtils.wrapDrawable(keyboardBg);
        debugLog("leave ************** getKeyboardBg **************");
        return keyboardBg;
    }

    /**
     * Same caching scheme as getKeyboardBg but with its own bitmap and size, so the keyboard and
     * the floating window can differ in size without evicting each other.
     */
    public Drawable getFloatWindowBg(int floatWidth, int floatHeight) {
        debugLog("enter ************** getFloatWindowBg **************");
        Drawable drawable = null;
        if (!SogouIME.fuzzyPinyinEnabled || floatWidth <= 0 || floatHeight <= 0) {
            return drawable;
        }
        if (floatWidth == cachedFloatWidth && floatHeight == cachedFloatHeight) {
            if (floatBg != null && !((BitmapDrawable) floatBg).getBitmap().isRecycled()) {
                return DrawableUtils.wrapDrawable(floatBg);
            }
        }
        recycleFloatBg();
        cachedFloatWidth = floatWidth;
        cachedFloatHeight = floatHeight;
        Bitmap tempBitmap = loadBgBitmap(floatWidth, floatHeight);
        if (tempBitmap == null)
            return null;
        floatBg = new BitmapDrawable(this.context.getResources(), tempBitmap);
        floatBg = DrawableUtils.wrapDrawable(floatBg);
        debugLog("leave ************** getFloatWindowBg **************");
        return floatBg;
    }

    public static void setBgColor(String color) {
        bgColor = color;
    }

    /**
     * True for a light gray: all three channels are equal and the whole value lies between D1D1D1
     * and FFFFFF. E0E0E0 has 224 in each channel and passes; 808080 has equal channels but is too
     * dark and fails.
     */
    public boolean isGrayBgColor() {
        int R = Integer.parseInt(bgColor.substring(0, 2), 16);
        int G = Integer.parseInt(bgColor.substring(2, 4), 16);
        int B = Integer.parseInt(bgColor.substring(4, 6), 16);
        if (R == B && B == G
                && Integer.parseInt(bgColor, 16) >= Integer.parseInt("D1D1D1", 16)
                && Integer.parseInt(bgColor, 16) <= Integer.parseInt("FFFFFF", 16))
            return true;
        return false;
    }

    public static String getDefaultBgColor() {
        return "39424D";
    }

    public static int getDefaultAlpha() {
        return 175;
    }

    static void debugLog(String data) {
    }

    /**
     * Returns the centred sub-rectangle of the bitmap that has the target's aspect ratio. For a
     * 1000x500 bitmap and a 400x400 target, the bitmap is relatively wider, so newWidth =
     * 400*500/400 = 500. That gives an x offset of 250 and the rect (250,0)-(750,500).
     */
    private Rect calculateCutRects(int bitmapWidth, int bitmapHeight, int dstWidth, int dstHeight) {
        debugLog("enter ************** calculateCutRects **************");
        int newWidth = bitmapWidth;
        int newHeight = bitmapHeight;
        // Cross-multiplying compares the two aspect ratios without dividing.
        if (bitmapWidth * dstHeight > bitmapHeight * dstWidth) {
            // 比较扁，横屏
            newWidth = (int) (((float) dstWidth * bitmapHeight) / dstHeight + 0.5);
        } else {
            // 比较长，竖屏
            newHeight = (int) (((float) dstHeight * bitmapWidth) / dstWidth + 0.5);
        }
        // Each side is kept at least 1 pixel, so the resulting rect is never empty.
        if (newHeight < 1)
            newHeight = 1;
        if (newWidth < 1)
            newWidth = 1;
        int xOffset = Math.abs(bitmapWidth - newWidth) / 2;
        int yOffset = Math.abs(bitmapHeight - newHeight) / 2;
        Rect rects = new Rect(xOffset, yOffset, xOffset + newWidth, yOffset + newHeight);
        debugLog("leave ************** calculateCutRects **************");
        return rects;
    }

    /**
     * Decodes the background file at a power-of-two sample size, then crops it to the target's
     * aspect ratio and scales it to roughly the target size.
     */
    private Bitmap loadBgBitmap(int bmWidth, int bmHeight) {
        debugLog("enter ************** getBgBitmap **************");
        File file = new File(bgPath);
        int[] sizes = new int[2];
        BitmapUtils2.readImageSize(file, sizes);
        int sampleSize = 1;
        int resWidth = sizes[0];
        int resHeight = sizes[1];
        if (bmHeight > 0 && bmWidth > 0) {
            // halve the decode size while it stays larger than the target
            while (resWidth / 2 >= bmWidth && resHeight / 2 > bmHeight) {
                resWidth /= 2;
                resHeight /= 2;
                sampleSize *= 2;
            }
        }
        Bitmap res = BitmapUtils2.decodeFileSampled(file, sampleSize);
        if (res == null) {
            return null;
        }
        int tempWidth = resWidth;
        int tempHeight = resHeight;
        // The crop works on the halved size estimate. For 500x400 against 480x300 it gives a
        // 500x313 rect at y offset 43.
        Rect rect = calculateCutRects(tempWidth, tempHeight, bmWidth, bmHeight);
        float sx = ((float) bmHeight) / rect.height();
        float sy = ((float) bmWidth) / rect.width();
        // The larger of the two ratios is applied to both axes. Here 300/313 ≈ 0.958 and 480/500 =
        // 0.96, so scaling by 0.96 gives about 480x300.
        float didivde = sx > sy ? sx : sy;
        Matrix matrix = new Matrix();
        matrix.postScale(didivde, didivde);
        Bitmap bitmap = Bitmap.createBitmap(res, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
        // createBitmap can return its source unchanged, so the source is recycled only when a new
        // bitmap was made; the returned bitmap stays valid.
        if (bitmap != res) {
            res.recycle();
        }
        res = bitmap;
        debugLog("leave ************** getBgBitmap **************");
        return res;
    }

    /**
     * Besides recycling, the stored size is reset to 0, so the next request always reloads.
     */
    private void recycleKeyboardBg() {
        if (keyboardBg != null && !((BitmapDrawable) keyboardBg).getBitmap().isRecycled()) {
            ((BitmapDrawable) keyboardBg).getBitmap().recycle();
        }
        keyboardBg = null;
        cachedKeyboardWidth = 0;
        cachedKeyboardHeight = 0;
    }

    private void recycleFloatBg() {
        if (floatBg != null && !((BitmapDrawable) floatBg).getBitmap().isRecycled()) {
            ((BitmapDrawable) floatBg).getBitmap().recycle();
        }
        floatBg = null;
        cachedFloatWidth = 0;
        cachedFloatHeight = 0;
    }

    public void release() {
        recycleKeyboardBg();
        recycleFloatBg();
    }

    /**
     * Recycles both bitmaps and drops the singleton, so the next getInstance builds a new one from
     * the current preferences.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }
}
