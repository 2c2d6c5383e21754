/*
 * Collects the expression repository list from SAX events. A <repo> element sets the banner switch
 * and height, each <item> adds a package and each <ad> adds a banner. startDocument resets every
 * field, so one handler can parse several documents in turn. Results are read through the getters
 * and dropped with release(), and elements are matched by qName alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the expression repository list: {@code <repo show_ad=".." ad_height="..">} holding
 * {@code <item key=".." package=".." name=".." desc=".." preview=".." force="1"/>} packages (the
 * key is the package's download address) and {@code <ad type=".." url=".." img=".."/>} banners.
 */
public class XmlHandler extends DefaultHandler {
    private List<ExpressionItem> items;
    private List<AdItem> adItems;
    private boolean showAd;
    private int adHeight;

    @Override
    public void startDocument() {
        items = new ArrayList<ExpressionItem>();
        adItems = new ArrayList<AdItem>();
        showAd = false;
        adHeight = 0;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        if ("repo".equals(qName)) {
            // Only the exact text "true" turns banners on, and a missing attribute leaves them
            // off.
            showAd = "true".equals(atts.getValue("show_ad"));
            adHeight = toInt(atts.getValue("ad_height"));
        } else if ("item".equals(qName)) {
            ExpressionItem item = new ExpressionItem();
            item.key = atts.getValue("key");
            item.packageName = atts.getValue("package");
            item.name = atts.getValue("name");
            item.desc = atts.getValue("desc");
            item.previewUrl = atts.getValue("preview");
            // Only "1" forces the download, so "true" or a missing attribute does not.
            item.forceDownload = "1".equals(atts.getValue("force"));
            items.add(item);
        } else if ("ad".equals(qName)) {
            AdItem ad = new AdItem();
            ad.actionType = toInt(atts.getValue("type"));
            ad.url = atts.getValue("url");
            ad.imageUrl = atts.getValue("img");
            adItems.add(ad);
        }
    }

    /**
     * A missing attribute gives null, which parseInt rejects, so absent and malformed values both
     * become 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public List<ExpressionItem> getItems() {
        return items;
    }

    /** The banners, or null when the list has none. */
    public List<AdItem> getAdItems() {
        // The result is also null before parsing and after release(), so callers only need to
        // check for null.
        return adItems == null || adItems.isEmpty() ? null : adItems;
    }

    public boolean hasAd() {
        return showAd;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void release() {
        // getItems returns null after this call until the next parse.
        items = null;
        adItems = null;
    }
}
