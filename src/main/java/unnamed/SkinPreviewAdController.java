package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

/**
 * Asks the theme server's ad address ("themead") what the theme preview screen advertises: a
 * hotwords link and its site. Reports 200 to the foreground listener when both came back.
 */
public class SkinPreviewAdController extends HttpTask {

    private InternetConnection connection;
    private String skinId;
    private String hotwordsUrl;
    private String hotwordsSite;

    public SkinPreviewAdController(Context context) {
        super(context);
    }

    /** The theme the ad is asked for; the ad request carries no parameters, so it is kept only. */
    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask task) {
        connection = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
        int status = connection.requestCode15();
        HashMap<String, String> map = connection.getAttributes();
        if (status == 200 && map != null) {
            hotwordsUrl = map.get("hotwords_url");
            hotwordsSite = map.get("hotwords_site");
        }
        if (mForegroundListener != null && hotwordsUrl != null && hotwordsSite != null) {
            mForegroundListener.onResult(200);
        }
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    public String getHotwordsUrl() {
        return hotwordsUrl;
    }

    public String getHotwordsSite() {
        return hotwordsSite;
    }
}
