package unnamed;

/** Text checks. */
public class StringUtil {

    /** True for one or more decimal digits only. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
