/*
 * Builds the request for the "OpenUP.User.addGameSubAcct" service. The constructor stores the
 * token, user id, app id and sub-account name. createHttpEntity turns them into a parameter map
 * and hands it to HttpEntityBuilder. The request goes to ApiConstants.apiBase, and the reply is
 * read as JSON.
 */
package unnamed;

import java.util.HashMap;

import org.apache.http.HttpEntity;

public class AddGameSubAcctRequest extends BaseRequest {

    private String apiUrl = ApiConstants.apiBase;
    private String nspService = "OpenUP.User.addGameSubAcct";

    private String accessToken = null, userId = null, appId = null, subAcctName = null;

    public AddGameSubAcctRequest(String accessToken, String userId, String appId, String subAcctName){
        this.accessToken = accessToken;
        this.userId = userId;
        this.appId = appId;
        this.subAcctName = subAcctName;
    }

    @Override
    public HttpEntity createHttpEntity() {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("nsp_svc", nspService);
        // The timestamp is read when the entity is built, not when the request object is made, so
        // each build carries a fresh value.
        params.put("nsp_ts", String.valueOf(System.currentTimeMillis()));
        params.put("access_token",accessToken);
        params.put("userID",userId);
        params.put("appID",appId);
        params.put("gameSubAcctName", subAcctName);

        // The log uses a copy of the map with access_token removed, so the token does not reach
        // the debug log while the real map keeps it.
        HashMap<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("access_token");
        DebugLogger.log(tag,  "AddGameSubAcctReq params " + MapFormatter.format(logParams));

        return HttpEntityBuilder.build(params);

    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public ResponseFormat getResponseType() {
        return ResponseFormat.JSONType;
    }
}
