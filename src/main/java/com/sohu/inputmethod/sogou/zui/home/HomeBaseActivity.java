package com.sohu.inputmethod.sogou.zui.home;

import android.app.Activity;
import android.view.View;

/**
 * Base of the two-page home screen: a subclass builds each page, and the pager adapter fetches
 * them through getFirstPage and getSecondPage when it shows them.
 */
public abstract class HomeBaseActivity extends Activity {

    public abstract View createFirstPage();

    public abstract View createSecondPage();

    public View getFirstPage() {
        return createFirstPage();
    }

    public View getSecondPage() {
        return createSecondPage();
    }
}
