/*
 * On a dialog click, posts message 11 to the activity's UI handler, but only if the selected theme
 * path is non-empty and names an existing file.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.io.File;

public class PathCheckClickListener
        implements DialogInterface.OnClickListener
{
    final MyCenterThemeActivity activity;

    public PathCheckClickListener(MyCenterThemeActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The null test must run first, since equals and new File would throw on null; each failed
        // check returns silently.
        if ((MyCenterThemeActivity.getSelectedThemePath(activity) == null) || (MyCenterThemeActivity.getSelectedThemePath(activity).equals("")) || (!new File(MyCenterThemeActivity.getSelectedThemePath(activity)).exists())) {
            return;
        }
        Message message = Message.obtain();
        // ThemeListHandler maps what 11 to deleteSelectedTheme.
        message.what = 11;
        MyCenterThemeActivity.getUiHandler(activity).sendMessage(message);
    }
}
