/*
 * Watches a WebView page load with java.util.Timer tasks. startMonitoring shows the progress
 * dialog when needed and schedules a WebViewTimeoutTask to start after 30 seconds. startLoadCheck
 * schedules a WebViewTimerTask to start after 100 ms. Both first cancel every timer, so at most
 * one of the two is active at a time. onTimeout stops the timers, reports result 102 to the result
 * handler and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;

import java.util.Timer;

/**
 * web page load time out monitor
 */

public class WebViewTimeoutMonitor {
    private static final String TAG = "WebViewMonitor";// tag
    Timer timeoutTimer = null; // timer
    Timer pollTimer = null; // timer
    WebView webView = null;
    ResReqHandler resultHandler = null;// result handler
    ProgressDialog2 pDialog = null; 
    Handler uiHandler = null;
    CellDictDownloadTask hostParams = null;
    public WebViewTimeoutMonitor(CellDictDownloadTask hostParams,ProgressDialog2 pDialog,Handler uiHandler){
        this.resultHandler=hostParams.resultHandler;
        this.pDialog=pDialog;
        this.uiHandler = uiHandler;
        this.hostParams = hostParams;
    }
    // start loading
    public void startMonitoring(WebView webView, Dialog dialog) {
        try {
            cancelTimers();// cancel timer
            // The dialog is shown only when it exists, is hidden and the host task has no
            // candidateCursor, so repeated starts do not show it twice.
            if(pDialog != null && !pDialog.isShowing() && hostParams.candidateCursor == null){
                pDialog.show();
            }
            timeoutTimer = new Timer();// new timer
            this.webView=webView;
            WebViewTimeoutTask timer = new WebViewTimeoutTask(this, dialog);
            final int TIME_OUT = 30000;// 30 seconds time out
            // The third argument makes the schedule repeat every 1 ms after the first run, until
            // the timer is cancelled.
            timeoutTimer.schedule(timer, TIME_OUT, 1);
        } catch (Exception e) {
            // A failure while starting is logged, and all timers are cleared.
            Logger3.error(TAG,e.toString(), e);
            cancelTimers();
        }
    }
    
    public void startLoadCheck(WebView webView){
        cancelTimers();// cancel timer
        pollTimer = new Timer();// new timer
        WebViewTimerTask timer = new WebViewTimerTask(this, webView);
        int TIME_OUT = 100;// 100 ms delay
        pollTimer.schedule(timer, TIME_OUT, 1);
    }

    // cancel all timer
    public void cancelTimers() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();// cancel timer
            // purge drops the cancelled tasks from the queue, and nulling the field marks that no
            // timer of this kind is running.
            timeoutTimer.purge();// clear cancel tasks
            timeoutTimer = null;
        }
        if(pollTimer!=null){
            pollTimer.cancel();// cancel timer
            pollTimer.purge();// clear cancel tasks
            pollTimer = null;
        }
    }
    
    /** 
     * after time out callback <br>
     * 
     */
    void onTimeout(Dialog dialog){
        try {
            // The timers are cancelled first so the repeating task stops before the result is
            // reported. Any Throwable from the handler or from dismiss is logged, not rethrown.
            cancelTimers();
            resultHandler.finish(OutReturn
                    .creatReturn(102, "vist web time out!!"));
            dialog.dismiss();
            
        } catch (Throwable e) {
            Logger3.error(TAG,e.toString(), e);
        }
    }
}
