/*
 * Runs callbacks on the looper it was built with, chosen by msg.what: 2 and 3 deliver an AsyncJob
 * result or error, 1 a ValueCallback2 value, 4 a VoidTask, and 5 and 6 an ExceptionTask's execute
 * or onError. Other codes are ignored. obj must be the type expected for its code, or the cast
 * throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadHandler extends Handler {
    MainThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                AsyncJob job = (AsyncJob) msg.obj;
                job.onError(job.getError());
                return;
            case 2:
                AsyncJob job2 = (AsyncJob) msg.obj;
                job2.onSuccess(job2.getResult());
                return;
            case 1:
                ValueCallback2 vc = (ValueCallback2) msg.obj;
                vc.onResult(vc.getValue());
                return;
            case 4:
                ((VoidTask) msg.obj).execute();
                return;
            case 6:
                ExceptionTask task = (ExceptionTask) msg.obj;
                task.onError(task.getError());
                return;
            case 5:
                ((ExceptionTask) msg.obj).execute();
                return;
            default:
                return;
        }
    }
}
