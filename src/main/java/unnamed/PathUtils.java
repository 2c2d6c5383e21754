/*
 * Normalizes a file path and encodes it to bytes. The static block keeps the file.encoding
 * property only if getBytes accepts that charset name. getPathBytes returns bytes only for paths
 * that start with the separator after normalizing, and null otherwise.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class PathUtils {

    private static final char fileSeparator = System.getProperty("file.separator", "/").charAt(0);

    private static final String fileEncoding;

    static {
        String enc = System.getProperty("file.encoding");
        if (enc != null) {
            try {
                "".getBytes(enc);
            } catch (Throwable ex) {
                enc = null;
            }
        }
        fileEncoding = enc;
    }

    /**
     * Converts separators to the platform one, collapses repeated separators
     * and drops a trailing one.
     */
    private static String normalizePath(String path) {
        int len = path.length();
        int off = 0;
        // Where the separator is not '/', off skips a drive prefix: 2 when the second char is ':',
        // as in C:..., else 1.
        if (fileSeparator != '/') {
            off = len > 2 && path.charAt(1) == ':' ? 2 : 1;
        }
        char[] path2 = path.toCharArray();
        boolean converted = false;

        int i = 0;
        int j = 0;
        for (; i < len; i++) {
            char code = path2[i];
            if ((fileSeparator == '\\' && code == '\\')
                    || code == '/') {
                // Repeated separators are skipped, except one right at off: with off 1, a leading
                // double separator is kept. With '/', "a//b/" becomes "a/b".
                if ((!converted || i != off)
                        && converted) {
                    continue;
                }
                path2[j++] = fileSeparator;
                converted = true;
            } else {
                // Drops a separator written before a drive letter: "/C:" becomes "C:", with off
                // moved to 2.
                if (code == ':' && off > 0
                        && (j == 2 || j == 3 && path2[1] == fileSeparator)
                        && path2[0] == fileSeparator) {
                    j--;
                    path2[0] = path2[j];
                    j = 1;
                    off = 2;
                }
                path2[j++] = code;
                converted = false;
            }
        }
        if (converted) {
            // A trailing separator is dropped unless it is the root: "/" stays "/".
            if (j > off + 1 || j == 2 && path2[0] != fileSeparator) {
                j--;
            }
        }
        return new String(path2, 0, j);
    }

    /**
     * An empty or relative path gives null.
     */
    public static byte[] getPathBytes(String filepath) {
        filepath = PathUtils.normalizePath(filepath);
        return filepath.length() > 0 && filepath.charAt(0) == fileSeparator ? PathUtils.encodeBytes(filepath) : null;
    }

    /**
     * Falls back to the platform default charset when no usable encoding was found or getBytes
     * fails.
     */
    private static byte[] encodeBytes(String str) {
        if (fileEncoding != null) {
            try {
                return str.getBytes(fileEncoding);
            } catch (UnsupportedEncodingException ue) {
                CellDictManager.log("error in get Bytes for CH path, MSG = " + ue.getMessage());
            }
        }
        return str.getBytes();
    }

}
