package unnamed;

import android.content.Context;

/**
 * The candidate bar's secondary button: shown over the candidate row while the input method
 * offers its secondary action; a tap on it is handled by the bar, which runs that action.
 */
public class PopupTipManager extends BaseCandidateButton {

    public PopupTipManager(Context context) {
        super(context);
        setViewName("SecondaryButton");
    }

    /** The height of the bar the button sits in; it is laid out at that height. */
    public void setBarHeight(int height) {
        setContentHeight(height);
    }
}
