/*
 * Shows a syncing status, then starts FriendsSyncThread on this activity to fetch the list off the
 * main thread. The static methods give code outside the class access to the handler, a way to
 * store the friend list, and the three outcomes: success, not logged in and error. showSuccess
 * reads the stored list, so setFriends must be called first. Only showSuccess changes the rows;
 * the other two outcomes change only the status line.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.CloseClickListener6;
import unnamed.FriendsSyncThread;
import unnamed.FriendsUpDownHandler;

/**
 * The user center's friends page: syncs the QQ friends' up/down list on a thread and lists each
 * friend with the places gained or lost ("name" and "change" of each entry).
 */
public class MyCenterFriendsUpDownActivity extends Activity {

    /**
     * Built together with the activity, so it already exists when onCreate starts the thread.
     */
    private final Handler handler = new FriendsUpDownHandler(this);
    /**
     * Null until setFriends is called.
     */
    private ArrayList<JSONObject> friends;
    private TextView statusText;
    private ViewGroup friendsList;

    public static Handler getHandler(MyCenterFriendsUpDownActivity activity) {
        return activity.handler;
    }

    public static void setFriends(MyCenterFriendsUpDownActivity activity, ArrayList<JSONObject> friends) {
        activity.friends = friends;
    }

    public static void showSuccess(MyCenterFriendsUpDownActivity activity) {
        // Clearing first makes a repeated showSuccess replace the rows instead of adding to them.
        activity.friendsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (JSONObject friend : activity.friends) {
            // Inflated against the list for its layout parameters without being attached, and then
            // added explicitly below.
            View row = inflater.inflate(R.layout.mycenter_friends_up_down_item, activity.friendsList, false);
            ((TextView) row.findViewById(R.id.mcf_name)).setText(friend.optString("name"));
            ((TextView) row.findViewById(R.id.mcf_change)).setText(friend.optString("change"));
            activity.friendsList.addView(row);
        }
        // An empty list shows the no-friends text; any other list shows the synced text.
        activity.statusText.setText(activity.friends.isEmpty() ? R.string.mcf_no_friends : R.string.mcf_synced);
    }

    public static void showNotLoggedIn(MyCenterFriendsUpDownActivity activity) {
        activity.statusText.setText(R.string.mcf_not_logged_in);
    }

    public static void showError(MyCenterFriendsUpDownActivity activity) {
        activity.statusText.setText(R.string.mcf_sync_failed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mycenter_friends_up_down);
        statusText = (TextView) findViewById(R.id.mcf_status);
        friendsList = (ViewGroup) findViewById(R.id.mcf_list);
        findViewById(R.id.mcf_close).setOnClickListener(new CloseClickListener6(this));
        statusText.setText(R.string.mcf_syncing);
        // Started after the status text is set, so "syncing" is visible from the start.
        new FriendsSyncThread(this).start();
    }
}
