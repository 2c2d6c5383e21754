/*
 * Static Base64 entry points. They size the output buffer themselves, then hand the bytes to a
 * Base64Decoder or Base64Encoder, which does the conversion; the flags pass straight through to
 * those coders and decide padding, line breaks and CRLF.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class Base64Codec {

	public static byte[] decode(byte[] input, int flags) {
		return decodeInternal(input, 0, input.length, flags);
	}

	public static byte[] decodeInternal(byte[] input, int inputOfs, int inputLen, int flags) {
		// Three output bytes per four input characters is an upper bound. Padding and skipped
		// characters make the real count smaller, so the buffer is trimmed to outputLength below.
		Base64Decoder decoder = new Base64Decoder(flags, new byte[inputLen * 3 / 4]);
		if(!decoder.process(input, inputOfs, inputLen, true)) {
			throw new IllegalArgumentException("bad base-64");
		}

		byte[] result;
		if(decoder.outputLength == decoder.output.length) {
			result = decoder.output;
		} else {
			result = new byte[decoder.outputLength];
			System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
		}

		return result;
	}

	public static String encodeToString(byte[] input, int flags) {
		try {
			return new String(Base64Codec.encode(input, flags), "US-ASCII");
		}
		catch(UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	public static byte[] encode(byte[] input, int flags) {
		return Base64Codec.encodeInternal(input, 0, input.length, flags);
	}

	public static byte[] encodeInternal(byte[] input, int inputOfs, int inputLen, int flags) {
		Base64Encoder encoder = new Base64Encoder(flags, null);
		// Worked sizes: 5 input bytes give 4 characters for the full group, plus 4 more with
		// padding or 3 without (remainder 2), so 8 or 7 in total.
		int outputLen = inputLen / 3 * 4;
		int extra = 0;
		if(encoder.usePadding) {
			if(inputLen % 3 > 0) {
				extra = 4;
			}
		} else {
			int remainder = inputLen % 3;
			switch(remainder) {
				case 1: {
					extra = 2;
					break;
				}
				case 2: {
					extra = 3;
					break;
				}
			}
		}

		outputLen += extra;
		// one line break after every 57 input bytes (76 output chars)
		if((encoder.breakLines) && (inputLen > 0)) {
			// Example: 58 input bytes with CRLF need two breaks, which adds 4 bytes. The assert
			// below checks that the encoder wrote exactly the computed length.
			outputLen = (outputLen + (((inputLen - 1) / 57) + 1) * (encoder.useCrLf ? 2 : 1));
		}

		encoder.output = new byte[outputLen];
		encoder.process(input, inputOfs, inputLen, true);

		assert encoder.outputLength == outputLen;

		return encoder.output;
	}

	private Base64Codec() {
		super();
	}

}
