/*
 * Handles a click on a download button for one named file. The click is counted by stat code. If
 * the file already has an entry in the shared downloadTasks map, the click only shows a toast.
 * Otherwise a file already in the download folder is opened. A missing file raises the request
 * counter, relabels the button and passes the download action, attributes and url to the owner's
 * handleDialogAction.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CommonUtil;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.NamedNodeMap;

class ButtonDownloadClickListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private String statCode;
	final private String fileName;
	final private Button button;
	final private NamedNodeMap attrs;
	final private String url;

	ButtonDownloadClickListener(HotdictPageManager manager, String code, String name, Button downloadButton, NamedNodeMap nodeMap, String link)
	{
		owner = manager;
		statCode = code;
		fileName = name;
		button = downloadButton;
		attrs = nodeMap;
		url = link;
	}

	public void onClick(View view)
	{
		// Only codes 1 and -1 have a counter here, so any other code records nothing.
		if (statCode.equals("1"))
			++ StatisticsData.getInstance(owner.context).type1ButtonDownloadClickCount;
		if (statCode.equals("-1"))
			++ StatisticsData.getInstance(owner.context).defaultTypeButtonDownloadClickCount;
		if (HotdictPageManager.downloadTasks.containsKey(fileName)) {
			Toast.makeText(owner.context, R.string.button_download_click_listener_01bf, Toast.LENGTH_SHORT).show();

		} else {
			File file = new File((new StringBuilder(String
					.valueOf(Environment.FILE_DOWNLOAD_PATH))).append(fileName)
					.toString());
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
				StatisticsData.getInstance(owner.context).buttonDownloadRequestCount++;
				// The label is set again only when its current text differs from the resource
				// string.
				if (!(new StringBuilder()).append(
						owner.context.getString(R.string.button_download_click_listener_01be)).toString()
						.equals(button.getText()))
					button.setText(R.string.button_download_click_listener_01be);
				owner.handleDialogAction(attrs, "sogouime:action_download", url,
						statCode);
			}
		}
	}

	/**
	 * Resolves .. segments and links by comparing canonical paths. A name such as ../x ends up
	 * outside the folder and is refused. An IOException is also treated as outside.
	 */
	private static boolean isInsideDownloadPath(File file) {
		try {
			String base = new File(String.valueOf(Environment.FILE_DOWNLOAD_PATH)).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The added separator stops a sibling folder such as dl2 from passing as inside dl.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
