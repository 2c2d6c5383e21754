/*
 * Routes clicks on the theme page's header buttons and top tabs. Most buttons bump a statistics
 * counter, then open a category, rank or personal-center screen, or open the search panel. The
 * back button returns to the input method's home screen when the page was launched from there, and
 * finishes the activity in all cases.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evrovan.theme.SogouThemeActivity;
import com.evrovan.theme.ThemeCategoryActivity;
import com.evrovan.theme.ThemeRankActivity;
import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

public class ThemeClickListener implements View.OnClickListener {

	final SogouThemeActivity activity;
	/**
	 * Reused across clicks; each click that opens a screen replaces it with a new Intent.
	 */
	Intent intent;

	public ThemeClickListener(final SogouThemeActivity activity) {
		this.activity = activity;
		this.intent = null;
	}

	@Override public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.top_tab_item_find:
			StatisticsData.getInstance(SogouThemeActivity.getAppContext(activity)).pv++;
			intent = new Intent();
			intent.setClass(SogouThemeActivity.getAppContext(activity), ThemeCategoryActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.top_tab_item_most:
			StatisticsData.getInstance(SogouThemeActivity.getAppContext(activity)).pw++;
			intent = new Intent();
			intent.setClass(SogouThemeActivity.getAppContext(activity), ThemeRankActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.top_tab_item_mine:
			StatisticsData.getInstance(SogouThemeActivity.getAppContext(activity)).px++;
			intent = new Intent();
			// The personal-center screen gets a myThemeTab extra here, but a currentTab extra from
			// the search button below.
			intent.putExtra("myThemeTab", 0);
			intent.setClass(SogouThemeActivity.getAppContext(activity), MyCenterThemeActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.image_left:
			if (SogouThemeActivity.isLaunchedFromIme(this.activity)) {
				final Intent backIntent = new Intent();
				backIntent.setClass(this.activity.getApplicationContext(), SogouIMEHomeActivity.class);
				// The two flags are distinct bits, so adding them gives the same value as OR-ing
				// them: the new task is created or brought forward and activities above the home
				// screen are cleared.
				backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
				backIntent.putExtra("selected_tab", 0);
				this.activity.startActivity(backIntent);
			}
			this.activity.finish();
			break;
		case R.id.search_image_right:
			StatisticsData.getInstance(SogouThemeActivity.getAppContext(activity)).pB++;
			this.intent = new Intent();
			this.intent.setClass(this.activity.getApplicationContext(), MyCenterThemeActivity.class);
			this.intent.putExtra("currentTab", 1);
			this.activity.startActivity(this.intent);
			break;
		case R.id.image_right:
			StatisticsData.getInstance(SogouThemeActivity.getAppContext(activity)).py++;
			SogouThemeActivity.showSearchPanel(activity);
			break;
		// Ids not listed here are ignored.
		default:
			break;
		}

	}
}
