/*
 * Dialog key listener that consumes the menu key so it never reaches the dialog's default
 * handling. Every other key returns false and passes through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evrovan.theme.ThemePreviewActivity;

public class MenuKeyIgnoreListener implements DialogInterface.OnKeyListener
{
	final ThemePreviewActivity activity;
	
	public MenuKeyIgnoreListener(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
        boolean bHandled = false; 
        if (keyCode == KeyEvent.KEYCODE_MENU) 
        { 
        	bHandled = true; 
        } 
        return bHandled; 
	}
}
