package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.util.FileOperator;

import java.io.File;

import org.json.JSONObject;

/**
 * The signed-in user's person-center profile as the account's base info file holds it: user id,
 * nickname, avatar and signature. clearData drops the center data cached from the last reply.
 */
public class CenterPreferences {
    private static CenterPreferences instance;

    private final Context context;
    private final String loadedUserId;
    public String nickname = "";
    public String avatarUrl = "";
    public String signature = "";

    private CenterPreferences(Context context) {
        this.context = context.getApplicationContext();
        loadedUserId = getUserId();
        File file = new File(AccountUtils.getBaseInfoFilePath(this.context));
        if (file.exists()) {
            try {
                JSONObject info = new JSONObject(FileOperator.readFileToString(file));
                nickname = info.optString("uniqname");
                avatarUrl = info.optString("avatarurl");
                signature = info.optString("signature");
            } catch (Exception e) {
                // an unreadable file leaves the profile empty
            }
        }
    }

    public static synchronized CenterPreferences getInstance(Context context) {
        if (instance == null || !TextUtils.equals(instance.loadedUserId, instance.getUserId())) {
            instance = new CenterPreferences(context);
        }
        return instance;
    }

    public String getUserId() {
        return SettingManager.getInstance(context).getUserId();
    }

    public void clearData() {
        new File(AccountUtils.getPersonalDataFilePath(context)).delete();
    }
}
