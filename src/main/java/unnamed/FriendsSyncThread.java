/*
 * Background worker that updates the up/down list through QqFriendInfoUtil and then runs a friend
 * sync. It reports the outcome to the activity's handler as message what=1, with a FriendsSyncer
 * state in arg1, and FriendsUpDownHandler turns that state into the matching display on the main
 * thread.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.account.MyCenterFriendsUpDownActivity;

public class FriendsSyncThread extends Thread
{
    final MyCenterFriendsUpDownActivity activity;

    public FriendsSyncThread(MyCenterFriendsUpDownActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Message message = MyCenterFriendsUpDownActivity.getHandler(activity).obtainMessage(1);
        // The state starts as pending, so a failed list update, or any sync result other than
        // success or not-logged-in, is reported as pending.
        message.arg1 = FriendsSyncer.STATE_PENDING;
        QqFriendInfoUtil qqutil = new QqFriendInfoUtil(activity.getApplicationContext());
        // If the list update fails, the sync is skipped and pending is reported at once.
        if(!qqutil.updateQqUpDownList())
        {
            MyCenterFriendsUpDownActivity.getHandler(activity).sendMessage(message);
            return;
        }
        FriendsSyncer friendssyncer = new FriendsSyncer(activity.getApplicationContext());
        int i = friendssyncer.sync();
        if(i == FriendsSyncer.STATE_SUCCESS)
        {
            AccountManager2 accountmanager2 = AccountManager2.getInstance(activity.getApplicationContext());
            // On success the account is reset to null before the friends are handed over.
            accountmanager2.setAccount(null);
            // The friends are stored on the activity before the message is sent, so the handler
            // can rely on them when it shows success.
            MyCenterFriendsUpDownActivity.setFriends(activity, friendssyncer.friends);
            message.arg1 = FriendsSyncer.STATE_SUCCESS;
        } else
        if(i == FriendsSyncer.STATE_NOT_LOGGED_IN)
            message.arg1 = FriendsSyncer.STATE_NOT_LOGGED_IN;
        MyCenterFriendsUpDownActivity.getHandler(activity).sendMessage(message);
    }
}
