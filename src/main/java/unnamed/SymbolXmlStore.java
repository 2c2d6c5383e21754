/*
 * Holds one symbol file in memory as an ordered list of group names plus a map from name to group.
 * load fills both with a pull parser; save writes a caller's name list and map back in the same
 * element layout. The name list carries the file order that the HashMap cannot keep. The getters
 * return these same collections rather than copies, so a caller can edit them and pass them
 * straight to save.
 */
package unnamed;

import android.util.Xml;

import com.sohu.util.StreamUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a symbol file: named groups of symbols, kept in file order.
 * The file is {@code <symbols><group name label editable visible><item>..</item></group></symbols>}.
 */
public class SymbolXmlStore {
    /**
     * A name repeated in the file appears twice here, while the map keeps only the last group with
     * that name.
     */
    private final List<CharSequence> groupNames = new ArrayList<CharSequence>();
    private final Map<CharSequence, SymbolXmlGroup> groups = new HashMap<CharSequence, SymbolXmlGroup>();

    /**
     * Returns false when the file is missing or unreadable.
     */
    public boolean load(String path) {
        // Clearing comes first, so a load that fails partway leaves the groups read before the
        // error, not the previous file's contents.
        groupNames.clear();
        groups.clear();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            SymbolXmlGroup group = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equals(parser.getName())) {
                    group = new SymbolXmlGroup();
                    group.symbols = new ArrayList<CharSequence>();
                    String name = parser.getAttributeValue(null, "name");
                    group.label = parser.getAttributeValue(null, "label");
                    // editable is true only for the exact text "true", and visible is true unless
                    // the text is exactly "false". A missing attribute therefore gives editable
                    // false and visible true.
                    group.editable = "true".equals(parser.getAttributeValue(null, "editable"));
                    group.visible = !"false".equals(parser.getAttributeValue(null, "visible"));
                    // A group without a name attribute is stored under a null key.
                    groupNames.add(name);
                    groups.put(name, group);
                } else if ("item".equals(parser.getName()) && group != null) {
                    group.symbols.add(parser.nextText());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeStream(in);
        }
    }

    public List<CharSequence> getSymbols(CharSequence groupName) {
        SymbolXmlGroup group = groups.get(groupName);
        // An unknown group name gives null rather than an empty list.
        return group == null ? null : group.symbols;
    }

    public List<CharSequence> getGroupNames() {
        return groupNames;
    }

    public Map<CharSequence, SymbolXmlGroup> getGroups() {
        return groups;
    }

    /**
     * Writes the named groups in the given order; returns false if writing fails.
     */
    public boolean save(String path, List<CharSequence> names, Map<CharSequence, SymbolXmlGroup> groupMap) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "symbols");
            // Output order comes from names, not from the map. A name with no group in the map is
            // skipped, and a group the list does not name is not written.
            for (CharSequence name : names) {
                SymbolXmlGroup group = groupMap.get(name);
                if (group == null) {
                    continue;
                }
                serializer.startTag(null, "group");
                serializer.attribute(null, "name", name.toString());
                // A null label is written as an empty string, so it loads back as empty rather
                // than null.
                serializer.attribute(null, "label", group.label == null ? "" : group.label.toString());
                serializer.attribute(null, "editable", String.valueOf(group.editable));
                serializer.attribute(null, "visible", String.valueOf(group.visible));
                // A group with a null symbol list is written with no items and loads back with an
                // empty list.
                if (group.symbols != null) {
                    for (CharSequence symbol : group.symbols) {
                        serializer.startTag(null, "item");
                        serializer.text(symbol.toString());
                        serializer.endTag(null, "item");
                    }
                }
                serializer.endTag(null, "group");
            }
            serializer.endTag(null, "symbols");
            // endDocument closes any open tags and flushes the serializer, so the text reaches the
            // stream before it is closed in finally.
            serializer.endDocument();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.closeStream(out);
        }
    }
}
