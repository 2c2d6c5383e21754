/*
 * A plain public-field holder that pairs a state set, tag, drawable and resource id with an
 * alternative state set, tag and drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class StateDrawableItem {
    public int[] states;
    public String tag;
    public Drawable drawable;
    public int resourceId;
    public int[] fallbackStates;
    public String fallbackTag;
    public Drawable fallbackDrawable;
}
