package unnamed;

/**
 * Pixel sizes shared by the keyboard's views: the vertical shift of the panels shown over the
 * keyboard and the theme's text sizes at the keyboard's current scale.
 */
public class DimenUtil {
    /** Pixels the panels over the keyboard are moved down by; 0 keeps them where laid out. */
    public static int verticalOffset;
    public static int topOffset;

    /** A theme text size in pixels at the keyboard's resize scale, rounded. */
    public static int toPixels(float size) {
        return Math.round(size * PaddingConfig.getScale());
    }
}
