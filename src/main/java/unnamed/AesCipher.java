package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS#5 padding) for the small secrets the app keeps in preferences and sends in
 * request parameters. The key string is cut or zero-padded to 16 bytes; the cipher text travels
 * as Base64 text.
 */
public final class AesCipher {

    private AesCipher() {
    }

    public static String encrypt(String text, String key) throws Exception {
        return base64Encode(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key));
    }

    public static String decrypt(String base64, String key) throws Exception {
        byte[] plain = crypt(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.NO_WRAP), key);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Like {@link #encrypt}, in URL-safe Base64 so the result can stand in a query string. */
    public static String encryptString(String text, String key) throws Exception {
        byte[] data = crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Bytes in, cipher bytes out (the network part's request bodies). */
    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    /** Gzip of the bytes, as request bodies are compressed before they are encrypted. */
    public static byte[] compress(byte[] data) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    /** Lower-case hex MD5 of the bytes. */
    public static String md5Hex(byte[] data) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Lower-case hex SHA-1 of the bytes. */
    public static String sha1(byte[] data) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] crypt(int mode, byte[] input, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(input);
    }
}
