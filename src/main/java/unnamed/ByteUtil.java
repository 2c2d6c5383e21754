package unnamed;

/** Byte array helpers of the codecs. */
final class ByteUtil {

    static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
