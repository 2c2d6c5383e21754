/*
 * Static helpers for the push-message acceptance switch. They read and save one boolean preference
 * that defaults to false, and send switch changes and reports onward.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class PushSwitch {
	
	public static boolean isAcceptMsg(Context context) {
		return SharedPrefsHelper.
				getBoolean(
						context, 
						"push_accept_msg", 
						false);
	}
	
    public static boolean isAcceptMsgForApp(Context context, String appId) {
        return SharedPrefsHelper.
                getBoolean(
                        context, 
                        "push_accept_msg", 
                        false);
    }
	
	public static void setAcceptMsg(Context context, String item_id, boolean isAccept) {
		Logger2.logInfo("Push", "push switch isAccept = " + isAccept);
		// The choice is stored locally before BrowserController.sendUpushAction is called, so the
		// local value is kept even if that call fails.
		saveAcceptMsg(context, isAccept);
		BrowserController.sendUpushAction(context, item_id, isAccept);
	}
	
	public static void saveAcceptMsg(Context context, boolean isAccept) {
		SharedPrefsHelper.putBoolean(context, "push_accept_msg", isAccept);
	}
	
	public static void reportSwitch(Context context, String id, String switch_status, String eventId) {
		// Sends a JSON object with "id" and "switch" under the given event id. Any exception is
		// swallowed, so a failed report changes nothing.
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("switch", switch_status);
			PingbackUtil.sendPingbackWithValue(context, eventId, json);
		} catch (Exception e) {
		}
	}
	
}
