/*
 * Handles the login screen's UI messages and drives the progress and alert dialogs stored in
 * LoginActivity. what 0 shows the progress dialog, what 1 turns the result in arg1 into an alert,
 * what 2 opens the network menu, what 3 closes both dialogs and what 4 offers retry or background
 * running. The dialog buttons use the listener classes in this package, which reach the activity
 * through this handler's activity field. A retry posts 2 and then 0 back to this handler.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sohu.inputmethod.settings.LoginActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * 登录消息处理Handler
 */
public class LoginHandler extends Handler 
{
	/** 登录Activity */
	final LoginActivity activity;

	/**
	 * @param activity 登录Activity
	 */
	public LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) 
    {
        // Any other what value falls to default and does nothing.
        switch (msg.what) 
        {
        //联网操作之前的进度条
        case 0:
        {
        	// Any earlier alert is dismissed first so it does not stay above the progress dialog.
        	// The progress dialog is used with no null check, so it must already exist.
        	if (null != LoginActivity.getAlertDialog(activity))
        	{
        		LoginActivity.getAlertDialog(activity).dismiss();
        	}

        	LoginActivity.getProgressDialog(activity).show();
        	break;
        }
        //联网操作之后的进度条
        case 1:
        {
        	// If the progress dialog is missing or no longer showing, for example after a what 3
        	// message closed it, the result is dropped and no alert is built.
        	if (null == LoginActivity.getProgressDialog(activity) || !LoginActivity.getProgressDialog(activity).isShowing())
        	{
        		break;
        	}
        	
        	LoginActivity.getProgressDialog(activity).dismiss();
        	// The stored alert is replaced with one from createAlertDialog before arg1 chooses its
        	// message and buttons.
        	LoginActivity.setAlertDialog(activity, SettingManager.getInstance(activity.getApplicationContext()).createAlertDialog(activity));
            LoginActivity.getAlertDialog(activity).setTitle(activity.getString(R.string.account_list_0586));
            // An arg1 other than 10, 0, 1 or 11 leaves the new alert unshown, while the progress
            // dialog has already been dismissed.
            switch (msg.arg1)
            {
                //登录成功
                case 10:
                {
                    // On success the user name, password and device tag are written to
                    // SettingManager. The activity then finishes with RESULT_OK.
                    SettingManager settings = SettingManager.getInstance(activity);
                    settings.setShowTips(true);
                    settings.setLastSource(LoginActivity.getUserName(activity));
                    settings.setEncryptedToken(LoginActivity.getPassword(activity));
                    String deviceTag = LoginActivity.getLoginController(activity).getDeviceTag();
                    // A null device tag is not written, so any tag stored before is kept.
                    if (null != deviceTag)
                    {
                    	settings.setDeviceTag(deviceTag);
                    }
                    SettingManager.getInstance(activity.getApplicationContext()).saveSimSerial();
                    // The controller's result message is logged with a "success:" prefix and also
                    // shown as a short toast.
                    LoginActivity.logResult(activity,"success:" + LoginActivity.getLoginController(activity).getResultMessage());
                    Toast.makeText(activity,  LoginActivity.getLoginController(activity).getResultMessage(), Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                }
                //登录失败弹出框
                case 0:
                {
                	// Failure shows a single negative button that uses the activity's shared
                	// dialog click listener.
                	LoginActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.auto_upgrade_receiver_032e), LoginActivity.getDialogClickListener(activity));
                	LoginActivity.getAlertDialog(activity).setMessage(activity.getString(R.string.ime_message_handler_0233));
                	LoginActivity.getAlertDialog(activity).show();
                	break;
                }
                //已经登录过弹出框
                case 1:
                {
                	LoginActivity.getAlertDialog(activity).setMessage(activity.getString(R.string.login_handler_023d));
                	// The positive button runs a DictUpgradeChecker through
                	// LoginPromptClickListener, and the negative button uses the activity's shared
                	// listener.
                	LoginActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.login_handler_002f), new LoginPromptClickListener(this));
                	LoginActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.login_handler_0030), LoginActivity.getDialogClickListener(activity));
                	LoginActivity.getAlertDialog(activity).show();
                	break;
                }
                case 11:
                {
                	// arg1 11 builds the same one-button dialog as failure, with a different
                	// message.
                	LoginActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.auto_upgrade_receiver_032e), LoginActivity.getDialogClickListener(activity));
                	LoginActivity.getAlertDialog(activity).setMessage(activity.getString(R.string.login_handler_0236));
                	LoginActivity.getAlertDialog(activity).show();
                	break;
                }
            }
        	break;
        }
        case 2:
        {
        	// LoginRetryClickListener posts this right before what 0, so the network menu opens
        	// before the progress dialog shows.
        	LoginActivity.showNetworkMenu(activity);
        	break;
        }
        case 3:
        {
        	// Both dialogs are checked for null, so this message also works before either dialog
        	// has been created.
        	if (null != LoginActivity.getProgressDialog(activity))
        	{
        		LoginActivity.getProgressDialog(activity).dismiss();
        	}
        	if (null != LoginActivity.getAlertDialog(activity))
        	{
        		LoginActivity.getAlertDialog(activity).dismiss();
        	}
        	break;
        }
        case 4:
        {
        	// Builds a new alert with a retry button, which posts 2 and 0, and a background
        	// button, which cancels the pending request.
        	LoginActivity.setAlertDialog(activity, SettingManager.getInstance(activity).createAlertDialog(activity));
            LoginActivity.getAlertDialog(activity).setTitle(activity.getResources().getString(R.string.feed_back_handler_05db));
            LoginActivity.getAlertDialog(activity).setMessage(activity.getResources().getString(R.string.feed_back_handler_0287));
            LoginActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.feed_back_handler_0031), new LoginRetryClickListener(this));
            LoginActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.feed_back_handler_002c), new LoginBackgroundClickListener(this));
            LoginActivity.getAlertDialog(activity).show();
        	break;
        }
        default:
        {
        	break;
        }
        }
    }

}
