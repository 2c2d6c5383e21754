/*
 * Lists one category's cell dictionaries, PAGE_SIZE rows per server request, and downloads the one
 * the user taps. Each page is fetched off the main thread into a file, parsed into DictItems, and
 * appended to items on the main thread. There, each row is marked 2 if its name is in the saved
 * list of dictionaries that are on, otherwise 3; state 4 means downloading. A tap on a state-3 row
 * starts a download thread stored in pendingMap under the row's key, and a tap on a state-4 row
 * interrupts it. The download writes a temporary file, checks it, renames it, and reports to the
 * DownloadCallback; action 11 saves selectedNames back to the preferences.
 */
package com.sohu.inputmethod.dict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CoreString;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.CellDictCateAdapter;
import unnamed.CellDictCateListHandler;
import unnamed.CellDictDownloadCallback;
import unnamed.DictItem;
import unnamed.DismissDialogListener;
import unnamed.DownloadCallback;
import unnamed.LoadMoreScrollListener;
import unnamed.LoadNextPageClickListener;
import unnamed.LoadNextPageThread;
import unnamed.OpenSettingsFromDialogListener;

/**
 * The cell dictionaries of one category (extras "cate_id", "cate_name"), loaded a page at a time
 * from the server's celldict elements (cell_key, cell_name, cell_url, cell_md5, cell_count). A tap
 * on a row downloads the dictionary into the cell dictionary folder and turns it on.
 */
public class CellDictCateListActivity extends Activity {

    /**
     * The offset sent is page * PAGE_SIZE, so page 2 asks from 40; a reply with fewer rows than
     * this marks the last page.
     */
    static final int PAGE_SIZE = 20;

