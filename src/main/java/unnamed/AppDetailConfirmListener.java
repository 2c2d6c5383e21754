/*
 * Dialog button listener that holds the AppDetailActivity it was created for, kept in a final
 * field for the listener's whole life.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.platform.AppDetailActivity;

public class AppDetailConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    public AppDetailConfirmListener(AppDetailActivity appdetailactivity)
    {
        activity = appdetailactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final AppDetailActivity activity;
}
