/*
 * When the manage activity's phrase edit field gains focus, this logs it and toggles the soft
 * keyboard through the edit text's InputMethodManager; losing focus does nothing.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

public class FocusSoftInputListener implements View.OnFocusChangeListener{

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			ShortcutPhrasesManageActivity.sendLog(activity,"mEditPopupContentEditText onfocus ime togglesoftinput");
			InputMethodManager imm = (InputMethodManager)ShortcutPhrasesManageActivity.getPhraseEditText(activity).getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);  
			// toggleSoftInput flips the keyboard's current state, so the result depends on whether
			// the keyboard is already showing at that moment.
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
    final ShortcutPhrasesManageActivity activity;

    public FocusSoftInputListener(ShortcutPhrasesManageActivity shortcutphrasesmanageactivity) {
		super();
        activity = shortcutphrasesmanageactivity;
	}
}
