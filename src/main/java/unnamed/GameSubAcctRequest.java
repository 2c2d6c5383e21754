/*
 * Request for the OpenUP.User.getGameSubAcct service. buildEntity fills a map with the service
 * name, a millisecond timestamp, the access token, the user id and the app id, logs part of it,
 * and turns it into the HTTP entity. The entity is sent to ApiConstants.serviceUrl, and the
 * response is read as JSON.
 */
package unnamed;

import java.util.HashMap;

import org.apache.http.HttpEntity;

public class GameSubAcctRequest extends BaseRequest {
    private String serviceUrl = ApiConstants.serviceUrl;
    private String serviceName = "OpenUP.User.getGameSubAcct";
    private String accessToken = null;
    private String userId = null;
    private String appId = null;

    public GameSubAcctRequest(String accessToken, String userId, String appId) {
      this.accessToken = accessToken;
      this.userId = userId;
      this.appId = appId;
    }

    @Override
    public HttpEntity buildEntity() {
      HashMap<String,String> requestParams = new HashMap<String,String>();
      
      requestParams.put("nsp_svc", serviceName);
      requestParams.put("nsp_ts", String.valueOf(System.currentTimeMillis()));
      requestParams.put("access_token", accessToken);
      requestParams.put("userID", userId);
      requestParams.put("appID", appId);

      // The log uses a copy with the access token and user id removed, so only nsp_svc, nsp_ts and
      // appID are written.
      HashMap<String,String> logParams = new HashMap<String,String>(requestParams);
      logParams.remove("access_token");
      logParams.remove("userID");
      Logger3.log(tag, "GetGameSubAcctReq params " + MapFormatter.format(logParams));
      return HttpEntityBuilder.build(requestParams);
    }
    
    @Override
    public String getServiceUrl() {
       return serviceUrl;
    }
    
 
    @Override
    public ResponseFormat getResponseType() {
      return ResponseFormat.JSONType;
    }
}
