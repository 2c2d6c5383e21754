/*
 * Serves a fixed list of prepared page views to a pager. Each page's view is also the key object
 * the pager tracks, so isViewFromObject only compares identity. A page is added to the container
 * on demand and removed when the pager drops it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.util.List;

/** The pages of the installed-theme screen: the theme list and the wallpaper theme list. */
public class ThemePagerAdapter extends ViewPagerAdapter {

    private final List<View> pages;

    public ThemePagerAdapter(List<View> pages, MyCenterThemeActivity activity) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent and adding an attached view again throws, so a page that
        // is still attached is returned as it is.
        if (page.getParent() == null) container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
