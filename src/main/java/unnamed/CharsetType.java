/*
 * Known text charsets with their lowercase labels, plus NONE for an unknown or absent charset.
 */
package unnamed;

public enum CharsetType {
    
    NONE("none"),
    
    // Simplified Chinese Character
    GBK("gbk"),

    GB2312("gb2312"),

    GB18030("gb18030"),
    
    // Unicode
    UTF8("utf-8"),

    UTF16("utf-16"),

    UTF32("utf-32"),
    ;
    
    private String label;
    
    private CharsetType(String label) {
        this.label = label;
    }
    
    @Override
    public String toString() {
        return label;
    }

    /**
     * Matches case-insensitively from index 1, which skips NONE. "UTF-8" gives UTF8, while null,
     * "none" or any unmatched label falls through to NONE.
     */
    public static CharsetType fromLabel(String label) {
        CharsetType value = null;
        CharsetType[] acceptableTypes = CharsetType.values();
        for (int i = 1; i < acceptableTypes.length; i++) {
            value = acceptableTypes[i];
            if (value.label.equalsIgnoreCase(label)) {
                return value;
            }
        }
        value = NONE;
        return value;
    }
}
