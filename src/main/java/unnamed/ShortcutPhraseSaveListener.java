/*
 * Save handler for ShortcutPhrasesManageActivity's edit popup. It copies the current phrase group
 * into the activity's temporary group. In add mode it prepends the entered text; in edit mode it
 * replaces the entry at the editing position. Text is cut to 300 characters. Only when something
 * changed does it write the temporary group through the phrase manager. A successful write makes a
 * copy of that group the activity's phrase data and ends edit mode. The popup closes in every
 * case.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

import java.util.ArrayList;

public class ShortcutPhraseSaveListener implements View.OnClickListener {
	final ShortcutPhrasesManageActivity activity;

	public ShortcutPhraseSaveListener(ShortcutPhrasesManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		boolean shouldSave = false;
		// The temporary group starts empty and becomes a copy when phrase data exists, so edits
		// leave the live data alone until a save succeeds.
		ShortcutPhrasesManageActivity.setTempPhraseData(activity, new ShortcutPhraseGroup());
		if (ShortcutPhrasesManageActivity.getPhraseData(activity) != null) {
			ShortcutPhrasesManageActivity.setTempPhraseData(activity,
					ShortcutPhrasesManageActivity.getPhraseData(activity).copy());
		}
		if (ShortcutPhrasesManageActivity.isAddModeOf(activity)) {
			StatisticsData.getInstance(activity).sI++;
			if (ShortcutPhrasesManageActivity.getTempPhraseData(activity) != null) {
				if (ShortcutPhrasesManageActivity.getTempPhraseData(activity).phrases == null) {
					ShortcutPhrasesManageActivity.getTempPhraseData(activity).phrases = new ArrayList<>();
				}
				String phrase = "" + ShortcutPhrasesManageActivity.getPhraseEditText(activity).getText();
				if (!phrase.equals("")) {
					shouldSave = true;
					if (phrase.length() > 300) {
						// Matches the 300-character cap the XML handler applies on load: a
						// 350-character text keeps its first 300.
						phrase = phrase.substring(0, 300);
					}
					ShortcutPhrasesManageActivity.getTempPhraseData(activity).phrases.add(0, phrase);
				}
			}
			ShortcutPhrasesManageActivity.setAddMode(activity, false);
		} else {
			StatisticsData.getInstance(activity).sG++;
			if (ShortcutPhrasesManageActivity.getEditingPosition(activity) != -1) {
				String phrase = "" + ShortcutPhrasesManageActivity.getPhraseEditText(activity).getText();
				// Empty text, or text equal to the stored entry, is not saved. The comparison runs
				// before truncation, so a 350-character text whose first 300 characters equal the
				// entry still counts as a change.
				if (!(phrase.equals("")
						|| phrase.equals(ShortcutPhrasesManageActivity.getTempPhraseData(activity).phrases.get(ShortcutPhrasesManageActivity.getEditingPosition(activity))))) {
					shouldSave = true;
					if (phrase.length() > 300) {
						phrase = phrase.substring(0, 300);
					}
					ShortcutPhrasesManageActivity.getTempPhraseData(activity).phrases.set(ShortcutPhrasesManageActivity.getEditingPosition(activity), phrase);
				}
			}
		}
		// After a failed write, the temporary group is kept and edit mode stays on.
		if (!(!shouldSave || ShortcutPhrasesManageActivity.getPhraseManager(activity)
				.saveGroupToFile(ShortcutPhrasesManageActivity.getFilePath(activity),
						ShortcutPhrasesManageActivity.getTempPhraseData(activity)) == false)) {
			ShortcutPhrasesManageActivity.setPhraseData(activity, ShortcutPhrasesManageActivity.getTempPhraseData(activity).copy());
			ShortcutPhrasesManageActivity.applyEditMode(activity, false);
			ShortcutPhrasesManageActivity.setTempPhraseData(activity, null);
		}
		ShortcutPhrasesManageActivity.closeEditPopup(activity);
	}
}
