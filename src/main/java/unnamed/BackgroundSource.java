package unnamed;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One part of the keyboard as the theme's phone skin draws it: its background, margins, padding,
 * height and text look, read from one section of phoneSkin.ini. BG_STYLE 1 means the background
 * is BG_IMAGE stretched to the part's size by its six numbers (see DrawableLoader); a BG_IMAGE with
 * no numbers is a ready picture.
 */
public class BackgroundSource {
    private final int style;
    private final String imageName;
    private final int[] slices;
    private final Drawable drawable;
    private final Rect margin;
    private final Rect padding;
    private final Rect bounds;
    private final int height;
    private final int centerY;
    private final int candidateCount;
    private final int popupOffsetVertical;
    private final double textSizeRatio;
    private final ThemeColors normal;
    private final ThemeColors highlight;
    private final ThemeColors floating;

    public BackgroundSource(IniConfig config, String section) {
        style = DrawableLoader.readInt(config, section, "BG_STYLE", 0);
        String value = DrawableLoader.readString(config, section, "BG_IMAGE", null);
        String[] parts = value == null ? new String[0] : value.split(",");
        imageName = parts.length == 0 ? null : parts[0].trim();
        int[] numbers = null;
        if (parts.length == 7) {
            numbers = new int[6];
            try {
                for (int i = 0; i < 6; i++) {
                    numbers[i] = Integer.parseInt(parts[i + 1].trim());
                }
            } catch (NumberFormatException e) {
                numbers = null;
            }
        }
        slices = numbers;
        drawable = parts.length == 1 ? DrawableLoader.loadDrawable(config, section, "BG_IMAGE") : null;
        margin = DrawableLoader.readRect(config, section, "MARGINS", 0, new Rect());
        padding = DrawableLoader.readRect(config, section, "PADDINGS", 0, new Rect());
        bounds = DrawableLoader.readRect(config, section, "BOUNDS", 0, new Rect());
        height = DrawableLoader.readInt(config, section, "HEIGHT", 0);
        centerY = DrawableLoader.readInt(config, section, "CENTER_Y", 0);
        candidateCount = DrawableLoader.readInt(config, section, "CANDIDATE_COUNT", 0);
        popupOffsetVertical = DrawableLoader.readInt(config, section, "POPUP_OFFSET_V", 0);
        double ratio = 1.0;
        try {
            ratio = Double.parseDouble(DrawableLoader.readString(config, section, "TEXT_SIZE_RATIO", "1"));
        } catch (NumberFormatException e) {
            // keeps 1
        }
        textSizeRatio = ratio;
        normal = colors(config, section, "");
        highlight = colors(config, section, "HL_");
        floating = DrawableLoader.readString(config, section, "FLOAT_TEXT_COLOR", null) == null
                ? normal : colors(config, section, "FLOAT_");
    }

    /** The text look under keys prefix + TEXT_COLOR, TEXT_SIZE, SELECTED_COLOR, PRESSED_COLOR, STYLE_ID. */
    private static ThemeColors colors(IniConfig config, String section, String prefix) {
        ThemeColors colors = new ThemeColors();
        int text = DrawableLoader.readInt(config, section, prefix + "TEXT_COLOR", Color.BLACK);
        colors.setNormalColor(text);
        colors.selectedColor = DrawableLoader.readInt(config, section, prefix + "SELECTED_COLOR", text);
        colors.pressedColor = DrawableLoader.readInt(config, section, prefix + "PRESSED_COLOR", text);
        colors.textSize = DrawableLoader.readInt(config, section, prefix + "TEXT_SIZE", 0);
        colors.id = DrawableLoader.readInt(config, section, prefix + "STYLE_ID", 0);
        return colors;
    }

    public int getBgStyle() {
        return style;
    }

    public int getType() {
        return style;
    }

    /** The background picture's file name inside the theme folder. */
    public String getBackgroundName() {
        return imageName;
    }

    public String getImagePath() {
        return imageName;
    }

    /** The picture's path in the theme folder, as the stretching loader takes it. */
    public String getPath() {
        return imageName == null ? null : DrawableLoader.getResourcePath() + imageName;
    }

    /** The six stretch numbers of the background, or null for a ready picture. */
    public int[] getStretchRatios() {
        return slices;
    }

    public int[] getImageSlices() {
        return slices;
    }

    public int[] getSizes() {
        return slices;
    }

    public int[] getImageRect() {
        return slices;
    }

    /** The ready background picture; null when it must be stretched to size first. */
    public Drawable getBackground() {
        return drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Drawable getBackgroundDrawable() {
        return drawable;
    }

    public Drawable getNormalDrawable() {
        return drawable;
    }

    public Drawable getCustomBackground() {
        return drawable;
    }

    public Drawable getBorderDrawable() {
        return drawable;
    }

    public Rect getMargin() {
        return margin;
    }

    public Rect getMargins() {
        return margin;
    }

    public Rect getPadding() {
        return padding;
    }

    /** The content area inside the part. */
    public Rect getBounds() {
        return bounds;
    }

    public int getHeight() {
        return height;
    }

    public int getBaseHeight() {
        return height;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getCandidateCount() {
        return candidateCount;
    }

    public int getPopupOffsetVertical() {
        return popupOffsetVertical;
    }

    /** How much the candidate text is scaled against the theme's base size. */
    public double getTextSizeRatio() {
        return textSizeRatio * textScale;
    }

    /** Kept across theme reloads, which build the parts anew. */
    private static float textScale = 1f;

    /** The candidate text size step the user picked in the settings popup; 1 is the theme's own size. */
    public void setScale(float scale) {
        textScale = scale;
    }

    public ThemeColors getColors() {
        return normal;
    }

    public ThemeColors getTextStyle() {
        return normal;
    }

    public ThemeColors getThemeColors() {
        return normal;
    }

    public ThemeColors getNormalColors() {
        return normal;
    }

    public ThemeColors getPrimaryColors() {
        return normal;
    }

    public ThemeColors getTextColors() {
        return normal;
    }

    public ThemeColors getStyle() {
        return normal;
    }

    public ThemeColors getHighlightColors() {
        return highlight;
    }

    public ThemeColors getSecondaryColors() {
        return highlight;
    }

    /** The text look in the floating keyboard; the normal one when the theme gives none. */
    public ThemeColors getFloatColors() {
        return floating;
    }
    /** The composing text's names for the parts above. */
    public Rect getCandidateBounds() {
        return bounds;
    }

    public String getBackgroundImagePath() {
        return imageName;
    }

    public int[] getBackgroundPaddings() {
        return slices;
    }

    public ThemeColors getHighlightStyle() {
        return highlight;
    }

    public ThemeColors getNormalStyle() {
        return normal;
    }

    /** Behind highlighted text: the highlight look's selected colour. */
    public int getHighlightBackgroundColor() {
        return highlight.selectedColor;
    }

    /** Highlighted text itself: the highlight look's text colour. */
    public int getForegroundColor() {
        return highlight.textColor;
    }
}
