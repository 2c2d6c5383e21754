/*
 * Dialog key listener that consumes the Menu key and passes all other keys on, the same check as
 * DialogMenuKeyListener.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

public class MenuKeyListener
        implements DialogInterface.OnKeyListener
{
    final MyCenterThemeActivity activity;

    public MenuKeyListener(MyCenterThemeActivity aActivity)
    {
        super();
        activity = aActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Matches on key code alone, so down and up events are both consumed.
        return keyCode == KeyEvent.KEYCODE_MENU;
    }
}
