/*
 * Deferred install step posted by the preview handler's case 105. When the queue reaches it, it
 * installs the pending theme with the flag true.
 */
package unnamed;

import com.evrovan.theme.ThemePreviewActivity;

class ApplyThemeRunnable implements Runnable
{
	final ThemePreviewHandler2 handler;
	
	ApplyThemeRunnable(ThemePreviewHandler2 handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		handler.activity.installTheme(ThemePreviewActivity.getPendingThemeInfo(handler.activity), true);
	}
}
