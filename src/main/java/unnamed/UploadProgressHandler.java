/*
 * Switches on the code the task posts and updates the SeekBar and text directly. Because it is
 * bound to the main looper, those updates run on the UI thread whichever thread built it. Opening
 * the finished file is left to MultiMediaTransferReceiver through a broadcast rather than done
 * here.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * Drives the alert's progress view from an UploadTask: 0 start, 1 progress in percent (arg1),
 * 2 done (the file to open in "dataUri"), 3 failed. When done while the dialog is still open, the
 * file is opened and the dialog closed.
 */
public class UploadProgressHandler extends Handler {

    private final MultiMediaTransferReceiver receiver;

    private final AlertDialog alertDialog;

    private final SeekBar progressBar;

    private final TextView progressText;

    public UploadProgressHandler(MultiMediaTransferReceiver receiver, AlertDialog alertDialog, SeekBar progressBar,
            TextView progressText) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
        this.alertDialog = alertDialog;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Max 100 lets later percents be used as progress as they are; for example, arg1
                // 42 fills 42 of 100.
                progressBar.setMax(100);
                show(0);
                break;
            case 1:
                show(msg.arg1);
                break;
            case 2:
                show(100);
                // Only while the dialog's window is attached and the message carries a dataUri;
                // otherwise the bar just shows 100%.
                if (alertDialog.getWindow().getDecorView().isAttachedToWindow()
                        && msg.getData().getParcelable("dataUri") != null) {
                    Context ctx = MultiMediaTransferReceiver.getContext(receiver);
                    Intent intent = new Intent(ctx, MultiMediaTransferReceiver.class);
                    intent.setAction("com.sohu.inputmethod.sms.READDOWNLOADDIALOG");
                    // The whole bundle, dataUri included, travels with the broadcast.
                    intent.putExtras(msg.getData());
                    ctx.sendBroadcast(intent);
                }
                break;
            case 3:
                Context context = MultiMediaTransferReceiver.getContext(receiver);
                // A failure replaces the percent text with the redownload message and leaves the
                // bar where it stopped.
                progressText.setText(context.getString(R.string.multimedia_redownload,
                        MultiMediaTransferReceiver.getTypeName(context, 0)));
                break;
            default:
                break;
        }
    }

    private void show(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }
}
