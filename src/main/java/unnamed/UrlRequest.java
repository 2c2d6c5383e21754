/*
 * Holds a title, URL, phonetic text, prefix and suffix, and passes 1 to the IndexHolder
 * constructor. buildUrl joins title, phonetic and URL, and buildSummary joins prefix, phonetic and
 * suffix, treating nulls as empty; for example, prefix "a", phonetic null and suffix "b" give
 * "ab".
 */
package unnamed;

public class UrlRequest extends IndexHolder {
    String title;
    String url;
    String phonetic;
    String prefix;
    String suffix;
    int kind;
    boolean isLocal;
    
    public UrlRequest(String title, String url, String phonetic, String prefix, String suffix, int kind, boolean isLocal) {
        super(1);
        this.title = title;
        this.url = url;
        this.phonetic = phonetic;
        this.prefix = prefix;
        this.suffix = suffix;
        this.kind = kind;
        this.isLocal = isLocal;
    }
    
    public String getPhonetic() {
        return phonetic;
    }

    public String buildUrl() {
        return (title != null ? title : "") + (phonetic != null ? phonetic : "") + (url != null ? url : "");
    }
    
    public String buildSummary() {
        return (prefix != null ? prefix : "") + (phonetic != null ? phonetic : "") + (suffix != null ? suffix : "");
    }

}
