/*
 * Click handler that closes the friends up/down activity passed to it, on any click, whichever
 * view was tapped.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.MyCenterFriendsUpDownActivity;

public class CloseClickListener6
    implements View.OnClickListener
{
    final MyCenterFriendsUpDownActivity activity;

    public CloseClickListener6(MyCenterFriendsUpDownActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
