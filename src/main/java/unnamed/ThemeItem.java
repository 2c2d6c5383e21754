package unnamed;

/** The theme tab's name for a ThemeInfo; its list pages hold these. */
public class ThemeItem extends ThemeInfo {
}
