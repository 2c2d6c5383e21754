/*
 * Dialog button handler that starts the given DownloadTask and then counts the click by task type:
 * type 1 increments gs and type 2 increments gw. Other types are started but not counted.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class StatisticsClickListener implements DialogInterface.OnClickListener{
	final AutoUpgradeReceiver receiver;
	final DownloadTask task;

	public StatisticsClickListener(AutoUpgradeReceiver receiver,
			DownloadTask task) {
		this.receiver = receiver;
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			task.start();
			if(task.getType() == 1){
				StatisticsData.getInstance(AutoUpgradeReceiver.getContext(receiver)).gs++;
			}else if(task.getType() == 2){
				StatisticsData.getInstance(AutoUpgradeReceiver.getContext(receiver)).gw++;
			}
		}
}
