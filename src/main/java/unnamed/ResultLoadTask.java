package unnamed;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * Off-UI-thread load of a barcode result that needs the network: a link is looked up through
 * handleUrl, a theme result records its data and starts the download its address names.
 */
public class ResultLoadTask implements Runnable {

    private final ResultActivity activity;

    public ResultLoadTask(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String type = ResultActivity.getResultType(activity);
        if ("URL_TYPE".equals(type)) {
            activity.handleUrl(ResultActivity.getUrlHelper(activity).getUrl());
        } else if ("THEME_TYPE".equals(type)) {
            String text = ResultActivity.getThemeHelper(activity).getText();
            ResultActivity.setThemeData(activity, text);
            // "URL:<url>" and "MD5:<url prefix><md5>" name the file; "ID:<id>" the theme, fetched
            // by the by-id address the theme tab gives a theme with an id (getThemeUrl).
            String label = text == null ? "" : text.split("\n")[0];
            String url = label.startsWith("ID:") ? activity.getString(R.string.theme_download_url_by_id) + label.substring(3)
                    : label.startsWith("URL:") || label.startsWith("MD5:") ? label.substring(4) : null;
            if (url != null) {
                ThemeDimCodeController controller = new ThemeDimCodeController(activity, url);
                controller.setUpdateProgressActionListener(activity);
                activity.runOnUiThread(controller::handleRequest);
            }
        }
    }
}
