package com.sohu.inputmethod.settings.status;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import unnamed.NetNotifyXmlParser;
import unnamed.NotifyCallback;
import unnamed.ResourceItem;
import unnamed.ScreenOnReceiver;
import unnamed.StatusHandler;
import unnamed.StatusNotifyListener;

/**
 * Started by the status check alarm (CheckSogouIMStatusReceiver). While this input method is not
 * the default one, it asks the server for its reminder ("status"): a reminder with a notification
 * form goes to the status bar (StatusNotifyListener); one with only a dialog opens
 * StartSogouIMEActivity the next time the screen comes on (ScreenOnReceiver).
 */
public class SogouStatusService extends Service {
    public ResourceItem pendingItem;
    private Handler handler;
    private BroadcastReceiver screenOnReceiver;
    private NotifyCallback notifyCallback;

    public static BroadcastReceiver getScreenOnReceiver(SogouStatusService service) {
        return service.screenOnReceiver;
    }

    public static Handler getHandler(SogouStatusService service) {
        return service.handler;
    }

    /** The outcome of the server check: 1 when a reminder came, anything else none. */
    public static void updateStatus(SogouStatusService service, int status) {
        if (status == 1) {
            service.notifyCallback.onResult(readReminder(service.getApplicationContext()));
            service.handler.sendEmptyMessage(102);
        } else {
            service.stopSelf();
        }
    }

    public static void log(SogouStatusService service, String message) {
    }

    private static String reminderPath() {
        return Environment.NETNOTIFY_FILE_PATH + "status.xml";
    }

    /** The reminder the last check saved, or null when there is none or it can't be read. */
    public static ResourceItem readReminder(Context context) {
        File file = new File(reminderPath());
        if (!file.exists()) {
            return null;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            NetNotifyXmlParser parser = new NetNotifyXmlParser();
            factory.newSAXParser().parse(file, parser);
            return parser.getNetNotify();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new StatusHandler(this);
        screenOnReceiver = new ScreenOnReceiver(this);
        notifyCallback = new StatusNotifyListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Environment.checkDefault(getApplicationContext())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final Context context = getApplicationContext();
        new Thread(() -> {
            new File(Environment.NETNOTIFY_FILE_PATH).mkdirs();
            int code = new InternetConnection(context, reminderPath())
                    .requestWithKey(NetWorkSettingInfoManager.getInstance(context).getUrl(64), "");
            handler.obtainMessage(101, code == 200 ? 1 : 0, 0).sendToTarget();
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(screenOnReceiver);
        } catch (IllegalArgumentException e) {
            // the screen-on receiver was never registered
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
