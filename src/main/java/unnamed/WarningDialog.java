/*
 * Shows a two-section warning dialog in one of two hosts. One is a dialog attached by window token
 * to the input view, built once in the constructor and shown by showWarningDialog. The other is a
 * dialog owned by an Activity, rebuilt on every showActivityDialog call. Both dialogs share the
 * confirm and cancel listeners, which call the onConfirm or onCancel hook, notify the
 * ConnectionCallback list and dismiss both dialogs. The dismiss listeners clear mDialogShowing,
 * report the checkbox through onCheckedChanged and call onCancel on the callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;
import java.util.List;

public class WarningDialog
{
    private Context mContext;
    /**
     * The layout, text and button fields point to the views of whichever layout was inflated last,
     * so after showActivityDialog they refer to the activity dialog's views.
     */
    private RelativeLayout mFirstLayout;
    private RelativeLayout mSecondLayout;
    /**
     * This is set only while an activity dialog exists; ActivityDismissListener resets it to null,
     * and isChecked prefers it while it is set.
     */
    CheckBox mActivityCheckBox;
    CheckBox mContextCheckBox;
    private TextView mTitleText;
    private TextView mSummaryText;
    private TextView mHintText;
    private TextView mDetailText;
    private TextView mNoteText;
    private TextView mFooterText;
    private Button mConfirmButton;
    private Button mCancelButton;
    AlertDialog mActivityDialog;
    AlertDialog mContextDialog;
    /**
     * Raised just before a show attempt and cleared by either dismiss listener or by a failed
     * show; showWarningDialog does nothing while it is true.
     */
    boolean mDialogShowing = false;
    boolean mLastChecked = true;
    protected Boolean mIsLormeTec = false;
    /**
     * The callbacks notified on confirm, cancel and dismiss; addListener keeps the entries unique.
     */
    List<ConnectionCallback> listeners;
    private View.OnClickListener onConfirmListener = new ConfirmClickListener2(this);
    private View.OnClickListener onCancelListener = new CancelClickListener2(this);

    public WarningDialog(Context context)
    {
        mContext = context;
        listeners = new ArrayList<ConnectionCallback>();
        initDialog();
    }

    private void initDialog()
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_content_warning_layout, null);
        mContextCheckBox = (CheckBox) layout.findViewById(R.id.warning_reminder_check);
        mFirstLayout = (RelativeLayout) layout.findViewById(R.id.half_warning_layout);
        mSecondLayout = (RelativeLayout) layout.findViewById(R.id.whole_warning_layout);
        mTitleText = (TextView) layout.findViewById(R.id.warning_title);
        mSummaryText = (TextView) layout.findViewById(R.id.warning_summary);
        mHintText = (TextView) layout.findViewById(R.id.warning_hint);
        mDetailText = (TextView) layout.findViewById(R.id.warning_detail);
        mNoteText = (TextView) layout.findViewById(R.id.warning_note);
        mFooterText = (TextView) layout.findViewById(R.id.warning_footer);
        mConfirmButton = (Button)layout.findViewById(R.id.confirm_button);
        mCancelButton = (Button)layout.findViewById(R.id.cancel_button);
        if (mConfirmButton != null) {
            mConfirmButton.setOnClickListener(onConfirmListener);
        }
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(onCancelListener);
        }
        // Each toggle of the context checkbox records mLastChecked and calls onStateChanged,
        // including the setChecked call inside showWarningDialog.
        mContextCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(this));
        mContextDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Dialog).create();
        mContextDialog.setOnDismissListener(new ContextDismissListener(this));
        // Back presses and outside touches cannot close the dialog, so it closes only through
        // dismiss, which the buttons call.
        mContextDialog.setCancelable(false);
        mContextDialog.setCanceledOnTouchOutside(false);
        mContextDialog.setView(layout);
        Window win = mContextDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The input view's token lets a dialog built from a non-Activity context attach to that
        // window; showWarningDialog refreshes the token before each show.
        if (SogouIME.instance != null && SogouIME.instance.getInputView() != null)
            params.token = SogouIME.instance.getInputView().getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        win.setAttributes(params);
        // Because the window is focusable, FLAG_ALT_FOCUSABLE_IM means it need not interact with
        // the input method and can be placed above it.
        win.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public boolean isShowing()
    {
        // Returns true when a dialog exists and either one is showing or mDialogShowing is set;
        // the flag is raised before show is called.
        return (mContextDialog != null || mActivityDialog != null) && ((mContextDialog != null && mContextDialog.isShowing()) || (mActivityDialog != null && mActivityDialog.isShowing()) || mDialogShowing);
    }

    public void addListener(ConnectionCallback connectionCallback)
    {
        // contains uses equals, so registering an equal callback twice keeps only one entry.
        if (!listeners.contains(connectionCallback))
            listeners.add(connectionCallback);
    }

    public void removeListener(ConnectionCallback connectionCallback)
    {
        listeners.remove(connectionCallback);
    }

    public void showWarningDialog()
    {
        Log.d("jdoe", "showWarningDialog: mDialogShowing=" + mDialogShowing);
        // Nothing happens while the flag is set, when the static instance is null, or when it has
        // neither an input view nor a candidate view.
        if (!mDialogShowing)
        {
            Window win = mContextDialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            View view = SogouIME.instance != null ? SogouIME.instance.getCandidateView() : null;
            if (SogouIME.instance != null)
            {
                if (SogouIME.instance.getInputView() != null || view != null)
                {
                    if (SogouIME.instance.getInputView() != null)
                    {
                        params.token = SogouIME.instance.getInputView().getWindowToken();
                    }
                    // The candidate view's token is the fallback when the input view is missing or
                    // its token is null.
                    if (params.token == null && view != null)
                    {
                        System.out.println("sxx++++++111++++++");
                        params.token = view.getWindowToken();
                    }
                    // Every show starts with the box checked; if it was unchecked, setChecked runs
                    // ToggleCheckListener before the flag is raised.
                    if (!mContextCheckBox.isChecked())
                        mContextCheckBox.setChecked(true);
                    mDialogShowing = true;
                    mTitleText.setText(R.string.cross_device_twin_local);
                    mSummaryText.setText(R.string.phone_no_limited_content);
                    mHintText.setText(R.string.twin_local_prompt);
                    mDetailText.setText(R.string.twin_local_prompt_details);
                    mNoteText.setText(R.string.twin_local_phone_no_note);
                    mFooterText.setText(R.string.twin_local_reminder);
                    mConfirmButton.setText(R.string.confirm);
                    mCancelButton.setText(R.string.cancel);
                    // With a token the dialog is shown, as a system alert on API level 23 and
                    // above only if overlay permission is granted. Without a token it shows as a
                    // system alert below API 23; otherwise the flag is lowered and nothing is
                    // shown.
                    if (params.token != null)
                    {
                        // Settings.canDrawOverlays exists from API level 23, so the cached SDK
                        // version guards this call.
                        if(SettingManager.getInstance(mContext).getCachedSdkVersion() >= 23)
                        {
                            if(Settings.canDrawOverlays(mContext))
                            {
                                mContextDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                            }
                            else
                            {
                                mContextDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                            }
                        }
                        mContextDialog.show();
                        Log.d("jdoe", "showWarningDialog: eeeeeeeee7567567");
                    }
                    else if(SettingManager.getInstance(mContext).getCachedSdkVersion() < 23)
                    {
                        Log.d("jdoe", "showWarningDialog: eeeeeeeeeddfsfsdfsdf");
                        mContextDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        mContextDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        mContextDialog.show();
                    }
                    else {
                        mDialogShowing = false;
                        Log.d("jdoe", "showWarningDialog: eeeeeeeee");
                    }
                }
            }
        }
    }

    /**
     * Each call inflates a fresh layout and a dialog owned by the given activity, and rebinds the
     * shared view fields and mActivityCheckBox to that layout.
     */
    public void showActivityDialog(String info, final Activity activity) 
    {
        if (mActivityDialog != null) {
            mActivityDialog = null;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_content_warning_layout, null);
        mActivityCheckBox = (CheckBox) layout.findViewById(R.id.warning_reminder_check);
        mFirstLayout = (RelativeLayout) layout.findViewById(R.id.half_warning_layout);
        mSecondLayout = (RelativeLayout) layout.findViewById(R.id.whole_warning_layout);
        mTitleText = (TextView) layout.findViewById(R.id.warning_title);
        mSummaryText = (TextView) layout.findViewById(R.id.warning_summary);
        mHintText = (TextView) layout.findViewById(R.id.warning_hint);
        mDetailText = (TextView) layout.findViewById(R.id.warning_detail);
        mNoteText = (TextView) layout.findViewById(R.id.warning_note);
        mFooterText = (TextView) layout.findViewById(R.id.warning_footer);
        mConfirmButton = (Button)layout.findViewById(R.id.confirm_button);
        mCancelButton = (Button)layout.findViewById(R.id.cancel_button);
        if (mConfirmButton != null) {
            mConfirmButton.setOnClickListener(onConfirmListener);
        }
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(onCancelListener);
        }
        mActivityCheckBox.setOnCheckedChangeListener(new ActivityCheckListener(this, activity ));
        mActivityDialog = new AlertDialog.Builder(activity).create();
        mActivityDialog.setOnDismissListener(new ActivityDismissListener(this));
        mActivityDialog.setCancelable(false);
        mActivityDialog.setCanceledOnTouchOutside(false);
        mActivityDialog.setView(layout);
        mDialogShowing = true;
        if(SettingManager.getInstance(mContext).getCachedSdkVersion() >= 23)
        {
            if(Settings.canDrawOverlays(mContext))
            {
                mActivityDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            else
            {
                mActivityDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;  
            }
        }
        // A live activity that is not finishing shows the dialog normally. Otherwise the dialog
        // falls back to a system-alert window below API 23, and from API 23 on the call gives up
        // and clears the flag.
        if (activity != null && !activity.isFinishing() )
        {
            mActivityDialog.show();
        }
        else if(SettingManager.getInstance(mContext).getCachedSdkVersion() < 23)
        {
            mActivityDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mActivityDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mActivityDialog.show();
        }
        else {
            mDialogShowing = false;
        }
    }

    /**
     * These four hooks are empty and meant for subclasses. The button listeners call onConfirm and
     * onCancel, the dismiss listeners call onCheckedChanged, and the check listeners call
     * onStateChanged.
     */
    public void onConfirm() {}

    public void onCancel() {}

    public void onCheckedChanged(boolean isChecked) {}

    public void onStateChanged() {}

    /**
     * Chooses which sections are visible for a message id. twin_local_registered shows only
     * mSecondLayout. twin_sub_local_register_failed_toast and user_verifing show both sections,
     * and every other id shows only mFirstLayout. The method returns false only when no context
     * dialog exists.
     */
    public boolean setDialogMessage(int messageId)
    {
        boolean result = true;
        // Resources.getString throws for an unknown id, so such an id fails here before any
        // visibility change.
        Log.d("jdoe", "setDialogMessage: " + mContext.getString(messageId));
        if (mContextDialog == null)
            result = false;
        else {
            switch (messageId) {
                case R.string.twin_local_no_registered:
                case R.string.phone_value_added_renew_msg:
                    mFirstLayout.setVisibility(View.VISIBLE);
                    mSecondLayout.setVisibility(View.GONE);
                    break;
                case R.string.twin_local_registered:
                    mFirstLayout.setVisibility(View.GONE);
                    mSecondLayout.setVisibility(View.VISIBLE);
                    break;
                case R.string.twin_sub_local_register_failed_toast:
                case R.string.user_verifing:
                    mFirstLayout.setVisibility(View.VISIBLE);
                    mSecondLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    mFirstLayout.setVisibility(View.VISIBLE);
                    mSecondLayout.setVisibility(View.GONE);
                    break;
            }
        }

        return result;
    }

    public boolean isChecked()
    {
        // The activity dialog's checkbox wins while it exists; otherwise the context dialog's
        // checkbox is read.
        if (mActivityCheckBox != null)
            return mActivityCheckBox.isChecked();
        return mContextCheckBox.isChecked();
    }

    /**
     * ToggleCheckListener reads this value to decide whether unchecking shows a warning toast.
     */
    public void setLormeTec(Boolean lormeTec)
    {
        mIsLormeTec = lormeTec;
    }
}
