/*
 * Receives download callbacks keyed by download id, updates the matching ExpressionDownloadState
 * in the screen's item list, and asks the screen's handler to redraw it. Each callback finds the
 * list position as the index whose value equals the id in the position map. It then sets a status
 * code and progress and posts 1004 with that position. While the position map or item list is
 * null, the callbacks do nothing and onContentLength returns 1.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * 绑定到表情下载回调，用于更新界面显示。
 */
public class ExpressionOperationListener implements DownloadCallback3 {

    final MyCenterExpressionActivity activity;

    public ExpressionOperationListener(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    /**
     * Finished sets status 1 and resets progress to 0.
     */
    @Override
    public void onDownloadFinished(int id) {
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            // The index found here is also sent as arg1, so the handler redraws the same row that
            // was just changed.
            int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
            ExpressionDownloadState state = activity.expressionItems.get(position);
            state.status = 1;
            state.progress = 0;
            Message msg = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            msg.what = 1004;
            msg.arg1 = position;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(msg);
        }
    }

    /**
     * 本地空间不足时取消下载，返回0；否则返回1。
     */
    @Override
    public int onContentLength(int contentLength, int id) {
        // The default of 1 lets the download continue, including when the map or list is missing.
        int ret = 1;
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            // Example: a contentLength of 5000 with 3000 available sets status 2, posts 1003 for
            // the toast and returns 0. A contentLength of 3000 with 5000 available returns 1 and
            // changes nothing.
            if (contentLength > Environment.getAvailableSpace()) {
                int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
                ExpressionDownloadState state = activity.expressionItems.get(position);
                state.status = 2;
                state.progress = 0;
                MyCenterExpressionActivity.getHandler(activity).sendEmptyMessage(1003);
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Started sets status 3 with progress 0; onDownloadProgress keeps status 3 while it updates
     * the progress.
     */
    @Override
    public void onDownloadStarted(int id) {
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
            ExpressionDownloadState state = activity.expressionItems.get(position);
            state.status = 3;
            state.progress = 0;
            Message msg = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            msg.what = 1004;
            msg.arg1 = position;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(msg);
        }
    }

    /**
     * Pending sets status 2, the same code onContentLength uses when space runs short.
     */
    @Override
    public void onDownloadPending(int totalSize, int id) {
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
            ExpressionDownloadState state = activity.expressionItems.get(position);
            state.status = 2;
            state.progress = 0;
            Message msg = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            msg.what = 1004;
            msg.arg1 = position;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(msg);
        }
    }

    /**
     * Canceled, failed and stopped all set status 4 with progress 0, so the row cannot tell them
     * apart.
     */
    @Override
    public void onDownloadCanceled(int id) {
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
            ExpressionDownloadState state = activity.expressionItems.get(position);
            state.status = 4;
            state.progress = 0;
            Message msg = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            msg.what = 1004;
            msg.arg1 = position;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(msg);
        }
    }

    /**
     * Progress stores networkRate as the item's progress value and keeps status 3.
     */
    @Override
    public void onDownloadProgress(int networkRate, int id) {
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
            ExpressionDownloadState state = activity.expressionItems.get(position);
            state.status = 3;
            state.progress = networkRate;
            Message msg = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            msg.what = 1004;
            msg.arg1 = position;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(msg);
            // Each progress event also sets load state 1, which makes the action button stop the
            // download. It also posts 1005 to refresh the status text.
            MyCenterExpressionActivity.setLoadState(activity, 1);
            MyCenterExpressionActivity.getHandler(activity).sendEmptyMessage(1005);
        }
    }

    /**
     * Failed sets status 4, as canceled does.
     */
    @Override
    public void onDownloadFailed(int id) {
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
            ExpressionDownloadState state = activity.expressionItems.get(position);
            state.status = 4;
            state.progress = 0;
            Message msg = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            msg.what = 1004;
            msg.arg1 = position;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(msg);
        }
    }

    /**
     * Stopped sets status 4, as canceled does.
     */
    @Override
    public void onDownloadStopped(int id) {
        if (MyCenterExpressionActivity.getPositionIds(activity) != null && activity.expressionItems != null) {
            int position = MyCenterExpressionActivity.getPositionIds(activity).indexOfValue(id);
            ExpressionDownloadState state = activity.expressionItems.get(position);
            state.status = 4;
            state.progress = 0;
            Message msg = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            msg.what = 1004;
            msg.arg1 = position;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
