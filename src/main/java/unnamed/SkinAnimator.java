package unnamed;

/**
 * Holds the current theme's animation settings (its anim.ini), or null when the theme has none.
 */
public class SkinAnimator {
    private static IniConfig animConfig;

    public static void setAnimConfig(IniConfig config) {
        animConfig = config;
    }

    public static IniConfig getAnimConfig() {
        return animConfig;
    }
}
