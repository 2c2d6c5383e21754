package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account under the name its callers use: the session token sent as the XSPU
 * cookie, the shown name and the user's own folder with its avatar are {@link AccountUtils}'s;
 * it adds the QQ account info by open id.
 */
public class AccountStore extends AccountUtils {
    private static final String PREFS = "account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isActive(Context context) {
        return isLoggedIn(context);
    }

    public static String getAccountInfo(Context context, String openId) {
        return prefs(context).getString("qq_info_" + openId, null);
    }

    public static String getAccountToken(Context context) {
        return prefs(context).getString("qq_token", null);
    }
}
