package unnamed;

/**
 * Tidies a free-text value (such as a Wi-Fi name) before it goes into a pingback: surrounding
 * blanks go, and line breaks and tabs, which would split the record, become spaces.
 */
public class TextFormatter {

    public static String formatValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("[\\r\\n\\t]+", " ").trim();
    }
}
