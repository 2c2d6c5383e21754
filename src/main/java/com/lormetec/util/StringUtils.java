package com.lormetec.util;

/** Text checks of the search box. */
public class StringUtils {

    /** True for null or text that is only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The text URL-encoded as UTF-8 for a request parameter; "" for null. */
    public static String getUTF8XMLString(String s) {
        if (s == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
