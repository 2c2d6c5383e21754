/*
 * Checks whether the theme search keyword list changed: onWork runs checkKeywordsUpdate and
 * reports its code to the foreground listener, if set. The connection is built on the keyword XML
 * path in the theme resource directory; after a 200 fetch the result map's 'date' is compared with
 * the date in SettingManager, and a different value is stored and gives 58, while an equal one
 * gives 59. A fetch of 18 returns 18, and any other status, or a 200 result without 'date',
 * returns 0.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class ThemeSearchKeywordsController extends HttpTask
{

  MessageConnection                                       xmlStore = null;

  public ThemeSearchKeywordsController (Context ctx)
  {
    super (ctx);
    log("ThemeSearchKeywordsController construct function");
    this.xmlStore = new MessageConnection (
        this.mContext, Environment.THEME_NET_RES_PATH
            + Environment.tHEME_SEARCH_KEYWORD_XML_NAME);
  }

  @Override
  public void onWork (HttpClient httpClient, NetTask task)
  {
    int res = this.checkKeywordsUpdate ();
    if (this.mForegroundListener != null)
    {
      this.mForegroundListener.onResult (res);
    }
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

  @Override
  public void onError (HttpClient httpClient, NetTask task)
  {
    // no process;
  }

  public int checkKeywordsUpdate ()
  {
    int res = 0;
    File fl = new File (Environment.THEME_NET_RES_PATH);
    if (fl != null)
    {
      if (!fl.isDirectory ())
      {
        fl.mkdirs ();
      }
    }

    int status = this.xmlStore.fetchKeywordsStatus ();
    if (status == 200)
    {

      // check the date
      HashMap<String, String> map = this.xmlStore.getResultMap ();
      if (map != null && map.containsKey ("date"))
      {
        String tmpDate = map.get ("date");
        String date = SettingManager.getInstance (this.mContext).getThemeSearchKeywordsDate ();
        // A null stored date always counts as a change; e.g. with "A" stored, a fetched "B" is
        // stored and gives 58, and fetching "B" again then gives 59.
        if (date == null || !date.equals (tmpDate))
        {
          // refresh the date
          SettingManager.getInstance (this.mContext).setThemeSearchKeywordsDate (tmpDate);
          res = 58;
        }
        else
        {
          res = 59;
        }
      }
    }
    else if (status == 18)
    {
      res = 18;
    }
    return res;
  }

  /**
   * Unlike onCancel, disconnects before cancelling the transfer and then sets xmlStore to null, so
   * a later onCancel skips the store; done is not cleared here.
   */
  public void cancelRequest ()
  {
    if (this.mRequest != null)
    {
      this.mRequest.addStatus (1);
    }
    if (this.xmlStore != null)
    {
      this.xmlStore.disconnect ();
      this.xmlStore.cancelTransfer ();
      this.xmlStore = null;
    }
  }

  private void log (String info)
  {
  }
}
