package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * Redraws the keyboard so that a change to the input trail (dots shown or gone) shows at once.
 */
public class TrailInvalidator {

    public static void invalidate() {
        SogouIME ime = SogouIME.getSogouIME();
        View view = ime != null ? ime.getInputView() : null;
        if (view != null) {
            view.invalidate();
        }
    }
}
