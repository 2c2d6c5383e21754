/*
 * Click listener that counts a click in the sX statistics field, then opens CellDictActivity. The
 * explicit intent is built on appContext but started from owner.context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

class OpenCellDictClickListener implements View.OnClickListener {
	final CellDictManager owner;

	OpenCellDictClickListener(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		StatisticsData.getInstance(owner.appContext).sX++;
		Intent intent = new Intent();
		intent.setClass(owner.appContext, CellDictActivity.class);
		owner.context.startActivity(intent);
	}
}
