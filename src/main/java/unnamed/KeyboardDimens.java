package unnamed;

/**
 * The keyboard switch panel's sizes at its design size (456 x 274); the panel multiplies each by
 * its scale.
 */
public class KeyboardDimens {

    /** A key's area: its picture and the label below it. */
    public static int getImageAreaWidth() {
        return 120;
    }

    public static int getImageAreaHeight() {
        return 84;
    }

    public static int getImageWidth() {
        return 48;
    }

    public static int getImageHeight() {
        return 48;
    }

    /** Room above the picture inside the key's area. */
    public static int getImageMarginY() {
        return 8;
    }

    /** Height of a label's text. */
    public static int getTargetTextSize() {
        return 14;
    }

    public static int getBottomOffset() {
        return 20;
    }

    public static int getMarkerOffsetY() {
        return 6;
    }

    public static int getRightOffset() {
        return 20;
    }
}
