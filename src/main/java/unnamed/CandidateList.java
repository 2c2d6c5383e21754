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
    /** 0 for words; 1 and 2 when the bar offers a sound to play or stop instead. */
    public int mode;
    /** True when the candidates lead to hotwords, listed in {@link #hotwordList}. */
    public boolean hotwordEligible;
    public final List<String> hotwordList = new ArrayList<>();

    public CharSequence getCandidate(int index) {
        return index >= 0 && index < candidates.size() ? candidates.get(index) : null;
    }

    public CharSequence getItem(int index) {
        return getCandidate(index);
    }

    public CharSequence getCandidateAt(int index) {
        return getCandidate(index);
    }

    public CharSequence getItemText(int index) {
        return getCandidate(index);
    }

    /** The engine's one-based position of the candidate at index. */
    public int computeValue(int index) {
        return index + 1;
    }

    public void clear() {
        candidates.clear();
        mode = 0;
        hotwordEligible = false;
        hotwordList.clear();
    }
}
