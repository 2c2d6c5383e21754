/*
 * Turns the SAX events of the recommendation file into a list of VirtualRecoInfo. The start of an
 * <item> creates an entry and appends it at once, and each child element that closes afterwards
 * stores its text on the newest entry. Elements that come before the first item are dropped. Text
 * is collected across characters() calls and cleared at every start and end tag, so each field
 * gets only the trimmed text of its own element.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the virtual recommendation file: each &lt;item&gt; is one recommendation, its child
 * elements named as the fields of {@link VirtualRecoInfo} (type, title, author, description,
 * iconUrl, size, count, link), with one &lt;itemIconUrl&gt; per picture of the set.
 */
public class VirtualRecoXmlHandler extends DefaultHandler {

    private final ArrayList<VirtualRecoInfo> infoList = new ArrayList<VirtualRecoInfo>();

    private final StringBuilder text = new StringBuilder();

    private VirtualRecoInfo current;

    public ArrayList<VirtualRecoInfo> getInfoList() {
        return infoList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("item".equals(name(localName, qName))) {
            current = new VirtualRecoInfo();
            current.iconUrls = new ArrayList<String>();
            infoList.add(current);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text over several calls, so each piece is appended.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (current == null) {
            return;
        }
        String value = text.toString().trim();
        String name = name(localName, qName);
        if ("type".equals(name)) {
            // A bad or empty number keeps the type already set, while size and count fall back to
            // 0. For example, "12k" in <size> gives 0.
            current.type = toInt(value, current.type);
        } else if ("title".equals(name)) {
            current.title = value;
        } else if ("author".equals(name)) {
            current.author = value;
        } else if ("description".equals(name)) {
            current.description = value;
        } else if ("iconUrl".equals(name)) {
            current.iconUrl = value;
        } else if ("size".equals(name)) {
            current.size = toInt(value, 0);
        } else if ("count".equals(name)) {
            current.count = toInt(value, 0);
        } else if ("link".equals(name)) {
            current.link = value;
        } else if ("itemIconUrl".equals(name)) {
            current.iconUrls.add(value);
        }
        text.setLength(0);
    }

    private static String name(String localName, String qName) {
        // Parsers without namespace support give an empty localName, so the qualified name is used
        // in that case.
        return localName != null && localName.length() > 0 ? localName : qName;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
