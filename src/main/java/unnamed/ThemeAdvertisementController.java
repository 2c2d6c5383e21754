/*
 * Keeps the theme advertisement resources in step with the server: onWork first runs
 * checkThemeAdvertisementStatus, which compares the digest of the advertisement XML with the
 * digest kept in SettingManager, and only when it returns 28 runs updateThemeAdvertisementRes. The
 * update clears the resource directory except the XML, downloads the one picture named by the
 * store's XML entry, then marks the resources ready and stores the date. The ready flag, digest
 * and date in SettingManager are the state the two steps share across runs. onCancel marks the
 * request with status 1 and stops the store's transfer.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CoreString;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class ThemeAdvertisementController extends HttpTask
{

  /**
   * Built on the path of the advertisement XML file, the same file whose digest the check reads
   * and that deleteRecursively leaves in place.
   */
  private MessageConnection                                       xmlStore                   = null;

  public ThemeAdvertisementController (Context ctx)
  {
    super (ctx);
    this.xmlStore = new MessageConnection (
        this.mContext, Environment.THEME_ADVERTISEMENT_RES_PATH
            + Environment.THEME_ADVERTISEMENT_XML_NAME);
  }

  @Override
  public void onWork (HttpClient httpClient, NetTask task)
  {
    int statusCode = this.checkThemeAdvertisementStatus ();
    // Only 28 from the check leads to a download; for any other code mResult keeps whatever value
    // it had before.
    if (statusCode == 28)
    {
      this.mResult = this.updateThemeAdvertisementRes ();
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

  private int updateThemeAdvertisementRes ()
  {
    log ("[[updateThemeAdvertisementRes]]");
    int res = 0;
    // The directory is emptied, apart from the XML, and recreated so that only the newly
    // downloaded picture sits beside the XML.
    File file = new File (Environment.THEME_ADVERTISEMENT_RES_PATH);
    if (file != null && file.isDirectory ())
    {
      deleteRecursively (file,
          Environment.THEME_ADVERTISEMENT_RES_PATH);
    }

    file.mkdirs ();
    XmlResourceEntry entry = this.xmlStore.getXmlEntry ();
    HashMap<String, String> map = this.xmlStore.getResultMap ();
    if (map != null && map.containsKey ("themeadvertisements"))
    {
      this.xmlStore.setListener (new ThemeAdvertisementListener (this));
      if (entry != null)
      {
        // The file name is the part of the URL after its last '/', e.g. a URL ending in
        // /ad/pic.png gives pic.png; a URL with no slash is used whole, since lastIndexOf returns
        // -1 and the substring starts at 0.
        String name = entry.url.substring (entry.url.lastIndexOf ('/') + 1);
        // download the new pic from the network.
        log ("[[themeAdvertisement]] download new pic = " + name);
        File tmpFile = new File (Environment.THEME_ADVERTISEMENT_RES_PATH + name);
        if (tmpFile.exists () && tmpFile.isFile ())
          tmpFile.delete ();
        int statusCode = this.xmlStore.downloadFile (entry.url,
            Environment.THEME_ADVERTISEMENT_RES_PATH + name);
        // Any download result other than 24 counts as failure and returns 0.
        if (statusCode != 24)
        {
          // the picture download failed
          res = 0;
          return res;
        }
      }
      // The ready flag and the date are set only after the picture, if any, arrived. An early return
      // leaves them as the check set them.
      SettingManager.getInstance (this.mContext).setThemeAdvertisementResReady (true);
      if (map.containsKey ("date"))
      {
        SettingManager.getInstance (this.mContext).setThemeAdvertisementDate (
            map.get ("date"));
      }
      // 28 means the map held the advertisement data; 29 is returned when the key is absent and
      // nothing is downloaded.
      res = 28;
    }
    else
    {
      log ("[[themeAdvertisement]] no need to down theme advertisement");
      res = 29;
    }
    return res;
  }

  /**
   * Returns 28 only when the fetch gives 200, the XML digest differs from the stored one and the
   * result map holds 'themeadvertisements'; any other outcome of a 200 fetch gives 29, a fetch of
   * 18 gives 18, and anything else gives 0.
   */
  public int checkThemeAdvertisementStatus ()
  {
    int res = 0;
    boolean isDateChange = false;
    File file = new File (Environment.THEME_ADVERTISEMENT_RES_PATH);
    if (file != null)
    {
      if (!file.isDirectory ())
        file.mkdirs ();
    }
    int status = this.xmlStore.fetchThemeAdStatus ();
    if (status == 200)
    {
      File f = new File (Environment.THEME_ADVERTISEMENT_RES_PATH
          + Environment.THEME_ADVERTISEMENT_XML_NAME);
      // A new digest is saved only when the map also holds the key, so a changed file without the
      // key is compared again, and clears the ready flag again, on the next run.
      String advDate = SettingManager.getInstance (this.mContext).getThemeAdvertisementDigest ();
      String tmpd = "";
      // If the XML is missing or hashing throws, tmpd stays empty; an empty or null digest takes
      // the else branch, which clears the ready flag.
      if (f.exists () && f.isFile ())
      {
        try
        {
          // digest of the xml file
          tmpd = CoreString.getFileDigest (f);
        }
        catch (NoSuchAlgorithmException e)
        {
          e.printStackTrace ();
        }
        catch (IOException e)
        {
          e.printStackTrace ();
        }
      }
      if (tmpd != null && tmpd != "")
      {
        if (!tmpd.equals (advDate))
        {
          HashMap<String, String> map = this.xmlStore.getResultMap ();
          if (map != null && map.containsKey ("themeadvertisements"))
          {
            isDateChange = true;
            SettingManager.getInstance (this.mContext).setThemeAdvertisementDigest (tmpd);

          }
          else
          {
            isDateChange = false;

          }
          // The ready flag is cleared on any digest change or failed digest. updateThemeAdvertisementRes
          // sets it again after a good download.
          SettingManager.getInstance (this.mContext).setThemeAdvertisementResReady (false);
        }
      }
      else
      {
        SettingManager.getInstance (this.mContext).setThemeAdvertisementResReady (false);
      }
      if (isDateChange)
      {
        res = 28;
      }
      else
      {
        res = 29;
      }
    }
    else if (status == 18)
    {
      res = 18;
    }
    return res;
  }

  /**
   * Deletes each direct child of the directory whose name does not end with the XML name, building
   * each child path as parent plus the child name, so parent must be the directory path ending
   * with a separator. The first failed child delete stops the loop and returns false; otherwise
   * file itself is deleted last and that result is returned. Only one level is visited, and
   * File.delete removes a child directory only when it is empty.
   */
  private static boolean deleteRecursively (File file, String parent)
  {
    boolean result = true;

    if (file.isDirectory ())
    {
      String[] children = file.list ();
      for (int i = 0; i < children.length; i++)
      {
        if (!children[i].endsWith (
            Environment.THEME_ADVERTISEMENT_XML_NAME))
        {
          File f = new File (parent + children[i]);
          result = f.delete ();
          if (!result)
          {
            return result;
          }
        }
      }
    }
    result = file.delete ();
    return result;
  }

  private void log (String message)
  {
  }

}
