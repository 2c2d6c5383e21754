/*
 * Click handler that stops the activity's bigram download through the activity's download
 * controller.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** Pause of the bigram download. */
public class PauseClickListener implements View.OnClickListener {

    final BigramInfoActivity activity;

    public PauseClickListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The controller is looked up at click time and not kept. When it is null, the tap does
        // nothing.
        DownloadController controller = BigramInfoActivity.getController(activity);
        if (controller != null) {
            controller.stopDownload();
        }
    }
}
