package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidates shown for the current input, with the flags for special rows (an instant
 * message, a search suggestion).
 */
public class CandidateList {
    public final List<CharSequence> candidates = new ArrayList<>();
    /** The same list as {@link #candidates}; some views read it under this name. */
    public final List<CharSequence> items = candidates;
    public boolean instantMessage;
    public int flxCount;

    public CharSequence getCandidate(int index) {
        return index >= 0 && index < candidates.size() ? candidates.get(index) : null;
    }

    public CharSequence getItem(int index) {
        return getCandidate(index);
    }
}
