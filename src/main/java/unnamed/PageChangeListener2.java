package unnamed;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public class PageChangeListener2 implements PageChangeListener
{
    final MyCenterExpressionActivity activity;

    public PageChangeListener2(MyCenterExpressionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int paramInt)
    {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
        // The tab indicator may be null, so scroll and select events are forwarded only when it
        // exists.
        if (MyCenterExpressionActivity.getTabSelectLine(activity) != null)
            MyCenterExpressionActivity.getTabSelectLine(activity).onPageScrolled(paramInt1, paramFloat, paramInt2);
    }

    @Override
    public void onPageSelected(int paramInt, boolean visibility)
    {
        if (MyCenterExpressionActivity.getTabSelectLine(activity) != null)
            MyCenterExpressionActivity.getTabSelectLine(activity).onPageSelected(paramInt, visibility);
        // The tab highlight is updated on every page selection, even when there is no indicator.
        MyCenterExpressionActivity.invokeHighlightTab(activity, paramInt);
    }
}
