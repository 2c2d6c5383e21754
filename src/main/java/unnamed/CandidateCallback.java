package unnamed;

import java.util.List;

/**
 * A source of candidates for the candidate bar: appends a page, hands cached ones back, pages
 * and restores its paging state.
 */
public interface CandidateCallback {
    int appendCandidateWords(List<CharSequence> list, List<CandidateInfo> infoList, int offset, int limit);

    int appendPoolCandidates(List<CharSequence> list, List<CandidateInfo> infoList, int start, int end);

    int pageDown(List<CharSequence> list, List<CandidateInfo> infoList, int limit);

    int pageUp(List<CharSequence> list, List<CandidateInfo> infoList, int limit);

    void restoreSourceState(List<CharSequence> list, int limit, int localOffset);
}
