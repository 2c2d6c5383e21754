package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrovan.theme.ThemePreviewActivity;

import java.util.TimerTask;

/**
 * Posted on the activity's handler, so it runs on the main thread. A flags value of 0 requests the
 * soft keyboard with no extra flags.
 */
public class ShowKeyboardTask extends TimerTask
{
	final ThemePreviewActivity activity;
	final EditText editText;
	
	public ShowKeyboardTask(ThemePreviewActivity activity, EditText editText)
	{
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public void run()
	{
		InputMethodManager m = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.showSoftInput(editText, 0);
	}
}
