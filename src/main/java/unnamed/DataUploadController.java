/*
 * Builds and sends one upload request when the task runs. onWork looks up the server address for
 * action, appends the query, and sends it through a new InternetConnection. Form fields go through
 * postToUrl; otherwise the body is sent as text through requestWithKey. The returned code is
 * stored in mResult, and done becomes true only when that code is 200.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.Map;

import org.apache.http.client.HttpClient;

/**
 * Request 55: one report to the server address numbered action (see NetWorkSettingInfoManager),
 * the given query text appended; sent with form fields when given, else with the body text.
 */
public class DataUploadController extends HttpTask {
    private final int action;
    private final String query;
    /**
     * Set only by the map constructor, and when present it is used instead of body.
     */
    private Map<String, String> params;
    /**
     * Set only by the byte-array constructor.
     */
    private byte[] body;

    public DataUploadController(Context context, int action, String query) {
        super(context);
        this.action = action;
        this.query = query;
    }

    public DataUploadController(Context context, int action, String query, Map<String, String> params) {
        this(context, action, query);
        this.params = params;
    }

    public DataUploadController(Context context, int action, String query, byte[] body) {
        this(context, action, query);
        this.body = body;
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
        // A null query appends nothing, so the bare address from the settings is used.
        String url = NetWorkSettingInfoManager.getInstance(mContext).getUrl(action) + (query != null ? query : "");
        if (params != null) {
            mResult = mIC.postToUrl(url, params);
        } else {
            // The bytes become text in the platform's default charset, and an empty string is sent
            // when there is no body.
            mResult = mIC.requestWithKey(url, body != null ? new String(body) : "");
        }
        done = mResult == 200;
    }
}
