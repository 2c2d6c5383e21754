package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** Yes of the retry question: the bigram download starts again. */
public class RetryYesListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;

    public RetryYesListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeClickListener.start(activity);
    }
}
