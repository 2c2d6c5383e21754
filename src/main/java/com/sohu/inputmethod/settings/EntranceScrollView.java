/*
 * A ScrollView that reports every scroll position change to one optional RegionListener, passing
 * the new and old offsets in the same order that onScrollChanged receives them.
 */
package com.sohu.inputmethod.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.RegionListener;

public class EntranceScrollView extends ScrollView {
    private RegionListener scrollListener;

    public EntranceScrollView(Context context) {
        super(context);
    }
    
    public EntranceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollChangedListener(RegionListener listener) {
        scrollListener = listener;
    }
    
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            // Called after super, so the view's own scroll handling has finished first.
            scrollListener.onBoundsChanged(x, y, oldX, oldY);
        }
    }
}
