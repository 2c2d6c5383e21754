/*
 * Dialog key listener that consumes the menu key by returning true. All other keys return false
 * and keep the dialog's own behaviour.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evrovan.theme.ThemePreviewActivity;

public class MenuKeyListener2 implements DialogInterface.OnKeyListener
{
	final ThemePreviewActivity activity;
	
	public MenuKeyListener2(ThemePreviewActivity activity)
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
