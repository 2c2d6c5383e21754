/*
 * Bridges candidate list updates to the IME's candidate store, keyed by the current candidate
 * language, so getCandidate reads back the list that onCandidatesUpdated last stored.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

/**
 * 候选词提供者
 * <p>
 */
public class CandidateProvider implements CandidateListSource {
    final SogouIME ime;

    private CandidateProvider(SogouIME sogouIME) {
        this.ime = sogouIME;
    }

    public CandidateProvider(SogouIME sogouIME, AccessMarker marker) {
        this(sogouIME);
    }

    @Override
    public void onCandidatesUpdated(List<CharSequence> suggestions, List<CandidateAnnotation> annotations) {
        // Updates are dropped while no store exists, and annotations are never stored.
        if (SogouIME.getCandidateStore(ime) != null) {
            SogouIME.getCandidateStore(ime).setCandidates(suggestions, SogouIME.candidateLanguage(ime));
        }
    }

    @Override
    public CharSequence getCandidate(int position) {
        // position must lie within the stored list, or List.get throws IndexOutOfBoundsException.
        return SogouIME.getCandidateStore(ime).getCandidates(SogouIME.candidateLanguage(ime)).get(position);
    }
}
