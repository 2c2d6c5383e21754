package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The encrypted channel of a request: the target address, query and body go to the encrypting
 * gateway under a fresh session key (see EncryptedSession), and the gateway's answer is decrypted
 * with the same key.
 */
public class RequestEncoder extends EncryptedSession {

    public String buildQuery(String url, String query, byte[] data) {
        return buildQueryString(url, query, data);
    }

    public byte[] decodeData(byte[] data) {
        return decryptPayload(data);
    }

    /** The gateway's answer read whole and decrypted; empty when it can't be decrypted. */
    public InputStream encryptStream(InputStream in, StatParams params) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        byte[] plain = decryptPayload(out.toByteArray());
        return new ByteArrayInputStream(plain != null ? plain : new byte[0]);
    }
}
