package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrovan.theme.SogouThemeActivity;

import java.util.TimerTask;

/**
 * Posted on the activity's UI handler. It asks the input method manager to show the keyboard for
 * editText.
 */
public class ShowSoftInputTask extends TimerTask {

	final SogouThemeActivity activity;
	final EditText editText;

	public ShowSoftInputTask(final SogouThemeActivity activity, final EditText editText) {
		super();
		this.activity = activity;
		this.editText = editText;
	}

	@Override public void run() {
		final InputMethodManager imm = (InputMethodManager) this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.editText, 0);
	}
}
