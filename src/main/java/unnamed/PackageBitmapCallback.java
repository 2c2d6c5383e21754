package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

/**
 * Draws a package thumbnail once it has loaded, but only if that row is still on screen.
 */
class PackageBitmapCallback implements BitmapCallback
{
    final PackageListAdapter adapter;

    PackageBitmapCallback(PackageListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Integer paramInteger, Bitmap bmp)
    {
        MyCenterExpressionActivity.invokeLogDebug(adapter.activity, new StringBuilder().append("position:").append(paramInteger).append(" bitmap:").append(bmp).toString());
        if ((bmp == null) || (MyCenterExpressionActivity.getPackageListView(adapter.activity) == null))
        {
            return;
        }
        // Row views exist only for visible positions. The child index is position minus the first
        // visible position: position 7 with first visible 5 is child 2.
        int i = MyCenterExpressionActivity.getPackageListView(adapter.activity).getFirstVisiblePosition();
        int j;
        if ((paramInteger.intValue() < i) || (paramInteger.intValue() > (j = MyCenterExpressionActivity.getPackageListView(adapter.activity).getLastVisiblePosition())))
        {
            return;
        }

        int k = paramInteger.intValue() - i;
        View localView = MyCenterExpressionActivity.getPackageListView(adapter.activity).getChildAt(k);
        PackageViewHolder localPackageViewHolder = (PackageViewHolder) localView.getTag();

        // The list may have changed while the bitmap loaded, so the position is checked again
        // against its current size.
        if ((localPackageViewHolder == null) || (bmp.isRecycled()) || (paramInteger.intValue() < 0) || (paramInteger.intValue() >= MyCenterExpressionActivity.getPackageInfoList(adapter.activity).size()))
            return;

        localPackageViewHolder.thumbnail.setImageDrawable(new BitmapDrawable(bmp));

        if (((ExpressionPackageInfo) MyCenterExpressionActivity.getPackageInfoList(adapter.activity).get(paramInteger)).isEnabled)
        {
            localPackageViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            localPackageViewHolder.selectedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBitmapRequested(Integer paramInteger)
    {
    }
}
