/*
 * Shows one expression package and downloads it. onCreate reads the id and URL from the intent,
 * wires the views and sends message 101 to its ExpressionPreviewHandler; loadPreview fetches the
 * package XML on a worker thread, stores the first package in packageDetail and reports through
 * message 102. onPreviewLoaded fills the views and sets the button from whether a folder for the
 * id already exists; startDownload then fetches and unpacks the zip on another worker thread,
 * reporting progress and outcome by message. State passes between threads and handler classes
 * through packageDetail, progress and the static accessors.
 */
package com.sohu.inputmethod.expression;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import unnamed.AuthorClickListener;
import unnamed.CloseClickListener2;
import unnamed.ExpressionInfo;
import unnamed.ExpressionPreviewHandler;
import unnamed.ExpressionXmlParser;
import unnamed.HotwordsClickListener;
import unnamed.RefreshClickListener;
import unnamed.ZipExtractor;

/**
 * Preview of one expression package (extra "exp_package_id", maybe "exp_download_url"): its
 * details come from the server as a repository XML holding that one package ({@link #DETAIL_URL}
 * plus the id); the download button fetches the package zip and unpacks it into the expression
 * folder as "id_version", where the panels and the shop find installed packages.
 */
public class ExpressionPreviewActivity extends Activity {

    static final String DETAIL_URL = "http://api.example/expression/package?id=";

