/*
 * Key listener that lets the back key close the preview activity's error dialog, while other keys
 * keep the dialog's default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evrovan.theme.ThemePreviewActivity;

public class BackKeyDismissListener implements DialogInterface.OnKeyListener
{
	final ThemePreviewActivity activity;
	
	public BackKeyDismissListener(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
        // Returning true consumes the back key. The dismiss targets the activity's error dialog,
        // not the dialog argument.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	ThemePreviewActivity.getErrorDialog(activity).dismiss();
        	return true;
        }
        return false;
	}
}
