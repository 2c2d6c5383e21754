/*
 * Checks the wallpaper list: onWork runs queryWallpaperStatus on a WallpaperListConnection built
 * on the wallpaper XML path in the files directory and passes the resulting code to the foreground
 * listener, if set. onCancel marks the request with status 1 and stops the connection's transfer.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class WallpaperDownloadController extends HttpTask
{

  private WallpaperListConnection                                xmlStore              = null;
  
  public WallpaperDownloadController (Context ctx)
  {
    super (ctx);
    log ("<<SogouWallpaperDownloadController>>");
    this.xmlStore = new WallpaperListConnection (
        ctx, Environment.FILES_DIR
            + Environment.SOGOU_WALLPAPER_XML_FILE_NAME);
  }
  
  @Override
  public void onWork (HttpClient httpClient, NetTask task)
  {
    int res = this.queryWallpaperStatus();
    if (this.mForegroundListener != null)
    {
      this.mForegroundListener.onResult (res);
    }
  }
  
  @Override
  public void onError (HttpClient httpClient, NetTask task)
  {
    // no process
    
  }
  
  @Override
  public void onCancel (HttpClient httpClient, NetTask task)
  {
    if (this.mRequest != null)
    {
      this.mRequest.addStatus (1);
    }
    if (this.xmlStore != null)
    {
      this.xmlStore.cancelTransfer ();
      this.xmlStore.disconnect ();
    }
    this.done = false;
  }
  
  /**
   * Judges success by the result map, not the fetch status: a map holding 'date' records the check
   * time and gives 90 whatever fetchStatus returned, e.g. a status of 0 with 'date' still gives
   * 90. Without 'date', a status of 18 keeps the initial 18 and any other status gives 0.
   */
  private int queryWallpaperStatus ()
  {
    int res = 18;
    File file = new File (Environment.FILES_DIR);
    if (file != null)
    {
      if (!file.isDirectory ())
        file.mkdirs ();
    }
    int status = this.xmlStore.fetchStatus ();
    HashMap<String, String> map = this.xmlStore.getResultMap ();
    if (map != null && map.containsKey ("date"))
    {
      SettingManager.getInstance (this.mContext).setWallpaperCheckTime (
          System.currentTimeMillis ());
      res = 90;
    }
    else if (status != 18)
    {
      res = 0;
    }
    return res;
  }
  
  private void log (String message)
  {
  }
  
}
