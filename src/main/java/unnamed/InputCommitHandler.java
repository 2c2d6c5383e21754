/*
 * Main commit and preview listener for the SogouIME candidate bar. onCommitTextWithStyle plays the
 * key sound, flushes statistics and then chooses one path: a secret code finishes training, a
 * single hotword opens the hotwords view, modes 1 and 2 drive a dialog, and anything else is
 * committed either directly or through message 144, followed by UI cleanup. onPreviewText and
 * onCommitText begin with the same four state updates, then either refresh the composing text or
 * hand the key to handleCandidatePick. onCommitTextWithCursor always returns false.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

public class InputCommitHandler implements TextCommitListener {
    
    final SogouIME ime;
    
    public InputCommitHandler(SogouIME ime) {
        this.ime = ime;
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence candidateText, int x, int y, String label) {
        // A null candidateText skips all work, yet the method still returns true.
        if (candidateText != null) {
            ime.playKeySound(0, label);
            StatisticsData.getInstance(ime.getApplicationContext()).flush(false);
            if (IMEInterface.inComposingEditor() && SogouIME.inputCounters(ime) != null) {
                SogouIME.inputCounters(ime).pickCommitCount++;
            }
            // A secret code is not committed as text. Training is marked done and then read back,
            // so endTextSelection receives true, and the core version is copied from the input
            // controller before the input state is reset.
            if (ime.isSecretCode(candidateText)) {
                SettingManager.getInstance(ime.getApplicationContext()).setTrainingDone(true);
                SogouIME.endTextSelection(ime, SettingManager.getInstance(ime.getApplicationContext()).isTrainingDone());
                SogouIME.setCoreVersion(ime, SogouIME.inputController(ime).getCoreVersion());
                ime.resetInputStateAndNotify();
            } else {
                boolean voiceCloseFlag = false;
                // This path needs the hotword entry enabled, the candidates marked eligible and
                // exactly one hotword. It sets the core version to 0, resets input and hides the
                // IME before opening the view at linkUrl.
                if (SogouIME.isHotwordsEntryEnabled(ime) && SogouIME.candidates(ime).hotwordEligible && SogouIME.candidates(ime).hotwordList.size() == 1) {
                    if (SogouIME.inputCounters(ime) != null) {
                        SogouIME.inputCounters(ime).hotwordOpenCount++;
                    }
                    StatisticsData.getInstance(ime.getApplicationContext()).qh++;

                    SogouIME.setCoreVersion(ime, 0);
                    ime.resetInputStateAndNotify();
                    ime.requestHideSelf(0);
                    HotwordsController.openHotwordsViewFromStartUrl(ime.getApplicationContext(), SogouIME.linkUrl(ime), false);
                } else if (SogouIME.candidates(ime).mode == 1) {
                    StatisticsData.getInstance(ime.getApplicationContext()).tg++;
                    // In mode 1 the dialog is shown only when there is no media player or it is
                    // not playing.
                    if (SogouIME.mediaPlayer(ime) == null || !SogouIME.mediaPlayer(ime).isPlaying()) {
                        SogouIME.showDialog(ime);
                    }
                } else if (SogouIME.candidates(ime).mode == 2) {
                    // Mode 2 always resets the candidate source; a playing player then has its
                    // dialog dismissed, otherwise the composing text is cleared.
                    StatisticsData.getInstance(ime.getApplicationContext()).tg++;
                    if (SogouIME.mediaPlayer(ime) != null && SogouIME.mediaPlayer(ime).isPlaying()) {
                        SogouIME.candidateSource(ime).reset();
                        SogouIME.dismissDialog(ime);
                    } else {
                        SogouIME.candidateSource(ime).reset();
                        SogouIME.clearComposing(ime);
                    }
                } else {
                    if (SogouIME.wechatGifVersion(ime)) {
                        if (SogouIME.keyboardSwitchBar(ime) != null) {
                            if (!InputState.isPlainInput(SogouIME.keyboardSwitchBar(ime))) {
                                // The global index is the float page start plus the association
                                // count plus y. For example, start 10 with 3 associations and
                                // y 2 gives 15, appended as "#x,15".
                                int global = SogouIME.inputView(ime).getFloatInfo().getStartIndex() + SogouIME.associationBar(ime).getAssociationCount() + y;
                                SogouIME.packageTrace(ime).append('#').append(x).append(',').append(global);
                            }
                        }
                    }
                    final String text = candidateText.toString();
                    // When committing "@" alone in at-symbol mode, with "@" as the composing text
                    // and nothing before the cursor, shift is turned off and controller parameter
                    // 3 is set to 0 for the duration of the commit, then restored below.
                    if (IMEInterface.inComposingEditor() && SogouIME.isAtSymbolMode(ime) && text.equals("@") && ime.getComposingText().equals("@")
                            && TextUtils.isEmpty(ime.getTextBeforeCursor(0))) {
                        voiceCloseFlag = true;
                        SogouIME.setShiftState(ime, false);
                        SogouIME.inputController(ime).setParameter(3, 0);
                    }
                    // In deferred mode the commit is posted as message 144 carrying primaryCode in
                    // arg1 and the text under "id_code_remove", and the message handler acts on it
                    // later; otherwise onKeyCommit commits it right away.
                    if (SogouIME.isDeferredCommitMode(ime)) {
                        SogouIME.candidateCallback(ime, candidateText);
                        Message msg = SogouIME.messageHandler(ime).obtainMessage();
                        msg.what = 144;
                        msg.arg1 = primaryCode;
                        Bundle bundle = new Bundle();
                        bundle.putString("id_code_remove", candidateText.toString());
                        msg.setData(bundle);
                        SogouIME.messageHandler(ime).sendMessage(msg);
                    } else {
                        SogouIME.onKeyCommit(ime, primaryCode, text);
                    }
                    // The restore has to come after the commit on both paths so the "@" commit
                    // runs with shift off and parameter 3 at 0.
                    if (voiceCloseFlag) {
                        SogouIME.setShiftState(ime, true);
                        SogouIME.inputController(ime).setParameter(3, -1);
                    }
                    SogouIME.floatCandidateOffset(ime).clear();
                    if (SogouIME.inputContainer(ime) != null) {
                        // Key timing is reset only when the input container exists and has no
                        // children.
                        if (SogouIME.inputContainer(ime).getChildCount() <= 0) {
                            ime.resetKeyTiming();
                        }
                    }
                    // A shown candidate view has its pending state committed; failing that, a
                    // shown keyboard is hidden.
                    if (SogouIME.isCandidateShown(ime)) {
                        SogouIME.commitPending(ime);
                    } else if (SogouIME.isKeyboardShown(ime)) {
                        SogouIME.hideKeyboard(ime);
                    }
                    SogouIME.updateCandidateState(ime);
                    if (SogouIME.isSingleFilterActive(ime)) {
                        // The single filter is switched off and reapplied unless
                        // ime.keepSingleFilter is set or no filter exists.
                        if (!ime.keepSingleFilter && SogouIME.candidateFilter(ime) != null) {
                            SogouIME.candidateFilter(ime).setmIsSingleFilterOn(false);
                            SogouIME.candidateFilter(ime).applyFilter(true);
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onPreviewText(int primaryCode, CharSequence text) {
        // The result starts as true; only the non-handwriting path with an empty input container
        // returns false.
        boolean consumed = true;
        SogouIME.updateCandidateState(ime);
        SogouIME.handleDeleteKey(ime, false);
        SogouIME.composingView(ime).setIsFocusOnCloud(SogouIME.isCloudFocused(ime));
        SogouIME.associationBar(ime).setEnabled(false);
        // keyboardSwitchBar and inputContainer must be non-null here. In handwriting input with
        // non-empty text, a non-empty container is replaced by the text; an empty container is
        // left alone, yet the call still counts as consumed.
        if (IMEInterface.isHandwritingIME(SogouIME.keyboardSwitchBar(ime).inputType) && !TextUtils.isEmpty(text)) {
            if (!SogouIME.inputContainer(ime).isEmpty()) {
                SogouIME.inputContainer(ime).clearAll();
                SogouIME.inputContainer(ime).append(text);
            }
        } else {
            if (SogouIME.inputContainer(ime).getText().length() > 0) {
                SogouIME.inputController(ime).refreshComposing(primaryCode);
                SogouIME.refreshCandidates(ime);
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    @Override
    public boolean onCommitText(int primaryCode, CharSequence text) {
        boolean consumed = false;
        SogouIME.updateCandidateState(ime);
        SogouIME.handleDeleteKey(ime, false);
        SogouIME.composingView(ime).setIsFocusOnCloud(SogouIME.isCloudFocused(ime));
        SogouIME.associationBar(ime).setEnabled(false);
        // While candidateDialog reports true, no candidate is picked and the method returns false.
        if (!SogouIME.candidateDialog(ime)) {
            // In pinyin mode 0, with mobile allowed, no association list and a key that is neither
            // valid nor a symbol, the text is only logged as event "input3" and reported consumed;
            // text must be non-null here.
            if (ime.isMobileAllowed && !ime.associationList() && IMEInterface.isPinyinIME(SogouIME.keyboardSwitchBar(ime).inputType)
                    && !SogouIME.candidateSource(ime).isValidKey(primaryCode) && !SogouIME.candidateSource(ime).isSymbolKey(primaryCode)
                    && SogouIME.candidates(ime).mode == 0) {
                SogouIME.logEvent(ime, "input3", text.toString());
                consumed = true;
            } else {
                if (SogouIME.inputContainer(ime).getText().length() > 0) {
                    // Position comes from the candidates for this key. The type is inputType when
                    // prediction is on for it, and fallbackType otherwise.
                    int position = SogouIME.candidates(ime).computeValue(primaryCode);
                    int type = SogouIME.keyboardSwitchBar(ime).fallbackType;
                    if (IMEInterface.isPredictionOn(SogouIME.keyboardSwitchBar(ime).inputType)) {
                        type = SogouIME.keyboardSwitchBar(ime).inputType;
                    } else if (IMEInterface.isPredictionOn(SogouIME.keyboardSwitchBar(ime).fallbackType)) {
                        type = SogouIME.keyboardSwitchBar(ime).fallbackType;
                    }
                    // Chinese non-handwriting and English types pick at the computed position; all
                    // other cases, including an empty input container, pick with position 1, so a
                    // handwriting type always uses 1.
                    if ((IMEInterface.isChineseIME(type) && !IMEInterface.isHandwritingIME(type)) || IMEInterface.isEnglishIME(type)) {
                        return SogouIME.handleCandidatePick(ime, primaryCode, text, position);
                    }
                }
                consumed = SogouIME.handleCandidatePick(ime, primaryCode, text, 1);
            }
        }
        return consumed;
    }

}
