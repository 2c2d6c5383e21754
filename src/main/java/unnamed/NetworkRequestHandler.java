package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import org.apache.http.client.HttpClient;

/**
 * Sends the input method's status request (request 64, the server's "status" command) in the
 * background; done when the server answers 200.
 */
public class NetworkRequestHandler extends HttpTask {

    public NetworkRequestHandler(Context context) {
        super(context);
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        mIC = new InternetConnection(mContext, null);
        mResult = mIC.sendByCode(64, null, null, null, null);
        done = mResult == 200;
    }
}
