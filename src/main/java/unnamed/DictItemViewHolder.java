/*
 * Holds the child views of one dict list row, so LbsDictProAdapter can rebind a reused row without
 * looking views up again. viewType records which variant filled it (0 simple, 1 detailed). Simple
 * rows leave the preview, badge, size, more, version, action, status and download fields null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.dict.LBSDictProActivity;

public class DictItemViewHolder {

    final LBSDictProActivity owner;
    public int viewType;
    public RelativeLayout headerLayout;
    public ProgressBar progressBar;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView icon;
    public TextView nameView;
    public TextView countView;
    public RelativeLayout detailLayout;
    public ImageView previewImage;
    public ImageView badgeImage;
    public TextView sizeView;
    public ImageView moreIcon;
    public TextView versionView;
    public ImageView actionIcon;
    public ImageView statusIcon;
    public ProgressBar downloadProgress;
    public TextView actionText;
    public RelativeLayout actionLayout;
    public RelativeLayout extraLayout;

    DictItemViewHolder(LBSDictProActivity owner) {
        this.owner = owner;
        viewType = 0;
    }
}
