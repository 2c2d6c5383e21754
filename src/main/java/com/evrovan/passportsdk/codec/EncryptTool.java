/*
 * Encrypts and decrypts strings with two native AES methods from a loaded library, carrying the
 * ciphertext as Base64 text. Null or empty input, or a null result from native code, gives null.
 */
package com.evrovan.passportsdk.codec;

import android.text.TextUtils;

import com.evrovan.passportsdk.util.Base64;

public class EncryptTool {
	static {
		// The library loads when the class is first used; the native methods cannot run without
		// it.
		System.loadLibrary("sogouupdcore");
	}

	private static native byte[] encryptAES(byte[] sourceData);

	private static native byte[] decryptAES(byte[] encryptData);

	public static String encryptString(String sourceString) {
		String encryptString = null;
		if (!TextUtils.isEmpty(sourceString)) {
			// getBytes here and new String below both use the platform default charset, so both
			// ends must share it.
			byte[] encryptData = encryptAES(sourceString.getBytes());
			if (encryptData != null) {
				encryptString = Base64.encode(encryptData);
			}
		}

		return encryptString;
	}

	public static String decryptString(String encryptString) {
		String decryptString = null;
		if (!TextUtils.isEmpty(encryptString)) {
			byte[] decryptData = decryptAES(Base64.decode(encryptString));
			if (decryptData != null) {
				decryptString = new String(decryptData);
			}
		}

		return decryptString;
	}

}
