/*
 * Reports alive-app data once per task run: onWork passes the task's extra data to reportAliveApp,
 * which sends it through sendCode85 on an InternetConnection bound to the message file path and
 * records the outcome in SettingManager.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

public class AliveAppReporter extends HttpTask
{
  
  public AliveAppReporter(Context ctx) 
  {
    super(ctx);
    
    this.mIC = new InternetConnection(this.mContext, Environment.MESSAGE_FILE_PATH);
  }

  @Override
  public void onWork(HttpClient httpClient, NetTask task) 
  {
    this.reportAliveApp(task.getExtraDataHolder());
  }

  private void reportAliveApp(RequestEncoder r) 
  {
    // When HttpDownloader.enabledByDefault is false, null is sent in place of the task's data.
    RequestEncoder requester = (HttpDownloader.enabledByDefault) ? r : null;
    
    int result = this.mIC.sendCode85(requester);
    log("==========update alive app result is :"+result);
    // Only a result of 200 sets the reported flag and stamps the current time; any other result
    // clears the flag and leaves the old time as it was.
    if (result == 200)
    {
      SettingManager.getInstance (this.mContext).setAliveAppReported(true);
      SettingManager.getInstance (this.mContext).setAliveAppReportTime(
        System.currentTimeMillis ());
    }
    else
    {
      SettingManager.getInstance (this.mContext).setAliveAppReported (false);
    }
  }
  
  private void log (String message)
  {
  }
}
