/*
 * Result item of type 71 that holds a summary, URL and phonetic text for the given name. toString
 * prints a separator line followed by those three fields, and clear empties them after clearing
 * the base fields.
 */
package unnamed;

public class SummaryItem extends ResultItem {
    public String summary;
    public String url;
    public String phonetic;
    
    public SummaryItem(String text) {
        this.type = 71;
        this.name = text;
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        builder.append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n");
        builder.append("summary : ").append(summary).append("\n").append("phonetic : ").append(phonetic).append("\n").append("url : ").append(url).append("\n");
        return builder.toString();
    }

    @Override
    public void clear() {
        super.clear();
        summary = null;
        url = null;
        phonetic = null;
    }
}
