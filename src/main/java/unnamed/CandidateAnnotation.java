package unnamed;

/**
 * A mark the engine gives a candidate (its source, an icon); carried beside the candidates.
 */
public class CandidateAnnotation {
}
