/*
 * Opens the recommended URL with an ACTION_VIEW intent after logging and counting the click, then
 * closes the recommendation popup.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class RecommendLaunchListener implements View.OnClickListener {
  final MyCenterThemeActivity activity;
  final String url;
  public RecommendLaunchListener(MyCenterThemeActivity activity, String url){
    this.activity = activity;
    this.url = url;
  }
  @Override
  public void onClick(View view) {
    MyCenterThemeActivity.logMessage(activity, "showRecommendSogouLauncherWindow onclick url= "+ url);
    try {
      StatisticsData.getInstance(MyCenterThemeActivity.getAppContext(activity)).recommendLauncherClickCount++;
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      // Any exception, for example ActivityNotFoundException when nothing handles the URL, is
      // caught and ignored.
      activity.startActivity(intent);
    } catch (Exception ex) {
    }
    // Sits outside the try block, so the popup closes whether or not the launch worked.
    MyCenterThemeActivity.dismissRecommendPopup(activity);
  }
}
