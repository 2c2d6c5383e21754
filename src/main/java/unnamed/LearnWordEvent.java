package unnamed;

import com.sohu.inputmethod.internet.InternetConnection;

import java.util.EventObject;

/**
 * One word of a server word list read by ConfigXmlHandler: the word, its pinyin, its index and the
 * frequency to learn it with.
 */
public class LearnWordEvent extends EventObject {
    public final ConfigXmlHandler handler;
    public String word;
    public String pinyin;
    public int index;
    public int frequency;

    public LearnWordEvent(InternetConnection connection, ConfigXmlHandler handler) {
        super(connection);
        this.handler = handler;
    }
}
