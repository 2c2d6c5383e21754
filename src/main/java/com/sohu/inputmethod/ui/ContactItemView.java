package com.sohu.inputmethod.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

/**
 * One entry of a contact in the contact picker: its label (phone, mail, ...), its value and a
 * check mark that follows the list's choice.
 */
public class ContactItemView extends LinearLayout implements Checkable {

    private boolean checked;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(String label) {
        ((TextView) findViewById(R.id.contact_item_label)).setText(label);
    }

    public void setData(String data) {
        ((TextView) findViewById(R.id.contact_item_data)).setText(data);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        ((CheckBox) findViewById(R.id.contact_item_check)).setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
