/*
 * Runnable that re-runs the activity's intent-URI handling on its launch intent, in the same way
 * as the reload runnable.
 */
package unnamed;

import com.evrovan.theme.ThemePreviewActivity;

public class ResumeRunnable implements Runnable
{
	final ThemePreviewActivity activity;
	
	public ResumeRunnable(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ThemePreviewActivity.callHandleIntentUri(activity, ThemePreviewActivity.getLaunchIntent(activity));
	}
}
