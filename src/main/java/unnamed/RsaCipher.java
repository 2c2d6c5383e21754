/*
 * Encrypts small inputs with RSA and PKCS#1 v1.5 padding, returning null on any failure, and turns
 * a key blob into a PublicKey through RsaKeyParser2.
 */
package unnamed;

import java.security.Key;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class RsaCipher {
    public static byte[] encrypt(Key key, byte[] input) {
        byte[] encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypted = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static PublicKey toPublicKey(byte[] blob) {
        return RsaKeyParser2.parsePublicKey(blob);
    }
}
