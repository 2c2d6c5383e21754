package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** Download again: resumes a paused or failed bigram download. */
public class AgainClickListener implements View.OnClickListener {

    final BigramInfoActivity activity;

    public AgainClickListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpgradeClickListener.start(activity);
    }
}
