package unnamed;

import android.content.Context;

/**
 * The current theme's own key sounds: set up when the theme ships sound_android.ini, dropped on
 * every theme switch. While it is not set up the sound files are not looked up.
 */
public class AppSettings {
    private static String storageRoot;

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
