package unnamed;

import android.content.Context;

/**
 * Opens theme ini files: the forms without a context read the file system, those with one fall
 * back to the app's assets, where the default theme lives.
 */
public class IniParser {

    public static IniConfig load(String path) {
        return new IniConfig(path);
    }

    public static IniConfig load(String path, Context context) {
        return new IniConfig(path, context);
    }

    public static IniConfig parse(String path) {
        return new IniConfig(path);
    }

    public static IniConfig parse(String path, Context context) {
        return new IniConfig(path, context);
    }

    public static IniConfig parseFile(String path) {
        return new IniConfig(path);
    }

    public static IniConfig parseAsset(String path, Context context) {
        return new IniConfig(path, context);
    }
}
