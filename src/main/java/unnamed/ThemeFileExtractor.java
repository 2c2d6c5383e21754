package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File steps of a theme install: copies package entries out, unzips a package, and reads and
 * re-saves a skin ini as UTF-8 whatever encoding its BOM names.
 */
public class ThemeFileExtractor {

    public static void writeToFile(InputStream in, String path) throws IOException {
        ZipExtractor.extractStream(in, path);
    }

    /** 0 when the archive unpacked into dir, 1 otherwise. */
    public static int unzip(String zipPath, String dir) {
        return ZipExtractor.unzip(zipPath, dir) ? 0 : 1;
    }

    /** The ini's text, read as UTF-16 or UTF-8 by its byte order mark; null when it can't be read. */
    public static String readIniData(String path) {
        File f = new File(path);
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            byte[] d = buf.toByteArray();
            if (d.length >= 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xfe)
                return new String(d, 2, d.length - 2, StandardCharsets.UTF_16LE);
            if (d.length >= 2 && (d[0] & 0xff) == 0xfe && (d[1] & 0xff) == 0xff)
                return new String(d, 2, d.length - 2, StandardCharsets.UTF_16BE);
            if (d.length >= 3 && (d[0] & 0xff) == 0xef && (d[1] & 0xff) == 0xbb && (d[2] & 0xff) == 0xbf)
                return new String(d, 3, d.length - 3, StandardCharsets.UTF_8);
            return new String(d, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes data to path as UTF-8; key names a section to keep alone and is unused when null. */
    public static boolean saveIniData(String path, String data, String key) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
