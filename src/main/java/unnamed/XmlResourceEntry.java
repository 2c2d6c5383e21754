package unnamed;

/**
 * A file a theme server reply points at.
 */
public class XmlResourceEntry {
    public String url;
}