    public Handler handler;
    public boolean needsRefresh;
    private ListView listView;
    private TextView status;
    private View moreButton;
    private CellDictCateAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * The rows in list order, appended only in the runnable that fetchPage posts to the handler.
     */
    private final List<DictItem> items = new ArrayList<DictItem>();
    /**
     * Maps a dictKey to its download thread; a key being present means that download is running,
     * which is what isDownloading and onDownloadItem test.
     */
    private final Map<String, Thread> pendingMap = new HashMap<String, Thread>();
    /**
     * The names of the dictionaries that are on, read from the preferences and saved back by
     * action 11.
     */
    private final List<String> selectedNames = new ArrayList<String>();
    private final DownloadCallback downloadCallback = new CellDictDownloadCallback(this);
    private int cateId;
    private int page;
    /**
     * Set before each fetch, and cleared by showErrorCode, processNext, or finishLoading on the
     * last page.
     */
    private boolean loading;
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_manager_list_view);
        Environment.init(getApplicationContext());
        // Accepts cate_id as either a long or an int: the int extra serves as the long's default,
        // so both 12L and 12 give 12.
        cateId = (int) getIntent().getLongExtra("cate_id", getIntent().getIntExtra("cate_id", 0));
        String name = getIntent().getStringExtra("cate_name");
        if (name != null) {
            setTitle(name);
        }
        handler = new CellDictCateListHandler(this);
        status = (TextView) findViewById(R.id.cell_cate_status);
        listView = (ListView) findViewById(R.id.cell_cate_list);
        // The list is given only as the parent for layout params; the view is attached as the
        // footer on the next lines.
        moreButton = getLayoutInflater().inflate(R.layout.cell_dict_download_more, listView, false);
        moreButton.findViewById(R.id.cell_cate_more).setOnClickListener(new LoadNextPageClickListener(this));
        listView.addFooterView(moreButton);
        adapter = new CellDictCateAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past items.size() are the footer.
                if (position < items.size()) {
                    onRowTapped(position);
                }
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.celldict_loading));
        // Reads selectedNames before any page arrives, so the new rows are marked correctly.
        refreshData();
        // Without a network, the dialog of action 7 is shown and no page is fetched.
        if (!Environment.isNetworkAvailable(this)) {
            handleAction(7, null);
            return;
        }
        handler.sendEmptyMessage(14);
        // Marked as loading before the fetch starts.
        loading = true;
        loadPage(this);
    }

    /** Reads which dictionaries are on, and marks the rows again. */
    public void refreshData() {
        selectedNames.clear();
        String on = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(2131495026), "");
        // Empty pieces are skipped, so "a;;b;" gives only a and b.
        for (String n : on.split(";")) {
            if (n.length() > 0) {
                selectedNames.add(n);
            }
        }
        for (DictItem item : items) {
            // Rows that are downloading keep state 4; the others become 2 if on and 3 if not.
            if (item.state != 4) {
                item.state = selectedNames.contains(item.dictName) ? 2 : 3;
            }
        }
    }

    private void onRowTapped(int index) {
        DictItem item = items.get(index);
        // State 3 starts a download, state 4 cancels it, and state 2 ignores the tap.
        if (item.state == 3) {
            download(item);
        } else if (item.state == 4) {
            Thread t = pendingMap.get(item.dictKey);
            if (t != null) {
                // After downloadFile returns, the thread checks isInterrupted, deletes its
                // temporary file and reports a cancel.
                t.interrupt();
            }
        }
    }

    /** Downloads into the cell dictionary folder; the rows follow through the callback. */
    private void download(final DictItem item) {
        // The same key is used in pendingMap and in every callback for this download.
        final String tag = item.dictKey;
        Thread t = new Thread() {
            @Override
            public void run() {
                downloadCallback.onPrepareDownload(tag);
                File dir = new File(Environment.CELL_DICT_SCAN_PATH_SD);
                dir.mkdirs();
                // Only the last path segment of the name is used, so "a/b" becomes "b" and the
                // file stays in dir.
                String fileName = new File(item.dictName).getName();
                // The download lands under a temporary name, so a partial file never carries the
                // .scel name.
                File tmp = new File(dir, fileName + ".scel.tmp");
                InternetConnection ic = new InternetConnection(getApplicationContext(), Environment.MESSAGE_FILE_PATH);
                int code = ic.downloadFile(item.dictUrl, tmp.getAbsolutePath());
                if (isInterrupted()) {
                    tmp.delete();
                    downloadCallback.onDownloadCancel(tag);
                    return;
                }
                // Succeeds only when downloadFile returned 24 and the file exists.
                boolean ok = code == 24 && tmp.exists();
                try {
                    // An empty md5 skips the check; the hex is compared ignoring case, and an
                    // error while hashing counts as a failure.
                    ok = ok && (TextUtils.isEmpty(item.dictMd5) || item.dictMd5.equalsIgnoreCase(CoreString.getFileMD5(tmp)));
                } catch (Exception e) {
                    ok = false;
                }
                File scel = new File(dir, fileName + ".scel");
                // A failed rename takes the failure path too; on success the size is reported as
                // an int.
                if (ok && tmp.renameTo(scel)) {
                    downloadCallback.onDownloadSuccess(200, (int) scel.length(), tag);
                } else {
                    tmp.delete();
                    downloadCallback.onDownloadFailed(tag, code);
                }
            }
        };
        // The thread is registered before it starts, so a tap on the row can already find it.
        pendingMap.put(tag, t);
        t.start();
    }

    /** Loads page {@link #page}; off the main thread when called on it. */
    public static void loadPage(final CellDictCateListActivity a) {
        // On the main thread the fetch is moved to a new thread; callers already on a worker
        // thread fetch in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread() {
                @Override
                public void run() {
                    a.fetchPage();
                }
            }.start();
        } else {
            a.fetchPage();
        }
    }

    private void fetchPage() {
        final List<DictItem> found = new ArrayList<DictItem>();
        int code;
        try {
            InternetConnection ic = new InternetConnection(getApplicationContext(), Environment.CELL_CATE_MESSAGE_FILE_PATH);
            // Asks for PAGE_SIZE rows starting at page * PAGE_SIZE.
            code = ic.requestCode113Args(cateId, page * PAGE_SIZE, PAGE_SIZE);
            if (code == 200) {
                parse(new File(Environment.CELL_CATE_MESSAGE_FILE_PATH), found);
            }
        } catch (Exception e) {
            code = 0;
        }
        final int result = code;
        // items, lastPage and the adapter are touched only on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != 200) {
                    showErrorCode(result);
                    return;
                }
                for (DictItem item : found) {
                    item.state = selectedNames.contains(item.dictName) ? 2 : 3;
                    items.add(item);
                }
                // A short page, such as 13 of 20, marks the last one; a final page of exactly 20
                // leaves one more request, which comes back empty.
                lastPage = found.size() < PAGE_SIZE;
                adapter.hasMore = !lastPage;
                handler.sendEmptyMessage(16);
            }
        });
    }

    private static void parse(File file, List<DictItem> out) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            NodeList dicts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("celldict");
            for (int i = 0; i < dicts.getLength(); i++) {
                Element e = (Element) dicts.item(i);
                DictItem item = new DictItem();
                item.dictName = e.getAttribute("cell_name");
                item.dictUrl = e.getAttribute("cell_url");
                // The URL is used as the key when cell_key is empty.
                item.dictKey = e.getAttribute("cell_key").length() > 0 ? e.getAttribute("cell_key") : item.dictUrl;
                item.dictMd5 = e.getAttribute("cell_md5");
                item.wordCount = e.getAttribute("cell_count");
                // Entries without a name or a URL are dropped.
                if (item.dictName.length() > 0 && item.dictUrl.length() > 0) {
                    out.add(item);
                }
            }
        } finally {
            in.close();
        }
    }

    private void showErrorCode(int code) {
        loading = false;
        progressDialog.dismiss();
        // Code 38 shows the empty-category text; any other code shows the failed text.
        status.setText(code == 38 ? getString(R.string.cd_cate_empty) : getString(R.string.cell_search_failed));
    }

    /** The page came in: the list shows it, with the "more" button while pages remain. */
    private void processNext() {
        loading = false;
        progressDialog.dismiss();
        // The status is blanked once any rows exist.
        status.setText(items.isEmpty() ? getString(R.string.cd_cate_empty) : "");
        moreButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 7 no network, 9 a download never started, 10 show the rows again, 11 a dictionary arrived
     * (turn it on), 12 close the progress, 13 a download failed.
     */
    public void handleAction(int action, String url) {
        switch (action) {
        case 7:
            status.setText(R.string.celldict_no_network);
            View settings = getLayoutInflater().inflate(R.layout.cell_dict_download_more, null);
            TextView open = (TextView) settings.findViewById(R.id.cell_cate_more);
            open.setText(R.string.celldict_net_settings);
            open.setOnClickListener(new OpenSettingsFromDialogListener(this));
            new AlertDialog.Builder(this).setMessage(R.string.celldict_no_network).setView(settings)
                    .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this)).show();
            break;
        case 9:
        case 13:
            Toast.makeText(getApplicationContext(), R.string.cell_search_failed, Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            break;
        case 10:
            processNext();
            break;
        case 11:
            // The names are joined with ';', the form refreshData splits, and commit writes them
            // at once.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(getString(2131495026), TextUtils.join(";", selectedNames)).commit();
            handler.sendEmptyMessage(6);
            break;
        case 12:
            progressDialog.dismiss();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each pending download is interrupted, so it deletes its temporary file and reports a
        // cancel once its current downloadFile call returns.
        for (Thread t : pendingMap.values()) {
            t.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        super.onDestroy();
    }

    public static void reloadList(CellDictCateListActivity a) {
        a.adapter.notifyDataSetChanged();
    }

    public static void showErrorCode(CellDictCateListActivity a, int code) {
        a.showErrorCode(code);
    }

    public static void processNext(CellDictCateListActivity a) {
        a.processNext();
    }

    public static void onDownloadStarted(CellDictCateListActivity a, int index) {
        // The index is checked, since it may be out of range when the callback arrives.
        if (index >= 0 && index < a.items.size()) {
            a.items.get(index).state = 4;
            a.adapter.notifyDataSetChanged();
        }
    }

    public static void onDownloadPaused(CellDictCateListActivity a, int index) {
        if (index >= 0 && index < a.items.size()) {
            // Pausing is treated like a tap, which for a state-4 row interrupts the download.
            a.onRowTapped(index);
        }
    }

    public static void onDownloadItem(CellDictCateListActivity a, int index, String tag) {
        // Does nothing if a thread for that key is already running.
        if (index >= 0 && index < a.items.size() && !a.pendingMap.containsKey(tag)) {
            a.download(a.items.get(index));
        }
    }

    public static void onDownloadFailedItem(CellDictCateListActivity a, int index, String tag) {
        if (index >= 0 && index < a.items.size()) {
            // The row returns to state 3 and its thread is dropped from pendingMap, so a later tap
            // can start it again.
            a.items.get(index).state = 3;
            a.pendingMap.remove(tag);
            a.handleAction(13, null);
        }
    }

    public static void updateItemView(CellDictCateListActivity a, int index) {
        a.adapter.notifyDataSetChanged();
    }

    public static boolean isDownloading(CellDictCateListActivity a) {
        return !a.pendingMap.isEmpty();
    }

    public static ProgressDialog getProgressDialog(CellDictCateListActivity a) {
        return a.progressDialog;
    }

    public static ListView getListView(CellDictCateListActivity a) {
        return a.listView;
    }

    public static CellDictCateAdapter getAdapter(CellDictCateListActivity a) {
        return a.adapter;
    }

    /** The scroll reached the end of the loaded rows: the next page follows while pages remain. */
    public static void finishLoading(CellDictCateListActivity a) {
        // On the last page there is nothing more to fetch, so loading simply ends.
        if (a.lastPage) {
            a.loading = false;
        } else {
            new LoadNextPageThread(a).start();
        }
    }

    public static List<DictItem> getItems(CellDictCateListActivity a) {
        return a.items;
    }

    public static boolean isLastPage(CellDictCateListActivity a) {
        return a.lastPage;
    }

    public static void setPage(CellDictCateListActivity a, int page) {
        a.page = page;
    }

    public static int getPage(CellDictCateListActivity a) {
        return a.page;
    }

    public static void logEvent(CellDictCateListActivity a, String event) {
        // Debug log, off.
    }

    /** Rows whose key is the tag. */
    public static ArrayList<Integer> findIndexes(CellDictCateListActivity a, String tag, List<DictItem> list) {
        ArrayList<Integer> found = new ArrayList<Integer>();
        // A null list, or a null tag, gives an empty result; several rows can share a key, for
        // example when two rows have the same URL and no cell_key.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && tag != null && tag.equals(list.get(i).dictKey)) {
                found.add(i);
            }
        }
        return found;
    }

    public static Map<String, Thread> getPendingMap(CellDictCateListActivity a) {
        return a.pendingMap;
    }

    public static List<String> getSelectedNames(CellDictCateListActivity a) {
        return a.selectedNames;
    }

    public static boolean isLoading(CellDictCateListActivity a) {
        return a.loading;
    }

    public static void setLoading(CellDictCateListActivity a, boolean loading) {
        a.loading = loading;
    }
}