    /**
     * All of this activity's messages, including those sent from worker threads, go through this
     * one handler.
     */
    private final Handler handler = new ExpressionPreviewHandler(this);
    private View loadingView, refreshView, previewView;
    private TextView titleView, authorView, descView;
    private Button downloadButton;
    private String packageId;
    private String downloadUrl;
    private ExpressionInfo packageDetail;
    /**
     * Written by the download thread and read on the UI thread, hence volatile; 0 means no
     * download is running, 1 to 100 the percent shown on the button.
     */
    private volatile int progress;
    /**
     * Set from the install folder once the package loads and after a finished download; it wins
     * over progress in updateDownloadState.
     */
    private boolean downloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expression_preview_page);
        packageId = getIntent().getStringExtra("exp_package_id");
        downloadUrl = getIntent().getStringExtra("exp_download_url");
        loadingView = findViewById(R.id.exp_preview_loading);
        refreshView = findViewById(R.id.exp_preview_refresh);
        previewView = findViewById(R.id.exp_preview_content);
        titleView = (TextView) findViewById(R.id.exp_preview_title);
        authorView = (TextView) findViewById(R.id.exp_preview_author);
        descView = (TextView) findViewById(R.id.exp_preview_desc);
        downloadButton = (Button) findViewById(R.id.exp_preview_download);
        refreshView.setOnClickListener(new RefreshClickListener(this));
        authorView.setOnClickListener(new AuthorClickListener(this));
        findViewById(R.id.exp_preview_site).setOnClickListener(new HotwordsClickListener(this));
        findViewById(R.id.exp_preview_close).setOnClickListener(new CloseClickListener2(this));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        // refresh sends the same message 101, so a first load and a retry take the same path.
        handler.sendEmptyMessage(101);
    }

    /** Asks the server for the package; 102 carries 3 when it came, 2 when not. */
    public static void loadPreview(final ExpressionPreviewActivity a) {
        a.loadingView.setVisibility(View.VISIBLE);
        a.refreshView.setVisibility(View.GONE);
        a.previewView.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                ExpressionInfo info = null;
                try {
                    ExpressionXmlParser parser = new ExpressionXmlParser();
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    // The detail URL is the fixed prefix followed by the package id from the
                    // intent.
                    HttpURLConnection conn = (HttpURLConnection) new URL(DETAIL_URL + a.packageId).openConnection();
                    try (InputStream in = conn.getInputStream()) {
                        factory.newSAXParser().parse(in, parser);
                    }
                    List<ExpressionInfo> list = parser.getPackages();
                    // Only the first listed package is used; an empty list counts as a failure.
                    info = list.isEmpty() ? null : list.get(0);
                } catch (Exception e) {
                }
                // Stored before the message is sent, so whoever handles 102 finds the detail
                // already in place.
                a.packageDetail = info;
                a.handler.sendMessage(a.handler.obtainMessage(102, info == null ? 2 : 3, 0));
            }
        }.start();
    }

    public static void onPreviewLoaded(ExpressionPreviewActivity a) {
        ExpressionInfo info = a.packageDetail;
        // A download URL from the server replaces the intent's; when the server gives none, the
        // intent's URL stays.
        if (info.downloadUrl != null) {
            a.downloadUrl = info.downloadUrl;
        }
        a.titleView.setText(info.title != null ? info.title : info.name);
        a.authorView.setText(info.authorName != null ? info.authorName : info.author);
        a.descView.setText(info.packageDesc);
        // Installed when a folder for this id exists, whatever its version.
        a.downloaded = a.installedDir() != null;
        updateDownloadState(a);
        a.handler.sendEmptyMessage(107);
    }

    public static void onPreviewFailed(ExpressionPreviewActivity a) {
        a.handler.sendEmptyMessage(106);
    }

    public static void refresh(ExpressionPreviewActivity a) {
        a.handler.sendEmptyMessage(101);
    }

    /**
     * Order matters: installed beats a running download, which beats the idle button; the idle
     * button can only be pressed when a download URL is known.
     */
    public static void updateDownloadState(ExpressionPreviewActivity a) {
        if (a.downloaded) {
            a.downloadButton.setText(R.string.exp_preview_downloaded);
            a.downloadButton.setEnabled(false);
        } else if (a.progress > 0) {
            a.downloadButton.setText(a.progress + "%");
            a.downloadButton.setEnabled(false);
        } else {
            a.downloadButton.setText(R.string.exp_preview_download);
            a.downloadButton.setEnabled(a.downloadUrl != null);
        }
    }

    public static void onDownloadFinished(ExpressionPreviewActivity a) {
        // Also marks the loaded detail, so code reading it through getPackageDetail sees the new
        // status.
        a.downloaded = true;
        a.packageDetail.status = 1;
        updateDownloadState(a);
    }

    /** The folder of this package when it is installed, else null. */
    private File installedDir() {
        String[] names = new File(Environment.EXPRESSION_CACHED_PATH).list();
        if (names != null) {
            for (String name : names) {
                // The underscore keeps ids apart: for id 42, folder "42_3" matches but "421_3"
                // does not.
                if (name.startsWith(packageId + "_")) {
                    return new File(Environment.EXPRESSION_CACHED_PATH, name);
                }
            }
        }
        return null;
    }

    /** Fetches the zip (103 as it comes), unpacks it, then 108; 109 when either fails. */
    private void startDownload() {
        // Set to 1 before the thread starts, so the button at once shows 1% and is disabled, which
        // blocks a second start.
        progress = 1;
        updateDownloadState(this);
        final String url = downloadUrl;
        // URL and version are read on the UI thread and handed to the worker as finals.
        final long version = packageDetail.version;
        new Thread() {
            @Override
            public void run() {
                File zip = new File(Environment.EXPRESSION_PACK_CACHED_PATH, packageId + ".zip");
                boolean ok = false;
                try {
                    zip.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length; then no progress message is sent while
                    // reading.
                    int total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                        byte[] buf = new byte[8192];
                        int done = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Example: 500 of 2000 bytes gives 25; the max keeps the first
                                // small chunks at 1 rather than 0, which would read as idle.
                                progress = Math.max(1, done * 100 / total);
                                handler.sendEmptyMessage(103);
                            }
                        }
                    }
                    // Unpacked as id_version, e.g. id 42 version 3 into "42_3", the form
                    // installedDir looks for; ok stays false if any step before it threw.
                    ok = ZipExtractor.unzip(zip.getPath(), Environment.EXPRESSION_CACHED_PATH + packageId + "_" + version);
                } catch (Exception e) {
                }
                // The zip only carries the download and is removed on success and failure alike.
                zip.delete();
                // Cleared before the outcome is sent, so a state update after it no longer shows a
                // percentage.
                progress = 0;
                handler.sendEmptyMessage(ok ? 108 : 109);
                if (!ok) {
                    handler.sendEmptyMessage(103);
                }
            }
        }.start();
    }

    public static String getSiteUrl(ExpressionPreviewActivity a) {
        // Null until the details have loaded.
        return a.packageDetail == null ? null : a.packageDetail.previewPageUrl;
    }

    public static ExpressionInfo getPackageDetail(ExpressionPreviewActivity a) {
        return a.packageDetail;
    }

    public static Handler getHandler(ExpressionPreviewActivity a) {
        return a.handler;
    }

    public static View getLoadingView(ExpressionPreviewActivity a) {
        return a.loadingView;
    }

    public static View getRefreshView(ExpressionPreviewActivity a) {
        return a.refreshView;
    }

    public static View getPreviewView(ExpressionPreviewActivity a) {
        return a.previewView;
    }
}
