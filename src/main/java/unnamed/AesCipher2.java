/*
 * Encrypts or decrypts part of a byte array with AES through the standard Cipher API, in ECB mode
 * with PKCS5 padding. The two public methods differ only in the mode flag they pass to process.
 * process clamps both lengths, builds a 16-byte key and runs a single doFinal call.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher2
{

    public static byte[] encrypt(byte data[], int length, byte key[], int keyLength)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Flag 0 makes process choose Cipher.ENCRYPT_MODE (1). With PKCS5 padding, 20 input bytes
        // come out as 32.
        return process(data, length, key, keyLength, 0);
    }

    public static byte[] decrypt(byte data[], int length, byte key[], int keyLength)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Flag 1 selects Cipher.DECRYPT_MODE (2). Input whose length is not a multiple of 16
        // throws IllegalBlockSizeException.
        return process(data, length, key, keyLength, 1);
    }

    private static byte[] process(byte data[], int length, byte key[], int keyLength, int mode)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        if(data == null || key == null)
            return null;
        // A length out of range falls back to the whole array. With 20 bytes of data, a length of
        // 0 and a length of 30 both become 20.
        if(length <= 0 || length > data.length)
            length = data.length;
        if(keyLength <= 0 || keyLength > key.length)
            keyLength = key.length;
        // Only the first 16 bytes of a longer key are used, so the cipher always gets a 128-bit
        // key.
        if(keyLength > 16)
            keyLength = 16;
        // key is zero-padded or truncated to 16 bytes
        byte keyBytes[] = new byte[16];
        for(int index = 0; index < 16; index++)
            keyBytes[index] = 0;

        for(int index = 0; index < keyLength; index++)
            keyBytes[index] = key[index];

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode != 0 ? 2 : 1, new SecretKeySpec(keyBytes, 0, 16, "AES"));
        return cipher.doFinal(data, 0, length);
    }
}
