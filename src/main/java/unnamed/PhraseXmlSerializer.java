/*
 * Wraps one platform XmlSerializer per instance and passes each call to it unchanged. Callers must
 * therefore keep its order: setOutput, startDocument, then startTag/endTag pairs with any
 * attributes right after their startTag, then endDocument.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlSerializer;

/** Writes the shortcut phrase file: the platform XML serializer under the names the phrase code uses. */
public class PhraseXmlSerializer {

    private final XmlSerializer out = Xml.newSerializer();

    public void setOutput(OutputStream stream, String encoding) throws IOException {
        out.setOutput(stream, encoding);
    }

    public void startDocument(String encoding, Boolean standalone) throws IOException {
        out.startDocument(encoding, standalone);
    }

    public void startTag(String namespace, String name) throws IOException {
        out.startTag(namespace, name);
    }

    public void attribute(String namespace, String name, String value) throws IOException {
        out.attribute(namespace, name, value);
    }

    /**
     * Forwards to the serializer's text method, which escapes special characters itself.
     */
    public void writeText(String text) throws IOException {
        out.text(text);
    }

    public void endTag(String namespace, String name) throws IOException {
        out.endTag(namespace, name);
    }

    /**
     * Closes any tags still open and flushes the output.
     */
    public void endDocument() throws IOException {
        out.endDocument();
    }
}
