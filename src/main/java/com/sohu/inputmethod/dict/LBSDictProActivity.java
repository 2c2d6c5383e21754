/*
 * Lists one region's dictionaries and installs them on tap. onCreate queues a network request, and
 * its JSON answer arrives in onJsonResult. That method builds DictItem2 entries and swaps them
 * into items on the main thread, then sends message 1 to refresh the list. handle also takes
 * messages 3 and 6, which carry a row state in arg1 and a row index in arg2. install downloads on
 * a worker thread, records the name in a semicolon-separated preference list and builds the
 * dictionary in through CellDictManager2. It undoes both on failure and sends message 4 after each
 * state change.
 */
package com.sohu.inputmethod.dict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CellDictManager2;
import unnamed.DictItem2;
import unnamed.ForegroundListener;
import unnamed.JsonObjectListener;
import unnamed.LbsDictProAdapter;
import unnamed.LbsDictProInfoTask;
import unnamed.NetTask;
import unnamed.NetTaskFactory;

/**
 * The dictionaries of one region (extra "pro", its id): fetched as JSON ({"dicts": [{"name",
 * "version", "count", "url", "md5"}]}), each installable as a hot cell dictionary with one tap.
 */
public class LBSDictProActivity extends Activity implements ForegroundListener, JsonObjectListener {

    public Context context;
    /**
     * Bound to the main looper, so messages sent from worker threads or other classes run handle
     * on the UI thread.
     */
    public Handler handler;
    private ListView listView;
    private LayoutInflater inflater;
    private TextView status;
    private LbsDictProAdapter adapter;
    /**
     * Row states as set here: 1 file absent, 2 downloading, 3 downloaded but not yet built in, 4
     * installed. The install thread writes state and progress of its item directly, then sends 4
     * to redraw.
     */
    private final ArrayList<DictItem2> items = new ArrayList<DictItem2>();

    public static ListView getListView(LBSDictProActivity activity) {
        return activity.listView;
    }

    public static ArrayList<DictItem2> getDictItems(LBSDictProActivity activity) {
        return activity.items;
    }

    public static LayoutInflater getInflater(LBSDictProActivity activity) {
        return activity.inflater;
    }

