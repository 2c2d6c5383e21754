package unnamed;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;

/**
 * Off-UI-thread load of a barcode result that needs the network: a link is looked up through
 * handleUrl, a theme result records its data.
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
            ResultActivity.setThemeData(activity, ResultActivity.getThemeHelper(activity).getText());
        }
    }
}
