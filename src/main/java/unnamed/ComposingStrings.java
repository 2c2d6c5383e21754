package unnamed;

import android.content.Context;

public class ComposingStrings {
    public static String primaryString;
    public static String secondaryString;

    /**
     * Must run before either field is read; until then both are null.
     */
    public static void loadStrings(Context context) {
        primaryString = context.getResources().getString(2131494636);
        secondaryString = context.getResources().getString(2131494987);
    }
}
