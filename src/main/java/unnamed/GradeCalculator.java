package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's activity grade. The theme screens feed it each theme change: the grade counts
 * theme changes and hot-dictionary pages shown, kept in the default preferences.
 */
public class GradeCalculator {

    static final String THEME_CHANGES = "grade_theme_changes";
    static final String HOTDICT_USES = "grade_hotdict_uses";

    /** Counts one theme change. */
    public static void calculate(Context context) {
        android.content.SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(THEME_CHANGES, sp.getInt(THEME_CHANGES, 0) + 1).apply();
    }

    public static void update(Context context) {
        calculate(context);
    }

    /** Counts one hot-dictionary page shown. */
    public static void recordHotdictUse(Context context) {
        android.content.SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(HOTDICT_USES, sp.getInt(HOTDICT_USES, 0) + 1).apply();
    }

    /**
     * The grade text the person center keeps (encrypted by SettingManager): a the grade, b the
     * active days, c the next grade's threshold, d the progress wording, e today's input, each as
     * "key-value;".
     */
    public static String calculate(String grade, String activeDays, String nextThreshold, String progressText, String todayInput) {
        return "a-" + grade + ";b-" + activeDays + ";c-" + nextThreshold + ";d-" + progressText + ";e-" + todayInput + ";";
    }

    /** Forgets the stored grade, as when the user signs out. */
    public static void clearGrades(Context context) {
        com.sohu.inputmethod.settings.SettingManager.getInstance(context).saveEncryptedText(null);
    }

    /** Forgets the stored grade of the account being cleared. */
    public static void resetGrades(Context context) {
        clearGrades(context);
    }
}
