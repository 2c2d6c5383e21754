/*
 * Click listener that does nothing. Setting it makes a view clickable while having no effect.
 */
package unnamed;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final ExpressionPicPanel host;

    NoOpClickListener2(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
