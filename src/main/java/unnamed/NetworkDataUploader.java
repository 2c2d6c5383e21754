/*
 * Sends one request whose URL is built from the key and value set on this task, and on an HTTP 200
 * reply copies each non-empty reply attribute ("pb", "wifi", "cmd", "sitelist_ver", "sitelist")
 * into SettingManager. Callers must set the key and value before the task runs, because onWork
 * reads them directly. Completion and cancellation share state: onFinish marks the task done,
 * while onCancel, onError and abort clear that mark and set the private cancelled flag. isOK
 * reports success only when the task finished and was never cancelled.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class NetworkDataUploader extends HttpTask {
    /**
     * Only onCancel and abort set this, and nothing in this class clears it, so after a cancel
     * isOK stays false for this instance.
     */
    private boolean cancelled = false;

    private String key;
    private String value;

    public NetworkDataUploader(Context context) {
        super(context);
        // Starts at -1, and no method of this class assigns it afterwards.
        this.mResult = -1;
        this.mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask taskContext) {
        // Any status other than 200 skips every settings write, so earlier stored values stay as
        // they are.
        int status = mIC.requestCode22(Environment.getTestDataUrl(mContext, key, value));
        log("########################---------- onWork upload TestMobileNetworkData ======== " + status);
        if (status == 200) {
            HashMap<String,String> attr = mIC.getAttributes();
            String pb = attr.get("pb");
            // isEmpty treats both a missing key and an empty string as "leave unchanged". The
            // match is exact and case-sensitive, so "on" turns the setting on and any other
            // non-empty value, such as "ON" or "off", turns it off.
            if(!TextUtils.isEmpty(pb)){
                SettingManager.getInstance(mContext).setTtsOn(pb.equals("on"));
            }
            
            String wifi = attr.get("wifi");
            if(!TextUtils.isEmpty(wifi)){
                SettingManager.getInstance(mContext).setAnimationOn(wifi.equals("on"));
            }
            
            String cmd = attr.get("cmd");
            if(!TextUtils.isEmpty(cmd)){
                SettingManager.getInstance(mContext).setLocaleC(cmd);
            }
            
            String sitelist_v = attr.get("sitelist_ver");
            if(!TextUtils.isEmpty(sitelist_v)){
                SettingManager.getInstance(mContext).setLocaleB(sitelist_v);
            }
            
            String sitelist = attr.get("sitelist");
            if(!TextUtils.isEmpty(sitelist)){
            	SettingManager.getInstance(mContext).setSiteList(sitelist);
            }
        }
    }

    @Override
    public void onFinish(HttpClient httpClient, NetTask taskContext) {
        done = true;
    }

    @Override
    public void onCancel(HttpClient httpClient, NetTask taskContext) {
        done = false;
        cancelled = true;
        mIC.disconnect();
    }

    @Override
    public void onError(HttpClient httpClient, NetTask taskContext) {
        // Errors take the same path as an explicit abort, so a failed run is reported like a
        // cancelled one.
        abort();
    }

    @Override
    public boolean isOK() {
        return done && !cancelled;
    }

    public void abort() {
        done = false;
        cancelled = true;
        // mRequest can be null when the task runs without an attached request. Status 1 is
        // recorded only when a request is attached.
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        mIC.disconnect();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
    /**
     * The body is empty, so messages passed here are discarded.
     */
    private void log(String log){};
}
