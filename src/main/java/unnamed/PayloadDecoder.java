/*
 * Recovers a response body by Base64-decoding it, AES-decrypting it with the given key and IV,
 * then passing the plaintext to ZlibCodec.inflate, which reads its first four bytes as a length
 * prefix.
 */
package unnamed;

public class PayloadDecoder {
    private byte[] key, payload, iv;

    public PayloadDecoder(byte[] payload, byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
        this.payload = payload;
    }

    public byte[] decrypt(byte[] in) {
        in = Base64Codec3.decode(in);
        return AesCipher3.decrypt(key, iv, in);
    }

    public byte[] inflate(byte[] in) {
        return ZlibCodec.inflate(in, 4);
    }

    public byte[] decode() {
        // Any missing input ends decoding with null.
        if (payload == null || key == null || iv == null) {
            return null;
        }
        byte[] decrypt = decrypt(payload);
        return decrypt == null ? null : inflate(decrypt);
    }

}
