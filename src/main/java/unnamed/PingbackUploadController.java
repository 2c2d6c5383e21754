/*
 * Uploads the one pingback string given at construction through requestCode29 when the task runs,
 * and tracks the outcome in two flags: done, set by onFinish, and cancelled, set by cancelUpload,
 * which onCancel and onError both call. isOK is true only when the task finished and was never
 * cancelled.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

public class PingbackUploadController extends HttpTask
{
  
  private boolean cancelled = false;
  private String  pingbackData;
  
  public PingbackUploadController (Context ctx, String data)
  {
    super (ctx);
    this.mIC = new InternetConnection (this.mContext,
        Environment.MESSAGE_FILE_PATH);
    this.pingbackData = data;
  }
  
  @Override
  public void onWork (HttpClient httpClient, NetTask task)
  {
    int code = this.mIC.requestCode29(pingbackData);
    log (pingbackData + " onWork uploadSpeechRecoPingbackData ======== "
        + code);
  }
  
  @Override
  public void onFinish (HttpClient httpClient, NetTask task)
  {
    this.done = true;
  }
  
  @Override
  public void onCancel (HttpClient httpClient, NetTask task)
  {
    this.cancelUpload ();
  }
  
  @Override
  public void onError (HttpClient httpClient, NetTask task)
  {
    this.cancelUpload ();
  }
  
  @Override
  public boolean isOK ()
  {
    return this.done && !this.cancelled;
  }
  
  /**
   * Nothing here or elsewhere in this class clears cancelled, so after this call isOK stays false
   * even if onFinish runs later; status 1 is added to the current request, if any, before the
   * connection is dropped.
   */
  public void cancelUpload ()
  {
    this.done = false;
    this.cancelled = true;
    if (this.mRequest != null)
    {
      this.mRequest.addStatus (1);
    }
    this.mIC.disconnect ();
  }
  
  private void log (String message)
  {
  }
  
}
