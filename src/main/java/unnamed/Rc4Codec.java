/*
 * Decrypts bytes with RC4, using one of the KEY_TABLE strings, chosen by index, as the key. RC4
 * XORs with a keystream, so the same routine would also encrypt.
 */
package unnamed;

final class Rc4Codec extends ByteCodec {
    private static final String[] KEY_TABLE = {
            "KEY_PLACEHOLDER_0123456789ABCDEF",
            "IV_PLACEHOLDER_0"
    };

    Rc4Codec() {
        super();
    }

    @Override
    public byte[] decode(byte[] encrypted, int index) {
        return decodeWithKey(encrypted, index);
    }

    private byte[] decodeWithKey(byte[] encrypted, int index) {
        byte[] decrypted = null;
        // Null or empty input, or an index other than 0 or 1, yields null.
        if (encrypted == null || encrypted.length == 0 || index < 0 || index >= KEY_TABLE.length) {

        } else {
            decrypted = rc4Crypt(encrypted, KEY_TABLE[index]);
        }
        return decrypted;
    }

    /**
     * For each byte, x steps on and wraps at 256, y adds the state byte at x, the two entries
     * swap, and their sum mod 256 picks the keystream byte that is XORed in.
     */
    private byte[] rc4Crypt(byte[] cipherBytes, String key) {
        byte[] plainBytes = new byte[cipherBytes.length];
        byte[] keyStream = initKeyState(key);
        int x = 0, y = 0;
        for (int i = 0; i < cipherBytes.length; i++)
        {
            x = (x + 1) & 0xff;
            // & 0xff maps signed bytes into 0..255, so a stored -1 counts as 255.
            y = (y + (keyStream[x] & 0xff)) & 0xff;

            byte tmp = keyStream[x];
            keyStream[x] = keyStream[y];
            keyStream[y] = tmp;
            int t = ((keyStream[x] & 0xff) + (keyStream[y] & 0xff)) & 0xff;
            plainBytes[i] = (byte) (cipherBytes[i] ^ keyStream[t]);

        }
        return plainBytes;
    }

    /**
     * Fills state with 0..255, then swaps each entry with one chosen by a running sum of key and
     * state bytes. Key bytes use the platform default charset and repeat when the key is shorter
     * than 256; a key with no bytes returns null.
     */
    private static byte[] initKeyState(String key) {
        byte[] keyBytes = key.getBytes();
        int i = 0, j = 0; 
        byte[] state = new byte[256];
        for (i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        if (keyBytes == null || keyBytes.length == 0) {
            state = null;
        } else {
            for (i = j = 0; i < 256; i++) {
                j = (j + ((keyBytes[i % keyBytes.length] & 0xff) + (state[i] & 0xff))) & 0xff;
                byte tmp = state[i];
                state[i] = state[j];
                state[j] = tmp;
            }
        }
        return state;
    }

}
