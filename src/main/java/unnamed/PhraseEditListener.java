/*
 * Item callback that opens the manage activity's edit popup for one phrase: it leaves add mode,
 * counts the edit, then passes the edit title, the phrase at position and position itself.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

public class PhraseEditListener implements PhraseItemCallback{

	@Override
	public void onItemAction(final int position) {
		ShortcutPhrasesManageActivity.setAddMode(activity,false);
		StatisticsData.getInstance(activity).shortcutPhraseEditCount++;
		//编辑短语
		ShortcutPhrasesManageActivity.openEditPopup(activity,activity.getResources().getString(R.string.edit_shortcut_phrase),ShortcutPhrasesManageActivity.getPhraseData(activity).phrases.get(position),position);
		
	}
    final ShortcutPhrasesManageActivity activity;

    public PhraseEditListener(ShortcutPhrasesManageActivity shortcutphrasesmanageactivity) {
		super();
        activity = shortcutphrasesmanageactivity;
	}

}
