package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Reads the name, author and theme type of the package bound to a cell of the installed-theme
 * list from its phoneTheme.ini, and shows the name and any preview already cached for it.
 */
public class ThemeInfoLoadTask extends AsyncTask<Void, Void, ThemeItemInfo> {

    private final Context context;
    private final String path;
    private final ThemeItemHolder holder;
    private final HashMap<String, SoftReference<Bitmap>> previewCache;

    public ThemeInfoLoadTask(Context context, String path, ThemeItemHolder holder,
            HashMap<String, SoftReference<Bitmap>> previewCache) {
        this.context = context;
        this.path = path;
        this.holder = holder;
        this.previewCache = previewCache;
    }

    @Override
    protected ThemeItemInfo doInBackground(Void... params) {
        return ThemeListUtil.readThemeInfo(path, context);
    }

    @Override
    protected void onPostExecute(ThemeItemInfo read) {
        ThemeItemInfo info = holder.getThemeInfo();
        // The cell may show another theme by now.
        if (info == null || !path.equals(info.path)) return;
        if (read != null) {
            if (read.name != null) info.name = read.name;
            info.author = read.author;
            info.version = read.version;
            info.skinId = read.skinId;
            info.phoneType = read.phoneType;
            info.previewName = read.previewName;
            info.popularity = read.popularity;
            info.supportedGrades = read.supportedGrades;
        }
        if (holder.titleView != null) holder.titleView.setText(info.name);
        Bitmap preview = ThemeListUtil.getCachedBitmap(path, previewCache);
        if (preview != null && holder.previewView != null) holder.previewView.setImageBitmap(preview);
    }
}
