/*
 * Per-row holder kept in the row view's tag, caching that row's label TextView and RelativeLayout
 * container.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhraseViewHolder {
    final PhraseListAdapter adapter;
    public TextView label;
    public RelativeLayout container;	
	public PhraseViewHolder(PhraseListAdapter phraselistadapter) {
        super();
        this.adapter = phraselistadapter;
	}
}
