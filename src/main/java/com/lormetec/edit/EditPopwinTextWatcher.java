/*
 * Watches the popup's edit field. When the text grows past 50 characters it shows a toast and
 * deletes back at the cursor. It shows or hides the clear button and switches the finish button
 * background depending on whether the field is empty. After every change it hands the current
 * text, with false, to popwin.mContext, which must implement EditPopwin.OnKeyboardCancel or the
 * final cast throws ClassCastException. onTextChanged stores the full text in temp, which
 * afterTextChanged then checks.
 */
package com.lormetec.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lormetec.util.TGLResource;

class EditPopwinTextWatcher implements TextWatcher{

	private final EditPopwin popwin;
	
	private int selectionStart;
	private int selectionEnd;

	private CharSequence temp;

	/**
	 * This context is used for the drawable lookups, while the toast and the callback use
	 * popwin.mContext.
	 */
	private final Context context;

	public EditPopwinTextWatcher(EditPopwin popwin, Context context) {
		this.popwin = popwin;
		this.context = context;
	}


	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the whole current text, not only the changed part, so temp.length() below is the
		// full length.
		temp = s;//把当前的内容赋值
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = popwin.mEdit.getSelectionStart();
		selectionEnd = popwin.mEdit.getSelectionEnd();
		if (temp.length() > 50) {
			EditUtils.showToast("\u8f93\u5165\u7684\u5185\u5bb9\u8bf7\u4e0d\u8981\u8d85\u8fc750\u4e2a\u5b57",popwin.mContext);
			// Removes the character just before the cursor together with any selected range. With
			// 51 characters and the cursor at the end, delete(50, 51) leaves 50.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			popwin.mEdit.setText(s);
			popwin.mEdit.setSelection(tempSelection);

		}
		int length = s.length();
		// Empty text hides the clear button and uses the gray finish drawable; any text shows the
		// button and uses the other drawable.
		if (length == 0) {
			popwin.btnSearchClear.setVisibility(View.INVISIBLE);
			popwin.mFinish.setBackgroundResource(TGLResource.getIdByName(context, "drawable", "tgl_bg_fit_map_btn_gray"));
		} else {
			popwin.btnSearchClear.setVisibility(View.VISIBLE);
			popwin.mFinish.setBackgroundResource(TGLResource.getIdByName(context, "drawable", "tgl_search_visible"));
		}

		((EditPopwin.OnKeyboardCancel) popwin.mContext).setTextAndCancelPop(popwin.mEdit.getText().toString(), false);

	}

}
