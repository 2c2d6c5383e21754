package unnamed;

/**
 * The candidate views' names for the theme's button pictures, each one of the picture keys.
 */
public class ThemeKeys {
    public static final Integer CONTACT_SIGN = ButtonImageKeys.CONTACT_SIGN;
    public static final Integer SCROLL_BAR = ButtonImageKeys.SCROLL_BAR;
    /** The candidate grid's buttons: back to the row, lock, filter, and the up and down arrows. */
    public static final Integer FIRST_BUTTON = ButtonImageKeys.GRID_VIEW_BACK;
    public static final Integer LOCK_BUTTON = ButtonImageKeys.BUTTON_LOCK;
    public static final Integer FILTER_BUTTON = ButtonImageKeys.BUTTON_FILTER;
    public static final Integer THIRD_BUTTON = ButtonImageKeys.BUTTON_UP;
    public static final Integer FOURTH_BUTTON = ButtonImageKeys.BUTTON_DOWN;
}
