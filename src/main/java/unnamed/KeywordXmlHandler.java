/*
 * Collects the trimmed text of each keyword element into a list that startDocument creates anew
 * for every parse, so getKeywords is null before any parse. Text is buffered only from a keyword
 * start tag to the next end tag.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Reads the server's expression search keywords: the text of each {@code <keyword>}. */
public class KeywordXmlHandler extends DefaultHandler {
    private ArrayList<String> keywords;
    private StringBuilder text;

    @Override
    public void startDocument() {
        keywords = new ArrayList<String>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Any other start tag drops the buffer, so text inside a nested child is lost.
        text = "keyword".equals(qName) || "keyword".equals(localName) ? new StringBuilder() : null;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Blank keywords are skipped; "  smile " is stored as "smile".
        if (text != null && text.toString().trim().length() > 0) {
            keywords.add(text.toString().trim());
        }
        text = null;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }
}
