/*
 * Watches the phrase edit text: the save button is enabled and clickable only while the text is
 * non-empty, and text longer than 300 characters is cut back to its first 300 characters with a
 * toast.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.text.Editable;
import android.text.TextWatcher;

import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

public class PhraseTextWatcher implements TextWatcher{

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null||s.length()<=0){
			ShortcutPhrasesManageActivity.getSaveButton(activity).setEnabled(false);
			ShortcutPhrasesManageActivity.getSaveButton(activity).setClickable(false);
		} else {
			ShortcutPhrasesManageActivity.getSaveButton(activity).setEnabled(true);
			ShortcutPhrasesManageActivity.getSaveButton(activity).setClickable(true);
			String sNew = s.toString();
			if(sNew.length() > 300){
				sNew = sNew.substring(0, 300);
				// Editing s here fires afterTextChanged again; the second pass sees exactly 300
				// characters, skips this branch and stops. Example: pasting up to 350 characters
				// keeps characters 0 to 299.
				s.clear();
				s.append(sNew);
				ShortcutPhrasesManageActivity.showToastAt(activity,ShortcutPhrasesManageActivity.getPhraseEditText(activity),activity.getString(R.string.phrase_str_max));
			}
		}	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	final ShortcutPhrasesManageActivity activity;

    public PhraseTextWatcher(ShortcutPhrasesManageActivity shortcutphrasesmanageactivity) {
		super();
        activity = shortcutphrasesmanageactivity;
	}
}
