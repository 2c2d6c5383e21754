/*
 * Serves theme sorting in two modes chosen by keyword: with no keyword onWork runs
 * checkSortUpdate, a date check against SettingManager, and with a keyword it runs
 * querySortResults for one page. Either code goes to the foreground listener, if set. onWork reads
 * keyword and page only when it runs, so setKeyword and setPage must come before that; the
 * constructor sets page 0 and size 20.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class ThemeSortController extends HttpTask
{

  private MessageConnection xmlStore  = null;
  private int               pageIndex = 0;
  private int               pageSize  = 0;
  private String            keyword   = null;

  public ThemeSortController (Context ctx)
  {
    super (ctx);
    log ("ThemeSortController construct function");
    pageIndex = 0;
    pageSize = 20;
    this.xmlStore = new MessageConnection (
        this.mContext, Environment.THEME_NET_RES_PATH
            + Environment.THEME_SORT_XML_NAME);
  }

  public void setPage (int page,
                       int size)
  {
    pageIndex = page;
    pageSize = size;
  }

  public void setKeyword (String str)
  {
    this.keyword = str;
  }

  @Override
  public void onWork (HttpClient httpClient, NetTask task)
  {
    // Setting a keyword switches later runs to querying; setKeyword(null) switches back to the
    // date check.
    int res = this.keyword == null ? this.checkSortUpdate ()
        : this.querySortResults ();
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
  }

  /**
   * Returns 26 when the fetched 'date' differs from the stored sort date, which it then replaces,
   * and 27 when they are equal; a fetch of 18 gives 18, and anything else gives 0, including a 200
   * result without 'date'.
   */
  public int checkSortUpdate ()
  {
    int result = 0;
    File fl = new File (Environment.THEME_NET_RES_PATH);
    if (fl != null)
    {
      if (!fl.isDirectory ())
      {
        fl.mkdirs ();
      }
    }
    int status = this.xmlStore.fetchSortStatus ();
    if (status == 200)
    {
      // check the date
      HashMap<String, String> map = this.xmlStore.getResultMap ();
      if (map != null && map.containsKey ("date"))
      {
        String tmpDate = map.get ("date");
        String date = SettingManager.getInstance (this.mContext).getThemeSortDate ();
        if (date == null || !date.equals (tmpDate))
        {
          // refresh the date
          SettingManager.getInstance (this.mContext).setThemeSortDate (tmpDate);
          result = 26;
        }
        else
        {
          result = 27;
        }
      }
    }
    else if (status == 18)
    {
      result = 18;
    }
    return result;

  }

  /**
   * Returns 57 for a fetch result of 200, 18 for 18 and 0 otherwise; unlike the date check,
   * nothing is stored in SettingManager.
   */
  public int querySortResults ()
  {
    int result = 0;
    File fl = new File (Environment.THEME_NET_RES_PATH);
    if (fl != null)
    {
      if (!fl.isDirectory ())
      {
        fl.mkdirs ();
      }
    }

    int ret = this.xmlStore.fetchSortResults (
        this.keyword, this.pageIndex, this.pageSize);
    if (ret == 200)
    {
      result = 57;
    }
    else if (ret == 18)
    {
      result = 18;
    }
    return result;
  }

  /**
   * Disconnects before cancelling the transfer and then drops the store, so later onCancel calls
   * skip it.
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
  };
}
