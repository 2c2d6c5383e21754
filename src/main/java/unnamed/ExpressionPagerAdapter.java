/*
 * Serves pages to a ViewPager from ExpressionShop. The pages list only sets the page count, while
 * the views for indexes 0 to 3 are built lazily by the shop and cached in four fields. Positions
 * wrap modulo the list size, so with four pages position 6 maps to the third page. Without a shop,
 * or at an index above 3, no view is produced.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.expression.ExpressionShop;

import java.util.ArrayList;

public class ExpressionPagerAdapter extends ViewPagerAdapter {
    private ArrayList<View> pages;

    private View firstPage = null;
    private View secondPage = null;
    private View thirdPage = null;
    private View fourthPage = null;
    private ExpressionShop shop;

    public ExpressionPagerAdapter(ArrayList<View> v, ExpressionShop shop) {
        pages = v;
        this.shop = shop;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size() ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view; the cached field keeps it, so the next instantiateItem for
        // that index reuses the same object.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        int pos = position % pages.size();

        if (shop != null) {
            if (pos == 0) {
                if (firstPage == null) {
                    firstPage = shop.getFirstPageView();
                }
                view = firstPage;
            } else if (pos == 1) {
                if (secondPage == null) {
                    secondPage = shop.getSecondPageView();
                }
                view = secondPage;
            } else if (pos == 2) {
                if (thirdPage == null) {
                    thirdPage = shop.getThirdPageView();
                }
                view = thirdPage;
            } else if (pos == 3) {
                if (fourthPage == null) {
                    fourthPage = shop.getFourthPageView();
                }
                view = fourthPage;
            }
        }
                
        // Removing first keeps addView from failing on a view the container still holds; any
        // exception from either call, including one for a null view, is swallowed.
        if (container != null) {
            try {
                container.removeView(view);
                container.addView(view);
            } catch (Exception e) {
            }
        }

        return view;
    }
}
