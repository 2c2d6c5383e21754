package unnamed;

/** One hardware-key shortcut read from a section of the key config: the key and its modifier states. */
public class ShortcutKeyEntry {

    public String name;
    public int code;
    public int target;
    public int shiftPressed;
    public int altPressed;
    public int symPressed;
    public int shiftOn;
    public int altOn;
    public int symOn;
}
