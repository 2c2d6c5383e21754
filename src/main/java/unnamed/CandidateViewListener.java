package unnamed;

/**
 * Receives what happens to the candidates of a candidate view. The boolean calls return true when
 * the listener consumed the event.
 */
public interface CandidateViewListener {
    boolean onCandidateClicked(int index, CharSequence candidate, int x, int y);

    boolean onCandidatePressed(int index, CharSequence candidate, int x, int y);

    boolean onCandidateSelected(int index, CharSequence candidate);

    boolean onCandidateLongPressed(int index, CharSequence candidate);

    void onCandidateFocused(int index, CharSequence candidate);

    void onFocusChanged(int index, CharSequence candidate);
}
