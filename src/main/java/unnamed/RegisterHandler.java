/*
 * Handles the register screen's UI messages and drives the progress and alert dialogs stored in
 * RegisterActivity. what 0 shows the progress dialog, what 1 turns the result in arg1 into an
 * alert, what 2 opens the network menu, what 6 closes both dialogs and what 7 offers retry or
 * background running. RegisterSubmitClickListener posts 2 and then 0, or posts 7, after it queues
 * a request. The listeners built here reach the activity through this handler's activity field.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.RegisterActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * 注册消息处理Handler
 */
public class RegisterHandler extends Handler 
{
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 */
	public RegisterHandler(RegisterActivity activity) 
	{
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) 
    {
        // Other what values, including 3, 4 and 5, fall to default and are ignored.
        switch (msg.what) 
        {
        //联网操作之前的对话框
        case 0:
        {
        	// Any leftover alert is dismissed first. The progress dialog is then shown with no
        	// null check, so it must already exist.
        	if (null != RegisterActivity.getAlertDialog(activity))
        	{
        		RegisterActivity.getAlertDialog(activity).dismiss();
        	}

        	RegisterActivity.getProgressDialog(activity).show();
        	break;
        }
        //联网操作之后的对话框
        case 1:
        {
        	// The progress dialog is dismissed with no null or showing check, so it must exist
        	// before a what 1 message arrives.
        	RegisterActivity.getProgressDialog(activity).dismiss();
        	// A new alert from createAlertDialog replaces the stored one, and its title is set
        	// directly from a resource id.
        	RegisterActivity.setAlertDialog(activity, SettingManager.getInstance(activity.getApplicationContext()).createAlertDialog(activity));
        	RegisterActivity.getAlertDialog(activity).setTitle(R.string.account_list_05a9);
            // An arg1 other than 0, 1, 8 or 9 leaves the new alert unshown.
            switch (msg.arg1)
            {
                //注册失败
                case 0:
                {
                	RegisterActivity.getAlertDialog(activity).setMessage(activity.getString(R.string.ime_message_handler_0233));
                	// Failure shows one negative button wired to RegisterNoOpOkListener, whose
                	// onClick takes no action.
                	RegisterActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.auto_upgrade_receiver_032e), new RegisterNoOpOkListener(this));
                	RegisterActivity.getAlertDialog(activity).show();
                	break;
                }
                //已经登录
                case 1:
                {
                	// For an account that is already logged in, the positive button runs a
                	// DictUpgradeChecker through RegisterPromptClickListener.
                	RegisterActivity.getAlertDialog(activity).setMessage(activity.getString(R.string.login_handler_023d));
                	RegisterActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.login_handler_0030), RegisterActivity.getDialogClickListener(activity));
                	RegisterActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.login_handler_002f), new RegisterPromptClickListener(this));
                	RegisterActivity.getAlertDialog(activity).show();
                	break;
                }
                //注册成功
                case 8:
                {
                	// On success a stored key is removed first. Then the user name with the
                	// selected domain string appended, and the password, are saved.
                	SettingManager.getInstance(activity.getApplicationContext()).removeKeyById(R.string.setting_manager_0a08);
                    SettingManager settings = SettingManager.getInstance(activity);
                    settings.setShowTips(true);
                    settings.setLastSource(RegisterActivity.getUserName(activity) + RegisterActivity.getDomain(activity));
                    settings.setEncryptedToken(RegisterActivity.getPassword(activity));
                    SettingManager.getInstance(activity.getApplicationContext()).saveSimSerial();
                    // The activity finishes only when this dialog's button is pressed, through
                    // RegisterFinishClickListener.
                    RegisterActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.auto_upgrade_receiver_032e), new RegisterFinishClickListener(this));
                    RegisterActivity.getAlertDialog(activity).setMessage(activity.getString(R.string.register_handler_024f));
                    RegisterActivity.getAlertDialog(activity).show();
                    break;
                }
                //注册错误
                case 9:
                {
                	// The message is the controller's error text, so the controller set by
                	// RegisterSubmitClickListener must exist.
                	RegisterActivity.getAlertDialog(activity).setMessage(RegisterActivity.getRegisterController(activity).getErrorMessage());
                	RegisterActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.auto_upgrade_receiver_032e), RegisterActivity.getDialogClickListener(activity));
                	RegisterActivity.getAlertDialog(activity).show();
                    break;
                }
            }
        	break;
        }
        case 2:
        {
        	// The retry listener and the submit listener post this just before what 0.
        	RegisterActivity.showNetworkMenu(activity);
        	break;
        }
        case 6:
        {
        	// Both dialogs are checked for null, so this message also works before either dialog
        	// exists.
        	if (null != RegisterActivity.getProgressDialog(activity))
        	{
        		RegisterActivity.getProgressDialog(activity).dismiss();
        	}
        	if (null != RegisterActivity.getAlertDialog(activity))
        	{
        		RegisterActivity.getAlertDialog(activity).dismiss();
        	}
        	break;
        }
        case 7:
        {
        	// Builds the what 7 alert with a retry button, which posts 2 and 0, and a background
        	// button, which cancels the stored request.
        	RegisterActivity.setAlertDialog(activity, SettingManager.getInstance(activity).createAlertDialog(activity));
        	RegisterActivity.getAlertDialog(activity).setTitle(activity.getResources().getString(R.string.register_handler_050d));
        	RegisterActivity.getAlertDialog(activity).setMessage(activity.getResources().getString(R.string.feed_back_handler_0287));
        	RegisterActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.feed_back_handler_0031), new RegisterRetryClickListener(this));
        	RegisterActivity.getAlertDialog(activity).setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.feed_back_handler_002c), new RegisterBackgroundClickListener(this));
        	RegisterActivity.getAlertDialog(activity).show();
        	break;
        }
        default:
        {
        	break;
        }
        }
    }

}
