package unnamed;

/**
 * The texts a search suggestion shows in the candidate bar: a primary one and a shorter
 * secondary one.
 */
public class FlxCandidateInfo {
    private final String primaryText;
    private final String secondaryText;

    public FlxCandidateInfo(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
