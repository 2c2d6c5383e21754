package com.lormetec.util;

/** Text checks of the search box. */
public class StringUtils {

    /** True for null or text that is only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
