/*
 * Runs on the looper of the thread that created it and turns message codes into updates of the
 * expression screen. Download callbacks post 1003, 1004 and 1005, the item click listener posts
 * 104, and the local load task posts 1010. Code 1009 posts 101 back to this handler. After the
 * switch, every message is also passed to Handler.handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * 绑定到表情管理界面的消息处理器，其中处理一些跟更新界面相关的消息。
 */
public class ExpressionHandler3 extends Handler {

    final MyCenterExpressionActivity activity;

    public ExpressionHandler3(MyCenterExpressionActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Holds the position from the latest 1004 message.
     */
    int arg;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 2 refreshes the tabs for arg1 78 or 83. Case 83 falls into default, which only
        // breaks, so both values behave the same.
        case 2:
            switch (msg.arg1) {
            case 78:
                MyCenterExpressionActivity.invokeRefreshTabs(activity);
                break;
            case 83:
                MyCenterExpressionActivity.invokeRefreshTabs(activity);
            default:
                break;
            }
            break;
        // 101 reloads the package list and redraws its list adapter.
        case 101:
            MyCenterExpressionActivity.invokeRefreshPackages(activity);
            MyCenterExpressionActivity.getListAdapter(activity).notifyDataSetChanged();
            break;
        case 102:
            MyCenterExpressionActivity.invokeShowDeleteDialog(activity);
            break;
        case 103:
            MyCenterExpressionActivity.getListAdapter(activity).notifyDataSetChanged();
            break;
        case 104:
            int position = msg.arg1;
            MyCenterExpressionActivity.invokeOpenPreview(activity, position);
            break;
        // 1001 rebuilds the grid from the user's expression info file. It drops the old items,
        // loads the list and category, loads the installed ids, and then counts the valid
        // installed items.
        case 1001:
            String expressionFile = AccountStore.getUserDirectory(MyCenterExpressionActivity.getAppContext(activity)) +
                    Environment.ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME;
            if (activity.expressionItems != null) {
                activity.expressionItems.clear();
                activity.expressionItems = null;
            }
            ExpressionListData data = ImageUtils.loadExpressionList(expressionFile);
            // If loading returns null, expressionItems stays null and the category keeps its old
            // value.
            if (data != null) {
                activity.expressionItems = data.allItems;
                MyCenterExpressionActivity.setCategory(activity, data.category);
            }
            // 设置本地记录的表情id列表
            MyCenterExpressionActivity.setExpressionIds(activity,
                    ImageUtils.loadInstalledIds(MyCenterExpressionActivity.getUserId(activity)));
            int validExpressionsCount = ImageUtils.checkInstalledState(
                    MyCenterExpressionActivity.getAppContext(activity), activity.expressionItems,
                    MyCenterExpressionActivity.getExpressionIds(activity));
            MyCenterExpressionActivity.invokeUpdateActionButton(activity, validExpressionsCount);
            // Only a count of exactly 1 switches the load state to 3.
            if (validExpressionsCount == 1) {
                MyCenterExpressionActivity.setLoadState(activity, 3);
            }
            // Position ids are rebuilt after the items change, because download callbacks look up
            // list positions through them.
            MyCenterExpressionActivity.invokeBuildPositionIds(activity);
            MyCenterExpressionActivity.invokeUpdateStatusText(activity);

            MyCenterExpressionActivity.getGridAdapter(activity).notifyDataSetChanged();
            break;
        // 1003 comes from the content-length check when space runs short. It redraws the grid if
        // one exists and shows the expression_full toast.
        case 1003:
            if (MyCenterExpressionActivity.getGridAdapter(activity) != null) {
                MyCenterExpressionActivity.getGridAdapter(activity).notifyDataSetChanged();
            }
            MyCenterExpressionActivity.invokeShowToast(activity, activity.getString(R.string.expression_full));
            break;
        // 1004 redraws the single item at the position given in arg1.
        case 1004:
            arg = msg.arg1;
            MyCenterExpressionActivity.invokeRefreshVisibleItem(activity, arg);
            break;
        case 1005:
            MyCenterExpressionActivity.invokeUpdateStatusText(activity);
            break;
        case 1006:
            MyCenterExpressionActivity.invokeShowToast(activity, activity.getString(R.string.expression_file_store_error));
            break;
        case 1007:
            if (MyCenterExpressionActivity.isLocalTask(activity)) {
                MyCenterExpressionActivity.invokeUpdateTitleText(activity);
            }
            break;
        case 1008:
            MyCenterExpressionActivity.invokeShowPopup(activity);
            break;
        // 1009 shows the force_exit toast and marks expressions for reload. Only when tab 0 is
        // current does it post 101, so that tab reloads right away.
        case 1009:
            MyCenterExpressionActivity.invokeShowToast(activity,
                    MyCenterExpressionActivity.getAppContext(activity).getString(R.string.force_exit));
            SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(activity)).setExpressionReload(true);
            if (MyCenterExpressionActivity.getTabViewPager(activity).getCurrentTab() == 0) {
                MyCenterExpressionActivity.getHandler(activity).sendEmptyMessage(101);
            }
            break;
        case 1010:
            activity.dismissOverlay();
            MyCenterExpressionActivity.invokeDismissSortPopup(activity);
            break;
        default:
            break;
        }

        // Runs after every case, including unknown codes.
        super.handleMessage(msg);
    }
}
