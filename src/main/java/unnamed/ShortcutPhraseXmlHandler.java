/*
 * SAX handler that builds one ShortcutPhraseGroup from a phrase file. A phrasesgroup element
 * starts a new group from its id and name attributes. Text inside each phrase element collects in
 * a buffer and is added when the element ends. ShortcutPhraseManager calls resetGroup before
 * parsing, reads getGroup afterwards, then calls clearGroup.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShortcutPhraseXmlHandler extends DefaultHandler {
	ShortcutPhraseGroup currentGroup;
	private String currentTag;
	private StringBuffer textBuffer;

	public ShortcutPhraseXmlHandler() {
		super();
		this.currentGroup = null;
		this.currentTag = null;
		this.textBuffer = null;
	}

	private void log(String message) {
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.textBuffer = new StringBuffer();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		this.currentTag = localName;
		// Cleared at each element start, because characters may arrive in several chunks for one
		// element.
		this.textBuffer.setLength(0);
		log("=== endElement phrase = localName" + localName);
		if (localName.equals("phrasesgroup")) {
			this.currentGroup = new ShortcutPhraseGroup();
			this.currentGroup.phrases = new ArrayList<>();
			this.currentGroup.key = attributes.getValue("id");
			this.currentGroup.title = attributes.getValue("name");
		} else if (localName.equals("phrase")) {
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		log("=== endElement phrase = localName" + localName);
		if (!localName.equals("phrasesgroup") && localName.equals("phrase") && this.textBuffer != null
				&& this.textBuffer.length() > 0) {
			// Each phrase is cut to 300 characters and only the first 30 are kept; empty phrases
			// are skipped.
			if (this.textBuffer.length() > 300) {
				this.textBuffer.setLength(300);
			}
			if (this.currentGroup.phrases.size() < 30) {
				this.currentGroup.phrases.add(this.textBuffer.toString());
			}
			log("=== endElement phrase = localName=" + localName + ",phrase=" + this.textBuffer);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// currentTag stays "phrase" after that element ends, so text between phrase elements
		// enters the buffer until the next start clears it.
		if ("phrase".equals(this.currentTag)) {
			this.textBuffer.append(ch, start, length);
		}
		super.characters(ch, start, length);
	}

	public ShortcutPhraseGroup getGroup() {
		return this.currentGroup;
	}

	public void resetGroup() {
		this.currentGroup = new ShortcutPhraseGroup();
	}

	public void clearGroup() {
		// Empties the list in place, so any holder of that list sees it emptied.
		if (!(this.currentGroup == null || this.currentGroup.phrases == null)) {
			this.currentGroup.phrases.clear();
		}
		this.currentGroup = null;
	}
}
