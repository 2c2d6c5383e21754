/*
 * Finishes the held PlatformTransferActivity when a message with what 19 arrives. Every other
 * message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.platform.PlatformTransferActivity;

/**
 * Finishes the transfer activity on message 19.
 */
public class FinishActivityHandler extends Handler {
    final PlatformTransferActivity activity;

    public FinishActivityHandler(PlatformTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 19:
                // finish runs on this handler's Looper thread when the message is dequeued.
                activity.finish();
                break;
        }
    }
}
