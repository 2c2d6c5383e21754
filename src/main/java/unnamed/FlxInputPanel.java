package unnamed;

/**
 * The search suggestion strip for the current candidates: it follows the candidate window's
 * position and shows while there are candidates to search for.
 */
public class FlxInputPanel {
    private CharSequence firstCandidate;
    private boolean shown;

    public void update(CandidateList candidates, int x, int y, boolean pinyinSelectMode) {
        firstCandidate = candidates == null ? null : candidates.getItem(0);
        shown = firstCandidate != null && !pinyinSelectMode;
    }
}
