package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.huawei.hwid.openapi.quicklogin.datatype.HwAccount;
import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * The signed-in account as the app keeps it: the session token sent as the XSPU cookie, the shown
 * name, the user's own folder with its avatar, the QQ account info by open id, and the Huawei
 * account of the last quick login.
 */
public class AccountStore {
    private static final String PREFS = "account";
    public static String cachedNickname;
    private static HwAccount hwAccount;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSessionToken(Context context) {
        return prefs(context).getString("sgid", null);
    }

    public static boolean isLoggedIn(Context context) {
        return getSessionToken(context) != null;
    }

    public static boolean isActive(Context context) {
        return isLoggedIn(context);
    }

    public static String getUniqname(Context context) {
        if (cachedNickname == null) {
            cachedNickname = prefs(context).getString("uniqname", "");
        }
        return cachedNickname;
    }

    public static String getUserDirectory(Context context) {
        return Environment.ACCOUNT_PATH + prefs(context).getString("userid", "guest") + "/";
    }

    /** Decodes the avatar in the user's folder on a thread and posts it to the handler as what. */
    public static void loadAvatar(final Context context, final Handler handler, final int what) {
        final String path = getUserDirectory(context) + "avatar.png";
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(what, BitmapFactory.decodeFile(path)).sendToTarget();
            }
        }).start();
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
