/*
 * Handles a tap on a downloadable item. The tap is counted by stat code, and the file name is
 * taken from the item's attributes; a name already in the shared downloadTasks map only triggers a
 * toast. Otherwise the name is joined to the download folder and must stay inside it. An existing
 * file is opened with adMode set, and a missing one is passed with the download action to
 * handleDialogAction.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CommonUtil;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class DownloadFileTapListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private String statCode;
	final private NamedNodeMap attrs;
	final private String url;

	DownloadFileTapListener(HotdictPageManager manager, String code, NamedNodeMap nodeMap, String link)
	{
		owner = manager;
		statCode = code;
		attrs = nodeMap;
		url = link;
	}

	public void onClick(View view)
	{
		// Codes 1 to 5 and -1 each have one click counter; other codes record nothing.
		if (statCode.equals("2"))
			++ StatisticsData.getInstance(owner.context).type2DownloadClickCount;
		if (statCode.equals("3"))
			++ StatisticsData.getInstance(owner.context).type3DownloadClickCount;
		if (statCode.equals("4"))
			++ StatisticsData.getInstance(owner.context).type4DownloadClickCount;
		if (statCode.equals("5"))
			++ StatisticsData.getInstance(owner.context).type5DownloadClickCount;
		if (statCode.equals("1"))
			++ StatisticsData.getInstance(owner.context).type1DownloadClickCount;
		if (statCode.equals("-1"))
			++ StatisticsData.getInstance(owner.context).defaultTypeDownloadClickCount;
		// If the attributes lack a file-name entry, fileName stays null.
		Node node = attrs.getNamedItem("sogouime:file_name");
		String fileName = null;
		if (node != null)
			fileName = node.getNodeValue();
		if (HotdictPageManager.downloadTasks.containsKey(fileName)) {
			Toast.makeText(owner.context, R.string.button_download_click_listener_01bf, Toast.LENGTH_SHORT).show();

		} else {
			File file = new File((new StringBuilder(String
					.valueOf(Environment.FILE_DOWNLOAD_PATH))).append(fileName)
					.toString());
			// A name such as ../x resolves outside the canonical download folder, and the tap is
			// dropped.
			if (!isInsideDownloadPath(file))
				return;
			if (file.exists()) {
				owner.adMode = true;
				CommonUtil.openFile(
						owner.context,
						(new StringBuilder(String
								.valueOf(Environment.FILE_DOWNLOAD_PATH)))
								.append(fileName).toString());
			} else {
				owner.handleDialogAction(attrs, "sogouime:action_download", url,
						statCode);
			}
		}
	}

	/**
	 * Appends a separator to the canonical base before the prefix test, so a sibling folder like
	 * dl2 is not accepted as inside dl. An IOException counts as outside.
	 */
	private static boolean isInsideDownloadPath(File file) {
		try {
			String base = new File(String.valueOf(Environment.FILE_DOWNLOAD_PATH)).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
