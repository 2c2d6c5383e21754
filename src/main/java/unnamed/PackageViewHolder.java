/*
 * Holds a package row's child views and is stored as the row's tag by PackageListAdapter, so
 * recycled rows and PackageBitmapCallback can find them.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public class PackageViewHolder
{
    final MyCenterExpressionActivity activity;

    public Button deleteButton;
    public ImageView selectedIcon;
    public TextView statusText;
    public ImageView thumbnail;
    public TextView nameText;

    PackageViewHolder(MyCenterExpressionActivity activity)
    {
        this.activity = activity;
    }
}
