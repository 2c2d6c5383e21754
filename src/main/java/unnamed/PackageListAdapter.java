/*
 * Feeds the local expression package list from the activity's package info list. When no SD card
 * is usable, or the list is null or empty, it shows a single empty-state row with a message.
 * Otherwise each row shows a thumbnail, the package name and a delete button. A thumbnail comes
 * from the activity's loader cache if present; if not, a placeholder is shown and an async load is
 * started that PackageBitmapCallback completes. Delete clicks go through one shared
 * DeletePackageListener, which reads the row index from the button id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

public class PackageListAdapter extends BaseAdapter
{
    final MyCenterExpressionActivity activity;

    Context context;
    /**
     * A single callback instance serves every row, and the position passed with each load tells it
     * which row to paint.
     */
    BitmapCallback bitmapCallback;

    LayoutInflater inflater;
    BitmapCache cache;

    /**
     * A single listener is shared by all delete buttons, and each click is told apart by the
     * button's id.
     */
    View.OnClickListener deleteListener;

    public PackageListAdapter(MyCenterExpressionActivity activity, Context context)
    {
        // These listeners keep only the adapter reference, so creating them before the fields
        // below are assigned is harmless.
        bitmapCallback = new PackageBitmapCallback(this);
        deleteListener = new DeletePackageListener(this);

        this.activity = activity;
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        this.cache = new BitmapCache();
    }

    @Override
    public int getCount()
    {
        int i;
        // The count is 1 for a null or empty list, so getView is still called once and can render
        // the empty-state row.
        if ((MyCenterExpressionActivity.getPackageInfoList(this.activity) != null) && (MyCenterExpressionActivity.getPackageInfoList(this.activity).size() > 0))
            i = MyCenterExpressionActivity.getPackageInfoList(this.activity).size();
        else
            i = 1;
        return i;
    }

    @Override
    public Object getItem(int i)
    {
        // getItem always returns null, so callers must read packages from the activity's list
        // directly.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        PackageViewHolder holder = null;

        // This check comes before the list checks, so the missing-storage message takes priority
        // over the empty-list message.
        if (!Environment.isCanUseSdCard())
        {
            // The recycled view is ignored and an empty-state view is built on each call.
            view = MyCenterExpressionActivity.buildEmptyViewFor(activity, false);
            MyCenterExpressionActivity.getEmptyText(activity).setText(activity.getString(R.string.package_list_adapter_028a));
            return view;
        }
        if ((MyCenterExpressionActivity.getPackageInfoList(activity) == null) || (MyCenterExpressionActivity.getPackageInfoList(activity).size() == 0))
        {
            view = MyCenterExpressionActivity.buildEmptyViewFor(activity, true);
            String s = Environment.EXPRESSION_CACHED_PATH;

            File file = new File(s);
            String[] files = file.list();
            // The message depends on the cache directory's entry count: 2 or more entries give one
            // text, while 0 or 1 entries, or an unreadable directory where list() returns null,
            // give the other.
            if (files != null && files.length > 1)
                MyCenterExpressionActivity.getEmptyText(activity).setText(activity.getString(R.string.package_list_adapter_00e2));
            else
                MyCenterExpressionActivity.getEmptyText(activity).setText(activity.getString(R.string.package_list_adapter_00de));
            return view;
        }

        // A position past the end returns the given view unchanged, which may be null.
        if ((MyCenterExpressionActivity.getPackageInfoList(activity).size() <= 0) || (position >= MyCenterExpressionActivity.getPackageInfoList(activity).size()))
        {
            return view;
        }

        // Only views that carry a tag are reused, and untagged ones are replaced by a freshly
        // inflated row.
        if ((view == null) || (view.getTag() == null))
        {
            view = MyCenterExpressionActivity.getInflater(activity).inflate(R.layout.expression_local_list_item, null);

            holder = new PackageViewHolder(activity);
            holder.thumbnail = (ImageView) view.findViewById(R.id.package_thumbnail);
            holder.nameText = (TextView) view.findViewById(R.id.package_name);
            holder.statusText = (TextView) view.findViewById(R.id.package_status_text);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.status_selected);
            holder.deleteButton = (Button) view.findViewById(R.id.delete_button);

            view.setTag(holder);
        }
        else
        {
            holder = (PackageViewHolder) view.getTag();
        }

        String dirPath = ((ExpressionPackageInfo) MyCenterExpressionActivity.getPackageInfoList(activity).get(position)).dirPath;
        String title = ((ExpressionPackageInfo) MyCenterExpressionActivity.getPackageInfoList(activity).get(position)).title;
        // For example, dirPath "d" and title "t" give "d" + separator + "t", which is both the
        // cache key and the load path.
        String path = dirPath + File.separator + title;

        // The lookup goes to the activity's loader, not to this adapter's own cache field.
        Bitmap cachedBitmap = MyCenterExpressionActivity.getLoader(activity).getCachedBitmap(path);

        if ((cachedBitmap != null) && (!cachedBitmap.isRecycled()))
        {
            holder.thumbnail.setImageDrawable(new BitmapDrawable(this.context.getResources(), cachedBitmap));
            if (((ExpressionPackageInfo) MyCenterExpressionActivity.getPackageInfoList(this.activity).get(position)).isEnabled)
            {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedIcon.setVisibility(View.GONE);
            }

        }
        else
        {
            // The selected icon stays hidden until PackageBitmapCallback paints the loaded bitmap
            // and sets the icon from isEnabled.
            holder.selectedIcon.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(R.drawable.expression_repo_default);
            MyCenterExpressionActivity.getLoader(activity).loadIcon(Integer.valueOf(position), path, this.bitmapCallback);
        }
        // These three values are set on every bind because rows are recycled and could otherwise
        // keep an earlier row's state.
        holder.statusText.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setClickable(true);
        // DeletePackageListener reads this id as the list index.
        holder.deleteButton.setId(position);
        holder.deleteButton.setOnClickListener(this.deleteListener);

        holder.nameText.setText(((ExpressionPackageInfo) MyCenterExpressionActivity.getPackageInfoList(activity).get(position)).pkgName);
        return view;
    }
}
