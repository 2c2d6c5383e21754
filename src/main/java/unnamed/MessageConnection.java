package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;

import java.util.HashMap;

/**
 * The connection the theme screens' checks use: each fetch asks one theme address of the server,
 * saves the xml reply to the file given at construction and parses it into the result map.
 */
public class MessageConnection extends InternetConnection {

    private final Context context;

    public MessageConnection(Context context, String xmlFilePath) {
        super(context, xmlFilePath);
        this.context = context;
    }

    /** Asks the address with the given id; returns the http status, 18 when cancelled. */
    private int fetch(int urlId) {
        requestActive = true;
        httpClient.setUrl(NetWorkSettingInfoManager.getInstance(context).getUrl(urlId));
        httpClient.openRangeConnection(0);
        return handleResponseCode(httpClient.getResponseCode());
    }

    public int fetchThemeAdStatus() {
        return requestCode15();
    }

    public int fetchRecommendStatus() {
        return requestCode42();
    }

    public int fetchMainXmlStatus() {
        return requestCode89();
    }

    public int fetchKeywordsStatus() {
        return requestCode35();
    }

    public int fetchSortStatus() {
        return requestCode33();
    }

    /** One page of a theme category: rows start to end of category id. */
    public int fetchSortResults(String categoryId, int start, int end) {
        return requestCode33Args(categoryId, start, end);
    }

    public int fetchSearchResults(String keyword, int start, int end) {
        return requestCode34Args(keyword, start, end);
    }

    /** The wallpaper list. */
    public int fetchStatus() {
        return fetch(24);
    }

    public HashMap<String, String> getResultMap() {
        return getAttributes();
    }

    /** The advertised picture the last reply names, or null when it names none. */
    public XmlResourceEntry getXmlEntry() {
        HashMap<String, String> map = getAttributes();
        String url = map == null ? null : map.get("url");
        if (url == null || url.isEmpty()) {
            return null;
        }
        XmlResourceEntry entry = new XmlResourceEntry();
        entry.url = url;
        return entry;
    }

    public void setListener(TransferListener listener) {
        addInterceptor(listener);
    }

    /** Stops a running download; disconnect closes the connection. */
    public void cancelTransfer() {
        httpClient.stopTransfer();
    }
}
