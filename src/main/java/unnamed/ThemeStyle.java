package unnamed;

/** How a candidate area's preview popup behaves: its text alignment and how long it stays. */
public class ThemeStyle {
    /** 0 centres the preview's text, 1 puts it left, 2 right. */
    public int popupStyle;
    /** Milliseconds the preview stays after the finger lifts. */
    public int dismissDelay;
}
