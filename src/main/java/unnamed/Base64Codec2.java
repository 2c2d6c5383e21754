/*
 * Decodes Base64 with Android's Base64 class and ignores the type argument.
 */
package unnamed;

import android.util.Base64;

public class Base64Codec2 extends ByteCodec {
	@Override
	public byte[] decode(byte[] value, int type) {
		return Base64.decode(value, Base64.NO_WRAP);
	}
}
