package unnamed;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;

/**
 * Loads the input engine's native library and sets up a newly created engine.
 */
public class ImeLoader {
    private static boolean loaded;

    /** Loads the engine library once; runs when IMEInterface is first used. */
    public static synchronized void init(Context context) {
        if (!loaded) {
            System.loadLibrary("imecore");
            loaded = true;
        }
    }

    /** Gives a new engine its string pool and device parameters and starts it. */
    public static void onEngineCreated(Context context, IMEInterface engine) {
        engine.setPool(new ImeSettingsStore());
        engine.setDeviceParams();
        engine.init();
    }
}
