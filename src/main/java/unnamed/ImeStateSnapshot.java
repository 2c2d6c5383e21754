/*
 * Holds a snapshot of the input method's editor and candidate state: text around the cursor, the
 * selection, the composing text, candidate lists, visible range, version, and IME and keyboard
 * types. toBundle copies each of the 17 fields into a Bundle under a fixed upper-case key.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class ImeStateSnapshot {
	public String extractedText;
	public String textBeforeCursor;
	public String textBeforeCursorWithStyles;
	public String textAfterCursor;
	public String textAfterCursorWithStyles;
	public String extractedTextWithStyles;
	public String selectedText;
	public String selectedTextWithStyles;
	public String composingText;
	/**
	 * Words and codes are kept as two parallel lists, each passed to the bundle as it is.
	 */
	public ArrayList<String> candidateWords;
	public ArrayList<String> candidateCodes;
	public int firstVisibleIndex;
	public int lastVisibleIndex;
	public int sogouVersionCode;
	public String sogouVersionName;
	public int imeType;
	public int keyboardType;

	/**
	 * Nothing is set here. String and list fields stay null and ints stay 0 until the caller
	 * assigns them, and toBundle writes them as they are.
	 */
	public ImeStateSnapshot() {
	}

	/**
	 * 将输出信息打包为 Bundle
	 */
	public Bundle toBundle() {
		// The key strings are what a reader of the bundle must look up. Renaming one changes that
		// key, while the field it carries stays the same.
		Bundle bundle = new Bundle();
		bundle.putString("COMPOSING_TEXT", this.composingText);
		bundle.putStringArrayList("CANDIDATE_WORDS_LIST", this.candidateWords);
		bundle.putStringArrayList("CANDIDATE_CODES_LIST", this.candidateCodes);
		bundle.putInt("FIRST_VISIBLE_CANDIDATE_INDEX", this.firstVisibleIndex);
		bundle.putInt("LAST_VISIBLE_CANDIDATE_INDEX", this.lastVisibleIndex);
		bundle.putString("SELECTED_TEXT", this.selectedText);
		bundle.putString("SELECTED_TEXT_WITH_STYLES", this.selectedTextWithStyles);
		bundle.putString("TEXT_BEFORE_CURSOR", this.textBeforeCursor);
		bundle.putString("TEXT_BEFORE_CURSOR_WITH_STYLES", this.textBeforeCursorWithStyles);
		bundle.putString("TEXT_AFTER_CURSOR", this.textAfterCursor);
		bundle.putString("TEXT_AFTER_CURSOR_WITH_STYLES", this.textAfterCursorWithStyles);
		bundle.putString("EXTRACTED_TEXT", this.extractedText);
		bundle.putString("EXTRACTED_TEXT_WITH_STYLES", this.extractedTextWithStyles);
		bundle.putInt("SOGOU_IME_VERSION_CODE", this.sogouVersionCode);
		bundle.putString("SOGOU_IME_VERSION_NAME", this.sogouVersionName);
		bundle.putInt("CURRENT_IME_TYPE", this.imeType);
		bundle.putInt("CURRENT_KEYBOARD_TYPE", this.keyboardType);
		return bundle;
	}

}
