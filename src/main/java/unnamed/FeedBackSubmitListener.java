/*
 * Click handler for the feedback submit button. It logs the click and copies the content and
 * contact fields onto the activity. Content that is blank, or longer than the maximum input
 * length, is rejected with a toast. Otherwise it builds a FeedBackCallback carrying the text and
 * queues a type-7 network task with BackgroundService. It then sends handler codes that switch the
 * screen to the progress dialog or to the retry alert.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.FeedBackActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;

public class FeedBackSubmitListener implements View.OnClickListener {

  final FeedBackActivity activity;
  
  public FeedBackSubmitListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FeedBackActivity.notifyFeedbackNotice(this.activity, "commit click");
    StatisticsData.getInstance(this.activity.getApplicationContext()).feedbackCommitClickTimes++;
    // This runs before validation, so the service state is updated even when the submit is
    // rejected below.
    BackgroundService.getInstance(FeedBackActivity.getContext(this.activity)).updateState(true, this.activity);
    FeedBackActivity.setPendingMessage(this.activity, FeedBackActivity.getContentEdit(this.activity).getText().toString());
    FeedBackActivity.setSubmittedText(this.activity, FeedBackActivity.getContactEdit(this.activity).getText().toString());
    FeedBackActivity.notifyFeedbackNotice(this.activity, "Feedback:" + FeedBackActivity.getPendingMessage(this.activity) + "&contact:" + FeedBackActivity.getSubmittedText(this.activity));
    // Content that is null, empty or whitespace only, such as "  ", is rejected before any task is
    // built.
    if ((FeedBackActivity.getPendingMessage(this.activity) == null) 
        || (FeedBackActivity.getPendingMessage(this.activity).equals(""))
        || (FeedBackActivity.getPendingMessage(this.activity).trim().equals(""))) {
      FeedBackActivity.notifyFeedbackNotice(this.activity, "empty feedback");
      Toast.makeText(this.activity.getApplicationContext(), R.string.feed_back_submit_listener_05f6, Toast.LENGTH_SHORT).show();
      return;
    }
    // This check counts chars, while FeedBackLengthFilter counts GBK bytes against the same
    // maximum.
    if ((FeedBackActivity.getPendingMessage(this.activity).length() > FeedBackActivity.getMaxInputLength())) {
      Toast.makeText(this.activity.getApplicationContext(), R.string.feed_back_length_filter_0611, Toast.LENGTH_SHORT).show();
      return;
    }
    // A new callback is created on each click that passes validation and is stored on the
    // activity. The task creation below reads it back from there.
    FeedBackActivity.setFeedbackTask(this.activity, new FeedBackCallback(this.activity));
    FeedBackActivity.getFeedbackTask(this.activity).setContent(FeedBackActivity.getPendingMessage(this.activity));
    FeedBackActivity.getFeedbackTask(this.activity).setContact(FeedBackActivity.getSubmittedText(this.activity));
    FeedBackActivity.getFeedbackTask(this.activity).setForegroundWindow(this.activity);
    // Only one feedback request may be pending at a time
    if (BackgroundService.getInstance(this.activity.getApplicationContext()).findRequest(7) == -1) {
      // The task is stored on the activity so FeedBackCancelListener can cancel it, and it is
      // bound back to the callback.
      FeedBackActivity.setDownloadTask(this.activity, NetTaskFactory.createTask(7, null, null, null, FeedBackActivity.getFeedbackTask(this.activity), false));
      FeedBackActivity.getFeedbackTask(this.activity).bindRequest(FeedBackActivity.getDownloadTask(this.activity));
      FeedBackActivity.initProgressDialog(this.activity);
      // A handler message is sent only when addRequest returns a positive value. Otherwise nothing
      // is shown.
      if (BackgroundService.getInstance(this.activity.getApplicationContext()).addRequest(FeedBackActivity.getDownloadTask(this.activity)) > 0) {
        // If the service's running background request is type 5, code 5 shows the retry alert
        // instead of the progress dialog.
        if (BackgroundService.getInstance(this.activity).getBackgroundRunningRequestType() != 5) {
          FeedBackActivity.getHandler(this.activity).sendEmptyMessage(0);
        } else {
          FeedBackActivity.getHandler(this.activity).sendEmptyMessage(5);
        }
      }
    } else {
      // A type-7 request is already queued, so this click only logs and creates no second task.
      FeedBackActivity.notifyFeedbackNotice(this.activity, "[[onCreate::onClick]] it's error for there is a feedback in background mode");
    }
  }
}
