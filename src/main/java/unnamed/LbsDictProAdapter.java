/*
 * Fills the activity's list view from its list of DictItem2 rows. Each item's type picks a simple
 * or detailed row, and the adapter binds the header button and, for detailed rows, the first
 * expression. Rows are recycled through a DictItemViewHolder tag. Clicks become
 * ItemActionListener, EntryActionListener and OpenEntryListener objects that call back into the
 * activity. Preview bitmaps come from a BitmapCache; on a miss it requests a load with the row
 * position, and AdapterImageCallback repaints the row if it is still visible.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.dict.LBSDictProActivity;

public class LbsDictProAdapter extends BaseAdapter {

    final LBSDictProActivity activity;
    /**
     * Must cover every type value getItemViewType can return (0 and 1), because ListView keeps one
     * recycle pool per type.
     */
    final int viewTypeCount;
    final int typeSimple;
    final int typeDetailed;
    /**
     * A single instance is shared by all rows, so every load request reports back to the same
     * callback.
     */
    ImageCallback imageCallback;
    BitmapCache imageLoader;

    /**
     * Static entry points for the activity, since pauseImages and resumeImages are private.
     */
    public static void pauseImagesFor(LbsDictProAdapter adapter) {
        adapter.pauseImages();
    }

    public static void resumeImagesFor(LbsDictProAdapter adapter) {
        adapter.resumeImages();
    }

    public LbsDictProAdapter(LBSDictProActivity activity) {
        this.activity = activity;
        viewTypeCount = 2;
        typeSimple = 0;
        typeDetailed = 1;
        imageCallback = new AdapterImageCallback(this);
        imageLoader = new BitmapCache();
    }

    public int getCount() {
        // A null list counts as zero rows.
        if (LBSDictProActivity.getDictItems(activity) != null && LBSDictProActivity.getDictItems(activity).size() >= 0) {
            return LBSDictProActivity.getDictItems(activity).size();
        }
        return 0;
    }

    /**
     * getItem returns null and getItemId returns 0, so rows must be read from the activity's list
     * by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * The item's own type field picks the layout. With a null list the simple type 0 is returned.
     */
    public int getItemViewType(int position) {
        int viewType = typeSimple;
        if (LBSDictProActivity.getDictItems(activity) != null) {
            DictItem2 itm = (DictItem2) LBSDictProActivity.getDictItems(activity).get(position);
            viewType = itm.type;
        }

        return viewType;
    }

    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Reuses convertView only when its holder was built for the same type; otherwise it inflates
     * dict_item and fills a new holder. It then binds the item's data on every call, whether the
     * row is new or reused.
     */
    @SuppressWarnings("unused")
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        DictItemViewHolder vh = null;
        int viewType = getItemViewType(position);
        // getView is only called for positions below getCount, so the list is non-null and the
        // index is in range here.
        DictItem2 item = (DictItem2) LBSDictProActivity.getDictItems(activity).get(position);
        switch (viewType) {
        case 0:
        {
            // A convert view built for the other type has a different set of holder fields filled,
            // so it is rebuilt, not reused.
            if (v == null || v.getTag() == null || ((DictItemViewHolder)v.getTag()).viewType != typeSimple) {
                v = LBSDictProActivity.getInflater(activity).inflate(R.layout.dict_item, null);
                vh = new DictItemViewHolder(activity);
                vh.viewType = typeSimple;
                vh.headerLayout = (RelativeLayout)v.findViewById(R.id.header_layout);
                vh.progressBar = (ProgressBar)v.findViewById(R.id.header_progress);
                vh.titleView = (TextView)v.findViewById(R.id.header_title);
                vh.subtitleView = (TextView)v.findViewById(R.id.header_subtitle);
                vh.icon = (ImageView)v.findViewById(R.id.header_icon);
                vh.nameView = (TextView)v.findViewById(R.id.dict_name);
                vh.countView = (TextView)v.findViewById(R.id.dict_word_count);
                vh.detailLayout = (RelativeLayout)v.findViewById(R.id.detail_layout);
                vh.actionLayout = (RelativeLayout)v.findViewById(R.id.action_layout);
                vh.extraLayout = (RelativeLayout)v.findViewById(R.id.extra_layout);
                // Both types share dict_item; the simple type hides the detail, action and extra
                // areas and the icon.
                vh.detailLayout.setVisibility(View.GONE);
                vh.actionLayout.setVisibility(View.GONE);
                vh.extraLayout.setVisibility(View.GONE);
                vh.icon.setVisibility(View.GONE);
                v.setTag(vh);
            }
            else {
                vh = (DictItemViewHolder)v.getTag();
            }
            break;
        }
        case 1:
        {
            if (v == null || v.getTag() == null || ((DictItemViewHolder)v.getTag()).viewType != typeDetailed) {
                v = LBSDictProActivity.getInflater(activity).inflate(R.layout.dict_item, null);
                vh = new DictItemViewHolder(activity);
                vh.viewType = typeDetailed;
                vh.headerLayout = (RelativeLayout)v.findViewById(R.id.header_layout);
                vh.progressBar = (ProgressBar)v.findViewById(R.id.header_progress);
                vh.titleView = (TextView)v.findViewById(R.id.header_title);
                vh.subtitleView = (TextView)v.findViewById(R.id.header_subtitle);
                vh.icon = (ImageView)v.findViewById(R.id.header_icon);
                vh.nameView = (TextView)v.findViewById(R.id.dict_name);
                vh.countView = (TextView)v.findViewById(R.id.dict_word_count);
                vh.detailLayout = (RelativeLayout)v.findViewById(R.id.detail_layout);
                vh.actionLayout = (RelativeLayout)v.findViewById(R.id.action_layout);
                vh.extraLayout = (RelativeLayout)v.findViewById(R.id.extra_layout);
                vh.detailLayout.setVisibility(View.VISIBLE);
                // This is set again on every bind below, since the list size may change while the
                // row is reused.
                if (getCount() == 1) {
                    vh.actionLayout.setVisibility(View.GONE);
                    vh.extraLayout.setVisibility(View.GONE);
                }
                else {
                    vh.actionLayout.setVisibility(View.VISIBLE);
                    vh.extraLayout.setVisibility(View.VISIBLE);
                }
                // These detail fields are looked up only in this branch; simple holders leave them
                // null.
                vh.previewImage = (ImageView)v.findViewById(R.id.preview_image);
                vh.badgeImage = (ImageView)v.findViewById(R.id.badge_image);
                vh.sizeView = (TextView)v.findViewById(R.id.dict_size);
                vh.moreIcon = (ImageView)v.findViewById(R.id.more_icon);
                vh.versionView = (TextView)v.findViewById(R.id.dict_version);
                vh.actionIcon = (ImageView)v.findViewById(R.id.action_mark);
                vh.statusIcon = (ImageView)v.findViewById(R.id.dict_status);
                vh.downloadProgress = (ProgressBar)v.findViewById(R.id.download_progress);
                vh.actionText = (TextView)v.findViewById(R.id.action_text);
                vh.icon.setVisibility(View.VISIBLE);
                vh.moreIcon.setVisibility(View.VISIBLE);
                v.setTag(vh);
            }
            else {
                vh = (DictItemViewHolder)v.getTag();
            }
            break;
        }
        default:
        {
            vh = new DictItemViewHolder(activity);
            break;
        }
        }
        // data section
        if (vh.viewType == typeDetailed) {
            int extraVisibility = getCount() == 1 ? View.GONE : View.VISIBLE;
            vh.actionLayout.setVisibility(extraVisibility);
            vh.extraLayout.setVisibility(extraVisibility);
        }
        // The text goes to the views by position in the layout, not by name: subtitleView shows
        // item.name and nameView shows item.version.
        vh.subtitleView.setText(item.name);
        vh.nameView.setText(item.version);
        // The word count is passed as a string argument to the formatted resource.
        vh.countView.setText(activity.context.getString(R.string.activity_lbs_dict_detail_word_count, String.valueOf(item.count)));
        // A new listener is set on each bind, so a reused row reports the current item and
        // position.
        vh.titleView.setOnClickListener(new ItemActionListener(this, item, position));
        // header button: 1 install, 2 downloading, 3 installing, 4 installed (open)
        switch (item.state) {
        // A state outside 1..4 changes nothing here, so a recycled row keeps the previous item's
        // button look.
        case 1:
        {
            vh.titleView.setClickable(true);
            vh.progressBar.setVisibility(View.GONE);
            vh.titleView.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.btn_add_alpha_to_cart));
            vh.titleView.setText(activity.context.getString(R.string.activity_lbs_dict_install));
            vh.titleView.setTextColor(activity.context.getResources().getColor(R.color.lbs_title_btn_add_cart_normal));
            break;
        }
        case 2:
        {
            vh.titleView.setClickable(true);
            // Only the downloading state shows the progress bar; every other state hides it, so a
            // reused row shows no stale progress.
            vh.progressBar.setVisibility(View.VISIBLE);
            vh.progressBar.setProgress(item.progress);
            vh.titleView.setBackgroundColor(activity.context.getResources().getColor(R.color.lbs_btn_green));
            vh.titleView.setText(activity.context.getString(R.string.activity_lbs_dict_detail_pause));
            vh.titleView.setTextColor(activity.context.getResources().getColor(R.color.lbs_title_btn_download_normal));
            break;
        }
        case 3:
        {
            vh.titleView.setClickable(true);
            vh.progressBar.setVisibility(View.GONE);
            vh.titleView.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.btn_add_alpha_to_cart));
            vh.titleView.setText(activity.context.getString(R.string.activity_lbs_dict_detail_installing));
            vh.titleView.setTextColor(activity.context.getResources().getColor(R.color.lbs_title_btn_add_cart_normal));
            break;
        }
        case 4:
        {
            vh.titleView.setClickable(true);
            vh.progressBar.setVisibility(View.GONE);
            vh.titleView.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.btn_open_alpha_to_cart));
            vh.titleView.setText(activity.context.getString(R.string.activity_lbs_dict_detail_open));
            vh.titleView.setTextColor(activity.context.getResources().getColor(R.color.lbs_title_btn_open_normal));
            break;
        }
        }
        // Only the first expression of a detailed item is bound; items without expressions skip
        // this section.
        if (vh.viewType == typeDetailed && item.expressions != null && item.expressions.size() > 0) {
            ExpressionInfo entry = (ExpressionInfo) item.expressions.get(0);
            // The listeners are attached before the button states below, so the
            // setClickable(false) call in state 1 is not undone by setOnClickListener, which makes
            // a view clickable again.
            vh.detailLayout.setOnClickListener(new OpenEntryListener(this, entry));
            vh.actionText.setOnClickListener(new EntryActionListener(this, entry, position));
            String name = entry.title;
            String url = entry.imageUrl;
            // The cache key is the entry title, so two entries with the same title share one
            // bitmap.
            Bitmap cachedImage = imageLoader.getCachedBitmap(name);
            if (cachedImage != null && !cachedImage.isRecycled()) {
                vh.previewImage.setImageDrawable(new BitmapDrawable(cachedImage));
                if (entry.badgeVisible) {
                    vh.badgeImage.setVisibility(View.VISIBLE);
                }
                else {
                    vh.badgeImage.setVisibility(View.GONE);
                }
            }
            else {
                // On a miss the placeholder shows and the badge stays hidden until
                // AdapterImageCallback gets the bitmap. The request passes the position as
                // parentIndex and 0 as index.
                vh.badgeImage.setVisibility(View.GONE);
                vh.previewImage.setImageResource(R.drawable.dict_default_preview_expression);
                imageLoader.loadIcon(Integer.valueOf(position), Integer.valueOf(0), name, url, imageCallback);
            }
            vh.sizeView.setText(entry.title);
            // status icon: 0 none, 1 new, 2 update
            switch (entry.statusType) {
            case 0:
            {
                // INVISIBLE keeps the icon's space in the layout, while the other states show a
                // drawable in it.
                vh.statusIcon.setVisibility(View.INVISIBLE);
                break;
            }
            case 1:
            {
                vh.statusIcon.setVisibility(View.VISIBLE);
                vh.statusIcon.setImageResource(R.drawable.dict_status_new);
                break;
            }
            case 2:
            {
                vh.statusIcon.setVisibility(View.VISIBLE);
                vh.statusIcon.setImageResource(R.drawable.dict_status_update);
                break;
            }
            }
            vh.versionView.setText(entry.subtitle);
            if (entry.markVisible) {
                vh.actionIcon.setVisibility(View.VISIBLE);
            }
            else {
                vh.actionIcon.setVisibility(View.GONE);
            }
            // entry button: 1 installed, 2 install, 3 downloading
            switch (entry.actionState) {
            case 1:
            {
                // An installed entry's button is not clickable, so EntryActionListener fires only
                // for install (2) and downloading (3).
                vh.actionText.setClickable(false);
                vh.downloadProgress.setVisibility(View.GONE);
                vh.actionText.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.btn_open));
                vh.actionText.setText(activity.context.getString(R.string.activity_lbs_dict_installed));
                vh.actionText.setTextColor(activity.context.getResources().getColor(R.color.lbs_title_btn_download_normal));
                break;
            }
            case 2:
            {
                vh.actionText.setClickable(true);
                vh.downloadProgress.setVisibility(View.GONE);
                vh.actionText.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.btn_add_alpha_to_cart));
                vh.actionText.setText(activity.context.getString(R.string.activity_lbs_dict_install));
                vh.actionText.setTextColor(activity.context.getResources().getColor(R.color.lbs_title_btn_add_cart_normal));
                break;
            }
            case 3:
            {
                vh.actionText.setClickable(true);
                // The download bar appears only in state 3, with the entry's progress; states 1
                // and 2 hide it.
                vh.downloadProgress.setVisibility(View.VISIBLE);
                vh.downloadProgress.setProgress(entry.progress);
                vh.actionText.setBackgroundColor(activity.context.getResources().getColor(R.color.lbs_btn_green));
                vh.actionText.setText(activity.context.getString(R.string.activity_lbs_dict_detail_pause));
                vh.actionText.setTextColor(activity.context.getResources().getColor(R.color.lbs_title_btn_download_normal));
                break;
            }
            }
        }
        // end data section
        return v;
    }

    /**
     * The null checks let pause and resume be called safely even if no cache is set.
     */
    private void pauseImages() {
        if (imageLoader != null) {
            imageLoader.pause();
        }
    }

    private void resumeImages() {
        if (imageLoader != null) {
            imageLoader.resume();
        }
    }
}
