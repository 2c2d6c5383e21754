package unnamed;

import org.json.JSONObject;

/** The signed-in user's person-center account as the QQ relation reply describes it. */
public class PersonCenterInfo {
    public final JSONObject data;

    public PersonCenterInfo(JSONObject data) {
        this.data = data;
    }
}
