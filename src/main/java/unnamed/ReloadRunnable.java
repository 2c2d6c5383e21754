/*
 * Runnable that passes the activity's launch intent back into its intent-URI handling, repeating
 * that processing when posted.
 */
package unnamed;

import com.evrovan.theme.ThemePreviewActivity;

public class ReloadRunnable implements Runnable
{
	final ThemePreviewActivity activity;
	
	public ReloadRunnable(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ThemePreviewActivity.callHandleIntentUri(activity, ThemePreviewActivity.getLaunchIntent(activity));
	}
}
