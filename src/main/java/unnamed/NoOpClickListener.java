/*
 * Dialog click listener whose onClick is empty, so its button runs no code of its own whichever
 * button index is reported.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener
{
    final MyCenterThemeActivity activity;

    public NoOpClickListener(MyCenterThemeActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
