/*
 * When its dialog button is pressed, calls the owner's performAction with a stored action,
 * attributes and url. Download confirmations are counted first.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import org.w3c.dom.NamedNodeMap;

class DownloadConfirmDialogListener implements DialogInterface.OnClickListener {
	final HotdictPageManager owner;
	final private String action;
	final private String statCode;
	final private NamedNodeMap attrs;
	final private String url;

	DownloadConfirmDialogListener(HotdictPageManager manager, String actionName, String code, NamedNodeMap nodeMap, String link) {
		owner = manager;
		action = actionName;
		statCode = code;
		attrs = nodeMap;
		url = link;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the download action is counted. Every other action goes straight to performAction.
		if (action.equals("sogouime:action_download")) {
			// At most one per-code counter rises, for codes 1 to 5 or -1. downloadConfirmCount
			// below rises on every confirmed download, whatever the code.
			if (statCode.equals("2"))
				++StatisticsData.getInstance(owner.context).type2DownloadConfirmCount;
			if (statCode.equals("3"))
				++StatisticsData.getInstance(owner.context).type3DownloadConfirmCount;
			if (statCode.equals("4"))
				++StatisticsData.getInstance(owner.context).type4DownloadConfirmCount;
			if (statCode.equals("5"))
				++StatisticsData.getInstance(owner.context).type5DownloadConfirmCount;
			if (statCode.equals("1"))
				++StatisticsData.getInstance(owner.context).type1DownloadConfirmCount;
			if (statCode.equals("-1"))
				++StatisticsData.getInstance(owner.context).defaultTypeDownloadConfirmCount;
			++StatisticsData.getInstance(owner.context).downloadConfirmCount;
		}
		owner.performAction(attrs, action, url);
	}
}
