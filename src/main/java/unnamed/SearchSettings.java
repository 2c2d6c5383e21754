/*
 * Holds process-wide static search settings: popup and search switches, the current channel and a
 * template URL. Helpers compare the channel with fixed names, test for search list URLs, and read
 * or replace the keyword query parameter. withKeyword builds its result from whatever setUrl last
 * stored.
 */
package unnamed;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchSettings {
    public static final String LINGXI_CHANNEL = "lingxi";
    public static String channel = "";
    public static String url = "";
    public static boolean popupEnabled = false;
    public static boolean searchEnabled = false;

    public static boolean isPopupEnabled() {
        return popupEnabled;
    }

    public static void setPopupEnabled(boolean popupEnabled) {
        SearchSettings.popupEnabled = popupEnabled;
    }

    public static boolean isSearchEnabled() {
        return searchEnabled;
    }

    public static void setSearchEnabled(boolean searchEnabled) {
        SearchSettings.searchEnabled = searchEnabled;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static boolean isLingxiChannel() {
        return !TextUtils.isEmpty(channel) && channel.equals(LINGXI_CHANNEL);
    }

    public static final String COPYTIP_CHANNEL = "copytip";

    public static boolean isCopyTipChannel() {
        return !TextUtils.isEmpty(channel) && channel.equals(COPYTIP_CHANNEL);
    }

    public static final String SEARCH_LIST_URL_1 = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
    public static final String SEARCH_LIST_URL_2 = "http://m.evrovan.com/web/searchList.jsp?keyword=";

    public static boolean isSearchListUrl(String url) {
        // This is a plain prefix match on two fixed pages, so any keyword value passes, even an
        // empty one.
        return !TextUtils.isEmpty(url) && (url.startsWith(SEARCH_LIST_URL_1) || url.startsWith(SEARCH_LIST_URL_2));
    }

    public static void setUrl(String u) {
        url = u;
    }

    /**
     * Scans each key=value pair that follows a '?' or '&' and decodes the value of the first key
     * equal to name. For "a?x=1&keyword=caf%C3%A9" with "keyword" and utf-8, the second match
     * gives "café". Empty input, a missing key, an empty first match or a decoding error all give
     * "".
     */
    private static String extractQueryParam(String u, String name, String encoding) {
        try {
            if (TextUtils.isEmpty(u)) {
                return "";
            }
            Pattern pattern = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
            Matcher matcher = pattern.matcher(u);
            while (matcher.find()) {
                String key = matcher.group(2);
                if (!TextUtils.isEmpty(key) && key.equals(name)) {
                    String value = matcher.group(3);
                    String val = "";
                    if (!TextUtils.isEmpty(value)) {
                        val = URLDecoder.decode(value, encoding);
                        return val;
                    }
                    break;
                }
            }
        } catch (Exception ignored) {
            return "";
        }

        return "";
    }

    private static String replaceQueryParam(String uri, String key, String value){
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }
        // Rewrites each key=value occurrence with the form-encoded value; for example
        // "…?keyword=old&p=1" with "a b" becomes "…?keyword=a+b&p=1". A URL without the key comes
        // back unchanged.
        return uri.replaceAll("(" + key + "=[^&]*)", key + "=" + URLEncoder.encode(value));
    }

    public static String getKeyword(String u) {
        return extractQueryParam(u, "keyword", "utf-8");
    }

    public static String withKeyword(String kw) {
        // An empty template or keyword yields an empty string.
        return replaceQueryParam(url, "keyword", kw);
    }

    public static final String CHANNEL_FIXED_NOTIFICATION = "fixedNotification";
    public static boolean isFixedNotificationChannel() {
        // TextUtils.equals matches two nulls, but these names are non-null, so a null channel
        // never matches.
        return TextUtils.equals(channel, CHANNEL_FIXED_NOTIFICATION);
    }

    public static final String CHANNEL_HOMEFLOATING = "homeFloating";
    public static boolean isHomeFloatingChannel() {
        return TextUtils.equals(channel, CHANNEL_HOMEFLOATING);
    }

    public static final String CHANNEL_WEBJS = "webjs";
    public static boolean isWebJsChannel() {
        return TextUtils.equals(channel, CHANNEL_WEBJS);
    }

}
