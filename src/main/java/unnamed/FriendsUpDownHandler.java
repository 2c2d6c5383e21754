/*
 * Main-thread handler for the friend sync result: message what=1 carries a FriendsSyncer state in
 * arg1, which picks one of three activity displays.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.account.MyCenterFriendsUpDownActivity;

public class FriendsUpDownHandler extends Handler
{
    final MyCenterFriendsUpDownActivity activity;

    public FriendsUpDownHandler(MyCenterFriendsUpDownActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message)
    {
        // The default dispatch runs first, so a message callback or a handleMessage override still
        // fires before this switch.
        super.dispatchMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 1: 
            if(message.arg1 == FriendsSyncer.STATE_SUCCESS)
            {
                MyCenterFriendsUpDownActivity.showSuccess(activity);
                return;
            }
            if(message.arg1 == FriendsSyncer.STATE_NOT_LOGGED_IN)
            {
                MyCenterFriendsUpDownActivity.showNotLoggedIn(activity);
                return;
            } else
            {
                // Every other state, including the pending value FriendsSyncThread sends on
                // failure, is shown as an error.
                MyCenterFriendsUpDownActivity.showError(activity);
                return;
            }
        }
    }
}
