/*
 * After any item action, this refreshes the manage activity's select-all state from isAllChecked:
 * the flag becomes true or false to match, and the select-all view gets the matching label string
 * in the same step. The position argument is ignored.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

public class ModeToggleListener implements PhraseItemCallback{
	
	@Override
	public void onItemAction(int position) {
		
		if(ShortcutPhrasesManageActivity.isAllChecked(activity)){
			ShortcutPhrasesManageActivity.setSelectAllFlag(activity,true);
    		ShortcutPhrasesManageActivity.getSelectAllView(activity).setText(activity.getString(R.string.select_all));
    	}else{
    		ShortcutPhrasesManageActivity.setSelectAllFlag(activity,false);
    		ShortcutPhrasesManageActivity.getSelectAllView(activity).setText(activity.getString(R.string.cancle_select_all));
    	}
	}
    final ShortcutPhrasesManageActivity activity;

    public ModeToggleListener(ShortcutPhrasesManageActivity shortcutphrasesmanageactivity) {
		super();
        activity = shortcutphrasesmanageactivity;
	}

	

}
