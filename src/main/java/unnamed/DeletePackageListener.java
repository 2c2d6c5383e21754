/*
 * Delete-button handler for the local package list. It reads the row index from the button's id,
 * stores that index and the row's package name on the activity, and posts message 102 to the
 * activity's handler, which carries out the deletion using those stored values.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

class DeletePackageListener implements View.OnClickListener
{
    final PackageListAdapter adapter;

    DeletePackageListener(PackageListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // PackageListAdapter.getView sets each delete button's id to its row position, so the id
        // is the list index.
        int position = view.getId();
        MyCenterExpressionActivity.invokeLogDebug(this.adapter.activity, new StringBuilder().append("deletePackage Index = ").append(position).toString());

        // This is stored before the bounds check, so an out-of-range index is still recorded even
        // though no message is sent.
        MyCenterExpressionActivity.setSelectedPosition(this.adapter.activity, position);

        if ((MyCenterExpressionActivity.getPackageInfoList(this.adapter.activity) == null) || (position < 0) || (position >= MyCenterExpressionActivity.getPackageInfoList(adapter.activity).size()))
            return;

        MyCenterExpressionActivity.setCategory(this.adapter.activity, MyCenterExpressionActivity.getPackageInfoList(adapter.activity).get(position).pkgName);

        MyCenterExpressionActivity.invokeLogDebug(this.adapter.activity, new StringBuilder().append("mDeletePackageName = ").append(MyCenterExpressionActivity.getCategory(this.adapter.activity)).toString());

        MyCenterExpressionActivity.getHandler(adapter.activity).sendEmptyMessage(102);
    }
}
