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
		if (MoreCandsSimpleContainer.getScroller(container).canScroll() && MoreCandsSimpleContainer.getPrevPage(container).isEnabled()) {
			MoreCandsSimpleContainer.getIme(container).playKeySoundForCode(0);
			MoreCandsSimpleContainer.getScroller(container).setFocusDirection(View.FOCUS_UP);
			MoreCandsSimpleContainer.getScroller(container).refresh();
		}
	}

	@Override
	public void nextPage() {
		if (MoreCandsSimpleContainer.getScroller(container).canScroll() && MoreCandsSimpleContainer.getNextPage(container).isEnabled()) {
			MoreCandsSimpleContainer.getIme(container).playKeySoundForCode(0);
			MoreCandsSimpleContainer.getScroller(container).setFocusDirection(View.FOCUS_DOWN);
			MoreCandsSimpleContainer.getScroller(container).refresh();
		}
	}

}
