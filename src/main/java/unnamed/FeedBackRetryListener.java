/*
 * Positive-button handler of the code-5 alert. It sends 4 and then 0 to the activity's handler, so
 * the progress dialog is re-initialized and then shown.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.FeedBackActivity;

class FeedBackRetryListener implements DialogInterface.OnClickListener {
  final FeedBackHandler handler;

  FeedBackRetryListener(FeedBackHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    FeedBackActivity.getHandler(this.handler.activity).sendEmptyMessage(4);
    FeedBackActivity.getHandler(this.handler.activity).sendEmptyMessage(0);
  }
}
