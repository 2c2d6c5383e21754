package unnamed;

import android.view.View;

/**
 * Passes this string resource's text to owner.openUrl on each click.
 */
class ThirdActionClickListener implements View.OnClickListener {
	final CellDictManager owner;

	ThirdActionClickListener(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openUrl(owner.context.getString(2131495479));
	}
}
