/*
 * Keeps one row per download URL in an SQLite table. Reads build a fresh AppDownloadRecord from
 * the row, and writes go through saveRecords, which replaces any row with the same URL. All
 * records of one save call go in a single transaction.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The platform app downloads on record, by address, so a download can go on where it stopped.
 */
public class AppDownloadDao extends SQLiteOpenHelper {
    private static final String TABLE = "app_download";

    public AppDownloadDao(Context context) {
        super(context, "platform_app_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so each URL has at most one row, and saving it again replaces
        // that row.
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, package TEXT, local_path TEXT,"
                + " state INTEGER, downloaded_size INTEGER, total_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public AppDownloadRecord queryRecord(String url) {
        // Try-with-resources closes the cursor on every return path. Only the first row is read;
        // the key allows no second.
        try (Cursor c = getReadableDatabase().query(TABLE, null, "url = ?", new String[] {url}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            AppDownloadRecord record = new AppDownloadRecord();
            record.url = url;
            record.packageName = c.getString(c.getColumnIndexOrThrow("package"));
            record.localPath = c.getString(c.getColumnIndexOrThrow("local_path"));
            record.state = c.getInt(c.getColumnIndexOrThrow("state"));
            record.downloadedSize = c.getInt(c.getColumnIndexOrThrow("downloaded_size"));
            record.totalSize = c.getInt(c.getColumnIndexOrThrow("total_size"));
            return record;
        }
    }

    /** The download's state, or -1 when there is no record of it. */
    public int queryStatus(String url) {
        AppDownloadRecord record = queryRecord(url);
        return record == null ? -1 : record.state;
    }

    /** Whether some download of this package is on record. */
    public boolean hasRecord(String packageName) {
        // Only the url column is fetched, since the answer is just whether any row matches.
        // Several URLs of one package still give a single true.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[] {"url"}, "package = ?",
                new String[] {packageName}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public void deleteRecord(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[] {url});
    }

    /** Stores the records (replacing those of the same address); false when the store failed. */
    public boolean saveRecords(List<AppDownloadRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        // If any insert fails, returning before setTransactionSuccessful makes endTransaction roll
        // back the earlier inserts of the same call as well.
        db.beginTransaction();
        try {
            for (AppDownloadRecord r : records) {
                ContentValues values = new ContentValues();
                values.put("url", r.url);
                values.put("package", r.packageName);
                values.put("local_path", r.localPath);
                values.put("state", r.state);
                values.put("downloaded_size", r.downloadedSize);
                values.put("total_size", r.totalSize);
                // CONFLICT_REPLACE removes the old row with the same url and inserts the new one,
                // so state and sizes are overwritten, not merged.
                if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** Stores the records with the one of this address (every one when null) set to state. */
    public boolean saveRecordsWithState(List<AppDownloadRecord> records, int state, String url) {
        // The state is set on the passed objects themselves before saving, so callers see the new
        // state afterwards.
        for (AppDownloadRecord r : records) {
            if (url == null || url.equals(r.url)) {
                r.state = state;
            }
        }
        return saveRecords(records);
    }
}
