/*
 * Handles presses on candidate-bar toolbar entries received through onCommitTextWithCursor. Each
 * press dismisses popups and hides candidates. If the IME reports itself available, the press only
 * resets the candidate lock. Otherwise it folds the popup count into usage totals and dispatches
 * on keyCode to open the mode, expression, platform, settings, float or edit views, or to start a
 * separate activity. Most branches first try to close an open panel and stop if one closed.
 * reportCandidateInfo builds its text in the shared candidate trace buffer and sends a stat event
 * plus a TS log event.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Intent;
import android.content.res.Configuration;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.flx.FanLingxiCategorySelectActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class KeyActionHandler implements TextCommitListener {

    final SogouIME ime;

    public KeyActionHandler(SogouIME service) {
        ime = service;
    }

    // Reports which toolbar entry was used and where it sits on screen
    private void reportCandidateInfo(int keyCode, int candIndex, int offset) {
        // A report is made only with WechatGif enabled, a non-negative keyCode, and a switch bar
        // that is absent or of the special type.
        if (!SogouIME.isWechatGifEnabled(ime))
            return;
        if (keyCode < 0)
            return;
        if (SogouIME.keyboardSwitchBar(ime) != null
                && !InputState.isSpecialType(SogouIME.keyboardSwitchBar(ime)))
            return;
        // Codes 6, 1, 0 and 4 send named stat events; other codes send none but still log the
        // position.
        switch (keyCode) {
            case 6:
                ime.sendStatEvent("edit");
                break;
            case 1:
                ime.sendStatEvent("expression");
                break;
            case 0:
                ime.sendStatEvent("mode");
                break;
            case 4:
                ime.sendStatEvent("set");
                break;
        }

        // x sums the layout offset, the association bar offset and offset; e.g. 10 + 20 + 5 = 35
        // with candIndex 3 writes "#3,35".
        final int shiftedBothX = SogouIME.inputView(ime).getLayoutInfo()
                .getOffsetX() + SogouIME.associationBar(ime).getOffset() + offset;
        // The shared buffer is emptied before and after use, so text from an earlier report never
        // leaks into this one.
        SogouIME.candidateTrace(ime).setLength(0);
        SogouIME.candidateTrace(ime).append('#').append(candIndex).append(',')
                .append(shiftedBothX);
        int x = SogouIME.inputView(ime).getLayoutInfo().getOffsetX();
        // In landscape the horizontal offset is negated, e.g. 40 becomes -40, before logging.
        if (ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            x = 0 - x;
        }
        final int y = SogouIME.inputView(ime).getLayoutInfo().getOffsetY();
        final int bottomY = PaddingConfig.bottomOffset;
        // The event carries the signed x, the padding bottom offset, the vertical layout offset
        // and the trace text.
        ime.logEvent(ImeEventCode.TS, x, bottomY, y,
                SogouIME.candidateTrace(ime).toString(), null, null);
        SogouIME.candidateTrace(ime).setLength(0);
    }

    @Override
    public boolean onPreviewText(int line, CharSequence val) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int keyCode, CharSequence text,
            int candIndex, int offset, String packageName) {
        return false;
    }

    @Override
    public boolean onCommitText(int line, CharSequence val) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int keyCode, CharSequence text,
            int candIndex, int offset, int cursorPosition, String packageName) {
        // consumed stays true unless the float entry finds float mode unusable.
        boolean consumed = true;
        ime.dismissEmojiPopup();
        ime.cancelTipPopup();
        // keyCode -1 returns after dismissing popups, leaving candidates and counters untouched.
        if (keyCode == -1) {
            return consumed;
        }
        // Candidates are hidden for every other keyCode, even when the IME is available and no
        // entry runs.
        ime.hideCandidates(false);
        if (!SogouIME.isSpecialKeyDisabled(ime))
            ime.onSpecialKey(SogouIME.candidateContainer(ime));
        // When available, only the candidate lock is reset and no entry is dispatched.
        if (SogouIME.isAvailable(ime)) {
            ime.resetCandidateLock();
        } else {
            // Counts canShowPopup into the phone or qwerty total only when it is within popupCountLimit.
            // For example, 3 with popupCountLimit = 5 adds 3.
            if (SogouIME.popupCountLimit(ime) > 0) {
                if (SogouIME.canShowPopup(ime) <= SogouIME.popupCountLimit(ime)
                        && SogouIME.inputCounters(ime) != null) {
                    // Only phone and qwerty modes receive the count; other modes drop it.
                    if (IMEInterface.isPhoneKeyboard(SogouIME.keyboardSwitchBar(ime)
                            .inputMode)) {
                        SogouIME.inputCounters(ime).phoneCount += SogouIME
                                .canShowPopup(ime);
                    } else if (IMEInterface
                            .isQwertyKeyboard(SogouIME.keyboardSwitchBar(ime)
                                    .inputMode)) {
                        SogouIME.inputCounters(ime).qwertyCount += SogouIME
                                .canShowPopup(ime);
                    }
                }
            }
            // The count is cleared whether or not it was added, so a later press never adds it
            // twice.
            SogouIME.setCanShowPopup(ime, 0);
            // The gesture is reset only when strokes exist and the keyboard type is handwriting.
            if (null != SogouIME.handwritingStrokes(ime)
                    && IMEInterface.isHandwritingIME(SogouIME.keyboardSwitchBar(ime)
                            .keyboardType)) {
                SogouIME.handwritingStrokes(ime).resetGesture();
            }
            // Each case below that checks panels stops at that check when a panel closes, so that
            // press only closes the panel.
            switch (keyCode) {
                case 0:
                    // The || chain stops at the first call returning true, so at most one panel
                    // closes per press.
                    if (ime.destroyKeyboardViews()
                            || ime.dismissKeyboardPanel()
                            || ime.hideKeyboardSwitchView()
                            || ime.hideEditView()
                            || ime.closeSettingsPanel()) {
                        break;
                    }
                    // Pressing the entry that is already current only resets the candidate lock; a
                    // new entry plays the sound, refreshes, shows the mode view and reports.
                    if (keyCode == SogouIME.currentEntryCode(ime)) {
                        ime.resetCandidateLock();
                    } else {
                        ime.playKeySound(0, packageName);
                        ime.refreshKeyboard();
                        SogouIME.showModeView(ime);
                        // The handler's offset and cursorPosition go into reportCandidateInfo's
                        // candIndex and offset slots.
                        reportCandidateInfo(keyCode, offset, cursorPosition);
                    }
                    // selectCount rises for both the current and a new entry, but not when a panel
                    // closed.
                    if (SogouIME.inputCounters(ime) != null)
                        SogouIME.inputCounters(ime).selectCount++;
                    break;

                case 1:
                    if (ime.destroyKeyboardViews()
                            || ime.dismissKeyboardPanel()
                            || ime.hideKeyboardSwitchView()
                            || ime.hideEditView()
                            || ime.closeSettingsPanel()) {
                        break;
                    }
                    // expressionCount rises only while the hint is still enabled, and the hint is
                    // switched off right after, so it counts the first press.
                    if (SogouIME.inputCounters(ime) != null
                            && SettingManager.getInstance(
                                    ime.getApplicationContext())
                                    .isExpressionHintEnabled()) {
                        SogouIME.inputCounters(ime).expressionCount++;
                    }
                    SettingManager.getInstance(ime.getApplicationContext())
                            .setExpressionHintEnabled(false);
                    if (keyCode == SogouIME.currentEntryCode(ime)) {
                        ime.resetCandidateLock();
                    } else {
                        ime.playKeySound(0, packageName);
                        ime.refreshKeyboard();
                        // The expression key code selects which keyboard view is shown.
                        ime.showKeyboardView(false,
                                SogouIME.getExpressionKeyCode(ime));
                        // wechatCount rises on each new expression open regardless of package; the
                        // two package counters need currentPackage to be non-null, since equals is
                        // called on it.
                        if (SogouIME.inputCounters(ime) != null) {
                            SogouIME.inputCounters(ime).wechatCount++;
                            if (SogouIME.currentPackage.equals("com.tencent.mm")) {
                                SogouIME.inputCounters(ime).wechatMsgCount++;
                            }
                            if (SogouIME.currentPackage.equals("com.tencent.mobileqq")) {
                                SogouIME.inputCounters(ime).qqCount++;
                            }
                        }
                        reportCandidateInfo(keyCode, offset, cursorPosition);
                    }
                    break;

                case 2:
                    // The platform, the toolbar panel whose news the tip badge counts.
                    if (ime.destroyKeyboardViews()
                            || ime.dismissKeyboardPanel()
                            || ime.hideKeyboardSwitchView()
                            || ime.hideEditView()
                            || ime.closeSettingsPanel()) {
                        break;
                    }
                    // The platform view opens without the current-entry check, sound or report.
                    SogouIME.showPlatformView(ime);
                    break;

                case 4:
                    // keyCount rises before the panel check, so it also counts presses that only
                    // close a panel.
                    StatisticsData.getInstance(ime.getApplicationContext()).keyCount += 1;
                    if (ime.destroyKeyboardViews()
                            || ime.dismissKeyboardPanel()
                            || ime.hideKeyboardSwitchView()
                            || ime.hideEditView()
                            || ime.closeSettingsPanel()) {
                        break;
                    }
                    if (keyCode == SogouIME.currentEntryCode(ime)) {
                        ime.resetCandidateLock();
                    } else {
                        ime.playKeySound(0, packageName);
                        ime.refreshKeyboard();
                        // handleTimeout runs first only when there is no composing text.
                        if (SogouIME.composing(ime) == null)
                            SogouIME.handleTimeout(ime);
                        // The settings entrance receives the switch bar's keyboard type and input
                        // mode before the settings view is shown.
                        SogouIME.settingsEntrance(ime)
                                .setInputType(SogouIME.keyboardSwitchBar(ime)
                                        .keyboardType);
                        SogouIME.settingsEntrance(ime).setInputMode(
                                SogouIME.keyboardSwitchBar(ime).inputMode);
                        int offsets[] = new int[2];
                        SogouIME.inputView(ime).getLocationInWindow(offsets);
                        final int[] location = new int[2];
                        if (SogouIME.inputView(ime) != null) {
                            SogouIME.inputView(ime).getLocationOnScreen(location);
                            if (ime.isPreviewSupported())
                                location[0] += PaddingConfig.leftOffset;
                        }
                        SogouIME.reloadSettings(ime);
                        // The buffer is logged only when commitCounter2 is zero or below.
                        if (SogouIME.commitCounter2(ime) <= 0)
                            SogouIME.logBuffer(ime);
                        // A delayed refresh with argument 19 is scheduled before the settings view
                        // appears.
                        SogouIME.scheduleDelayedRefresh(ime, 19);
                        SogouIME.showSettingView(ime);
                        reportCandidateInfo(keyCode, offset, cursorPosition);
                    }
                    break;

                case 5:
                    // Float mode is tried only when candidates are hidden and float mode is not
                    // blocked; otherwise the lock is reset and the press stays consumed.
                    if (!ime.isCandidateShown()
                            && !SogouIME.isFloatModeBlocked(ime)) {
                        if (ime.destroyKeyboardViews()
                                || ime.dismissKeyboardPanel()
                                || ime.hideKeyboardSwitchView()
                                || ime.hideEditView()
                                || ime.closeSettingsPanel()) {
                            break;
                        }
                        // The switch bar state must be supported and not of the special type, and
                        // the float mode flag must be on.
                        if (InputState.isSupported(SogouIME.keyboardSwitchBar(ime))
                                && (!InputState
                                        .isSpecialType(SogouIME.keyboardSwitchBar(ime)))
                                && Environment.FLOAT_MODE_ENABLE) {
                            SogouIME.refreshCandidates(ime);
                            // With a background image, the decor background's callback is
                            // detached, the decor background is removed, and candidateCount3's
                            // background is cleared before the views turn transparent.
                            if (SogouIME.backgroundImageEnabled) {
                                if (ime.getWindow().getWindow().getDecorView()
                                        .getBackground() != null) {
                                    ime.getWindow().getWindow().getDecorView()
                                            .getBackground().setCallback(null);
                                    ime.getWindow().getWindow().getDecorView()
                                            .setBackgroundDrawable(null);
                                }
                                if (SogouIME.candidateCount3(ime) != null
                                        && SogouIME.candidateCount3(ime)
                                                .getBackground() != null)
                                    SogouIME.candidateCount3(ime).setBackgroundDrawable(
                                            null);
                            }
                            // Input view and association bar are made fully transparent rather
                            // than removed.
                            SogouIME.setViewAlpha(ime, SogouIME.inputView(ime), 0f);
                            SogouIME.setViewAlpha(ime, SogouIME.associationBar(ime), 0f);
                            ime.playKeySound(0, packageName);
                            ime.refreshKeyboard();
                            // Removing pending message 80 before sending it keeps at most one copy
                            // of it queued.
                            if (SogouIME.messageHandler(ime) != null) {
                                SogouIME.messageHandler(ime).removeMessages(80);
                                SogouIME.messageHandler(ime).sendEmptyMessage(80);
                            }
                            if (SogouIME.inputCounters(ime) != null)
                                ++SogouIME.inputCounters(ime).commitCount;
                        } else {
                            // The toast appears only for an unsupported state; a special type or a
                            // disabled flag fails silently, and in each case consumed becomes
                            // false.
                            if (!InputState.isSupported(SogouIME.keyboardSwitchBar(ime)))
                                SogouIME.showToast(ime, ime
                                        .getString(R.string.unsupport_hintinfo));
                            ime.resetCandidateLock();
                            consumed = false;
                        }
                        break;
                    }
                    ime.resetCandidateLock();
                    break;

                case 6: {
                    // Exceptions in the edit entry are swallowed; if the throw comes earlier,
                    // touchCount is not incremented.
                    try {
                        if (ime.destroyKeyboardViews()
                                || ime.dismissKeyboardPanel()
                                || ime.hideKeyboardSwitchView()
                                || ime.hideEditView()
                                || ime.closeSettingsPanel()) {
                            break;
                        }
                        if (keyCode == SogouIME.currentEntryCode(ime)) {
                            ime.resetCandidateLock();
                        } else {
                            ime.playKeySound(0, packageName);
                            ime.refreshKeyboard();
                            SogouIME.showEditView(ime);
                            // With a selection and shift not suppressed, a shift key is sent after
                            // the edit view opens.
                            if (ime.hasSelection()
                                    && (!SogouIME.isShiftSuppressed(ime)))
                                ime.sendShiftKey();
                            reportCandidateInfo(keyCode, offset, cursorPosition);
                        }
                        if (SogouIME.inputCounters(ime) != null)
                            ++SogouIME.inputCounters(ime).touchCount;
                    } catch (Exception ignored) {
                    }
                    break;
                }

                // This entry skips the panel checks and starts the category activity as a new
                // task, clearing activities above it.
                case 7:
                    StatisticsData.getInstance(ime.getApplicationContext()).fanLingxiCount += 1;
                    Intent intent = new Intent(ime, FanLingxiCategorySelectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ime.startActivity(intent);
                    break;
            }
        }
        // The result is true on every path except the failed float case.
        return consumed;
    }
}
