/*
 * Dialog click listener whose onClick body is empty, so a click runs no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class NoOpClickListener3 implements DialogInterface.OnClickListener {
	final SogouIME ime;

	public NoOpClickListener3(SogouIME service) {
		ime = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
