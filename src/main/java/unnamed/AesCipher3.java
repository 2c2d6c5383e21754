/*
 * Wraps AES in CBC mode with PKCS5 padding for byte arrays: generateKey makes a 256-bit key and
 * generateIv a random 16-byte IV, and the same key and IV must be passed to encrypt and later to
 * decrypt. Each failure is caught inside and reported as a null return rather than as an
 * exception.
 */
package unnamed;

import com.lormetec.util.LogUtils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher3 {

    /**
     * Encrypts input with the raw key bytes and the IV; the output length is the input length
     * rounded up to the next multiple of 16, so 20 bytes give 32 and 32 bytes give 48. Returns
     * null if the key or IV has an unusable length or the cipher fails.
     */
    public static byte[] encrypt(final byte[] raw, final byte[] iv, final byte[] input) {
        byte[] encrypted = null;
        try {
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            final SecretKey secretKey = new SecretKeySpec(raw, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            encrypted = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Reverses encrypt. A null input returns null without touching the cipher, and a wrong key,
     * wrong IV or corrupt padding is logged and also yields null.
     */
    public static byte[] decrypt(final byte[] raw, final byte[] iv, final byte[] encrypted) {
        byte[] decrypted = null;
        if (encrypted != null) {
            try {
                final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                final SecretKey secretKey = new SecretKeySpec(raw, "AES");
                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
                decrypted = cipher.doFinal(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("Sogou", "ex: " + e.getLocalizedMessage());
            }
        }
        return decrypted;
    }

    /**
     * Returns null only when the platform has no AES key generator.
     */
    public static byte[] generateKey() {
        // The strength corresponds to the number of key bits. A possible key length for AES is 256.
        final int AES_STRENGTH = 256;
        byte[] key;
        try {
            // Initialize AES key generator
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            kg.init(AES_STRENGTH);

            // Generate key
            key = kg.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            key = null;
            e.printStackTrace();
        }
        return key;
    }

    public static byte[] generateIv() {
        // AES/CBC/PKCS5Padding initialization vector (128 bits)
        final int AES_IV_SIZE = 16;

        // A new IV is drawn on every call.
        SecureRandom random = new SecureRandom();
        byte iv[] = new byte[AES_IV_SIZE];
        random.nextBytes(iv);

        return iv;
    }
}
