/*
 * Turns each message code into a change of the expression search screen, on the thread the handler
 * runs on. Most changes go through the adapter's three state flags or the activity's static
 * helpers. Some codes chain: results ready posts code 12 so the picture loader starts, and keyword
 * xml posts code 9 only when no results and no state page are showing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.ui.SearchKeywordView;

/**
 * Changes the expression search screen on the main thread, by message code: 0 results ready,
 * 2 searching, 4 a new search (its keyword goes first in the history, earlier results go),
 * 5 network error, 6 the result xml came, 8 nothing found, 9 show the keywords, 11 the keyword
 * xml came, 12 load the visible pictures, 14 no SD card.
 */
public class SearchHandler extends Handler {
    private final ExpressionSearchActivity activity;

    public SearchHandler(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ExpressionSearchAdapter adapter = ExpressionSearchActivity.getAdapter(activity);
        // Until the adapter exists, every message is dropped, including those that would chain to
        // others.
        if (adapter == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                // The three flags are loading, error and no-result, in the order cases 2, 5 and 8
                // set them; all false shows the plain result list.
                adapter.showState(false, false, false);
                sendEmptyMessage(12);
                break;
            case 2:
                adapter.showState(true, false, false);
                break;
            case 4:
                ExpressionSearchActivity.callSaveKeywordToSettings(activity);
                ExpressionSearchActivity.callClearExpressionState(activity);
                break;
            case 5:
                adapter.showState(false, true, false);
                break;
            case 6:
                ExpressionSearchActivity.callLoadResults(activity);
                break;
            case 8:
                adapter.showState(false, false, true);
                break;
            case 9:
                ExpressionSearchActivity.callLoadRecentKeywords(activity);
                ExpressionSearchActivity.setKeywordView(activity, new SearchKeywordView(activity,
                        ExpressionSearchActivity.getRecentKeywords(activity), activity));
                adapter.showState(false, false, false);
                break;
            case 11:
                ExpressionSearchActivity.callLoadKeywordsFromXml(activity);
                // The keywords replace the page only when no results are held and the adapter
                // shows neither loading, error nor no-result, so a search in progress is not
                // covered.
                if (ExpressionSearchActivity.getExpressions(activity) == null && !adapter.showingLoading
                        && !adapter.showingError && !adapter.showingNoResult) {
                    sendEmptyMessage(9);
                }
                break;
            case 12:
                ExpressionSearchActivity.callStartLoadThread(activity);
                break;
            case 14:
                ExpressionSearchActivity.callShowToast(activity, activity.getString(R.string.exp_search_no_sdcard));
                break;
            default:
                break;
        }
    }
}
