package unnamed;

/**
 * The user's own symbol groups as last read from symuser.xml; reset drops them so they are read
 * again on next use.
 */
public class KeyboardState {
    private static SymbolXmlStore userSymbols;

    public static synchronized void reset() {
        userSymbols = null;
    }
}
