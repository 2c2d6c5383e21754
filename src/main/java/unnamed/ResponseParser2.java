/*
 * Turns JSON text from the push server into ParamItem, ServerAddress, PushCommand and PushMessage
 * objects. The first two parsers return null on text that is not valid JSON. The two push parsers
 * throw instead, so their callers must catch.
 */
package unnamed;

import org.json.JSONObject;

/** Reads the push server's JSON answers and packets. */
public class ResponseParser2 {

    /** {"status": .., "msg": .., "data": ..}: status as key, msg as value, data's text as type. */
    public static ParamItem parseResult(String text) {
        try {
            JSONObject json = new JSONObject(text);
            ParamItem item = new ParamItem();
            // A missing key leaves the field null rather than an empty string.
            item.setKey(json.optString("status", null));
            item.setValue(json.optString("msg", null));
            // If data holds an object or array, optString returns its JSON text, so type may carry
            // nested JSON.
            item.setType(json.optString("data", null));
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /** {"ip": .., "port": ..}, or null. */
    public static ServerAddress parseServerAddress(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A missing ip gives null, but a missing port gives an empty string.
            return new ServerAddress(json.optString("ip", null), json.optString("port", ""));
        } catch (Exception e) {
            return null;
        }
    }

    public static PushCommand parsePushCommand(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        PushCommand command = new PushCommand();
        command.op = json.optString("op");
        // optInt gives 0 when code is absent or not numeric, and optLong below does the same for
        // appid.
        command.code = json.optInt("code");
        command.clientId = json.optString("clientid", null);
        command.heartbeatTime = json.optString("heartbeat", "");
        command.sleepTime = json.optString("sleeptime", "");
        command.msg = json.optString("msg", null);
        command.appId = json.optLong("appid");
        return command;
    }

    public static PushMessage parsePushMessage(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        PushMessage message = new PushMessage();
        message.messageId = json.optString("msgid", null);
        message.appId = json.optString("appid", null);
        message.messageType = json.optString("type", null);
        message.payload = json.optString("payload", null);
        message.data = json.optString("data", null);
        message.msgKey = json.optString("msgkey", null);
        return message;
    }
}
