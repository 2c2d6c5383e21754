/*
 * Byte-level helpers behind EncryptedSession: RSA wrapping with a key parsed by RsaKeyParser,
 * AES-CBC with PKCS5 padding, raw deflate and inflate, and Base64 output. The cipher helpers print
 * the stack trace and return null instead of throwing, so callers must check for null. Both
 * deflate and inflate use nowrap mode, so no zlib header or checksum is written or expected.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CryptoUtils {

	/**
	 * Blob that EncryptedSession hands to rsaEncrypt, which passes it to
	 * RsaKeyParser.parsePublicKey to wrap the session key and IV.
	 */
	public static final byte[] publicKeyData = new byte[] {
            6,  2,  0,  0
            ,  0, -92,  0,  0
            ,  82,  83,  65,  49
            ,  0,  4,  0,  0
            ,  1,  0,  1,  0
            // 1024-bit modulus, little-endian
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
            ,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0
        };

    public static String toBase64String(byte[] data) {
        return Base64Codec.encodeToString(data, 2);
    }

    private static PublicKey toPublicKey(byte[] keyBytes) {
        return RsaKeyParser.parsePublicKey(keyBytes);
    }

    public static byte[] rsaEncrypt(byte[] data, byte[] keyBytes) {
		byte[] result;
		try {
			PublicKey publicKey = CryptoUtils.toPublicKey(keyBytes);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			result = cipher.doFinal(data);
		}
		catch(Exception e) {
			if(e != null) {
				e.printStackTrace();
			}

			result = null;
		}

		return result;
	}

	/**
	 * Null is ignored; otherwise the whole array is overwritten in place.
	 */
	public static void fillRandom(byte[] buf) {
		if(buf == null) {
			return;
		}

		new SecureRandom().nextBytes(buf);
	}

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
		byte[] result = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
			result = cipher.doFinal(data);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
		byte[] result = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
			result = cipher.doFinal(data);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static byte[] deflate(byte[] input) {
		byte[] result = null;
		if(input == null) {
			return result;
		}

		// Only one deflate call is made, so the result holds at most size bytes: 1024, or three
		// times the input length from 100 bytes up.
		int size = 1024;
		if(input.length >= 100) {
			size = input.length * 3;
		}

		// Level 8 with nowrap true produces raw deflate data, matching Inflater(true) in inflate.
		Deflater deflater = new Deflater(8, true);
		deflater.setInput(input);
		deflater.finish();
		byte[] buffer = new byte[size];
		size = deflater.deflate(buffer);
		deflater.end();
		// Null is returned when nothing was written.
		if(size <= 0) {
			return result;
		}

		return CryptoUtils.copyRange(buffer, 0, size);
	}

	public static byte[] inflate(byte[] input) {
		byte[] result = null;
		try {
			int size = 1024;
			// A null input throws NullPointerException here. It is not caught, since only
			// DataFormatException is handled.
			if(input.length >= 100) {
				size = input.length * 15;
			}

			Inflater inflater = new Inflater(true);
			try {
				inflater.setInput(input);
				byte[] buffer = new byte[size];
				ByteArrayOutputStream out = new ByteArrayOutputStream(size);
				while(!inflater.finished()) {
					int n = inflater.inflate(buffer);
					// Stops when the inflater cannot progress without more input or a dictionary,
					// so truncated data returns what was decoded so far instead of looping.
					if(n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						break;
					}
					out.write(buffer, 0, n);
				}
				size = out.size();
				// Empty output gives null, not an empty array.
				if(size > 0) {
					result = out.toByteArray();
				}
			}
			finally {
				inflater.end();
			}
		}
		catch(DataFormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * end is exclusive and clipped to src.length. For example, copyRange(b, 4, b.length) drops a
	 * 4-byte header. end < ofs, a negative ofs or a null src give null, while an ofs past
	 * src.length makes count negative and the allocation throws.
	 */
	public static byte[] copyRange(byte[] src, int ofs, int end) {
		byte[] result = null;
		if((end < ofs) || (ofs < 0) || (src == null)) {
			return result;
		}

		int count = Math.min(end, src.length) - ofs;
		result = new byte[count];
		int i;
		for(i = 0; i < count; ++i) {
			result[i] = src[i + ofs];
		}

		return result;
	}
}
