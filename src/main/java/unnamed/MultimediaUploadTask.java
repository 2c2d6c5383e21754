package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;
import com.sohu.inputmethod.multimedia.SogouMedia;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

/**
 * The multimedia upload (request type 251): sends the panel's file whole to the media server's
 * address (type 18, which describes the file through this task) and hands the transfer receiver
 * the answer as UPLOADED with the request's extras, "uploadResult" (the server's status, 200 when
 * taken) and, when taken, the uploaded "sogouMedia" at the address the server answers with.
 */
public class MultimediaUploadTask extends HttpTask implements ExtendedUpdateInfo {

    private final Bundle extras;

    private final File file;

    public MultimediaUploadTask(Context context, Bundle extras) {
        super(context);
        this.extras = extras;
        // a path, or a file: address as the picture panel gives it
        String path = extras.getString("upload_file_path", "");
        file = new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
    }

    /** Queues the upload the receiver asked for. */
    public static void post(Context context, Bundle extras) {
        MultimediaUploadTask task = new MultimediaUploadTask(context, extras);
        NetTask request = NetTaskFactory.createTask(251, null, null, null, task, false);
        task.bindRequest(request);
        request.setRunInBackground(true);
        BackgroundService.getInstance(context).postRequest(request);
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        int result = -1;
        String address = null;
        if (file.isFile()) {
            HttpDownloader http = new HttpDownloader(mContext);
            NetWorkSettingInfoManager addresses = NetWorkSettingInfoManager.getInstance(mContext);
            synchronized (addresses) {
                addresses.setFileInfo(this);
                http.setUrl(addresses.getUrl(18));
            }
            HttpResponse response = http.uploadFile(file, false);
            result = http.getResponseCode();
            if (result == 200) {
                address = http.readResponseText(response).trim();
            }
        }
        Intent answer = new Intent(mContext, MultiMediaTransferReceiver.class)
                .setAction("com.sohu.inputmethod.sms.UPLOADED").putExtras(extras).putExtra("uploadResult", result);
        if (result == 200) {
            answer.putExtra("sogouMedia", new SogouMedia(getLimit(), file.getName(), file.getPath(), null, address));
        }
        mContext.sendBroadcast(answer);
    }

    /** File name. */
    @Override
    public String getText() {
        return file.getName();
    }

    /** File type: 1 picture, 2 sound. */
    @Override
    public int getLimit() {
        return extras.getInt("filetype", -1);
    }

    /** Size of this part, the whole file. */
    @Override
    public int getCode() {
        return (int) file.length();
    }

    /** Total size. */
    @Override
    public int getCount() {
        return (int) file.length();
    }

    /** Start of this part. */
    @Override
    public int getDuration() {
        return 0;
    }

    /** Sound length; the panel gives none. */
    @Override
    public double getScore() {
        return 0;
    }

    /** Sample rate; the panel gives none. */
    @Override
    public int getOffset() {
        return 0;
    }
}
