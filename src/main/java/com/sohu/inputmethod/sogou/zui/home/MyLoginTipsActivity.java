package com.sohu.inputmethod.sogou.zui.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

import unnamed.LoginTipsClickListener;

/**
 * Shown instead of a personal-center section while nobody is signed in: the section's title
 * ("title_name" extra) and a button that opens the login screen.
 */
public class MyLoginTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_login_tips);
        ((TextView) findViewById(R.id.my_login_tips_title)).setText(getIntent().getStringExtra("title_name"));
        findViewById(R.id.my_login_tips_login).setOnClickListener(new LoginTipsClickListener(this));
    }
}
