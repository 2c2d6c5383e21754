/*
 * Checks the recommended-theme feed: onWork runs checkRecommendUpdate and passes its code to the
 * foreground listener, if set. After a fetch result of 200 the check records the check time and
 * schedules the next check from a day count in string resources, then compares 'themerecom_date'
 * in the result map with the value read by getWebLink. A new value is stored with setWebLink, the
 * show_recommend flag is applied and setHandwriting and setFlagZ are both given true, and 26 is
 * returned; an unchanged value returns 27. A fetch of 18 returns 18 and anything else 0.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class ThemeRecommendController extends HttpTask
{

  MessageConnection                                       xmlStore = null;

  public ThemeRecommendController (Context ctx)
  {
    super (ctx);
    this.xmlStore = new MessageConnection (
        this.mContext, Environment.THEME_NET_RES_PATH
            + Environment.THEME_RECOMMEND_CHECK_XML_NAME);
  }

  @Override
  public void onWork (HttpClient httpClient, NetTask task)
  {
    int res = this.checkRecommendUpdate ();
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
    // no process
  }

  public int checkRecommendUpdate ()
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
    int status = this.xmlStore.fetchRecommendStatus ();
    if (status == 200)
    {
      // record the time of this check
      long currentTime = System.currentTimeMillis ();
      SettingManager.getInstance (this.mContext).setLastCheckTime(currentTime);
      // The resource string must hold a plain integer such as "7"; Integer.parseInt throws
      // NumberFormatException otherwise, and this call is outside the try below.
      String strDays = this.mContext.getString (R.string.setting_manager_0ab6);
      int days = Integer.parseInt (strDays);
      SettingManager.getInstance (this.mContext).scheduleRecommendThemeCheck(days);

      boolean isDateChange = false;
      HashMap<String, String> map = this.xmlStore.getResultMap ();
      // The time and schedule are recorded on every 200 result, even when the map lacks the key
      // and 0 is returned.
      if (map != null && map.containsKey ("themerecom_date"))
      {
        String advDate = map.get ("themerecom_date");
        String date = SettingManager.getInstance (this.mContext).getWebLink ();
        if (date == null || !date.equals (advDate))
        {
          isDateChange = true;
          try
          {
            // Boolean.parseBoolean gives true only for "true" in any letter case; the try swallows
            // any exception, so the new date is still stored.
            if (map.containsKey ("show_recommend"))
            {
              String emojiOn = map.get ("show_recommend");
              if (emojiOn != null)
              {
                boolean emOn = Boolean.parseBoolean (emojiOn);
                SettingManager.getInstance (this.mContext).setEmojiOn(emOn);
              }
            }
          }
          catch (Exception e)
          {
          }

          SettingManager.getInstance (this.mContext).setWebLink (advDate);
          SettingManager.getInstance (this.mContext).setHandwriting(true);
          SettingManager.getInstance (this.mContext).setFlagZ(true);
        }
        else
        {
          isDateChange = false;
        }
        if (isDateChange)
        {
          res = 26;
        }
        else
        {
          res = 27;
        }
      }
    }
    else if (status == 18)
    {
      res = 18;
    }
    return res;
  }
}
