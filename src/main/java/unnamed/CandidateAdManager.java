package unnamed;

/**
 * An advertised word the candidate bar may show in a slot of its own. While the ad shows, picking
 * its slot commits the ad's text instead of the engine's candidate.
 */
public class CandidateAdManager {
    public static final int STATE_NONE = 0;
    public static final int STATE_SHOWING = 1;
    /** The ad may not show in the current editor's app. */
    public static final int STATE_BLOCKED = 4;

    private int state = STATE_NONE;
    private CharSequence adText;
    private int adIndex = -1;
    private boolean prepared;
    public boolean isAdShowing() {
        return state == STATE_SHOWING && adText != null;
    }

    public boolean isEnabled() {
        return state != STATE_BLOCKED;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Notes at a tap whether the ad showed, for the resolve that follows. */
    public void prepare() {
        prepared = isAdShowing();
    }

    /** The ad's text when the ad showed at the tap and its slot was picked, otherwise null. */
    public CharSequence resolve(int index, CharSequence text) {
        boolean showed = prepared;
        prepared = false;
        return showed ? handleCommit(index, text) : null;
    }

    /** Hides the ad slot; a pick of it still gets the ad's text from handleCommit. */
    public void clearAd() {
        if (state == STATE_SHOWING) {
            state = STATE_NONE;
        }
    }

    /** The ad's text when index is the ad's slot, otherwise null; the ad is used up either way. */
    public CharSequence handleCommit(int index, CharSequence text) {
        CharSequence result = index == adIndex ? adText : null;
        adText = null;
        adIndex = -1;
        if (state == STATE_SHOWING) {
            state = STATE_NONE;
        }
        return result;
    }
}
