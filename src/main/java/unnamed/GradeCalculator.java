package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's activity grade. The theme screens feed it each theme change: the grade counts
 * theme changes, kept in the default preferences.
 */
public class GradeCalculator {

    static final String THEME_CHANGES = "grade_theme_changes";

    /** Counts one theme change. */
    public static void calculate(Context context) {
        android.content.SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(THEME_CHANGES, sp.getInt(THEME_CHANGES, 0) + 1).apply();
    }

    public static void update(Context context) {
        calculate(context);
    }
}
