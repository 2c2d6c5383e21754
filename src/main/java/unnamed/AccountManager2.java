package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the person center last learned about the signed-in user, kept in preferences: when it
 * last synced, the total input, the world rank and its wording, the rank data (hot words,
 * their description and highlighted keyword, the share of users beaten), the guess-result
 * switch and the friends' up/down list. clearSession forgets it all.
 */
public class AccountManager2 {
    private static final String PREFS = "person_center_account";

    private static AccountManager2 instance;

    private final SharedPreferences prefs;

    private AccountManager2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager2(context);
        }
        return instance;
    }

    public void clearSession() {
        prefs.edit().clear().commit();
    }

    public void setLastTime(long time) {
        prefs.edit().putLong("last_sync_time", time).commit();
    }

    public long getLastSyncTime() {
        return prefs.getLong("last_sync_time", 0L);
    }

    public void setTotalInput(long total) {
        prefs.edit().putLong("total_input", total).commit();
    }

    /** The total input, or Long.MIN_VALUE while none was received. */
    public long getTotalCount() {
        return prefs.getLong("total_input", Long.MIN_VALUE);
    }

    public void setWorldRank(String rank) {
        prefs.edit().putString("world_rank", rank).commit();
    }

    public String getWorldRank() {
        return prefs.getString("world_rank", "");
    }

    public void setWorldRankDescri(String text) {
        prefs.edit().putString("world_rank_descri", text).commit();
    }

    /**
     * The rank data as JSON: "hotwords" (array), "description", "highlight" and "percent"; null
     * forgets it.
     */
    public void setRankData(String json) {
        prefs.edit().putString("rank_data", json).commit();
    }

    private JSONObject rankData() {
        try {
            return new JSONObject(prefs.getString("rank_data", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String[] getHotWords() {
        JSONArray words = rankData().optJSONArray("hotwords");
        if (words == null) {
            return null;
        }
        String[] result = new String[words.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = words.optString(i);
        }
        return result;
    }

    public String getDescription() {
        return rankData().optString("description", null);
    }

    public String getHighlightKeyword() {
        return rankData().optString("highlight", null);
    }

    public String getPercent() {
        return rankData().optString("percent", null);
    }

    public void setOpenGuessResult(boolean open) {
        prefs.edit().putBoolean("open_guess_result", open).commit();
    }

    public boolean isOpenGuessResult() {
        return prefs.getBoolean("open_guess_result", true);
    }

    public String getUpDownList() {
        return prefs.getString("up_down_list", "");
    }

    /** The up/down list to send with the next friends sync; null once the server has it. */
    public void setAccount(String upDownList) {
        prefs.edit().putString("up_down_list", upDownList).commit();
    }

    /** Keeps the text of a shared medal, one a line, in the order shared. */
    public void requestItem(String content) {
        String items = prefs.getString("shared_items", "");
        prefs.edit().putString("shared_items", items.length() == 0 ? content : items + "\n" + content).commit();
    }
}
