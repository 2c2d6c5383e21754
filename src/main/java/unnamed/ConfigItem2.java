package unnamed;

/** A candidate entry of the person center's configuration; the center offers none yet. */
public class ConfigItem2 {
}
