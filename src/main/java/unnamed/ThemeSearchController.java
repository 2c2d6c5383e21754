/*
 * Runs one paged keyword search for themes: callers set the keyword and page with setKeyword and
 * setPage before the task runs, and onWork calls querySearchResults and passes its code to the
 * foreground listener, if set. The query returns 57 when the fetch gives 200, 18 when it gives 18,
 * and 0 otherwise. onCancel marks the request with status 1 and stops the connection;
 * cancelRequest does the same and also sets xmlStore to null.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

import org.apache.http.client.HttpClient;

public class ThemeSearchController extends HttpTask
{

  private MessageConnection xmlStore  = null;
  /**
   * The constructor sets page 0 and size 20; keyword stays null until setKeyword and is passed to
   * the fetch as it is.
   */
  private int               pageIndex = 0;
  private int               pageSize  = 0;
  private String            keyword   = null;

  public ThemeSearchController (Context ctx)
  {
    super (ctx);
    log("ThemeSortController construct function");
    pageIndex = 0;
    pageSize = 20;
    this.xmlStore = new MessageConnection (
        this.mContext, Environment.THEME_NET_RES_PATH
            + Environment.THEME_SEARCH_XML_NAME);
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
    int res = this.querySearchResults ();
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
   * The theme resource directory is created first if it is missing, then the fetch runs with the
   * current keyword, page index and page size.
   */
  public int querySearchResults ()
  {
    int result = 0;
    File file = new File (Environment.THEME_NET_RES_PATH);
    if (file != null)
    {
      if (!file.isDirectory ())
      {
        file.mkdirs ();
      }
    }
    int status = this.xmlStore.fetchSearchResults (
        this.keyword, this.pageIndex, this.pageSize);
    if (status == 200)
    {
      result = 57;
    }
    else if (status == 18)
    {
      result = 18;
    }
    return result;
  }

  /**
   * Unlike onCancel, disconnects before cancelling the transfer, then drops the store; done is not
   * cleared here.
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
