package com.sohu.inputmethod.sogou.zui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sohu.inputmethod.sogou.zui.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.SearchSettings;

/**
 * Search box opened from the home page's search bar. The bar's title comes in as the hint
 * ("hint_text"); when it was sent by the server ("hint_from_server"), searching with an empty box
 * searches for the hint. A search opens the result list in the browser and closes the box.
 */
public class SogouSearchActivity extends Activity {

    private EditText input;
    private String hint;
    private boolean hintFromServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search);
        hint = getIntent().getStringExtra("hint_text");
        hintFromServer = getIntent().getBooleanExtra("hint_from_server", false);
        input = (EditText) findViewById(R.id.home_search_input);
        input.setHint(hint);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.home_search_button).setOnClickListener(v -> search());
    }

    private void search() {
        String keyword = input.getText().toString().trim();
        if (keyword.length() == 0 && hintFromServer && hint != null) {
            keyword = hint.trim();
        }
        if (keyword.length() == 0) {
            return;
        }
        try {
            Uri uri = Uri.parse(SearchSettings.SEARCH_LIST_URL_2 + URLEncoder.encode(keyword, "UTF-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return;
        }
        finish();
    }
}
