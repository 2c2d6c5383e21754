/*
 * Gives a tab's label and icon pressed feedback on touch. A press applies the dark text color and
 * selects the icon. Lifting or cancelling restores the other color and clears the selection.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TabTouchListener implements View.OnTouchListener {
    final ExpressionPicPanel host;
    final TextView label;
    final ImageView icon;

    TabTouchListener(ExpressionPicPanel panel, TextView txt, ImageView img) {
        this.host = panel;
        this.label = txt;
        this.icon = img;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Codes 0, 1, 2 and 3 are MotionEvent DOWN, UP, MOVE and CANCEL. Every branch returns
            // false, so the view's own click handling still runs.
            case 0:
                this.label.setTextColor(DrawableUtils.resolveColor(-12958381));
                this.icon.setSelected(true);
                return false;
            case 1:
            case 3:
                this.label.setTextColor(DrawableUtils.resolveColor(-9469804));
                this.icon.setSelected(false);
                return false;
            case 2:
            default:
                return false;
        }
    }
}
