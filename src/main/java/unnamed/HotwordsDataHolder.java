package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Page titles the mini browser received, by the page's original URL, while the browser runs. */
public class HotwordsDataHolder {

    private static final Map<String, String> titles = new HashMap<String, String>();

    public static synchronized void putTitle(String url, String title) {
        if (url != null) {
            titles.put(url, title);
        }
    }

    public static synchronized String getTitle(String url) {
        return titles.get(url);
    }

    public static synchronized void reset() {
        titles.clear();
    }
}
