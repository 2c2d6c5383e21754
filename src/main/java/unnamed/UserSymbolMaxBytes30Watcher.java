/*
 * Keeps the key field of a UserSymbolEdit within 30 bytes in GBK, cutting off any overflow and
 * showing an error. It also enables the save button on every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sohu.inputmethod.settings.UserSymbolEdit;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.UnsupportedEncodingException;

/**
 * 内容按GBK编码不能超过30个字节
 */
public class UserSymbolMaxBytes30Watcher implements TextWatcher{

	private final UserSymbolEdit editor;
	/**
	 * Holds the text left by the last cut; the setText call re-triggers this watcher, and matching
	 * this value makes that call return at once.
	 */
	private String lastText;

	public UserSymbolMaxBytes30Watcher(UserSymbolEdit edit) {
		editor = edit;
		lastText = "";
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(s.toString().equals(lastText)){
			return;
		}
		String sStr = s.toString();
		
		// Checks growing prefixes until one exceeds 30 GBK bytes, then deletes from that character
		// on. At most 31 prefixes are needed, since each character takes at least one byte.
		// Example: 16 two-byte characters give 32 bytes at i 15, so the text is cut to 15
		// characters.
		for (int i = 0; i < 31; i++) {
			if (i < sStr.length()) {
				String tempStr = sStr.substring(0, i + 1);
				try {
					byte[] stringBytes = tempStr.getBytes("GBK");
	
					if (stringBytes.length > 30) {
						UserSymbolEdit.log("i:" + i);
						// overflow the max length of the edit text, delete the
						// extra characters
						s.delete(i, sStr.length());
						lastText = s.toString();
						
						int selectEnd = UserSymbolEdit.getKeyEditText(editor).getSelectionStart();
						// The caret is clamped to the cut point when it was past it.
						selectEnd = (selectEnd > i? i:selectEnd);
						
						UserSymbolEdit.getKeyEditText(editor).setText(s);
						UserSymbolEdit.getKeyEditText(editor).setSelection(selectEnd);
						
						UserSymbolEdit.showError(editor, editor.getString(R.string.user_symbol_max_bytes30_watcher_024a));
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		UserSymbolEdit.getSaveButton(editor).setEnabled(true);
	}

}
