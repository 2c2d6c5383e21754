/*
 * Receives thumbnails loaded asynchronously for the local package list and paints each one into
 * its row, but only if that row is on screen when the bitmap arrives. It also sets the row's
 * selected icon from the package's isEnabled flag, because getView hides that icon while the
 * placeholder is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

class PackageBitmapCallback implements BitmapCallback
{
    final PackageListAdapter adapter;

    PackageBitmapCallback(PackageListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Integer position, Bitmap bmp)
    {
        MyCenterExpressionActivity.invokeLogDebug(adapter.activity, new StringBuilder().append("position:").append(position).append(" bitmap:").append(bmp).toString());
        if ((bmp == null) || (MyCenterExpressionActivity.getPackageListView(adapter.activity) == null))
        {
            return;
        }
        int firstVisible = MyCenterExpressionActivity.getPackageListView(adapter.activity).getFirstVisiblePosition();
        int lastVisible;
        // A position outside the visible range has no child view, and getView redraws that row
        // when it scrolls back into view.
        if ((position.intValue() < firstVisible) || (position.intValue() > (lastVisible = MyCenterExpressionActivity.getPackageListView(adapter.activity).getLastVisiblePosition())))
        {
            return;
        }

        // ListView children are counted from the first visible row, so position 7 with first
        // visible 5 is child 2.
        int childIndex = position.intValue() - firstVisible;
        View rowView = MyCenterExpressionActivity.getPackageListView(adapter.activity).getChildAt(childIndex);
        PackageViewHolder holder = (PackageViewHolder) rowView.getTag();

        // Results whose position no longer fits the package list are dropped, for example when the
        // list shrank while the image was loading.
        if ((holder == null) || (bmp.isRecycled()) || (position.intValue() < 0) || (position.intValue() >= MyCenterExpressionActivity.getPackageInfoList(adapter.activity).size()))
            return;

        holder.thumbnail.setImageDrawable(new BitmapDrawable(bmp));

        if (MyCenterExpressionActivity.getPackageInfoList(adapter.activity).get(position).isEnabled)
        {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens when a load starts, so the row keeps the placeholder that getView set.
     */
    @Override
    public void onBitmapRequested(Integer position)
    {
    }
}
