/*
 * Click listener that logs the target URL, counts the click in the shared statistics, opens the
 * URL with a VIEW intent, then closes the input popup.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class OpenUrlClickListener implements View.OnClickListener
{
    final ThemePreviewActivity activity;
    final String url;

    public OpenUrlClickListener(ThemePreviewActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v)
    {
        ThemePreviewActivity.callLogMessage(activity, (new StringBuilder("showRecommendSogouLauncherWindow onclick url= ")).append(url).toString());
        // Any exception from parsing the URL or starting the intent is dropped, so the popup is
        // still closed even when no app can open the URL.
        try
        {
            StatisticsData.getInstance(ThemePreviewActivity.getAppContext(activity)).recommendLauncherClickCount++;
            Intent atomdownloadintent = new Intent();
            atomdownloadintent.setAction("android.intent.action.VIEW");
            atomdownloadintent.setData(Uri.parse(url));
            activity.startActivity(atomdownloadintent);
        }
        catch(Exception exception) { }
        activity.dismissInputPopup();
    }
}
