/*
 * When its dialog button is pressed, raises the cancel counter that matches the stat code and then
 * clears the owner's adMode flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	final HotdictPageManager owner;
	final private String statCode;

	DialogConfirmListener(HotdictPageManager manager, String code) {
		owner = manager;
		statCode = code;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Codes 1 to 5 and -1 each have their own counter. The tests exclude one another, so at
		// most one counter rises per press, and other codes record nothing.
		if (statCode.equals("2"))
			++StatisticsData.getInstance(owner.context).type2DownloadCancelCount;
		if (statCode.equals("3"))
			++StatisticsData.getInstance(owner.context).type3DownloadCancelCount;
		if (statCode.equals("4"))
			++StatisticsData.getInstance(owner.context).type4DownloadCancelCount;
		if (statCode.equals("5"))
			++StatisticsData.getInstance(owner.context).type5DownloadCancelCount;
		if (statCode.equals("1"))
			++StatisticsData.getInstance(owner.context).type1DownloadCancelCount;
		if (statCode.equals("-1"))
			++StatisticsData.getInstance(owner.context).defaultTypeDownloadCancelCount;
		owner.adMode = false;
	}
}
