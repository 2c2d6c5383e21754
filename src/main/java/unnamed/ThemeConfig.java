package unnamed;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One candidate or keyboard area of the theme, read from one section of the theme's ini: its
 * backgrounds (BG_IMAGE, HL_BG_IMAGE, SCROLL_BG_IMAGE), PADDINGS, MARGINS, SCROLL_PADDINGS,
 * HEIGHT, fonts and the preview popup's POPUP_STYLE and POPUP_DELAY. A font is read from
 * prefix + TEXT_COLOR and TEXT_SIZE, the prefix "" for the normal text, "HL_" for the highlighted
 * or selected one, "FOOTNOTE_", "SYMBOL_" and "SECONDARY_".
 */
public class ThemeConfig {
    private final Drawable background;
    private final Drawable highlightBackground;
    private final Drawable scrollBackground;
    private final Rect padding;
    private final Rect margin;
    private final Rect scrollPadding;
    private final int height;
    private final FontStyle text;
    private final FontStyle highlight;
    private final FontStyle footnote;
    private final FontStyle symbol;
    private final FontStyle secondary;
    private final ThemeStyle style;

    public ThemeConfig(IniConfig config, String section) {
        background = DrawableLoader.loadDrawable(config, section, false);
        highlightBackground = DrawableLoader.loadDrawable(config, section, "HL_BG_IMAGE");
        scrollBackground = DrawableLoader.loadDrawable(config, section, "SCROLL_BG_IMAGE");
        padding = DrawableLoader.readRect(config, section, "PADDINGS", 0, new Rect());
        margin = DrawableLoader.readRect(config, section, "MARGINS", 0, new Rect());
        scrollPadding = DrawableLoader.readRect(config, section, "SCROLL_PADDINGS", 0, new Rect());
        height = DrawableLoader.readInt(config, section, "HEIGHT", 0);
        text = font(config, section, "", null);
        highlight = font(config, section, "HL_", text);
        footnote = font(config, section, "FOOTNOTE_", text);
        symbol = font(config, section, "SYMBOL_", text);
        secondary = font(config, section, "SECONDARY_", text);
        style = new ThemeStyle();
        style.popupStyle = DrawableLoader.readInt(config, section, "POPUP_STYLE", 0);
        style.dismissDelay = DrawableLoader.readInt(config, section, "POPUP_DELAY", 0);
    }

    /** The font under prefix; the values of base where the section gives none. */
    private static FontStyle font(IniConfig config, String section, String prefix, FontStyle base) {
        FontStyle font = new FontStyle();
        font.color = DrawableLoader.readInt(config, section, prefix + "TEXT_COLOR",
                base == null ? Color.BLACK : base.color);
        font.size = DrawableLoader.readInt(config, section, prefix + "TEXT_SIZE",
                base == null ? 0 : (int) base.size);
        font.typeface = base == null ? android.graphics.Typeface.DEFAULT : base.typeface;
        return font;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getBackgroundDrawable() {
        return background;
    }

    /** The background behind the highlighted candidate. */
    public Drawable getHighlightBackground() {
        return highlightBackground;
    }

    public Drawable getCandidateBackground() {
        return highlightBackground;
    }

    public Drawable getScrollBackground() {
        return scrollBackground;
    }

    public Rect getPadding() {
        return padding;
    }

    public Rect getMargin() {
        return margin;
    }

    public Rect getScrollPadding() {
        return scrollPadding;
    }

    public int getCandidateHeight() {
        return height;
    }

    public FontStyle getTextStyle() {
        return text;
    }

    public FontStyle getTextFont() {
        return text;
    }

    public FontStyle getCandidateFont() {
        return text;
    }

    /** The base font the candidate view keeps. */
    public FontStyle getThemeManager() {
        return text;
    }

    public FontStyle getHighlightTextStyle() {
        return highlight;
    }

    public FontStyle getSelectedFont() {
        return highlight;
    }

    public FontStyle getFootnoteFont() {
        return footnote;
    }

    public FontStyle getSymbolTextStyle() {
        return symbol;
    }

    /** How the area's preview popup behaves (POPUP_STYLE, POPUP_DELAY). */
    public ThemeStyle getStyle() {
        return style;
    }

    public FontStyle getSecondaryStyle() {
        return secondary;
    }
}
