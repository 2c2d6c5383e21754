package unnamed;

/**
 * Layout settings of a theme, from its config.ini: the screen width the theme was made for
 * ([ThemeConfig] ThemeTargetSize), and per keyboard size ("WIDTHxHEIGHT", float mode
 * "f_WIDTHxHEIGHT") the layout file to use ([LayoutName]) and its value ([LayoutValue]).
 */
class ThemeLayoutConfig {

    private IniConfig config;
    private int themeSize = -1;
    private boolean floatMode;

    ThemeLayoutConfig parse(IniConfig config, boolean floatMode) {
        this.config = config;
        this.floatMode = floatMode;
        themeSize = DrawableLoader.getInt(config, "ThemeConfig", "ThemeTargetSize", -1);
        return this;
    }

    int getThemeSize() {
        return themeSize;
    }

    /** The keyboard size's layout file, else the theme's template (template.ini, float f_template.ini). */
    CharSequence getLayoutName(int maxX, int maxY, boolean floatMode) {
        String prefix = floatMode ? "f_" : "";
        String name = DrawableLoader.readIniValue(config, "LayoutName", prefix + maxX + "x" + maxY, null);
        return name != null ? name : prefix + "template.ini";
    }

    /** The keyboard size's layout value, 0 when the theme gives none. */
    int getLayoutValue(int maxX, int maxY) {
        return DrawableLoader.getInt(config, "LayoutValue", (floatMode ? "f_" : "") + maxX + "x" + maxY, 0);
    }
}
