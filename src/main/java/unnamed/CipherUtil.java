/*
 * Encrypts and decrypts byte arrays with AesCipher2, passing the ciphertext around as hex text
 * built by HexUtil. encryptToBase64 encrypts, then hex-encodes. decryptFromBase64 hex-decodes,
 * then decrypts, so both calls need the same key and keyOffset.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CipherUtil {
	/**
	 * The returned string comes from HexUtil.bytesToHex, so it is hex text.
	 */
	public static String encryptToBase64(byte[] input, int offset, byte[] key,
			int keyOffset) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] data = AesCipher2.encrypt(input, offset, key, keyOffset);
		return HexUtil.bytesToHex(data, 0);
	}

	public static byte[] decryptFromBase64(String hex, byte[] key,
			int keyOffset) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] binary = HexUtil.hexToBytes(hex);
		return AesCipher2.decrypt(binary, 0, key, keyOffset);
	}
}
