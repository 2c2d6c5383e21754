/*
 * Keeps one SQLite row per download address in the table apk_download of qrapk_download.db,
 * mapping QrAPKinfo fields to columns. addAppDownloadInfo writes a whole row, and the two update
 * methods change a single column of an existing row. getAppDownloadInfo reads a row back into a
 * fresh QrAPKinfo, and the presence and status checks build on it. Each call opens the database
 * through the helper; closeAppDownloadDB closes it, and a later call reopens it.
 */
package com.sohu.inputmethod.qrapk.dowload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The QR app downloads on record, by address: the app, where its file goes, its status (0
 * downloading, 1 paused or failed, 2 done) and how many of its bytes are in the file, so a
 * download can go on where it stopped.
 */
public class QrAPKDownloadStatusRecord extends SQLiteOpenHelper {
    private static final String TABLE = "apk_download";

    public QrAPKDownloadStatusRecord(Context context) {
        super(context, "qrapk_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so the table never holds two rows for the same address.
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, name TEXT, package TEXT, version INTEGER,"
                + " local_path TEXT, status INTEGER, download_size INTEGER, total_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addAppDownloadInfo(QrAPKinfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.appDownloadUrl);
        values.put("name", info.appName);
        values.put("package", info.packageName);
        values.put("version", info.versionCode);
        values.put("local_path", info.localPath);
        values.put("status", info.appStatus);
        values.put("download_size", info.downloadSize);
        values.put("total_size", info.totalSize);
        // When a row for the same url already exists, it is replaced, so calling this again for a
        // download starts its record over.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public QrAPKinfo getAppDownloadInfo(String url) {
        try (Cursor c = getReadableDatabase().query(TABLE, null, "url = ?", new String[] {url}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            // Only the stored columns are filled; appIconUrl, appDetailDesc, appType and appLevel
            // keep their default values.
            QrAPKinfo info = new QrAPKinfo();
            info.appDownloadUrl = url;
            info.appName = c.getString(c.getColumnIndexOrThrow("name"));
            info.packageName = c.getString(c.getColumnIndexOrThrow("package"));
            info.versionCode = c.getInt(c.getColumnIndexOrThrow("version"));
            info.localPath = c.getString(c.getColumnIndexOrThrow("local_path"));
            info.appStatus = c.getInt(c.getColumnIndexOrThrow("status"));
            info.downloadSize = c.getInt(c.getColumnIndexOrThrow("download_size"));
            info.totalSize = c.getInt(c.getColumnIndexOrThrow("total_size"));
            return info;
        }
    }

    /**
     * Reads and builds the whole record just to test whether it exists.
     */
    public boolean hasAppDownloadInfo(String url) {
        return getAppDownloadInfo(url) != null;
    }

    /** The download's status, or -1 when there is no record of it. */
    public int getDownloadStatus(String url) {
        // For example, a stored row with status 2 gives 2, and an address with no row gives -1.
        QrAPKinfo info = getAppDownloadInfo(url);
        return info == null ? -1 : info.appStatus;
    }

    public void updateDownloadStatus(int status, String url) {
        update(url, "status", status);
    }

    public void updateDownloadingInfo(int downloadSize, String url) {
        update(url, "download_size", downloadSize);
    }

    private void update(String url, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // When no row has this url nothing changes, and no row is created.
        getWritableDatabase().update(TABLE, values, "url = ?", new String[] {url});
    }

    public void deleteDownloadInfo(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[] {url});
    }

    public void closeAppDownloadDB() {
        close();
    }
}
