package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import com.sohu.util.StreamUtil;

/**
 * Re-encodes a theme's ini as UTF-8: the charset is told by the byte order mark (UTF-16 LE/BE,
 * UTF-8); text without one is taken as GBK, the usual encoding of ini files made on PCs.
 */
public class IniEncodingConverter {

    public static String detectCharset(InputStream in) throws IOException {
        int a = in.read(), b = in.read(), c = in.read();
        if (a == 0xff && b == 0xfe) return "UTF-16LE";
        if (a == 0xfe && b == 0xff) return "UTF-16BE";
        if (a == 0xef && b == 0xbb && c == 0xbf) return "UTF-8";
        return "GBK";
    }

    /**
     * Writes the text read in charset to outPath as UTF-8, without the byte order mark; header
     * is written first when not null.
     */
    public static void convertToFile(InputStream in, String charset, String outPath, String header)
            throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
        String text = new String(buf.toByteArray(), charset);
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        Writer out = new OutputStreamWriter(new java.io.FileOutputStream(outPath), StandardCharsets.UTF_8);
        try {
            if (header != null) out.write(header);
            out.write(text);
        } finally {
            StreamUtil.closeStream(out);
        }
    }
}
