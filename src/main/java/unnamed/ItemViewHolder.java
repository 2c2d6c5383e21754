/*
 * Holds the views of one ResultListPanel row; ItemAdapter fills the fields from layout ids and
 * stores the holder as the row's tag. bindItem treats subtitleText and detailLine1 to detailLine4,
 * in that order, as five stacked lines for details and summary.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

class ItemViewHolder
{
    final ResultListPanel owner;

    ItemViewHolder(ResultListPanel owner)
    {
        this.owner = owner;
    }

    public ImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailLine1;
    public TextView detailLine2;
    public TextView detailLine3;
    public TextView detailLine4;

    FanLingxiImageTextButton actionButton;

    View root;

    /**
     * Called by ResultListPanel.release for each on-screen row. Afterwards every field is null and
     * the holder can't be bound again.
     */
    public void recycle()
    {
        Environment.unbindDrawablesAndRecyle(coverImage);
        coverImage = null;
        Environment.unbindDrawablesAndRecyle(titleText);
        titleText = null;
        Environment.unbindDrawablesAndRecyle(subtitleText);
        subtitleText = null;
        Environment.unbindDrawablesAndRecyle(detailLine1);
        detailLine1 = null;
        Environment.unbindDrawablesAndRecyle(detailLine2);
        detailLine2 = null;
        Environment.unbindDrawablesAndRecyle(detailLine3);
        detailLine3 = null;
        Environment.unbindDrawablesAndRecyle(detailLine4);
        detailLine4 = null;

        Environment.unbindDrawablesAndRecyle(actionButton);
        actionButton = null;
        Environment.unbindDrawablesAndRecyle(root);
        root = null;
    }
}
