/*
 * A SAX handler that takes the version from the specialty root and appends one ad item per item
 * element. After a parse, getAdList and getVersion hand out the results; reset or the next
 * document clears them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the featured list of the expression shop: a {@code <specialty version="N">} root holding
 * {@code <item image_url=".." link=".."/>} entries.
 */
public class SpecialtyXmlHandler extends DefaultHandler {
    private List<ExpressionAdItem> adList = new ArrayList<ExpressionAdItem>();
    private int version;

    @Override
    public void startDocument() {
        // Starting a document drops the previous parse's results, so a reused handler does not
        // pile items from two files into one list.
        adList = new ArrayList<ExpressionAdItem>();
        version = 0;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Uses the qualified name when the parser supplies one and the local name otherwise, so
        // matching works with or without namespace handling.
        String name = qName != null && qName.length() > 0 ? qName : localName;
        if ("specialty".equals(name)) {
            try {
                version = Integer.parseInt(atts.getValue("version"));
            } catch (Exception e) {
                version = 0;
            }
        } else if ("item".equals(name)) {
            ExpressionAdItem item = new ExpressionAdItem();
            // Missing attributes are stored as null, and the item is still added.
            item.imageUrl = atts.getValue("image_url");
            item.linkUrl = atts.getValue("link");
            adList.add(item);
        }
    }

    public List<ExpressionAdItem> getAdList() {
        return adList;
    }

    public int getVersion() {
        return version;
    }

    public void reset() {
        adList = new ArrayList<ExpressionAdItem>();
        version = 0;
    }
}
