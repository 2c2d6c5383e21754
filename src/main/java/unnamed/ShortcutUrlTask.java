/*
 * Asks the server for a shortcut URL on behalf of one of four known package names and delivers it
 * to a listener. fetchShortcutUrl maps the package name to a short key for requestCode59. When the
 * result isn't 200, it shows a notification carrying the given message and sends report request 60
 * with connectfail=1. On 200 it reads the shortcut_url attribute and gives it to the listener, or
 * sends that same report when no listener is set.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

public class ShortcutUrlTask extends ForegroundRequestCallback {

	private String packageName;
	private String message;
	private int notificationId;
	private ShortcutUrlListener listener;

	public ShortcutUrlTask(Context context, String packageName, String message) {
		super(context);
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
		this.packageName = packageName;
		this.message = message;
		// Derived from a fixed string, so every instance uses the same notification id.
		notificationId = ("CheckDownloadURLController").hashCode();
	}

	public void setListener(ShortcutUrlListener listener) {
		this.listener = listener;
	}

	@Override 
	public void onWork(HttpClient client, NetTask task) {
		fetchShortcutUrl();
	}

	public String getPackageName() {
		return packageName;
		}

	@SuppressWarnings("unchecked")
	private int fetchShortcutUrl() {
		log("mPackageName=" + packageName);
		String fromPackage = null;
		int result = -1;
		// An unknown or null package sends no request. Result stays at -1, which takes the failure
		// path with pkg=null in the report.
		if (packageName != null) {
			if (packageName.equals("com.evrovan.androidtool")) {
				fromPackage = "androidtool";
				result = mIC.requestCode59("androidtool");
			} else if (packageName.equals("sogou.mobile.explorer")) {
				fromPackage = "explorer";
				result = mIC.requestCode59("explorer");
			} else if (packageName.equals("com.sg.sledog")) {
				fromPackage = "sledog";
				result = mIC.requestCode59("sledog");

			} else if (packageName.equals("com.evrovan.wallpaper")) {
				fromPackage = "wallpaper";
				result = mIC.requestCode59("wallpaper");
			}
		}
		log("result=" + result);
		if (result != 200) {
			CustomNotification customNotification = new CustomNotification(mContext, null);
			if (customNotification != null) {
				Intent intent = new Intent(mContext, AutoUpgradeReceiver.class);
				intent.setAction("sogou.action.nothing");
				customNotification.showIntentNotification(notificationId,
						mContext.getString(R.string.app_name),
						message,
						mContext.getString(R.string.app_name),
						"",
						R.drawable.ic_notify_input_method_en,
						R.drawable.notification_en, intent);
			}

			NetRequestSender
			.getInstance(mContext)
			.sendRequest(60, "&pkg=" + fromPackage + "&clickicon=1&clickleft=1&connectfail=1");
		} else {
			String url = (String) mIC.getAttributes().get("shortcut_url");
			log("url=" + url);
			if (listener != null) {
				listener.onUrlReceived(url);
			} else {
				NetRequestSender
				.getInstance(mContext)
				.sendRequest(60, "&pkg=" + fromPackage + "&clickicon=1&clickleft=1&connectfail=1");
			}

		}

		return result;
	}

	private void log(String text) {
	}
}
