/*
 * Checks whether the theme main XML has a new date: onWork runs checkMainXmlUpdate and hands its
 * code to the foreground listener, if set. The check compares the date in the connection's result
 * map with the one in SettingManager, and on a change stores the new date and copies the message
 * file, the path the connection is built on, over the main XML in the theme resource directory.
 * onCancel and cancelRequest both mark the request with status 1 and stop the connection;
 * cancelRequest also sets the field to null, after which onCancel skips the connection.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class ThemeMainXmlController extends HttpTask
{
  private boolean  cancelled = false;
  /**
   * This field hides the inherited mIC, so every use in this class refers to the
   * MessageConnection.
   */
  private MessageConnection mIC;
  
  public ThemeMainXmlController (Context ctx)
  {
    super (ctx);
    
    this.mIC = new MessageConnection(mContext, Environment.MESSAGE_FILE_PATH);
  }

  @Override
  public void onWork (HttpClient httpClient, NetTask task)
  {
    int res = this.checkMainXmlUpdate ();
    if(this.mForegroundListener != null)
    {
      this.mForegroundListener.onResult(res);
    }
  }

  @Override
  public void onCancel (HttpClient httpClient, NetTask task)
  {
    if(this.mRequest != null)
    {
      this.mRequest.addStatus(1);
    }
    if(this.mIC != null)
    {
      this.mIC.cancelTransfer();
      this.mIC.disconnect();
    }
    this.done = false;
  }

  @Override
  public void onError (HttpClient httpClient, NetTask task)
  {
    // no process
  }
  
  public int checkMainXmlUpdate ()
  {
    int res = 0;
    File fl = new File(Environment.THEME_NET_RES_PATH);
    if(fl != null)
    {
      if(!fl.isDirectory())
      {
        fl.mkdirs();
      }
    }
    File file = new File(Environment.THEME_NET_RES_PATH+Environment.THEME_MAIN_XML_NAME);
    boolean isDateChange = false;
    // A missing main XML clears the stored date, so any non-empty fetched date then counts as
    // changed and the file is written again.
    if(!file.exists())
    {
      SettingManager.getInstance(this.mContext).setThemeMainXmlDate("");
    }
    int status = this.mIC.fetchMainXmlStatus();
    if(status == 200)
    {
      HashMap<String, String> map = this.mIC.getResultMap();
      // A 200 fetch whose map lacks 'date' leaves res at 0, the same as a failed fetch other than
      // 18.
      if(map != null && map.containsKey("date"))
      {
        String interiorD = map.get("date");
        String mainD = SettingManager.getInstance(this.mContext).getThemeMainXmlDate();
        if(mainD == null || !mainD.equals(interiorD))
        {
          isDateChange = true;
          SettingManager.getInstance(this.mContext).setThemeMainXmlDate(interiorD);
          // The old main XML is deleted before the copy so that the new content replaces it.
          FileOperator.deleteFile(Environment.THEME_NET_RES_PATH+Environment.THEME_MAIN_XML_NAME);
          FileOperator.copyFile(Environment.MESSAGE_FILE_PATH,
              Environment.THEME_NET_RES_PATH+Environment.THEME_MAIN_XML_NAME);
        }
        else
        {
          isDateChange = false;
        }
        
        if(isDateChange)
        {
          res = 26;
        }
        else
        {
          res = 27;
        }
      }
    }
    else if(status == 18)
    {
      res = 18;
    }
    return res;
  }
  
  public void cancelRequest()
  {
    if(this.mRequest != null)
    {
      this.mRequest.addStatus(1);
    }
    if(this.mIC != null)
    {
      this.mIC.disconnect();
      this.mIC.cancelTransfer();
      this.mIC = null;
    }
  }
}
