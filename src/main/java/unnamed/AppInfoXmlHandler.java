/*
 * A SAX handler that turns appInfo elements into PlatformAppInfo objects grouped by display
 * position. startElement copies the element's attributes into the public fields, and endElement
 * reads those same fields back into a new PlatformAppInfo. The public fields are therefore shared
 * state that passes one element's values from its start tag to its end tag. Each finished object
 * goes into groups, whose outer index follows vshow_pos. Call getGroups after parsing ends.
 */
package unnamed;

import com.sohu.inputmethod.platform.PlatformAppInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML handler for platform app info data
 */
public class AppInfoXmlHandler extends DefaultHandler {
    /**
     * Only elements whose localName equals this tag are read. All other elements pass through to
     * DefaultHandler.
     */
    private final String tagName = "appInfo";
    /**
     * The outer index is the vshow_pos value for every group created from a non-negative position.
     * An element with a negative position gets a group of its own at the end.
     */
    private ArrayList<ArrayList<PlatformAppInfo>> groups = new ArrayList<ArrayList<PlatformAppInfo>>();

    /**
     * Set by startElement and read by endElement for the same appInfo element.
     */
    public int type;
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String size;
    public int needRoot;
    public String preIconUrl;
    public String iconUrl;
    public String downloadUrl;
    public String briefDesc;
    public String detailDesc;
    public String detailImgs;
    public String dialogTitle;
    public String dialogContent;
    public int isNew;
    public int vshowPos;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The end tag is what commits the object, so attributes read at the start tag are used
        // only here.
        if (localName.equals(tagName)) {
            PlatformAppInfo appInfo = new PlatformAppInfo();
            appInfo.type = type;
            appInfo.appName = appName;
            // Type 1 prefixes the package name, so "abc" becomes "com.evrovan.ime.purl.abc". A null
            // name becomes the text "null" after the prefix.
            if (type == 1) {
                appInfo.packageName = "com.evrovan.ime.purl." + packageName;
            } else {
                appInfo.packageName = packageName;
            }
            appInfo.versionName = versionName;
            appInfo.versionCode = versionCode;
            appInfo.appSize = size;
            appInfo.needRoot = needRoot;
            appInfo.preAppIconUrl = preIconUrl;
            appInfo.appIconUrl = iconUrl;
            appInfo.appDownloadUrl = downloadUrl;
            appInfo.appBriefDesc = briefDesc;
            appInfo.appDetailDesc = detailDesc;
            appInfo.appDetailImages = detailImgs;
            // isNew, read from is_new, is stored as showInFunction.
            appInfo.showInFunction = isNew;
            // A position at or past the group count opens a new group. Empty groups fill any gap
            // first: with 2 groups, position 2 opens a third, and 3 adds an empty third group and
            // opens a fourth.
            if (vshowPos >= 0) {
                appInfo.virtualPos = vshowPos;
                if (vshowPos >= groups.size()) {
                    ArrayList<PlatformAppInfo> gp = new ArrayList<PlatformAppInfo>();
                    gp.add(appInfo);
                    while (groups.size() < vshowPos) {
                        groups.add(new ArrayList<PlatformAppInfo>());
                    }
                    // After the loop the size equals vshowPos, so this insert appends at the end.
                    groups.add(vshowPos, gp);
                } else {
                    // A position that already has a group adds the app to that group, after any
                    // apps already there.
                    groups.get(vshowPos).add(appInfo);
                }
            } else {
                // A negative vshowPos makes a single-item group appended after the existing ones.
                // For example, with 3 groups, -1 becomes group index 3.
                ArrayList<PlatformAppInfo> gp = new ArrayList<PlatformAppInfo>();
                gp.add(appInfo);
                groups.add(gp);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals(tagName)) {
            try {
                // A missing type attribute makes parseInt throw, and the catch sets type to 0.
                type = Integer.parseInt(attributes.getValue("type"));
            } catch (Exception e) {
                type = 0;
            }
            appName = attributes.getValue("app_name");
            packageName = attributes.getValue("package_name");
            versionName = attributes.getValue("version_name");
            try {
                // A missing or non-numeric version_code or is_new falls back to 0 as well.
                versionCode = Integer.parseInt(attributes.getValue("version_code"));
            } catch (Exception e) {
                versionCode = 0;
            }
            size = attributes.getValue("size");
            // needRoot is reset for each element. A missing or empty need_root leaves it at 0.
            needRoot = 0;
            if (attributes.getValue("need_root") != null && !attributes.getValue("need_root").equals("")) {
                needRoot = Integer.parseInt(attributes.getValue("need_root"));
            }
            preIconUrl = attributes.getValue("pre_icon_url");
            iconUrl = attributes.getValue("icon_url");
            downloadUrl = attributes.getValue("download_url");
            briefDesc = attributes.getValue("brief_desc");
            detailDesc = attributes.getValue("detail_desc");
            detailImgs = attributes.getValue("detail_imgs");
            dialogTitle = attributes.getValue("dialog_title");
            dialogContent = attributes.getValue("dialog_content");
            try {
                isNew = Integer.parseInt(attributes.getValue("is_new"));
            } catch (Exception e) {
                isNew = 0;
            }
            // A missing vshow_pos leaves vshowPos unchanged: 0 before any element sets it,
            // otherwise the last value read.
            if (attributes.getValue("vshow_pos") != null) {
                vshowPos = Integer.parseInt(attributes.getValue("vshow_pos"));
            }
        }
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up here.
     */
    public ArrayList<ArrayList<PlatformAppInfo>> getGroups() {
        return groups;
    }
}
