package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The app's side of the push client: switches push on or off and asks the push service (through
 * PushServiceReceiver) to connect, stop or acknowledge a click.
 */
public final class PushManager {

    private static final String ACTION_METHOD = "com.evrovan.pushservice.action.METHOD";
    private static final String RECEIVER = "com.evrovan.udp.push.PushServiceReceiver";

    private PushManager() {
    }

    /** Asks the push service to log this app in; with {@code bind} it also asks for the client id. */
    public static void register(Context context, boolean directConnect, boolean bind) {
        sendMethod(context, "start_push", directConnect);
        if (bind) {
            sendMethod(context, "bind_push", directConnect);
        }
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        PushPrefs.getPreferences(context, "push_service_setting").edit()
                .putBoolean("push_service_enabled", enabled).commit();
    }

    /** Starts the push connection when push is on, stops it when it is off. */
    public static void startPush(Context context) {
        if (PushServiceUtils.isPushServiceEnabled(context)) {
            register(context, false, false);
        } else {
            Intent intent = new Intent(ACTION_METHOD);
            intent.putExtra("method", "stop_push");
            intent.putExtra("package", context.getPackageName());
            intent.setClassName(context, "com.evrovan.udp.push.PushService");
            context.startService(intent);
        }
    }

    public static void updatePushService(Context context) {
        startPush(context);
    }

    /** A removed package no longer counts as bound to the push service. */
    public static void onPackageRemoved(Context context, String packageName) {
        PushPrefs.getPrefs(context, "push_service_setting_bind").edit().remove(packageName).commit();
    }

    /** Reports a click on a pushed message to the push service; without an app id ("") none is sent. */
    public static void reportClick(Context context, String appId, String messageId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        Intent intent = new Intent("com.evrovan.pushservice.action.payload.CLICK");
        intent.setClassName(context, RECEIVER);
        intent.putExtra("app_id", appId);
        intent.putExtra("message_id", messageId);
        context.sendBroadcast(intent);
    }

    private static void sendMethod(Context context, String method, boolean directConnect) {
        Intent intent = new Intent(ACTION_METHOD);
        intent.setClassName(context, RECEIVER);
        intent.putExtra("method", method);
        intent.putExtra("direct_connect", directConnect);
        intent.putExtra("package", context.getPackageName());
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                intent.putExtra("app_id", String.valueOf(meta.getInt("appid", 0)));
                intent.putExtra("app_key", meta.getString("appkey"));
            }
            intent.putExtra("app_version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionReporter.writeLog(context, ExceptionReporter.buildMessage(0, ExceptionReporter.getStackTrace(e)));
        }
        context.sendBroadcast(intent);
    }
}
