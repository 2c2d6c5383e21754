package unnamed;

import android.content.Context;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * Keeps the keyboard in step with the chosen theme: while a theme is being switched the keyboard
 * waits, and a theme that changed is reloaded into the keyboard now or when it next shows.
 */
public class ThemeManager {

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
        WallpaperBgCache.destroyInstance();
        if (SogouIME.instance != null) SogouIME.instance.refreshTheme();
    }

    public boolean isDefaultTheme() {
        return UserThemeManager.getInstance().isSystemThemeActive();
    }
}
