package unnamed;

/**
 * Base64 decoding for Base64Codec: skips line breaks and spaces, takes the URL-safe alphabet under
 * flag 8 (android.util.Base64's URL_SAFE), and needs no padding. The result lands in
 * {@link #output}, its length in {@link #outputLength}; process answers false for bad input.
 */
public class Base64Decoder {
    private final boolean urlSafe;
    public byte[] output;
    public int outputLength;

    public Base64Decoder(int flags, byte[] output) {
        this.urlSafe = (flags & 8) != 0;
        this.output = output;
    }

    public boolean process(byte[] input, int offset, int length, boolean finish) {
        StringBuilder text = new StringBuilder(length);
        for (int i = offset; i < offset + length; i++) {
            char c = (char) (input[i] & 0xff);
            if (!Character.isWhitespace(c)) {
                text.append(c);
            }
        }
        byte[] plain;
        try {
            plain = (urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(text.toString());
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (output == null || output.length < plain.length) {
            output = new byte[plain.length];
        }
        System.arraycopy(plain, 0, output, 0, plain.length);
        outputLength = plain.length;
        return true;
    }
}
