package unnamed;

import org.json.JSONTokener;

/**
 * Reads a server's JSON answer into its own fields; false when the answer is malformed.
 */
public abstract class JsonParserBase {
    public abstract boolean parse(JSONTokener tokener);
}
