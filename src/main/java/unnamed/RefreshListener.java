/*
 * Callback notified with the RefreshableView that requested a refresh.
 */
package unnamed;

import com.sohu.inputmethod.settings.hotdict.RefreshableView;

public interface RefreshListener {
	void onRefresh(RefreshableView currentView);
}
