package unnamed;

import android.util.Base64;

/**
 * A built report as it is sent: dv the report format's version, di the report text (URL-safe
 * Base64, as it holds '=' and '|'), dc the signature of that text.
 */
public class SignedParams {
    public final String dv;
    public final String di;
    public final String dc;

    public SignedParams(String version, String queries, String sign) {
        dv = version;
        di = Base64.encodeToString(queries.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        dc = sign;
    }
}
