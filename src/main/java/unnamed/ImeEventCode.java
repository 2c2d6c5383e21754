package unnamed;

/**
 * Names of the events the input method writes to its usage log.
 */
public class ImeEventCode {
    /** A toolbar entry was tapped; logged with where the toolbar sits on screen. */
    public static final String TS = "ts";
}
