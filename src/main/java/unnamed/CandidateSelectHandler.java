/*
 * Commit listener for the SogouIME that commits a selected candidate, letting the ad manager
 * replace it first. A resolved text is committed with flag 128, counted in statistics and, when
 * tracking is on, logged as a selection or a miss against each CandidateItem listed for the
 * current key codes. Candidate and symbol state is cleared after most commits.
 * onCommitTextWithStyle always returns true; the other callbacks return false.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

public class CandidateSelectHandler implements TextCommitListener {
    
    final SogouIME ime;
    
    public CandidateSelectHandler(SogouIME ime) {
        this.ime = ime;
    }
    
    @Override
    public boolean onCommitText(int id, CharSequence candidateText) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int id, CharSequence candidateText, int first, int second, int third, String extra) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int id, CharSequence candidateText, int first, int second, String extra) {
        // Requires a non-null ad manager; resolve returns the text to commit, or null to fall back
        // to candidateText.
        SogouIME.adManager(ime).prepare();
        CharSequence text = SogouIME.adManager(ime).resolve(id, candidateText);
        if (text != null) {
            SogouIME.commitTextWithCandidates(ime, text, SogouIME.isAvailable(ime), 128);
            // The candidate reset is skipped only when at-symbol mode is on and the committed text
            // is exactly "@", so a lone "@" in that mode keeps the current candidates.
            if (!SogouIME.isAtSymbolMode(ime) || text.length() != 1 || text.charAt(0) != '@') {
                SogouIME.candidates(ime).clear();
                SogouIME.resetSymbolData(ime, false);
                SogouIME.setPredictionEnabled(ime, false);
                SogouIME.rebuildCandidates(ime);
            }
            StatisticsData.getInstance(ime.getApplicationContext()).lU++;

            if (SogouIME.isCandidateTrackingEnabled(ime)) {
                // Candidates are looked up by the current key codes. An item counts as selected
                // only when both its text and its index match, so with id 2 and text "ni" only the
                // item at index 2 reading "ni" gets recordSelect; every other item gets
                // recordMiss.
                List<CandidateItem> list = SogouIME.keyCodeMap(ime).get(SogouIME.keyCodes(ime));
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        CandidateItem item = list.get(i);
                        long time = System.currentTimeMillis();
                        if (text.equals(item.getText()) && id == i) {
                            item.recordSelect(time);
                        } else {
                            item.recordMiss(time);
                        }
                        // An item flagged for reset triggers setEnvironmentSkin(ime, true) and has
                        // its flag cleared, so each flag acts once.
                        if (item.needsReset()) {
                            SogouIME.setEnvironmentSkin(ime, true);
                            item.setNeedsReset(false);
                        }
                    }
                }
            }
        } else if (candidateText != null) {
            SogouIME.commitTextWithCandidates(ime, candidateText, SogouIME.isAvailable(ime), 0);
            SogouIME.candidates(ime).clear();
            SogouIME.resetSymbolData(ime, false);
            SogouIME.setPredictionEnabled(ime, false);
            SogouIME.rebuildCandidates(ime);
        }
        return true;
    }

    @Override
    public boolean onPreviewText(int id, CharSequence text) {
        return false;
    }

}
