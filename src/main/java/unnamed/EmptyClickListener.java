/*
 * Dialog click listener whose handler does nothing, giving a button a listener with no effect of
 * its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.ThemePreviewActivity;

public class EmptyClickListener implements DialogInterface.OnClickListener
{
	final ThemePreviewActivity activity;
	
	public EmptyClickListener(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{}
}
