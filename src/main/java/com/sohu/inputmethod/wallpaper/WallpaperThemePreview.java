/*
 * Builds a screen that stacks a wallpaper layer, either the cropped picture or a plain colour,
 * under a keyboard layer: a colour fill with translucent key outlines drawn on it. Below the stack
 * sit two tabs, a scrolling panel area, and Cancel and Use buttons. onCreate sizes the preview
 * from the screen width, loads the picture when the intent carries a file Uri, and then clicks the
 * starting tab. Each listener is handed this activity, and the getters, setters and static
 * accessors at the end expose its colour, alpha, key style, layers and drawables. applyBackground
 * draws the final wallpaper bitmap and runs ThemeSaveTask on a new thread.
 */
package com.sohu.inputmethod.wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlphaSeekBarListener;
import unnamed.BitmapUtils2;
import unnamed.BlurSeekBarListener;
import unnamed.CancelClickListener3;
import unnamed.ColorChangeListener;
import unnamed.ConfirmClickListener5;
import unnamed.CropImageClickListener;
import unnamed.FirstTabClickListener;
import unnamed.ImageChoiceClickListener;
import unnamed.RandomColorClickListener;
import unnamed.SecondTabClickListener;
import unnamed.ThemePreviewHandler;
import unnamed.ThemeSaveTask;
import unnamed.WallpaperBgCache;

/**
 * Makes a wallpaper theme: the keyboard drawn over a colour or over the picture cropped on the
 * crop screen, with a key style, transparency and blur to choose. Confirming writes the theme
 * package (ThemeSaveTask) and hands it to My Themes, which installs it: straight when the maker
 * was opened there ("fromMyCenter"), else through the setup guide.
 */
public class WallpaperThemePreview extends Activity {

    /** Key styles 0 (square keys) to 2 (round keys). */
    private static final int KEY_STYLES = 3;

    /**
     * Built with this activity. onDestroy removes every pending callback and message, so none of
     * them reaches the activity after it is gone.
     */
    private final Handler handler = new ThemePreviewHandler(this);
    /**
     * Null when there is no file Uri, the file is missing, decoding fails or the crop is empty.
     * Everything picture-specific depends on it: background type 1, the blur bar, the "Crop again"
     * link and opening on the Keys tab.
     */
    private Bitmap sourceImage;
    private Uri sourceUri;
    /**
     * Read as left, top, right, bottom, and only when it has four entries; it is also handed back
     * to the crop listener.
     */
    private int[] cropRect;
    /**
     * Kept without the leading '#', which every Color.parseColor call here adds.
     */
    private String colorHex = WallpaperBgCache.getDefaultBgColor();
    /**
     * Applied to the whole keyboard layer, out of 255. The alpha bar shows 255 minus this value,
     * so it starts at 50.
     */
    private int alpha = 205;
    private int keyStyle;
    private int brightness;
    /**
     * -1 until a tab is chosen; onCreate clicks one at its end.
     */
    private int selectedTab = -1;
    private boolean saving;
    private boolean alphaFirstTouch = true;
    private boolean blurFirstTouch = true;
    /**
     * The preview spans the screen width and keeps a fixed aspect ratio.
     */
    private int previewWidth, previewHeight;

