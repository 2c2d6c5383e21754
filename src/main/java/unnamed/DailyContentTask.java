/*
 * Uploads the stored blank value through mIC. On result 200 it passes 86400000, one day in
 * milliseconds, to setTimeX and hands any returned content attribute to
 * SettingsUtils.handleDailyContent.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

public class DailyContentTask extends ForegroundRequestCallback{

	private Context context;

	public DailyContentTask(Context context) {
		super(context);
		this.context = context;
		mIC = new InternetConnection(this.context, Environment.MESSAGE_FILE_PATH);
	}

	@Override 
	public void onWork(HttpClient client, NetTask task) {
		fetchContent();
	}

	private void fetchContent() {
		int result = -1;
		String blankValue = SettingManager.getInstance(context).getBlankValue();
		// Without a stored blank value, no request is made.
		if (blankValue != null) {
			result = mIC.uploadTextKey83(blankValue);

			if(result == 200) {
				SettingManager.getInstance(context).setTimeX(24 * 60 * 60 * 1000L);
				String content = mIC.getAttributes().get("content");
				if (content != null)
					SettingsUtils.handleDailyContent(context, content);
			}

		}
	}

}
