/*
 * Per-row click handler that keeps the bound position and passes it to the panel's
 * onPhraseSelected, which range-checks it before committing.
 */
package unnamed;

import android.view.View;

class PhraseClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
            adapter.panel.onPhraseSelected(position);
		}

        final int position;
        final PhraseListAdapter adapter;

        PhraseClickListener(PhraseListAdapter phraselistadapter, int pos) {
            this.adapter = phraselistadapter;
            this.position = pos;
		}
    }
