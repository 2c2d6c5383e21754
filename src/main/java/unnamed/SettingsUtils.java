package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.inputmethod.sogou.R;

/**
 * The browser side's own settings, kept in one preferences file: the switches the server
 * sends (written by ServerSwitchController), the user's consent to network use (written by the
 * keyboard's warning dialogs), the channel, the active time and the signed-in user.
 */
public class SettingsUtils {

    private static final String PREFS = "hotwords_settings";
    private static final String MAIN_SWITCH = "explore_main_switch";
    private static final String APP_POPUP = "app_popup_switch";
    private static final String WEB_POPUP = "web_popup_switch";
    private static final String BOTTOM_POPUP = "bottom_popup_switch";
    private static final String CUSTOM = "custom_switch";
    private static final String HOTWORDS_LIST = "hotwords_list_switch";
    private static final String TIPS = "tips_switch";
    private static final String SERVER_NETWORK = "soft_input_network_state";
    private static final String USER_NETWORK = "network_agreed";
    private static final String SECONDARY = "secondary_allowed";
    private static final String FIRST_CHANNEL = "first_channel";
    private static final String ACTIVE_TIME = "active_time";
    private static final String CITY = "city";
    private static final String DAILY_CONTENT = "daily_content";
    private static final String USER_ID = "user_id";
    private static final String USER_INFO = "user_info";
    /** Login state written when nobody is signed in. */
    private static final String LOGGED_OUT = "0";

    /** Kept so getLoginState, which gets no context, can read the file. */
    private static Context appContext;

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Records the channel of the first run, once. */
    public static void initSettings(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(FIRST_CHANNEL)) {
            sp.edit().putString(FIRST_CHANNEL, getChannel(context)).apply();
        }
    }

    public static String getChannel(Context context) {
        return context.getString(R.string.hotwords_channel_number);
    }

    public static String getCurrentChannel(Context context) {
        return getChannel(context);
    }

    public static String getFirstChannel(Context context) {
        return prefs(context).getString(FIRST_CHANNEL, getChannel(context));
    }

    public static long getActiveTime(Context context) {
        return prefs(context).getLong(ACTIVE_TIME, 0L);
    }

    public static void saveActiveTime(Context context) {
        prefs(context).edit().putLong(ACTIVE_TIME, System.currentTimeMillis()).apply();
    }

    public static String getCity(Context context) {
        return prefs(context).getString(CITY, "");
    }

    public static String getCityName(Context context) {
        return getCity(context);
    }

    /** Keeps the latest daily content the server sent. */
    public static void handleDailyContent(Context context, String content) {
        prefs(context).edit().putString(DAILY_CONTENT, content).apply();
    }

    /** Stores the signed-in user's id and info; info "0" means signed out. */
    public static void saveUserInfo(Context context, String userId, String info) {
        prefs(context).edit().putString(USER_ID, userId).putString(USER_INFO, info).apply();
    }

    /** The stored user info for the login cookie of a page, "0" when nobody is signed in. */
    public static String getLoginState(String url) {
        if (appContext == null) {
            return LOGGED_OUT;
        }
        String info = prefs(appContext).getString(USER_INFO, LOGGED_OUT);
        return info == null ? LOGGED_OUT : info;
    }

    public static void setExploreMainSwitch(Context context, boolean on) {
        put(context, MAIN_SWITCH, on);
    }

    public static boolean isMasterSwitchOn(Context context) {
        return get(context, MAIN_SWITCH, true);
    }

    public static boolean isMasterSwitchOpen(Context context) {
        return isMasterSwitchOn(context);
    }

    public static boolean isInputMasterSwitchOn(Context context) {
        return isMasterSwitchOn(context);
    }

    /** Read by the web downloader as the main switch: true lets it run. */
    public static boolean isSuspended(Context context) {
        return isMasterSwitchOn(context);
    }

    public static void setAppPopupSwitch(Context context, boolean on) {
        put(context, APP_POPUP, on);
    }

    public static void setWebPopupSwitch(Context context, boolean on) {
        put(context, WEB_POPUP, on);
    }

    public static void setBottomPopupSwitch(Context context, boolean on) {
        put(context, BOTTOM_POPUP, on);
    }

    public static void setHotwordsListSwitch(Context context, boolean on) {
        put(context, HOTWORDS_LIST, on);
    }

    public static void setCustomSwitch(Context context, boolean on) {
        put(context, CUSTOM, on);
    }

    public static boolean isAppPopupOpened(Context context) {
        return get(context, APP_POPUP, true);
    }

    public static boolean isHotwordsListOpened(Context context) {
        return get(context, HOTWORDS_LIST, true);
    }

    public static boolean isCustomOpened(Context context) {
        return get(context, CUSTOM, true);
    }

    public static void setTipsSwitch(Context context, boolean on) {
        put(context, TIPS, on);
    }

    public static boolean isTipsPopupOpened(Context context) {
        return get(context, TIPS, true);
    }

    /** The server's permission for network use. */
    public static void setSoftInputNetworkState(Context context, boolean on) {
        put(context, SERVER_NETWORK, on);
    }

    /** The user's answer to the keyboard's network-use warning. */
    public static void setNetworkFlag(Context context, boolean agreed) {
        put(context, USER_NETWORK, agreed);
    }

    public static boolean isAgreeConnect(Context context) {
        return get(context, USER_NETWORK, false);
    }

    /** The user agreed and the server allows network use. */
    public static boolean isRequestAgreed(Context context) {
        return isAgreeConnect(context) && get(context, SERVER_NETWORK, true);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isRequestAgreed(context);
    }

    public static boolean isPingbackAllowed(Context context) {
        return isRequestAgreed(context);
    }

    public static boolean isDownloadAllowed(Context context) {
        return isRequestAgreed(context);
    }

    public static boolean isAutoDownloadEnabled(Context context) {
        return isRequestAgreed(context);
    }

    public static boolean isDownloadEnabled(Context context) {
        return isRequestAgreed(context);
    }

    /** Cell location is read only with the user's network consent. */
    public static boolean canReadCellInfo(Context context) {
        return isAgreeConnect(context);
    }

    /** The user's answer to the secondary feature warning. */
    public static void setSwitchFlag(Context context, boolean on) {
        put(context, SECONDARY, on);
    }

    public static void setFeatureEnabled(Context context, boolean on) {
        put(context, SECONDARY, on);
    }
}
