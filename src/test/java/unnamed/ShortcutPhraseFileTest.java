package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phrases the manage screen saves are read back as they were written. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutPhraseFileTest {

    /** Android's default SAX parser reports local names (namespaces on); the JDK's does not. */
    public static class AndroidSaxFactory extends SAXParserFactory {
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

    @Before
    public void androidSax() {
        System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSaxFactory.class.getName());
    }

    @After
    public void jdkSax() {
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
    }

    @Test
    public void savedPhrasesLoadBack() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "basephrases.xml").getPath();
        ShortcutPhraseGroup group = new ShortcutPhraseGroup();
        group.key = "base";
        group.title = "Mine";
        group.phrases = new ArrayList<String>(Arrays.asList("On my way", "See you <soon> & later"));

        assertTrue(ShortcutPhraseManager.getInstance().saveGroupToFile(path, group));
        ShortcutPhraseGroup back = ShortcutPhraseManager.getInstance().loadGroupFromFile(path);

        assertEquals("base", back.key);
        assertEquals("Mine", back.title);
        assertEquals(group.phrases, back.phrases);
    }
}
