package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import org.apache.http.client.HttpClient;

/**
 * Uploads the usage statistics as a "log" request; when the server takes them, the sent values are
 * set back so the next upload carries only what was counted since.
 */
public class SoftwareStatisticsSimpleController extends ForegroundRequestCallback {

    public SoftwareStatisticsSimpleController(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, null);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        StatisticsData data = StatisticsData.getInstance(mContext);
        int status = mIC.sendCode8(request.getExtraDataHolder(), data.buildUploadData(), "software");
        done = status == 200;
        if (done) {
            data.resetData();
        }
        data.setUploadSucceeded(done);
    }
}
