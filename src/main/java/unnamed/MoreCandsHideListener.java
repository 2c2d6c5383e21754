/*
 * Implements ActionListener's hide by dismissing the popup that MoreCandsSimpleContainer.getPopup
 * returns for the wrapped container.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.MoreCandsSimpleContainer;

public class MoreCandsHideListener implements ActionListener {
	final MoreCandsSimpleContainer container;
	public MoreCandsHideListener(MoreCandsSimpleContainer container) {
        this.container = container;
	}

	@Override
	public void hide() {
		MoreCandsSimpleContainer.getPopup(container).dismiss();
	}
}
