/*
 * Declares int identifiers named after styles and themes as public static final fields. All but
 * CustomAlertDialog are compile-time constants inlined into callers, while CustomAlertDialog gets
 * its value in the static block.
 */
package unnamed;

public final class StyleResourceIds {
    public static final int AppBaseTheme = 2131361796;
    public static final int AppTheme = 2131361797;
    /**
     * As a blank final this is not a constant variable, so it cannot be a switch case label and
     * callers read 2131361801 at runtime.
     */
    public static final int CustomAlertDialog;
    public static final int CustomDlgAnimation = 2131361803;
    public static final int DialogEditText = 2131361805;
    public static final int DialogContentText = 2131361804;
    public static final int GlobalScrollBar = 2131361807;
    public static final int Switch = 2131361813;
    public static final int BrowserTheme = 2131361799;

    public static final int TitleBarTextView = 2131361824;
    public static final int TitleBarLinearLayout = 2131361823;
    public static final int anim_view = 2131361825;
    public static final int ShareListDialog = 2131361812;
    public static final int contextmenu_text_style = 2131361833;
    public static final int hotwords_DialogEditText = 2131361839;
    public static final int hotwords_DialogFileLocation = 2131361840;
    public static final int hotwords_history_divider_style = 2131361842;
    public static final int gray_separator_preference = 2131361838;
    public static final int tv_preference = 2131361868;
    public static final int tv_preference_leftside = 2131361869;
    public static final int preference_singleline = 2131361849;
    public static final int hotwords_DialogRadioButton = 2131361841;
    public static final int setting_item = 2131361855;
    public static final int contextmenu_divider_style = 2131361832;

    public static final int Theme_ShareDetailDialog = 2131361816;

    static {
        // This is the sole assignment of the blank final; adding a second one or removing it fails
        // compilation.
        CustomAlertDialog = 2131361801;
    }
}
