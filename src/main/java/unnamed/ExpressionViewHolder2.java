/*
 * Per-row holder keeping the row's icon view for reuse and callbacks.
 */
package unnamed;

import android.widget.ImageView;

class ExpressionViewHolder2 {
    private final ExpressionShopView owner;

    ExpressionViewHolder2(ExpressionShopView shopView) {
        owner = shopView;
    }

    public ImageView icon;
}
