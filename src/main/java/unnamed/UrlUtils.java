package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

/** Helpers for addresses typed or pasted into the hotwords browser. */
public class UrlUtils {

    /** Whether the text, trimmed, is a web address such as "example.com/a" or "https://x.org". */
    public static boolean isUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /** Trims the address and gives it "http://" when it has no scheme. */
    public static String buildUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.length() > 0 && !url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }

    /** Like {@link #buildUrl}, with an empty address for none. */
    public static String normalizeUrl(String url) {
        return TextUtils.isEmpty(url) ? "" : buildUrl(url);
    }
}
