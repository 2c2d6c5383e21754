/*
 * Dialog button listener that asks the preview activity to show its recommendation banner,
 * whichever button index it is given.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.ThemePreviewActivity;

public class ActionClickListener2 implements DialogInterface.OnClickListener
{
	final ThemePreviewActivity activity;
	
	public ActionClickListener2(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ThemePreviewActivity.callShowRecommendBanner(activity);
	}
}
