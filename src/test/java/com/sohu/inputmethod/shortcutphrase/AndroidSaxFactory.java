package com.sohu.inputmethod.shortcutphrase;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Test helper: Android's default SAX parser reports local names (namespaces on); the JDK's does
 * not. Tests that read the phrase file set it as the "javax.xml.parsers.SAXParserFactory" property.
 */
public class AndroidSaxFactory extends SAXParserFactory {
    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, org.xml.sax.SAXException {
        SAXParserFactory f = SAXParserFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        return f.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value) {
    }

    @Override
    public boolean getFeature(String name) {
        return false;
    }
}
