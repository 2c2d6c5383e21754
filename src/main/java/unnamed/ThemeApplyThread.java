/*
 * Background thread that builds a theme resource loader from the app context, the current theme
 * info and the activity's bitmap cache. The loader object itself is not kept.
 */
package unnamed;

import com.evrovan.theme.ThemePreviewActivity;

public class ThemeApplyThread extends Thread
{
	final ThemePreviewActivity activity;
	
	public ThemeApplyThread(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		new ThemeResourceLoader(ThemePreviewActivity.getAppContext(activity), ThemePreviewActivity.getThemeInfo(activity), activity.bitmapCache);
	}
}
