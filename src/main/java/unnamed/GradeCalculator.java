package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.sogou.R;

import java.util.HashMap;
import java.util.Map;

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
        // the key SettingManager.saveEncryptedText keeps the grade text under
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(context.getString(R.string.setting_manager_0984)).apply();
    }

    /** Forgets the stored grade of the account being cleared. */
    public static void resetGrades(Context context) {
        clearGrades(context);
    }

    /**
     * The stored grade text read back as a map (a grade, b active days, c next threshold,
     * d progress wording, e today's input), or null when nothing is stored or it can't be read.
     */
    public static Map<String, String> getGradeMap(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_manager_0984), null);
        if (value == null) {
            return null;
        }
        try {
            // the key SettingManager.saveEncryptedText encrypts with
            String text = AesCipher.decrypt(value, "YOUR_16_CHAR_KEY");
            Map<String, String> map = new HashMap<String, String>();
            for (String item : text.split(";")) {
                int dash = item.indexOf('-');
                if (dash > 0) {
                    map.put(item.substring(0, dash), item.substring(dash + 1));
                }
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * How many icons of each kind show a grade: a crown is 16 grades, a sun 4, a star 1
     * (grade 22 gives {1, 1, 2}).
     */
    public static int[] getStarCounts(int level) {
        return new int[] { level / 16, level % 16 / 4, level % 4 };
    }

    /**
     * Input counted since the totals were last synced: today's input of the stored grade text,
     * 0 when unknown.
     */
    public static int getExtraInput(Context context) {
        Map<String, String> map = getGradeMap(context);
        try {
            return map == null || map.get("e") == null ? 0 : Integer.parseInt(map.get("e").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Puts the words typed in all (the synced total plus the extra input) and the world rank into
     * out[0] and out[1]; false while no total has been synced.
     */
    public static boolean readGradeStrings(Context context, String[] out) {
        long total = AccountManager2.getInstance(context).getTotalCount();
        if (total == Long.MIN_VALUE) {
            return false;
        }
        out[0] = String.valueOf(total + getExtraInput(context));
        out[1] = AccountManager2.getInstance(context).getWorldRank();
        return true;
    }

    /** The picture of icon kind i of getStarCounts. */
    public static int getStarResId(int i) {
        return i == 0 ? R.drawable.pc_grade_crown : i == 1 ? R.drawable.pc_grade_sun : R.drawable.pc_grade_star;
    }

    /** The size in pixels of icon kind i: 20, 18 and 16 dp. */
    public static int getStarSize(int i) {
        return (int) ((20 - 2 * i) * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
}
