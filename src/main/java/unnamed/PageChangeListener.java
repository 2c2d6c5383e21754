package unnamed;

/**
 * Callbacks of a SogouTabViewPager: scrolling toward a page, the page that became current, and
 * the scroll state (0 idle, 1 dragging, 2 settling).
 */
public interface PageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position, boolean smooth);

    void onPageScrollStateChanged(int state);
}
