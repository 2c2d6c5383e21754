package unnamed;

import android.widget.ImageView;

class ExpressionViewHolder2 {
    private final ExpressionShopView owner;

    ExpressionViewHolder2(ExpressionShopView this$0) {
        owner = this$0;
    }

    public ImageView icon;
}
