/*
 * Shows a fixed list of ready-made views as pager pages. A page is added to the container when the
 * pager asks for it and removed when the pager lets it go, and the view itself serves as the page
 * key.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over pages built beforehand: each page is added to the pager when first shown.
 */
public class ViewListPagerAdapter extends ViewPagerAdapter {

    private final List<View> pages;

    public ViewListPagerAdapter(List<View> pages, Activity activity) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough here because instantiateItem returns the view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
