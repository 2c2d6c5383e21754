/*
 * Click listener that stops a running theme request. It reads request 14 from the background
 * service and, if that request exists, cancels its controller and tears down the progress UI.
 */
package unnamed;

import android.view.View;

import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;

public class ThemeDownloadClickListener implements View.OnClickListener
{
	final ThemePreviewActivity activity;
	
	public ThemeDownloadClickListener(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		BackgroundService.getInstance(ThemePreviewActivity.getAppContext(activity)).updateState(true, activity);
		ThemePreviewActivity.setCurrentRequest(activity, BackgroundService.getInstance(ThemePreviewActivity.getAppContext(activity)).getRequest(14));
		// With no request 14, the click only updates the service state.
		if(ThemePreviewActivity.getCurrentRequest(activity) != null)
		{
			// The request's callback must be a ThemeDimCodeController, or this cast throws.
			ThemePreviewActivity.setDimCodeController(activity, (ThemeDimCodeController)ThemePreviewActivity.getCurrentRequest(activity).getCallback());
			ThemePreviewActivity.getDimCodeController(activity).cancel();
			activity.dismissPopups();
			ThemePreviewActivity.getProgressDialog(activity).dismiss();
			// The busy flag is cleared only after the popups and progress dialog are closed. With
			// a share pending, the activity then finishes.
			ThemePreviewActivity.setActionBusy(activity, false);
			if(ThemePreviewActivity.isSharePending(activity))
			{
				activity.finish();
			}
		}
	}
}
