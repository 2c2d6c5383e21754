package unnamed;

import android.view.View;

/**
 * Passes the text fixed at construction to owner.openUrl on every click.
 */
class ShowMessageClickListener implements View.OnClickListener {
	final CellDictManager owner;
	final String text;

	ShowMessageClickListener(CellDictManager owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		owner.openUrl(text);
	}
}
