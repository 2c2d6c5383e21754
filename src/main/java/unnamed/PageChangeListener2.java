/*
 * Pager listener for the expression screen that forwards scroll progress and page selection to the
 * activity's tab select line, when it exists, and highlights the selected tab.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public class PageChangeListener2 implements PageChangeListener
{
    final MyCenterExpressionActivity activity;

    public PageChangeListener2(MyCenterExpressionActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Scroll state changes are ignored, because the indicator only needs offsets and the selected
     * page.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // The line is null-checked on each call, so callbacks that arrive while it is absent are
        // skipped.
        if (MyCenterExpressionActivity.getTabSelectLine(activity) != null)
            MyCenterExpressionActivity.getTabSelectLine(activity).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position, boolean visibility)
    {
        if (MyCenterExpressionActivity.getTabSelectLine(activity) != null)
            MyCenterExpressionActivity.getTabSelectLine(activity).onPageSelected(position, visibility);
        // The tab highlight runs even when the select line is absent.
        MyCenterExpressionActivity.invokeHighlightTab(activity, position);
    }
}
