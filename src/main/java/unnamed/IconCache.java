/*
 * A process-wide singleton holding two maps keyed by host: one of icon bitmaps and one of icon
 * URLs. Each call maps every host in the given set to the same value, replacing any earlier entry
 * for that host.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** The site icons (and touch icon addresses) the mini browser received, by host, while it runs. */
public class IconCache {

    private static IconCache instance;

    /**
     * Entries are only ever added to these maps, never removed.
     */
    private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();
    private final Map<String, String> iconUrls = new HashMap<String, String>();

    public static synchronized IconCache getInstance() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public synchronized void cacheIcon(Bitmap icon, Set<String> hosts) {
        for (String host : hosts) {
            icons.put(host, icon);
        }
    }

    public synchronized void cacheIconUrl(String url, Set<String> hosts) {
        for (String host : hosts) {
            iconUrls.put(host, url);
        }
    }
}
