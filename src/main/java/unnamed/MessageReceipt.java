/*
 * Holds two ids and renders them as one JSON object.
 */
package unnamed;

import org.json.JSONObject;

/** Tells the push server that a pushed message was opened. */
public class MessageReceipt {
    private long appId;
    private String messageId;

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // An unset appId goes out as 0; an unset messageId leaves msgid out, since put with a
            // null value drops the key.
            json.put("appid", appId);
            json.put("msgid", messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
