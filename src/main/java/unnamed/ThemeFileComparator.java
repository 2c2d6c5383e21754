package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.util.Comparator;

/** Orders theme files newest first, by the time they were last changed. */
public class ThemeFileComparator implements Comparator<ThemeFileInfo> {

    /** The second argument is unused (callers pass null). */
    public ThemeFileComparator(MyCenterThemeActivity activity, Object unused) {
    }

    @Override
    public int compare(ThemeFileInfo a, ThemeFileInfo b) {
        return Long.compare(b.lastModified, a.lastModified);
    }
}
