package unnamed;

import android.content.Context;

/**
 * The running download of a new version's package (request type 13); the upgrade receiver stops
 * it when the upgrade fails.
 */
public class ReminderRequest extends HttpTask {
    private boolean aborted;

    public ReminderRequest(Context context) {
        super(context);
    }

    public void abort() {
        aborted = true;
        done = false;
        if (mIC != null) {
            mIC.cancelDownload();
        }
    }

    public void release() {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
    }
}
