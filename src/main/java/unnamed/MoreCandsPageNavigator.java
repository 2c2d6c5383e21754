/*
 * Turns paging requests into focus moves on the container's candidate controller. Each direction
 * acts only when the controller can scroll and the matching up or down button is enabled. It then
 * plays the key sound, sets FOCUS_UP or FOCUS_DOWN and refreshes. If either check fails, the call
 * does nothing, not even the sound.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.MoreCandsSimpleContainer;

public class MoreCandsPageNavigator implements PageNavigationListener {
	final MoreCandsSimpleContainer container;
	public MoreCandsPageNavigator(MoreCandsSimpleContainer container) {
        this.container = container;
	}

	@Override
	public void previousPage() {
		if (MoreCandsSimpleContainer.accessCandidateController(container).canScroll() && MoreCandsSimpleContainer.accessUpButton(container).isEnabled()) {
			MoreCandsSimpleContainer.accessIme(container).playKeySoundForCode(0);
			MoreCandsSimpleContainer.accessCandidateController(container).setFocusDirection(View.FOCUS_UP);
			MoreCandsSimpleContainer.accessCandidateController(container).refresh();
		}
	}

	@Override
	public void nextPage() {
		if (MoreCandsSimpleContainer.accessCandidateController(container).canScroll() && MoreCandsSimpleContainer.accessDownButton(container).isEnabled()) {
			MoreCandsSimpleContainer.accessIme(container).playKeySoundForCode(0);
			MoreCandsSimpleContainer.accessCandidateController(container).setFocusDirection(View.FOCUS_DOWN);
			MoreCandsSimpleContainer.accessCandidateController(container).refresh();
		}
	}

}
