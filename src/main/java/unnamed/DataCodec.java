package unnamed;

import android.util.Base64;

/** Turns the Base64 text of a binary push payload back into its bytes. */
public class DataCodec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
