package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.util.TimerTask;

public class ThemeInputShowTask extends TimerTask {
  final EditText editText;
  final MyCenterThemeActivity activity;

  public ThemeInputShowTask(MyCenterThemeActivity activity, EditText editText){
    this.activity = activity;
    this.editText = editText;
  }
  @Override
  public void run() {
    // Runs on the UI thread, posted through the screen's handler. Flag 0 asks for the keyboard without forcing it.
    InputMethodManager imm = (InputMethodManager) editText.getContext()
      .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }
}
