/*
 * Runs SettingsEntranceContainer updates on the handler's thread: what 1 resets a pressed key,
 * what 2 performs an item click and then clears press and animation state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class SettingsMessageHandler extends Handler {
	final SettingsEntranceContainer container;
	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread.
	 */
	public SettingsMessageHandler(SettingsEntranceContainer container) {
		super();
		this.container = container;
	}
	public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case 1:
				SettingsEntranceContainer.resetPressedKeyOf(container, msg.arg1);
				break;
			case 2:
				int key = msg.arg1;
				SettingsEntranceContainer.handleItemClickOf(container, key);
				// After a click that changed a setting, the flag is cleared; if SogouIME.instance
				// exists the panel closes and break skips the reset below, otherwise control falls
				// through to the reset.
				if (SettingsEntranceContainer.isSettingChanged(container)) {
					SettingsEntranceContainer.setSettingChanged(container, false);
					if (SogouIME.instance != null) {
						SogouIME.instance.closeSettingsPanel();
						break;
					}
				}
				SettingsEntranceContainer.setPressedKey(container, -1);
				SettingsEntranceContainer.setClickPending(container, false);
				SettingsEntranceContainer.setAnimationStep(container, 0);
				container.invalidate();
				break;
			}
	}
}
