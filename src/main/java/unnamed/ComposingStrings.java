/*
 * Holds two resource strings in static fields, which stay null until loadStrings() is called with
 * a Context.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.sogou.R;

public class ComposingStrings {
    public static String primaryString;
    public static String secondaryString;

    public static void loadStrings(Context context) {
        primaryString = context.getResources().getString(R.string.composing_strings_06ec);
        secondaryString = context.getResources().getString(R.string.composing_strings_084b);
    }
}
