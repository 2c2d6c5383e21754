package unnamed;

/**
 * Told which page of an AdvertisementViewGroup became current.
 */
public interface OnGuidePageChangeListener {

    void onPageSelected(int index);
}
