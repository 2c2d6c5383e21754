/*
 * Run 200 ms after the handler gets message 11, it calls the activity's center-tip method with a
 * null text.
 */
package unnamed;

import com.evrovan.theme.ThemePreviewActivity;

class ClearInfoRunnable implements Runnable
{
	final ThemePreviewHandler2 handler;
	
	ClearInfoRunnable(ThemePreviewHandler2 handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		ThemePreviewActivity.callShowCenterTip(handler.activity, null);
	}
}
