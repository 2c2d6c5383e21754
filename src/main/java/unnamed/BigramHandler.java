/*
 * Changes the bigram screen's download views from posted messages. Each running, paused or failed
 * state shows the download panel with a title and a pause or retry control, and also updates the
 * bar and percent from arg1 and arg2. Completion hides the panel and turns the upgrade button into
 * a disabled success label beside an enabled delete button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.settings.BigramInfoActivity;
import com.sohu.inputmethod.sogou.R;

/**
 * Shows the bigram download state: ready (220), downloading (221) and paused (222) with the
 * total size in arg1 and the downloaded size in arg2, done (223), failed (224).
 */
public class BigramHandler extends Handler {

    final BigramInfoActivity activity;

    public BigramHandler(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each branch uses the download panel, so a message that arrives once its layout is null
        // is dropped.
        if (BigramInfoActivity.getDownloadManagerLayout(activity) == null) {
            return;
        }
        switch (msg.what) {
            case BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_READY:
                showDownload(R.string.bigram_state_waiting, true);
                break;
            case BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_START:
                showDownload(R.string.bigram_state_downloading, true);
                showProgress(msg.arg1, msg.arg2);
                break;
            case BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_PAUSE:
                showDownload(R.string.bigram_state_paused, false);
                showProgress(msg.arg1, msg.arg2);
                break;
            case BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_ERROR:
                showDownload(R.string.bigram_state_failed, false);
                showProgress(msg.arg1, msg.arg2);
                break;
            case BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_COMPLETE:
                // The controller is cleared at completion, so later pause or retry taps find no
                // controller.
                BigramInfoActivity.setController(activity, null);
                BigramInfoActivity.getDownloadManagerLayout(activity).setVisibility(View.GONE);
                BigramInfoActivity.getUpgradeButton(activity).setVisibility(View.VISIBLE);
                BigramInfoActivity.getUpgradeButton(activity).setSelected(true);
                BigramInfoActivity.getUpgradeButton(activity).setEnabled(false);
                BigramInfoActivity.getUpgradeButton(activity).setText(R.string.dualistic_dict_upgrade_success);
                BigramInfoActivity.getDeleteButton(activity).setVisibility(View.VISIBLE);
                BigramInfoActivity.getDeleteButton(activity).setEnabled(true);
                break;
            default:
                break;
        }
    }

    /** The download panel replaces the upgrade button; running shows pause, else download again. */
    private void showDownload(int title, boolean running) {
        // The status is 1 while downloading and 0 when paused or failed.
        BigramInfoActivity.setStatus(activity, running ? 1 : 0);
        BigramInfoActivity.getUpgradeButton(activity).setVisibility(View.GONE);
        BigramInfoActivity.getDownloadManagerLayout(activity).setVisibility(View.VISIBLE);
        BigramInfoActivity.getProgressTitle(activity).setText(title);
        // Only one of the pause and retry backgrounds shows at a time.
        BigramInfoActivity.getPauseBackground(activity).setVisibility(running ? View.VISIBLE : View.GONE);
        BigramInfoActivity.getAgainBackground(activity).setVisibility(running ? View.GONE : View.VISIBLE);
    }

    private void showProgress(int total, int downloaded) {
        BigramInfoActivity.setProgressValue(activity, downloaded);
        BigramInfoActivity.callUpdateProgressBar(activity, total, downloaded);
        // Total 0 shows no text, which avoids a division by zero. The long product keeps large
        // sizes from overflowing int: for 1500 total and 600 downloaded it gives 60000 / 1500 =
        // 40%.
        BigramInfoActivity.getDownloadPercent(activity).setText(total > 0 ? downloaded * 100L / total + "%" : "");
    }
}
