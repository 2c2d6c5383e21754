package unnamed;

/**
 * Walks the pieces of a string between one separator character. Empty pieces between two
 * separators are returned as empty strings; a null or empty source gives no pieces.
 */
public class StringSplitter {
    private final String source;
    private final char separator;
    private int position;

    public StringSplitter(String source, char separator) {
        this.source = source == null ? "" : source;
        this.separator = separator;
        this.position = this.source.isEmpty() ? -1 : 0;
    }

    public boolean hasNext() {
        return position >= 0;
    }

    public String next() {
        int end = source.indexOf(separator, position);
        String piece;
        if (end < 0) {
            piece = source.substring(position);
            position = -1;
        } else {
            piece = source.substring(position, end);
            position = end + 1;
        }
        return piece;
    }

    public boolean hasMoreTokens() {
        return hasNext();
    }

    public String nextToken() {
        return next();
    }
}
