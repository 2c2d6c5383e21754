package unnamed;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/**
 * Fetches the preview picture of an online theme into the theme tab's picture cache, so the
 * preview window finds it there.
 */
public class ThemePreviewThread extends Thread {

    final ThemeManagerTab tab;
    final ThemeItem theme;

    public ThemePreviewThread(ThemeManagerTab tab, ThemeItem theme) {
        this.tab = tab;
        this.theme = theme;
    }

    @Override
    public void run() {
        ThemeFileCache cache = tab.themeFileManager;
        if (cache == null || theme == null || theme.previewUrl == null) {
            return;
        }
        String key = ThemeFileCache.getCacheKey(theme.previewUrl);
        if (cache.getBitmap(key) == null) {
            cache.downloadBitmap(theme.previewUrl, key);
        }
    }
}
