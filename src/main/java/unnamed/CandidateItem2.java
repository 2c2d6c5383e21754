package unnamed;

/**
 * A candidate with the score it is ranked by; higher scores rank first.
 */
public class CandidateItem2 {
    public int score;
}
