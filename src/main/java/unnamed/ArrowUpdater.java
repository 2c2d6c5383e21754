package unnamed;

/** Sets the candidate bar's page arrows from what the candidate list can still page to. */
public interface ArrowUpdater {
    /** Asks the list which way it can page and enables the arrows to match. */
    void updateArrows();

    /** Enables the page-down and page-up arrows as given. */
    void updateArrows(boolean nextEnabled, boolean previousEnabled);
}
