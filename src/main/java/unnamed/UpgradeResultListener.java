/*
 * Callback that turns dictionary-upgrade results into messages on the receiver's handler. Result 1
 * sends message 8, result 4 sends message 0, 30 does nothing, and any other result schedules one
 * more auto-sync attempt. A learned-word event turns on the receiver's finish notification.
 */
package unnamed;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class UpgradeResultListener implements UpdateCallback{
		final AutoUpgradeReceiver receiver;

		public UpgradeResultListener(AutoUpgradeReceiver receiver) {
			this.receiver = receiver;
		}

		@Override
		public void onUpdateStatus(int resultid) {
				AutoUpgradeReceiver.logMessage(" autoUpgrade onUpgradeFinished :::: result = "
							+ resultid);
				if (resultid == 1) {	

					AutoUpgradeReceiver.getHandler(receiver).sendEmptyMessage(8);

				} else if (resultid == 4) {

					AutoUpgradeReceiver.getHandler(receiver).sendEmptyMessage(0);
					// The se counter goes up for result 4 only while prediction is on.
					if(SettingManager.getInstance(AutoUpgradeReceiver.getContext(receiver)).isPredictOn())
						StatisticsData.getInstance(AutoUpgradeReceiver.getContext(receiver)).se++;

				}else if (resultid != 30)
				{
					// Every result other than 1, 4 and 30 lands here, including unknown codes, so
					// each one schedules a retry.
					AutoUpgradeReceiver.logMessage(" set a alarm for try to auto upgrade dict again ");

					SettingManager.getInstance(AutoUpgradeReceiver.getContext(receiver)).scheduleAutoSyncOnce(1.0);
				}

		}

		@Override
		public void onWordLearned(LearnWordEvent learnwordevt) {
			AutoUpgradeReceiver.setNotifyFinishEnabled(receiver, true);
		}

};
