/*
 * Refreshes the counter and percentage labels of a horizontal ProgressPercentDialog each time
 * notifyProgressChanged posts an empty message. It reads progress and max from the dialog's bar
 * when the message is handled, so the labels show the latest values however many messages were
 * queued. The label text is built from the dialog's progressFormat and percentFormat, with the
 * percentage set in bold.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

class ProgressUpdateHandler extends Handler {
    final ProgressPercentDialog dialog;

    ProgressUpdateHandler(ProgressPercentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Returns when the views were never inflated (spinner style) or were cleared by
        // dismissAndRelease.
        if (dialog.progressBar == null || dialog.progressText == null
                || dialog.percentView == null) {
            return;
        }
        int progress = dialog.progressBar.getProgress();
        int max = dialog.progressBar.getMax();
        // A max of Integer.MAX_VALUE hides the counter and shows 0% instead of computing a ratio.
        if (max == Integer.MAX_VALUE) {
            dialog.progressText.setVisibility(View.INVISIBLE);
            String percent = dialog.percentFormat.format(0L);
            SpannableString tmp = new SpannableString(percent);
            tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.percentView.setText(tmp);
        } else {
            // Both values are divided by 1024 with integer truncation: progress 512000 of max
            // 1024000 gives "500/1000K" and 50%, while 1500 bytes shows as 1.
            if (max > 0) {
                String format = dialog.progressFormat;
                // Visibility is restored because an earlier Integer.MAX_VALUE update may have
                // hidden the counter.
                dialog.progressText.setVisibility(View.VISIBLE);
                dialog.progressText.setText(String.format(format, progress / 1024, max / 1024) + "K");
                String percent = dialog.percentFormat.format((double) progress / (double) max);
                SpannableString tmp = new SpannableString(percent);
                tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.percentView.setText(tmp);

            } else {
                // With max zero or less the counter reads "0/0" without the K, and the percentage
                // is 0%.
                String format = dialog.progressFormat;
                dialog.progressText.setVisibility(View.VISIBLE);
                dialog.progressText.setText(String.format(format, 0, 0));
                String percent = dialog.percentFormat.format(0L);
                SpannableString tmp = new SpannableString(percent);
                tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.percentView.setText(tmp);
            }
        }
    }
}
