package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/** Reads small text files such as the kernel's cpu entries. */
public class UrlHelper {

    /**
     * Reads the file as text in the given charset (the platform's when null); a positive max
     * stops after that many characters.
     */
    public static String readFile(File file, int max, String charset) throws IOException {
        StringBuilder text = new StringBuilder();
        try (Reader reader = charset == null ? new InputStreamReader(new FileInputStream(file))
                : new InputStreamReader(new FileInputStream(file), charset)) {
            char[] buffer = new char[1024];
            for (int n; (n = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, n);
                if (max > 0 && text.length() >= max) {
                    text.setLength(max);
                    break;
                }
            }
        }
        return text.toString();
    }
}
