package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.multimedia.InnerMultiMediaActivity;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * One content of the multimedia panel: gets a file from the user and hands it to
 * MultiMediaTransferReceiver for upload. The receiver answers on {@link #handler}: 2 uploaded,
 * 3 failed (with the upload's extras as data). State 0 is idle, 1 a file is ready, 2 uploading.
 */
public abstract class MediaFragmentController {

    protected final InnerMultiMediaActivity activity;

    protected final View fragmentView;

    protected final int transferType;

    protected int state = 0;

    public final Handler handler;

    protected MediaFragmentController(InnerMultiMediaActivity activity, View fragmentView, int transferType) {
        this.activity = activity;
        this.fragmentView = fragmentView;
        this.transferType = transferType;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    onUploaded();
                } else if (msg.what == 3) {
                    onUploadFailed();
                }
            }
        };
    }

    public int getState() {
        return state;
    }

    /** Back to idle, after a cancelled or empty pick. */
    public void reset() {
        state = 0;
    }

    public void onCameraResult(boolean ok) {
    }

    public void setSource(Uri uri) {
    }

    public void resize() {
    }

    public void refresh() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the file for upload; fileType is 1 image, 2 audio. The upload goes on in the
     * background if the panel closes before it ends.
     */
    protected void upload(String file, int fileType) {
        state = 2;
        Bundle extras = new Bundle();
        extras.putString("upload_serial_no", String.valueOf(System.currentTimeMillis()));
        extras.putString("upload_file_path", file);
        extras.putInt("transfertype", transferType);
        extras.putInt("filetype", fileType);
        extras.putString("packageName", activity.getTargetPackage());
        extras.putBoolean("isbackground", false);
        // Named, not linked: the receiver is built only with the settings' upgrade receiver.
        Intent intent = new Intent().setClassName(activity, "com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver");
        intent.setAction("com.sohu.inputmethod.sms.TOUPLOAD");
        intent.putExtras(extras);
        activity.sendBroadcast(intent);
    }

    protected void onUploaded() {
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.multimedia_upload_done, activity.getString(R.string.multimedia_cn)),
                Toast.LENGTH_SHORT).show();
        activity.closeActivity();
    }

    protected void onUploadFailed() {
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.multimedia_upload_fail, activity.getString(R.string.multimedia_cn)),
                Toast.LENGTH_SHORT).show();
        state = 1;
    }
}
