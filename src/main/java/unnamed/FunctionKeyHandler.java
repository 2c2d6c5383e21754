/*
 * Handles the four function key codes 0 to 3 by setting super mode and refreshing candidates, then
 * redraws the floating input panel. For any code, the switch is preceded by updating the candidate
 * list, turning off the single filter, refreshing the filter, playing a key sound and closing the
 * cloud dialog. Every callback returns false.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * 功能键处理
 * <p>
 */
public class FunctionKeyHandler implements TextCommitListener {
    final SogouIME ime;

    public FunctionKeyHandler(SogouIME sogouIME) {
        this.ime = sogouIME;
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence text, int x, int y, String label) {
        SogouIME.updateCandidates(ime, false);
        SogouIME.candidateFilter(ime).setmIsSingleFilterOn(false);
        SogouIME.candidateFilter(ime).refresh(true);
        ime.playKeySound(0, label);
        ime.dismissCloudDialog();

        switch (primaryCode) {
            // Codes 0, 2 and 3 set super mode to 2, 1 and -1 respectively, and each resends the
            // same engine input before refreshing expressions and candidates. Each of these codes
            // adds its own string resource to the pingback log and bumps its own statistics
            // counter.
            case 0:
                ime.setSuperMode(2);
                SogouIME.inputController(ime).handleInput(-221, 0, 0);
                SogouIME.expressionManager(ime);
                SogouIME.candidateController2(ime);
                ime.appendPingbackLog(ime.getResources().getString(R.string.function_key_handler_0638));
                StatisticsData.getInstance(ime.getApplicationContext()).superModeOnCount++;
                break;
            case 1:
                // Code 1 keeps mode 2 but skips the engine call; it updates candidates with true
                // and refreshes their status instead.
                ime.setSuperMode(2);
                SogouIME.updateCandidates(ime, true);
                ime.refreshCandidateStatus();
                ime.appendPingbackLog(ime.getResources().getString(R.string.function_key_handler_063b));
                StatisticsData.getInstance(ime.getApplicationContext()).superModeRefreshCount++;
                break;
            case 2:
                ime.setSuperMode(1);
                SogouIME.inputController(ime).handleInput(-221, 0, 0);
                SogouIME.expressionManager(ime);
                SogouIME.candidateController2(ime);
                ime.appendPingbackLog(ime.getResources().getString(R.string.function_key_handler_063a));
                StatisticsData.getInstance(ime.getApplicationContext()).superModeShortCount++;
                break;
            case 3:
                ime.setSuperMode(-1);
                SogouIME.inputController(ime).handleInput(-221, 0, 0);
                SogouIME.expressionManager(ime);
                SogouIME.candidateController2(ime);
                ime.appendPingbackLog(ime.getResources().getString(R.string.function_key_handler_0639));
                StatisticsData.getInstance(ime.getApplicationContext()).superModeOffCount++;
                break;
        }

        // Runs for every code, including codes outside 0 to 3 that skip the switch, and redraws
        // the panel with the current candidates and floating offsets.
        SogouIME.flxInputPanel(ime).update(SogouIME.candidates(ime), SogouIME.floatCandidateOffset(ime).getOffsetX(), SogouIME.floatCandidateOffset(ime).getOffsetY(), SogouIME.isPinyinSelectMode(ime));
        return false;
    }

    @Override
    public boolean onCommitText(int primaryCode, CharSequence text) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }

    @Override
    public boolean onPreviewText(int primaryCode, CharSequence text) {
        return false;
    }
}
