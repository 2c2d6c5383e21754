/*
 * Request whose payload is only a URL: either taken as given, or built as ApiConstants.baseUrl
 * plus a query of OAuth token-grant parameters. It supplies no HTTP entity and reports
 * ResponseFormat.URLType.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.apache.http.HttpEntity;

public class OAuthUrlRequest extends BaseRequest {

	private String url;// 请求的url;

	public OAuthUrlRequest(String url) {
		this.url = url;
	}

	public OAuthUrlRequest(Context context, String scope, String redirect_uri, String client_id,
			String sso_st,Bundle bundle) {
		Bundle param = new Bundle();
		param.putString("client_id", client_id);
		param.putString("redirect_uri", redirect_uri);
		param.putString("response_type", "token");
		param.putString("scope", scope);
		// Extra bundle entries are merged after the fixed fields, so a bundle key such as scope
		// replaces the value set above.
		if(bundle!=null&&!bundle.isEmpty()){
			param.putAll(bundle);
		}
		// Device fields and sso_st are added only for a non-empty sso_st; packageName is written
		// last, so the bundle cannot override it.
		if (!TextUtils.isEmpty(sso_st)) {
			param.putString("device_id", DeviceInfo.getDeviceId(context));
			param.putString("device_type", DeviceInfo.getDeviceType(context,
					DeviceInfo.getDeviceId(context)));
			param.putString("sso_st", sso_st);
		}
		param.putString("packageName",context.getPackageName());
		String query=HttpEntityBuilder.buildQuery(param);
		url = ApiConstants.baseUrl + "?" + query;
	}

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public ResponseFormat getRequestType() {
		return ResponseFormat.URLType;
	}

}
