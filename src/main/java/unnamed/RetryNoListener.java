package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** No of the retry question: the bigram download is dropped. */
public class RetryNoListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;

    public RetryNoListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeClickListener.cancel(activity);
    }
}
