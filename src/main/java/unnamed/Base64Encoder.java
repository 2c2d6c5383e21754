package unnamed;

/**
 * Base64 encoding for Base64Codec, with android.util.Base64's flags: 1 no padding, 2 no line breaks,
 * 4 CRLF line breaks, 8 the URL-safe alphabet. Lines hold 76 characters, and a break also ends the
 * text. The caller sizes {@link #output}; {@link #process} fills it.
 */
public class Base64Encoder {
    public final boolean usePadding;
    public final boolean breakLines;
    public final boolean useCrLf;
    private final boolean urlSafe;
    public byte[] output;
    public int outputLength;

    public Base64Encoder(int flags, byte[] output) {
        this.usePadding = (flags & 1) == 0;
        this.breakLines = (flags & 2) == 0;
        this.useCrLf = (flags & 4) != 0;
        this.urlSafe = (flags & 8) != 0;
        this.output = output;
    }

    public boolean process(byte[] input, int offset, int length, boolean finish) {
        byte[] slice = java.util.Arrays.copyOfRange(input, offset, offset + length);
        java.util.Base64.Encoder encoder = urlSafe ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if (!usePadding) {
            encoder = encoder.withoutPadding();
        }
        byte[] text = encoder.encode(slice);
        int n = 0;
        for (int i = 0; i < text.length; i++) {
            output[n++] = text[i];
            if (breakLines && ((i + 1) % 76 == 0 || i == text.length - 1)) {
                if (useCrLf) {
                    output[n++] = '\r';
                }
                output[n++] = '\n';
            }
        }
        outputLength = n;
        return true;
    }
}
