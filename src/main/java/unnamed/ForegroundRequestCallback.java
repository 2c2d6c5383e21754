/*
 * Relays the lifecycle of a NetTask to an optional ForegroundListener, but only while the task
 * counts as foreground. onPrepare stores the request and reads the background flag from
 * request.isActive(). onFinish and onCancel check that flag, and the two switch callbacks flip it.
 * onFinish always calls Environment.notifyRequestFinished. onCancel disconnects mIC, so mIC must
 * be assigned before a cancel arrives.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * An implementation of TaskCallback
 */
public class ForegroundRequestCallback implements TaskCallback {

    public int mResult;

    public boolean done = false;

    protected JsonObjectListener mJsonObjectListener;

    public NetTask mRequest;

    public InternetConnection mIC;

    public ForegroundListener mForegroundListener;

    public Context mContext;

    public boolean mIsBackgroundMode = false;

    public ForegroundRequestCallback(Context context) {
        mContext = context;
    }

    public void setForegroundWindow(ForegroundListener fl) {
        mForegroundListener = fl;
    }

    public void setJsonObjectListener(JsonObjectListener jo) {
        mJsonObjectListener = jo;
    }

    public void bindRequest(NetTask r) {
        mRequest = r;
    }

    @Override
    public void onPrepare(HttpClient httpClient, NetTask request) {
        mRequest = request;

        // Check if in background, do nothing in background mode.
        mIsBackgroundMode = request.isActive();
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onPrepareWork();
        }
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        // Do nothing
    }

    @Override
    public void onFinish(HttpClient httpClient, NetTask request) {
        // Check if in background, do nothing in background mode.
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onWorkFinish();
        }

        // This runs whatever the mode and whether or not a listener is set.
        Environment.notifyRequestFinished();
    }

    @Override
    public void onCancel(HttpClient httpClient, NetTask request) {
        mIC.disconnect();
        done = false;

        // Check if in background, do nothing in background mode.
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onLeaveForeground();
            // Once cleared, later switch callbacks reach no listener until setForegroundWindow or
            // setForegroundWindowListener installs one again.
            mForegroundListener = null;
        }
    }

    @Override
    public void onError(HttpClient httpClient, NetTask request) {
        done = false;
    }

    @Override
    public boolean isOK() {
        // This class itself only ever sets done to false, so a true result needs outside code to
        // set the public field.
        return done;
    }

    public String getResultString() {
        return null;
    }

    @Override
    public void onSwitchToBackground(NetTask request) {
        if (mForegroundListener != null) {
            mForegroundListener.onLeaveForeground();
        }
        // After this, onFinish and onCancel skip the listener until onSwitchToForeground clears
        // the flag.
        mIsBackgroundMode = true;
    }

    @Override
    public void onSwitchToForeground(NetTask request) {
        if (mForegroundListener != null) {
            mForegroundListener.onReturnForeground();
        }
        mIsBackgroundMode = false;
    }

    @Override
    public void setForegroundWindowListener(ForegroundListener fl) {
        mForegroundListener = fl;
    }
}