    private FrameLayout previewLayout;
    private View previewView;
    private TextView colorTab, imageTab;
    private LinearLayout contentContainer;
    private View colorPanel, imagePanel;
    private ColorSeekBarView colorSlider;
    private Button confirm;
    private SeekBar alphaSeekBar;
    private final List<View> colorViews = new ArrayList<View>();
    private Drawable wallpaperDrawable, overlayDrawable, keyboardDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a width of 1080 gives 1080 / 1.3067 = 826.5, which the cast truncates to 826.
        previewHeight = (int) (previewWidth / 1.3067f);
        sourceUri = getIntent().getData();
        cropRect = getIntent().getIntArrayExtra("cropRect");
        // Only "file" Uris are decoded. Any other scheme leaves sourceImage null, and the screen
        // opens in colour mode.
        if (sourceUri != null && "file".equals(sourceUri.getScheme())) {
            sourceImage = loadCropped(new File(sourceUri.getPath()), cropRect,
                    getIntent().getIntExtra("digree", 0));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The wallpaper layer, with the keyboard layer (previewLayout's background) over it.
        FrameLayout stack = new FrameLayout(this);
        previewView = new View(this);
        previewLayout = new FrameLayout(this);
        stack.addView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        stack.addView(previewLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The stack is fixed at the preview size, so both layers are exactly previewWidth by
        // previewHeight.
        root.addView(stack, new LinearLayout.LayoutParams(previewWidth, previewHeight));
        // The key outlines are drawn once here and reused each time the keyboard layer is rebuilt.
        overlayDrawable = new BitmapDrawable(getResources(), drawKeys(previewWidth, previewHeight));
        if (sourceImage != null) {
            wallpaperDrawable = new BitmapDrawable(getResources(), sourceImage);
            previewView.setBackgroundDrawable(wallpaperDrawable);
            TextView crop = textButton("Crop again");
            crop.setOnClickListener(new CropImageClickListener(this, sourceUri, cropRect));
            root.addView(crop);
        } else {
            // Color.parseColor throws IllegalArgumentException if colorHex is not a valid colour.
            previewView.setBackgroundColor(Color.parseColor("#" + colorHex));
        }
        // Built in both modes from the current colour and alpha, so it has to come after
        // overlayDrawable is assigned.
        keyboardDrawable = buildKeyboardDrawable(overlayDrawable, colorHex);
        previewLayout.setBackgroundDrawable(keyboardDrawable);

        LinearLayout tabs = new LinearLayout(this);
        colorTab = textButton("Colour");
        imageTab = textButton("Keys");
        colorTab.setOnClickListener(new FirstTabClickListener(this));
        imageTab.setOnClickListener(new SecondTabClickListener(this));
        tabs.addView(colorTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(imageTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);
        contentContainer = new LinearLayout(this);
        WallpaperScrollView scroll = new WallpaperScrollView(this);
        scroll.addView(contentContainer);
        // Zero height with weight 1 gives the scroll area all the leftover height and keeps the
        // buttons at the bottom.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new CancelClickListener3(this));
        confirm = new Button(this);
        confirm.setText("Use");
        confirm.setOnClickListener(new ConfirmClickListener5(this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // The statement after this clicks the Keys tab in picture mode and the Colour tab
        // otherwise, which runs that tab's listener once the views are set.
        setContentView(root);
        (sourceImage != null ? imageTab : colorTab).performClick();
    }

    private TextView textButton(String text) {
        TextView v = new TextView(this);
        v.setText(text);
        // Padding is in raw pixels, not dp.
        v.setPadding(16, 16, 16, 16);
        return v;
    }

    /** The picture, scaled as the crop screen showed it, cut to cropRect and turned by degrees. */
    private Bitmap loadCropped(File file, int[] rect, int degrees) {
        if (!file.exists()) return null;
        // The crop coordinates are taken in this decoded bitmap's pixels, not in the file's.
        Bitmap b = BitmapUtils2.decodeFileScaled(file, Environment.getFractionBase(getApplicationContext()));
        if (b == null) return null;
        int l = 0, t = 0, w = b.getWidth(), h = b.getHeight();
        // The rect is clamped to the bitmap. Example: for an 800x600 bitmap and {-10, 50, 900,
        // 450}, l=0, t=50, w=800 and h=400.
        if (rect != null && rect.length == 4) {
            l = Math.max(0, rect[0]);
            t = Math.max(0, rect[1]);
            w = Math.min(b.getWidth(), rect[2]) - l;
            h = Math.min(b.getHeight(), rect[3]) - t;
        }
        // An empty or inverted rect returns null, so the screen falls back to colour mode.
        if (w <= 0 || h <= 0) return null;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // The rotation is applied while copying. For 90 or 270 degrees the result's width and
        // height are swapped.
        return Bitmap.createBitmap(b, l, t, w, h, m, true);
    }

    /** Four rows of key outlines over the whole preview. */
    private static Bitmap drawKeys(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0x80FFFFFF);
        // Ten columns by four rows. Example: at 1080x826 each cell is 108 by 206.5, and the first
        // key runs from (3,3) to (105,203.5) after the 3-pixel inset.
        float kw = width / 10f, kh = height / 4f;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 10; col++) {
                c.drawRoundRect(new RectF(col * kw + 3, row * kh + 3, (col + 1) * kw - 3, (row + 1) * kh - 3), 6, 6, p);
            }
        }
        return b;
    }

    /** The keyboard layer: the colour with the key outlines drawn over it. */
    public Drawable buildKeyboardDrawable(Drawable overlay, String hex) {
        // Each call allocates a new preview-sized bitmap. The alpha comes from the field at call
        // time, so a new alpha shows only after a rebuild.
        Bitmap b = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.parseColor("#" + hex));
        overlay.setBounds(0, 0, previewWidth, previewHeight);
        overlay.draw(c);
        BitmapDrawable d = new BitmapDrawable(getResources(), b);
        d.setAlpha(alpha);
        return d;
    }

    public void createColorPanel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The panel is kept in colorPanel only; nothing here adds it to contentContainer.
        colorSlider = new ColorSeekBarView(this);
        colorSlider.setOnColorChangeListener(new ColorChangeListener(this));
        // Height of 120 raw pixels.
        panel.addView(colorSlider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        TextView random = textButton("Default colour");
        random.setOnClickListener(new RandomColorClickListener(this));
        panel.addView(random);
        colorPanel = panel;
    }

    public void createImagePanel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout styles = new LinearLayout(this);
        // Cleared so that building the panel again leaves only the current three views. Each
        // view's id equals its style index.
        colorViews.clear();
        for (int i = 0; i < KEY_STYLES; i++) {
            android.widget.ImageView v = new android.widget.ImageView(this);
            v.setId(i);
            v.setImageDrawable(getItemDrawable(i, i == keyStyle));
            v.setOnClickListener(new ImageChoiceClickListener(this));
            colorViews.add(v);
            styles.addView(v, new LinearLayout.LayoutParams(0, 96, 1));
        }
        panel.addView(styles);
        alphaSeekBar = new SeekBar(this);
        alphaSeekBar.setMax(255);
        // Inverted against alpha: alpha 205 gives progress 50.
        alphaSeekBar.setProgress(255 - alpha);
        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
        panel.addView(alphaSeekBar);
        // The blur bar, with range 0 to 25, exists only in picture mode.
        if (sourceImage != null) {
            SeekBar blur = new SeekBar(this);
            blur.setMax(25);
            blur.setOnSeekBarChangeListener(new BlurSeekBarListener(this));
            panel.addView(blur);
        }
        imagePanel = panel;
    }

