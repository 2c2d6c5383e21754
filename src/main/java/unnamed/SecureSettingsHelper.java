/*
 * A thin wrapper that reads a float from Android's secure settings and returns defValue when the
 * setting is missing or is not a valid float.
 */
package unnamed;

import android.content.ContentResolver;
import android.provider.Settings;

public class SecureSettingsHelper {

    public static float getSecureFloat(
        ContentResolver contentResolver, String name, float defValue) {
        return Settings.Secure.getFloat(contentResolver, name, defValue);
    }
}
