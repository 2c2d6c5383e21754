package com.lormetec.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lormetec.util.TGLResource;

/**
 * The panel over the picture editor where the text of a text box is typed: an input field, a
 * button that clears it and one that finishes. The editor screen (an {@link OnKeyboardCancel})
 * gets every change, and closes the panel on finish or on a tap beside the field.
 */
public class EditPopwin extends RelativeLayout {

    /** The editor screen's side of the panel. */
    public interface OnKeyboardCancel {
        /** Closes the panel; false when it was not showing. */
        boolean cancelPop();

        /** Puts the text into the text box; with change true the panel closes too. */
        void setTextAndCancelPop(String text, boolean change);

        void onKeyboardCanceled(EditText editText);
    }

    final Context mContext;
    final EditText mEdit;
    final View btnSearchClear;
    final View mFinish;

    public EditPopwin(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(TGLResource.layout("tgl_pop_win_edit_layout", context), this, true);
        mEdit = (EditText) findViewById(TGLResource.id("tgl_pop_edit", context));
        btnSearchClear = findViewById(TGLResource.id("tgl_pop_clear", context));
        mFinish = findViewById(TGLResource.id("tgl_pop_finish", context));
        mEdit.addTextChangedListener(new EditPopwinTextWatcher(this, context));
        btnSearchClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });
        mFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnKeyboardCancel host = (OnKeyboardCancel) mContext;
                host.onKeyboardCanceled(mEdit);
                host.setTextAndCancelPop(mEdit.getText().toString(), true);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnKeyboardCancel host = (OnKeyboardCancel) mContext;
                host.onKeyboardCanceled(mEdit);
                host.cancelPop();
            }
        });
    }

    public EditText getEdit() {
        return mEdit;
    }
}
