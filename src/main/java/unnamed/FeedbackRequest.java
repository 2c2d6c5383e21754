package unnamed;

import org.json.JSONObject;

/** Tells the push server that a message arrived (its content is the message id). */
public class FeedbackRequest {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msgid", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
