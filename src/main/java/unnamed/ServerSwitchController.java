/*
 * Asks the server for a set of feature switches through InternetConnection.requestCode28, then
 * walks the returned attribute map key by key and writes each recognised value into
 * SettingManager, SettingsUtils, PushManager, ErrorTrace or the running SogouIME instance. onWork
 * wraps this pass in optional foreground-listener callbacks and stores its code in mResult: 8
 * after a 200 reply, 18 when the request returned 18, otherwise 0. getResultString and
 * getErrorMessage read the same connection's attributes afterwards, so they describe the latest
 * request. The order of the key checks matters in places, for example "recommendtype" reads the
 * value that "apkmarket" may have just written.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.sohu.inputmethod.engine.ErrorTrace;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.SystemPropertiesReflect;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class ServerSwitchController extends HttpTask {

	/**
	 * Used only by log, and only when logEnabled is true.
	 */
	private static String logTag = "NetSwitchController";

	/**
	 * Off by default, so the two push-related messages in applyServerSwitches are dropped unless
	 * this is switched on.
	 */
	private static boolean logEnabled = false;

	public ServerSwitchController(Context context) {
		super(context);
		mIC = new InternetConnection(context, Environment.MESSAGE_FILE_PATH);
	}
	
	@Override
	public void onWork(HttpClient httpClient, NetTask context) {
		// The listener is optional. Both calls around applyServerSwitches are skipped when it is
		// absent, but the switches are still applied.
		if(mForegroundListener != null){
			mForegroundListener.onWorkStart();
		}
		// mResult becomes 8, 18 or 0, as returned by applyServerSwitches.
		mResult = applyServerSwitches();
		if(mForegroundListener != null){
			mForegroundListener.onResult(mResult);
		}
	}

	@Override
	public void onFinish(HttpClient httpclient, NetTask context) {
		if(mForegroundListener != null){
			mForegroundListener.onWorkFinish();
		}
	}

	@Override
	public String getResultString() {
		// Returns the server's "error" attribute from the last request, or null when there is
		// none.
		return getErrorMessage();
	}
	
	private int applyServerSwitches() {
		int chkVersCode = mIC.requestCode28();
		int id = 0;
		if (chkVersCode == 200) {
			// On success the check time is stored and the next check is scheduled using an
			// interval read from a string resource. Integer.parseInt throws if that resource is
			// not an integer, and this happens before any attribute is applied.
			SettingManager.getInstance(mContext).setNetSwitchTime(System.currentTimeMillis());
			SettingManager.getInstance(mContext).scheduleNetSwitch(Integer.parseInt(mContext.getString(R.string.check_nt_switch_interval)));
			HashMap<String, String> attributes = mIC.getAttributes();
			// With no attributes the whole block is skipped, but the method still returns 8
			// because the request itself succeeded.
			if (attributes != null){
				// Most keys follow one pattern: the trimmed value "1" enables the setting, "0"
				// disables it, and any other value leaves the stored setting unchanged. For
				// example, " 1 " enables it.
				if(attributes.containsKey("apkmarket")) {
					if (attributes.get("apkmarket").trim().equals("1")) {
						SettingManager.getInstance(mContext).setSpeakKeys(true);
					} else if (attributes.get("apkmarket").trim().equals("0")) {
						SettingManager.getInstance(mContext).setSpeakKeys(false);
					}
				}
				if(attributes.containsKey("ntspeedtest")) {
					if (attributes.get("ntspeedtest").trim().equals("1")) {
						SettingManager.getInstance(mContext).setTtsOn(true);
					} else if (attributes.get("ntspeedtest").trim().equals("0")) {
						SettingManager.getInstance(mContext).setTtsOn(false);
					}
				}

				if (attributes.containsKey("datatest")) {
					if (attributes.get("datatest").trim().equals("1")) {
						SettingManager.getInstance(mContext).setImeEnabled(true);
					} else if (attributes.get("datatest").trim().equals("0")) {
						SettingManager.getInstance(mContext).setImeEnabled(false);
					}
				}
				if (attributes.containsKey("softwarestatistic")) {
					if (attributes.get("softwarestatistic") != null && attributes.get("softwarestatistic").trim().equals("1")) {
						SettingManager.getInstance(mContext).setTtsAuto(true);
					}else if (attributes.get("softwarestatistic") != null && attributes.get("softwarestatistic").trim().equals("0")) {
						SettingManager.getInstance(mContext).setTtsAuto(false);
					}
				}
				if (attributes.containsKey("uninstallsp")) {
					if (attributes.get("uninstallsp") != null && attributes.get("uninstallsp").trim().equals("1")) {
						SettingManager.getInstance(mContext).setUninstallSpEnabled(true);
						if (SogouIME.instance != null) {
							SogouIME.instance.onHookB();
						}
					} else if (attributes.get("uninstallsp") != null && attributes.get("uninstallsp").trim().equals("0")) {
						SettingManager.getInstance(mContext).setUninstallSpEnabled(false);
						if (SogouIME.instance != null) {
							SogouIME.instance.onHookC();
						}
					}
				}
				if (attributes.containsKey("recommendtype")) {
					SystemPropertiesReflect.getSdkVersion();
					// "1" or "2" takes effect only when isSpeakKeys is true (possibly just set
					// from "apkmarket" above) and an IME instance exists. Every other case,
					// including a null value, resets the limit to 0. For example, "2" with no
					// running IME stores 0.
					if (attributes.get("recommendtype") != null && attributes.get("recommendtype").trim().equals("1") && (SettingManager.getInstance(mContext).isSpeakKeys() && null != SogouIME.instance)) {
						SettingManager.getInstance(mContext).setLimitA(1);
					}else if (attributes.get("recommendtype") != null && attributes.get("recommendtype").trim().equals("2") && (SettingManager.getInstance(mContext).isSpeakKeys() && null != SogouIME.instance)) {
						SettingManager.getInstance(mContext).setLimitA(2);
					}else {
						SettingManager.getInstance(mContext).setLimitA(0);
					}
				}
				if (attributes.containsKey("hot_dict_notify")) {
					// When isFlagAE is true the server value is ignored. Otherwise only "1"
					// enables prediction, and any other value, including null, disables it.
					if (!SettingManager.getInstance(mContext).isFlagAE()) {
						if (attributes.get("hot_dict_notify") != null && attributes.get("hot_dict_notify").trim().equals("1")) {
							SettingManager.getInstance(mContext).setPredictOn(true);
						}else {
							SettingManager.getInstance(mContext).setPredictOn(false);
						}
					}
				}
				// Both "1" and "0" set FlagBZ and raise an LxSwitch value of 0 to 1. Only the
				// LxEnabled value differs between the two branches.
				if (attributes.containsKey("lingxi")) {
					if (attributes.get("lingxi") != null && attributes.get("lingxi").trim().equals("1")) {
						SettingManager.getInstance(mContext).setLxEnabled(true);
						SettingManager.getInstance(mContext).setFlagBZ(true);
						if (SettingManager.getInstance(mContext).getLxSwitch() == 0) {
							SettingManager.getInstance(mContext).setLxSwitch(1);
						}
					}else if (attributes.get("lingxi") != null && attributes.get("lingxi").trim().equals("0")) {
						SettingManager.getInstance(mContext).setLxEnabled(false);
						SettingManager.getInstance(mContext).setFlagBZ(true);
						if (SettingManager.getInstance(mContext).getLxSwitch() == 0) {
							SettingManager.getInstance(mContext).setLxSwitch(1);
						}
					}
				}

				if (attributes.containsKey("lingxi_ping")) {
					if (attributes.get("lingxi_ping") != null && attributes.get("lingxi_ping").trim().equals("1")) {
						SettingManager.getInstance(mContext).setLxPingEnabled(true);
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}else if (attributes.get("lingxi_ping") != null && attributes.get("lingxi_ping").trim().equals("0")) {
						SettingManager.getInstance(mContext).setLxPingEnabled(false);
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}
				}

				if (attributes.containsKey("updperiod") && attributes.get("updperiod") != null) {
					String updatePeriodString = attributes.get("updperiod");
					long updateinterval = 0;
					try{
						// The string is not trimmed, so " 24" or "abc" fails to parse and 0 is
						// stored in place of the previous interval. "24" stores 24.
						updateinterval=Long.parseLong(updatePeriodString);
					}catch(Exception e){

					}

					SettingManager.getInstance(mContext).setIntervalA(updateinterval);
				}

				if (attributes.containsKey("pushenable") && attributes.get("pushenable") != null) {
					// Enabling only stores the flag. Disabling also turns push off in PushManager
					// and refreshes the push service right away.
					if (attributes.get("pushenable").trim().equals("1")) {
						SettingManager.getInstance(mContext).setPushEnabled(true);
					}else if (attributes.get("pushenable").trim().equals("0")) {
						SettingManager.getInstance(mContext).setPushEnabled(false);
						PushManager.setPushEnabled(mContext, false);
						PushManager.updatePushService(mContext);
					}
				}

				//控制发现页中upush开关与网络拉取保持一致。
				if(attributes.containsKey("allowexplorecontrolupush") && attributes.get("allowexplorecontrolupush") != null){
					// "1" turns push back on only when push is marked on and key_net_is_off_upush
					// shows that this switch turned it off earlier. That marker is then cleared.
					// "0" sets the marker and turns push off, but only while push is marked on.
					// Together the two branches restore only what the server itself disabled.
					if(attributes.get("allowexplorecontrolupush").trim().equals("1")){
						SettingManager.getInstance(mContext).setBooleanByKey(mContext.getString(R.string.key_allow_explore_control_upush),true);
						if(SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_is_on_push), false) && SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_net_is_off_upush), false)){
							PushManager.setPushEnabled(mContext, true);
							PushManager.updatePushService(mContext);
							String logoLog = "Upush_test: netswitch open upush";
							log(logoLog);
							SettingManager.getInstance(mContext).setBooleanByKey(mContext.getString(R.string.key_net_is_off_upush), false);
						}
					}else if(attributes.get("allowexplorecontrolupush").trim().equals("0")){
						SettingManager.getInstance(mContext).setBooleanByKey(mContext.getString(R.string.key_allow_explore_control_upush),false);
						if(SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_is_on_push), false)){
							SettingManager.getInstance(mContext).setBooleanByKey(mContext.getString(R.string.key_net_is_off_upush), true);
							String logoff = "Upush_test: netswitch close upush";
							log(logoff);
							PushManager.setPushEnabled(mContext, false);
							PushManager.updatePushService(mContext);
						}
					}
				}

				if(attributes.containsKey("exploremainswitcher") && attributes.get("exploremainswitcher") != null){
					if(attributes.get("exploremainswitcher").trim().equals("1")){
						SettingManager.getInstance(mContext).setBooleanByKey(mContext.getString(R.string.key_explore_main_switcher), true);
						// The value is written both to the keyed setting and through
						// SettingsUtils.
						SettingsUtils.setExploreMainSwitch(mContext, true);
					}else if(attributes.get("exploremainswitcher").trim().equals("0")){
						SettingManager.getInstance(mContext).setBooleanByKey(mContext.getString(R.string.key_explore_main_switcher), false);
						SettingsUtils.setExploreMainSwitch(mContext, false);
					}
				}

				// Like most keys here, a missing or null value leaves the stored setting
				// untouched.
				if(attributes.containsKey("serverenable") && attributes.get("serverenable") != null){
					if(attributes.get("serverenable").trim().equals("1")){
						SettingManager.getInstance(mContext).setServerEnabled(true);
					}else if(attributes.get("serverenable").trim().equals("0")){
						SettingManager.getInstance(mContext).setServerEnabled(false);
					}
				}
				
				if (attributes.containsKey("hotwords_sdk_app_popup_switch_state") && attributes.get("hotwords_sdk_app_popup_switch_state")!=null) {
					// The app popup, bottom popup, custom, hotwords list and tips switches are
					// applied only when key_is_first_boot is false. The web popup and soft-input
					// network switches below are applied without that check. For all of these,
					// every value except "0" enables the switch.
					if(!(SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_is_first_boot), false))){
						if (attributes.get("hotwords_sdk_app_popup_switch_state").trim()
								.equals("0")) {
							SettingsUtils.setAppPopupSwitch(mContext, false);
						}else{
							SettingsUtils.setAppPopupSwitch(mContext, true);
						}
					}
				}

				if (attributes.containsKey("hotwords_sdk_web_popup_switch_state") && attributes.get("hotwords_sdk_web_popup_switch_state")!=null) {
					if (attributes.get("hotwords_sdk_web_popup_switch_state").trim()
							.equals("0")) {
						SettingsUtils.setWebPopupSwitch(mContext, false);
					}else{
						SettingsUtils.setWebPopupSwitch(mContext, true);
					}
				}

				if (attributes.containsKey("hotwords_sdk_buttom_popup_switch_state") && attributes.get("hotwords_sdk_buttom_popup_switch_state")!=null) {
					if(!(SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_is_first_boot), false))){
						if (attributes.get("hotwords_sdk_buttom_popup_switch_state").trim()
								.equals("0")) {
							SettingsUtils.setBottomPopupSwitch(mContext, false);
						}else{
							SettingsUtils.setBottomPopupSwitch(mContext, true);
						}
					}
				}

				if (attributes.containsKey("hotwords_sdk_custom_switch_state") && attributes.get("hotwords_sdk_custom_switch_state")!=null) {
					if(!(SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_is_first_boot), false))){
						if (attributes.get("hotwords_sdk_custom_switch_state").trim()
								.equals("0")) {
							SettingsUtils.setCustomSwitch(mContext, false);
						}else{
							SettingsUtils.setCustomSwitch(mContext, true);
						}
					}
				}

				if (attributes.containsKey("hotwords_sdk_hotwords_list_switch_state") && attributes.get("hotwords_sdk_hotwords_list_switch_state")!=null) {
					if(!(SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_is_first_boot), false))){
						if (attributes.get("hotwords_sdk_hotwords_list_switch_state").trim()
								.equals("0")) {
							SettingsUtils.setHotwordsListSwitch(mContext, false);
						}else{
							SettingsUtils.setHotwordsListSwitch(mContext, true);
						}
					}

				}

				if (attributes.containsKey("hotwords_sdk_tips_switch_state") && attributes.get("hotwords_sdk_tips_switch_state")!=null) {
					if(!(SettingManager.getInstance(mContext).getBooleanByKey(mContext.getString(R.string.key_is_first_boot), false))){//聚合热词需求中，无法保证该行代码仅影响第一次地接口请求。
						if (attributes.get("hotwords_sdk_tips_switch_state").trim()
								.equals("0")) {
							SettingsUtils.setTipsSwitch(mContext, false);
						}else{
							SettingsUtils.setTipsSwitch(mContext, true);
						}
					}
				}

				if (attributes.containsKey("hotwords_soft_input_network_state") && attributes.get("hotwords_soft_input_network_state") != null) {
					// Unlike the 0/1 keys above, any value other than "0", even an empty string,
					// enables this setting.
					if (attributes.get("hotwords_soft_input_network_state").trim().equals("0")) {
						SettingsUtils.setSoftInputNetworkState(mContext, false);
					} else {
						SettingsUtils.setSoftInputNetworkState(mContext, true);
					}
				}
				if(attributes.containsKey("mtll_meihua_button_enable") && attributes.get("mtll_meihua_button_enable")!=null){
					if(attributes.get("mtll_meihua_button_enable").trim().equals("0")){
						SettingManager.getInstance(mContext).setAssociation(false);
					}else {
						SettingManager.getInstance(mContext).setAssociation(true);
					}
				}
				
				// These two keys write under literal key names, not resource keys.
				// "active_sogoumall" is stored as "auto_active_sogoumall".
				if(attributes.containsKey("defake_enable") && attributes.get("defake_enable")!=null){
					if(attributes.get("defake_enable").trim().equals("0")){
						SettingManager.getInstance(mContext).setBooleanByKey("defake_enable",false);
					}else {
						SettingManager.getInstance(mContext).setBooleanByKey("defake_enable",true);
					}
				}
				
				if(attributes.containsKey("active_sogoumall") && attributes.get("active_sogoumall")!=null){
					if(attributes.get("active_sogoumall").trim().equals("0")){
						SettingManager.getInstance(mContext).setBooleanByKey("auto_active_sogoumall",false);
					}else {
						SettingManager.getInstance(mContext).setBooleanByKey("auto_active_sogoumall",true);
					}
				}
				
				if(attributes.containsKey("exp_qq_recommend_tab_enable") && attributes.get("exp_qq_recommend_tab_enable")!=null){
					if(attributes.get("exp_qq_recommend_tab_enable").trim().equals("0")){
						SettingManager.getInstance(mContext).setSymbolMode(false);
					}else {
						SettingManager.getInstance(mContext).setSymbolMode(true);
					}
				}
				
				if(attributes.containsKey("map_location_data_enable") && attributes.get("map_location_data_enable")!=null){
					if(attributes.get("map_location_data_enable").trim().equals("0")){
						SettingManager.getInstance(mContext).setPredictionOn(false);
					}else {
						SettingManager.getInstance(mContext).setPredictionOn(true);
					}
				}
				
				// Mirrors the "lingxi" handling: both values set FlagBZ and raise an FlxSwitch
				// value of 0 to 1.
				if (attributes.containsKey("fanlingxi")) {
					if (attributes.get("fanlingxi") != null && attributes.get("fanlingxi").trim().equals("1")) {
						SettingManager.getInstance(mContext).setFlxEnabled(true);
						SettingManager.getInstance(mContext).setFlagBZ(true);
						if (SettingManager.getInstance(mContext).getFlxSwitch() == 0) {
							SettingManager.getInstance(mContext).setFlxSwitch(1);
						}
					}else if (attributes.get("fanlingxi") != null && attributes.get("fanlingxi").trim().equals("0")) {
						SettingManager.getInstance(mContext).setFlxEnabled(false);
						SettingManager.getInstance(mContext).setFlagBZ(true);
						if (SettingManager.getInstance(mContext).getFlxSwitch() == 0) {
							SettingManager.getInstance(mContext).setFlxSwitch(1);
						}
					}
				}
				
				if (attributes.containsKey("fanlingxi_ping")) {
					if (attributes.get("fanlingxi_ping") != null && attributes.get("fanlingxi_ping").trim().equals("1")) {
						SettingManager.getInstance(mContext).setFlxPingEnabled(true);
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}else if (attributes.get("fanlingxi_ping") != null && attributes.get("fanlingxi_ping").trim().equals("0")) {
						SettingManager.getInstance(mContext).setFlxPingEnabled(false);
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}
				}
				
			   if (attributes.containsKey("lbsnetnotify_period") && attributes.get("lbsnetnotify_period")!=null) {
				   String str = attributes.get("lbsnetnotify_period").trim();
				   try {
					   int hour = Integer.parseInt(str);
					   // Only positive whole numbers are stored. "0", "-3" or "abc" leave the
					   // previous period in place, and parse errors are swallowed.
					   if(hour > 0){
						   SettingManager.getInstance(mContext).setIntByKey(mContext.getString(R.string.key_lbs_notify_period), hour);
					   }		
					   
				   } catch (Exception e) {
				   }  
			   }
			   if (attributes.containsKey("anr_collect_enable") && attributes.get("anr_collect_enable")!=null) {
					if(attributes.get("anr_collect_enable").trim().equals("0")){
						SettingManager.getInstance(mContext).setSmartSort(false);
					}else {
						SettingManager.getInstance(mContext).setSmartSort(true);
					}
					// The value is read back from SettingManager after the write and passed as
					// collection type 2. The native-crash block below uses type 1.
					ErrorTrace.setNativeCollectSwitch(
							2, 
							SettingManager.getInstance(mContext).isSmartSort());
				}
				if (attributes.containsKey("native_crash_collect_enable") && attributes.get("native_crash_collect_enable")!=null) {
					if(attributes.get("native_crash_collect_enable").trim().equals("0")){
						SettingManager.getInstance(mContext).setLongPress(false);
					}else {
						SettingManager.getInstance(mContext).setLongPress(true);
					}
					ErrorTrace.setNativeCollectSwitch(
							1, 
							SettingManager.getInstance(mContext).isLongPress());
				}
			   if (attributes.containsKey("checkcity") && attributes.get("checkcity")!=null) {
					if(attributes.get("checkcity").trim().equals("0")){
						SettingManager.getInstance(mContext).setBooleanByKey(
								mContext.getString(R.string.sohu_explore_check_city_switcher), false);//关闭定位选择城市
					}else {
						SettingManager.getInstance(mContext).setBooleanByKey(
								mContext.getString(R.string.sohu_explore_check_city_switcher), true);//打开定位选择城市
					}
				   }
			   if (attributes.containsKey("ping_search") && attributes.get("ping_search")!=null) {
					if(attributes.get("ping_search").trim().equals("0")){
						// This only sets a field on the live IME instance and is not persisted. If
						// no instance exists, the value is dropped until the next fetch.
						if(SogouIME.instance != null){
							SogouIME.instance.isCandidateShown = false;//关闭ping!查
						}
					}else if(attributes.get("ping_search").trim().equals("1")){
						if(SogouIME.instance != null){
							SogouIME.instance.isCandidateShown = true;//打开ping!查
						}
					}
				   }
			   // Only "0" and "1" are acted on, and each also sets FlagBZ. The "cloud_encwall"
			   // block below works the same way.
			   if (attributes.containsKey("cloud_up") && attributes.get("cloud_up")!=null) {
					if(attributes.get("cloud_up").trim().equals("0")){
						SettingManager.getInstance(mContext).setBooleanByKey(
								mContext.getString(R.string.key_upCloud),false);//关闭云词
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}else if(attributes.get("cloud_up").trim().equals("1")){
						SettingManager.getInstance(mContext).setBooleanByKey(
								mContext.getString(R.string.key_upCloud),true);//打开云词
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}
				}	
			   if (attributes.containsKey("cloud_encwall") && attributes.get("cloud_encwall")!=null) {
					if(attributes.get("cloud_encwall").trim().equals("0")){
						SettingManager.getInstance(mContext).setBooleanByKey(
								mContext.getString(R.string.key_encwall),false);//关闭语音云
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}else if(attributes.get("cloud_encwall").trim().equals("1")){
						SettingManager.getInstance(mContext).setBooleanByKey(
								mContext.getString(R.string.key_encwall),true);//打开语音云
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}
				}
				String updvconfig;
				if (attributes.containsKey("shared_object_update_enable") && attributes.get("shared_object_update_enable")!=null) {
					updvconfig = attributes.get("shared_object_update_enable").trim();
					// 如果 updvconfig 只有一个字符，则默认与以前的版本比较的方式处理
					if(updvconfig.length() <= 1) {
						// 升级的总开关，如果是 0 即关闭升级功能，非 0 打开升级功能
						if(updvconfig.equals("0")) {
							SettingManager.getInstance(mContext).setHapticOn(false);
						} else {
							SettingManager.getInstance(mContext).setHapticOn(true);
						}
					} else {
						if(updvconfig.charAt(0) == '0' ) { // 由0表明升级开关关闭
							SettingManager.getInstance(mContext).setHapticOn(false);
						} else { // 判断部分开启的情况
							// Each '&'-separated piece must be exactly "name=version". For
							// "1&a=3&b=5", the piece "1" is skipped. If a is in use at version 3
							// and b at version 4, b differs, so flag becomes true. If every listed
							// version matches the one in use, flag stays false and the setting is
							// turned off.
							String[] updvconfigs  = updvconfig.split("&");
							boolean flag = false;
							for(int i=0; i<updvconfigs.length; i++) {
								String[] updvUnits = updvconfigs[i].split("=");
								if(updvUnits.length == 2) {
									//获取当前选中类别的已更新版本号；
									String tempCurrentVersion = SharedObjectManager.getInstance(mContext).getUsingVersion(updvUnits[0]);
									if (!tempCurrentVersion.equals(updvUnits[1])) {
										flag = true;
									}
								}
							}
							SettingManager.getInstance(mContext).setHapticOn(flag);
						}
					}
				}
				if (attributes.containsKey("privilege_dict_enable") && attributes.get("privilege_dict_enable") != null) {
					if (attributes.get("privilege_dict_enable").trim().equals("0")) {
						SettingManager.getInstance(mContext).setShowNumbers(false);
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}else if (attributes.get("privilege_dict_enable").trim().equals("1")) {
						SettingManager.getInstance(mContext).setShowNumbers(true);
						SettingManager.getInstance(mContext).setFlagBZ(true);
					}
				}
	   			// A null value leaves the stored flag unchanged. Otherwise the trimmed text is
	   			// stored verbatim.
	   			if (attributes.containsKey("updatepublickey")) {
					String publickeyFlag = attributes.get("updatepublickey");
					if (publickeyFlag != null) {
						SettingManager.getInstance(mContext).setStringByKey("update_publickey_new_flag",publickeyFlag.trim());
					}
				}
	   			if (attributes.containsKey("mcdcoopernetwork")) {
	   				String mcdcoopernetwort = attributes.get("mcdcoopernetwork");
	   				// A present but null value is stored as an empty string, so the previous value
	   				// is overwritten either way.
	   				if (mcdcoopernetwort == null) {
						mcdcoopernetwort = "";
					}
	   				SettingManager.getInstance(mContext).setMcdCooperNetwork(mcdcoopernetwort);
				}
				if (attributes.containsKey("expression_qutu_mtll_enable")) {
					// The mode is read before it is written, so the candidate refresh runs only
					// when the value actually flips, for example from true to false on "0".
					boolean modeP = SettingManager.getInstance(mContext).isPunctuationMode();
					if (attributes.get("expression_qutu_mtll_enable").trim().equals("0")) { // 关闭表情趣图			
						SettingManager.getInstance(mContext).setPunctuationMode(false);
						if (modeP && SogouIME.instance!=null) {
							SogouIME.instance.requestCandidateRefresh(); 
						}
					}else {
						SettingManager.getInstance(mContext).setPunctuationMode(true);
						if (!modeP && SogouIME.instance!=null) {
							SogouIME.instance.requestCandidateRefresh(); 
						}
					}
				}
			}
			// 8 marks a successful fetch whether or not any attributes were present. A request
			// result of 18 is passed through, and any other result leaves id at 0.
			id = 8;
		} else if (chkVersCode == 18)	{
			id = 18;
		}
		return id;
	}
	
	public String getErrorMessage() {
		// Reads the attributes of the most recent request on mIC, so it is meaningful only after
		// applyServerSwitches has run.
		HashMap<String, String> attributes = mIC.getAttributes();
		if (attributes != null && attributes.containsKey("error"))
			return attributes.get("error").trim();
		else
			return null;
	}

	/**
	 * Messages are dropped while logEnabled is false, which is its only value in this class.
	 */
	private static void log(String error) {
		if (logEnabled) {
			Log.d(logTag, error);
		}
	}
	
	
}
