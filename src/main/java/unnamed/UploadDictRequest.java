package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Backs the user dictionary up to the signed-in account (keyupload); the answer is saved at the
 * given path.
 */
public class UploadDictRequest extends HttpTask {
    private final String userId;
    private final String token;

    public UploadDictRequest(Context context, String userId, String token, String answerPath) {
        super(context);
        this.userId = userId;
        this.token = token;
        mIC = new InternetConnection(mContext, answerPath);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        if (userId == null || token == null) {
            mResult = -1;
            return;
        }
        mResult = mIC.uploadWithFileKey5(Environment.SYSTEM_USER_DICT_FOLDER + "usr.dict");
        done = mResult == 200;
    }
}
