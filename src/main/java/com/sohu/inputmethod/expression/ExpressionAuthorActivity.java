/*
 * Shows one author's expression packages and opens the preview of the one tapped. onCreate wires
 * the views and calls loadPackages, which shows the loading view and runs fetchPackages on a new
 * thread; that downloads the author XML to a cache file, parses it, and hands the list to
 * showPackages on the UI thread, which shows either the list or the error view. Tapping the error
 * view runs the same load again.
 */
package com.sohu.inputmethod.expression;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import unnamed.ExpressionInfo;
import unnamed.ExpressionXmlParser;

/**
 * The expression packages of one author (extra "author_name"): the server's author page is a
 * repository XML of that author's packages; tapping one opens its preview.
 */
public class ExpressionAuthorActivity extends Activity {

    private static final String AUTHOR_XML_NAME = "author.xml";

    private String authorName;
    private View loadingView, errorView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expression_author_page);
        // May be null when the extra is missing; fetchPackages then returns null at once and the
        // error view shows.
        authorName = getIntent().getStringExtra("author_name");
        ((TextView) findViewById(R.id.exp_author_name)).setText(authorName);
        loadingView = findViewById(R.id.exp_author_loading);
        errorView = findViewById(R.id.exp_author_refresh);
        listView = (ListView) findViewById(R.id.exp_author_list);
        findViewById(R.id.exp_author_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPackages();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpressionInfo info = (ExpressionInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(ExpressionAuthorActivity.this, ExpressionPreviewActivity.class);
                intent.putExtra("exp_download_url", info.downloadUrl);
                // The preview needs an id; a package without packageId is opened by its plain id.
                intent.putExtra("exp_package_id", info.packageId != null ? info.packageId : info.id);
                startActivity(intent);
            }
        });
        loadPackages();
    }

    /** Asks the server for the author's packages on a worker thread; the list shows when they come. */
    private void loadPackages() {
        // The error view stays hidden for the whole load, so it can't be tapped to start a second
        // request until this one has ended.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                final List<ExpressionInfo> packages = fetchPackages();
                // Views may only be touched on the UI thread, so the result is handed over with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPackages(packages);
                    }
                });
            }
        }.start();
    }

    /** The author's packages, or null when the request or its XML failed. */
    private List<ExpressionInfo> fetchPackages() {
        if (authorName == null) {
            return null;
        }
        try {
            // The connection writes the XML to path, so the cache folder must exist first.
            new File(Environment.EXPRESSION_REPO_CACHED_PATH).mkdirs();
            String path = Environment.EXPRESSION_REPO_CACHED_PATH + AUTHOR_XML_NAME;
            InternetConnection connection = new InternetConnection(getApplicationContext(), path);
            // The author name goes into a request, so it is URL-encoded as UTF-8; any status but
            // 200 counts as a failure.
            if (connection.requestByAuthorName(URLEncoder.encode(authorName, "UTF-8")) != 200) {
                return null;
            }
            ExpressionXmlParser parser = new ExpressionXmlParser();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // Parsed from the file the connection just wrote, which replaces any earlier
            // author.xml at that path.
            factory.newSAXParser().parse(new File(path), parser);
            return parser.getPackages();
        } catch (Exception e) {
            return null;
        }
    }

    private void showPackages(List<ExpressionInfo> packages) {
        // The worker can finish after the user closed the page; a finishing activity's views are
        // left alone.
        if (isFinishing()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (packages == null) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        // Each row shows the package title, or its name when there is none; an empty list shows an
        // empty grid, not the error view.
        listView.setAdapter(new ArrayAdapter<ExpressionInfo>(this, android.R.layout.simple_list_item_1, packages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                ExpressionInfo info = getItem(position);
                v.setText(info.title != null ? info.title : info.name);
                return v;
            }
        });
    }
}
