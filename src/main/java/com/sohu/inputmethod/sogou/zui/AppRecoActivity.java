package com.sohu.inputmethod.sogou.zui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry to the app recommendations: opens the tab screen on its app recommendation tab (tab 3)
 * and closes itself.
 */
public class AppRecoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SogouIMETabActivity.class);
        intent.putExtra("select_tab", 3);
        startActivity(intent);
        finish();
    }
}
