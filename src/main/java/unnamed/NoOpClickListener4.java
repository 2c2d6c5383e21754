/*
 * Dialog click listener with an empty handler, so its button adds no behaviour beyond the dialog's
 * own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.ThemePreviewActivity;

public class NoOpClickListener4 implements DialogInterface.OnClickListener
{
	final ThemePreviewActivity activity;
	
	public NoOpClickListener4(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
}
