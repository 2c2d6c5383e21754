/*
 * Click handler for ShortcutPhrasesManageActivity's edit popup. It counts the click in a
 * statistics field picked by whether add mode is on, leaves add mode, and always closes the popup.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

public class ShortcutPhraseClickListener implements View.OnClickListener {
	final ShortcutPhrasesManageActivity activity;

	public ShortcutPhraseClickListener(ShortcutPhrasesManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (ShortcutPhrasesManageActivity.isAddModeOf(activity)) {
			StatisticsData.getInstance(activity).sJ++;
			ShortcutPhrasesManageActivity.setAddMode(activity, false);
		} else {
			StatisticsData.getInstance(activity).sH++;
		}
		ShortcutPhrasesManageActivity.closeEditPopup(activity);
	}
}
