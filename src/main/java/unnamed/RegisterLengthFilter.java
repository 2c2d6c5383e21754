/*
 * Limits the user-name field by its GBK byte length, then passes any text that fits on to the
 * standard LengthFilter with its character maximum.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.sohu.inputmethod.settings.RegisterActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

import java.io.UnsupportedEncodingException;

/**
 * 限制用户名最大长度的Filter
 */
public class RegisterLengthFilter extends InputFilter.LengthFilter {
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 * @param max 最大长度（字节）
	 */
	public RegisterLengthFilter(RegisterActivity activity, int max) {
		super(max);
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			int destByteLength = 0;
			// The bytes of the replaced range, dstart to dend, are read from the user-name field's
			// current text, not from dest.
			if (dstart < dend) {
				destByteLength = RegisterActivity.getUserNameEdit(activity).getText().subSequence(dstart, dend).toString().getBytes("GBK").length;
			}
			int sourceByteLength = 0;
			if (start < end) {
				sourceByteLength = source.subSequence(start, end).toString().getBytes("GBK").length;
			}
			// et is the byte length after the edit, found as current bytes plus inserted bytes
			// minus replaced bytes.
			int et = RegisterActivity.getUserNameEdit(activity).getText().toString().getBytes("GBK").length + sourceByteLength - destByteLength;
			// Reaching the limit, not only passing it, shows the tip. For example, a limit of 16
			// with 10 current bytes and 6 new bytes gives et 16.
			if (et >= RegisterActivity.getMaxUserNameLength()) {
				RegisterActivity.showTip(activity, activity.getString(R.string.feed_back_length_filter_0611));
				// dv is the number of bytes still allowed, minus one. With a limit of 16, 10
				// current bytes and none replaced, dv is 5, so the source is cut from its end
				// until it fits in 5 bytes. A dv of 0 drops the input.
				int dv = RegisterActivity.getMaxUserNameLength() - RegisterActivity.getUserNameEdit(activity).getText().toString().getBytes("GBK").length + destByteLength - 1;
				if (dv == 0) {
					return "";
				}
				else {
					while (source.subSequence(start, end).toString().getBytes("GBK").length > dv) {
						--end;
					}
					// The trimmed text is returned directly and skips the superclass's character
					// check.
					return source.subSequence(start, end);
				}
			}
			else {
				// Below the limit, a tip toast that exists is cancelled on SDK levels below 11.
				if (RegisterActivity.getToast(activity) != null) {
					if (SystemPropertiesReflect.getSdkVersion() < 11) {
						RegisterActivity.getToast(activity).cancel();
					}
				}
			}
		}
		catch (UnsupportedEncodingException e) {
			// If GBK is unsupported, the byte check is skipped and only the superclass's character
			// limit applies.
			e.printStackTrace();
		}
		return super.filter(source, start, end, dest, dstart, dend);
	}
}
