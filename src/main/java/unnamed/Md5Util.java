/*
 * Digests a string's UTF-8 bytes with a MessageDigest and renders the result as text, two
 * HEX_DIGITS characters per byte. Null input, and any failure (which is logged), yield an empty
 * string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final String TAG = HwIdSdkLog.LOG_TAG;
    private static char[] HEX_DIGITS = { };

    public static String md5(String content) {
        String md5Str = "";
        if (content != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("");
                try {
                    md5Str = toHex(messageDigest.digest(content.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException ex) {
                    SdkLogger.warn(TAG, "md5 getBytes error");
                }
            } catch (NoSuchAlgorithmException e) {
                SdkLogger.error(TAG, e.toString(), e);
            }
        }
        return md5Str;
    }

    private static String toHex(byte[] data) {
        StringBuffer md5StrBuff = new StringBuffer();
        if (data != null) {
            // Splits each byte into its high and low nibble, each an index from 0 to 15; the mask
            // after the unsigned shift drops the sign bits, so byte -1 maps to indexes 15 and 15.
            for (byte b : data) {
                md5StrBuff.append(HEX_DIGITS[(b >>> 4) & 0XF]);
                md5StrBuff.append(HEX_DIGITS[b & 0X0F]);
            }
        }
        return md5StrBuff.toString();
    }
}
