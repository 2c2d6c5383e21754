/*
 * Callbacks a NetTask's owner implements. Phase methods receive the HttpClient and the task, two
 * methods hear background and foreground switches, and setForegroundWindowListener receives what
 * NetTask.setForegroundListener forwards.
 */
package unnamed;

import org.apache.http.client.HttpClient;

public interface TaskCallback
{

    public abstract void setForegroundWindowListener(ForegroundListener foregroundlistener);

    public abstract void onFinish(HttpClient httpclient, NetTask nettask);

    public abstract void onPrepare(HttpClient httpclient, NetTask nettask);

    public abstract void onError(HttpClient httpclient, NetTask nettask);

    public abstract void onCancel(HttpClient httpclient, NetTask nettask);

    public abstract void onWork(HttpClient httpclient, NetTask nettask);

    public abstract boolean isOK();

    public abstract void onSwitchToBackground(NetTask nettask);

    public abstract void onSwitchToForeground(NetTask nettask);
}
