/*
 * Dismiss listener that, when a share is pending, leaves the preview by starting the theme
 * activity and finishing this one.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.evrovan.theme.SogouThemeActivity;
import com.evrovan.theme.ThemePreviewActivity;

public class ReturnToThemeDismissListener implements DialogInterface.OnDismissListener
{
	final ThemePreviewActivity activity;
	
	public ReturnToThemeDismissListener(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// With no share pending, dismissing the dialog changes nothing and the preview stays open.
		if(ThemePreviewActivity.isSharePending(activity))
		{
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), SogouThemeActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
