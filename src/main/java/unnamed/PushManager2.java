package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrovan.udp.push.PushService;
import com.evrovan.udp.push.SGPushMessageService;

import java.util.HashMap;

import org.json.JSONObject;

public final class PushManager2 {
	
	private static PushManager2 instance = null;
	private ConnManager connection;
	private static int restartIntervalMs = 5 * 60 * 1000;
	private PushManager3 lbsManager;
	Context context;
	long lastSendTime = 0L;
	Handler sendHandler = new BroadcastHandler(this);


	private PushManager2(Context context) {
		this.context = context;
		this.connection = ConnManager.getInstance(context);
		this.appPackages = new HashMap<String, String>();
		this.lastSendTime = System.currentTimeMillis();
		this.lbsManager = PushManager3.getInstance();
		this.lbsManager.init(context);
	}

	public static synchronized PushManager2 getInstance(Context context) {
		PushManager2 manager = null;
		if (instance == null) {
			instance = new PushManager2(context);
		}
		manager = instance;
		return manager;
	}

	public boolean restartPush()
  	{
    	boolean b = false;
    	if (PushUtils.isPushDisabled(this.context))
    	{
      		this.connection.disconnect();
      		b = false;
    	}
    	else
    	{
      		startRepeatingAlarm(restartIntervalMs);
      		b = true;
    	}
	    return b;
  	}

	public boolean dispatchIntent(Intent intent)
	{
	    boolean result = false;
	    if (PushUtils.isPushDisabled(this.context))
	      this.connection.disconnect();
	    else
	    {
	      Intent request = intent;
	      if (intent == null)
	        request = new Intent("com.evrovan.pushservice.action.RESTART_PUSH");
	      boolean directConnect = request.getBooleanExtra("direct_connect", false);
	      if (isStartRequest(request)) {
	        this.connection.startConnect(directConnect);
	        result = handleAction(request);
	      }
	    }
	    return result;
  	}

  	private boolean isStartRequest(Intent intent) {
		boolean result = false;
    	if (intent != null) {
      		if (("com.evrovan.pushservice.action.METHOD".equals(intent.getAction())) && ("start_push".equals(intent.getStringExtra("method")))) {
        		boolean directConnect = intent.getBooleanExtra("direct_connect", false);
        		String packageName = intent.getStringExtra("package");
        		if (directConnect && ((this.context == null) || (!this.context.getPackageName().equals(packageName)))) {
          			ExceptionReporter.log(this.context, ExceptionReporter.format(2, "PushSDK.doBusinessBefore()-direct-cut!"));
          			return false;
        		}
      		}
      		result = true;
      	}
	    return result;
	}

