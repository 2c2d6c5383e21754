/*
 * Builds and sends a pingback report for a list of URLs as a background job. doInBackground
 * collects, for each URL, device and network details, DNS answers and the network type and
 * duration of a GET request. onSuccess hands the resulting JSON to finish. finish stores the
 * pingback tag as the help URL when one is given, posts the JSON as request 117 through
 * NetRequestSender, and clears the owner's shared resultHolder.
 */
package unnamed;

import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PingbackJob extends AsyncJob {

    /**
     * Raw list; each element is cast to String when it is resolved and requested.
     */
    final ArrayList urls; //pb链接列表
    final String pingbackTag;
    /**
     * Supplies the context and the log method, and holds the resultHolder that finish clears.
     */
    final PingbackSender owner;

    PingbackJob(PingbackSender owner, ArrayList urls, String pingbackId) {
        this.owner = owner;
        this.urls = urls;
        this.pingbackTag = pingbackId;
    }

    //实际工作的地方
    @Override
    public Object doInBackground() {
        return buildPingbackJson();
    }

    @Override
    public void onSuccess(Object result) {
        finish((String) result);
    }

    /**
     * 构建pingback数据
     * data里每一个具体条目包括了
     * 请求时间
     * 用户ip
     * os版本
     * device模型
     * 以及分辨率
     * 用户地域
     * 请求地址
     * 用户agent
     * DNSip
     * DNS服务器ip
     * @return JSON
     */
    public String buildPingbackJson() {
        JSONObject data = new JSONObject();
        JSONArray pingbackesArray = new JSONArray();
        SettingManager sm = SettingManager.getInstance(owner.context);
        owner.log("urls size ： " + urls.size());
        // A JSONException at any point skips the rest of the loop and the put of the array, so the
        // returned string is then {}.
        try {
            for (int i = 0; i < urls.size(); i++) {
                JSONObject jsonTmp = new JSONObject();
                String pingRet;
                //日期时间戳
                jsonTmp.put("reqtime",System.currentTimeMillis());
                //用户ip
                jsonTmp.put("userip", IpUtils.getLocalIpAddress(true));
                //用户os版本
                jsonTmp.put("os", sm.getCachedSdkVersion());
                //用户手机型号
                jsonTmp.put("device", sm.getDeviceModel());
                //分辨率
                jsonTmp.put("resolution", Environment.SYSTEM_RESOLUTION);
                //用户地域
                jsonTmp.put("userloc", SogouIME.instance.getCurrentLanguage());
                //请求地址链接
                jsonTmp.put("url", urls.get(i));
                //用户agent
                jsonTmp.put("useragent", NetWorkSettingInfoManager.getInstance(owner.context).getUserAgent());
                //用户DNSip
                try {
                    // If the public IP lookup throws, its exception message is reported as dnsip
                    // instead.
                    pingRet = IpUtils.getPublicIp(owner.context);
                } catch (IOException error) {
                    pingRet = error.getMessage();
                }
                jsonTmp.put("dnsip", pingRet);

                //DNS服务器ip
                JSONArray dtArray = new JSONArray();

                // If resolution throws, dnsserverip is sent as an empty array.
                try {
                    String[] check = DnsResolver.resolveHost((String) urls.get(i));
                    for (String aResult : check) {
                        dtArray.put(aResult);
                    }
                } catch (Exception e) {
                    String message = "";
                    message += e.getMessage();
                    pingRet = message;
                }

                jsonTmp.put("dnsserverip", dtArray);

                String realUrl = (String) urls.get(i);

               if ( !realUrl.startsWith("http") ) {
                   realUrl = "http://" + realUrl;
               }

               HttpResult result  ;
               if ( realUrl.startsWith("https")) {
                   jsonTmp.put("protocol", "https");
                   result = HttpUtils.getWithOkHttp(owner.context,  realUrl);
               } else {
                   jsonTmp.put("protocol", "http");
                   result = HttpUtils.getRequest(owner.context,  realUrl);
               }
               // A null result is reported as network invalid and loadtime 0.
               jsonTmp.put("network",result != null ? result.getNetworkType(): "invalid");
               jsonTmp.put("loadtime",result != null ? result.getDuration(): 0L);

                pingbackesArray.put(jsonTmp);
            }
            data.put("pingback", pingbackesArray);
        } catch (JSONException e) {
            //ignore it
        }
        owner.log(data.toString());

        return data.toString();
    }

    public void finish(String jSon) {
        owner.log(jSon);
        if (pingbackTag != null) {
            NetWorkSettingInfoManager.getInstance(owner.context).setHelpUrl(pingbackTag);
        }
        NetRequestSender.getInstance(owner.context).sendRequestWithBody(
                117,
                null, jSon.getBytes());

        // Clears the parser shared with PingbackSender once the report has been sent.
        owner.resultHolder.clear();
    }

}
