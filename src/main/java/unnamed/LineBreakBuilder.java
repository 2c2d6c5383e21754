package unnamed;

/**
 * Tag type of LineBreakParams' public constructor; AutoLineBreakView passes null and nothing reads
 * it.
 */
public final class LineBreakBuilder {
    private LineBreakBuilder() {
    }
}
