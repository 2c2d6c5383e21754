/*
 * View holder stored as a grid cell's tag, so touch and load callbacks can reach the cell's icon.
 */
package unnamed;

import android.widget.ImageView;

final class GridItemHolder {
    public ImageView icon;
    final ExpressionPanel owner;

    GridItemHolder(ExpressionPanel p) {
        this.owner = p;
    }
}
