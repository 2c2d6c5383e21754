/*
 * Runs preview-screen actions on the handler's thread, chosen by message code. The codes cover
 * loading, the load result, download state, refresh, switching between the refresh and preview
 * views, download finish and a long toast. Each action goes through static helpers of
 * ExpressionPreviewActivity applied to the owning activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;

public class ExpressionPreviewHandler extends Handler{
    final ExpressionPreviewActivity owner;

    public ExpressionPreviewHandler(ExpressionPreviewActivity activity)
    {
        owner = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 101:
            ExpressionPreviewActivity.loadPreview(owner);
            break;
        case 102:
            // arg1 selects the outcome: 3 shows the loaded preview, and 2 counts a failure and
            // shows the failed state. Any other value is ignored.
            if (msg.arg1 == 3) {
                ExpressionPreviewActivity.onPreviewLoaded(owner);
            } else if (msg.arg1 == 2) {
                StatisticsData.getInstance(owner.getApplicationContext()).expressionPreviewFailCount ++;
                ExpressionPreviewActivity.onPreviewFailed(owner);
            }
            break;
        case 103:
            ExpressionPreviewActivity.updateDownloadState(owner);
            break;
        case 105:
            ExpressionPreviewActivity.refresh(owner);
            break;
        case 106:
            //设置刷新按钮是否可见
            ExpressionPreviewActivity.getLoadingView(owner).setVisibility(View.GONE);
            ExpressionPreviewActivity.getRefreshView(owner).setVisibility(View.VISIBLE);
            ExpressionPreviewActivity.getPreviewView(owner).setVisibility(View.GONE);
            break;
        case 107:
            //设置刷新按钮是否可见
            ExpressionPreviewActivity.getLoadingView(owner).setVisibility(View.GONE);
            ExpressionPreviewActivity.getRefreshView(owner).setVisibility(View.GONE);
            ExpressionPreviewActivity.getPreviewView(owner).setVisibility(View.VISIBLE);
            break;
        case 108:
            ExpressionPreviewActivity.onDownloadFinished(owner);
            break;
        case 109:
            Toast.makeText(owner, owner.getString(R.string.expression_preview_handler_0111),
                    Toast.LENGTH_LONG).show();
            break;
        }

    }
}
