/*
 * Base for byte decoders, with a factory that maps each CodecType to its codec.
 */
package unnamed;

public abstract class ByteCodec {

    /**
     * The meaning of type depends on the codec: a key-table index for AES and RC4, ignored for
     * Base64.
     */
    public abstract byte[] decode(byte[] value, int type);

    /**
     * @throws IllegalArgumentException, invalid argment
     * @throws NullPointerException, null argment
     */
    public static ByteCodec create(CodecType by) {
        if (by == null) {
            throw new NullPointerException("null argument");
        }
        switch (by) {
            case AES:
                return new AesCodec();
            case RC4:
                return new Rc4Codec();
            case BASE64:
                return new Base64Codec2();
            default:
                throw new IllegalArgumentException("unkown compute method");
        }
    }
}
