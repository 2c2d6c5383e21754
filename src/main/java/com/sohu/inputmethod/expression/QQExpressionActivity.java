/*
 * An activity that lists, by title, the expression packages stored in a per-account folder and
 * lets a tap hand off to the keyboard's picture panel. It builds its layout in code: a title, then
 * either an empty message or a list. The folder is EXPRESSION_QQ_PACKAGE_PATH followed by the open
 * id from SettingManager. Each entry in that folder goes through ImageUtils.loadPackageInfo, and
 * entries that come back null are skipped.
 */
package com.sohu.inputmethod.expression;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.ExpressionPackageInfo;
import unnamed.ImageUtils;

/**
 * The QQ expressions of the signed-in QQ account: the packages synced into its folder, listed by
 * title; a tap has the keyboard's picture panel open on the QQ packages. Opened from the picture
 * panel ("startFrom" 0) or the personal center (1, which gets RESULT_OK back).
 */
public class QQExpressionActivity extends Activity {
    /**
     * Filled once, in onCreate, by loadPackages. It stays empty if there is no open id, no folder
     * or no readable entry.
     */
    private final ArrayList<ExpressionPackageInfo> packages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.qq_expression_title);
        root.addView(title);
        // Packages are loaded before the layout is chosen, because an empty result shows the empty
        // message instead of a list.
        loadPackages(SettingManager.getInstance(this).getQQOpenId());
        if (packages.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.qq_expression_empty);
            root.addView(empty);
        } else {
            ArrayList<String> titles = new ArrayList<>();
            for (ExpressionPackageInfo info : packages) {
                // A package without a title is listed under pkgName.
                titles.add(info.title != null ? info.title : info.pkgName);
            }
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The tapped position is not used: every row sets the same flag and closes the
                // screen.
                SettingManager.getInstance(this).setJumpToQQPackage(true);
                finish();
            });
            root.addView(list);
        }
        setContentView(root);
        // The result is set up front, so a caller that passed startFrom 1 gets RESULT_OK whether
        // the user taps a package or just leaves.
        if (getIntent().getIntExtra("startFrom", 0) == 1) {
            setResult(RESULT_OK);
        }
    }

    private void loadPackages(String openId) {
        // With no open id there is no folder to read, and the screen shows the empty message.
        if (openId == null) {
            return;
        }
        String dir = Environment.EXPRESSION_QQ_PACKAGE_PATH + openId + File.separator;
        String[] names = new File(dir).list();
        // list() returns null when the folder is missing or cannot be read.
        if (names == null) {
            return;
        }
        for (String name : names) {
            ExpressionPackageInfo info = ImageUtils.loadPackageInfo(dir, name, 1);
            if (info != null) {
                packages.add(info);
            }
        }
    }
}
