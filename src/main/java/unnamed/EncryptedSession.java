/*
 * Per-instance session that compresses, AES-encrypts and Base64-encodes request fields, and
 * decrypts replies with the same random key and IV. buildQueryString packs the encrypted user id,
 * the optional group id and the payload into u, g and p. It then adds the key and IV, each wrapped
 * with the embedded RSA key, as k and v. A null from any step makes the whole string null.
 */
package unnamed;

public class EncryptedSession {

	/**
	 * A fresh random 256-bit key and 128-bit IV are made per instance, so a reply can be decrypted
	 * only by the instance that built the request.
	 */
	private byte[] aesKey = new byte[32];
	private byte[] iv = new byte[16];

	public EncryptedSession() {
		super();
		CryptoUtils.fillRandom(this.aesKey);
		CryptoUtils.fillRandom(this.iv);
	}

	public byte[] decryptPayload(byte[] data) {
		byte[] result = null;
		if(data != null) {
			byte[] plain = CryptoUtils.aesDecrypt(Base64Codec.decode(data, 2), this.aesKey, this.iv);
			// Plain text shorter than the 4-byte header, or a failed decryption, yields null. The
			// inflated body starts at byte 4.
			if(plain != null && plain.length >= 4) {
				// big-endian length header in front of the compressed body
				int declaredLength = 0 | ((plain[0]) & 255) << 24 | ((plain[1]) & 255) << 16
				| ((plain[2]) & 255) << 8 | (plain[3]) & 255;
				result = CryptoUtils.inflate(CryptoUtils.copyRange(plain, 4, plain.length));

			}

		}
		return result;
	}

	public String buildQueryString(String userId, String groupId, byte[] data) {
		String result = null;
		StringBuilder builder = new StringBuilder();
		if(userId != null) {
			// getBytes uses the platform default charset.
			String encoded = this.encryptPayload(userId.getBytes());
			if(encoded != null) {
				builder.append("u=").append(encoded);
				if(groupId != null) {
					encoded = this.encryptPayload(groupId.getBytes());
					if(encoded == null) {
						return result;
					}

					builder.append("&g=").append(encoded);
				}

				if(data != null) {
					encoded = this.encryptPayload(data);
					if(encoded == null) {
						return result;
					}

					builder.append("&p=").append(encoded);
				}

				// The key and IV go last; the string is returned only when both wrap successfully.
				encoded = this.encryptKeyToBase64(this.aesKey);
				if(encoded != null) {
					builder.append("&k=").append(encoded);
					encoded = this.encryptKeyToBase64(this.iv);
					if(encoded != null) {
						builder.append("&v=").append(encoded);
						result = builder.toString();
					}

				}

			}

		}

		return result;
	}

	/**
	 * Order is deflate, then AES, then Base64. decryptPayload reverses these steps but also
	 * expects a 4-byte length header before the compressed data.
	 */
	public String encryptPayload(byte[] payload) {
		String result = null;
		if(payload != null) {
			byte[] compressed = CryptoUtils.deflate(payload);
			if(compressed != null) {
				byte[] encrypted = CryptoUtils.aesEncrypt(compressed, this.aesKey, this.iv);
				if(encrypted != null) {
					result = CryptoUtils.toBase64String(encrypted);
				}

			}

		}

		return result;
	}

	private String encryptKeyToBase64(byte[] key) {
		String result = null;
		if(key != null) {
			byte[] encrypted = CryptoUtils.rsaEncrypt(key, CryptoUtils.publicKeyData);
			if(encrypted != null) {
				result = CryptoUtils.toBase64String(encrypted);
			}
		}

		return result;
	}

}
