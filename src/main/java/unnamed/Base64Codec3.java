/*
 * Encodes and decodes standard Base64 with the Android codec; NO_WRAP keeps line breaks out of the
 * text.
 */
package unnamed;

import android.util.Base64;

public class Base64Codec3 {
    public static byte[] decode(final byte[] input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    public static String encode(final byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
