/*
 * Turns a little-endian RSA1 public key blob into a Java PublicKey. It checks a fixed header and
 * algorithm id, reads the magic, bit length and exponent, then reverses the modulus into
 * big-endian order for RSAPublicKeySpec. Any mismatch, short read or Exception closes the stream
 * and yields null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

class RsaKeyParser {

	/**
	 * Set from each blob's bit length just before the modulus is read.
	 */
	static private int modulusBits = 0;

	/**
	 * Parses an "RSA1" public key blob with little-endian fields and modulus.
	 * Returns null if the header does not match or the data is short.
	 */
	public static PublicKey parsePublicKey(byte[] keyBlob) {
		PublicKey key = null;
		DataInputStream stream = null;
		try {
			stream = new DataInputStream(new ByteArrayInputStream(keyBlob));
			// readShort is big-endian, but a zero value reads the same in either order.
			if(((stream.readByte()) != 6) || ((stream.readByte()) != 2) || ((stream.readShort()) != 0)) {
				try {
					stream.close();
					return key;
				}
				catch(Exception closeError) {
					return key;
				}
			}

			// algorithm id
			int value = 0;
			int i = 0;
			while(i < 4) {
				// Each byte is weighted by 256 to the power i, so the bytes 00 A4 00 00 give
				// 0xA400.
				value += ((int)(stream.readUnsignedByte() * ((int)Math.pow(0x100, i))));
				++i;
			}

			if((value != 0xA400) && (value != 0x2400)) {
				try {
					stream.close();
					return key;
				}
				catch(Exception closeError) {
					return key;
				}
			}

			StringBuffer magic = new StringBuffer(4);
			i = 1;
			while(i <= 4) {
				magic.append(((char)(stream.readByte())));
				++i;
			}

			if(!magic.toString().equals("RSA1")) {
				try {
					stream.close();
					return key;
				}
				catch(Exception closeError) {
					return key;
				}
			}

			// modulus length in bits
			value = 0;
			i = 0;
			while(i < 4) {
				value += ((int)(stream.readUnsignedByte() * ((int)Math.pow(0x100, i))));
				++i;
			}

			int exponent = 0;
			i = 0;
			while(i < 4) {
				exponent += ((int)(stream.readUnsignedByte() * ((int)Math.pow(0x100, i))));
				++i;
			}

			modulusBits = value;
			// A 1024-bit length reads 128 modulus bytes. If stream.read returns fewer, that counts
			// as a failure.
			byte[] modulus = new byte[value / 8];
			if(stream.read(modulus) != value / 8) {
				try {
					stream.close();
					return key;
				}
				catch(Exception closeError) {
					return key;
				}
			}

			// BigInteger expects a big-endian magnitude, hence the reversal; signum 1 keeps a set
			// top bit from making the value negative.
			reverseBytes(modulus);
			RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, modulus), BigInteger.valueOf(((long)exponent)));
			key = KeyFactory.getInstance("RSA").generatePublic(spec);
		}
		catch(Exception error) {
			closing: {
				try {
					stream.close();
					return key;
				}
				catch(Exception closeError) {
					break closing;
				}
			}
			return key;
		}
		catch(Throwable fatal) {
			// Non-Exception throwables close the stream and are rethrown instead of becoming null.
			try {
				stream.close();
			}
			catch(Exception closeError) {
			}

			throw fatal;
		}

		try {
			stream.close();
		}
		catch(Exception closeError) {
		}

		return key;
	}

	/**
	 * Swaps from both ends toward the middle; an odd length leaves the centre byte in place.
	 */
	private static void reverseBytes(byte[] array) {
		int length = array.length;
		int i = 0;
		while(i < length / 2) {
			byte tmp = array[i];
			array[i] = array[length - i - 1];
			array[length - i - 1] = tmp;

			++i;
		}
	}
}
