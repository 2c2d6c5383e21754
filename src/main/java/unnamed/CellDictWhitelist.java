package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The hot cell dictionaries on the device: those downloaded into {@link Environment#HOT_CELL_DICT_PATH}
 * (besides the base hot dictionary and its patch) and which of them the user turned on.
 */
public final class CellDictWhitelist {

    private CellDictWhitelist() {
    }

    /** Makes sure the folder of the hot dictionaries exists. */
    public static void prepare(Context context) {
        Environment.init(context);
        new File(Environment.HOT_CELL_DICT_PATH).mkdirs();
    }

    /** Base names (without ".scel") of the downloaded hot dictionaries. */
    public static ArrayList<String> load(Context context) {
        ArrayList<String> names = new ArrayList<String>();
        String[] files = new File(Environment.HOT_CELL_DICT_PATH).list();
        if (files != null) {
            for (String f : files) {
                if (f.endsWith(".scel") && !f.startsWith("hotcell_dict") && !f.startsWith("privilege_dict")) {
                    names.add(f.substring(0, f.length() - 5));
                }
            }
        }
        return names;
    }

    /** File names of the hot dictionaries turned on, as the preference lists them. */
    public static ArrayList<String> getNames(Context context) {
        ArrayList<String> names = new ArrayList<String>();
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_manager_0950), "");
        for (String name : value.split(";")) {
            if (name.length() > 0) {
                names.add(name + ".scel");
            }
        }
        return names;
    }
}
