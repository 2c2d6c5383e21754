/*
 * Builds its layout in code and reads the saved wallpaper app download record. It then loads the
 * wallpaper list on a background thread and hands the list to the UI thread. It posts numbered
 * messages to its handler: 0 after the list loads, 2 with the progress bytes in a Bundle, 3 when
 * the whole file is there, and 4 with a failure text. The DownloadListener4 callbacks keep
 * downloadInfo's status and byte counts current. The static methods take the activity as an
 * argument and give outside classes access to its private fields and views.
 */
package com.sohu.inputmethod.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CloseClickListener5;
import unnamed.DownloadButtonListener;
import unnamed.DownloadInfo;
import unnamed.DownloadListener4;
import unnamed.ThemeIconLoader;
import unnamed.WallpaperGridAdapter;
import unnamed.WallpaperIconLoadListener;
import unnamed.WallpaperInfo;
import unnamed.WallpaperListConnection;
import unnamed.WallpaperPreviewHandler;

/**
 * Wallpapers of the wallpaper list (the one the upgrade check saved, else fetched here) as
 * thumbnails two a row; a tap returns the picture to the caller to crop. A bar below offers the
 * wallpaper app: download it, with progress, or open it when installed.
 */
public class SogouWallpaperPreviewActivity extends Activity implements DownloadListener4 {

    private static final String TAG = "WallpaperPreview";
    /**
     * Thumbnails per row, passed to the adapter and returned by getColumnCount.
     */
    private static final int COLUMNS = 2;

