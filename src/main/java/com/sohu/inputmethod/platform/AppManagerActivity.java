/*
 * Lists the .apk files found in the download directory named by AppConfig, and opens the system
 * installer for the one tapped. onCreate fills packages and the shown names in the same order, so
 * one list position indexes both, and onListItemClick relies on that.
 */
package com.sohu.inputmethod.platform;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sohu.inputmethod.sogou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;

/**
 * The app manager: the app packages the platform downloaded; tapping one installs it.
 */
public class AppManagerActivity extends ListActivity {
    private final List<File> packages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable; the check below
        // treats that like an empty directory.
        File[] files = new File(AppConfig.appDownloadDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".apk")) {
                    packages.add(f);
                    names.add(f.getName());
                }
            }
        }
        if (names.isEmpty()) {
            names.add(getString(R.string.d1_no_downloads));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // With no packages the list holds only the placeholder row at position 0, and this check
        // makes tapping it do nothing.
        if (position < packages.size()) {
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(packages.get(position)), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
