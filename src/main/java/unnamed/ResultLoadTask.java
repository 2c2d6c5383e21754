package unnamed;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;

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
            // "URL:<url>" and "MD5:<url prefix><md5>" name the file; "ID:<id>" names no address.
            String label = text == null ? "" : text.split("\n")[0];
            if (label.startsWith("URL:") || label.startsWith("MD5:")) {
                ThemeDimCodeController controller = new ThemeDimCodeController(activity, label.substring(4));
                controller.setUpdateProgressActionListener(activity);
                controller.handleRequest();
            }
        }
    }
}
