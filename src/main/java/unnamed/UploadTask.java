/*
 * A task is either run as a thread or handed off: start() checks whether it has a progress handler
 * and whether its context is TransferService. run() fetches each item in list order and counts
 * bytes across items, so progress covers the whole message. It stops at the first failure, which
 * it broadcasts. The result goes back to the service as a cancel intent, or, outside the service,
 * as message 5 to the task's own main-thread handler. That handler's onFinished marks the task
 * finished and, when there is a progress handler, passes it 2 or 3 with the last file.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.sohu.inputmethod.internet.NotifyProgressService;
import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;
import com.sohu.inputmethod.multimedia.SogouMedia;
import com.sohu.inputmethod.multimedia.TransferService;
import com.sohu.inputmethod.sms.SogouMessageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Transfers the media of one received message: fetches each linked item into the app's files and
 * reports progress (what 1, arg1 percent), the finished file (what 2, "dataUri") or a failure
 * (what 3) to the handler it was given. A task without a handler has no dialog to show it: it
 * joins TransferService's queue, and there its progress goes to NotifyProgressService's
 * notification. A task run by TransferService tells the service when it ends; the service then
 * sends message 5 to {@link #handler}, which marks the task finished.
 */
public class UploadTask extends Thread {

    public final String serialNo;

    /**
     * Volatile because onFinished writes it on the main thread while other threads may read it.
     */
    public volatile boolean isFinished = false;

    public final Handler handler;

    private final Context context;

    private final SogouMessageItem messageItem;

    private final ArrayList<SogouMedia> mediaList;

    /**
     * Total bytes of the message; zero or less means the size is unknown, which changes how
     * progress is reported.
     */
    private final long totalSize;

    private final Handler progressHandler;

    /**
     * Uri of the most recently fetched item, sent as dataUri on success and on failure alike; null
     * if nothing was fetched.
     */
    private Uri lastFile;

    /**
     * Starts at -1 so the first computed step always differs and the first notification is sent.
     */
    private long shownStep = -1;

    public UploadTask(Context context, TelephonyManager telephonyManager, String serialNo, SogouMessageItem messageItem,
            ArrayList<SogouMedia> mediaList, long totalSize, Handler progressHandler) {
        this.context = context;
        this.serialNo = serialNo;
        this.messageItem = messageItem;
        this.mediaList = mediaList;
        this.totalSize = totalSize;
        this.progressHandler = progressHandler;
        // Bound to the main looper, so onFinished runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5) {
                    onFinished(msg.getData().getBoolean("transfer_res"));
                }
            }
        };
    }

    @Override
    public synchronized void start() {
        // With no handler and outside the service, the task's data goes to TransferService in an
        // add intent and this thread is never started.
        if (progressHandler == null && !(context instanceof TransferService)) {
            context.startService(new Intent(context, TransferService.class)
                    .putExtra("action", "com.sohu.inputmethod.multimedia.transferservice.add")
                    .putExtra("multimedia_serial_no", serialNo)
                    .putExtra("sogoumessage_item", messageItem)
                    .putParcelableArrayListExtra("sogoumedia_list", mediaList)
                    .putExtra("media_list_size", totalSize));
            return;
        }
        super.start();
    }

    @Override
    public void run() {
        boolean ok = true;
        long done = 0;
        File dir = new File(context.getFilesDir(), "multimedia");
        dir.mkdirs();
        // Items without a url are skipped; done sums the bytes of earlier items, for example 30000
        // after a first item of that size.
        for (SogouMedia media : mediaList) {
            if (media.url == null) {
                continue;
            }
            try {
                File file = new File(dir, media.getFullFileName());
                done += fetch(media.url, file, done);
                media.filePath = file.getAbsolutePath();
                lastFile = Uri.fromFile(file);
            } catch (IOException e) {
                ok = false;
                reportFailure(media);
                break;
            }
        }
        // Inside the service, the result goes back as a cancel intent carrying transfer_res;
        // elsewhere it goes through message 5.
        if (context instanceof TransferService) {
            Intent intent = new Intent(context, TransferService.class);
            intent.putExtra("action", "com.sohu.inputmethod.multimedia.transferservice.cancel");
            intent.putExtra("multimedia_serial_no", serialNo);
            intent.putExtra("transfer_res", ok);
            context.startService(intent);
        } else {
            Message msg = handler.obtainMessage(5);
            msg.getData().putBoolean("transfer_res", ok);
            msg.sendToTarget();
        }
    }

    private long fetch(String url, File file, long doneBefore) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        long count = 0;
        try {
            // Any status other than 200 is thrown as an IOException, which run() handles as a
            // failed item.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    count += n;
                    if (progressHandler != null && totalSize > 0) {
                        // Percent of the whole message, capped at 100: with totalSize 200000,
                        // 50000 bytes before and 50000 now, it sends 50. With a handler but an
                        // unknown size, nothing is sent.
                        progressHandler.obtainMessage(1, (int) Math.min(100, (doneBefore + count) * 100 / totalSize), 0)
                                .sendToTarget();
                    } else if (progressHandler == null) {
                        // shown at each new percent, or each 64 KB while the size is unknown
                        long step = totalSize > 0 ? (doneBefore + count) * 100 / totalSize : (doneBefore + count) >> 16;
                        if (step != shownStep) {
                            shownStep = step;
                            // the progress notification (id 6) of the transfer queue
                            context.startService(new Intent(context, NotifyProgressService.class).putExtra("notificationid", 6)
                                    .putExtra("totalsize", (int) totalSize).putExtra("downloadsize", (int) (doneBefore + count)));
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // The connection is released on success and on failure.
            connection.disconnect();
        }
        // Bytes of this item only; run() adds them to the running total.
        return count;
    }

    private void reportFailure(SogouMedia media) {
        // The failure broadcast carries the failing item together with the task's serial number,
        // message, item list and size.
        Intent intent = new Intent(context, MultiMediaTransferReceiver.class);
        intent.setAction("com.sohu.inputmethod.sms.DOWNLOADFAIL");
        intent.putExtra("multimedia_serial_no", serialNo);
        intent.putExtra("sogouMedia", media);
        intent.putExtra("sogoumessage_item", messageItem);
        intent.putParcelableArrayListExtra("sogoumedia_list", mediaList);
        intent.putExtra("media_list_size", totalSize);
        context.sendBroadcast(intent);
    }

    private void onFinished(boolean ok) {
        isFinished = true;
        // A queued task has no dialog, so only the flag is set.
        if (progressHandler == null) {
            return;
        }
        // 2 for success and 3 for failure; both carry lastFile.
        Message msg = progressHandler.obtainMessage(ok ? 2 : 3);
        Bundle data = new Bundle();
        data.putParcelable("dataUri", lastFile);
        msg.setData(data);
        msg.sendToTarget();
    }
}
