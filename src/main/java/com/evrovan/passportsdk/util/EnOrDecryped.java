package com.evrovan.passportsdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the single-sign-on vouchers: the key is the MD5 of the shared secret, the text goes out
 * as Base64.
 */
public class EnOrDecryped {

    public static String encryptSSO(String text, String secret) throws Exception {
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE, secret).doFinal(text.getBytes("UTF-8")));
    }

    public static String decryptSSO(String text, String secret) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.decode(text)), "UTF-8");
    }

    private static Cipher cipher(int mode, String secret) throws Exception {
        byte[] key = java.security.MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }
}
