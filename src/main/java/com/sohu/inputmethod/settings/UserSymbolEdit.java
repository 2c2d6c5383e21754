package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.R;

import java.util.ArrayList;

import unnamed.UserSymbolMaxBytes30Watcher;
import unnamed.UserSymbolMaxBytes4Watcher;

/**
 * Edits one user symbol: the symbol (at most 30 GBK bytes) and its meaning (at most 4), saved into
 * the list {@link UserSymbolList} shows, at the index given or as a new entry.
 */
public class UserSymbolEdit extends Activity {

    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_SYMBOL = "symbol";
    public static final String EXTRA_MEANING = "meaning";

    private EditText keyEdit;
    private EditText valueEdit;
    private Button saveButton;
    private int index;

    public static void log(String msg) {
    }

    public static EditText getKeyEditText(UserSymbolEdit edit) {
        return edit.keyEdit;
    }

    public static EditText getValueEditText(UserSymbolEdit edit) {
        return edit.valueEdit;
    }

    public static Button getSaveButton(UserSymbolEdit edit) {
        return edit.saveButton;
    }

    public static void showError(UserSymbolEdit edit, String message) {
        Toast.makeText(edit, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_symbol_edit);
        keyEdit = (EditText) findViewById(R.id.user_symbol_key);
        valueEdit = (EditText) findViewById(R.id.user_symbol_value);
        saveButton = (Button) findViewById(R.id.user_symbol_save);
        index = getIntent().getIntExtra(EXTRA_INDEX, -1);
        String symbol = getIntent().getStringExtra(EXTRA_SYMBOL);
        String meaning = getIntent().getStringExtra(EXTRA_MEANING);
        keyEdit.setText(symbol == null ? "" : symbol);
        valueEdit.setText(meaning == null ? "" : meaning);
        keyEdit.addTextChangedListener(new UserSymbolMaxBytes30Watcher(this));
        valueEdit.addTextChangedListener(new UserSymbolMaxBytes4Watcher(this));
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String symbol = keyEdit.getText().toString();
        String meaning = valueEdit.getText().toString();
        if (TextUtils.isEmpty(symbol.trim())) {
            showError(this, getString(R.string.user_symbol_empty_symbol));
            return;
        }
        ArrayList<String> symbols = new ArrayList<String>();
        ArrayList<String> meanings = new ArrayList<String>();
        UserSymbolList.load(this, symbols, meanings);
        if (index >= 0 && index < symbols.size()) {
            symbols.set(index, symbol);
            meanings.set(index, meaning);
        } else if (symbols.size() < UserSymbolList.MAX_COUNT) {
            symbols.add(symbol);
            meanings.add(meaning);
        }
        UserSymbolList.store(this, symbols, meanings);
        setResult(RESULT_OK);
        finish();
    }
}
