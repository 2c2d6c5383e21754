package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one row of the platform app list, kept as the row's tag.
 */
public class AppViewHolder {
    public ImageView iconView;
    public ImageView iconOverlay;
    public TextView nameView;
    public LinearLayout infoLayout;
    public TextView sizeView;
    public TextView descriptionView;
    public LinearLayout progressLayout;
    public ProgressBar progressBar;
    public TextView percentageView;
    public TextView statusView;
}
