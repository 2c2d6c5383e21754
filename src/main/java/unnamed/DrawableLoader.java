package unnamed;

/**
 * Reads the current theme's values: strings and numbers from its ini files, and the paths of the
 * files they name, relative to the theme's resource folder that the theme manager sets.
 */
public class DrawableLoader {
    private static String resourcePath = "";
    private static IniConfig imagesConfig;
    private static IniConfig phoneSkinConfig;
    private static IniConfig keysConfig;
    private static IniConfig soundConfig;

    public static void setResourcePath(String path) {
        resourcePath = path == null ? "" : path;
    }

    /** The current theme's resource folder, ending in "/". */
    public static String getResourcePath() {
        return resourcePath;
    }

    public static String getThemeDirectory() {
        return resourcePath;
    }

    public static void setImagesConfig(IniConfig config) {
        imagesConfig = config;
    }

    public static void setPhoneSkinConfig(IniConfig config) {
        phoneSkinConfig = config;
    }

    public static void setKeysConfig(IniConfig config) {
        keysConfig = config;
    }

    public static void setSoundConfig(IniConfig config) {
        soundConfig = config;
    }

    public static IniConfig getSoundConfig() {
        return soundConfig;
    }

    /** The value of key in section, or def when the config, section or key is missing. */
    public static String getValue(IniConfig config, String section, String key, String def) {
        String value = config == null ? null : config.get(section, key);
        return value == null ? def : value;
    }

    public static String getString(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    public static String readString(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    public static String readIniValue(IniConfig config, String section, String key, String def) {
        return getValue(config, section, key, def);
    }

    /** The value as a decimal or 0x-hex number; def when missing or not a number. */
    public static int getInt(IniConfig config, String section, String key, int def) {
        String value = getValue(config, section, key, null);
        if (value == null) {
            return def;
        }
        try {
            return Long.decode(value).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int readInt(IniConfig config, String section, String key, int def) {
        return getInt(config, section, key, def);
    }

    /** The file the value names inside the theme's resource folder, or def when there is none. */
    public static String getFilePath(IniConfig config, String section, String key, String def) {
        String name = getValue(config, section, key, null);
        return name == null || name.isEmpty() ? def : resourcePath + name;
    }
}
