package unnamed;

import com.sohu.inputmethod.platform.PlatformAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the platform app list: {@code <app>} elements (type, app_name, package_name, version_name,
 * version_code, size, need_root, icon_url, download_url, brief_desc, detail_desc, file_suffix) and
 * {@code <ad>} elements (image_url, link, height, full_row). Each parse starts from empty lists.
 */
public class AppListParser extends DefaultHandler {
    private List<PlatformAppInfo> apps = new ArrayList<PlatformAppInfo>();
    private List<AdInfo> ads;

    @Override
    public void startDocument() {
        apps = new ArrayList<PlatformAppInfo>();
        ads = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = qName != null && qName.length() > 0 ? qName : localName;
        if ("app".equals(name)) {
            PlatformAppInfo app = new PlatformAppInfo();
            app.type = toInt(attributes.getValue("type"));
            app.appName = attributes.getValue("app_name");
            app.packageName = attributes.getValue("package_name");
            app.versionName = attributes.getValue("version_name");
            app.versionCode = toInt(attributes.getValue("version_code"));
            app.appSize = attributes.getValue("size");
            app.needRoot = toInt(attributes.getValue("need_root"));
            app.appIconUrl = attributes.getValue("icon_url");
            app.appDownloadUrl = attributes.getValue("download_url");
            app.appBriefDesc = attributes.getValue("brief_desc");
            app.appDetailDesc = attributes.getValue("detail_desc");
            app.fileSuffix = attributes.getValue("file_suffix");
            apps.add(app);
        } else if ("ad".equals(name)) {
            AdInfo ad = new AdInfo();
            ad.imageUrl = attributes.getValue("image_url");
            ad.linkUrl = attributes.getValue("link");
            ad.height = toInt(attributes.getValue("height"));
            ad.fullRow = toInt(attributes.getValue("full_row")) == 1;
            if (ads == null) {
                ads = new ArrayList<AdInfo>();
            }
            ads.add(ad);
        }
    }

    /** A missing or non-numeric value counts as 0. */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public List<PlatformAppInfo> getAppList() {
        return apps;
    }

    /** The ads of the last parse, or null when the list had none. */
    public List<AdInfo> getAdList() {
        return ads;
    }
}
