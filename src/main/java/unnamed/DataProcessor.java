package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;

/**
 * Turns request bodies into byte entities and response bytes into text.
 */
public class DataProcessor {

    /** Reads the stream to its end into an entity; the length is a size hint (-1 when unknown). */
    public static ByteArrayEntity toByteArrayEntity(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(length, 32));
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new ByteArrayEntity(out.toByteArray());
    }

    public static String decode(byte[] data, int offset, int length, String encoding)
            throws UnsupportedEncodingException {
        return new String(data, offset, length, encoding);
    }
}
