package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The medals the signed-in user holds, kept as picture URLs separated by ";" in the default
 * preferences under "pc_medal_urls".
 */
public class MedalInfoManager {

    static final String KEY_MEDAL_URLS = "pc_medal_urls";

    private static MedalInfoManager instance;
    private final Context context;

    private MedalInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MedalInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new MedalInfoManager(context);
        }
        return instance;
    }

    /** The medal picture URLs, or null when the user holds none. */
    public String[] getMedalUrls() {
        String urls = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_MEDAL_URLS, null);
        return TextUtils.isEmpty(urls) ? null : urls.split(";");
    }
}
