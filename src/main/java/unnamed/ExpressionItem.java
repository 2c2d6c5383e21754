package unnamed;

/**
 * One expression entry: an emoji of a keyboard package (its name, codes and picture file) or a
 * package offered in the expression repository (its key, version and download state). Sorting
 * puts entries not yet downloaded (state 0) before downloaded ones (state 1) and keeps the given
 * order otherwise.
 */
public class ExpressionItem implements Comparable<ExpressionItem> {

    public String name;
    public String fileName;
    public String expression;
    public String description;

    // Emoji codes as the panels read them from their package xml.
    public int softbank;
    public int softbankCode;
    public String unified;
    public String other;
    public String otherCode;
    public String[] pinyin;
    public String[] pinyinCodes;

    // Repository entries.
    public String key;
    public String packageName;
    public String desc;
    public String previewUrl;
    public String url;
    public int actionType;
    public long version;
    public boolean forceDownload;
    /** 0 not downloaded, 1 downloaded, other values while downloading. */
    public int state;
    public int progress;

    @Override
    public int compareTo(ExpressionItem other) {
        return Integer.compare(state, other.state);
    }
}
