package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;
import com.sohu.inputmethod.sogou.zui.home.HomeBaseActivity;

import java.util.ArrayList;

/**
 * Pager adapter of the home and tab screens over their page list. A page still null in the list
 * is built by the host when first shown: the home screen's first or second page, or the tab
 * screen's theme page (0) and its extra page (1).
 */
public class TabPagerAdapter extends ViewPagerAdapter {

    private final ArrayList<View> pages;
    private final Activity activity;

    public TabPagerAdapter(ArrayList<View> pages, Activity activity) {
        this.pages = pages;
        this.activity = activity;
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
        View view = pages.get(position);
        if (view == null) {
            if (activity instanceof HomeBaseActivity) {
                HomeBaseActivity home = (HomeBaseActivity) activity;
                view = position == 0 ? home.getFirstPage() : home.getSecondPage();
            } else if (activity instanceof SogouIMETabActivity) {
                SogouIMETabActivity tabs = (SogouIMETabActivity) activity;
                view = position == 0 ? tabs.createThemeView() : tabs.getCurrentView();
            }
            pages.set(position, view);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
