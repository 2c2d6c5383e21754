/*
 * Static predicates that compare a type code string with fixed literal values, or test a download
 * URL for a flag and a host suffix. Each one returns false for null or empty input before it
 * compares anything, so callers can pass unset values straight in.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Checks for the type codes carried by config items.
 */
public class AppTypeChecker {
    public static boolean isTypeSix(String type) {
        return !TextUtils.isEmpty(type) && type.equals("6");
    }

    public static boolean isTypeEight(String appType) {
        return !TextUtils.isEmpty(appType) && appType.equals("8");
    }

    public static boolean isTypeFive(String appType) {
        return !TextUtils.isEmpty(appType) && appType.equals("5");
    }

    public static boolean isTypeTwoOrFour(String type) {
        return !TextUtils.isEmpty(type) && (type.equals("2") || type.equals("4"));
    }

    public static boolean isTypeOneOrThree(String type) {
        return !TextUtils.isEmpty(type) && (type.equals("1") || type.equals("3"));
    }

    public static boolean isTypeThirtyGroup(String type) {
        // Exactly five codes match here; the values in between, such as "33" or "36", do not.
        return !TextUtils.isEmpty(type) && (type.equals("32") || type.equals("34") || type.equals("37") || type.equals("38") || type.equals("39"));
    }

    public static boolean isNoConfirmDownloadUrl(String downloadUrl) {
        // True only when the flag text appears anywhere in the URL and the host from
        // HotwordsUtils.extractHost ends with one of two fixed suffixes, which also accepts any
        // subdomain.
        return !TextUtils.isEmpty(downloadUrl) && downloadUrl.contains("noconfirmdownload=1") && (HotwordsUtils.extractHost(downloadUrl).endsWith("mse.evrovan.com") || HotwordsUtils.extractHost(downloadUrl).endsWith("ie.evrovan.com"));
    }

    public static boolean isTypeTen(String type) {
        return !TextUtils.isEmpty(type) && type.equals("10");
    }

    public static boolean isTypeSeven(String type) {
        return !TextUtils.isEmpty(type) && type.equals("7");
    }

}
