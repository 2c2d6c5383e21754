/*
 * Updates the feedback screen's dialogs according to the message code it receives. Code 0 shows
 * the progress dialog, and codes 1 and 3 dismiss it. Code 3 also reports the result given in arg1.
 * Code 4 re-initializes the progress dialog, and code 5 builds an alert whose two buttons are
 * wired to FeedBackRetryListener and FeedBackCancelListener. The submit and retry listeners send
 * codes 0, 4 and 5. All state (dialogs, text fields, handler) lives on the activity and is reached
 * through FeedBackActivity's static accessors.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sohu.inputmethod.settings.FeedBackActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

public class FeedBackHandler extends Handler {

  final FeedBackActivity activity;
  
  public FeedBackHandler(FeedBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Codes not listed here, such as 2, fall through the switch and are ignored.
    switch (msg.what) {
    case 0:
      // Any alert left from code 5 is dismissed first, so the progress dialog does not appear with
      // the alert still open.
      if (FeedBackActivity.getAlertDialog(this.activity) != null) {
        FeedBackActivity.getAlertDialog(this.activity).dismiss();
      }
      FeedBackActivity.getProgressDialog(this.activity).show();
      break;

    case 1:
      FeedBackActivity.getProgressDialog(this.activity).dismiss();
      break;

    case 3:
      FeedBackActivity.getProgressDialog(this.activity).dismiss();

      // arg1 carries the result. Values 0 and 7 each show their own toast, and 7 also clears both
      // input fields. Every branch re-initializes the progress dialog for the next submit.
      switch (msg.arg1) {
      case 0:
        Toast.makeText(this.activity.getApplicationContext(), R.string.feed_back_handler_05fc, Toast.LENGTH_SHORT).show();
        FeedBackActivity.initProgressDialog(this.activity);
        break;

      case 7:
        FeedBackActivity.getContentEdit(this.activity).setText("");
        FeedBackActivity.getContactEdit(this.activity).setText("");
        Toast.makeText(this.activity.getApplicationContext(), R.string.feed_back_handler_05fe, Toast.LENGTH_SHORT).show();
        FeedBackActivity.initProgressDialog(this.activity);
        break;
        
      default:
        FeedBackActivity.initProgressDialog(this.activity);
        break;
      }
      break;
      
    case 4:
      FeedBackActivity.initProgressDialog(this.activity);
      break;
      
    case 5:
      {
        // The alert is stored on the activity so that code 0 can dismiss it later. Its positive
        // button sends 4 then 0, and its negative button cancels the pending download task.
        FeedBackActivity.setAlertDialog(this.activity, SettingManager.getInstance(this.activity).createAlertDialog(this.activity));
        FeedBackActivity.getAlertDialog(this.activity).setTitle(this.activity.getResources().getString(R.string.feed_back_handler_05db));
        FeedBackActivity.getAlertDialog(this.activity).setMessage(this.activity.getResources().getString(R.string.feed_back_handler_0287));
        FeedBackActivity.getAlertDialog(this.activity).setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(R.string.feed_back_handler_0031), new FeedBackRetryListener(this));
        FeedBackActivity.getAlertDialog(this.activity).setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.feed_back_handler_002c), new FeedBackCancelListener(this));
        FeedBackActivity.getAlertDialog(this.activity).show();
      }
      break;
    }
  }
}
