/*
 * Keeps a single shared counter whose value is loaded once from preferences on first use and
 * written back on every set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

/**
 * How often the candidate picker tip has been shown, kept in the app's preferences so the limit
 * holds across runs.
 */
public class TipCounter {
    private static TipCounter instance;
    private int showCount;

    /**
     * Synchronized so two first calls cannot create two counters. With no app context yet, the
     * count starts at 0.
     */
    public static synchronized TipCounter getInstance() {
        if (instance == null) {
            instance = new TipCounter();
            SharedPreferences prefs = prefs();
            instance.showCount = prefs == null ? 0 : prefs.getInt("candidate_tip_show_count", 0);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = SogouAppApplication.mAppContxet;
        return context == null ? null : context.getSharedPreferences("candidate_tip", Context.MODE_PRIVATE);
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * The in-memory count changes even with no context. apply() writes to disk asynchronously, so
     * the new value is readable at once through getShowCount.
     */
    public void setShowCount(int count) {
        showCount = count;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt("candidate_tip_show_count", count).apply();
        }
    }
}
