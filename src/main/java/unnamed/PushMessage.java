package unnamed;

/**
 * A message the push server sends for an app: type "0" carries a payload for the app, type "1"
 * a notification to show (its data).
 */
public class PushMessage {
    String messageId;
    String appId;
    String messageType;
    String payload;
    String data;
    String msgKey;

    public String getMessageId() {
        return messageId;
    }

    public String getAppId() {
        return appId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPayload() {
        return payload;
    }

    public String getData() {
        return data;
    }

    public String getMsgKey() {
        return msgKey;
    }
}
