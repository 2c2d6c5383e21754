/*
 * Per-cell view references for the sticker grid, stored as the cell's tag by StickerAdapter and
 * read back by StickerBitmapCallback.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public final class StickerViewHolder
{
    final MyCenterExpressionActivity activity;

    public ImageView image;
    public ProgressBar progress;
    public ImageView badgeIcon;
    public ImageView downloadIcon;

    StickerViewHolder(MyCenterExpressionActivity activity)
    {
        this.activity = activity;
    }
}
