package unnamed;

import android.content.Context;

/**
 * The current theme's own key sounds: set up when the theme ships sound_android.ini, dropped on
 * every theme switch. While it is not set up the sound files are not looked up.
 */
public class AppSettings {
    private static String storageRoot;
    private static AppSettings instance;
    /** The labels the theme's items show. */
    private final java.util.Set<String> labels = new java.util.HashSet<String>();

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /** Keeps a label one of the theme's items shows. */
    public void remember(String label) {
        if (label != null) {
            labels.add(label);
        }
    }

    /** Takes the sound files from the resource folder of the theme being switched to. */
    public static void init(Context context) {
        storageRoot = DrawableLoader.getResourcePath();
    }

    public static void reset() {
        storageRoot = null;
    }

    /** The folder the theme's sound files are in, or null while the theme has no sounds. */
    public static String getStorageRoot() {
        return storageRoot;
    }
}
