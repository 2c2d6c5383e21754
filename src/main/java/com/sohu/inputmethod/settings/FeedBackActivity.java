/*
 * Runs a feedback screen. onCreate wires a length-limited content field, a contact field, an image
 * and a submit button to listener objects that each receive this activity. Those listeners, and
 * the handler built from it, read and replace the activity's private state through the static
 * get/set methods at the end of the class. The ForegroundListener callbacks do no work themselves:
 * each posts a message code (0, 1, 3 or 4) to the handler. The static click timestamp is shared by
 * every instance and is reset on pause and destroy.
 */
package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.ui.AlertProgressDialog;
import com.sohu.util.SystemPropertiesReflect;

import unnamed.NetTask;
import unnamed.FeedBackHandler;
import unnamed.FeedBackSubmitListener;
import unnamed.ImageClickListener;
import unnamed.FeedBackLengthFilter;
import unnamed.FeedBackCallback;
import unnamed.ForegroundListener;

public class FeedBackActivity extends Activity
  implements ForegroundListener
{
  /**
   * Static, so one timestamp covers all instances; zero means no click has been accepted since the
   * last pause or destroy.
   */
  private static long lastClickTime;
  /**
   * Passed to the content field's FeedBackLengthFilter and exposed through getMaxInputLength, so
   * the filter and any other reader use the same limit.
   */
  private static int maxInputLength = 501;
  private AlertDialog alertDialog;
  private Context context;
  private EditText contactEdit;
  private LinearLayout contactLayout;
  private EditText contentEdit;
  private NetTask downloadTask;
  private FeedBackCallback feedbackTask;
  private ImageView imageView;
  private AlertProgressDialog progressDialog;
  private String pendingMessage;
  /**
   * The callbacks below only post message codes here; FeedBackHandler decides what each code does.
   */
  private Handler handler = new FeedBackHandler(this);
  private Button submitButton;
  private String submittedText;
  private Toast toast;

  private void ensureProgressDialog()
  {
    // The dialog is built once and then reused, so later calls keep the first title, icon and
    // message. Because it is not cancelable, the back key cannot dismiss it.
    if (this.progressDialog == null)
    {
      this.progressDialog = SettingManager.getInstance(getApplicationContext()).createProgressDialog(this);
      this.progressDialog.setTitle(getResources().getString(2131494242));
      this.progressDialog.setIcon(R.drawable.logo);
      this.progressDialog.setMessage(getResources().getString(2131494399));
      this.progressDialog.setCancelable(false);
      return;
    }
  }

  private void onFeedbackNotice(String content)
  {
  }

  private void showToast(CharSequence charsequence)
  {
    // One Toast is reused so a new message replaces the old text instead of queuing another toast;
    // below SDK 11 the visible one is cancelled first. Duration 0 is Toast.LENGTH_SHORT.
    if (this.toast != null)
    {
      if (SystemPropertiesReflect.getSdkVersion() < 11)
        this.toast.cancel();
      this.toast.setDuration(0);
      this.toast.setText(charsequence);
      this.toast.show();
      return;
    }
    this.toast = Toast.makeText(getApplicationContext(), charsequence, 0);
    this.toast.show();
  }

  /**
   * A rejected click does not move lastClickTime, so the 700 ms window runs from the last accepted
   * click. Example: accepted at 1000, click at 1500 gives 500, so it returns true; a click at 1800
   * gives 800, so it returns false and stores 1800. An elapsed time of 0 or below is never treated
   * as rapid.
   */
  public boolean isRapidClick()
  {
    long now = System.currentTimeMillis();
    long elapsed = now - lastClickTime;
    if ((0L < elapsed) && (elapsed < 700L))
      return true;
    lastClickTime = now;
    return false;
  }

  public boolean onKeyDown(int keycode, KeyEvent event)
  {
    // The activity finishes first, and the event still goes on to the default key handling.
    if (keycode == KeyEvent.KEYCODE_BACK)
      finish();
    return super.onKeyDown(keycode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;
    switch (item.getItemId())
    {
    // The action bar's up button is turned into a full back key press, down then up, so it takes
    // the same path as the hardware back key through onKeyDown.
    case android.R.id.home:
      dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      break;
    default:
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTheme(android.R.style.Theme_DeviceDefault);
    // SHOW_HOME is in the mask but not in the options, so the home icon is cleared while the
    // custom view and the up arrow are shown.
    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
    setContentView(R.layout.feedback);
    this.contentEdit = ((EditText)findViewById(2131624688));
    this.contactLayout = ((LinearLayout)findViewById(2131624685));
    // The contact row is shown only when the checked package is installed with a version code
    // below 355, and each time it is shown a statistics counter goes up.
    if ((Environment.isHasInstallApp(this, "com.tencent.mm")) && (Environment.getInstalldAppVersionCode(this, "com.tencent.mm") < 355))
    {
      this.contactLayout.setVisibility(View.VISIBLE);
      StatisticsData.getInstance(getApplicationContext()).feedbackWechatTipShownTimes++;
    }
    else
    {
      this.contactLayout.setVisibility(View.GONE);
    }
    // This counter goes up on every onCreate, so a recreated activity counts again.
    StatisticsData.getInstance(getApplicationContext()).feedbackPageShownTimes++;
    this.imageView = ((ImageView)findViewById(2131624686));
    this.context = this;
    FeedBackLengthFilter feedBackLengthFilter = new FeedBackLengthFilter(this, maxInputLength);
    InputFilter[] arrayOfInputFilter = new InputFilter[1];
    arrayOfInputFilter[0] = feedBackLengthFilter;
    // setFilters replaces any filters set in the layout, so only the length filter applies to the
    // content field.
    this.contentEdit.setFilters(arrayOfInputFilter);
    this.contactEdit = ((EditText)findViewById(2131624690));
    this.submitButton = ((Button)findViewById(2131624691));
    this.submitButton.setOnClickListener(new FeedBackSubmitListener(this));
    this.imageView.setOnClickListener(new ImageClickListener(this));
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Clears drawables from the root layout after super.onDestroy. Listeners that read the nulled
    // fields afterwards get null.
    Environment.unbindDrawablesAndRecyle(findViewById(2131624684));
    this.feedbackTask = null;
    this.submitButton = null;
    this.contentEdit = null;
    this.contactEdit = null;
    // Resetting the shared timestamp means the first click on a new instance is never rejected as
    // rapid.
    lastClickTime = 0;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    lastClickTime = 0;
  }

  @Override
  public void onUserLeaveHint()
  {
    Log.d("FeedBackActivity", "[[onUserLeaveHint]]");
    // A cancel is sent to the background service only while a download task is set.
    if (this.downloadTask != null)
    {
      BackgroundService.getInstance(getApplicationContext()).cancelForeground();
      return;
    }
  }

  /**
   * The empty body replaces the default back handling, which leaves onKeyDown's finish() as the
   * way back closes the screen.
   */
  public void onBackPressed()
  {
  }
  
  @Override
  public void onReturnForeground()
  {
  }
  
  @Override
  public void onLeaveForeground()
  {
    // Code 4: the work has left the foreground.
    this.handler.sendEmptyMessage(4);
  }

  @Override
  public void onWorkFinish()
  {
    // Code 1: the work has finished.
    this.handler.sendEmptyMessage(1);
  }

  @Override
  public void onWorkStart()
  {
  }
  
  @Override
  public void onResult(int progress)
  {
    // Code 3 carries the progress value in arg1.
    Message message = new Message();
    message.what = 3;
    message.arg1 = progress;
    this.handler.sendMessage(message);
  }

  @Override
  public void onPrepareWork()
  {
    // Code 0 is posted before the work starts.
    this.handler.sendEmptyMessage(0);
  }

  /**
   * These static accessors give helper classes access to private fields; each setter returns the
   * value it stored.
   */
  public static AlertDialog getAlertDialog(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.alertDialog;
  }

  public static AlertDialog setAlertDialog(FeedBackActivity feedBackActivity, AlertDialog alertDialog)
  {
    feedBackActivity.alertDialog = alertDialog;
    return alertDialog;
  }

  public static Context getContext(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.context;
  }

  public static Handler getHandler(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.handler;
  }

  public static EditText getContentEdit(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.contentEdit;
  }

  public static Toast getToast(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.toast;
  }

  public static NetTask getDownloadTask(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.downloadTask;
  }

  public static NetTask setDownloadTask(FeedBackActivity feedBackActivity, NetTask nettask)
  {
    feedBackActivity.downloadTask = nettask;
    return nettask;
  }

  public static FeedBackCallback getFeedbackTask(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.feedbackTask;
  }

  public static FeedBackCallback setFeedbackTask(FeedBackActivity feedBackActivity, FeedBackCallback feedbackcallback)
  {
    feedBackActivity.feedbackTask = feedbackcallback;
    return feedbackcallback;
  }

  public static AlertProgressDialog getProgressDialog(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.progressDialog;
  }

  public static int getMaxInputLength()
  {
    return maxInputLength;
  }

  public static String getPendingMessage(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.pendingMessage;
  }

  public static String setPendingMessage(FeedBackActivity feedBackActivity, String message)
  {
    feedBackActivity.pendingMessage = message;
    return message;
  }

  /**
   * Lets helper classes trigger the lazy, one-time creation of the progress dialog.
   */
  public static void initProgressDialog(FeedBackActivity feedBackActivity)
  {
    feedBackActivity.ensureProgressDialog();
  }

  public static void notifyFeedbackNotice(FeedBackActivity feedBackActivity, String message)
  {
    feedBackActivity.onFeedbackNotice(message);
  }

  public static void showToastFor(FeedBackActivity feedBackActivity, CharSequence charsequence)
  {
    feedBackActivity.showToast(charsequence);
  }

  public static EditText getContactEdit(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.contactEdit;
  }

  public static String getSubmittedText(FeedBackActivity feedBackActivity)
  {
    return feedBackActivity.submittedText;
  }

  public static String setSubmittedText(FeedBackActivity feedBackActivity, String s)
  {
    feedBackActivity.submittedText = s;
    return s;
  }
}
