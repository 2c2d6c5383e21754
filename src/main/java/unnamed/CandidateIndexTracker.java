/*
 * Handles a tap on a candidate position by sending it to the input engine, and remembers the last
 * position sent so that a repeat tap on the same position skips the engine call. candidateIndex
 * holds that position, with Integer.MAX_VALUE meaning none; resetCandidateIndex clears it, and
 * toggleSaved alternately saves and restores it. onCommitTextWithStyle takes one of three routes:
 * a pinyin select route, a general route that compares composed text before and after the engine
 * call, or an ad route taken when an ad is showing outside active filter mode. onPreviewText
 * reuses that method only while the keyboard switch bar is active and no ad is showing.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

/**
 * 候选词索引记录标记
 * <p>
 */
public class CandidateIndexTracker implements TextCommitListener {
    final SogouIME ime;
    /**
     * Last position sent to the engine, or Integer.MAX_VALUE when none. Both engine routes read
     * and set it, and the ad route overwrites it.
     */
    private int candidateIndex;
    private int savedIndex;
    private boolean saved;

    public CandidateIndexTracker(SogouIME sogouIME) {
        this.ime = sogouIME;
        this.candidateIndex = Integer.MAX_VALUE;
        this.savedIndex = Integer.MAX_VALUE;
        this.saved = false;
    }

    public void resetCandidateIndex() {
        this.candidateIndex = Integer.MAX_VALUE;
    }

    public int getCandidateIndex() {
        return this.candidateIndex;
    }

    public boolean hasCandidateIndex() {
        return this.candidateIndex != Integer.MAX_VALUE;
    }

    public boolean isSaved() {
        return this.saved;
    }

