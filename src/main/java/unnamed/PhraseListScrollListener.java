/*
 * Scroll listener for the manage activity's list: each scroll-state change calls
 * clearAnimationFlags(true) on the activity's phrase adapter, and scroll position updates are
 * ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

public class PhraseListScrollListener implements android.widget.AbsListView.OnScrollListener {

	@Override
	public void onScroll(AbsListView absListView, int i, int j, int k) { }
	
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The getter is checked for null first, so a scroll-state change before the adapter exists
        // does nothing.
        if(ShortcutPhrasesManageActivity.getPhraseListAdapter(activity)!=null) {
            ShortcutPhrasesManageActivity.getPhraseListAdapter(activity).clearAnimationFlags(true);
        }
	}
    final ShortcutPhrasesManageActivity activity;

    public PhraseListScrollListener(ShortcutPhrasesManageActivity shortcutphrasesmanageactivity) {
		super();
        activity = shortcutphrasesmanageactivity;
	}
}
