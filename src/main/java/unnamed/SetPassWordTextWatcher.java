/*
 * Watches the password text to relabel the submit button and to keep the input within the rules.
 * An empty text restores the default label, and the first character switches the label by mode. An
 * edit that makes the text longer than 32 characters, that adds a character outside
 * PasswordChecker's allowed set, or that makes the text match the account in a_8 has its final
 * character removed, with an error shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.hwid.openapi.quicklogin.ui.SetPassWordActivity;

public class SetPassWordTextWatcher implements android.text.TextWatcher {

    final SetPassWordActivity activity;

    public SetPassWordTextWatcher(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            SetPassWordActivity.a_4(activity).setText(ResourceUtil.getStringResId(activity, "ql_enter_game_btn_name"));
        }
        if (s.length() == 1) {
            if (SetPassWordActivity.a(activity) == 1) {
                SetPassWordActivity.a_4(activity).setText(ResourceUtil.getStringResId(activity, "ql_enter_game_btn_name_set_password"));
            } else {
                SetPassWordActivity.a_4(activity).setText(ResourceUtil.getStringResId(activity, "ql_enter_game_btn_name_reset_password"));
            }
        }
        // Deleting from s inside afterTextChanged calls this method again with the shorter text;
        // e.g. 33 characters become 32, which then go through the character and account checks.
        if (s.length() > 32) {
            int length = s.length() - 1;
            s.delete(length, length + 1);
            SetPassWordActivity.a_5(activity).setError(activity.getString(ResourceUtil.getStringResId(activity, "ql_password_length_over_error")));
            SetPassWordActivity.a_5(activity).requestFocus();
        } else if (s.length() > 0) {
            int length = s.length() - 1;
            // Validity is checked on the whole text, not only on the newly typed character.
            if (!PasswordChecker.isValidChars(new String[]{s.toString()})) {
                s.delete(length, length + 1);
                SetPassWordActivity.a_5(activity).setError(activity.getString(ResourceUtil.getStringResId(activity, "ql_password_length_wrong_char_input")));
                SetPassWordActivity.a_5(activity).requestFocus();
            } else if (PasswordChecker.isSameAsAccount(activity.a_8, s.toString())) {
                s.delete(length, length + 1);
                SetPassWordActivity.a_5(activity).setError(activity.getString(ResourceUtil.getStringResId(activity, "ql_pwd_not_same_as_account")));
                SetPassWordActivity.a_5(activity).requestFocus();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
