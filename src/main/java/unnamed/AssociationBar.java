package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of associated words shown after a commit, before the candidates; its words come first
 * in the candidate count, up to its limit.
 */
public class AssociationBar extends LinearLayout {
    private int limit = Integer.MAX_VALUE;

    public AssociationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Horizontal offset of the candidates that follow the row. */
    public int getOffset() {
        return getVisibility() == VISIBLE ? getWidth() : 0;
    }

    public int getCount() {
        return getChildCount();
    }

    public int getAssociationCount() {
        return Math.min(getCount(), limit);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
