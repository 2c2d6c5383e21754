package unnamed;

import com.sohu.inputmethod.internet.InternetConnection;

/**
 * A two-word ("dualistic") dictionary the server offers: name, description, version and address.
 */
public class DictInfo {
    final InternetConnection connection;
    public String dualisticName;
    public String dualisticInfo;
    public float dualisticVersion;
    public String dualisticUrl;

    public DictInfo(InternetConnection connection) {
        this.connection = connection;
    }
}
