/*
 * Adapts the activity's app list for a ListView, shifting positions by one when the activity
 * reports an ad row at the top. Two view types keep the ad view and app rows from being recycled
 * into each other. App rows reuse their child views through a tag holder. Statuses 1 and 2 show a
 * progress block fed by the download manager for the app's URL; other statuses show the info
 * block.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;
import com.sohu.inputmethod.platform.PlatformAppInfo;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.List;

/**
 * Rows of the platform app list: the banner ad first when it takes a row of its own, then one row
 * per app with its icon, name, size, summary and state (or its download progress).
 */
public class AppListAdapter extends BaseAdapter {
    private final PlatformAppDownloadActivity activity;

    public AppListAdapter(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    private int adRows() {
        // Read on every call, so a change of the activity's ad setting counts from the next time
        // the list asks.
        return PlatformAppDownloadActivity.isAdOffset(activity) ? 1 : 0;
    }

    @Override
    public int getCount() {
        List<PlatformAppInfo> apps = PlatformAppDownloadActivity.getAppInfos(activity);
        // No app list means no rows, ad included; otherwise 5 apps with the ad give 6 rows.
        return apps == null ? 0 : apps.size() + adRows();
    }

    /** The app shown at this list position, or null for the ad row. */
    @Override
    public PlatformAppInfo getItem(int position) {
        int index = position - adRows();
        // With the ad row, position 0 gives index -1 and so null, and position 3 gives the app at
        // index 2.
        return index < 0 ? null : PlatformAppDownloadActivity.getAppInfos(activity).get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be type 1, and only while the ad row is on.
        return position < adRows() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // The ad view is reused as it is, since the list hands back for type 1 only views made
            // here.
            return convertView != null ? convertView : PlatformAppDownloadActivity.createAdView(activity);
        }
        // A recycled view without a holder tag is treated as new and inflated again.
        AppViewHolder holder = convertView == null ? null : (AppViewHolder) convertView.getTag();
        if (holder == null) {
            convertView = PlatformAppDownloadActivity.getInflater(activity).inflate(R.layout.platform_app_download_item, parent, false);
            holder = new AppViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.platform_app_item_icon);
            holder.iconOverlay = (ImageView) convertView.findViewById(R.id.platform_app_item_icon_overlay);
            holder.nameView = (TextView) convertView.findViewById(R.id.platform_app_item_name);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.platform_app_item_info);
            holder.sizeView = (TextView) convertView.findViewById(R.id.platform_app_item_size);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.platform_app_item_description);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.platform_app_item_progress_ly);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.platform_app_item_progress);
            holder.percentageView = (TextView) convertView.findViewById(R.id.platform_app_item_percentage);
            holder.statusView = (TextView) convertView.findViewById(R.id.platform_app_item_status);
            convertView.setTag(holder);
        }
        PlatformAppInfo app = getItem(position);
        // The icon comes from the helper by URL. While it is missing the default icon is set, so a
        // recycled row never keeps another app's picture.
        Bitmap icon = PlatformAppDownloadActivity.getFileNameHelper(activity).getIcon(app.appIconUrl);
        if (icon != null) {
            holder.iconView.setImageBitmap(icon);
        } else {
            holder.iconView.setImageResource(R.drawable.recommend_app_default_icon);
        }
        // The overlay marks statuses 6 and above, which the status text labels open.
        holder.iconOverlay.setVisibility(app.appStatus >= 6 ? View.VISIBLE : View.GONE);
        holder.nameView.setText(app.appName);
        holder.sizeView.setText(app.appSize);
        holder.descriptionView.setText(app.appBriefDesc);
        boolean downloading = app.appStatus == 1 || app.appStatus == 2;
        holder.infoLayout.setVisibility(downloading ? View.GONE : View.VISIBLE);
        holder.progressLayout.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            DownloadManager downloads = PlatformAppDownloadActivity.getDownloadManager(activity);
            DownloadProgress progress = downloads.getProgress(app.appDownloadUrl);
            // With no progress on record the bar gets max 1 and progress 0, an empty bar with a
            // nonzero max.
            int total = progress != null ? progress.totalBytes : 1;
            int done = progress != null ? progress.downloadedBytes : 0;
            holder.progressBar.setMax(total);
            holder.progressBar.setProgress(done);
            holder.percentageView.setText(downloads.formatPercentage(total, done));
        }
        holder.statusView.setText(statusText(app.appStatus));
        return convertView;
    }

    /**
     * Returns a string resource id, which setText(int) resolves. Any status outside 1 to 7, 0
     * included, reads as download.
     */
    private int statusText(int status) {
        switch (status) {
        case 1:
            return R.string.platform_app_waiting;
        case 2:
            return R.string.platform_app_downloading;
        case 3:
        case 4:
            return R.string.platform_app_action_install;
        case 5:
            return R.string.platform_app_action_update;
        case 6:
        case 7:
            return R.string.platform_app_action_open;
        default:
            return R.string.platform_app_action_download;
        }
    }
}
