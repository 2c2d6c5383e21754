package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

/**
 * Page listener of the tab screen: moves the tab underline with the pager and highlights the tab
 * of the page that became current.
 */
public class TabPageListener implements PageChangeListener {

    final SogouIMETabActivity activity;

    public TabPageListener(SogouIMETabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (SogouIMETabActivity.getTabSelectLine(activity) != null) {
            SogouIMETabActivity.getTabSelectLine(activity).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position, boolean smooth) {
        if (SogouIMETabActivity.getTabSelectLine(activity) != null) {
            SogouIMETabActivity.getTabSelectLine(activity).onPageSelected(position, smooth);
        }
        SogouIMETabActivity.highlightTab(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
