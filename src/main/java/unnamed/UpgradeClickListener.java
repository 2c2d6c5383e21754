package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.BigramInfoActivity;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * Upgrade button of the bigram screen: without storage or network it says so; on a mobile
 * network it asks first; otherwise the download starts.
 */
public class UpgradeClickListener implements View.OnClickListener {

    final BigramInfoActivity activity;

    public UpgradeClickListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Environment.getMaxSize() <= 0) {
            BigramInfoActivity.callShowNoStorageDialog(activity);
        } else if (!Environment.isNetworkAvailable(activity)) {
            BigramInfoActivity.callShowNetworkDialog(activity, activity.getString(R.string.bigram_no_network));
        } else if (!Environment.isWifiConnected(activity)) {
            BigramInfoActivity.callShowConfirmDialog(activity, activity.getString(R.string.bigram_mobile_network));
        } else {
            start(activity);
        }
    }

    /** Starts (or starts again) the download with the screen's controller, making one if needed. */
    static void start(BigramInfoActivity activity) {
        DownloadController controller = BigramInfoActivity.getController(activity);
        if (controller == null) {
            controller = BigramInfoActivity.setController(activity, new DownloadController(activity.getApplicationContext()));
        }
        controller.addListener(activity.controllerListener);
        BigramInfoActivity.getHandler(activity).sendEmptyMessage(BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_READY);
        BigramInfoActivity.callDownloadBigram(activity, controller);
    }

    /** Drops the download and shows the upgrade button again. */
    static void cancel(BigramInfoActivity activity) {
        DownloadController controller = BigramInfoActivity.getController(activity);
        if (controller != null) {
            controller.cancelDownload();
            BigramInfoActivity.setController(activity, null);
        }
        BigramInfoActivity.getDownloadManagerLayout(activity).setVisibility(View.GONE);
        BigramInfoActivity.getUpgradeButton(activity).setVisibility(View.VISIBLE);
        BigramInfoActivity.getUpgradeButton(activity).setEnabled(true);
    }
}
