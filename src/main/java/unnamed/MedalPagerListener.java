/*
 * Relays page-scroll and page-selection events from the medal pager to the activity's page
 * listener, if one is set. It also records the selected page on the activity.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterMedalActivity;

public class MedalPagerListener implements PageChangeListener {
  final MyCenterMedalActivity activity;

  public MedalPagerListener(MyCenterMedalActivity activity) {
    this.activity = activity;
  }

  /**
   * Selection is tracked only through onPageSelected.
   */
  @Override
  public void onPageScrollStateChanged(int page) {
  }

  @Override
  public void onPageScrolled(int x, float y, int z) {
    if (MyCenterMedalActivity.getPageListener(activity) != null) {
      MyCenterMedalActivity.getPageListener(activity).onPageScrolled(x, y, z);
    }
  }

  @Override
  public void onPageSelected(int page, boolean isAccept) {
    if (MyCenterMedalActivity.getPageListener(activity) != null) {
      MyCenterMedalActivity.getPageListener(activity).onPageSelectedChanged(page, isAccept);
    }
    // Runs even when no page listener exists, so the activity's current page still stays in sync.
    MyCenterMedalActivity.setCurrentPage(activity, page);
  }
}
