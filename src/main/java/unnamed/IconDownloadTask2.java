/*
 * Background download job that ThemeIconLoader.prefetchIcon submits to its thread pool; it derives
 * the cache file from the URL's key and downloads only when that file does not exist yet.
 */
package unnamed;

import java.io.File;

class IconDownloadTask2
implements Runnable
{

    final ThemeIconLoader loader;
    final String iconUrl;

    IconDownloadTask2(ThemeIconLoader loader1, String iconUrl)
    {
        loader = loader1;
        this.iconUrl = iconUrl;
    }

    public void run()
    {
        String key = ThemeIconLoader.toCacheKey(iconUrl);
        File iconCache = new File((new StringBuilder(String.valueOf(ThemeIconLoader.iconCacheDir))).append(key).toString());
        // Files already on disk are not fetched again, so a prefetch of the same URL costs only
        // this existence check.
        if(!iconCache.exists())
            loader.downloadToFile(iconUrl, key);
    }
}