    /**
     * Alternates between saving and restoring. With candidateIndex 4, the first call sets saved
     * and stores 4; if candidateIndex later becomes 7, the second call clears saved and puts 4
     * back.
     */
    public void toggleSaved() {
        this.saved = !this.saved;
        if (this.saved) {
            this.savedIndex = this.candidateIndex;
        } else {
            this.candidateIndex = this.savedIndex;
        }
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence text, int x, int y, String label) {
        boolean handled = false;
        // A key sound plays only for non-negative coordinates. onPreviewText passes 0, 0, so
        // previews play it too.
        if (x >= 0 && y >= 0) {
            ime.playKeySound(0, label);
        }
        ime.dismissEmojiPopup();
        ime.cancelTipPopup();
        if (!SogouIME.skipsSpecialKey(ime)) {
            ime.onSpecialKey(SogouIME.candidateContainer(ime));
        }
        if (SogouIME.candidateSource(ime) != null) {
            SogouIME.candidateSource(ime).setEnabled(false);
        }

        // The engine routes run when filter mode is on and not suspended, when there is no ad
        // manager, or when no ad is showing. The else branch therefore runs only with filter mode
        // off or suspended and an ad on screen.
        if (SogouIME.isFilterMode(ime) && !ime.filterSuspended || SogouIME.adManager(ime) == null
                || !SogouIME.adManager(ime).isAdShowing()) {
            if (SogouIME.isFilterMode(ime) && !ime.filterSuspended && SogouIME.candidateFilter(ime) != null) {
                SogouIME.candidateFilter(ime).setmIsSingleFilterOn(false);
                SogouIME.candidateFilter(ime).refresh(true);
            }
            // The hit and miss counters change only in super mode under filter mode or a pinyin
            // input mode. Pinyin select mode then takes its own route and returns early.
            if ((SogouIME.isFilterMode(ime) || IMEInterface.isPinyinIME(SogouIME.keyboardSwitchBar(ime).inputMode))
                    && IMEInterface.isSuperMode(SogouIME.keyboardSwitchBar(ime).inputMode)) {
                if (SogouIME.isPinyinSelectMode(ime)) {
                    if (SogouIME.candidateHost(ime) != null && SogouIME.candidateHost(ime).isShowing()) {
                        if (SogouIME.inputCounters(ime) != null) {
                            SogouIME.inputCounters(ime).shownHitCount++;
                        }
                    } else if (SogouIME.inputCounters(ime) != null) {
                        SogouIME.inputCounters(ime).hiddenHitCount++;
                    }
                    // A repeat of the current position skips the engine call and only flushes
                    // pending work.
                    if (this.candidateIndex != primaryCode) {
                        this.candidateIndex = primaryCode;
                        if (SogouIME.candidates(ime) != null && SogouIME.candidates(ime).getItemText(this.candidateIndex) != null) {
                            ime.appendPingbackLog(SogouIME.candidates(ime).getItemText(this.candidateIndex).toString());
                        }
                        // The position is sent plus one, so position 0 goes to the engine as 1. A
                        // non-zero result marks a commit as pending.
                        int result = SogouIME.inputController(ime).handleInput(-253, 0, primaryCode + 1);
                        SogouIME.resetSymbolData(ime, false);
                        SogouIME.setCommitPending(ime, result != 0);
                        SogouIME.updateInput(ime);
                    }
                    SogouIME.flushPending(ime);
                    // This route returns false even after a successful selection.
                    return handled;
                }
                // Outside pinyin select mode, the same shown/hidden split counts a miss instead of
                // a hit, and control falls through to the general route.
                if (SogouIME.candidateHost(ime) != null && SogouIME.candidateHost(ime).isShowing()) {
                    if (SogouIME.inputCounters(ime) != null) {
                        SogouIME.inputCounters(ime).shownMissCount++;
                    }
                } else if (SogouIME.inputCounters(ime) != null) {
                    SogouIME.inputCounters(ime).hiddenMissCount++;
                }
            }
            if (this.candidateIndex != primaryCode) {
                this.candidateIndex = primaryCode;
                // Composed text is captured before the engine call so the later comparison can
                // tell whether the selection changed it.
                StringBuilder inputBefore = new StringBuilder();
                SogouIME.inputController(ime).getCommittedAndChoosenInputText(inputBefore);
                if (SogouIME.candidates(ime) != null && SogouIME.candidates(ime).getItemText(this.candidateIndex) != null) {
                    ime.appendPingbackLog(SogouIME.candidates(ime).getItemText(this.candidateIndex).toString());
                }
                // The position is combined with bit 24, so position 3 is sent as 0x1000003.
                int result = SogouIME.inputController(ime).handleInput(-255, 0, 0x1000000 | primaryCode);
                // A zero result returns false with candidateIndex cleared, so a second tap on the
                // same position is sent to the engine again.
                if (result == 0) {
                    this.candidateIndex = Integer.MAX_VALUE;
                    return handled;
                }
                SogouIME.applyFlag(ime, false);
                SogouIME.resetSymbolData(ime, false);
                SogouIME.setCommitPending(ime, result != 0);
                SogouIME.updateInput(ime);
                ime.updateSlideInput();
                // If the selection leaves the input empty while composing info 11 is positive, the
                // first candidate is committed at once and the composing, buffer and cloud state
                // are reset. This is one of only two routes that return true.
                if (ime.isInputEmpty() && SogouIME.inputController(ime).getComposingInfo(11) > 0) {
                    ime.playKeySoundForCode(0);
                    SogouIME.commitCandidate(ime, 0, SogouIME.candidates(ime).getItem(0));
                    SogouIME.floatCandidateOffset(ime).clear();
                    if (SogouIME.inputContainer(ime) != null && SogouIME.inputContainer(ime).size() <= 0) {
                        ime.resetKeyTiming();
                    }
                    ime.resetBuffer();
                    ime.resetComposing();
                    ime.resetCloud();
                    SogouIME.flushPending(ime);
                    return true;
                }
                StringBuilder inputAfter = new StringBuilder();
                SogouIME.inputController(ime).getCommittedAndChoosenInputText(inputAfter);
                // A cloud request follows a change in composed text, or an empty input with no
                // floating layout showing. Otherwise candidateController2 is called instead.
                if (!inputAfter.toString().equals(inputBefore.toString())) {
                    ime.triggerCloudRequest(true);
                } else if (ime.isInputEmpty() && !(SogouIME.floatRootLayout(ime) != null && SogouIME.floatRootLayout(ime).isShowing())) {
                    ime.triggerCloudRequest(true);
                } else {
                    SogouIME.candidateController2(ime);
                }
                SogouIME.commitDeferred(ime, false);
            }
            SogouIME.flushPending(ime);
            // In active filter mode, the association bar is limited to its current count when
            // input is empty and left unlimited otherwise.
            if (SogouIME.isFilterMode(ime) && !ime.filterSuspended && SogouIME.candidateFilter(ime) != null) {
                if (ime.isInputEmpty()) {
                    SogouIME.associationBar(ime).setLimit(SogouIME.associationBar(ime).getCount());
                } else {
                    SogouIME.associationBar(ime).setLimit(Integer.MAX_VALUE);
                }
            }
        } else {
            SogouIME.setSearching(ime, false);
            SogouIME.adManager(ime).clearAd();
            // The ad route records the position without any engine call, so a later engine tap on
            // the same position is skipped.
            this.candidateIndex = primaryCode;
            // A null from the ad manager leads to committing the plain text instead, with flag 0
            // rather than 128.
            CharSequence adText = SogouIME.adManager(ime).handleCommit(primaryCode, text);
            if (adText != null) {
                SogouIME.commitTextWithCandidates(ime, adText, SogouIME.isAvailable(ime), 128);
                // Candidates are cleared after the commit unless keepsComposingOnAt is set and the
                // committed text is exactly the single character @.
                if (!SogouIME.keepsComposingOnAt(ime) || adText.length() != 1 || adText.charAt(0) != '@') {
                    SogouIME.candidates(ime).clear();
                    SogouIME.resetSymbolData(ime, false);
                    SogouIME.setCommitPending(ime, false);
                    SogouIME.refreshCandidates(ime);
                }
                StatisticsData.getInstance(ime.getApplicationContext()).adCandidateCommitCount++;
                if (SogouIME.isCandidateStatsEnabled(ime)) {
                    List items = (List) SogouIME.keyCodeMap(ime).get(SogouIME.getKeyIndex(ime));
                    if (items != null) {
                        // Every item under the current key index records a miss, except the one
                        // whose text matches and whose list position equals the tapped position;
                        // that one records a select. Any item that then needs a reset sets the
                        // composing flag and has its reset flag cleared.
                        for (int i = 0; i < items.size(); i++) {
                            CandidateItem item = (CandidateItem) items.get(i);
                            long currentTime = System.currentTimeMillis();
                            if (adText.equals(item.getText()) && primaryCode == i) {
                                item.recordSelect(currentTime);
                            } else {
                                item.recordMiss(currentTime);
                            }
                            if (item.needsReset()) {
                                SogouIME.setComposingFlag(ime, true);
                                item.setNeedsReset(false);
                            }
                        }
                    }
                }
            } else {
                SogouIME.commitTextWithCandidates(ime, text, SogouIME.isAvailable(ime), 0);
                SogouIME.candidates(ime).clear();
                SogouIME.resetSymbolData(ime, false);
                SogouIME.setCommitPending(ime, false);
                SogouIME.refreshCandidates(ime);
            }
            // Both ad outcomes report the tap as handled.
            handled = true;
        }
        return handled;
    }

    /**
     * Plain commits and cursor commits are not handled and return false.
     */
    @Override
    public boolean onCommitText(int index, CharSequence text) {
        return false;
    }

    @Override
    public boolean onPreviewText(int index, CharSequence text) {
        if (SogouIME.adManager(ime) != null && SogouIME.adManager(ime).isAdShowing()) {
            return false;
        }
        if (InputTypeHelper.isActive(SogouIME.keyboardSwitchBar(ime))) {
            return this.onCommitTextWithStyle(index, text, 0, 0, null);
        }
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }
}
