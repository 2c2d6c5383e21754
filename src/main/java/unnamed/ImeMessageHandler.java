/*
 * Runs deferred, coalesced and periodic work for the input method service held in ime, picking the
 * action from Message.what. Most cases either call into the service to refresh views, candidates,
 * themes, clipboard or input state, or build an explicit Intent for AutoUpgradeReceiver or
 * NetNotifyReceiver and broadcast it so background jobs run in those receivers. Many cases first
 * remove queued copies of their own code, so a burst of posts runs once, and codes 11, 82, 89, 97
 * and 114 post themselves again to form polling or timed loops. Arguments arrive through arg1,
 * arg2, obj or the data Bundle, and each code expects its own shape. Code 55 is the only case that
 * leaves the switch, which then refreshes the keyboard switch bar's input state.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.internet.notify.NetNotifyReceiver;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.RequestPermissionActivity;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.VoiceRequestPermissionActivity;

import java.util.ArrayList;
import java.util.Calendar;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

public class ImeMessageHandler extends Handler {
    /**
     * The service that every case reads from and acts on. It is set once in the constructor, so
     * this handler serves exactly one service instance and keeps it reachable while any of its
     * messages are still queued.
     */
    final SogouIME ime;

    /**
     * The no-argument Handler constructor takes the Looper of the thread that creates this object,
     * so every case below runs on that thread, one message at a time.
     */
    public ImeMessageHandler(SogouIME sogouIME) {
        this.ime = sogouIME;
    }

    /**
     * The what code selects one case and any unlisted code falls to default and does nothing. Each
     * case except 55 returns from inside the switch, so the refresh after the switch runs only for
     * code 55.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // The expression manager step runs first, then the second candidate controller step;
            // code 118 runs only the first of the two.
            case 0:
                SogouIME.expressionManager(this.ime);
                SogouIME.candidateController2(this.ime);
                return;
            case 1:
                SogouIME.candidatePopup4(this.ime);
                return;
            case 2:
                // The editor info is read from the service when the message is handled, not when
                // it was posted, so the setup reflects whichever field is current at that moment.
                SogouIME.configureForStart(this.ime, this.ime.getCurrentInputEditorInfo());
                return;
            case 3:
                // arg1 and arg2 are passed through unchanged as the two size values, in that
                // order.
                SogouIME.updateLayoutSize(this.ime, message.arg1, message.arg2);
                return;
            case 4:
                SogouIME.leftGuidePopup(this.ime);
                return;
            case 7:
                SogouIME.flushPendingInput(this.ime);
                return;
            case 9:
                // Removing the pending 9s before sending collapses a burst of posts into this one
                // broadcast; copies queued after this one are dropped rather than sent later.
                removeMessages(9);
                try {
                    Intent intent = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    // arg1 is forwarded as the wifi integer extra, so the sender decides its value
                    // and the receiver reads it from the intent.
                    intent.putExtra("sogou.extra.wifi", message.arg1);
                    if (intent != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 10:
                SogouIME.alertDialog2(this.ime);
                return;
            case 11:
                // Polls every 500 ms until the input view is ready or the input state no longer needs it
                SogouIME.messageHandler(this.ime).removeMessages(11);
                if (SogouIME.inputView(this.ime) == null || !SogouIME.inputView(this.ime).isShown() || !SogouIME.inputView(this.ime).isReady()) {
                    // Polling ends when the switch bar's input state reports initialized or
                    // candidateTexts3 is true; otherwise the check is repeated 500 ms later.
                    if (InputState.isInitialized(SogouIME.keyboardSwitchBar(this.ime)) || SogouIME.candidateTexts3(this.ime)) {
                        SogouIME.messageHandler(this.ime).removeMessages(11);
                        return;
                    } else {
                        // The re-post goes to the service's messageHandler, not this one, so the
                        // removeMessages(11) above acts on that queue.
                        SogouIME.messageHandler(this.ime).sendMessageDelayed(SogouIME.messageHandler(this.ime).obtainMessage(11), 500);
                        return;
                    }
                } else if (SogouIME.isVoiceInputOn(this.ime) && (this.ime.isExtractViewShown() || IMEInterface.isHandwritingIME(SogouIME.keyboardSwitchBar(this.ime).imeType) || SogouIME.isVoiceActive(this.ime))) {
                    SogouIME.stopVoiceInput(this.ime);
                    SogouIME.voiceResult(this.ime, false);
                    return;
                } else {
                    return;
                }
            case 12:
                removeMessages(12);
                // The config store is switched off before the counters are touched; the counter
                // flag is set only when the counters object exists, so a missing one is skipped
                // without error.
                ConfigStore.getInstance(this.ime.getApplicationContext()).setEnabled(false);
                if (SogouIME.inputCounters(this.ime) != null) {
                    SogouIME.inputCounters(this.ime).needsRefresh = true;
                    return;
                }
                return;
            case 13:
                // Hides the input method window directly, with no check of the current input
                // state.
                this.ime.hideWindow();
                return;
            case 14:
                // Unlike most broadcast cases there is no removeMessages call and no try block
                // here, so each queued 14 sends its own broadcast.
                Intent intent2 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent2.setAction("sogou.action.senduserinputs");
                this.ime.getApplicationContext().sendBroadcast(intent2);
                return;
            case 15:
                SogouIME.pinyinLetterMap(this.ime);
                return;
            case 16:
                // The controller is refreshed only when it exists; with no controller the message
                // is a no-op.
                if (SogouIME.inputController(this.ime) != null) {
                    SogouIME.inputController(this.ime).refresh();
                    return;
                }
                return;
            case 17:
                // obj must be a String, as it is cast directly; the result is always passed as
                // successful.
                this.ime.handleThemeResult(true, (String) message.obj);
                return;
            case 18:
                // Queued 18s are dropped first so repeated requests produce a single offline
                // speech upload broadcast.
                removeMessages(18);
                try {
                    Intent intent3 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent3.setAction("sogou.action.upload.offline.speech.pingback");
                    this.ime.getApplicationContext().sendBroadcast(intent3);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 19:
                Intent intent4 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent4.setAction("sogou.action.installed.sdcard.notification");
                this.ime.getApplicationContext().sendBroadcast(intent4);
                return;
            case 20:
                // obj must be non-null, since toString is called on it before the theme name
                // reaches the service.
                SogouIME.applyThemeName(this.ime, message.obj.toString());
                return;
            case 21:
                // The view is reset before requestLayout so the new layout pass measures the reset
                // state; a missing input view makes this a no-op.
                if (SogouIME.inputView(this.ime) != null) {
                    SogouIME.inputView(this.ime).resetView();
                    SogouIME.inputView(this.ime).requestLayout();
                    return;
                }
                return;
            case 22:
                if (SogouIME.inputCounters(this.ime) != null) {
                    SogouIME.inputCounters(this.ime).cloudUploadCount++;
                }
                // The uncommitted text is fetched only when uncommittedText is non-null. The
                // broadcast is sent either way, after the counter is incremented.
                if (SogouIME.uncommittedText(this.ime) != null) {
                    // The controller is used here without its own null check, so this step relies
                    // on a controller existing whenever uncommittedText is non-null.
                    SogouIME.inputController(this.ime).getUnCommittedText(SogouIME.uncommittedText(this.ime));
                }
                Intent intent5 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent5.setAction("sogou.action.upload.cloudinput");
                this.ime.getApplicationContext().sendBroadcast(intent5);
                return;
            case 23:
                // Delegates entirely to the service; no message arguments are read.
                SogouIME.lastContactsPromptTime(this.ime);
                return;
            case 24:
                // Runs the service's pending update with no argument and no deduplication.
                this.ime.handlePendingUpdate();
                return;
            case 25:
                Intent intent6 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent6.setAction("sogou.action.upload.pingcloudinput");
                this.ime.getApplicationContext().sendBroadcast(intent6);
                return;
            case 26:
                Bundle data = message.getData();
                // The composing view is updated only if the text being composed now still equals
                // the Composing string stored by the sender. For example, a message posted while
                // the text was "ni" is ignored once the user has typed on to "nih", so stale
                // updates never overwrite newer composing text.
                if (data != null && SogouIME.composingView(this.ime) != null && SogouIME.composingView(this.ime).isShown() && SogouIME.inputContainer(this.ime).getComposingText().toString().equals(data.getString("Composing"))) {
                    SogouIME.composingView(this.ime).updateComposing(SogouIME.inputContainer(this.ime), SogouIME.candidateDialog(this.ime));
                    return;
                }
                return;
            case 27:
                // Asks the service to refresh the input view; nothing from the message is used.
                this.ime.refreshInputView();
                return;
            case 28:
                // Codes 28 and 29 send the same hotdict next-time request and differ only in the
                // network kind named in the action, wifi here and mobile for 29.
                Intent intent7 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent7.setAction("sogou.action.autoupgrade.hotdict.nexttime.wifi");
                this.ime.getApplicationContext().sendBroadcast(intent7);
                return;
            case 29:
                Intent intent8 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent8.setAction("sogou.action.autoupgrade.hotdict.nexttime.mobile");
                this.ime.getApplicationContext().sendBroadcast(intent8);
                return;
            case 30:
                // Runs the service's cloud input check with no arguments.
                SogouIME.cloudInputCheck(this.ime);
                return;
            case 31:
                // The ad manager is moved to state 4 only when both it and the input view exist
                // and the input view's target package fails checkPackageAllowed; an allowed
                // package leaves the state unchanged.
                if (SogouIME.adManager(this.ime) != null && SogouIME.inputView(this.ime) != null && !SogouIME.checkPackageAllowed(this.ime, SogouIME.inputView(this.ime).getTargetPackage())) {
                    SogouIME.adManager(this.ime).setState(4);
                    return;
                }
                return;
            case 33:
                // Codes 33 through 38 each forward to one service call with no arguments and no
                // deduplication.
                this.ime.updateToolbar();
                return;
            case 34:
                this.ime.resetInputState();
                return;
            case 35:
                this.ime.dismissPopups();
                return;
            case 36:
                SogouIME.cloudSuggestOn(this.ime);
                return;
            case 37:
                SogouIME.updateSuggestion(this.ime);
                return;
            case 38:
                SogouIME.refreshPopupState(this.ime);
                return;
            case 39:
                // Codes 39 and 40 forward arg1 as the wifi extra like code 9 and differ only in
                // the action; code 41 sends no extra.
                removeMessages(39);
                try {
                    Intent intent9 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent9.setAction("sogou.action.autoupgrade.software");
                    intent9.putExtra("sogou.extra.wifi", message.arg1);
                    if (intent9 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent9);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 40:
                removeMessages(40);
                try {
                    Intent intent10 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent10.setAction("sogou.action.autoupgrade.other");
                    intent10.putExtra("sogou.extra.wifi", message.arg1);
                    if (intent10 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent10);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 41:
                removeMessages(41);
                try {
                    Intent intent11 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent11.setAction("sogou.action.update.netswitch");
                    if (intent11 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent11);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 42:
                // Clipboard checks are coalesced: any further 42s already queued are removed
                // before this one runs.
                removeMessages(42);
                this.ime.checkClipboard();
                return;
            case 46:
                Bundle data2 = message.getData();
                // Both strings are read from the data bundle and handed on unchecked, so a missing
                // key reaches sendResultToPackage as null.
                String packageName = data2.getString("packageName");
                String resultContent = data2.getString("resultContent");
                SogouIME.sendResultToPackage(this.ime, packageName, resultContent);
                return;
            case 47:
                // Codes 47 and 48 take no arguments; 48 refreshes the Environment state rather
                // than the service.
                SogouIME.runPendingCheck(this.ime);
                return;
            case 48:
                Environment.refreshState();
                return;
            case 49:
                // Codes 49 and 50 each send one contact data broadcast per burst; 50 swallows
                // failures without printing them.
                removeMessages(49);
                try {
                    Intent intent12 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent12.setAction("sogou.action.send.improve.contact.data");
                    if (intent12 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent12);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 50:
                removeMessages(50);
                try {
                    Intent intent13 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent13.setAction("sogou.action.send.hmt.contact.data");
                    if (intent13 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent13);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 51:
                String text = (String) message.obj;
                // obj must be a String; a null or empty text does nothing, and so does a missing
                // input connection.
                if (!TextUtils.isEmpty(text)) {
                    InputConnection currentInputConnection = this.ime.getCurrentInputConnection();
                    if (currentInputConnection != null) {
                        // The batch edit groups the commit and the context menu action so the
                        // editor applies them as one edit; commitText with 1 leaves the cursor
                        // just after the inserted text.
                        currentInputConnection.beginBatchEdit();
                        currentInputConnection.commitText(text, 1);
                        currentInputConnection.performContextMenuAction(16908322);
                        currentInputConnection.endBatchEdit();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 52:
                this.ime.updateKeyboard();
                return;
            case 53:
                // The switch bar is refreshed only when it exists; this is the same refresh that
                // runs after the switch for code 55.
                if (SogouIME.keyboardSwitchBar(this.ime) != null) {
                    InputState.refreshState(SogouIME.keyboardSwitchBar(this.ime));
                    return;
                }
                return;
            case 54:
                // Queued 54s are dropped first; a failed broadcast is ignored silently, with
                // nothing printed.
                removeMessages(54);
                try {
                    Intent intent14 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent14.setAction("sogou.action.upgrade.sogou.version.new.day.for.half.year");
                    if (intent14 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent14);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 55:
                // Leaves the switch so the input state is refreshed afterwards
                removeMessages(55);
                try {
                    Intent intent15 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent15.setAction("sogou.action.upgrade.sogou.version.new.day.for.one.year");
                    if (intent15 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent15);
                    }
                    // Both the normal path and the catch reach break, so the refresh after the
                    // switch runs whether or not the broadcast succeeded.
                    break;
                } catch (Exception e) {
                    break;
                }
            case 56:
                // Codes 56 and 57 each send one recommendation check broadcast per burst and
                // ignore failures silently.
                removeMessages(56);
                try {
                    Intent intent16 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent16.setAction("sogou.action.check.recommend.theme.status");
                    if (intent16 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent16);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 57:
                removeMessages(57);
                try {
                    Intent intent17 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent17.setAction("sogou.action.check.recommend.data");
                    if (intent17 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent17);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 58:
                // obj is cast to ExpressionItem2 and arg1 gives the index; a null obj skips the
                // commit entirely.
                if (message.obj != null) {
                    ExpressionItem2 expressionItem2 = (ExpressionItem2) message.obj;
                    int index = message.arg1;
                    this.ime.commitExpression(expressionItem2, index);
                    return;
                }
                return;
            case 59:
                removeMessages(59);
                try {
                    // This and code 60 target NetNotifyReceiver instead of AutoUpgradeReceiver;
                    // arg1 travels as the source extra.
                    Intent intent18 = new Intent(this.ime.getApplicationContext(), NetNotifyReceiver.class);
                    intent18.setAction("sogou.action.netnotify.show.dialog");
                    intent18.putExtra("source", message.arg1);
                    if (intent18 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent18);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 60:
                removeMessages(60);
                try {
                    Intent intent19 = new Intent(this.ime.getApplicationContext(), NetNotifyReceiver.class);
                    intent19.setAction("sogou.action.netnotify.send.intent");
                    if (intent19 != null) {
                        // This broadcast goes through the service's own context rather than the
                        // application context used by most other cases.
                        this.ime.sendBroadcast(intent19);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 61:
                // Codes 61 and 62 follow the same coalesced broadcast pattern; 62 ignores failures
                // silently.
                removeMessages(61);
                try {
                    Intent intent20 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent20.setAction("sogou.action.send.dimproductinfo.data");
                    if (intent20 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent20);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 62:
                removeMessages(62);
                try {
                    Intent intent21 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent21.setAction("sogou.action.learn.user.dict");
                    if (intent21 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent21);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 63:
                // Each 63 sends its own error log broadcast, with no deduplication and no try
                // block.
                Intent intent22 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent22.setAction("sogou.action.send.errorlog");
                this.ime.getApplicationContext().sendBroadcast(intent22);
                return;
            case 64:
                // Queued 64s are removed first so one recommendation fetch broadcast is sent per
                // burst.
                removeMessages(64);
                try {
                    Intent intent23 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent23.setAction("sogou.action.get.phantomrecommendapp");
                    if (intent23 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent23);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 65:
                removeMessages(65);
                // Settings refreshes are coalesced by removing queued 65s before running.
                SogouIME.refreshSettings(this.ime);
                return;
            case 66:
                removeMessages(66);
                return;
            case 67:
                removeMessages(67);
                // The candidate state is read from the service at handling time and applied back
                // to it.
                this.ime.applyCandidateState(SogouIME.candidateState(this.ime));
                return;
            case 68:
                removeMessages(68);
                Bundle data3 = message.getData();
                // Missing keys fall back to these defaults: line height 10, web view true,
                // underline, italic and association false. A missing bg_alpha reads as 0 through
                // Bundle.getInt, and the list must be a Serializable ArrayList; arg1 is passed
                // through.
                int lineHeight = data3.getInt("lineHeight", 10);
                boolean sogouWebView = data3.getBoolean("sogouwebview", true);
                boolean underLine = data3.getBoolean("isUnderLine", false);
                boolean italic = data3.getBoolean("isItalic", false);
                boolean association = data3.getBoolean("isAssociation", false);
                SogouIME.scheduleCandidates(this.ime, (ArrayList) data3.getSerializable("list"), message.arg1, lineHeight, sogouWebView, underLine, italic, association, data3.getInt("bg_alpha"));
                return;
            case 69:
                // Reloads the theme on the service; no message data is used.
                this.ime.refreshTheme();
                return;
            case 70:
                long currentTimeMillis = System.currentTimeMillis();
                // Throttled to once per hour (3600000 ms). If the last check was at time T, a
                // message at T plus 30 minutes is skipped, while one at T plus 61 minutes runs and
                // stores the new time.
                if (currentTimeMillis - SogouIME.lastCheckedTime(this.ime) > 3600000) {
                    SogouIME.setLastCheckedTime(this.ime, currentTimeMillis);
                    SogouIME.setCurrentState(this.ime, SettingManager.getInstance(SogouIME.instance).getBlankValue());
                    // The state is first set to the raw blank value, then replaced by that value
                    // with every semicolon removed, so "a;b;" becomes "ab".
                    SogouIME.setCurrentState(this.ime, SogouIME.currentState(this.ime).replaceAll(";", ""));
                }
                // The location request also needs an hour since lastLocationTime, location enabled
                // and permission from locationAllowed; this case never updates lastLocationTime
                // itself.
                if (currentTimeMillis - SogouIME.lastLocationTime(this.ime) > 3600000 && this.ime.isLocationEnabled() && SogouIME.locationAllowed(this.ime)) {
                    LocationHelper.getInstance(this.ime.getApplicationContext()).requestLocation();
                    return;
                }
                return;
            case 71:
                removeMessages(71);
                // State saves are coalesced by removing queued 71s before saving.
                SogouIME.saveState(this.ime);
                return;
            case 72:
                removeMessages(72);
                // Sets the BU flag on the settings singleton; repeated posts collapse into one.
                SettingManager.getInstance(this.ime.getApplicationContext()).setFlagBU(true);
                return;
            case 73:
                removeMessages(73);
                // Removing queued 73s drops any cursor updates posted after this one, so only this
                // message's start and end reach onCursorMoved.
                int start = message.arg1;
                int end = message.arg2;
                SogouIME.onCursorMoved(this.ime, start, end);
                return;
            case 75:
                removeMessages(75);
                // obj must be a StringBuilder; when candidatePopup7 is true or obj is null nothing
                // happens, otherwise the extension is marked handled before the screen info is
                // reported.
                if (message.obj != null && !SogouIME.candidatePopup7(this.ime)) {
                    SogouIME.setExtensionHandled(this.ime, true);
                    StringBuilder sb = (StringBuilder) message.obj;
                    SogouIME.reportScreenInfo(this.ime, sb);
                    return;
                }
                return;
            case 76:
                removeMessages(76);
                try {
                    // Queued 76s are dropped first so a burst produces one handwriting data
                    // broadcast.
                    Intent intent24 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent24.setAction("sogou.action.send.hw.data");
                    if (intent24 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent24);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 77:
                // The request handler and the task are linked both ways before queueing: the task
                // is created with the handler, the handler is then bound to the task, and only
                // then is the silent task added to the background service.
                NetworkRequestHandler requestHandler = new NetworkRequestHandler(this.ime.getApplicationContext());
                NetTask netTask = NetTaskFactory.createTask(64, null, null, null, requestHandler, null, null, false);
                netTask.setSilent(true);
                requestHandler.bindRequest(netTask);
                BackgroundService.getInstance(this.ime.getApplicationContext()).addRequest(netTask);
                return;
            case 78:
                removeMessages(78);
                try {
                    // Codes 78 and 79 send one broadcast per burst and print any failure.
                    Intent intent25 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent25.setAction("sogou.action.qqexpression");
                    if (intent25 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent25);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 79:
                removeMessages(79);
                try {
                    Intent intent26 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent26.setAction("sogou.action.autosyncdict");
                    if (intent26 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent26);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 80:
                removeMessages(80);
                try {
                    // Only sets the refresh pending flag; the actual refresh happens wherever the
                    // service reads that flag.
                    SogouIME.setRefreshPending(this.ime, true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 81:
                removeMessages(81);
                try {
                    // arg1 and arg2 are passed to updateFloatPadding in that order; exceptions are
                    // printed and swallowed.
                    this.ime.updateFloatPadding(message.arg1, message.arg2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 82:
                // Waits until the candidate view has reached its expected height
                removeMessages(82);
                try {
                    if (SogouIME.candidateContainer(this.ime) != null) {
                        // A height of 0 counts as not laid out whatever the expected height is.
                        // Any mismatch re-posts every 20 ms through the service's messageHandler.
                        if (SogouIME.candidateContainer(this.ime).getHeight() != SogouIME.candidateContainer(this.ime).getContainerHeight() || SogouIME.candidateContainer(this.ime).getHeight() == 0) {
                            SogouIME.messageHandler(this.ime).sendEmptyMessageDelayed(82, 20);
                            return;
                        } else {
                            // Reached only when getHeight equals getContainerHeight and is
                            // non-zero, for example 240 and 240; a missing candidate container
                            // ends the loop without showing anything.
                            this.ime.showKeyboardResizeWindow();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 83:
                InputConnection currentInputConnection2 = this.ime.getCurrentInputConnection();
                String content = (String) message.obj;
                // obj must be a String; nothing happens when it or the input connection is null,
                // or when neither commit check below passes.
                if (currentInputConnection2 != null && content != null) {
                    // The first check commits the content as plain text and counts it in
                    // expressionTextCommitCount.
                    if (this.ime.canUseWeChatCommit(true)) {
                        StatisticsData statisticsData = StatisticsData.getInstance(this.ime.getApplicationContext());
                        statisticsData.expressionTextCommitCount++;
                        currentInputConnection2.beginBatchEdit();
                        currentInputConnection2.commitText(content, 1);
                        currentInputConnection2.endBatchEdit();
                        return;
                    } else if (this.ime.canUseQqCommit(true)) {
                        StatisticsData statisticsData2 = StatisticsData.getInstance(this.ime.getApplicationContext());
                        statisticsData2.expressionPathCommitCount++;
                        Bundle bundle = new Bundle();
                        bundle.putString("SOGOU_EXP_PATH", content);
                        currentInputConnection2.beginBatchEdit();
                        currentInputConnection2.performPrivateCommand("com.evrovan.inputmethod.expression", bundle);
                        currentInputConnection2.endBatchEdit();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 84:
                // Delegates the clipboard update to the service with no arguments.
                SogouIME.updateClipboard(this.ime);
                return;
            case 85:
                removeMessages(85);
                try {
                    // Codes 85, 86 and 88 each coalesce their own queued copies and print and
                    // swallow any exception from the service call.
                    SogouIME.updateCandidateVisibility(this.ime, true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 86:
                removeMessages(86);
                try {
                    SogouIME.refreshCloudState(this.ime);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 87:
                // Codes 87 and 94 pass the current composing sequence to applyCloudResult; 87
                // passes false unconditionally, while 94 passes true only when cacheSize exists
                // and is enabled.
                this.ime.applyCloudResult(false, SogouIME.getComposingSequence(this.ime));
                return;
            case 88:
                removeMessages(88);
                try {
                    SogouIME.syncData(this.ime);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 89:
                removeMessages(89);
                try {
                    // A failed broadcast is only printed; the interval below is still read and the
                    // loop continues.
                    Intent intent27 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent27.setAction("sogou.auto.active.sogou.push");
                    if (intent27 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent27);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The interval is re-read from settings on every cycle, so a changed setting takes
                // effect from the next scheduling.
                long intervalA = SettingManager.getInstance(this.ime.getApplicationContext()).getIntervalA();
                // An interval of 0 or less ends the cycle. A positive value re-posts 89 through
                // the service's messageHandler after that many milliseconds.
                if (intervalA > 0) {
                    SogouIME.messageHandler(this.ime).sendEmptyMessageDelayed(89, intervalA);
                    return;
                }
                return;
            case 92:
                removeMessages(92);
                return;
            case 93:
                removeMessages(93);
                // The helper is updated only when it exists; repeated 93s collapse into one
                // update.
                if (SogouIME.inputHelper(this.ime) != null) {
                    SogouIME.inputHelper(this.ime).update();
                    return;
                }
                return;
            case 94:
                if (SogouIME.cacheSize(this.ime) != null && SogouIME.cacheSize(this.ime).isEnabled()) {
                    this.ime.applyCloudResult(true, SogouIME.getComposingSequence(this.ime));
                    return;
                }
                return;
            case 95:
                removeMessages(95);
                // Notification updates are coalesced by removing queued 95s first.
                SogouIME.updateNotification(this.ime);
                return;
            case 97:
                removeMessages(97);
                try {
                    Intent intent28 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent28.setAction("sogou.action.auto.active.sogou.hmt");
                    if (intent28 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent28);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Re-posts every 3600000 ms (one hour) through the service's messageHandler,
                // whatever the broadcast outcome was.
                SogouIME.messageHandler(this.ime).sendEmptyMessageDelayed(97, 3600000);
                return;
            case 98:
                removeMessages(98);
                // obj must be a String naming the page to open; it is cast without a check.
                this.ime.openPage((String) message.obj);
                return;
            case 99:
                // The flag is only set between 2015-07-17 and 2015-10-30
                SogouIME.updateWindowFlag(this.ime, false);
                removeMessages(99);
                try {
                    // The flag is cleared before the try, so it stays false outside the window and
                    // when anything here throws. Calendar months are zero-based, and after and
                    // before exclude both bounds.
                    Calendar startTime = Calendar.getInstance();
                    startTime.set(2015, 6, 17, 0, 0, 0);
                    Calendar endTime = Calendar.getInstance();
                    endTime.set(2015, 9, 30, 23, 59, 59);
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(System.currentTimeMillis());
                    if (now.after(startTime) && now.before(endTime)) {
                        SogouIME.updateWindowFlag(this.ime, true);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 100:
                removeMessages(100);
                try {
                    // Codes 100 and 101 send one broadcast per burst and print failures.
                    Intent intent29 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent29.setAction("sogou.action.update.sogou.wallpaper");
                    if (intent29 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent29);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 101:
                removeMessages(101);
                try {
                    Intent intent30 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent30.setAction("sogou.action.update.immediate.msg.word.list");
                    if (intent30 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent30);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 102:
                removeMessages(102);
                // Built like code 77 but with a RedirectTask: create the silent task, bind the
                // task back to the handler, then queue it.
                RedirectTask redirectTask = new RedirectTask(this.ime.getApplicationContext());
                NetTask redirectNetTask = NetTaskFactory.createTask(77, null, null, null, redirectTask, null, null, false);
                redirectNetTask.setSilent(true);
                redirectTask.bindRequest(redirectNetTask);
                BackgroundService.getInstance(this.ime.getApplicationContext()).addRequest(redirectNetTask);
                return;
            case 103:
                removeMessages(103);
                // The loading state is dismissed first in every outcome; a non-null obj opens the
                // hotwords view from that message, and a null one shows the hint string instead.
                SogouIME.dismissHotwordsLoading(this.ime);
                String hotwordsMessage = (String) message.obj;
                if (hotwordsMessage != null) {
                    HotwordsController.openHotwordsViewFromMessage(this.ime.getApplicationContext(), hotwordsMessage, true);
                    return;
                }
                SogouIME.showHint(this.ime, this.ime.getApplicationContext().getString(R.string.ime_message_handler_0233), 0);
                return;
            case 104:
                removeMessages(104);
                SogouIME.dismissHotwordsLoading(this.ime);
                // Always shows the same hint as the null branch of code 103, after dismissing the
                // loading state.
                SogouIME.showHint(this.ime, this.ime.getApplicationContext().getString(R.string.ime_message_handler_0233), 0);
                return;
            case 105:
                removeMessages(105);
                try {
                    // Queued 105s are dropped first so one city name check broadcast is sent per
                    // burst.
                    Intent intent31 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent31.setAction("sogou.action.check.city.name");
                    if (intent31 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent31);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 106:
                removeMessages(106);
                // The candidate bound is reset to 0 even when there is no controller; the user
                // dictionary is saved only when one exists.
                SogouIME.setCandidateBound(this.ime, 0);
                if (SogouIME.inputController(this.ime) != null) {
                    SogouIME.inputController(this.ime).saveUserDict();
                    return;
                }
                return;
            case 107:
                removeMessages(107);
                try {
                    Intent intent32 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent32.setAction("sogou.action.update.entrance.recommend");
                    if (intent32 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent32);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 108:
                // Rewrites each serialized data file that is flagged and not yet legal
                removeMessages(108);
                try {
                    if (SogouIME.inputController(this.ime) != null) {
                        // For each file index, 0 and then 1, the flag is cleared before anything
                        // else, legality is read again, and only a file still illegal is rewritten
                        // and checked once more. For example, with flag A true and file 0 read as
                        // illegal, file 0 is stored and legal A takes the result of the check
                        // after the write.
                        if (SogouIME.serFlagA(this.ime) && !SogouIME.serLegalA(this.ime)) {
                            SogouIME.setSerFlagA(this.ime, false);
                            SogouIME.setSerLegalA(this.ime, SogouIME.inputController(this.ime).isSerDataFileLegal(0));
                            if (!SogouIME.serLegalA(this.ime)) {
                                SogouIME.inputController(this.ime).storeSerializedData2File(0);
                                SogouIME.setSerLegalA(this.ime, SogouIME.inputController(this.ime).isSerDataFileLegal(0));
                            }
                        }
                        if (SogouIME.serFlagB(this.ime) && !SogouIME.serLegalB(this.ime)) {
                            SogouIME.setSerFlagB(this.ime, false);
                            SogouIME.setSerLegalB(this.ime, SogouIME.inputController(this.ime).isSerDataFileLegal(1));
                            if (!SogouIME.serLegalB(this.ime)) {
                                SogouIME.inputController(this.ime).storeSerializedData2File(1);
                                SogouIME.setSerLegalB(this.ime, SogouIME.inputController(this.ime).isSerDataFileLegal(1));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 109:
                // Codes 109 and 110 forward to the service; 110 passes arg1 as the keyboard mode.
                this.ime.updateExpressionState();
                return;
            case 110:
                int mode = message.arg1;
                SogouIME.applyKeyboardMode(this.ime, mode);
                return;
            case 111:
                // Runs only while a keyword is pending. A negative id or a null hot degree or link
                // URL clears all four values to -1 and null and shows the left guide; a missing
                // keyword key reads as 0, which does not count as negative.
                if (SogouIME.keywordPending(this.ime)) {
                    Bundle data4 = message.getData();
                    SogouIME.setKeywordId(this.ime, data4.getInt("keyword"));
                    SogouIME.setHotDegree(this.ime, data4.getString("hot_degree"));
                    SogouIME.setUserCount(this.ime, data4.getString("user_count"));
                    SogouIME.setLinkUrl(this.ime, data4.getString("link_url"));
                    if (SogouIME.getKeywordId(this.ime) < 0 || SogouIME.hotDegree(this.ime) == null || SogouIME.hotDegree(this.ime) == null || SogouIME.linkUrl(this.ime) == null) {
                        SogouIME.setKeywordId(this.ime, -1);
                        SogouIME.setHotDegree(this.ime, null);
                        SogouIME.setUserCount(this.ime, null);
                        SogouIME.setLinkUrl(this.ime, null);
                        SogouIME.showLeftGuideState(this.ime);
                    } else {
                        // The last word step runs only when the candidate container is shown,
                        // debugEnabled is set and getUserCount equals the keyword id; any other
                        // combination shows the left guide. The height flag below is cleared on
                        // every path through this block.
                        int userCount = SogouIME.getUserCount(this.ime);
                        if (SogouIME.candidateContainer(this.ime).isShown() && SogouIME.debugEnabled && userCount == SogouIME.getKeywordId(this.ime)) {
                            SogouIME.lastFcWord(this.ime);
                        } else {
                            SogouIME.showLeftGuideState(this.ime);
                        }
                    }
                    SogouIME.setCandidateHeightFlag(this.ime, false);
                    return;
                }
                return;
            case 112:
                String commitText = (String) message.obj;
                // obj must be a String; null text is ignored.
                if (commitText != null) {
                    this.ime.handleCommitText(commitText);
                    return;
                }
                return;
            case 113:
                this.ime.showGuideWindow();
                return;
            case 114:
                // Reschedules itself every 30 minutes
                removeMessages(114);
                try {
                    // The finally block posts the next 114 on this handler even when the broadcast
                    // throws, so the loop cannot stop because of a failed send.
                    Intent intent33 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent33.setAction("sogou.action.start.record.location.info.for.userinput");
                    if (intent33 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent33);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sendEmptyMessageDelayed(114, 1800000L);
                }
                return;
            case 115:
                removeMessages(115);
                try {
                    // Queued 115s are dropped first so one broadcast is sent per burst; failures
                    // are printed.
                    Intent intent34 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent34.setAction("sogou.action.send.defake.data");
                    if (intent34 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent34);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 116:
                removeMessages(116);
                // The whole data bundle is handed to the service for the permission dialog.
                SogouIME.showPermissionDialog(this.ime, message.getData());
                return;
            case 117:
                removeMessages(117);
                Bundle data5 = message.getData();
                // The permission name comes from the data bundle; the activity starts only when
                // checkSelfPermission reports it is not granted, and gets the full bundle under
                // key_bundle. FLAG_ACTIVITY_NEW_TASK is required because the start comes from a
                // service, not an activity.
                String permission = data5.getString("request_permission");
                if (this.ime.checkSelfPermission(permission) != 0) {
                    try {
                        Intent intent35 = new Intent(this.ime, RequestPermissionActivity.class);
                        intent35.putExtra("key_bundle", data5);
                        intent35.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.ime.startActivity(intent35);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 118:
                SogouIME.expressionManager(this.ime);
                return;
            case 119:
                removeMessages(119);
                // Both flags are cleared before restartInput, so the restart sees them false.
                SogouIME.setPausedFlag(this.ime, false);
                SogouIME.setResetFlag(this.ime, false);
                this.ime.restartInput();
                return;
            case 120:
                removeMessages(120);
                try {
                    // Started from the service, so FLAG_ACTIVITY_NEW_TASK is needed; a failure to
                    // start is printed and swallowed.
                    Intent intent36 = new Intent(this.ime, VoiceRequestPermissionActivity.class);
                    intent36.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.ime.startActivity(intent36);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 121:
                removeMessages(121);
                try {
                    Intent intent37 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    // Codes 121 and 122 send one broadcast per burst and ignore failures silently;
                    // 122 targets NetNotifyReceiver through the service's own context.
                    intent37.setAction("sogou.action.lbsdict.netnotify");
                    if (intent37 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent37);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 122:
                removeMessages(122);
                try {
                    Intent intent38 = new Intent(this.ime.getApplicationContext(), NetNotifyReceiver.class);
                    intent38.setAction("sogou.lbs.netnotify.toolbar.click");
                    if (intent38 != null) {
                        this.ime.sendBroadcast(intent38);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 123:
                // The encoder is set before the task is bound to its handler, and cancelInQueue is
                // called on the background service before the new task is added, in that order.
                FlxInfoTask flxInfoTask = new FlxInfoTask(this.ime.getApplicationContext());
                NetTask flxNetTask = NetTaskFactory.createTask(356, null, null, null, flxInfoTask, null, null, false);
                flxNetTask.setSilent(true);
                flxNetTask.setEncoder(new RequestEncoder());
                flxInfoTask.bindRequest(flxNetTask);
                BackgroundService.getInstance(this.ime.getApplicationContext()).cancelInQueue(flxNetTask, 12);
                BackgroundService.getInstance(this.ime.getApplicationContext()).addRequest(flxNetTask);
                return;
            case 124:
                // obj must be a UrlRequest. The selection count is keyed by its built URL and
                // starts from 0 when absent, so the first selection of a URL stores 1 and the
                // second stores 2; nothing is counted or shown while flx is disabled.
                UrlRequest urlRequest = (UrlRequest) message.obj;
                Integer num = this.ime.flxSelectionMap.get(urlRequest.buildUrl());
                if (num == null) {
                    num = 0;
                }
                if (!this.ime.isFlxDisabled()) {
                    StatisticsData statisticsData3 = StatisticsData.getInstance(this.ime.getApplicationContext());
                    statisticsData3.flxSelectCount++;
                    this.ime.flxSelectionMap.put(urlRequest.buildUrl(), Integer.valueOf(num.intValue() + 1));
                    this.ime.showSpecialCandidates(1);
                    this.ime.sendStatsMessage(1);
                    return;
                }
                return;
            case 125:
                removeMessages(125);
                // obj is cast to String and handed to removeIdCode; queued duplicates are dropped
                // first.
                SogouIME.removeIdCode(this.ime, (String) message.obj);
                return;
            case 126:
                // arg1 of 0 marks a failed commit: a failure counter is incremented and a short
                // toast is shown. Any other value reads key and types from the data bundle and
                // reports the committed word.
                if (message.arg1 == 0) {
                    StatisticsData statisticsData4 = StatisticsData.getInstance(this.ime.getApplicationContext());
                    statisticsData4.wordCommitFailCount++;
                    Toast.makeText(SogouIME.instance, this.ime.getString(R.string.ime_message_handler_0173), Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle data6 = message.getData();
                String key = data6.getString("key");
                String types = data6.getString("types");
                SogouIME.onWordCommitted(this.ime, key, types);
                return;
            case 128:
                removeMessages(128);
                // Codes 128 and 129 show the writing window and hide the guide window; only 128
                // removes its queued copies.
                SogouIME.showWritingWindow(this.ime);
                return;
            case 129:
                this.ime.hideGuideWindow();
                return;
            case 130:
                Bundle data7 = message.getData();
                // Missing keys read as false and 0, so a bare message switches to a
                // non-handwriting expression keyboard with height 0.
                this.ime.switchExpressionKeyboard(data7.getBoolean("isHandwriting"), data7.getInt("expressionViewHeight"));
                return;
            case 131:
                // Clears the handwriting popup's content view only when the popup exists.
                if (SogouIME.handwritingPopup(this.ime) != null) {
                    SogouIME.handwritingPopup(this.ime).setContentView(null);
                    return;
                }
                return;
            case 132:
                // Codes 132, 133 and 134 each also remove queued 135s, so pending bitmap updates
                // are dropped whenever the input view is restored or reattached.
                removeMessages(132);
                removeMessages(135);
                SogouIME.restoreInputView(this.ime);
                return;
            case 133:
                removeMessages(133);
                removeMessages(135);
                // The input view is set and reset if present, the candidate container becomes the
                // candidates view, the session flag is cleared, and updateInputViewState runs
                // last.
                this.ime.setInputView(SogouIME.inputView(this.ime));
                if (SogouIME.inputView(this.ime) != null) {
                    SogouIME.inputView(this.ime).resetView();
                }
                this.ime.setCandidatesView(SogouIME.candidateContainer(this.ime));
                SogouIME.setSessionFlag(this.ime, false);
                this.ime.updateInputViewState();
                return;
            case 134:
                removeMessages(134);
                removeMessages(135);
                // Same reattachment as code 133 without resetting the view or clearing the session
                // flag.
                this.ime.setInputView(SogouIME.inputView(this.ime));
                this.ime.setCandidatesView(SogouIME.candidateContainer(this.ime));
                this.ime.updateInputViewState();
                return;
            case 135:
                // obj must be an array of exactly two Bitmaps; any other length or a null array is
                // ignored. Index 0 goes to the association view and index 1 to the log type view,
                // and a null entry skips only its own view.
                Bitmap[] bitmaps = (Bitmap[]) message.obj;
                if (bitmaps != null && bitmaps.length == 2) {
                    if (bitmaps[0] != null) {
                        SogouIME.associationView(this.ime).setImageBitmap(bitmaps[0]);
                        SogouIME.associationView(this.ime).invalidate();
                    }
                    if (bitmaps[1] != null) {
                        SogouIME.currentLogType(this.ime).setImageBitmap(bitmaps[1]);
                        SogouIME.currentLogType(this.ime).invalidate();
                        return;
                    }
                    return;
                }
                return;
            case 136:
                removeMessages(136);
                // The task is queued only when indexOfTypeInQueue returns -1; any other result
                // leaves the newly built task unqueued.
                PingbackSender pingbackSender = new PingbackSender(this.ime.getApplicationContext());
                NetTask pingbackNetTask = NetTaskFactory.createTask(109, null, null, null, pingbackSender, null, null, false);
                pingbackSender.bindRequest(pingbackNetTask);
                pingbackNetTask.setSilent(true);
                pingbackNetTask.setEncoder(new RequestEncoder());
                if (BackgroundService.getInstance(this.ime.getApplicationContext()).indexOfTypeInQueue(109, 0) == -1) {
                    BackgroundService.getInstance(this.ime.getApplicationContext()).addRequest(pingbackNetTask);
                    return;
                }
                return;
            case 137:
                removeMessages(137);
                try {
                    // Forwards arg1 as the wifi extra, like codes 9, 39 and 40, and prints
                    // failures.
                    Intent intent39 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    intent39.setAction("sogou.action.autoupgrade.sharedobject");
                    intent39.putExtra("sogou.extra.wifi", message.arg1);
                    if (intent39 != null) {
                        this.ime.getApplicationContext().sendBroadcast(intent39);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 138:
                removeMessages(138);
                try {
                    Intent intent40 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                    // Queued 138s are dropped first; a failed broadcast is ignored silently.
                    intent40.setAction("sogou.action.update.public.key");
                    this.ime.getApplicationContext().sendBroadcast(intent40);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 139:
                removeMessages(139);
                // Codes 139 and 140 remove queued copies but send without a try block.
                Intent intent41 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent41.setAction("sogou.action.auto.mcd.cooper");
                this.ime.getApplicationContext().sendBroadcast(intent41);
                return;
            case 140:
                removeMessages(140);
                Intent intent42 = new Intent(this.ime.getApplicationContext(), AutoUpgradeReceiver.class);
                intent42.setAction("sogou.action.mcd.cooper.download");
                this.ime.getApplicationContext().sendBroadcast(intent42);
                return;
            case 141:
                removeMessages(141);
                // Codes 141 and 142 each coalesce their queued copies before resetting the theme
                // or starting the updater.
                SogouIME.resetDefaultTheme(this.ime);
                return;
            case 142:
                removeMessages(142);
                SoUpdater.getInstance(this.ime.getApplicationContext()).startUpdate();
                return;
            case 143:
                this.ime.finishComposing();
                return;
            case 144:
                // The id code is read from the data bundle under id_code_remove; when it is absent
                // nothing is removed.
                String idCode = null;
                if (message.getData() != null) {
                    idCode = message.getData().getString("id_code_remove");
                }
                if (idCode != null) {
                    SogouIME.removeIdCodeEntry(this.ime, idCode);
                    return;
                }
                return;
            case 145:
                // Codes 143, 145 and 146 forward directly, with no arguments and no deduplication.
                this.ime.clearComposing();
                return;
            case 146:
                VersionAwareToggle.getInstance(this.ime.getApplicationContext()).showWarningDialog();
                return;
            default:
                return;
        }
        // Reached only from code 55; the refresh is skipped when the switch bar does not exist.
        if (SogouIME.keyboardSwitchBar(this.ime) != null) {
            InputState.refreshState(SogouIME.keyboardSwitchBar(this.ime));
        }
    }
}
