/*
 * Click handler that dismisses the AdPromptDialog it was built with whenever the bound view is
 * tapped.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

public class DismissClickListener5 implements View.OnClickListener {
    final MyDictActivity activity;
	final AdPromptDialog dialog;
	
	public DismissClickListener5(final MyDictActivity activity, final AdPromptDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
