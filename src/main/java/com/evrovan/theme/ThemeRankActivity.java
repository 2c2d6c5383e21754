package com.evrovan.theme;

import android.os.Bundle;

import com.sohu.inputmethod.sogou.R;

/** The theme server's most popular themes: the category list of the "rank" category. */
public class ThemeRankActivity extends ThemeCategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("category_id", "rank");
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.theme_tab_rank);
    }
}