	public void startRepeatingAlarm(int intervalMs) {
		if (this.context == null) return;
		cancelAlarm();
		PendingIntent pendingIntent = null;
		Intent intent = new Intent("com.evrovan.pushservice.action.RESTART_PUSH");
		intent.setClass(this.context, PushService.class);
		pendingIntent = PendingIntent.getService(this.context, 0, intent, 0);
		((AlarmManager) this.context.getSystemService("alarm")).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), intervalMs, pendingIntent);
	}

	private void cancelAlarm() {
		if (this.context != null) {
			Intent intent = new Intent("com.evrovan.pushservice.action.RESTART_PUSH");
			intent.setClass(this.context, PushService.class);
			PendingIntent pendingIntent = PendingIntent.getService(this.context, 0, intent, 0);
			((AlarmManager) this.context.getSystemService("alarm")).cancel(pendingIntent);
		}
	}

	
	private HashMap<String, String> appPackages;

	public HashMap<String, String> getAppPackages()
	{
		return this.appPackages;
	}

	public void onPushMessage(PushMessage message)
	{
		if (message == null) {
			return;
		}
		try
		{
      		this.connection.queueFeedback(message.getMessageId());
      		String appId = message.getAppId();
      		String msgType = message.getMessageType();
      		if (isCommonNotification(msgType, appId)) {
        		handleJsonCommand(message);
      		} else if (!TextUtils.isEmpty(msgType)) {
        		String packageName = (String)this.appPackages.get(appId);
        		if (TextUtils.isEmpty(packageName)) {
          			packageName = PushUtils.findPackageByAppId(appId, this.context);
        		}
        		if (!TextUtils.isEmpty(packageName)) {
	          		if ("0".equals(msgType)) {
	            		ExceptionReporter.log(this.context, ExceptionReporter.format(2, "PushSDK.dealMessage()-receive payload!"));
	            		String payload = message.getPayload();
	            		if (!TextUtils.isEmpty(payload)) {
			              	Intent payloadIntent = new Intent("com.evrovan.pushservice.action.message.RECEIVE");
			              	payloadIntent.putExtra("payload", payload);
			              	payloadIntent.putExtra("app_id", appId);
			              	payloadIntent.putExtra("message_id", message.getMessageId());
			              	sendToApp(packageName, payloadIntent);
			            }
          			} else if ("1".equals(msgType)) {
            			ExceptionReporter.log(this.context, ExceptionReporter.format(2, "PushSDK.dealMessage()-receive common!"));
            			Intent notificationIntent = new Intent("com.evrovan.pushservice.action.notification.SHOW");
            			notificationIntent.setPackage(packageName);
            			notificationIntent.putExtra("push_service_package", this.context.getPackageName());
            			notificationIntent.putExtra("push_service_name", PushService.class.getName());
            			notificationIntent.putExtra("data", message.getData());
            			notificationIntent.putExtra("app_id", appId);
            			notificationIntent.putExtra("message_id", message.getMessageId());
            			notificationIntent.putExtra("payload", message.getPayload());
            			notificationIntent.putExtra("message_key", message.getMsgKey());
            			sendToApp(packageName, notificationIntent);
          			}
        		}
      		}
		} catch (Exception e) {
      		e.printStackTrace();
      	}
	}

	public void onBindMessage(PushCommand command)
  	{
    	if (command == null) {
      		return;
    	}
    	try {
      		String clientId = command.getClientId();
      		String msg = command.getMsg();
      		String appId = new StringBuilder(String.valueOf(command.getAppId())).toString();
      		String packageName = this.appPackages.get(appId);
      		if (TextUtils.isEmpty(packageName)) {
        		packageName = PushUtils.findPackageByAppId(appId, this.context);
      		}
      		if (!TextUtils.isEmpty(packageName)) {
        		PushPrefs.getPrefs(this.context, "push_service_setting_bind").edit().putBoolean(packageName, true).commit();
	        	Intent intent = new Intent("com.evrovan.pushservice.action.bind.RECEIVE");
	        	intent.setPackage(packageName);
	        	intent.putExtra("clientid", clientId);
	        	intent.putExtra("msg", msg);
	        	sendToApp(packageName, intent);
	        }
    	}
    	catch (Exception e)
    	{
      		e.printStackTrace();
    	}
  	}

	public void onStateChanged(Object[] stateArgs) {
		if ((stateArgs == null) || (stateArgs.length <= 0)) {
			return;
		}
		try {
			Intent intent = null;
			switch (((Integer) stateArgs[0]).intValue()) {
			default:
				break;
			case 1:
				intent = new Intent("com.evrovan.pushservice.action.pushstate.conn");
				break;
			case 0:
				intent = new Intent("com.evrovan.pushservice.action.pushstate.unconn");
			}
			sendToApp(null, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleJsonCommand(PushMessage message) {
		if (message == null) {
			return;
		}
		try {
			String model = "";
			String cmd = "";
			int appid = -1;
			JSONObject json = new JSONObject(message.getPayload());
			if (json.has("model")) {
				model = json.getString("model").trim();
			}
			if (json.has("command")) {
				cmd = json.getString("command").trim();
			}
			if (json.has("appid")) {
				appid = json.getInt("appid");
			}
			if ("collect_map_lbs".equals(model)) {
				if (appid == AppConfig.getInstance().getAppId()) {
					LocationReporter locationReporter = LocationReporter.getInstance(context);
					if(locationReporter != null){
						if ("start".equals(cmd)) {
							lbsManager.start();
						} else if ("stop".equals(cmd)) {
							lbsManager.stop(true);
						}
					}
				}
			} else if ("push_core".equals(model)) {
				if ("commlog_start".equals(cmd)) {
					PushPrefs.setCommLogEnabled(context, true);
				} else if ("commlog_stop".equals(cmd)) {
					PushPrefs.setCommLogEnabled(context, false);
				} else if ("errolog_start".equals(cmd)) {
					PushPrefs.setErrorLogEnabled(context, true);
				} else if ("errolog_stop".equals(cmd)) {
					PushPrefs.setErrorLogEnabled(context, false);
				} else if ("report_start".equals(cmd)) {
					PushPrefs.setReportEnabled(context, true);
				} else if ("report_stop".equals(cmd)) {
					PushPrefs.setReportEnabled(context, false);
				} else if ("active_start".equals(cmd)) {
					ExceptionReporter.log("devtag1", "COMMAND_ACTIVE_START");
				} else if ("active_stop".equals(cmd)) {
					ExceptionReporter.log("devtag1", "COMMAND_ACTIVE_STOP");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean handleAction(Intent intent) {
		boolean bool = true;
		if (intent == null) {
			bool = false;
			return bool;
		}
		String action = intent.getAction();
		if ("com.evrovan.pushservice.action.METHOD".equals(action)) {
			String method = intent.getStringExtra("method");

			if ("start_push".equals(method)) {
				handleMethod(intent, PushMethod.METHOD_START);

			} else if ("stop_push".equals(method)) {
				bool = false;
			} else if ("bind_push".equals(method)) {
				handleMethod(intent, PushMethod.METHOD_BIND);
			} else if ("activity".equals(method)) {
				handleMethod(intent, PushMethod.METHOD_ACTIVE);
			} else if ("in_activity".equals(method)) {
				handleMethod(intent, PushMethod.METHOD_INACTIVE);
			} else if ("unbind_push".equals(method)) {
				handleMethod(intent, PushMethod.METHOD_UNBIND);
			} else if ("send_msg_to_server".equals(method)) {
				handleMethod(intent, PushMethod.METHOD_SEND_MSG_TO_SERVER);
			} else if ("temp".equals(method)) {
				handleMethod(intent, PushMethod.METHOD_TEMP);
			} else if ("connectivity_change".equals(method)) {
				// nothing to do, reported as handled
			}
		} else if ("com.evrovan.pushservice.action.RESTART_PUSH".equals(action)) {
			registerApp();
		} else if ("com.evrovan.pushservice.action.notification.CLICK_ACK".equals(action)) {
			handleClickAck(intent);
		} else if ("com.evrovan.pushservice.action.payload.CLICK_ACK".equals(action)) {
			handleClickAck(intent);
		} else if ("com.evrovan.pushservice.action.COMMAND".equals(action)) {
			String command = intent.getStringExtra("command");

			if ("lbs_start".equals(command)) {
				handleLbsCommand(intent, LbsCommand.LBS_START);
			} else if ("lbs_stop".equals(command)) {
				handleLbsCommand(intent, LbsCommand.LBS_STOP);
			}
		}
		return bool;
	}

	private boolean handleClickAck(Intent intent) {
		boolean bool = true;
		if (intent == null) {
			bool = false;
		} else {
			String appId = intent.getStringExtra("app_id");
			String msgId = intent.getStringExtra("message_id");
			this.connection.queueAck(Long.parseLong(appId), msgId);
		}
		return bool;
	}

	private boolean registerApp() {
		boolean b = true;
		if(connection.isLoggedIn()) {
			connection.sendPing();
		}else {
			try{
				String packageName = this.context.getPackageName();
				ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				if ((appInfo == null) || (appInfo.metaData == null)) {
					b = false;
				}else {
				    String appId = new StringBuilder(String.valueOf(appInfo.metaData.getInt("appid", 0))).toString();
				    String appKey = appInfo.metaData.getString("appkey");
				    if (!this.appPackages.containsKey(appId)) {
			    	    this.appPackages.put(appId, packageName);
				    }
			    	String integerSdkVersion = UuidUtils.getOrCreateUuid(this.context);
				    if (!TextUtils.isEmpty(integerSdkVersion)) {
				    	if (integerSdkVersion.startsWith("SOUGOU")) {
				    		this.connection.queueLogin(integerSdkVersion, DeviceInfo5.getDeviceId(context), Long.parseLong(appId), appKey);
			    	    }else{
			    		    this.connection.queueLogin(integerSdkVersion, null, Long.parseLong(appId), appKey);
		    	        }
			 	    }else { 
					    b = false;
				    }
				}
			} catch (Exception e) { 
				e.printStackTrace(); 
				b=false; 
			}
		}
		return b;

	}

	private boolean handleMethod(Intent intent, PushMethod method) {
		if (intent == null) {
			return false;
		}
		String appId = intent.getStringExtra("app_id");
		String appKey = intent.getStringExtra("app_key");
		String appVersion = intent.getStringExtra("app_version");
		String packageName = intent.getStringExtra("package");
		String channel = intent.getStringExtra("sg_push_channel");
		String integerSdkVersion = intent.getStringExtra("sdk_version");
		if (TextUtils.isEmpty(integerSdkVersion)) {
			integerSdkVersion = "" + intent.getIntExtra("sdk_version", 0);
		}
		String recordSdkVersion = intent.getStringExtra("record_sdk_version");
		switch (method) {
		case METHOD_START:
			if (!this.appPackages.containsKey(appId)) {
				this.appPackages.put(appId, packageName);
			}

			String uuid = UuidUtils.getOrCreateUuid(this.context);
			if (!TextUtils.isEmpty(uuid)) {
				if (!this.context.getPackageName().equals(this.appPackages.get(appId))) {
					return true;
				} else {
					if (uuid.startsWith("SOUGOU")) {
						this.connection.queueLogin(uuid, DeviceInfo5.getDeviceId(context), Long.parseLong(appId), appKey);
					} else {
						this.connection.queueLogin(uuid, null, Long.parseLong(appId), appKey);
					}

				}
			} else {
				return false;
			}
			break;
		case METHOD_BIND:
			boolean bindExist = PushPrefs.getPrefs(context, "push_service_setting_bind").getBoolean(packageName, false);
			if (bindExist && (TextUtils.isEmpty(recordSdkVersion) || integerSdkVersion.equals(recordSdkVersion) )) {
				SharedPreferences prefs = PushPrefs.getPrefs(context, "push_service_setting");
				Intent bindIntent = new Intent("com.evrovan.pushservice.action.bind.RECEIVE");
				bindIntent.putExtra("clientid", prefs.getString("client_id", ""));
				sendToApp(packageName, bindIntent);
			} else {
				this.connection.queueRecord(Long.parseLong(appId), appVersion, integerSdkVersion + "", packageName,
						channel, appKey);
			}

			break;
		case METHOD_UNBIND:
			this.connection.queueSignedMessage(Long.parseLong(appId), appKey, packageName);
			PushPrefs.getPrefs(context, "push_service_setting_bind").edit().remove(packageName).commit();
			break;
		case METHOD_ACTIVE:
			this.connection.queueUploadMessage(Long.parseLong(appId), appKey, this.context.getPackageName());
			break;
		case METHOD_INACTIVE:
			this.connection.queueDataMessage(Long.parseLong(appId), appKey, this.context.getPackageName());
			break;
		case METHOD_SEND_MSG_TO_SERVER:
			String data = intent.getStringExtra("data");
			this.connection.queueAppMessage(Integer.valueOf(appId).intValue(), data);
			break;
		case METHOD_TEMP:
			ExceptionReporter.record(ExceptionReporter.buildReport(this.context));
			break;
		}
		return true;
	}

	private void handleLbsCommand(Intent intent, LbsCommand cmd) {
		switch (cmd) {
		case LBS_START:
			lbsManager.start();
			break;
		case LBS_STOP:
			lbsManager.stop(true);
			break;
		}
	}

	private void sendToApp(String packageName, Intent intent) {
		if (intent == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		try {
			if (TextUtils.isEmpty(packageName)) {
				throw new Exception();
			}
			this.context.getPackageManager().getServiceInfo(new ComponentName(packageName, SGPushMessageService.class.getName()), PackageManager.GET_META_DATA);
			intent.setClassName(packageName, SGPushMessageService.class.getName());
			this.context.startService(intent);
		} catch (Exception e) {
			// fall back to a throttled broadcast sent through the handler
			if (!TextUtils.isEmpty(packageName)) {
				intent.setPackage(packageName);
			}
			Message.obtain(this.sendHandler, 0, intent).sendToTarget();
		}
	}

	// internal command message: type "0" addressed to app id "1"
	private boolean isCommonNotification(String msgType, String appId) {
		return "1".equals(appId) && "0".equals(msgType);
	}
}
