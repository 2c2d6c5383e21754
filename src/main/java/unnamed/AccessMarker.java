package unnamed;

/**
 * Marks the constructors the input method service calls on its handlers, apart from their
 * private ones.
 */
public final class AccessMarker {
}
