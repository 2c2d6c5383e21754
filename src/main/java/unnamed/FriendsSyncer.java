package unnamed;

import android.content.Context;

import com.sohu.util.FileOperator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the friends' up/down list that the QQ sync stored (a JSON array of friends, or an object
 * holding it under "list") into {@link #friends}.
 */
public class FriendsSyncer {

    public static final int STATE_PENDING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NOT_LOGGED_IN = 2;

    public ArrayList<JSONObject> friends = new ArrayList<JSONObject>();

    private final Context context;

    public FriendsSyncer(Context context) {
        this.context = context;
    }

    /** Returns STATE_SUCCESS with the friends read, STATE_NOT_LOGGED_IN, or STATE_PENDING on failure. */
    public int sync() {
        if (!AccountUtils.isLoggedIn(context)) {
            return STATE_NOT_LOGGED_IN;
        }
        String text = FileOperator.readFileToString(new File(AccountUtils.getUpDownInfoPath(context)));
        if (text == null || text.trim().length() == 0) {
            return STATE_PENDING;
        }
        try {
            text = text.trim();
            JSONArray list = text.startsWith("[") ? new JSONArray(text)
                    : new JSONObject(text).getJSONArray("list");
            friends.clear();
            for (int i = 0; i < list.length(); i++) {
                friends.add(list.getJSONObject(i));
            }
            return STATE_SUCCESS;
        } catch (Exception e) {
            return STATE_PENDING;
        }
    }
}
