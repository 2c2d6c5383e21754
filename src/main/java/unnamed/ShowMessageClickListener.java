package unnamed;

import android.view.View;

/**
 * Passes the URL fixed at construction to owner.openUrl on every click.
 */
class ShowMessageClickListener implements View.OnClickListener {
	final CellDictManager owner;
	final String url;

	ShowMessageClickListener(CellDictManager owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		owner.openUrl(url);
	}
}
