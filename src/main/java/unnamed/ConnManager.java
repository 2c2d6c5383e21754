/*
 * Keeps one shared push socket and decides, on each startConnect call, whether to connect, wait or
 * tear down, using timers and counters persisted in the push_service_setting preferences. A
 * connection attempt either reuses a cached server ip and port or first asks an HTTP config
 * endpoint for one. It then opens a SocketConnection whose listener callbacks drive the ConnState
 * field. Bind requests wait in pendingLogins and are sent one at a time once the socket reports
 * connected. Every other outgoing packet waits in pendingMessages and is flushed only after the
 * server accepts the bind. Alongside connecting, startConnect also triggers periodic HTTP uploads
 * of device info, error logs, a log file and consumption counters, each gated by its own next-time
 * preference.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnManager
{
    /**
     * Lazily created singleton; the Context passed on the first call is the one this instance
     * keeps.
     */
    private static ConnManager instance;

    /**
     * Synchronized so concurrent first calls build only one instance; the con argument is ignored
     * once instance exists.
     */
    public static synchronized ConnManager getInstance(Context con)
    {
        if (null == instance)
            instance = new ConnManager(con);
        return instance;
    }

    /**
     * Reads the default browser user agent from a throwaway WebView so the HTTP requests below can
     * send it; with a null Context no WebView is built and the agent is an empty string.
     */
    private ConnManager(Context con)
    {
        context = con;
        if (null == con)
            userAgent = "";
        else
        {
            WebView wv = new WebView(context);
            // Zero-size layout; the view is only used to read its settings and is never shown.
            wv.layout(0, 0, 0, 0);
            userAgent = wv.getSettings().getUserAgentString();
        }
    }

    /**
     * Java runs this field initializer before the constructor body, so the value the constructor
     * assigns is the one that remains.
     */
    private String userAgent = null;
    /**
     * The current socket, or null when disconnected; replaced by each connectToServer call and
     * cleared by disconnect.
     */
    private SocketConnection connection;

    /**
     * Updated by the listener's onTimeout callback; zero means no such callback yet, which turns
     * off the stale-heartbeat check in startConnect.
     */
    long lastHeartbeatTime = 0;
    /**
     * Heartbeat period in ms, 300000 = 5 minutes by default, replaced by the interval the server
     * sends in onBind.
     */
    int heartbeatIntervalMs = 300000;
    /**
     * Reloaded from preferences at each startConnect and replaced by the id the server returns on
     * bind; sent with the HTTP reports.
     */
    String clientId =null;

    Context context;
    /**
     * Null until the first transition; null is unequal to every ConnState, so the guards below
     * treat it like none.
     */
    ConnState state;
    /**
     * Outgoing packets waiting for a bound connection; the copy-on-write list lets flushPending
     * remove entries while iterating, since its iterator walks a snapshot.
     */
    CopyOnWriteArrayList<ResultInfo> pendingMessages = new CopyOnWriteArrayList<ResultInfo>();
    /**
     * Bind requests waiting for a connected socket, at most one per appId (see queueLogin).
     */
    CopyOnWriteArrayList<DeviceBindRequest> pendingLogins = new CopyOnWriteArrayList<DeviceBindRequest>();

    /**
     * Entry point for every connect attempt; isDirectConnect skips the sleep, heartbeat,
     * address-age and retry-count checks and connects at once with whatever address is cached. Any
     * exception is logged and ends in disconnect, so the next call starts from state none.
     */
    public void startConnect(boolean isDirectConnect)
    {
        try
        {
            // Every persisted time below is wall-clock ms compared against this single reading.
            long nowTime = System.currentTimeMillis();
            String networkType = ConfigUtil.getNetworkType(context);
            SharedPreferences prefs = PushConfig.getSharedPreferences(context, "push_service_setting");
            clientId = prefs.getString("client_id", "");
            long connectTime = prefs.getLong("last_connect_time", 0);
            // The key spelling next_connext_time matches the writers later in this class.
            long connNextTime = prefs.getLong("next_connext_time", 0);
            int connTimes = prefs.getInt("connect_nums", 0);
            long reportInfoTime = prefs.getLong("next_report_time", 0l);
            long lbsReportInfoTime = prefs.getLong("next_lbs_report_time", 0l);
            long errorLogTime = prefs.getLong("next_log_time", 0l);
            long getPsListTime = prefs.getLong("push_server_get_config_time", 0l);
            // Cached server address; either part may be null, which forces a fresh fetch in
            // connectIfNetworkMatches.
            String connIp = prefs.getString("push_server_ip", null);
            String connPort = prefs.getString("push_server_port", null);
            // Network type saved together with the cached address; compared with networkType to
            // detect a network switch.
            String lastNetType = prefs.getString("last_net_type", "");

        /*1.net disable:if(!enable) connect=false*/

            if (!isNetworkAvailable() || TextUtils.isEmpty(networkType))
            {
                Logger3.log(context, Logger3.buildMessage(1, "ConnManager.startConnect()_netDisable!!"));
                // With no usable network the socket is closed even if it still looked alive.
                disconnect();
            }
            else
            {
                // A pending attempt (socket starting or server fetch in flight) is not doubled up;
                // the reports below are skipped in that case too.
                if (state == ConnState.isConnecting)
                {
                    Logger3.log(context, Logger3.buildMessage(1, "ConnManager.startConnect()_isConecting!!"));
                }
                else
                {
                    /*lbs*/
                    if (PushConfig.isLbsEnabled(context))
                    {
                        // The first time LBS is seen enabled, the first consumption report is
                        // scheduled 5 minutes (300000 ms) out instead of being sent now.
                        if (lbsReportInfoTime == 0) {
                            lbsReportInfoTime = nowTime + 300000L;
                            prefs.edit().putLong("next_lbs_report_time", lbsReportInfoTime).commit();
                        }
                        // Same due test as each report below: due once nowTime passes the stored
                        // time, or at once if the stored time is more than 7 days (604800000 ms)
                        // ahead, which means the clock moved back. Example: a stored time of now
                        // plus 8 days counts as due.
                        if (nowTime > lbsReportInfoTime || (nowTime + 604800000L) < lbsReportInfoTime)
                        {
                            sendConsumption();
                        }
                        // Started on every call while LBS is enabled, whether or not a report was
                        // due.
                        PushManager3.getInstance().start();
                    }
                    /*Reportinfo*/
                    if (AppConfig.getInstance().isDeviceInfoEnabled() && PushConfig.isReportEnabled(context))
                    {
                        if ( (nowTime > reportInfoTime || (nowTime + 604800000L) < reportInfoTime) )
                        {
                            // Device info is only sent on wifi; when it falls due on mobile it
                            // stays due until a later call on wifi.
                            if ("wifi".equals(ConfigUtil.getNetworkType(context)))
                            {
                                Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_sendReportInfo!"));
                                sendDeviceInfo();
                            }
                        }
                    }
                    /*errorLog*/
                    if (PushConfig.isErrorLogEnabled(context))
                    {
                        // Error logs follow the same 7-day guard and wifi-only rule as device
                        // info.
                        if (nowTime > errorLogTime || (nowTime + 604800000L) < errorLogTime)
                        {
                            if ("wifi".equals(ConfigUtil.getNetworkType(context)))
                            {
                                Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_sendErrorLogInfo!"));
                                sendErrorLog();
                            }
                        }
                    }

                    // 日志文件上传
                    if (PushConfig.isCommLogEnabled(context))
                    {
                        // The next upload time is read from PushConfig twice with the same 7-day
                        // guard as the other reports.
                        if (nowTime > PushConfig.getCommLogNextTime(context) || (nowTime + 604800000L) < PushConfig.getCommLogNextTime(context))
                        {
                            if ("wifi".equals(ConfigUtil.getNetworkType(context)))
                            {
                                Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_sendErrorLogInfo!"));
                                uploadLogFile();
                            }
                        }
                    }

                    /*2.netEnable*/
                    if ((connection != null) && (connection.isAlive()))
                    {
                        Logger3.log(context, Logger3.buildMessage(1, "ConnManager.startConnect()_isConnected!!"));
                    }
                    else
                    {
                           /*2.1first connect:isDirect*/
                        if (isDirectConnect)
                        {
                            Logger3.log(context, Logger3.buildMessage(1, "ConnManager.startConnect()_directConnect!"));
                            // The direct path connects at once, ignoring next_connext_time and the
                            // retry counter.
                            connectIfNetworkMatches(connIp, connPort, networkType, lastNetType);
                        }
                           /*2.2later connect:isCommon*/
                        else
                        {
                                   /*2.2.1 sleep time*/
                            if ((nowTime < connNextTime) && (nowTime + 86400000L > connNextTime))
                            {
                                Logger3.log(context, Logger3.buildMessage(1, "ConnManager.startConnect()_nowTime<nextConnectTime!!!"));
                            }
                            else
                            {
                                Logger3.log(context, Logger3.buildMessage(1, "ConnManager.startConnect()_commonConnect!"));
                                   /*2.2.2 common connect*/
                                   /*Operation Heart-beat*/
                                if ((lastHeartbeatTime != 0) &&
                                        ((nowTime - lastHeartbeatTime) > ((double) heartbeatIntervalMs * 1.5)))
                                {
                                    Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_heartTimeOut!"));
                                    disconnect();
                                }
                                   /*Operation Network Changed*/
                                if ( (!TextUtils.isEmpty(lastNetType)) && (!lastNetType.equals(networkType)) )
                                {
                                    Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_netChanged!"));
                                    disconnect();
                                }
                                   /*Operation System Time Changed*/
                                if ((nowTime + 86400000L) < connNextTime)
                                {
                                    Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_changeTime!"));
                                    prefs.edit().putLong("next_connext_time", 0l).commit();
                                }
                                   /*Operation Ip&Port Vaild*/
                                if (((getPsListTime + 86400000L) < nowTime) || (getPsListTime > (60000L + nowTime)))
                                {
                                    Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_ip:portSetNull!"));
                                    connIp = null;
                                    connPort = null;
                                }
                                   /*operation connect exception*/
                                if ((nowTime >= connectTime) &&
                                        (nowTime <= (connectTime + 1800000L)))
                                {
                                    if (connTimes < 5)
                                    {
                                        Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_connTimes+1!"));
                                        prefs.edit()
                                                .putInt("connect_nums", connTimes + 1)
                                                .commit();
                                    }
                                    else
                                    {
                                        Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_connTimesSetTo0&sleep!"));
                                        prefs.edit()
                                                .putLong("last_connect_time", 0l)
                                                .putInt("connect_nums", 0)
                                                .putLong("next_connext_time", nowTime + 1800000L)
                                                .commit();
                                    }
                                }
                                else
                                {
                                    // Outside the window, or with last_connect_time reset to 0, a
                                    // new window starts at nowTime with a count of 1.
                                    Logger3.log(context, Logger3.buildMessage(2, "ConnManager.startConnect()_connTimesSetTo1!"));
                                    prefs.edit()
                                            .putLong("last_connect_time", nowTime)
                                            .putInt("connect_nums", 1)
                                            .commit();
                                }
                                // Runs after every branch above, including the one that just
                                // scheduled a sleep.
                                connectIfNetworkMatches(connIp, connPort, networkType, lastNetType);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger3.log(context, Logger3.buildMessage(0, "ConnManager.startConnect()-" + Logger3.toStackString(e)));
            Logger3.logError(context,
                    Logger3.buildMessage(0, "ConnManager.startConnect()-" + Logger3.toStackString(e)));
            // Logged to both the regular and the error log before the socket is torn down.
            disconnect();
        }
    }

    /**
     * Can be called with no connection; it then only resets state and the stored flag.
     */
    public void disconnect()
    {
        this.state = ConnState.none;
        if(connection != null)
        {
            connection.close(false);
            // Nulling the field makes the isAlive checks in startConnect, the flush methods and
            // sendPacket see no socket.
            connection = null;
        }

        Context ctx = context;
        String key = "push_service_setting";
        String key1 = "is_connected";

        // Persists is_connected=false; the listener sets it back to true on bind, activity or
        // message.
        PushConfig.getSharedPreferences(ctx, key).edit().putBoolean(key1, false).commit();
    }

    /**
     * True only after the server accepted a bind in onBind; Connected alone does not count.
     */
    public boolean isLoggedIn()
    {
        return ((ConnState.Logined == this.state));
    }

    /**
     * Sets isConnecting first so later startConnect calls back off. The cached address is used
     * only when both parts exist and the network type matches the one saved with it; otherwise a
     * server fetch runs and, on success, comes back through this method.
     */
    private void connectIfNetworkMatches(String ip, String port, String networkType, String lastNetType)
    {
        this.state = ConnState.isConnecting;

        if(ip != null && port != null && networkType.equals(lastNetType))
        {
            // port is a decimal string; fetchPushServer stores it only after it matches [0-9]+.
            connectToServer(ip, Integer.valueOf(port));
        }
        else
            fetchPushServer();
    }

    /**
     * The listener is attached before start, so callbacks raised once the socket runs reach this
     * manager.
     */
    private void connectToServer(String ip, int port)
    {
        connection = new SocketConnection(ip, port, context);
        bindListener();
        connection.start();
    }

    /**
     * Each callback updates state and, in several cases, the persisted is_connected flag, and
     * forwards events to PushManager2.
     */
    private void bindListener()
    {
        if(connection != null)
        {
       connection.setListener(new PushListener()
           {
               @Override
               public void onConnected()
               {
                   // Connected lets flushLogins send the first queued bind request.
                   state = ConnState.Connected;
                   Logger3.log(context, Logger3.buildMessage(1, "ConnManager.setConListener()_connectSucceed!"));
                   flushLogins();
               }

               @Override
               public void onDisconnected()
               {
                   state = ConnState.none;
                   // Clears the socket, then reports state 0 to PushManager2 through
                   // dispatchEvent.
                   disconnect();
                   dispatchEvent(new Integer[]{0});
                   Logger3.log(context, Logger3.buildMessage(1, "ConnManager.setConListener()_connectfailed!"));
                   Logger3.logError(context, Logger3.buildMessage(1, "ConnManager.setConListener()_connectfailed!"));
               }

               @Override
               public void onBind(PushCommand msg)
               {
                   // Bind accepted: Logined unlocks flushPending, which runs right after state 1
                   // is dispatched.
                   state = ConnState.Logined;
                   Logger3.log(context, Logger3.buildMessage(1, "ConnManager.setConListener()_loginsucceed!"));
                   PushConfig.getSharedPreferences(context, "push_service_setting").edit().putBoolean("is_connected", true).commit();
                   dispatchEvent(new Integer[]{1});
                   flushPending();

                   // The reply carries the heartbeat interval in seconds and the client id, which
                   // is saved for later sessions.
                   String reportInterval = msg.getHeartbeatTime();
                   clientId = msg.getClientId();
                   PushConfig.saveClientId(context, clientId);
                   Logger3.logTag("dev1", "sdk get Clientid = " + PushConfig.getClientId(context));

                   // [0-9]* also matches an empty string, so the isEmpty test is what keeps
                   // parseInt away from "". Example: "60" gives heartbeatIntervalMs 60000 and a
                   // repeating alarm every 60000 ms; "0" or "abc" leaves the interval unchanged.
                   Pattern pattern = Pattern.compile("[0-9]*");
                   Matcher matcher = pattern.matcher(reportInterval);

                   if(matcher.matches() && !TextUtils.isEmpty(reportInterval)
                           && Integer.parseInt(reportInterval) > 0)
                   {
                       heartbeatIntervalMs = Integer.parseInt(reportInterval) * 1000;
                       PushManager2.getInstance(context).startRepeatingAlarm(Integer.parseInt(reportInterval) * 1000);
                   }
               }

               @Override
               public void onUnbind(PushCommand args)
               {
                   // Bind rejected: state drops back to Connected so flushLogins can send again.
                   state = ConnState.Connected;

                   if(args == null)
                   {
                       Logger3.log(context, Logger3.buildMessage(0, "ConnManager.setConListener()_loginfailed!"));
                       Logger3.logError(context, Logger3.buildMessage(0, "ConnManager.setConListener()_loginfailed!"));
                       disconnect();
                   }
                   else
                   {
                       Logger3.log(context, Logger3.buildMessage(0, "ConnManager.setConListener()_loginfailed!-" + args.toString()));
                       Logger3.logError(context, Logger3.buildMessage(0, "ConnManager.setConListener()_loginfailed!-" + args.toString()));

                       // 1017 asks the client to back off, 1018 resets the device identity, and
                       // any other code moves on to the next queued bind request.
                       switch (args.getCode())
                       {
                           case 1017:
                               Pattern pattern3 = Pattern.compile("[0-9]+");
                               // Sleep time is in minutes; null is matched as an empty string and
                               // fails [0-9]+. Example: "10" sets next_connext_time to now +
                               // 600000 ms and disconnects; "0" does nothing more.
                               Matcher matcher3 = pattern3.matcher(args.getSleepTime() == null ? "" : args.getSleepTime());

                               if(matcher3.matches())
                               {
                                   long sleeptime3 = Long.parseLong(args.getSleepTime());
                                   if(sleeptime3 > 0)
                                   {
                                       sleeptime3 = sleeptime3 * 60 * 1000;
                                       long nowtime3 = System.currentTimeMillis();
                                       PushConfig.getSharedPreferences(context, "push_service_setting").edit()
                                               .putLong("next_connext_time", nowtime3 + sleeptime3)
                                               .commit();
                                       disconnect();
                                   }
                               }
                               break;
                           case 1018:
                               // Resets the uuid, clears stored push data and drops both queues
                               // before disconnecting.
                               UuidUtils.resetUuid(context);
                               PushUtils.clearData(context);
                               pendingMessages.clear();
                               pendingLogins.clear();
                               disconnect();
                               break;
                           default:
                               // The rejected request was already removed in flushLogins, so this
                               // sends the next one, if any.
                               flushLogins();
                               break;
                       }
                   }
               }

               @Override
               public void onActivity(PushCommand msg)
               {
                   // Activity, messages and bind success each mark the service as connected in
                   // preferences.
                   PushManager2.getInstance(context).onBindMessage(msg);
                   PushConfig.getSharedPreferences(context, "push_service_setting").edit().putBoolean("is_connected", true).commit();
                   Logger3.log(context, Logger3.buildMessage(1, "ConnManager.setConListener()_bindsucceed!"));
               }

               @Override
               public void onInactivity(PushCommand args)
               {
                   Logger3.log(context, Logger3.buildMessage(0, "ConnManager.setConListener()_bindfailed!"));

                   // A null reply disconnects; a non-null one only acts on code 1018, and
                   // otherwise the socket stays up.
                   if(args == null)
                       disconnect();
                   else
                   {
                       Logger3.logError(context, Logger3.buildMessage(0, "ConnManager.setConListener()_bindfailed!-" + args.toString()));
                       if (args.getCode() == 1018)
                       {
                           UuidUtils.resetUuid(context);
                           PushUtils.clearData(context);
                           pendingMessages.clear();
                           pendingLogins.clear();
                           disconnect();
                       }
                   }
               }

               @Override
               public void onMessage(PushMessage msg)
               {
                   PushManager2.getInstance(context).onPushMessage(msg);
                   PushConfig.getSharedPreferences(context,  "push_service_setting").edit().putBoolean("is_connected", true).commit();
               }

               @Override
               public void onStartPush(PushCommand msg)
               {

               }

               @Override
               public void onSendMessage(PushCommand msg)
               {
               }

               @Override
               public void onTimeout() {
                   // Records when this callback fired; startConnect treats more than 1.5 heartbeat
                   // periods since then as a dead socket.
                   lastHeartbeatTime = System.currentTimeMillis();
               }

               // Forwards a one-element state array (0 after disconnect, 1 after bind) to
               // PushManager2.
               public void dispatchEvent(Object[] params)
               {
                   PushManager2.getInstance(context).onStateChanged(params);
               }
           }
       );
        }
    }

    /**
     * Queues one bind request per appId; a second call for an appId already waiting is ignored,
     * though flushLogins still runs. The mac argument becomes the udid, while the MAC field is
     * read from ConfigUtil.
     */
    public void queueLogin(String mac, String userId, long appId, String key)
    {
        DeviceBindRequest req = new DeviceBindRequest();
        req.setAppId(appId);
        req.setUdid(mac);
        req.setUid(userId);
        req.setExtraId(key);
        // Same SDK version string that sendDeviceInfo reports.
        req.setSdkVersion("3.7");
        req.setMac(ConfigUtil.getMac(this.context));

        if(pendingLogins.size() >= 1)
        {
            boolean exisit = false;
            for(DeviceBindRequest req0: this.pendingLogins)
            {
                // Null entries are skipped; only appId decides duplicates.
                if(req0 != null && req0.getAppId() == appId)
                    exisit = true;
            }
            if(!exisit)
                this.pendingLogins.add(req);
        }
        else
            this.pendingLogins.add(req);

        flushLogins();
    }

    /**
     * Builds an app record packet (code 12) unless one with the same
     * appId-appVersion-sdkVersion-pack-channel-key string is still queued. Example: (7, "1.0",
     * "3.7", "a.b", "c", "k") gives "7-1.0-3.7-a.b-c-k".
     */
    public void queueRecord(long appId, String appVersion, String sdkVersion, String pack, String channel, String key)
    {
        if(pendingMessages != null)
        {
            for(ResultInfo info0: pendingMessages)
            {
                // Rebuilt on each pass in the same format as setData below, so equal arguments
                // give an exact match.
                String sendData = new StringBuilder().append(appId).append("-")
                        .append(appVersion).append("-")
                        .append(sdkVersion).append("-")
                        .append(pack).append("-")
                        .append(channel).append("-").append(key).toString();
                if(sendData.equals(info0.getData()))
                    return;
            }
        }
        AppInfoRequest record = new AppInfoRequest();
        record.setAppVersion(appVersion);
        record.setAppId(appId);
        record.setPack(pack);
        record.setSdkVersion(sdkVersion);
        record.setChannel(channel);

        // Shared by the queue methods: the plain JSON form and key go through
        // JsonHelper.getJsonString, the result is stored back on the record, and the encoded form
        // becomes the packet body. If the JSON cannot be parsed, result stays null and the packet
        // is still queued.
        String json = record.toJsonPlain();
        String result = null;
        try {
            JSONObject obj = new JSONObject(json);
            result = JsonHelper.getJsonString(obj, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record.setResult(result);

        ResultInfo info = new ResultInfo();
        info.setCode(12);
        info.setMessage(record.toJsonEncoded());
        info.setData(new StringBuilder().append(appId).append("-").append(appVersion)
                .append("-").append(sdkVersion).append("-")
                .append(pack).append("-")
                .append(channel).append("-")
                .append(key).toString());

        enqueue(info);
    }

    /**
     * Same build as queueRecord, but with code 18 and no duplicate check.
     */
    public void queueSignedMessage(long appId, String key,String pack)
    {
        PackRequest record = new PackRequest();
        record.setAppId(appId);
        record.setPack(pack);

        String json = record.toJsonPlain();
        String result = null;
        try {
            JSONObject obj = new JSONObject(json);
            result = JsonHelper.getJsonString(obj, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record.setResult(result);

        ResultInfo info = new ResultInfo();
        info.setCode(18);
        info.setMessage(record.toJsonEncoded());

        enqueue(info);
    }

    /**
     * Code 13; builds the same payload as queueDataMessage, which uses code 17.
     */
    public void queueUploadMessage(long appId, String key,String pack)
    {
        PackParamBuilder record = new PackParamBuilder();
        record.setAppId(appId);
        record.setPackName(pack);

        String json = record.toJsonPlain();
        String result = null;
        try {
            JSONObject obj = new JSONObject(json);
            result = JsonHelper.getJsonString(obj, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record.setResult(result);

        ResultInfo info = new ResultInfo();
        info.setCode(13);
        info.setMessage(record.toJsonEncoded());

        enqueue(info);
    }

    public void queueDataMessage(long appId, String key,String pack)
    {
        PackParamBuilder record = new PackParamBuilder();
        record.setAppId(appId);
        record.setPackName(pack);

        String json = record.toJsonPlain();
        String result = null;
        try {
            JSONObject obj = new JSONObject(json);
            result = JsonHelper.getJsonString(obj, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record.setResult(result);

        ResultInfo info = new ResultInfo();
        info.setCode(17);
        info.setMessage(record.toJsonEncoded());

        enqueue(info);
    }

    /**
     * Code 1 with no message body; it waits in the queue like other packets until the connection
     * is bound.
     */
    public void sendPing()
    {
        ResultInfo info = new ResultInfo();
        info.setCode(1);
        enqueue(info);
    }

    /**
     * Code 16 receipt; the record's toJson is sent as is, without the keyed result step.
     */
    public void queueAck(long appId, String msgId)
    {
        MessageReceipt record = new MessageReceipt();
        record.setAppId(appId);
        record.setMessageId(msgId);

        ResultInfo info = new ResultInfo();
        info.setCode(16);
        info.setMessage(record.toJson());
        enqueue(info);
    }

    /**
     * Code 15; the content goes out through toJson without the keyed result step.
     */
    public void queueFeedback(String feedback)
    {
        FeedbackRequest record = new FeedbackRequest();
        record.setContent(feedback);

        ResultInfo info = new ResultInfo();
        info.setMessage(record.toJson());
        info.setCode(15);
        enqueue(info);
    }

    /**
     * Code 21; appId is an int here, unlike the long used by the other queue methods.
     */
    public void queueAppMessage(int appId, String data)
    {
        MapDataRequest record  = new MapDataRequest();
        record.setAppId(appId);
        record.setData(data);

        ResultInfo info = new ResultInfo();
        info.setCode(21);
        info.setMessage(record.toJson());
        enqueue(info);
    }


    /**
     * Once more than 200 packets wait, the oldest is dropped before each add, so the queue holds
     * at most 201. Every enqueue then tries a flush, which sends nothing until state is Logined.
     */
    private void enqueue(ResultInfo info)
    {
        if(pendingMessages.size() > 200)
            pendingMessages.remove(0);

        pendingMessages.add(info);
        flushPending();
    }

    /**
     * Sends only the head bind request per call, then moves to isLogining, which blocks further
     * calls until onUnbind sets Connected again. Synchronized with flushPending and sendPacket on
     * this instance.
     */
    final synchronized void flushLogins()
    {
        if(isNetworkAvailable() && state == ConnState.Connected && pendingLogins.size() > 0 && connection != null && connection.isAlive())
        {
            DeviceBindRequest bindReq = pendingLogins.get(0);
            // The APN is read at send time rather than when the request was queued.
            bindReq.setApn(ConfigUtil.getApn(this.context));

            String jsonStr = bindReq.toJsonPlain();
            String result = null;
            JSONObject json = null;
            try {
                json = new JSONObject(jsonStr);
                result = JsonHelper.getJsonString(json, bindReq.getExtraId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bindReq.setResult(result);
            // Same keyed result step as the queue methods, with the request's extra id as the key.
            String requestJson = bindReq.toJsonEncoded();

            ResultInfo info = new ResultInfo();
            info.setMessage(requestJson);
            info.setCode(11);

            sendPacket(info);
            // The state change follows sendPacket; the request leaves the queue before any reply
            // arrives.
            state = ConnState.isLogining;

            // Removes the sent request, so a retry after rejection takes the next one.
            if(pendingLogins.size() > 0)
                pendingLogins.remove(0);
        }
    }

    /**
     * Sends everything queued, in order, once bound. The copy-on-write iterator walks a snapshot,
     * so removing each record inside the loop does not disturb it; packets added meanwhile wait
     * for the next flush.
     */
    final synchronized void flushPending()
    {
        if(isNetworkAvailable() && state == ConnState.Logined && pendingMessages.size() > 0 && connection != null && connection.isAlive())
        {
            for(ResultInfo record: pendingMessages)
            {
                sendPacket(record);
                pendingMessages.remove(record);
            }
        }
    }

    /**
     * With no live socket the packet is not sent.
     */
    private synchronized void sendPacket(ResultInfo info)
    {
        if(connection != null && connection.isAlive())
        {
            connection.sendPacket(info);
        }
    }

    /**
     * Only wifi and mobile count; any other type from ConfigUtil, including null, is treated as
     * offline.
     */
    private boolean isNetworkAvailable()
    {
        String str = ConfigUtil.getNetworkType(context);
        return ("wifi".equals(str) || "mobile".equals(str));
    }

    /**
     * Asks the config endpoint for a push server, sending the uuid and the browser user agent. On
     * a valid reply it saves ip, port, fetch time and the current network type, then reconnects
     * through connectIfNetworkMatches, passing the same network type twice so the cached-address
     * branch is taken.
     */
    private void fetchPushServer()
    {
        HttpRequest req = new HttpRequest(0,
                10,
                "https://config.push.vendor.example/config/pushserver.do",
                new RequestCallback()
                {
                    @Override
                    public void onResponse(int code, String data)
                    {
                        // Only a 200 status whose parsed key is "200", with an ip and an all-digit
                        // port, is used; other 200 replies return without changing state.
                        if (code == 200)
                        {
                            if (null == data)
                                return;

                            Logger3.log(context,
                                    Logger3.buildMessage(1,
                                            "ConnManager.getPushServer()_succ!"));

                            ParamItem item = ResponseParser2.parseResult(data);
                            if (null == item || null == item.getKey() || !item
                                    .getKey()
                                    .equals("200"))
                                return;

                            ServerAddress address = ResponseParser2
                                    .parseServerAddress(item.getType());

                            if (null == address)
                                return;

                            String str = address.getPort();

                            // The port must be all digits so Integer.valueOf in
                            // connectIfNetworkMatches can parse it.
                            Pattern pa = Pattern.compile("[0-9]+");
                            Matcher ma = pa.matcher(str);
                            if (null == address.getIp() || !ma.matches())
                                return;

                            SharedPreferences prefs =
                                    PushConfig
                                            .getSharedPreferences(context,
                                                    "push_service_setting");
                            SharedPreferences.Editor editor = prefs.edit();

                            editor.putString("push_server_ip", address
                                    .getIp());
                            editor.putString("push_server_port", address
                                    .getPort());
                            editor.putLong("push_server_get_config_time", System
                                    .currentTimeMillis());
                            editor.putString("last_net_type",
                                    ConfigUtil.getNetworkType(context));
                            editor.commit();

                            connectIfNetworkMatches(address.getIp(), address
                                    .getPort(), ConfigUtil
                                            .getNetworkType(context), ConfigUtil
                                                    .getNetworkType(context));
                        }
                        else
                        {
                            // A failed fetch returns state to none so the next startConnect can
                            // try again.
                            state = ConnState.none;
                            Logger3.log(context, Logger3.buildMessage(1, "ConnManager.getPushServer()_fail!"));
                            Logger3.logError(context, Logger3.buildMessage(1, "ConnManager.getPushServer()_fail!"));
                        }
                    }
                });
        RequestParams param = req.getParams();
        req.getHeaders().put("user-agent", userAgent);
        param.put("udid", UuidUtils.getOrCreateUuid(context));
        req.send();
    }

    /**
     * Uploads file_log.txt from the app files dir when it exists and moves the next upload a day
     * ahead; without the file nothing is scheduled and the check repeats on the next wifi call.
     */
    private void uploadLogFile() {

        HttpRequest req = new HttpRequest(0, 11,
                "https://pull.push.vendor.example/report/push_operation.do", null);


        File logFile = new File(context.getFilesDir(), "file_log.txt");
        if (logFile.exists()) {

            req.addFile("upload", logFile);
            req.send();
            SharedPreferences.Editor edit = PushConfig.getSharedPreferences(context, "push_service_setting").edit();
            edit.putLong("commlog_upload_next_time", System.currentTimeMillis() + 86400000L).commit();
        }
    }

    /**
     * Sends the collected logs with device ids and clientId, then schedules the next send a day
     * out, whatever the request's outcome.
     */
    private void sendErrorLog()
    {
        LogUploadRequest req = new LogUploadRequest();
        String uuid = UuidUtils.getOrCreateUuid(context);
        // Uuids with this prefix also carry the device uid.
        if(!TextUtils.isEmpty(uuid) && uuid.startsWith("VENDOR"))
        {
            req.setUid(DeviceInfo5.getDeviceUid(context));
            req.setUdid(uuid);
        }
        else
            req.setUdid(uuid);
        req.setClientId(clientId);
        req.setLogs(Logger3.getLogs(context));

        HttpRequest request = new HttpRequest(0, 11, "https://pull.push.vendor.example/report/log.do", null);
        RequestParams params = request.getParams();
        request.getHeaders().put("user-agent", userAgent);

        params.put("data", req.toJson());
        request.send();
        PushConfig.getSharedPreferences(context, "push_service_setting").edit()
                .putLong("next_log_time", System.currentTimeMillis()
                        + 86400000L).commit();
    }

    /**
     * Writes next_report_time one day ahead after send(); the callback writes seven days
     * (604800000 ms) on a 200 reply keyed "200", so the one-day value covers failures.
     */
    private void sendDeviceInfo()
    {
        ClientSessionRequest req = new ClientSessionRequest(context);
        String uuid = UuidUtils.getOrCreateUuid(context);

        if(!TextUtils.isEmpty(uuid) && uuid.startsWith("VENDOR"))
        {
            req.setUid(DeviceInfo5.getDeviceUid(context));
            req.setUdid(uuid);
        }
        else
            req.setUdid(uuid);

        req.setClientId(clientId);
        long nowtime = System.currentTimeMillis();
        // Stamp is the current time in ms as a decimal string.
        req.setStamp(nowtime + "");
        req.setSdkVersion("3.7");
        req.setBinds(PushUtils.getVersionCode(context.getApplicationContext()) + "");
        req.setApp(context.getPackageName());

        HttpRequest request = new HttpRequest(0, 11, "https://pull.push.vendor.example/report/device_info",
                new RequestCallback(){
                    @Override
                    public void onResponse(int status_code, String ret) {
                        if(status_code == 200)
                        {
                            ParamItem item = ResponseParser2.parseResult(ret);
                            if (item == null || !"200".equals(item.getKey()))
                                return;
                            Logger3.log(context, Logger3.buildMessage(1, "ConnManager.sendReportInfo()_succ!"));
                            PushConfig.getSharedPreferences(context, "push_service_setting").edit()
                                    .putLong("next_report_time", System.currentTimeMillis() + 604800000L).commit();
                        }
                        else
                        {
                            Logger3.log(context, Logger3.buildMessage(1, "ConnManager.sendReportInfo()_fail!"));
                            Logger3.logError(context, Logger3.buildMessage(1, "ConnManager.sendReportInfo()_fail!"));
                        }
                    }
                });

        RequestParams params = request.getParams();
        request.getHeaders().put("user-agent", userAgent);

        params.put("data", req.toJson());
        request.send();
        PushConfig.getSharedPreferences(context, "push_service_setting").edit()
                .putLong("next_report_time", System.currentTimeMillis() + 86400000L).commit();
    }

    /**
     * Reports the persisted data counters as JSON and writes a three-minute (180000 ms) next time
     * after send(); a successful reply writes five minutes (300000 ms) and removes the counters,
     * so counting restarts from zero.
     */
    private void sendConsumption()
    {
        // Final so the response callback can use the same preferences.
        final SharedPreferences prefs = PushConfig.getSharedPreferences(context, "push_service_setting");

        JSONObject json = new JSONObject();
        try
        {
            json.put("UUID", UuidUtils.getOrCreateUuid(context));
            json.put("clientId", clientId);
            json.put("appId", AppConfig.getInstance().getAppId());

            // Counters that were never stored are sent as 0.
            json.put("collect_data_sum", prefs.getInt("collect_data_sum", 0));
            json.put("collect_counter",  prefs.getInt("collect_counter", 0));
            json.put("upload_data_sum",  prefs.getInt("upload_data_sum", 0));
            json.put("upload_counter",  prefs.getInt("upload_counter", 0));
            json.put("exceed_counter",  prefs.getInt("exceed_counter", 0));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        HttpRequest req = new HttpRequest(0,
                11,
                "https://pull.push.vendor.example/report/consumption",
                new RequestCallback()
                {
                    @Override
                    public void onResponse(int code, String data)
                    {
                        if (code != 200)
                        {
                            Logger3.log(context, Logger3.buildMessage(1, "ConnManager.sendLbsReportInfo()_fail!"));
                            Logger3.logError(context, Logger3.buildMessage(1, "ConnManager.sendLbsReportInfo()_fail!"));
                            return;
                        }

                        ParamItem item = ResponseParser2.parseResult(data);
                        if (item == null || !"200".equals(item.getKey()))
                            return;

                        prefs.edit().putLong("next_lbs_report_time", System
                                .currentTimeMillis() +
                                300000L)
                                .commit();
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.remove("collect_data_sum");
                        edit.remove("collect_counter");
                        edit.remove("upload_data_sum");
                        edit.remove("upload_counter");
                        // Also removes upload_data_by_3g, which this report does not send.
                        edit.remove("upload_data_by_3g");
                        edit.remove("exceed_counter");
                        edit.commit();
                    }
                });

        RequestParams params = req.getParams();
        req.getHeaders().put("user-agent", userAgent);

        // If a put above failed, the partly filled object is still sent.
        params.put("data", json.toString());
        req.send();
        prefs.edit().putLong("next_lbs_report_time", System
                .currentTimeMillis() +
                180000L).commit();
    }

}
