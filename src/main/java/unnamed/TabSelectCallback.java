package unnamed;

/**
 * Told which page of a paged banner became current; the recommend page uses it to select the
 * matching tab indicator.
 */
public interface TabSelectCallback {

    void onTabSelected(int type);
}
