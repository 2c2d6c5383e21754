/*
 * Commit listener for the SogouIME that handles picking a cloud candidate. It first stops any
 * pending cloud request, clears the cloud result and makes sure the candidate popup is showing,
 * then commits the text. When an enabled ad manager resolves a replacement, that text goes in with
 * flag 128 and is counted and tracked; otherwise the original goes in with flag 0.
 * onCommitTextWithStyle always returns true and the other callbacks return false.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

public class CloudCandidateSelectHandler implements TextCommitListener {
    
    final SogouIME ime;
    
    public CloudCandidateSelectHandler(SogouIME ime) {
        this.ime = ime;
    }
    
    @Override
    public boolean onPreviewText(int id, CharSequence text) {
        return false;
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
        // Stopping the request before clearing the result keeps a late cloud reply from refilling
        // what was just cleared.
        ime.stopCloudRequest();
        ime.clearCloudResult();
        if (!SogouIME.isCandidatePopupShown(ime)) {
            ime.showCandidatePopup(SogouIME.candidateContainer(ime));
        }
        // Without an enabled ad manager, the text is committed as given.
        if (SogouIME.adManager(ime) != null && SogouIME.adManager(ime).isEnabled()) {
            SogouIME.adManager(ime).prepare();
            CharSequence text = SogouIME.adManager(ime).resolve(id, candidateText);
            // Unlike CandidateSelectHandler, this path leaves the candidate list and symbol data
            // as they are after committing.
            if (text != null) {
                SogouIME.commitTextWithCandidates(ime, text, SogouIME.isAvailable(ime), 128);
                StatisticsData.getInstance(ime.getApplicationContext()).lU++;
                if (SogouIME.isCandidateTrackingEnabled(ime)) {
                    List<CandidateItem> list = SogouIME.keyCodeMap(ime).get(SogouIME.keyCodes(ime));
                    if (list != null) {
                        // Each listed item is marked selected only if its text equals the
                        // committed text and its index equals id; every other item is marked
                        // missed, and any item flagged for reset switches the environment skin
                        // once.
                        for (int i = 0; i < list.size(); i++) {
                            CandidateItem item = list.get(i);
                            long time = System.currentTimeMillis();
                            if (text.equals(item.getText()) && id == i) {
                                item.recordSelect(time);
                            } else {
                                item.recordMiss(time);
                            }
                            if (item.needsReset()) {
                                SogouIME.setEnvironmentSkin(ime, true);
                                item.setNeedsReset(false);
                            }
                        }
                    }
                }
            } else {
                // A null resolution commits the original candidateText with flag 0, and it is
                // neither counted nor tracked.
                SogouIME.commitTextWithCandidates(ime, candidateText, SogouIME.isAvailable(ime), 0);
            }
        } else {
            SogouIME.commitTextWithCandidates(ime, candidateText, SogouIME.isAvailable(ime), 0);
        }
        return true;
    }

}
