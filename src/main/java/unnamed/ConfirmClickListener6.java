/*
 * Confirm-button listener that opens the activity's online URL in a browser.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.ThemePreviewActivity;

public class ConfirmClickListener6 implements DialogInterface.OnClickListener
{
	final ThemePreviewActivity activity;
	
	public ConfirmClickListener6(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// A null or empty URL makes the click do nothing, so no browser is started with a blank
		// address.
		if(ThemePreviewActivity.getOnlineUrl(activity) != null && !ThemePreviewActivity.getOnlineUrl(activity).equals(""))
		{
			activity.openInBrowser(ThemePreviewActivity.getOnlineUrl(activity));
		}
	}
}
