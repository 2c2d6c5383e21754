/*
 * Base activity that sets BrowserController's visible flag to true in onCreate and onResume and to
 * false in onPause, each after the superclass call.
 */
package sogou.mobile.explorer.hotwords;

import android.app.Activity;
import android.os.Bundle;

import unnamed.BrowserController;

public class HotwordsBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BrowserController.getInstance().setVisibleFlag(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		BrowserController.getInstance().setVisibleFlag(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		BrowserController.getInstance().setVisibleFlag(true);
	}
}
