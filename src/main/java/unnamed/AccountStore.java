package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.huawei.hwid.openapi.quicklogin.datatype.HwAccount;

/**
 * The signed-in account under the names its callers use: the session token sent as the XSPU
 * cookie, the shown name and the user's own folder with its avatar come from {@link AccountUtils};
 * it keeps the QQ account info by open id and the Huawei account of the last quick login.
 */
public class AccountStore {
    private static final String PREFS = "account";
    private static HwAccount hwAccount;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSessionToken(Context context) {
        return AccountUtils.getSessionToken(context);
    }

    public static boolean isLoggedIn(Context context) {
        return AccountUtils.isLoggedIn(context);
    }

    public static boolean isActive(Context context) {
        return isLoggedIn(context);
    }

    public static String getUniqname(Context context) {
        return AccountUtils.getUniqname(context);
    }

    public static String getUserDirectory(Context context) {
        return AccountUtils.getUserDirectory(context);
    }

    /** Loads the avatar on a thread and posts it to the handler as what. */
    public static void loadAvatar(Context context, Handler handler, int what) {
        AccountUtils.loadAvatar(context, handler, what);
    }

    public static String getAccountInfo(Context context, String openId) {
        return prefs(context).getString("qq_info_" + openId, null);
    }

    public static String getAccountToken(Context context) {
        return prefs(context).getString("qq_token", null);
    }

    public void save(Context context, HwAccount account) {
        hwAccount = account;
    }
}
