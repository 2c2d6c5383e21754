/*
 * Selects which decoder ByteCodec.create builds.
 */
package unnamed;

public enum CodecType {
    AES,
    RC4,
    BASE64
}
