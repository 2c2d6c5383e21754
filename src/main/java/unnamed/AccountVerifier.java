package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Checks the QQ relation reply fetched for the signed-in user: a JSON object with "ret" 0 gives
 * the account, any other "ret" is the server's refusal, and a reply that is no JSON proves
 * nothing.
 */
public class AccountVerifier {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_UNKNOWN = 2;

    private PersonCenterInfo account;

    public AccountVerifier(Context context) {
    }

    public int verify(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.optInt("ret", -1) != 0) {
                return RESULT_ERROR;
            }
            account = new PersonCenterInfo(json);
            return RESULT_OK;
        } catch (Exception e) {
            return RESULT_UNKNOWN;
        }
    }

    public PersonCenterInfo getAccount() {
        return account;
    }
}
