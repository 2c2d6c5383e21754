package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest candidates, kept for the input language they were made in.
 */
public class CandidateStore {
    private final List<CharSequence> candidates = new ArrayList<>();
    private int language;

    public void setCandidates(List<CharSequence> list, int language) {
        this.language = language;
        candidates.clear();
        if (list != null) {
            candidates.addAll(list);
        }
    }

    /** The candidates when they were made in the given language, otherwise none. */
    public List<CharSequence> getCandidates(int language) {
        return language == this.language ? candidates : new ArrayList<>();
    }
}