    private final Handler handler = new WallpaperPreviewHandler(this);
    private final ArrayList<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
    /**
     * List positions whose thumbnail load has started, so refreshPreview never starts the same one
     * twice.
     */
    private final HashMap<Integer, WallpaperInfo> requested = new HashMap<Integer, WallpaperInfo>();
    private ThemeIconLoader imageLoader;
    private WallpaperGridAdapter adapter;
    private ListView gridView;
    private TextView statusText;
    private ProgressBar progressBar;
    private DownloadInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thumbnails go under the wallpaper resource folder, which the next line creates if it is
        // missing.
        imageLoader = new ThemeIconLoader(Environment.SOGOU_WALLPAPER_RES_PATH);
        new File(Environment.SOGOU_WALLPAPER_RES_PATH).mkdirs();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new CloseClickListener5(this));
        root.addView(close);
        gridView = new ListView(this);
        gridView.setDivider(null);
        adapter = new WallpaperGridAdapter(this, this, COLUMNS);
        gridView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take whatever space the other rows leave.
        root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        statusText = new TextView(this);
        root.addView(statusText);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Hidden until updateProgress first shows it.
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        Button download = new Button(this);
        download.setText(R.string.sogou_wallpaper_title_in_title_bar);
        download.setOnClickListener(new DownloadButtonListener(this));
        root.addView(download);
        setContentView(root);
        // May be null when no valid record exists; info() creates the object on the first download
        // callback.
        downloadInfo = savedDownload();
        loadList();
    }

    /** The wallpaper app download the downloader last saved ("url;path;time;busy;total;current;status;"). */
    private DownloadInfo savedDownload() {
        String record = SettingManager.getInstance(this).getUpgradeDownloadRecord();
        String[] f = record == null ? new String[0] : record.split(";");
        // split drops trailing empty strings, so a full record ending in ';' gives exactly 7
        // fields; any other count, or no record, gives null. Fields 2 and 3 are not read.
        if (f.length != 7) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        info.downloadUrl = f[0];
        info.localPath = f[1];
        // A field that is not a number throws NumberFormatException here, inside onCreate.
        info.totalBytes = Integer.parseInt(f[4]);
        info.currentBytes = Integer.parseInt(f[5]);
        info.status = Integer.parseInt(f[6]);
        return info;
    }

    private void loadList() {
        new Thread() {
            @Override
            public void run() {
                // The saved list file is tried first; only if it yields nothing is fetchStatus
                // called and the file read again.
                String path = Environment.FILES_DIR + Environment.SOGOU_WALLPAPER_XML_FILE_NAME;
                WallpaperListConnection connection = new WallpaperListConnection(getApplicationContext(), path);
                ArrayList<WallpaperInfo> list = connection.loadWallpapers();
                if (list == null || list.isEmpty()) {
                    connection.fetchStatus();
                    list = connection.loadWallpapers();
                }
                final ArrayList<WallpaperInfo> loaded = list;
                // wallpapers is changed only on the UI thread, and message 0 is posted after the
                // change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wallpapers.clear();
                        // A failed second load leaves the list empty, not null.
                        if (loaded != null) {
                            wallpapers.addAll(loaded);
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }.start();
    }

    /** Shows the list and loads the thumbnails not asked for yet. */
    public static void refreshPreview(SogouWallpaperPreviewActivity a) {
        WallpaperIconLoadListener listener = new WallpaperIconLoadListener(a);
        for (int i = 0; i < a.wallpapers.size(); i++) {
            WallpaperInfo info = a.wallpapers.get(i);
            // Keys are list positions, so each position is requested once; entries without a URL
            // are not marked and are looked at again on each refresh.
            if (info.downloadUrl != null && !a.requested.containsKey(i)) {
                a.requested.put(i, info);
                // Position i is passed as the request id, with a cache key derived from the URL.
                a.imageLoader.loadIconAsync(i, info.downloadUrl, ThemeIconLoader.toCacheKey(info.downloadUrl), listener);
            }
        }
        // Called even when no load started, so the grid redraws with the current list.
        a.adapter.notifyDataSetChanged();
    }

    public static void updateProgress(SogouWallpaperPreviewActivity a, int current, int total) {
        a.progressBar.setVisibility(View.VISIBLE);
        a.progressBar.setMax(total);
        a.progressBar.setProgress(current);
        // The percentage uses long arithmetic so large sizes cannot overflow: 1,500,000 of
        // 3,000,000 bytes gives 50%. A total of 0 or less shows no text and avoids dividing by
        // zero.
        a.statusText.setText(total > 0 ? (current * 100L / total) + "%" : "");
    }

    /** Asks the system to install the downloaded wallpaper app. */
    public static void installWallpaper(SogouWallpaperPreviewActivity a) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Installs from the fixed download path and APK name, not from downloadInfo.localPath.
        intent.setDataAndType(Uri.fromFile(new File(Environment.FILE_DOWNLOAD_PATH + Environment.SOGOU_WALLPAPER_APK_NAME)),
                "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.startActivity(intent);
    }

    /**
     * Creates downloadInfo on first use, so callbacks work even without a saved record, then sets
     * the status and returns it so the caller can set a byte field.
     */
    private DownloadInfo info(int status) {
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        downloadInfo.status = status;
        return downloadInfo;
    }

    private void progress(int current, int total) {
        // Message 2 carries the byte counts in its data Bundle.
        Message msg = handler.obtainMessage(2);
        Bundle data = new Bundle();
        data.putInt("apk_current_bytes", current);
        data.putInt("apk_total_bytes", total);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    // The download thread's reports. Download states as DownloadButtonListener reads them (and
    // the downloader saves them): 0 running, 1 paused, 2 done, 3 cancelled, 4 failed.
    @Override
    public void onProgress(String localFilePath, int currentSize, int totalSize) {
        progress(currentSize, totalSize);
    }

    /** The transfer begins at currentSize bytes. */
    @Override
    public void onComplete(String localFilePath, int currentSize, int totalSize) {
        // The start of the transfer records the total and sets the status back to running.
        info(0).totalBytes = totalSize;
        progress(currentSize, totalSize);
    }

    @Override
    public void onDownloading(String localFilePath, int currentSize, int totalSize) {
        info(0).currentBytes = currentSize;
        progress(currentSize, totalSize);
    }

    @Override
    public void onPaused(String localFilePath, int currentSize, int totalSize) {
        // Nothing is posted on pause, so the bar keeps its last value.
        info(1).currentBytes = currentSize;
    }

    @Override
    public void onCancelled(String localFilePath, int currentSize, int totalSize) {
        // Only the status changes; nothing is posted.
        info(3);
    }

    /** The whole file is there. */
    @Override
    public void onResumed(String localFilePath, int currentSize, int totalSize) {
        // current is set to the total so the stored state reads as complete, and then message 3 is
        // posted.
        info(2).currentBytes = totalSize;
        handler.sendEmptyMessage(3);
    }

    /** The connection failed or timed out. */
    @Override
    public void onStatusChanged(String localFilePath, int reason) {
        info(4);
        // Message 4 carries the failure text as its obj.
        handler.obtainMessage(4, getString(R.string.theme_load_failed)).sendToTarget();
    }

    public static void log(SogouWallpaperPreviewActivity a, String msg) {
        Log.d(TAG, msg);
    }

    public static WallpaperGridAdapter getAdapter(SogouWallpaperPreviewActivity a) { return a.adapter; }
    public static int getColumnCount(SogouWallpaperPreviewActivity a) { return COLUMNS; }
    public static DownloadInfo getDownloadInfo(SogouWallpaperPreviewActivity a) { return a.downloadInfo; }
    public static ListView getGridView(SogouWallpaperPreviewActivity a) { return a.gridView; }
    public static ThemeIconLoader getImageLoader(SogouWallpaperPreviewActivity a) { return a.imageLoader; }
    public static LayoutInflater getInflater(SogouWallpaperPreviewActivity a) { return a.getLayoutInflater(); }
    public static ProgressBar getProgressBar(SogouWallpaperPreviewActivity a) { return a.progressBar; }
    public static TextView getStatusText(SogouWallpaperPreviewActivity a) { return a.statusText; }
    public static ArrayList<WallpaperInfo> getWallpaperList(SogouWallpaperPreviewActivity a) { return a.wallpapers; }
    public static HashMap<Integer, WallpaperInfo> getWallpaperMap(SogouWallpaperPreviewActivity a) { return a.requested; }
}
