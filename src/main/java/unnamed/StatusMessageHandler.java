/*
 * Dispatches ConfigStore status messages. Message 11 passes arg1 to handleResult and message 12
 * calls refreshAll, each after dropping queued copies of itself. Message 13 acts only while the
 * IME's main input view is shown or the target is a contact dictionary settings screen. With a
 * target, it shows an activity dialog when the cached SDK version is below 23 and applies the
 * target otherwise; without one, it shows a warning below 23. When neither condition holds, a
 * version below 23 sets flag BQ instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEContactDictSettings;

class StatusMessageHandler extends Handler {
	final ConfigStore owner;

	StatusMessageHandler(ConfigStore owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11: {
			removeMessages(11);
			owner.handleResult(owner.context, msg.arg1);
			break;
		}
		case 12: {
			removeMessages(12);
			owner.refreshAll();
			break;
		}
		case 13: {
			if ((SogouIME.instance != null && SogouIME.instance.getMainInputView().isShown())
					|| (owner.target != null && owner.target instanceof SogouIMEContactDictSettings)) {
				if (owner.target != null) {
					if (SettingManager
							.getInstance(owner.context).getCachedSdkVersion() < 23) {
						VibrationToggle.getInstance(owner.context).showActivityDialog(
								owner.context
										.getString(R.string.status_message_handler_0284),
								owner.target);
					} else {
						if (owner.target != null) {
							owner.applyTarget(owner.target);
						} else {
							owner.showFallback();
						}
					}
				} else {
					if (SettingManager
							.getInstance(owner.context).getCachedSdkVersion() < 23) {
						VibrationToggle.getInstance(owner.context).showWarningDialog();
					}
				}

			} else {
				if (SettingManager
						.getInstance(owner.context).getCachedSdkVersion() < 23) {
					SettingManager.getInstance(owner.context).setFlagBQ(true);
				}
			}
			break;
		}
		}
	}
}
