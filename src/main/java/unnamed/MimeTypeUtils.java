package unnamed;

/**
 * Checks on the mime type of a shared or picked file.
 */
public class MimeTypeUtils {

    /** Whether the type names a picture, such as "image/jpeg". */
    public static boolean isPicture(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(java.util.Locale.US).startsWith("image/");
    }
}
