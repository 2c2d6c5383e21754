/*
 * Lets the user search the online cell dictionaries by keyword and download a chosen one. search
 * runs the request on a worker thread, and parse reads the celldict elements from the file that
 * InternetConnection was given. showResults is posted back to the main thread through handler and
 * refills results and the adapter in the same order, so a list position picks the matching entry.
 * download saves that entry's URL into the scan folder and hands the file to MyDictActivity. The
 * busy flag is set before each worker starts and cleared on the main thread, so only one search or
 * download runs at a time.
 */
package com.sohu.inputmethod.dict;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Search of the online cell dictionaries by a keyword. The server answers with celldict elements
 * (cell_name, cell_url, cell_count); a tapped result is downloaded into the cell dictionary
 * folder and handed to "my dictionaries", which installs it.
 */
public class CellSearchActivity extends Activity {

    /**
     * Sent as the last argument of each search request, after a fixed 0.
     */
    static final int PAGE_SIZE = 20;

    private EditText input;
    private TextView status;
    private ArrayAdapter<String> adapter;
    /**
     * Each entry is {name, url, count} as built by parse. It is kept index-aligned with the
     * adapter rows so the clicked position selects the right entry.
     */
    private final List<String[]> results = new ArrayList<String[]>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only on the main thread: set from the click paths and cleared inside posted
     * runnables. Taps made while it is true are ignored.
     */
    private boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_search_main);
        input = (EditText) findViewById(R.id.cell_search_input);
        status = (TextView) findViewById(R.id.cell_search_status);
        ListView list = (ListView) findViewById(R.id.cell_search_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        findViewById(R.id.cell_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that whitespace-only input reaches the empty-keyword check in search.
                search(input.getText().toString().trim());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                download(results.get(position));
            }
        });
    }

    void search(final String keyword) {
        if (busy) {
            return;
        }
        if (keyword.length() == 0) {
            status.setText(R.string.cell_search_enter_word);
            return;
        }
        if (!Environment.isNetworkAvailable(this)) {
            status.setText(R.string.celldict_no_network);
            return;
        }
        // Set before the thread starts, so a second tap returns at the first check instead of
        // starting a parallel request.
        busy = true;
        status.setText(R.string.cell_search_searching);
        new Thread() {
            @Override
            public void run() {
                final List<String[]> found = new ArrayList<String[]>();
                // 0 means failure. Any exception, including one thrown by parse, resets it, so ok
                // is false even after a 200 answer.
                int code = 0;
                try {
                    InternetConnection ic = new InternetConnection(getApplicationContext(),
                            Environment.CELL_CATE_MESSAGE_FILE_PATH);
                    // The keyword is URL-encoded as UTF-8. Only a 200 answer leads to parsing the
                    // message file.
                    code = ic.requestCode114Args(URLEncoder.encode(keyword, "UTF-8"), 0, PAGE_SIZE);
                    if (code == 200) {
                        parse(new File(Environment.CELL_CATE_MESSAGE_FILE_PATH), found);
                    }
                } catch (Exception e) {
                    code = 0;
                }
                final boolean ok = code == 200;
                // handler is bound to the main looper, so showResults touches the views and lists
                // on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResults(ok, found);
                    }
                });
            }
        }.start();
    }

    /**
     * Parses the whole file with DOM and keeps each celldict element whose cell_name and cell_url
     * are both non-empty; getAttribute gives "" for a missing attribute, so an element with a name
     * but no url is skipped. cell_count may stay empty. Exceptions propagate to search, and the
     * stream is closed in finally either way.
     */
    private static void parse(File file, List<String[]> out) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            NodeList dicts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("celldict");
            for (int i = 0; i < dicts.getLength(); i++) {
                Element e = (Element) dicts.item(i);
                if (e.getAttribute("cell_name").length() > 0 && e.getAttribute("cell_url").length() > 0) {
                    out.add(new String[] {e.getAttribute("cell_name"), e.getAttribute("cell_url"),
                            e.getAttribute("cell_count")});
                }
            }
        } finally {
            in.close();
        }
    }

    private void showResults(boolean ok, List<String[]> found) {
        busy = false;
        results.clear();
        results.addAll(found);
        adapter.clear();
        for (String[] r : found) {
            // With a count, the row uses the cell_search_item format with the name and count;
            // otherwise it shows the bare name, e.g. {"abc", "u", ""} shows abc.
            adapter.add(r[2].length() > 0 ? getString(R.string.cell_search_item, r[0], r[2]) : r[0]);
        }
        // Failure takes priority over an empty result; a non-empty success clears the status.
        if (!ok) {
            status.setText(R.string.cell_search_failed);
        } else if (found.isEmpty()) {
            status.setText(R.string.cell_search_nothing);
        } else {
            status.setText("");
        }
    }

    private void download(final String[] dict) {
        if (busy) {
            return;
        }
        busy = true;
        status.setText(getString(R.string.cell_search_downloading, dict[0]));
        new Thread() {
            @Override
            public void run() {
                File dir = new File(Environment.CELL_DICT_SCAN_PATH_SD);
                dir.mkdirs();
                // getName keeps only the part after the last separator, e.g. name "a/b" is saved
                // as b.scel.
                final File target = new File(dir, new File(dict[0]).getName() + ".scel");
                InternetConnection ic = new InternetConnection(getApplicationContext(),
                        Environment.CELL_CATE_MESSAGE_FILE_PATH);
                // Counted as success only when downloadFile returns 24 and the target file exists
                // afterwards.
                final boolean ok = ic.downloadFile(dict[1], target.getAbsolutePath()) == 24 && target.exists();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        if (!ok) {
                            status.setText(R.string.cell_search_failed);
                            return;
                        }
                        status.setText("");
                        Intent install = new Intent(Intent.ACTION_VIEW, Uri.fromFile(target));
                        // The explicit class on a VIEW intent delivers the file URI and the
                        // install_celldict flag to MyDictActivity.
                        install.setClass(CellSearchActivity.this, MyDictActivity.class);
                        install.putExtra("install_celldict", true);
                        startActivity(install);
                    }
                });
            }
        }.start();
    }
}
