/*
 * One-shot loader for one list cell. onPreExecute records the theme bound to the holder on the UI
 * thread. doInBackground takes the bitmap from the shared soft-reference cache, or decodes it from
 * the theme's zip. onPostExecute sets the picture only if the holder still shows that theme.
 * setActivity must be called before the result arrives, or the picture is never shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the preview picture of the theme bound to a cell of the installed-theme list from its
 * package (the entry its phoneTheme.ini names), keeps it in the list's cache and shows it.
 */
public class ThemeIconLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final Context context;
    private final ThemeItemHolder holder;
    private final HashMap<String, SoftReference<Bitmap>> cache;
    private Activity activity;
    private ThemeItemInfo boundItem;

    public ThemeIconLoadTask(Context context, ThemeItemHolder holder,
            HashMap<String, SoftReference<Bitmap>> cache) {
        this.context = context;
        this.holder = holder;
        this.cache = cache;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Taken before the background step, so a holder rebound meanwhile is caught by identity in
        // onPostExecute.
        boundItem = holder.getThemeInfo();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        ThemeItemInfo item = boundItem;
        if (item == null || item.path == null) return null;
        // Cache keys are package paths; a hit skips reading the ini and opening the zip.
        Bitmap cached = ThemeListUtil.getCachedBitmap(item.path, cache);
        if (cached != null) return cached;
        ThemeItemInfo read = ThemeListUtil.readThemeInfo(item.path, context);
        // The ini read gives the preview entry's name; without it there is nothing to decode.
        if (read == null || read.previewName == null) return null;
        try (ZipFile zip = new ZipFile(item.path)) {
            ZipEntry entry = zip.getEntry(read.previewName);
            if (entry == null) return null;
            try (InputStream in = zip.getInputStream(entry)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b != null) {
                    // Locked because other tasks may write into the same map from their own
                    // threads.
                    synchronized (cache) {
                        cache.put(item.path, new SoftReference<Bitmap>(b));
                    }
                }
                return b;
            }
        } catch (Exception e) {
            // Any failure opening or decoding gives null, which onPostExecute treats as nothing to
            // show.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ThemeItemInfo item = boundItem;
        // Cleared whatever the outcome, failures included.
        if (item != null) item.loading = false;
        // The identity test fails when the cell was rebound to another theme during the load, so a
        // stale picture never lands in it. A finishing activity is skipped too.
        if (bitmap != null && item != null && holder.getThemeInfo() == item
                && holder.previewView != null && activity != null
                && !activity.isFinishing()) {
            holder.previewView.setImageBitmap(bitmap);
        }
    }
}
