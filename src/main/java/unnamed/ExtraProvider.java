package unnamed;

import android.util.Pair;

import java.util.Collection;

/** Adds its own key/value pairs to the end of a device report. */
public interface ExtraProvider {

    Collection<Pair<String, String>> getExtras();
}
