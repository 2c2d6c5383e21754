/*
 * Runs on the looper of the thread that builds it, because the no-argument Handler constructor
 * binds to that thread's looper, and turns integer message codes into calls on the category list
 * activity. Work done elsewhere can therefore touch the list and its views on that thread. Codes 1
 * to 6 and 14 to 16 call static helpers of the activity, codes 7 to 13 are forwarded to its
 * handleAction with the same code, and any other code is ignored. Code 5 carries a row index in
 * arg1, which is the form the download callback in this document posts to the activity's handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.dict.CellDictCateListActivity;
import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

/**
 * 此类维护细胞词库分类列表页面的消息队列。
 */
public class CellDictCateListHandler extends Handler {
    final CellDictCateListActivity activity;

    public CellDictCateListHandler(CellDictCateListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CellDictCateListActivity.reloadList(this.activity);
                break;
            case 2: // 显示错误码. arg1是错误码
                CellDictCateListActivity.showErrorCode(this.activity, msg.arg1);
                break;
            case 3:
                CellDictCateListActivity.processNext(this.activity);
                break;

            case 4: // 下载item回调.
                // arg1 selects the download event and arg2 is passed on to every activity call.
                // The obj String is passed only for the downloading (4) and failed (3) events, and
                // an arg1 outside 1 to 4 does nothing.
                if (msg.arg1 == 1) { // on started.

                    CellDictCateListActivity.onDownloadStarted(this.activity, msg.arg2);

                } else if (msg.arg1 == 2) { // on paused

                    CellDictCateListActivity.onDownloadPaused(this.activity, msg.arg2);

                } else if (msg.arg1 == 4) { // on downloading.

                    CellDictCateListActivity.onDownloadItem(this.activity, msg.arg2, (String) msg.obj);

                } else if (msg.arg1 == 3) { // on failed.

                    CellDictCateListActivity.onDownloadFailedItem(this.activity, msg.arg2, (String) msg.obj);

                }
                break;

            case 5: // 通知更新某个词库的状态.
                int index = msg.arg1;
                CellDictCateListActivity.updateItemView(this.activity, index);
                break;
            case 6: // 通知更新细胞词库的安装状态
                // While a download is running the message is dropped, not retried, so nothing is
                // cleared or deleted.
                if (!CellDictCateListActivity.isDownloading(this.activity)) {
                    SettingManager.getInstance(this.activity.getApplicationContext()).setTextAU(""); // 清空Au字段.
                    // 删除细胞词库的Bin文件
                    File file = new File(Environment.CELL_BIN_PATH + "sgim_cell.bin");
                    // The engine is released and re-initialised only when the bin file was
                    // present, and only that case switches the cell dictionary preference on. With
                    // no file, the setTextAU call above is the whole effect.
                    if (file.exists()) {
                        file.delete();
                        IMEInterface imi = IMEInterface.getInstance(this.activity.getApplicationContext());
                        imi.release(false);
                        imi.init();
                        SettingManager.getInstance(this.activity.getApplicationContext()).setBooleanById(
                                R.string.pref_im_celldict_open_key, true);
                    }
                }
                break;
            case 7:
                this.activity.handleAction(7, null);
                break;
            case 8:
                this.activity.handleAction(8, null);
                break;
            case 9:
                this.activity.handleAction(9, null);
                break;
            case 10:
                this.activity.handleAction(10, null);
                break;
            case 11:
                // Only code 11 carries an object, and it must be a String or the cast throws
                // ClassCastException. The download callback's onDownloadSuccess sends a dictionary
                // URL here.
                String url = (String) msg.obj;
                this.activity.handleAction(11, url);
                break;
            case 12:
                this.activity.handleAction(12, null);
                break;
            case 13:
                this.activity.handleAction(13, null);
                break;
            case 14:
                // Nothing is shown when the activity has no progress dialog yet.
                if (CellDictCateListActivity.getProgressDialog(this.activity) != null) {
                    CellDictCateListActivity.getProgressDialog(this.activity).show();
                }
                break;
            case 15:
                // The adapter's loading flag is cleared and the list redrawn only when both list
                // view and adapter exist, but finishLoading is called either way. The scroll
                // listener in this document posts this code 500 ms after reaching the end of the
                // list.
                if (CellDictCateListActivity.getListView(this.activity) != null
                        && CellDictCateListActivity.getAdapter(this.activity) != null) {
                    CellDictCateListActivity.getAdapter(this.activity).isLoading = false;
                    CellDictCateListActivity.getAdapter(this.activity).notifyDataSetChanged();
                }
                CellDictCateListActivity.finishLoading(this.activity); 
                break;
            case 16:
                // If isLastPage is true, processNext runs whether or not there are items.
                // Otherwise an empty list shows error code 38 and a non-empty one forwards action
                // 10 to handleAction. A null list counts as empty.
                if (CellDictCateListActivity.getItems(this.activity) == null
                        || CellDictCateListActivity.getItems(this.activity).size() == 0) { // 列表为空.
                    if (CellDictCateListActivity.isLastPage(this.activity)) {

                        CellDictCateListActivity.processNext(this.activity);
                    } else {
                        CellDictCateListActivity.showErrorCode(this.activity,
                                38);
                    }
                } else { // 列表不为空.
                    if (CellDictCateListActivity.isLastPage(this.activity)) {
                        CellDictCateListActivity.processNext(this.activity);
                    } else {
                        this.activity.handleAction(10, null);
                    }
                }
                break;
            default:
                break;

        }
    }
}
