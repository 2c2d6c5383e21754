/*
 * Runs a blocking lookup in onWork, builds an online ThemeItemInfo from the reply's attributes,
 * and reports the outcome to the foreground listener. setThemeId must be called before the task
 * runs. getThemeInfo is read after the callback. cancel marks the request and closes the
 * connection that onWork opened.
 */
package unnamed;

import android.content.Context;

import com.evrovan.theme.ThemeItemInfo;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

/**
 * Looks a scanned theme id up on the theme server ("getwebthemeinfo"). Reports 114 with the
 * theme in {@link #getThemeInfo()}, or 115 when the server knows no such theme.
 */
public class ThemeIdQueryController extends HttpTask {

    private InternetConnection connection;
    private String themeId;
    private ThemeItemInfo themeInfo;

    public ThemeIdQueryController(Context context) {
        super(context);
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask task) {
        connection = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
        int status = connection.requestById(themeId);
        HashMap<String, String> map = connection.getAttributes();
        // Reset first, so a failed rerun doesn't leave the previous theme readable.
        themeInfo = null;
        // download_url decides success: a 200 reply without one still reports 115.
        if (status == 200 && map != null && map.get("download_url") != null) {
            ThemeItemInfo info = new ThemeItemInfo();
            info.themeId = themeId;
            info.name = map.get("name");
            info.author = map.get("author");
            info.size = map.get("size");
            info.version = map.get("version");
            info.skinId = map.get("skin_id");
            info.downloadUrl = map.get("download_url");
            info.previewUrl = map.get("preview_url");
            info.shareUrl = map.get("share_url");
            info.isOnline = true;
            themeInfo = info;
        }
        // The result is delivered on the thread that runs onWork.
        if (mForegroundListener != null) {
            mForegroundListener.onResult(themeInfo != null ? 114 : 115);
        }
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        // connection is null until onWork starts, so cancelling earlier only marks the request.
        if (connection != null) {
            connection.disconnect();
        }
    }

    public ThemeItemInfo getThemeInfo() {
        return themeInfo;
    }
}
