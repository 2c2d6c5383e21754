/*
 * Foreground network job that asks the server whether resource updates exist and reports 120 or
 * 121 to the listener. requestUpdate sends the shared object state as JSON through
 * sendWithValidator, which fills response. On result 1 it records validity, version and the file
 * list, which callers read through getVersion and getFiles after onWork.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;

public class UpdateCheckTask extends ForegroundRequestCallback
{

    public UpdateCheckTask(Context context)
    {
        super(context);
        hasUpdate = false;
        version = 0;
        mIC = new InternetConnection(mContext, null);
        response = new UpdateManifest();
    }

    public void setListener(ProgressCallback progresscallback)
    {
        listener = progresscallback;
    }

    @Override
    public void onWork(HttpClient httpclient, NetTask nettask)
    {
        int i = requestUpdate(nettask);
        if (listener != null)
        {
            listener.onResult(i);
        }
    }

    private int requestUpdate(NetTask nettask)
    {
        int result = mIC.sendWithValidator(HttpDownloader.enabledByDefault ? nettask.getExtraDataHolder() : null,
                        response, SharedObjectManager.getInstance(mContext).toJson());
        // Any result other than 1, or a response that is not valid, gives 121. On a result other
        // than 1, version and files keep their earlier values, 0 and null at first.
        if (result == 1)
        {
            hasUpdate = response.isValid();
            version = response.getModel();
            files = response.getItems();
            if (hasUpdate)
            {
                return 120;
            }
        }
        return 121;
    }

    public int getVersion()
    {
        return version;
    }

    public ArrayList<ResourceEntry> getFiles()
    {
        return files;
    }

    private boolean hasUpdate;
    private int version;
    private ArrayList<ResourceEntry> files;
    private UpdateManifest response;
    private ProgressCallback listener;
}