    /** Picture of key style i; the chosen one is framed. */
    public Drawable getItemDrawable(int i, boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xFFE0E0E0);
        // Corner radius grows with the style: 0, 12 and 24 pixels.
        d.setCornerRadius(i * 12);
        if (selected) d.setStroke(4, 0xFF3080F0);
        return d;
    }

    /** The picture blurred by radius pixels (a box blur of a scaled-down copy), or null without one. */
    public static Drawable createBlurDrawable(WallpaperThemePreview p, Bitmap src, int radius) {
        if (src == null) return null;
        // Scales down by radius+1, then back up with filtering. Example: 1080x826 at radius 4 goes
        // to 216x165 and back. max(1, ...) keeps very small pictures at least 1 pixel wide and
        // tall. A radius of 0 or less uses src as it is.
        Bitmap out = radius <= 0 ? src : Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(src,
                Math.max(1, src.getWidth() / (radius + 1)), Math.max(1, src.getHeight() / (radius + 1)), true),
                src.getWidth(), src.getHeight(), true);
        // This also replaces the activity's wallpaperDrawable, which applyBackground draws in
        // picture mode; it is not set on any view here.
        p.wallpaperDrawable = new BitmapDrawable(p.getResources(), out);
        return p.wallpaperDrawable;
    }

    /**
     * Draws the wallpaper layer at the preview's size and saves the theme off the main thread.
     * type 1 is the picture, 0 the colour; alphaOffset is the keys' alpha less 255.
     */
    public void applyBackground(int type, int alphaOffset, int brightness) {
        this.brightness = brightness;
        Bitmap bg = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bg);
        // Picture mode draws the current wallpaperDrawable, blurred or not, stretched to the
        // preview size. Otherwise the colour fills the bitmap.
        if (type == 1 && wallpaperDrawable != null) {
            wallpaperDrawable.setBounds(0, 0, previewWidth, previewHeight);
            wallpaperDrawable.draw(c);
        } else {
            c.drawColor(Color.parseColor("#" + colorHex));
        }
        // Example: a portrait screen of 1080x2340 gives 1080. It names the subfolder and is passed
        // to the save task.
        int screens = Math.min(previewWidth, getResources().getDisplayMetrics().heightPixels);
        // The millisecond timestamp gives each save its own folder.
        File dir = new File(Environment.WALLPAPER_THEME_SCAN_PATH_SD + "wallpaper_" + System.currentTimeMillis());
        // Creates the folder and its size-named subfolder together; the result is not checked.
        new File(dir, String.valueOf(screens)).mkdirs();
        // In colour mode there is no wallpaperDrawable yet, so an immutable copy of the drawn
        // background is kept.
        if (wallpaperDrawable == null) {
            wallpaperDrawable = new BitmapDrawable(getResources(), bg.copy(Bitmap.Config.ARGB_8888, false));
        }
        // After saving, My Themes (when the maker was opened from it) or the guide takes over and
        // opens the theme list with the new theme.
        new Thread(new ThemeSaveTask(this, dir, screens, bg, brightness,
                getIntent().getBooleanExtra("fromMyCenter", false))).start();
    }

    /** Saving has begun: the confirm button shows it. */
    public static void refreshPreview(WallpaperThemePreview p) {
        // A disabled button ignores taps, so a second save cannot be started from it.
        p.confirm.setEnabled(false);
        p.confirm.setText("Saving");
    }

    /** The theme is saved: the keyboard's cached background is dropped so it loads the new one. */
    public static void refreshBackground(WallpaperThemePreview p) {
        WallpaperBgCache.destroyInstance();
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public Handler getHandler() { return handler; }
    public boolean isSaving() { return saving; }
    public void setSaving(boolean saving) { this.saving = saving; }
    public boolean isCustomBackground() { return sourceImage != null; }
    /**
     * Both depend only on sourceImage. The wallpaperDrawable that a colour-mode save creates does
     * not switch the type to picture.
     */
    public int getBackgroundType() { return sourceImage != null ? 1 : 0; }
    public int getAlpha() { return alpha; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
    public int getBrightness() { return brightness; }
    public String getColorHex() { return colorHex; }
    public void setColorHex(String hex) { colorHex = hex; }
    public int getKeyStyle() { return keyStyle; }
    public void setKeyStyle(int style) { keyStyle = style; }
    public int getSelectedTab() { return selectedTab; }
    public void setSelectedTab(int tab) { selectedTab = tab; }
    public int getPreviewWidth() { return previewWidth; }
    public int getPreviewHeight() { return previewHeight; }
    public View getPreviewView() { return previewView; }
    public FrameLayout getPreviewLayout() { return previewLayout; }
    public Drawable getWallpaperDrawable() { return wallpaperDrawable; }
    public Drawable getOverlayDrawable() { return overlayDrawable; }
    public Drawable getKeyboardDrawable() { return keyboardDrawable; }

    /**
     * Shows the new layer at once. getAlphaDrawable returns this same field.
     */
    public void setKeyboardDrawable(Drawable d) {
        keyboardDrawable = d;
        previewLayout.setBackgroundDrawable(d);
    }

    public TextView getColorTab() { return colorTab; }
    public TextView getImageTab() { return imageTab; }
    public View getColorPanel() { return colorPanel; }
    public View getImagePanel() { return imagePanel; }
    public ColorSeekBarView getColorSlider() { return colorSlider; }
    public SeekBar getAlphaSeekBar() { return alphaSeekBar; }
    public List<View> getColorViews() { return colorViews; }
    public ViewGroup getContentContainer() { return contentContainer; }
    /**
     * A new LayoutParams object on each call.
     */
    public LinearLayout.LayoutParams getContentLayoutParams() { return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); }

    // Accessors used by the seek bar listeners.
    public static Bitmap getSourceImage(WallpaperThemePreview p) { return p.sourceImage; }
    /**
     * The wallpaper layer, which is the view that shows the blur.
     */
    public static View getBlurPreviewView(WallpaperThemePreview p) { return p.previewView; }
    public static boolean isBlurFirstTouch(WallpaperThemePreview p) { return p.blurFirstTouch; }
    public static void setBlurFirstTouch(WallpaperThemePreview p, boolean b) { p.blurFirstTouch = b; }
    public static boolean isAlphaFirstTouch(WallpaperThemePreview p) { return p.alphaFirstTouch; }
    public static void setAlphaFirstTouch(WallpaperThemePreview p, boolean b) { p.alphaFirstTouch = b; }
    /**
     * Same field as getAlpha/setAlpha; setting it does not redraw anything.
     */
    public static int getBgAlpha(WallpaperThemePreview p) { return p.alpha; }
    public static void setBgAlpha(WallpaperThemePreview p, int a) { p.alpha = a; }
    public static Drawable getAlphaDrawable(WallpaperThemePreview p) { return p.keyboardDrawable; }
    /**
     * The keyboard layer, whose background carries the alpha.
     */
    public static View getAlphaPreviewView(WallpaperThemePreview p) { return p.previewLayout; }
}
