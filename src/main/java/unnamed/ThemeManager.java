package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Observable;

/**
 * Keeps the keyboard in step with the chosen theme: while a theme is being switched the keyboard
 * waits, and a theme that changed is reloaded into the keyboard now or when it next shows. It
 * hands the views the current theme's parts, built once per theme; observers hear when the theme
 * is reloaded. A numbered part of the keyboard is the ini section named by its number.
 */
public class ThemeManager extends Observable {

    /** The candidate text sizes the settings offer; index 4 is the theme's own size. */
    public static final float[] fontScales = {0.8f, 0.85f, 0.9f, 0.95f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f};

    private final SparseArray<BackgroundSource> backgroundSources = new SparseArray<BackgroundSource>();
    private final SparseArray<ThemeConfig> themeConfigs = new SparseArray<ThemeConfig>();
    private ButtonImageCache buttonImages;
    private SettingsImageHolder imageHolder;
    private PlatformIcons platformIcons;
    private TriangleImageSet triangleImages;
    private NotificationImage notificationImage;
    private KeyDrawableSource keyDrawables;
    private EditKeyTheme editKeyTheme;
    private BackgroundSource composingTheme;

    private static ThemeManager instance;

    /** Set while a theme is being switched; the keyboard's theme loading is to wait for it. */
    private boolean switching;
    private boolean needReload;

    public static synchronized ThemeManager getInstance(Context context) {
        return getInstance();
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) instance = new ThemeManager();
        return instance;
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public void setThemeSwitching(boolean switching) {
        this.switching = switching;
    }

    public void setThemeChanging(boolean switching) {
        this.switching = switching;
    }

    /** Whether the keyboard must load the theme again before it next shows. */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public void setReloadPending(boolean needReload) {
        this.needReload = needReload;
    }

    /** A new theme was chosen: it is loaded when the keyboard next shows. */
    public void notifyThemeChanged() {
        needReload = true;
    }

    /** Loads a pending theme change into the keyboard now. */
    public void applyChanges() {
        if (needReload) reload();
    }

    public void applyPendingTheme() {
        applyChanges();
    }

    public void reloadTheme() {
        reload();
    }

    /** Drops the cached keyboard background and has the running keyboard redraw with the theme. */
    public void reload() {
        needReload = false;
        clearParts();
        WallpaperBgCache.destroyInstance();
        if (SogouIME.instance != null) SogouIME.instance.refreshTheme();
        setChanged();
        notifyObservers();
    }

    private synchronized void clearParts() {
        backgroundSources.clear();
        themeConfigs.clear();
        if (buttonImages != null) buttonImages.release();
        buttonImages = null;
        if (imageHolder != null) imageHolder.release();
        imageHolder = null;
        if (platformIcons != null) platformIcons.release();
        platformIcons = null;
        triangleImages = null;
        notificationImage = null;
        keyDrawables = null;
        editKeyTheme = null;
        composingTheme = null;
    }

    /** The phone skin's look of the numbered keyboard part. */
    public synchronized BackgroundSource getBackgroundSource(int id) {
        BackgroundSource source = backgroundSources.get(id);
        if (source == null) {
            source = new BackgroundSource(DrawableLoader.getPhoneSkinConfig(), String.valueOf(id));
            backgroundSources.put(id, source);
        }
        return source;
    }

    public BackgroundSource getBackground(int id) {
        return getBackgroundSource(id);
    }

    public BackgroundSource getThemeColors(int id) {
        return getBackgroundSource(id);
    }

    /** The theme's images.ini look of the numbered candidate area. */
    public synchronized ThemeConfig getThemeConfig(int id) {
        ThemeConfig config = themeConfigs.get(id);
        if (config == null) {
            config = new ThemeConfig(DrawableLoader.getCurrentConfig(), String.valueOf(id));
            themeConfigs.put(id, config);
        }
        return config;
    }

    public ThemeConfig getTheme(int id) {
        return getThemeConfig(id);
    }

    public synchronized ButtonImageCache getButtonImageCache() {
        if (buttonImages == null) {
            buttonImages = new ButtonImageCache(DrawableLoader.getCurrentConfig(), new SkinConfig(),
                    SogouAppApplication.mAppContxet);
        }
        return buttonImages;
    }

    public ButtonImageCache getButtonImages() {
        return getButtonImageCache();
    }

    public ThemeSet getThemeSet() {
        return new ThemeSet(getButtonImageCache());
    }

    public synchronized SettingsImageHolder getImageHolder() {
        if (imageHolder == null) {
            imageHolder = new SettingsImageHolder(DrawableLoader.getCurrentConfig(), new SkinConfig());
        }
        return imageHolder;
    }

    public synchronized PlatformIcons getPlatformIcons() {
        if (platformIcons == null) {
            platformIcons = new PlatformIcons(DrawableLoader.getCurrentConfig(), new SkinConfig());
        }
        return platformIcons;
    }

    public synchronized TriangleImageSet getTriangleImageSet() {
        if (triangleImages == null) {
            triangleImages = new TriangleImageSet(DrawableLoader.getCurrentConfig(), new SkinConfig());
        }
        return triangleImages;
    }

    /** The candidate bar's notification icon; loaded again after it was released. */
    public synchronized NotificationImage getNotificationImage() {
        if (notificationImage == null || notificationImage.isReleased()) {
            notificationImage = new NotificationImage(DrawableLoader.getCurrentConfig(), new SkinConfig());
        }
        return notificationImage;
    }

    /** The keyboard switch keys' pictures. */
    public synchronized KeyDrawableSource getKeyDrawableSource() {
        if (keyDrawables == null) {
            keyDrawables = new KeyDrawableSource(DrawableLoader.getCurrentConfig(), new SkinConfig());
        }
        return keyDrawables;
    }

    /** The edit panel's button pictures. */
    public synchronized EditKeyTheme getEditKeyTheme() {
        if (editKeyTheme == null) {
            editKeyTheme = new EditKeyTheme(DrawableLoader.getCurrentConfig(), new SkinConfig());
        }
        return editKeyTheme;
    }

    /** The phone skin's look of the composing text, section Composing. */
    public synchronized BackgroundSource getComposingTheme() {
        if (composingTheme == null) {
            composingTheme = new BackgroundSource(DrawableLoader.getPhoneSkinConfig(), "Composing");
        }
        return composingTheme;
    }

    public boolean isDefaultTheme() {
        return UserThemeManager.getInstance().isSystemThemeActive();
    }
}
