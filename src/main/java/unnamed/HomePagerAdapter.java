/*
 * Feeds pages to a view pager. The page list only sets the count; the views come from the
 * activity, with position 0 mapped to its first page and 1 to its second. Any other position, or a
 * null activity, yields null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.sogou.zui.home.HomeBaseActivity;

import java.util.ArrayList;

/**
 * 主页面滑动Pager的Adapter
 *
 */

public class HomePagerAdapter extends ViewPagerAdapter {
    public final int firstType = 1;
    public final int secondType= 2;
    public final int thirdType= 3;
    private final String keySetImg = "KEY_SET_IMG";
    private ArrayList<View> pages;
    private HomeBaseActivity activity;

    public HomePagerAdapter(ArrayList<View> pages, HomeBaseActivity activity) {
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by the view itself, matching what instantiateItem returns.
        return view == o;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View) object);
    }//销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // Wraps the position around the list size, for example 5 pages and position 6 give 1; an
        // empty list makes the modulo throw ArithmeticException.
        int pos = position % pages.size();
        View view = null;
        if (activity!=null) {
            if (pos==0){
                view = activity.getFirstPage();
            } else if (pos==1){
                view = activity.getSecondPage();
            }
        }


        if(container != null && view != null){
            try {
                // Removing first keeps an already attached view from being added twice; any
                // exception here is ignored and the view is still returned.
                container.removeView(view);
                container.addView(view);
            } catch (Exception e) {}
        }
        return view;
    }//这个方法用来实例化一个View


}
