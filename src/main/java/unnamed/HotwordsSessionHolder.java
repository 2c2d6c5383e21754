package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The URLs the mini browser opened in this browsing session, oldest first. */
public class HotwordsSessionHolder {

    private static final List<String> urls = new ArrayList<String>();

    public static synchronized void addUrl(String url) {
        urls.add(url);
    }

    public static synchronized List<String> getUrls() {
        return new ArrayList<String>(urls);
    }

    public static synchronized void reset() {
        urls.clear();
    }
}