    /** Opens the expression package an entry recommends. */
    public static void openEntry(LBSDictProActivity activity, String entryId) {
        Intent intent = new Intent().setClassName(activity, "com.sohu.inputmethod.expression.ExpressionPreviewActivity");
        intent.putExtra("exp_package_id", entryId);
        intent.putExtra("startFrom", 1);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbsdictpro_main);
        context = this;
        inflater = LayoutInflater.from(this);
        Environment.init(getApplicationContext());
        listView = (ListView) findViewById(R.id.lbsdictpro_list);
        status = (TextView) findViewById(R.id.lbsdictpro_status);
        adapter = new LbsDictProAdapter(this);
        listView.setAdapter(adapter);
        // Created before the network check, so handle works even when onCreate returns early
        // offline.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg);
            }
        };
        if (!Environment.isNetworkAvailable(this)) {
            status.setText(R.string.celldict_no_network);
            return;
        }
        status.setText(R.string.celldict_loading);
        LbsDictProInfoTask task = new LbsDictProInfoTask(getApplicationContext());
        task.setProId(getIntent().getStringExtra("pro"));
        task.setForegroundWindow(this);
        task.setJsonObjectListener(this);
        // The info task is wrapped in a NetTask of type 103 and bound back to it before being
        // queued on BackgroundService.
        NetTask request = NetTaskFactory.createTask(103, null, null, null, task, false);
        task.bindRequest(request);
        BackgroundService.getInstance(getApplicationContext()).addRequest(request);
    }

    private void handle(Message msg) {
        switch (msg.what) {
        case 1:
            // items was just replaced by onJsonResult. An empty list shows the lbsdict_none text
            // instead of a blank status.
            status.setText(items.isEmpty() ? getString(R.string.lbsdict_none) : "");
            adapter.notifyDataSetChanged();
            break;
        case 2:
            // Sent by onResult when the fetch did not end with 7.
            status.setText(R.string.cell_search_failed);
            break;
        case 3:
            // arg1 the row's state when tapped, arg2 the row.
            if (msg.arg2 < 0 || msg.arg2 >= items.size()) {
                return;
            }
            // State 1 starts a download and state 4 opens the installed-dictionary screen. States
            // 2 and 3 are ignored, so a row already installing can't start a second install.
            if (msg.arg1 == 1) {
                install(items.get(msg.arg2));
            } else if (msg.arg1 == 4) {
                startActivity(new Intent(this, MyDictActivity.class));
            }
            break;
        case 4:
            // Redraws the rows after install changed a state or progress.
            adapter.notifyDataSetChanged();
            break;
        case 6:
            // An entry to install is installed from its preview.
            if (msg.arg1 == 2 && msg.arg2 >= 0 && msg.arg2 < items.size()
                    && items.get(msg.arg2).expressions != null && !items.get(msg.arg2).expressions.isEmpty()) {
                // Only the row's first expression is opened; the row index from arg2 is
                // range-checked first.
                openEntry(this, items.get(msg.arg2).expressions.get(0).entryId);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // Built in a separate list and swapped in on the main thread, so handle and the adapter
        // never see a half-filled items.
        ArrayList<DictItem2> found = new ArrayList<DictItem2>();
        JSONArray dicts = result.optJSONArray("dicts");
        for (int i = 0; dicts != null && i < dicts.length(); i++) {
            JSONObject d = dicts.optJSONObject(i);
            // optString gives "" for a missing key, so entries without a name or url are dropped.
            if (d == null || d.optString("name").length() == 0 || d.optString("url").length() == 0) {
                continue;
            }
            DictItem2 item = new DictItem2();
            item.name = d.optString("name");
            item.version = d.optString("version");
            item.count = d.optInt("count");
            item.url = d.optString("url");
            // md5 stays null when absent, unlike the other strings, which default to "".
            item.md5 = d.optString("md5", null);
            // The name's last path segment plus ".scel" is appended directly, so
            // HOT_CELL_DICT_PATH is expected to end with a separator; e.g. name "x/y" gives
            // y.scel.
            item.path = Environment.HOT_CELL_DICT_PATH + new File(item.name).getName() + ".scel";
            // A file already present counts as installed, so tapping opens the dictionary screen
            // instead of downloading.
            item.state = new File(item.path).exists() ? 4 : 1;
            found.add(item);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(found);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /** Downloads the dictionary into the hot dictionary folder, turns it on and builds it in. */
    private void install(final DictItem2 item) {
        // Set on the main thread before the thread starts, so case 3 sees state 2 at once and
        // won't start the same install twice.
        item.state = 2;
        item.progress = 0;
        adapter.notifyDataSetChanged();
        new Thread() {
            @Override
            public void run() {
                new File(Environment.HOT_CELL_DICT_PATH).mkdirs();
                InternetConnection ic = new InternetConnection(getApplicationContext(), Environment.MESSAGE_FILE_PATH);
                boolean ok = ic.downloadFile(item.url, item.path) == 24;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The preference key is read from a string resource by id.
                String key = getString(2131495248);
                boolean added = false;
                if (ok) {
                    item.state = 3;
                    handler.sendEmptyMessage(4);
                    String on = prefs.getString(key, "");
                    // Wrapping both sides in ";" matches whole names only. With on = "ab;c" and
                    // name "a", ";ab;c;" holds no ";a;", so the value becomes "ab;c;a". added
                    // records that this call made the change, so a failure removes only its own
                    // entry.
                    if (!(";" + on + ";").contains(";" + item.name + ";")) {
                        added = true;
                        prefs.edit().putString(key, on.length() == 0 ? item.name : on + ";" + item.name).commit();
                    }
                    // The build-in counts as success only when installLbsDict returns 1; any other
                    // value starts the rollback below.
                    ok = CellDictManager2.getInstance(getApplicationContext()).installLbsDict(item.md5, item.path) == 1;
                }
                if (!ok) {
                    new File(item.path).delete();
                    if (added) {
                        // Example: "ab;a" becomes ";ab;a;", then ";ab;", then "ab". For a sole
                        // "a", the string becomes ";" and Math.max keeps the substring at (1, 1),
                        // giving "".
                        String now = (";" + prefs.getString(key, "") + ";").replace(";" + item.name + ";", ";");
                        prefs.edit().putString(key, now.substring(1, Math.max(1, now.length() - 1))).commit();
                    }
                }
                // Failure returns the row to 1 with 0 progress so it can be tapped again.
                item.state = ok ? 4 : 1;
                item.progress = ok ? 100 : 0;
                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    @Override
    public void onResult(int result) {
        // 7: the region's page was fetched and read.
        if (result != 7) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * The foreground callbacks do nothing; only onCreate, onResult and the messages set the status
     * text.
     */
    @Override
    public void onPrepareWork() {
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onWorkFinish() {
    }

    @Override
    public void onLeaveForeground() {
    }

    @Override
    public void onReturnForeground() {
    }
}
