/*
 * A preference that, on each click, copies a bundled help page out of the assets and opens it
 * through a browse intent. Any exception is logged and the click otherwise does nothing.
 */
package com.sohu.inputmethod.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.sohu.inputmethod.sogou.zui.Environment;

public class HelpActivity extends Preference {
	public HelpActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		super.onClick();

		try {
			Context context = this.getContext();

			Environment.copyAssetFile(context, "help/SogouHelp.htm",
					"sogouhelp.htm", 1, false);

			// Points at the same file name under the application's files directory.
			String url = "file:///data/data/com.sohu.inputmethod.sogou.zui/files/sogouhelp.htm";

			context.startActivity(Environment.getBrowseIntent(url));
		} catch (Exception e) {
			Log.e("HelpActivity", "Unable to open help page", e);
		}
	}
}
