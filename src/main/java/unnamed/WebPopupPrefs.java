/*
 * Keeps an in-memory notify flag in a lazily created singleton, stores a per-app show switch in
 * shared preferences, and sends pingback events that carry the app id and, optionally, the switch
 * state.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class WebPopupPrefs{

    public static final String ID = "id";
    public static final String SWITCH = "switch";

    public static final String PING_WEB_POPUP_SETTING_CLICK = "WebPopSettingClick";
    public static final String PING_WEB_POPUP_SETTING_TRUE = "WebPopSettingTurnOn";
    public static final String PING_WEB_POPUP_SETTING_FALSE = "WebPopSettingTurnOff";



    private static WebPopupPrefs instance = null;
    
    /**
     * Not persisted: it starts false for each new instance, and only setNotifyEnabled changes it,
     * which also forwards the value to ExpandController.
     */
    private boolean notifyEnabled = false;

    private WebPopupPrefs(){
    }
    
    public static WebPopupPrefs getInstance() {
        if (instance == null) {
            instance = new WebPopupPrefs();
        }

        return instance;
    }
    
    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
        ExpandController.setEnabled(enabled);
    }

    /**
     * The app id is appended to this prefix, so id "42" is stored under
     * hotwords_notify_web_popup_show_switch_42.
     */
    private static final String HOTWORDS_NOTIFY_WEB_POPUP_SHOW_SWITCH = "hotwords_notify_web_popup_show_switch_";

    public static boolean isSwitchOn(Context context, String id) {
        // An id that was never set reads as on, because the default is true.
        return SharedPrefsHelper.getBoolean(context, HOTWORDS_NOTIFY_WEB_POPUP_SHOW_SWITCH + id, true);
    }

    public static void setSwitchOn(Context context, String id,boolean isSwitchOn) {
        SharedPrefsHelper.putBoolean(context, HOTWORDS_NOTIFY_WEB_POPUP_SHOW_SWITCH + id, isSwitchOn);
    }

    /**
     * The payload is a JSON object holding "id"; any failure while building or sending it is
     * swallowed.
     */
    public static void reportEvent(Context context, String action, String id) {
        try{
            JSONObject server = new JSONObject();
            server.put(ID, id);
            PingbackUtil.sendPingbackWithValue(context, action, server);
        }catch (Exception e){

        }
    }


    public static void reportEventWithSwitch(Context context, String action, String id, String switch_status) {
        try{
            JSONObject server = new JSONObject();
            server.put(ID, id);
            server.put(SWITCH,switch_status);
            PingbackUtil.sendPingbackWithValue(context, action, server);
        }catch (Exception e){

        }
    }

}
