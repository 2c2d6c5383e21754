/*
 * SAX callbacks fill one list of ExpressionInfo objects and two counters as the parser walks a
 * page, and the getters are read once parsing ends. Every exp element is added, whether or not it
 * sits inside result.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one page of expression search results: {@code <result total=".." end="..">} (end 0 while
 * more pages follow) holding one {@code <exp id=".." name=".." url=".." gifurl=".."/>} per picture.
 */
public class SearchResultXmlHandler extends DefaultHandler {
    private ArrayList<ExpressionInfo> expressions;
    private int totalCount;
    private int nextFlag;

    @Override
    public void startDocument() {
        expressions = new ArrayList<ExpressionInfo>();
        totalCount = 0;
        // Until a result element is read, the page counts as the last one (end 1) with a total of
        // 0.
        nextFlag = 1;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // A parser without namespace handling reports the name in qName, while one with it may
        // leave qName empty and give localName.
        String name = qName != null && qName.length() > 0 ? qName : localName;
        if ("result".equals(name)) {
            totalCount = parse(atts.getValue("total"), 0);
            nextFlag = parse(atts.getValue("end"), 1);
        } else if ("exp".equals(name)) {
            ExpressionInfo info = new ExpressionInfo();
            info.id = atts.getValue("id");
            info.name = atts.getValue("name");
            info.imageUrl = atts.getValue("url");
            info.gifUrl = atts.getValue("gifurl");
            expressions.add(info);
        }
    }

    /**
     * Returns the fallback for a missing attribute (null throws on trim) or for a non-number, e.g.
     * end="x" gives 1.
     */
    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public int getNextFlag() {
        return nextFlag;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<ExpressionInfo> getExpressions() {
        return expressions;
    }
}
