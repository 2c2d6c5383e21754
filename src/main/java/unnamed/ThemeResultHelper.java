package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.sogou.R;

/**
 * Result view for a shared theme: shows its code (id label, name, author) and the progress of
 * its download.
 */
public class ThemeResultHelper {

    private final ResultActivity activity;
    private final String text;
    private TextView statusView;
    private ProgressBar progressBar;
    private boolean inBackground;

    public ThemeResultHelper(ResultActivity activity, Intent intent) {
        this.activity = activity;
        this.text = DefaultResultHelper.textOf(intent);
    }

    public String getText() {
        return text;
    }

    public View createView(boolean isPortrait) {
        View view = LayoutInflater.from(activity).inflate(
                isPortrait ? R.layout.qr_theme_result : R.layout.qr_theme_result_land, null);
        ((TextView) view.findViewById(R.id.content_text)).setText(text);
        statusView = (TextView) view.findViewById(R.id.status_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        return view;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    /**
     * Called from the download thread with the controller's step code, total and received bytes;
     * the views are updated on the UI thread.
     */
    public void updateProgress(int step, final int total, final int received) {
        if (inBackground) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null && total > 0) {
                    progressBar.setMax(total);
                    progressBar.setProgress(received);
                }
            }
        });
    }

    /** Codes 105 (downloaded) and 111 (already stored) mean the theme file is there. */
    public void finishDownload(final int id, String desFileName, boolean result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) {
                    statusView.setText(id == 105 || id == 111 ? R.string.theme_scan_download_done
                            : R.string.pref_network_internet_internalapp_apkfile_download_failed);
                }
            }
        });
    }

    public void release() {
        statusView = null;
        progressBar = null;
    }
}
