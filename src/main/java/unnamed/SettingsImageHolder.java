/*
 * Loads the settings panel's skin resources once from an IniConfig: three parallel 20-entry arrays
 * of icons, plain drawables and labels, plus one press icon. All three arrays list the same
 * resource names in the same order, so one integer key selects matching entries in each and the
 * getters just index them. release() drops every reference, after which the indexed getters must
 * not be called.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class SettingsImageHolder {
    /**
     * Entry i comes from loadIcon with the "ICON" key or loadStateIcon with "ICONS"; the
     * constructor picks which one for each name.
     */
    private Drawable[] icons;
    /**
     * Same names as icons in the same order, so index i matches icons[i] and labels[i].
     */
    private Drawable[] plainDrawables; 
    /**
     * Outside the keyed arrays; read only through getPressIcon() and cleared by release().
     */
    private Drawable pressIcon;
    
    private String[] labels;
    private boolean released = false;
    private static String TAG = "SettingsImage";
    /**
     * All 61 resources are loaded eagerly here, so every lookup afterwards is a plain array read.
     */
    @SuppressWarnings("deprecation")
	public SettingsImageHolder(IniConfig config, SkinConfig skinConfig) {
        // Keys 0 to 19 follow this order in all three arrays: key 4 is
        // Settings_Adjust_Candidate_TextSize_Enter and key 19 is Setting_Fanlingxi_Switch. Any
        // entry added or moved must change identically in icons, plainDrawables and labels, and
        // the bound of 20 in the getters must change with it, or one key returns a mismatched icon
        // and label.
        icons = new Drawable[]{
                DrawableLoader.loadIcon(config, "Pop_Window_Trangle", "ICON"),
                DrawableLoader.loadStateIcon(config, "Setting_Track_Bar_Highlight", "ICONS"),
                DrawableLoader.loadStateIcon(config, "Setting_Track_Bar", "ICONS"),
                DrawableLoader.loadStateIcon(config, "Setting_Track_Ball", "ICONS"),
                DrawableLoader.loadIcon(config, "Settings_Adjust_Candidate_TextSize_Enter", "ICON"),
                DrawableLoader.loadIcon(config, "Setting_Adjust_Keyboard_Enter", "ICON"),
                DrawableLoader.loadIcon(config, "Setting_HandWrite_Enter", "ICON"),
                DrawableLoader.loadIcon(config, "Setting_Keyboard_Feedback_Enter", "ICON"), 
                DrawableLoader.loadStateIcon(config, "Setting_Traditional_Chinese_Switch", "ICONS"),
                DrawableLoader.loadStateIcon(config, "Setting_DarkMode_Switch", "ICONS"),
                DrawableLoader.loadStateIcon(config, "Setting_Sliding_Input_Switch", "ICONS"),
                DrawableLoader.loadStateIcon(config, "Setting_LingXi_Switch", "ICONS"),
                DrawableLoader.loadIcon(config, "Setting_More_Set_Enter", "ICON"), 
                DrawableLoader.loadStateIcon(config, "Setting_HW_PinYin", "ICONS"), 
                DrawableLoader.loadIcon(config, "Setting_HW_PinYin_Sum", "ICON"),
                DrawableLoader.loadStateIcon(config, "Setting_Keyboard_Feedback_Volume_Down", "ICONS"),
                DrawableLoader.loadStateIcon(config, "Setting_Keyboard_Feedback_Volume_Up", "ICONS"), 
                DrawableLoader.loadStateIcon(config, "Setting_Keyboard_Feedback_Vibration_Down", "ICONS"), 
                DrawableLoader.loadStateIcon(config, "Setting_Keyboard_Feedback_Vibration_Up", "ICONS"),
                DrawableLoader.loadStateIcon(config, "Setting_Fanlingxi_Switch", "ICONS")
                };
        
        // Whatever the loader returns, null included, is stored as-is and handed back by
        // getPlainDrawable.
        plainDrawables = new Drawable[]{
                DrawableLoader.loadDrawable(config, "Pop_Window_Trangle", false),
                DrawableLoader.loadDrawable(config, "Setting_Track_Bar_Highlight", false),
                DrawableLoader.loadDrawable(config, "Setting_Track_Bar", false),
                DrawableLoader.loadDrawable(config, "Setting_Track_Ball", false),
                DrawableLoader.loadDrawable(config, "Settings_Adjust_Candidate_TextSize_Enter", false),
                DrawableLoader.loadDrawable(config, "Setting_Adjust_Keyboard_Enter", false),
                DrawableLoader.loadDrawable(config, "Setting_HandWrite_Enter", false),
                 DrawableLoader.loadDrawable(config, "Setting_Keyboard_Feedback_Enter", false), 
                DrawableLoader.loadDrawable(config, "Setting_Traditional_Chinese_Switch", false),
                DrawableLoader.loadDrawable(config, "Setting_DarkMode_Switch", false),
                DrawableLoader.loadDrawable(config, "Setting_Sliding_Input_Switch", false),
                DrawableLoader.loadDrawable(config, "Setting_LingXi_Switch", false),
                DrawableLoader.loadDrawable(config, "Setting_More_Set_Enter", false),
                DrawableLoader.loadDrawable(config, "Setting_HW_PinYin", false),
                DrawableLoader.loadDrawable(config, "Setting_HW_PinYin_Sum", false),
                DrawableLoader.loadDrawable(config, "Setting_Keyboard_Feedback_Volume_Down", false),
                DrawableLoader.loadDrawable(config, "Setting_Keyboard_Feedback_Volume_Up", false),
                DrawableLoader.loadDrawable(config, "Setting_Keyboard_Feedback_Vibration_Down", false), 
                DrawableLoader.loadDrawable(config, "Setting_Keyboard_Feedback_Vibration_Up", false),
                DrawableLoader.loadDrawable(config, "Setting_Fanlingxi_Switch", false)
                };
        
        // Indexed like icons; getLabel returns exactly what loadString produced for each name.
        labels = new String[]{
                DrawableLoader.loadString(config, "Pop_Window_Trangle", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_Track_Bar_Highlight", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_Track_Bar", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_Track_Ball", "LABEL", ""),
                DrawableLoader.loadString(config, "Settings_Adjust_Candidate_TextSize_Enter", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_Adjust_Keyboard_Enter", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_HandWrite_Enter", "LABEL", ""),
                 DrawableLoader.loadString(config, "Setting_Keyboard_Feedback_Enter", "LABEL", ""), 
                DrawableLoader.loadString(config, "Setting_Traditional_Chinese_Switch", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_DarkMode_Switch", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_Sliding_Input_Switch", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_LingXi_Switch", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_More_Set_Enter", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_HW_PinYin", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_HW_PinYin_Sum", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_Keyboard_Feedback_Volume_Down", "LABEL", ""), 
                DrawableLoader.loadString(config, "Setting_Keyboard_Feedback_Volume_Up", "LABEL", ""), 
                DrawableLoader.loadString(config, "Setting_Keyboard_Feedback_Vibration_Down", "LABEL", ""), 
                DrawableLoader.loadString(config, "Setting_Keyboard_Feedback_Vibration_Up", "LABEL", ""),
                DrawableLoader.loadString(config, "Setting_Fanlingxi_Switch", "LABEL", "")
                };
        
        // Has no key and is not covered by the 0 to 19 range.
        pressIcon = DrawableLoader.loadIcon(config, "IME_Function_Icon_Press", "ICON");

    }
    
    /**
     * The assert only checks the 0 to 19 range when assertions are enabled; an index outside it
     * still throws ArrayIndexOutOfBoundsException, and after release() any call throws
     * NullPointerException because the array is null.
     */
    public final Drawable getPlainDrawable(int key) {
        assert(key >=0 && key < 20);
        return plainDrawables[key];
    }
    
    /**
     * Same range and release rule as getPlainDrawable.
     */
    public final Drawable getIcon(int key) {
        assert(key >=0 && key < 20);
        return icons[key];
    }
    
    /**
     * Same range and release rule; the label shares its index with the icon and drawable for that
     * key.
     */
    public final String getLabel(int key) {
        assert(key >=0 && key < 20);
        return labels[key];
    }
    
    /**
     * Drops every reference to the loaded resources so they can be collected; nothing reloads
     * them, so afterwards the indexed getters throw NullPointerException and getPressIcon returns
     * null.
     */
    public final void release() {
        icons = null;
        plainDrawables = null;
        labels = null;
        pressIcon = null;
        released = true;
    }
    
    public final Drawable getPressIcon() {
        return pressIcon;
    }

}
