/*
 * Counts every click in a statistics counter, then passes the view's id as an index to
 * onThemeClicked, but only when the view's tag is Boolean true. Views with a null or false tag are
 * counted but not acted on.
 */
package unnamed;

import android.view.View;

import com.evrovan.theme.SogouThemeActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class ThemeItemClickListener implements View.OnClickListener {

	final SogouThemeActivity activity;

	public ThemeItemClickListener(final SogouThemeActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(final View v) {
		StatisticsData.getInstance(SogouThemeActivity.getAppContext(activity)).pu++;
		final Boolean clickable = (Boolean) v.getTag();
		if ((clickable != null) && clickable) {
			final int index = v.getId();

			SogouThemeActivity.onThemeClicked(activity, index);
		}

	}

}
