package unnamed;

/**
 * Size of the keyboard last shown, in pixels, for screens that shape pictures to it (the wallpaper
 * crop box); all 0 while no keyboard has been measured.
 */
public class KeyboardMetrics {
    public static int keyboardHeight;
    public static int candidateHeight;
    public static int leftPadding;
    public static int rightPadding;
}
