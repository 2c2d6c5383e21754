package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A theme ini file read into memory: "[Section]" headers followed by "KEY=value" lines, read as
 * UTF-8; ";" and "#" lines are comments. A file that cannot be read gives an empty config.
 */
public class IniConfig {
    private final LinkedHashMap<String, HashMap<String, String>> sections = new LinkedHashMap<>();

    /** Reads the file at path. */
    public IniConfig(String path) {
        try (InputStream in = new FileInputStream(path)) {
            read(in);
        } catch (IOException e) {
            sections.clear();
        }
    }

    /** Reads the file at path, or the asset of that name (the default theme ships in assets). */
    public IniConfig(String path, Context context) {
        if (new File(path).isFile() || context == null) {
            try (InputStream in = new FileInputStream(path)) {
                read(in);
            } catch (IOException e) {
                sections.clear();
            }
            return;
        }
        try (InputStream in = context.getAssets().open(path)) {
            read(in);
        } catch (IOException e) {
            sections.clear();
        }
    }

    private void read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        HashMap<String, String> current = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                current = sections.get(name);
                if (current == null) {
                    current = new HashMap<>();
                    sections.put(name, current);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (current != null && eq > 0) {
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    /** The section names in file order. */
    public String[] getSections() {
        return sections.keySet().toArray(new String[0]);
    }

    /** The value of key in section, or null when either is missing. */
    public String get(String section, String key) {
        HashMap<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }
}
