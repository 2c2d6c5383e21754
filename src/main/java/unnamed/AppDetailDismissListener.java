/*
 * Dialog button listener bound at construction to one AppDetailActivity, which it keeps in a final
 * field that is never reassigned.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.platform.AppDetailActivity;

public class AppDetailDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public AppDetailDismissListener(AppDetailActivity appdetailactivity)
    {
        activity = appdetailactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final AppDetailActivity activity;
}
