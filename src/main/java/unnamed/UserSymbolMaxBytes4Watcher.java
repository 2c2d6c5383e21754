/*
 * Keeps the value field of a UserSymbolEdit within 4 bytes in GBK, cutting off any overflow and
 * showing an error. It also enables the save button on every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sohu.inputmethod.settings.UserSymbolEdit;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.UnsupportedEncodingException;

/**
 * 内容按GBK编码不能超过4个字节
 */
public class UserSymbolMaxBytes4Watcher implements TextWatcher{

	private final UserSymbolEdit editor;
	/**
	 * Holds the text left by the last cut, so the re-entrant call caused by setText sees equal
	 * text and returns immediately.
	 */
	private String lastText;
	
	public UserSymbolMaxBytes4Watcher(UserSymbolEdit edit) {
		editor = edit;
		lastText = "";
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(s.toString().equals(lastText)){
			return;
		}
		
		String sStr = s.toString();
		// Tests prefixes of growing length until one exceeds 4 GBK bytes; five prefixes are
		// enough, since each character takes at least one byte. Example: "ab" plus one two-byte
		// character plus "c" reaches 5 bytes at i 3, leaving three characters.
		for (int i = 0; i < 5; i++) {
			
			if (i < sStr.length()) {
				String tempStr = sStr.substring(0, i + 1);
				try {
					byte[] stringBytes = tempStr.getBytes("GBK");
	
					if (stringBytes.length > 4) {
						UserSymbolEdit.log("i:" + i);
						// overflow the max length of the edit text, delete the
						// extra characters
						s.delete(i, sStr.length());
						lastText = s.toString();
						
						int selectEnd = UserSymbolEdit.getValueEditText(editor).getSelectionStart();
						// A caret beyond the cut point moves back to it.
						selectEnd = (selectEnd > i? i:selectEnd);
						
						UserSymbolEdit.getValueEditText(editor).setText(s);
						UserSymbolEdit.getValueEditText(editor).setSelection(selectEnd);
						
						UserSymbolEdit.showError(editor, editor.getString(R.string.user_symbol_max_bytes4_watcher_023a));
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
