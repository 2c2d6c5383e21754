/*
 * Runnable that cancels the activity's current internet request when it runs.
 */
package unnamed;

import com.evrovan.theme.ThemePreviewActivity;

public class RefreshRunnable implements Runnable
{
	final ThemePreviewActivity activity;
	
	public RefreshRunnable(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		ThemePreviewActivity.getInternetConnection(activity).cancelRequest();
	}
}
