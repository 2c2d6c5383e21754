package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of candidates above the keyboard.
 */
public class CandidateBarLayout extends LinearLayout {

    public CandidateBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** The height the bar needs for its tallest candidate, with its padding. */
    public int getExpectedHeight() {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        return height + getPaddingTop() + getPaddingBottom();
    }

    /** Shows no candidate as the chosen one. */
    public void clearHighlight() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
