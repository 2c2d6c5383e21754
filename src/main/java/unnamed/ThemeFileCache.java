package unnamed;

/** Theme tab picture cache: preview images downloaded into one directory, kept in memory too. */
public class ThemeFileCache extends ImageLoader {

    public ThemeFileCache(String dir) {
        setCacheDir(dir);
    }

    /** File name a picture url is stored under: the url's hash, so any url gives a plain name. */
    public static String getCacheKey(String url) {
        return url == null ? null : String.valueOf(url.hashCode());
    }

    public void clear() {
        clearCache();
    }

    /** Stops the loads still running. */
    public void release() {
        stopExecutor();
    }
}
