/*
 * Sends a request to the game sub-account authorization URL through the account launcher.
 * sendRequest keeps the result handler, context and client id on the current instance. It then
 * passes HwAccountLauncher.startLogin a second instance, built by the private constructor with
 * every request value, and a SsoTokenHandler wrapping the current one. buildEntity on that second
 * instance gathers the parameters, adds the device id and type from DeviceInfo, logs them and
 * turns them into an HttpEntity. getUrl and getDataType give the endpoint and a JSON response
 * format.
 */
package unnamed;

import android.content.Context;

import com.huawei.hwid.openapi.out.ResReqHandler;

import java.util.HashMap;

import org.apache.http.HttpEntity;

public class AuthGameSubAcctRequest extends BaseRequest {
    private String url = ApiConstants.AUTH_GAME_SUB_ACCT_URL;
    private String accessToken = null;
    private String gameSubUserId;
    private String userId;
    private String packageName;
    String clientId = null;
    Context context = null;
    ResReqHandler resultHandler = null;
    public AuthGameSubAcctRequest(){
    }
    /**
     * Used only by sendRequest; the instance it builds has no result handler, only the values
     * buildEntity sends.
     */
    private AuthGameSubAcctRequest(Context context, String accessToken, String userID, String clientID,
                                  String gameSubUserID, String packageName) {
        this.accessToken = accessToken;
        this.userId = userID;
        this.gameSubUserId = gameSubUserID;
        this.packageName = packageName;
        this.context = context;
        this.clientId = clientID;
    }

    @Override
    public HttpEntity buildEntity() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nsp_svc", "OpenUP.User.authGameSubAcct");
        params.put("access_token", accessToken);
        // Millisecond timestamp taken when the entity is built, so each build carries a new value.
        params.put("nsp_ts", String.valueOf(System.currentTimeMillis()));
        params.put("clientID", clientId);
        params.put("userID", userId);
        params.put("gameSubUserID", gameSubUserId);
        params.put("packageName", packageName);
        String deviceId = DeviceInfo.getDeviceId(context);
        String deviceType = DeviceInfo.getDeviceType(context, deviceId);
        params.put("deviceType", deviceType);
        params.put("deviceID", deviceId);
        // Logs a copy so that removing the access token leaves it in the parameters actually sent.
        HashMap<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("access_token");
        Logger3.debug(TAG, "AuthGameSubAcctReq params " + MapFormatter.format(logParams));
        return HttpEntityBuilder.build(params);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ResponseFormat getDataType() {
        return ResponseFormat.JSONType;
    }
    public void sendRequest(Context context, String accessToken, String userID, String clientID,
            String gameSubUserID, String packageName, ResReqHandler handler) {
        resultHandler = handler;
        this.context = context;
        clientId = clientID;
        Logger3.info(TAG, "come into " +
                "AuthGameSubAcctRequestHandle");
        HwAccountLauncher.startLogin(context, new AuthGameSubAcctRequest(context, accessToken, userID,
                clientID, gameSubUserID, packageName), new SsoTokenHandler(this));
    }
}
