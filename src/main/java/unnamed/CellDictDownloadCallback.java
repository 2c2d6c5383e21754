/*
 * Receives download events for dictionary files and mirrors them onto the category list. Each
 * event uses findIndexes to get every list position whose item matches the download tag, updates
 * that DictItem's state and progress, and posts code 5 with the position in arg1 so the row is
 * redrawn on the handler's thread. The state written is 4 while preparing or transferring, and 3
 * after failure, finish or cancel. After success it is 2 or 1, depending on whether the dictionary
 * was already among the selected names. Every terminal event also drops the tag from the
 * activity's pending map.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.dict.CellDictCateListActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.ArrayList;

public class CellDictDownloadCallback implements DownloadCallback {
    final CellDictCateListActivity activity;

    public CellDictDownloadCallback(CellDictCateListActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs the event, then marks each matching row as downloading at 0 percent. Indexes outside
     * the current list are skipped, so stale positions do nothing. A null item ends the whole
     * method, leaving any later indexes unchanged.
     */
    @Override
    public void onPrepareDownload(String downloadTag) {
        CellDictCateListActivity.logEvent(this.activity, "onPrepareDownload");
        ArrayList<Integer> index = CellDictCateListActivity.findIndexes(this.activity, downloadTag, CellDictCateListActivity.getItems(this.activity));
        if (index != null) {
            for (int i = 0; i < index.size(); i++) {
                if (index.get(i) < 0 || index.get(i) >= CellDictCateListActivity.getItems(this.activity).size()) {
                    continue;
                }
                DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(i));
                if (item == null) {
                    return;
                }
                item.state = 4;  // 标记正在下载
                item.progress = 0;
                // Without a handler the item fields still change, but no redraw is posted.
                if (this.activity.handler != null) {
                    Message msg = this.activity.handler.obtainMessage();
                    msg.what = 5;
                    msg.arg1 = index.get(i);
                    this.activity.handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Same walk as onPrepareDownload, except that progress becomes the percentage of task over
     * workload.
     */
    @Override
    public void onDownloadProgress(int task, int workload, String downloadTag) {
        // 显示下载进度
        ArrayList<Integer> index = CellDictCateListActivity.findIndexes(this.activity, downloadTag, CellDictCateListActivity.getItems(this.activity));
        if (index != null) {
            for (int i = 0; i < index.size(); i++) {
                if (index.get(i) < 0 || index.get(i) >= CellDictCateListActivity.getItems(this.activity).size()) {
                    continue;
                }
                DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(i));
                if (item == null) {
                    return;
                }
                item.state = 4;  // 标记正在下载
                // Multiplying as float avoids int overflow of task * 100 for large task values.
                // Example: task 512 of workload 2048 gives 51200 / 2048 = 25. A workload of 0
                // makes the quotient Infinity, which the int cast turns into Integer.MAX_VALUE; if
                // task is also 0 the result is NaN, which casts to 0.
                item.progress = (int) ((float) task * 100 / workload);
                if (this.activity.handler != null) {
                    Message msg = this.activity.handler.obtainMessage();
                    msg.what = 5;
                    msg.arg1 = index.get(i);
                    this.activity.handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Returns 1 for every file size and name.
     */
    @Override
    public int getDownloadChoice(int fileSize, String fullname) {
        return 1;
    }

    /**
     * Works like onDownloadProgress, except that it also checks the item list for null before
     * walking it.
     */
    @Override
    public void onDownloadUpdate(int task, int workload, String downloadTag) {
        // 显示下载进度
        ArrayList<Integer> index = CellDictCateListActivity.findIndexes(this.activity, downloadTag, CellDictCateListActivity.getItems(this.activity));
        if (index != null && CellDictCateListActivity.getItems(this.activity) != null) {
            for (int i = 0; i < index.size(); i++) {
                if (index.get(i) < 0 || index.get(i) >= CellDictCateListActivity.getItems(this.activity).size()) {
                    continue;
                }
                DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(i));
                if (item == null) {
                    return;
                }
                item.state = 4;  // 标记正在下载
                item.progress = (int) ((float) task * 100 / workload);
                if (this.activity.handler != null) {
                    Message msg = this.activity.handler.obtainMessage();
                    msg.what = 5;
                    msg.arg1 = index.get(i);
                    this.activity.handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Resets every matching row to state 3 at 0 percent and removes the tag from the pending map.
     * After the loop it posts a single empty code 10. That message goes out only when findIndexes
     * returned a list and the item list exists; a null item returns before it is posted.
     */
    @Override
    public void onDownloadFailed(String downloadTag, int errorCode) {
        ArrayList<Integer> index = CellDictCateListActivity.findIndexes(this.activity, downloadTag, CellDictCateListActivity.getItems(this.activity));
        if (index != null && CellDictCateListActivity.getItems(this.activity) != null) {
            for (int i = 0; i < index.size(); i++) {
                if (index.get(i) < 0 || index.get(i) >= CellDictCateListActivity.getItems(this.activity).size()) {
                    continue;
                }
                DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(i));
                if (item == null) {
                    return;
                }
                item.state = 3;
                item.progress = 0;
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 5;
                msg.arg1 = index.get(i);
                this.activity.handler.sendMessage(msg);
                // The tag is removed on the first matching row, so later rows of the same tag find
                // it already gone.
                if (CellDictCateListActivity.getPendingMap(this.activity) != null
                        && CellDictCateListActivity.getPendingMap(this.activity).containsKey(downloadTag)) {
                    CellDictCateListActivity.getPendingMap(this.activity).remove(downloadTag);
                }
            }
            this.activity.handler.sendEmptyMessage(10);
        }
    }

    /**
     * Resets rows exactly as onDownloadFailed does. The state argument then picks the single
     * follow-up message: 0 posts code 9, and any other value posts code 10.
     */
    @Override
    public void onDownloadFinished(int state, int detail, String downloadTag) {
        ArrayList<Integer> index = CellDictCateListActivity.findIndexes(this.activity, downloadTag, CellDictCateListActivity.getItems(this.activity));
        if (index != null && CellDictCateListActivity.getItems(this.activity) != null) {
            for (int i = 0; i < index.size(); i++) {
                if (index.get(i) < 0 || index.get(i) >= CellDictCateListActivity.getItems(this.activity).size()) {
                    continue;
                }
                DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(i));
                if (item == null) {
                    return;
                }
                item.state = 3;
                item.progress = 0;
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 5;
                msg.arg1 = index.get(i);
                this.activity.handler.sendMessage(msg);
                if (CellDictCateListActivity.getPendingMap(this.activity) != null
                        && CellDictCateListActivity.getPendingMap(this.activity).containsKey(downloadTag)) {
                    CellDictCateListActivity.getPendingMap(this.activity).remove(downloadTag);
                }
            }
            if (state == 0) {
                this.activity.handler.sendEmptyMessage(9);
            } else {
                this.activity.handler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * needsRefresh is set before anything can return, so the scroll listener calls refreshData on
     * its next load-more even if this method stops early.
     */
    @Override
    public void onDownloadSuccess(int replyCode, int fileSize, String downloadTag) {
        this.activity.needsRefresh = true;
        ArrayList<Integer> index = CellDictCateListActivity.findIndexes(this.activity, downloadTag, CellDictCateListActivity.getItems(this.activity));
        // 该词库是否首次被加入已选列表
        boolean downloadAdvs = false;
        if (index != null) {
            if (index.size() > 0) {
                // Only the first matching index decides. It posts the item's URL as code 11 and
                // updates the selected names. If that index is out of range, the flag stays false
                // and every row gets state 2.
                if (index.get(0) >= 0 && index.get(0) < CellDictCateListActivity.getItems(this.activity).size()) {
                    DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(0));
                    // A null first item returns before any row is updated or the tag leaves the
                    // pending map.
                    if (item == null) {
                        return;
                    }

                    if (this.activity.handler != null) {
                        Message msg = this.activity.handler.obtainMessage();
                        msg.what = 11;
                        msg.obj = item.dictUrl;
                        this.activity.handler.sendMessage(msg);
                    }

                    // Example: if dictKey k1 is already selected, the flag stays false. If
                    // dictName is null and dictKey k2 is not selected, k2 is added and the flag
                    // becomes true. A non-null name is added in preference to the key.
                    if (CellDictCateListActivity.getSelectedNames(this.activity).contains(item.dictKey)
                            || CellDictCateListActivity.getSelectedNames(this.activity).contains(item.dictName)) {
                        downloadAdvs = false;
                    } else if (item.dictName != null) {
                        if (!CellDictCateListActivity.getSelectedNames(this.activity).contains(item.dictName)) {
                            CellDictCateListActivity.getSelectedNames(this.activity).add(item.dictName);
                        }
                        downloadAdvs = true;
                    } else {
                        if (!CellDictCateListActivity.getSelectedNames(this.activity).contains(item.dictKey)) {
                            CellDictCateListActivity.getSelectedNames(this.activity).add(item.dictKey);
                        }
                        downloadAdvs = true;
                    }
                }
            }
            // Unlike the other callbacks, a null item here is skipped instead of ending the loop.
            for (int i = 0; i < index.size(); i++) {
                if (index.get(i) < 0 || index.get(i) >= CellDictCateListActivity.getItems(this.activity).size()) {
                    continue;
                }
                DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(i));
                if (item == null) {
                    continue;
                }
                // Already-selected dictionaries get state 2, and their redraw waits on a handler
                // null check. Newly selected ones get state 1 and are posted directly.
                if (!downloadAdvs) {
                    item.state = 2;
                    item.progress = 0;
                    if (this.activity.handler != null) {
                        Message msg = this.activity.handler.obtainMessage();
                        msg.what = 5;
                        msg.arg1 = index.get(i);
                        this.activity.handler.sendMessage(msg);
                    }
                    if (CellDictCateListActivity.getPendingMap(this.activity) != null
                            && CellDictCateListActivity.getPendingMap(this.activity).containsKey(downloadTag)) {
                        CellDictCateListActivity.getPendingMap(this.activity).remove(downloadTag);
                    }
                } else {
                    // sT is incremented once per matching row, so a tag that appears on two rows
                    // adds 2.
                    StatisticsData.getInstance(this.activity.getApplicationContext()).sT++;
                    item.state = 1;
                    item.progress = 0;
                    Message msg = this.activity.handler.obtainMessage();
                    msg.what = 5;
                    msg.arg1 = index.get(i);
                    this.activity.handler.sendMessage(msg);
                    if (CellDictCateListActivity.getPendingMap(this.activity) != null
                            && CellDictCateListActivity.getPendingMap(this.activity).containsKey(downloadTag)) {
                        CellDictCateListActivity.getPendingMap(this.activity).remove(downloadTag);
                    }
                }
            }
        }
    }

    /**
     * Resets matching rows to state 3 and drops the tag from the pending map, with no follow-up
     * message to the handler.
     */
    @Override
    public void onDownloadCancel(String downloadTag) {
        ArrayList<Integer> index = CellDictCateListActivity.findIndexes(this.activity, downloadTag, CellDictCateListActivity.getItems(this.activity));
        if (index != null && CellDictCateListActivity.getItems(this.activity) != null) {
            for (int i = 0; i < index.size(); i++) {
                if (index.get(i) < 0 || index.get(i) >= CellDictCateListActivity.getItems(this.activity).size()) {
                    continue;
                }
                DictItem item = CellDictCateListActivity.getItems(this.activity).get(index.get(i));

                item.state = 3;
                item.progress = 0;
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 5;
                msg.arg1 = index.get(i);
                this.activity.handler.sendMessage(msg);

                if (CellDictCateListActivity.getPendingMap(this.activity) != null
                        && CellDictCateListActivity.getPendingMap(this.activity).containsKey(downloadTag)) {
                    CellDictCateListActivity.getPendingMap(this.activity).remove(downloadTag);
                }
            }
        }
    }

}
