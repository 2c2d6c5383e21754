/*
 * Key listener for a dialog that swallows the Menu key and lets every other key through to the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

public class DialogMenuKeyListener
        implements DialogInterface.OnKeyListener
{
    final MyCenterThemeActivity activity;

    public DialogMenuKeyListener(MyCenterThemeActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // True consumes Menu presses and releases alike.
        return keyCode == KeyEvent.KEYCODE_MENU;
    }
}
