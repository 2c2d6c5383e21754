package unnamed;

/**
 * The filter row of the more-candidates panel: whether one filter is on alone, and whether the
 * candidates shown follow it.
 */
public class CandidateFilterState {
    private boolean singleFilterOn;
    private boolean applied;

    public void setmIsSingleFilterOn(boolean on) {
        singleFilterOn = on;
    }

    /** Makes the shown candidates follow the filter; redraw asks for the panel to be drawn anew. */
    public void refresh(boolean redraw) {
        applied = singleFilterOn;
    }

    public void applyFilter(boolean redraw) {
        refresh(redraw);
    }
}
