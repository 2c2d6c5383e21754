/*
 * Decrypts bytes with AES in CBC mode with PKCS5 padding, using the key and IV from the KEY_TABLE
 * row that the type argument picks.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCodec extends ByteCodec {
    /**
     * Each row holds an AES key followed by its IV.
     */
    private static final String[][] KEY_TABLE = {
            { "KEY_PLACEHOLDER_0123456789ABCDEF", "IV_PLACEHOLDER_0" },
            { "KEY_PLACEHOLDER_0123456789ABCDEF", "IV_PLACEHOLDER_0" }
    };


    /**
     * Input that ByteUtil.isEmpty reports as empty returns null, and so does any failure.
     * SecretKeySpec needs 16, 24 or 32 key bytes and CBC needs a 16-byte IV, so other lengths make
     * init throw; the trace is printed and null is returned.
     */
    private byte[] aesDecrypt(byte[] cipherBytes, String sKey, String ivStr) {
        byte[] plainBytes = null;
        if (ByteUtil.isEmpty(cipherBytes) == false) {
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                plainBytes = cipher.doFinal(cipherBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return plainBytes;
    }

    @Override
    public byte[] decode(byte[] cipherBytes, int type) {
        // A type outside 0 to KEY_TABLE.length - 1, such as -1 or 2, gives null without any
        // decryption.
        return (type < 0 || type >= KEY_TABLE.length)
                ? null
                : aesDecrypt(cipherBytes, KEY_TABLE[type][0], KEY_TABLE[type][1]);
    }
}
