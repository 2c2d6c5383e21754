package unnamed;

/**
 * Told the index of the page a pager has just settled on.
 */
public interface OnPageSelectedCallback {

    void onPageSelected(int index);
}
