/*
 * Forwards a list click to the screen's handler as message 104, which opens the preview for that
 * position.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

/**
 * 绑定到表情列表的点击事件。
 */
public class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

    final MyCenterExpressionActivity activity;

    public ExpressionItemClickListener(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
        // Posts only when the position lies inside the package info list and a handler exists; in
        // any other case the click is dropped.
        if (position >= 0 && position < MyCenterExpressionActivity.getPackageInfoList(activity).size() &&
                MyCenterExpressionActivity.getHandler(activity) != null) {
            Message message = MyCenterExpressionActivity.getHandler(activity).obtainMessage();
            message.arg1 = position;
            message.what = 104;
            MyCenterExpressionActivity.getHandler(activity).sendMessage(message);
        }
    }
}
