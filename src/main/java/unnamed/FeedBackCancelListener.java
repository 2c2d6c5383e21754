/*
 * Negative-button handler of the alert built by FeedBackHandler for code 5. A click asks
 * BackgroundService to cancel the download task stored on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.FeedBackActivity;

class FeedBackCancelListener implements DialogInterface.OnClickListener {
  final FeedBackHandler handler;

  FeedBackCancelListener(FeedBackHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    BackgroundService.getInstance(this.handler.activity).cancelRequest(FeedBackActivity.getDownloadTask(this.handler.activity));
  }
}
