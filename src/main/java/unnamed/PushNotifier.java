/*
 * Decides whether to report this app's active push registration to a server, and starts a
 * PushActiveNotifyThread to send it. notifyActiveUser checks the master switch, network consent,
 * the cached config's permission flag, the app id and a stored push client id. It then allows at
 * most one request per app id every 24 hours. forceNotifyActive skips the config and time checks
 * and uses the alternate URL. The static isSending flag is set here and cleared by the thread when
 * it ends, so a new request cannot start while one is running.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import sogou.mobile.explorer.hotwords.serialize.Config;

/**
 * 用于通知云后台应用的活跃用户信息
 *
 */
public class PushNotifier {
	final static String notifyUrl = HotwordsUrls.activeUrl;
	final static String notifyUrlAlt = HotwordsUrls.removeUrl;
	
	/**
	 * Set to true just before a thread starts and reset in that thread's finally block. While it
	 * is true, both notify methods log and return without sending.
	 */
	static boolean isSending = false;
	
	private static PushNotifier instance = null;
	private PushNotifier(Context context) {
	}
	
	@SuppressLint("InlinedApi")
    private SharedPreferences getPrefs(Context context) {
        // From API 11 on, the file opens with MODE_MULTI_PROCESS so values written by another
        // process of the app are reloaded. Older versions use MODE_PRIVATE.
        if (AppUtils2.getSdkVersion() >= 11) {
            return context.getSharedPreferences("hotwords_push_notifier_shared_preferences", Context.MODE_MULTI_PROCESS);
        } else {
            return context.getSharedPreferences("hotwords_push_notifier_shared_preferences", Context.MODE_PRIVATE);
        }
    }
	
	/**
	 * Lazily creates the single instance. The constructor does not keep the context argument.
	 */
	public static PushNotifier getInstance(Context context) {
		if (null == instance) {
			instance = new PushNotifier(context);
		}
		return instance;
	}
	
	public void saveAppId(Context context, String appId) {
	    Logger2.logInfo("Push Noti", "saveAppId: " + appId);
	    SharedPreferences prefs = this.getPrefs(context);
	    // commit writes synchronously. getAppId returns an empty string when nothing was saved,
	    // and PushActiveNotifyThread saves an empty string to clear the id.
	    prefs.edit().putString("push_saved_active_app_id", appId).commit();
	}
	
	public String getAppId(Context context) {
	    SharedPreferences prefs = this.getPrefs(context);
	    return prefs.getString("push_saved_active_app_id", "");
	}
	
	public void notifyActiveUserWithSavedId(Context context) {
	    notifyActiveUser(context, getAppId(context));
	}
	
	public void notifyActiveUser(Context context, String appId) {
		String logModule = "Push Noti";
		Logger2.logInfo(logModule, "---notifyActiveUserInfo---");
		boolean sogouInputMasterSwitch = SettingsUtils.isMasterSwitchOn(context);
		Logger2.logInfo(logModule, "sogouInputMasterSwitch = " + sogouInputMasterSwitch);
		if (sogouInputMasterSwitch) {
			boolean isAgreeConnect = SettingsUtils.isAgreeConnect(context);
			Logger2.logInfo(logModule, "SogouInput isAgreeConnect = " + isAgreeConnect);
			if (isAgreeConnect) {
				Config cachedConfig = HotwordsConfigManager.getInstance(context).getCachedConfig();
				if (cachedConfig == null) {
					Logger2.logInfo(logModule, "config is null !!! ");
					return;
				}
				boolean isAllowedUpush = cachedConfig.isAllowUpushAction();
				Logger2.logInfo(logModule, "isAllowedUpush = " + isAllowedUpush);
				if(isAllowedUpush) {
					// App ids of type seven or ten are not reported as given. They are swapped for
					// the id saved by saveAppId, which may be empty and then stops the flow below.
					if (!TextUtils.isEmpty(appId) && (AppTypeChecker.isTypeSeven(appId) || AppTypeChecker.isTypeTen(appId))) {
					    appId = getAppId(context);
					}
					Logger2.logInfo(logModule, "appId = " + appId);
					if (!TextUtils.isEmpty(appId)) {
						String pushClientId = SharedPrefsHelper.getString(context, "push_clientid", "");
						Logger2.logInfo(logModule, "pushClientId = " + pushClientId);
						if (!TextUtils.isEmpty(pushClientId)) {
						    long notifyTime = getNotifyTime(context, appId);
						    long now = System.currentTimeMillis();
						    // Throttles per app id with 1000*60*60*24 = 86,400,000 ms. A call 23
						    // hours after the stored time returns here, while one at 25 hours goes
						    // on.
						    if (now - notifyTime < 1000 * 60 * 60 * 24) {
						        Logger2.logInfo(logModule, "just notify once in 24h for the same id!");
						        return;
						    }
						    if (isSending) {
						    	Logger2.logInfo(logModule, "noti is sending");
						    } else {
						    	isSending = true;
						        boolean altUrl = false;
						        new PushActiveNotifyThread(context, appId, pushClientId, altUrl).start();

						        // The time is saved as soon as the thread starts, not when the
						        // server answers. A failed request therefore still blocks another
						        // try for 24 hours.
						        saveNotifyTime(context, appId);
						    }
						}
					}
				}
			}
		}
	}
	
	/**
	 * Behaves exactly like forceNotifyActive.
	 */
	public void notifyActive(Context context, String appId) {
	    forceNotifyActive(context, appId);
	}
	
	/**
	 * Unlike notifyActiveUser, this ignores the cached config and the 24-hour limit, and passes
	 * true for the alternate URL. The thread therefore clears the saved app id and push client id
	 * afterwards.
	 */
	public void forceNotifyActive(Context context, String appId) {
        String logModule = "Push Noti";
        boolean sogouInputMasterSwitch = SettingsUtils.isMasterSwitchOn(context);
        Logger2.logInfo(logModule, "sogouInputMasterSwitch = " + sogouInputMasterSwitch);
        if (sogouInputMasterSwitch) {
            boolean isAgreeConnect = SettingsUtils.isAgreeConnect(context);
            if (isAgreeConnect) {
                if (!TextUtils.isEmpty(appId) && (AppTypeChecker.isTypeSeven(appId) || AppTypeChecker.isTypeTen(appId))) {
                    appId = getAppId(context);
                }
                Logger2.logInfo(logModule, "appId = " + appId);
                if (!TextUtils.isEmpty(appId)) {
                    String pushClientId = SharedPrefsHelper.getString(context, "push_clientid", "");
                    Logger2.logInfo(logModule, "pushClientId = " + pushClientId);
                    if (!TextUtils.isEmpty(pushClientId)) {
                        if (isSending) {
                            Logger2.logInfo(logModule, "noti is sending");
                        } else {
                            isSending = true;
                            boolean altUrl = true;
                            new PushActiveNotifyThread(context, appId, pushClientId, altUrl).start();
                        }
                    }
                }
            }
        }
	}
	
	public void saveNotifyTime(Context context, String appId) {
	    long time = System.currentTimeMillis();
	    // Uses one key per app id, so the limit for one id does not delay another.
	    SharedPrefsHelper.putLong(context, "push_active_notify_time_appid_" + appId, time);
	}
	
	private long getNotifyTime(Context context, String appId) {
	    return SharedPrefsHelper.getLong(context, "push_active_notify_time_appid_" + appId);
	}
	
}
