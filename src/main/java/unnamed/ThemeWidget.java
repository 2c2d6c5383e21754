package unnamed;

import com.sohu.inputmethod.internet.InternetConnection;

/**
 * A theme the server lists: shown name, preview picture address and theme file address.
 */
public class ThemeWidget {
    final InternetConnection connection;
    public String themeShowName;
    public String themePicUrl;
    public String themeSsfUrl;

    public ThemeWidget(InternetConnection connection) {
        this.connection = connection;
    }
}
