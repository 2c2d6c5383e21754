package unnamed;

import java.util.List;

/**
 * Takes the candidate lists the engine produces and hands out candidates by position.
 */
public interface CandidateListSource {
    void onCandidatesUpdated(List<CharSequence> suggestions, List<CandidateAnnotation> annotations);

    CharSequence getCandidate(int position);
}
