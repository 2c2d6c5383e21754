/*
 * Requests a pingback task with request 116. It then either starts a PingbackJob for the returned
 * URLs and pingback id, or posts an error JSON with request 117. sendValidated parses the reply
 * into resultHolder, which the job clears after sending its report.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PingbackSender extends ForegroundRequestCallback {

    private InternetConnection connection;
    Context context;
    ReportParser resultHolder;
    /**
     * Indexed by the sendValidated result. Index 1 is the success case, so only the other entries
     * appear in error reports.
     */
    private static final String[] errorMessages = {"NO JASON HANDLER!","PARSE OK!","PARSE FAILED!","DOWNLOAD FAILED!"} ;

    public PingbackSender(Context context) {
        super(context);
        this.context = context;
        connection = new InternetConnection(context, null);
        resultHolder = new ReportParser();
    }

    @Override
    public void onWork(HttpClient client, NetTask niNetTask) {
        RequestEncoder childrenPbData = null;
        // Extra request data is taken from the task only when HttpDownloader.enabledByDefault is
        // set; otherwise null is passed.
        if (HttpDownloader.enabledByDefault) {
            //取出额外数据
            childrenPbData = niNetTask.getExtraDataHolder();
        }
        //这里的 requestid 是116号
        //这里进行网络调用
        int result= connection.sendValidated(116, childrenPbData, resultHolder, new String[0]);
        if (result == 1) {
            ReportData data = resultHolder.getData();

            sendPingbacks(data.getUrls(), data.getPingback());

        } else {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("error", errorMessages[result]);
            } catch (JSONException e) {
                //ignore it
            }

            //回传错误信息
            NetRequestSender.getInstance(context).sendRequestWithBody(
                    117,
                    null, jsonData.toString().getBytes());
        }

    }

    private void sendPingbacks(ArrayList<String> urls, String pingbackId) {
        // The job is submitted to AsyncTaskRunner rather than run here.
        AsyncTaskRunner.submit(new PingbackJob(this, urls, pingbackId));
    }

    /**
     * Empty body: messages logged by this class and by PingbackJob are discarded.
     */
    final void log(String msg) {
    }
}
