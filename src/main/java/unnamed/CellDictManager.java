/*
 * Manages a screen that lists cell dictionary (.scel) files from a scan directory on external
 * storage and from a whitelisted hot directory, reading each file's info through the native
 * IMEInterface and showing one row per file in a ListView. The selection is kept as ';'-joined
 * names in SharedPreferences and mirrored in selectedNames and hotSelectedNames, and scanDictFiles
 * reconciles both lists with the files actually present. A file that arrives by intent passes
 * through handleScelIntent, checkNewCell and startBuild, which starts a thread running
 * DelayedMessageRunnable. buildCellDict2 asks the engine to build a combined binary, replaces the
 * selection with what was built and initialises the engine again. Much of the flow is driven by
 * numbered messages to CellDictHandler, and release must come last because it nulls the lists,
 * views and context.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CellDictManager {
    /**
     * Upper bound on scan selections plus hot selections. startBuild counts the incoming file as
     * well, so 19 existing selections is the most that still accepts a new one; scheduleBuild
     * compares against a literal 20 without the extra one.
     */
    private static final int DICT_COUNT_LIMIT = 20;
    /**
     * Its length is what buildCellDict2 trims from each built name before saving the name to
     * preferences; the other methods use the ".scel" literal instead.
     */
    private static final String FILE_EXTENSION = ".scel";
    /**
     * Static, so every instance shares it. loadAssetNames fills it once with the asset names run
     * together without separators, and removeCell tests membership with a plain substring check.
     */
    public static StringBuilder assetNames = new StringBuilder();
    private AlertDialog buildResultDialog;
    CellDictDialog customDialog;
    List<String> cellFileNames;
    /**
     * Row data for the adapter. Each map holds title_key, summary_key, filename and filetype,
     * where filetype is the Integer 0 (scan directory) or 1 (hot directory) and is always compared
     * through toString().
     */
    List<Map<String, Object>> displayItems;
    ProgressDialog progressDialog;
    List<String> selectedNames;
    AlertDialog warnDialog;
    private TextView firstLinkView;
    /**
     * checkNewCell sets checkingNew and checkedName, and scanDictFiles sets duplicateFound when a
     * scanned file's first info field equals checkedName; checkNewCell clears both flags when it
     * finishes. buildCellDict2 also reuses checkedName in its added-file toast.
     */
    private boolean checkingNew = false;
    private String checkedName;
    /**
     * Keyed by the bare file name, for example "a.scel". scanDictFiles fills it for both
     * directories, and the entry's size field records 0 for the scan directory and 1 for the hot
     * list.
     */
    private Map<String, CellDictEntry> cellInfoMap;
    private AlertDialog confirmDialog;
    private String currentFileName;
    private boolean duplicateFound = false;
    private AlertDialog errorDialog;
    private TextView fourthLinkView;
    /**
     * Set by startBuild when an incoming file would push the selection past DICT_COUNT_LIMIT.
     */
    boolean limitReached = false;
    private BroadcastReceiver mediaReceiver;
    private TextView secondLinkView;
    private TextView thirdLinkView;
    private AlertDialog tipDialog;
    private AlertDialog hintDialog;
    private AlertDialog noticeDialog;
    /**
     * The methods here post only empty messages by number (1, 5, 7, 8, 9); what each number does
     * is decided by CellDictHandler.
     */
    Handler handler = new CellDictHandler(this);
    /**
     * Shared 2600-char scratch area for getCellInfo. Each call zeroes and refills it, so the
     * result is copied into a String before the next call reuses it.
     */
    private char[] charBuffer = null;
    Context context = null;
    LayoutInflater inflater = null;
    private View rootView = null;
    RelativeLayout headerLayout = null;
    private TextView headerTextView = null;
    ListView listView = null;
    private RelativeLayout footerLayout = null;
    Thread buildThread;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set when a file arrives through an intent. startBuild then counts that file against the
     * limit, and every return path of buildCellDict2 clears the flag again.
     */
    boolean pendingAdd = false;
    /**
     * refreshDictionaries sets these when it has to create a directory. stopAll reads them through
     * scheduleBuild before resetting them.
     */
    boolean cellDirCreated = false;
    boolean hotDirCreated = false;
    List<String> hotCellNames;
    List<String> hotSelectedNames;
    private SharedPreferences prefs;
    /**
     * Set by handleScelIntent when a file name holds more than 15 Chinese characters; the
     * constructor and receiveIntent clear it.
     */
    private boolean tooLongFlag = false;
    CellDictAdapter listAdapter = null;
    Context appContext = null;
    /**
     * Byte budgets handed to the native build; buildCellDict2 computes both.
     */
    private int maxSize;
    private int totalSize;
    private BroadcastReceiver storageReceiver;
    Toast toast = null;

	/*---------------- Bind the text buttons and listen for user's click------------------------*/
    public CellDictManager(Context context, Intent Intent) {
        this.context = context;
        this.appContext = this.context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        Environment.init(CellDictManager.this.context);
        Environment.unbindDrawablesAndRecyle(rootView);
        // 2600 matches the bound that getCellInfo zeroes and reads up to.
        charBuffer = new char[2600];
        rootView = inflater.inflate(R.layout.celldict_list, null);
        File cellDir;
        // Both directories are created up front so the later listing and the copy in
        // handleScelIntent have a target.
        cellDir = new File(Environment.CELL_DICT_SCAN_PATH_SD);
        if (!cellDir.exists()) {
            cellDir.mkdirs();
        }
        File hotDir = new File(Environment.HOT_CELL_DICT_PATH);
        if (!hotDir.exists()) {
            hotDir.mkdirs();
        }
        this.cellFileNames = new ArrayList<String>();
        this.hotCellNames = new ArrayList<String>();
        this.selectedNames = new ArrayList<String>();
        this.hotSelectedNames = new ArrayList<String>();
        this.cellInfoMap = new HashMap<String, CellDictEntry>();
        this.displayItems = new ArrayList<Map<String, Object>>();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.prefsEditor = this.prefs.edit();
        this.listView = ((ListView) rootView.findViewById(R.id.celldict_list));
        this.footerLayout = ((RelativeLayout) rootView.findViewById(R.id.list_footer1));
        this.headerLayout = ((RelativeLayout) rootView.findViewById(R.id.celldict_header));
        this.headerTextView = ((TextView) rootView.findViewById(R.id.celldict_open));
        this.headerTextView.setOnClickListener(new OpenCellDictClickListener(this));
        View onekeyView;
        onekeyView = this.inflater.inflate(R.layout.celldict_onekey_layout, null);
        onekeyView.findViewById(R.id.celldict_onekey_ic).setOnClickListener(new OpenCellDictButtonListener(this));
        this.listView.addHeaderView(onekeyView);
        bindLinks();
        // The dialogs must exist before handleScelIntent runs below, because it may show
        // errorDialog, and startBuild may show warnDialog.
        initDialogs();
        registerMediaReceiver();
        CellDictWhitelist.prepare(this.context);
        if (selectedNames != null)
            this.selectedNames.clear();

        // The saved value is a ';'-joined list of names without extension, so "a;b" becomes
        // "a.scel" and "b.scel". A missing or empty value is written back as "", so the key exists
        // afterwards.
        String cellNames = this.prefs.getString(this.context.getString(R.string.setting_manager_0872), null);
        if (cellNames != null && !cellNames.equals("")) {
            for (String name : cellNames.split(";")) {
                selectedNames.add(name + ".scel");
            }
        } else {
            this.prefsEditor.putString(this.context.getString(R.string.setting_manager_0872), "");
            this.prefsEditor.commit();
        }

        if (this.hotSelectedNames != null)
            this.hotSelectedNames.clear();

        String hotNames = this.prefs.getString(this.context.getString(R.string.setting_manager_0950), null);
        if ((hotNames != null) && (!hotNames.equals(""))) {
            for (String name : hotNames.split(";")) {
                hotSelectedNames.add(name + ".scel");
            }
        } else {
            this.prefsEditor.putString(this.context.getString(R.string.setting_manager_0950), "");
            this.prefsEditor.commit();
        }

        // The parameter only decides whether to look for a file; the URI actually read comes from
        // the Activity's own intent, so context must be an Activity here. When handleScelIntent
        // returns true it has already started a build through startBuild, so the build here runs
        // only in the other case.
        if (Intent == null || !handleScelIntent(((Activity) this.context).getIntent())) {
            if (tooLongFlag)
                tooLongFlag = false;
            this.buildThread = new Thread(new DelayedMessageRunnable(this));
            this.buildThread.start();
            updateStatistics();
        }
        // These listeners replace the ShowMessageClickListener ones that bindLinks set on the same
        // four views earlier in the constructor.
        bindTextViews();

    }

    public View getView() {
        return this.rootView;
    }

    /** The tab screen hands itself in again each time it shows this page. */
    public void setActivity(Activity activity) {
        this.context = activity;
    }

    /** Rows are laid out again for the new width. */
    public void onOrientationChanged() {
        // notifyListChanged dereferences listAdapter, which stays null until refreshList first
        // runs, hence the check.
        if (this.listAdapter != null)
            notifyListChanged();
    }

    public void onPause() {
        stopAll();
    }

    public void receiveIntent(Intent intent) {
        if ((intent == null) || (intent.getAction() == null)) {
            return;
        }
        String str = intent.getData().toString();
        Uri data = Uri.parse(str);
        intent.setData(data);
        handleScelIntent(intent);
        log("---------------------receiveIntent is called---------------------");

        // The flag is read straight after handleScelIntent, so message 5 is sent only when this
        // intent's file name was rejected as too long.
        if (this.tooLongFlag) {
            this.tooLongFlag = false;
            this.handler.sendEmptyMessage(5);
        }
    }

    public void refreshDictionaries() {
        // Selections are cleared only while storage is mounted, and message 8 is sent in both
        // cases. Recording which directory had to be created lets scheduleBuild in stopAll post a
        // build for it later.
        if (isSdCardMounted()) {
            File cellDir = new File(Environment.CELL_DICT_SCAN_PATH_SD);
            if (!cellDir.exists()) {
                this.cellDirCreated = true;
                cellDir.mkdirs();
            }
            this.selectedNames.clear();
            File hotDir = new File(Environment.HOT_CELL_DICT_PATH);
            if (!hotDir.exists()) {
                this.hotDirCreated = true;
                hotDir.mkdirs();
            }
            this.hotSelectedNames.clear();
            this.handler.sendEmptyMessage(5);
        }
        this.handler.sendEmptyMessage(8);
    }

    public void stopAll() {
        if (this.buildThread != null)
            this.buildThread.interrupt();
        // scheduleBuild has to run before the two created flags are reset below, since it reads
        // them.
        this.handler.sendEmptyMessage(7);
        scheduleBuild();
        this.cellDirCreated = false;
        this.hotDirCreated = false;
        dismissDialogs();
    }

    /**
     * The adapter is detached before the visible children are recycled. listView is null
     * afterwards, and refreshList calls setAdapter on it, so refreshList must not run after this.
     */
    private void clearListView() {
        if (listView != null) {
            this.listView.setAdapter(null);
            for (int i = 0; i < this.listView.getChildCount(); i++) {
                View childAt = this.listView.getChildAt(i);
                recycleViewTag(childAt);
                Environment.unbindDrawablesAndRecyle(childAt);
            }
        }
        this.listView = null;
    }

    /**
     * Only a ContactViewHolder tag is recycled and cleared; a tag of any other type is left on the
     * view.
     */
    private void recycleViewTag(View view) {
        if (view == null || view.getTag() == null) {
            return;
        }
        if (view.getTag() instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            if (holder != null) {
                recycleHolder(holder);
            }
            view.setTag(null);
        }
    }

    /**
     * Unbinds each view the holder keeps and drops the reference, so the holder no longer holds
     * those views.
     */
    private void recycleHolder(ContactViewHolder holder) {
        if (holder != null) {
            Environment.unbindDrawablesAndRecyle(holder.titleView);
            holder.titleView = null;
            Environment.unbindDrawablesAndRecyle(holder.subtitleView);
            holder.subtitleView = null;
            Environment.unbindDrawablesAndRecyle(holder.hintView);
            holder.hintView = null;
            Environment.unbindDrawablesAndRecyle(holder.container);
            holder.container = null;
            Environment.unbindDrawablesAndRecyle(holder.headerLayout);
            holder.headerLayout = null;
        }
    }

    /**
     * Pending handler messages and callbacks are removed before the lists are nulled, so none of
     * them arrives afterwards to touch a null list. After this call the lists, maps, views and
     * context are null, so no other method of this instance may be called.
     */
    public void release() {
        if (this.listView != null) {
            this.listView.setAdapter(null);
        }
        clearListView();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        dismissDialogs();
        if (this.displayItems != null) {
            this.displayItems.clear();
            this.displayItems = null;
        }
        if (this.selectedNames != null) {
            this.selectedNames.clear();
            this.selectedNames = null;
        }
        if (this.cellFileNames != null) {
            this.cellFileNames.clear();
            this.cellFileNames = null;
        }
        if (this.hotSelectedNames != null) {
            this.hotSelectedNames.clear();
            this.hotSelectedNames = null;
        }
        // Both receivers are unregistered on the context held at this moment.
        if (this.mediaReceiver != null) {
            this.context.unregisterReceiver(this.mediaReceiver);
        }
        this.mediaReceiver = null;
        if (this.storageReceiver != null) {
            this.context.unregisterReceiver(this.storageReceiver);
        }
        this.storageReceiver = null;
        if (this.buildThread != null) {
            this.buildThread.interrupt();
            this.buildThread = null;
        }
        if (this.cellInfoMap != null) {
            this.cellInfoMap.clear();
            this.cellInfoMap = null;
        }

        Environment.unbindDrawablesAndRecyle(rootView);
        Environment.unbindDrawablesAndRecyle(listView);
        this.listAdapter = null;
        this.firstLinkView = null;
        this.secondLinkView = null;
        this.thirdLinkView = null;
        this.fourthLinkView = null;
        this.footerLayout = null;
        this.buildResultDialog = null;
        this.warnDialog = null;
        this.confirmDialog = null;
        this.errorDialog = null;
        this.tipDialog = null;
        this.hintDialog = null;
        this.noticeDialog = null;
        this.customDialog = null;
        this.progressDialog = null;
        listView = null;
        charBuffer = null;
        this.context = null;
        this.appContext = null;
        this.rootView = null;
        this.inflater = null;
    }

    /**
     * Returns true only when a build was started for the file. It returns false when no usable
     * path is found, storage is not mounted, the file is missing, the name is too long, or the
     * copy fails.
     */
    private boolean handleScelIntent(Intent intent) {
        String uriText = "";
        Uri uri = intent.getData();
        if ((uri != null) && (uri.toString().length() > 0)) {
            String path = uri.toString();
            if ("file".equals(uri.getScheme()))
                path = uri.getPath();
            uriText = path;
        }

        int i = uriText.indexOf("/sdcard/");
        if (i == -1)
            i = uriText.indexOf("/mnt/");
        if (i == -1)
            i = uriText.indexOf("/storage/");
        if (i != -1) {
            String filePath = uriText.substring(i);
            if (!isSdCardMounted()) {
                Toast.makeText(this.appContext, R.string.cd_toast_sdcard_unmounted, Toast.LENGTH_SHORT).show();
                return false;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            // Only the last path segment is counted; a name with 16 or more matching characters is
            // refused.
            int chineseCount = countChineseChars(filePath.substring(1 + filePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT)));
            if (chineseCount > 15) {
                Toast.makeText(this.appContext, R.string.cd_error_filename_too_long, Toast.LENGTH_SHORT).show();
                this.tooLongFlag = true;
                return false;
            }

            // A false result means the file's info could not be read or it duplicates a dictionary
            // already in the scan directory. In that case the file's own name is selected without
            // copying it.
            if (!checkNewCell(filePath)) {
                this.currentFileName = filePath.substring(1 + filePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT));
                this.pendingAdd = true;
                startBuild();
                return true;
            }

            // A new cell dictionary is copied into the scan directory before it is added
            if (!filePath.equals("") && filePath.endsWith(".scel")) {
                try {
                    this.currentFileName = filePath.substring(1 + filePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT));
                    if (!ThemePackageExtractor.getInstance(appContext).copyFile(filePath, Environment.CELL_DICT_SCAN_PATH_SD + this.currentFileName)) {
                        throw new IOException("copy failed: " + filePath);
                    }
                    this.pendingAdd = true;
                    startBuild();
                    return true;
                } catch (Exception e) {
                    if (this.errorDialog != null) {
                        this.errorDialog.show();
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Picks the directory by filetype, "0" for the scan directory and anything else for the hot
     * one. True means the file existed when delete was called.
     */
    private boolean deleteCell(int position) {
        if ((this.displayItems != null) && (this.displayItems.size() > position)) {
            File file;
            if (this.displayItems.get(position).get("filetype").toString().equals("0"))
                file = new File(Environment.CELL_DICT_SCAN_PATH_SD + this.displayItems.get(position).get("filename").toString());
            else
                file = new File(Environment.HOT_CELL_DICT_PATH + this.displayItems.get(position).get("filename").toString());

            if (file.exists()) {
                log("delete the cell from SD card = " + file.getAbsolutePath());
                file.delete();
                return true;
            }
        }

        return false;
    }

    /**
     * Example: 12 scan plus 7 hot selections plus the new file makes 20, so the file is accepted;
     * with 8 hot it makes 21, and limitReached is set and warnDialog shown, unless the name is
     * already selected. updateStatistics runs right after the thread starts, so it sees
     * selectedNames as they were before any build replaces them.
     */
    private void startBuild() {
        if (this.pendingAdd) {
            log("add the scel file in addcell = " + this.currentFileName);
            if ((1 + (this.selectedNames.size() + this.hotSelectedNames.size())) > DICT_COUNT_LIMIT) {
                if (!this.selectedNames.contains(this.currentFileName)) {
                    this.limitReached = true;
                    if (this.warnDialog != null) {
                        this.warnDialog.show();
                    }
                }
            } else if (!this.selectedNames.contains(this.currentFileName)) {
                this.selectedNames.add(this.currentFileName);
            }
        }

        this.buildThread = new Thread(new DelayedMessageRunnable(this));
        this.buildThread.start();
        updateStatistics();

    }

    private boolean isSdCardMounted() {
        boolean state;
        try {
            state = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }

    /**
     * Each of the four links takes its title and URL from string resources; each link whose
     * binding throws shows its own toast.
     */
    private void bindLinks() {
        bindLink(R.id.celldict_link1, context.getString(R.string.cd_edit_link1), context.getString(R.string.access_cd_link1));
        bindLink(R.id.celldict_link2, context.getString(R.string.cd_edit_link2), context.getString(R.string.cd_link2));
        bindLink(R.id.celldict_link3, context.getString(R.string.cd_edit_link3), context.getString(R.string.access_cd_link3));
        bindLink(R.id.celldict_link4, context.getString(R.string.cd_edit_link4), context.getString(R.string.access_cd_link4));
    }

    private void bindLink(int viewId, String title, String url) {
        try {
            TextView link = (TextView) this.rootView.findViewById(viewId);
            link.setText(title);
            link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            link.setOnClickListener(new ShowMessageClickListener(this, url));
        } catch (Exception e) {
            Toast.makeText(this.context.getApplicationContext(), R.string.cd_toast_open_link_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires listAdapter, which refreshList creates.
     */
    public void notifyListChanged() {
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * The filename and filetype are read from the row before it is removed, so removing the row
     * must stay the last use of position. A name found among the bundled asset names is added to
     * SettingManager's codeA string with no separator, for example "a.scel" then "b.scel" gives
     * "a.scelb.scel", and only if it is not already contained.
     */
    final void removeCell(int position) {
        String fileName = this.displayItems.get(position).get("filename").toString();

        if (deleteCell(position)) {
            if ((this.displayItems.get(position).get("filetype").toString().equals("0")) && (this.selectedNames.contains(fileName)))
                this.selectedNames.remove(fileName);
            if ((this.displayItems.get(position).get("filetype").toString().equals("1")) && (this.hotSelectedNames.contains(fileName)))
                this.hotSelectedNames.remove(fileName);
            if ((assetNames != null) && (assetNames.toString().contains(fileName))) {
                String str = SettingManager.getInstance(this.context).getCodeA();
                if (str == null) {
                    SettingManager.getInstance(this.context).setCodeA(fileName);
                } else if ((str != null) && (!str.contains(fileName))) {
                    String str2 = str + fileName;
                    SettingManager.getInstance(this.context).setCodeA(str2);
                }
            }

            // The in-memory lists and the row change only when an adapter exists; otherwise the
            // next refreshList rebuilds them from disk.
            if (this.listAdapter != null) {
                if ((this.displayItems.get(position).get("filetype").toString().equals("0")) && (this.cellFileNames.contains(fileName)))
                    this.cellFileNames.remove(fileName);
                if ((this.displayItems.get(position).get("filetype").toString().equals("1")) && (this.hotCellNames.contains(fileName)))
                    this.hotCellNames.remove(fileName);

                this.displayItems.remove(position);
                this.listAdapter.notifyDataSetChanged();

            }
            Toast.makeText(this.appContext, this.context.getString(R.string.cd_toast_remove_cell_succ), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this.appContext, this.context.getString(R.string.cd_toast_remove_cell_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Scan-directory rows come first, then hot rows, each in the order scanDictFiles found them. A
     * file whose info could not be parsed has no entry and therefore no row. The summary is the
     * count label followed by the native count, for example the label plus "345".
     */
    final void refreshList() {
        scanDictFiles();
        Iterator<String> iterator = this.cellFileNames.iterator();

        while (iterator.hasNext()) {
            String fileName = iterator.next();
            CellDictEntry entry = this.cellInfoMap.get(fileName);
            if (entry != null) {
                Map map = new HashMap();
                map.put("title_key", entry.name);
                map.put("summary_key", this.context.getString(R.string.cd_entry_dict_count_label) + entry.index);
                map.put("filename", fileName);
                map.put("filetype", entry.size);
                this.displayItems.add(map);
            }
        }

        Iterator<String> hotIterator = this.hotCellNames.iterator();
        while (hotIterator.hasNext()) {
            String fileName = hotIterator.next();
            CellDictEntry entry = this.cellInfoMap.get(fileName);
            if (entry != null) {
                Map map = new HashMap();
                map.put("title_key", entry.name);
                map.put("summary_key", this.context.getString(R.string.cd_entry_dict_count_label) + entry.index);
                map.put("filename", fileName);
                map.put("filetype", entry.size);
                this.displayItems.add(map);
            }
        }
        // The adapter is created once and set on the list again on each refresh.
        if (listAdapter == null)
            this.listAdapter = new CellDictAdapter(this, this.context);
        this.listView.setAdapter(this.listAdapter);
    }

    /**
     * Unlike startBuild, this compares the current total without adding one, so a total of exactly
     * 20 still posts. Message 1 is posted for the scan directory and 9 for the hot one, each only
     * when that directory was just created.
     */
    private void scheduleBuild() {
        if ((this.cellDirCreated) || (this.hotDirCreated)) {
            int i = this.selectedNames.size() + this.hotSelectedNames.size();
            if (i > 20) {
                Toast.makeText(this.appContext, R.string.cd_toast_over_limit, Toast.LENGTH_SHORT).show();
            } else {
                if (this.cellDirCreated)
                    this.handler.sendEmptyMessage(1);
                if (this.hotDirCreated)
                    this.handler.sendEmptyMessage(9);
            }
        }
    }

    /**
     * Runs only while the builder is empty, and the root asset names are appended with no
     * separator. If listing the assets throws, the exception is dropped.
     */
    private void loadAssetNames() {
        if ((assetNames != null) && (assetNames.length() == 0)) {
            try {
                String[] assetList = this.context.getAssets().list("");
                int i = assetList.length;
                for (int j = 0; j < i; j++) {
                    String str = assetList[j];
                    assetNames.append(str);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Everything it fills is cleared first, so each call rebuilds from disk, preferences and the
     * whitelist. While checkNewCell is running, a match on checkedName returns at once, which
     * leaves the later files, the stale pruning and the whole hot list unscanned.
     */
    private void scanDictFiles() {
        this.cellFileNames.clear();
        this.hotCellNames.clear();
        this.cellInfoMap.clear();
        this.displayItems.clear();

        loadAssetNames();
        File cellDir = new File(Environment.CELL_DICT_SCAN_PATH_SD);

        if (cellDir.isDirectory() && cellDir.exists()) {
            // Saved names are merged into selectedNames without duplicates before the listing, so
            // the pruning below can drop any whose file is gone.
            String cellNames = this.prefs.getString(this.context.getString(R.string.setting_manager_0872), null);
            if ((cellNames != null) && (!cellNames.equals(""))) {
                for (String name : cellNames.split(";")) {
                    if (!this.selectedNames.contains(name + ".scel"))
                        this.selectedNames.add(name + ".scel");
                }

            }

            String[] fileNames = cellDir.list(new ScelFileFilter(this));
            if (fileNames != null) {
                int i = fileNames.length;
                for (int j = 0; j < i; j++) {
                    String fileName = fileNames[j];
                    // The name is recorded before its info is read, so a file whose info fails
                    // still counts as present for pruning but gets no entry and so no row.
                    this.cellFileNames.add(fileName);
                    int[] count = new int[1];

                    ArrayList<String> infos = parseInfo(getCellInfo(Environment.CELL_DICT_SCAN_PATH_SD + fileName, count));
                    if (infos.size() > 0) {
                        CellDictEntry entry = new CellDictEntry(this);
                        entry.name = infos.get(0);
                        entry.index = count[0];
                        entry.size = 0;
                        this.cellInfoMap.put(fileName, entry);
                        if ((this.checkingNew) && (entry.name.equals(this.checkedName))) {
                            this.duplicateFound = true;
                            return;
                        }
                    } else {
                        Toast.makeText(this.appContext, R.string.cd_toast_get_cell_info_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                // Drop selected names whose files are gone
                ArrayList<String> staleNames = new ArrayList<String>();

                // Stale names are collected first and removed afterwards, because removing from
                // selectedNames while iterating over it would throw
                // ConcurrentModificationException.
                for (String name : this.selectedNames) {
                    if (!this.cellFileNames.contains(name))
                        staleNames.add(name);
                }

                Iterator<String> staleIterator = staleNames.iterator();
                while (staleIterator.hasNext()) {
                    String name = staleIterator.next();

                    this.selectedNames.remove(name);
                }
            }

        } else {
            // When the scan path is missing or is not a directory, it is created and all scan
            // selections are dropped; the hot list is still processed after this.
            cellDir.mkdirs();
            this.selectedNames.clear();
        }

        String hotNames = this.prefs.getString(this.context.getString(R.string.setting_manager_0950), null);
        if ((hotNames != null) && (!hotNames.equals(""))) {
            String[] names = hotNames.split(";");
            int i1 = names.length;
            for (int i2 = 0; i2 < i1; ++i2) {
                String name = names[i2];
                if (!this.hotSelectedNames.contains("" + name + ".scel"))
                    this.hotSelectedNames.add("" + name + ".scel");
            }
        }

        // A missing or empty whitelist clears every hot selection and leaves hotCellNames empty.
        // Otherwise each whitelist name plus ".scel" is listed and read from HOT_CELL_DICT_PATH
        // whether or not that file exists.
        ArrayList<String> whitelist = CellDictWhitelist.load(this.appContext);

        if ((whitelist == null) || (whitelist.size() == 0)) {
            this.hotSelectedNames.clear();
            return;
        }

        for (String hotName : whitelist) {
            this.hotCellNames.add(hotName + ".scel");

            int[] count = new int[1];
            ArrayList<String> infos = parseInfo(getCellInfo(Environment.HOT_CELL_DICT_PATH + hotName + ".scel", count));
            if (infos.size() > 0) {
                CellDictEntry entry = new CellDictEntry(this);
                entry.name = infos.get(0);
                entry.index = count[0];
                entry.size = 1;
                this.cellInfoMap.put(hotName + ".scel", entry);
            } else {
                Toast.makeText(this.appContext, R.string.cd_toast_get_cell_info_failed, Toast.LENGTH_SHORT).show();
            }
        }

        ArrayList<String> staleHotNames = new ArrayList<String>();
        Iterator<String> hotIterator = this.hotSelectedNames.iterator();
        while (hotIterator.hasNext()) {
            String name = hotIterator.next();
            if (!this.hotCellNames.contains(name))
                staleHotNames.add(name);
        }
        Iterator<String> staleIterator = staleHotNames.iterator();
        while (staleIterator.hasNext()) {
            String name = staleIterator.next();
            this.hotSelectedNames.remove(name);
        }

    }

    private String getCellInfo(String path, int[] count) {
        log("[[getCellInfo]] source = " + path);

        byte[] pathBytes = PathUtils.getPathBytes(path);

        for (int i = 0; i < 2600; i++) {
            charBuffer[i] = 0;
        }
        count[0] = IMEInterface.getInstance(appContext).getScelInfo(pathBytes, charBuffer);
        log(" total size = " + count[0]);
        StringBuilder builder = new StringBuilder();

        for (int j = 0; ; j++) {
            if (j >= 2600) {
                break;
            }
            if (charBuffer[j] == 0) {
                break;
            }
            builder.append(charBuffer[j]);
        }

        log("[[getCellInfo]] info = " + builder.toString());

        return builder.toString();
    }

    private ArrayList<String> parseInfo(String str) {
        log("[[getParsedInfo]] " + str);
        ArrayList<String> infos = new ArrayList<String>();
        if ((str != null) && (str.length() > 0)) {
            StringBuilder builder = new StringBuilder(str);
            int i = 0;
            // Each entry is preceded by a char holding its length
            for (int j = builder.length(); i < j; ) {
                char c = builder.charAt(i);
                if (c == 0 || c > j - i - 1) {
                    break;
                }
                infos.add(builder.substring(i + 1, i + 1 + c));
                i += 1 + c;
            }
        }

        return infos;
    }

    /**
     * Returns true whenever the engine returns anything other than -1, even when it reports an
     * error code. With nothing selected it returns false without calling the engine.
     */
    final boolean buildCellDict2() {
        boolean flag = false;
        if (selectedNames.size() == 0) {
            if (pendingAdd)
                pendingAdd = false;
            return false;
        }

        File file = new File(Environment.CELL_BIN_PATH);
        if (!file.exists()) {
            log("make dir " + file.getAbsolutePath());
            file.mkdirs();
        }
        int in = 0;
        int fileSize = 0;
        // One path-byte array per selected name, in selection order, matching the count passed to
        // the engine.
        byte[][] byteBuffers = new byte[selectedNames.size()][];
        for (int i = 0; i < selectedNames.size(); i++) {
            byteBuffers[i] = PathUtils.getPathBytes(Environment.CELL_DICT_SCAN_PATH_SD + selectedNames.get(i));
            // available() serves as the file size here; a file that cannot be opened adds nothing
            // to either total.
            try {
                FileInputStream Stream = new FileInputStream(Environment.CELL_DICT_SCAN_PATH_SD + selectedNames.get(i));
                int j = Stream.available();
                Stream.close();
                fileSize += j;
                if (in <= j) {
                    in = j;
                }
            } catch (IOException e) {
            }
        }
        // 0x7d000 is 512000 bytes added to both budgets. For example, files of 100000 and 50000
        // bytes give totalSize 662000 and maxSize 612000.
        totalSize = fileSize + 0x7d000;
        maxSize = in + 0x7d000;
        byte[] returnMsg = new byte[4096];
        for (int i = 0; i < 4096; i++) {
            returnMsg[i] = 0;
        }
        int ret = IMEInterface.getInstance(appContext).buildCellDict(byteBuffers, selectedNames.size(), totalSize, maxSize, Environment.CELL_BIN_PATH, returnMsg, false);
        log("------- return from native ------ret=" + ret);
        // On -1 the selection is left unchanged, nothing is saved, pendingAdd is cleared and false
        // is returned.
        if (ret != -1) {
            String msg = new String(returnMsg);
            ArrayList fileList = new ArrayList();
            int i = 0;
            // The native result lists the built files, each preceded by a length byte
            while (i < msg.length() && i < returnMsg.length) {
                // Example: bytes 3,'a','b','c',0 give one entry "abc". A zero ends the list, a
                // byte above 127 reads as negative and also ends it, and so does a length longer
                // than what remains.
                byte b = returnMsg[i++];
                if (b <= 0 || b > returnMsg.length - i) break;
                byte[] msgByte = new byte[b];
                for (int n = 0; n < b; n++) {
                    msgByte[n] = 0;
                }
                for (int n = 0; n < b; n++) {
                    msgByte[n] = returnMsg[i + n];
                }
                String finalMsg = new String(msgByte);
                fileList.add(finalMsg);
                i += b;
            }

            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();

		    // The selection is replaced by what the engine reports as built. Each entry is
		    // expected to start with the scan path, which is cut off, so the scan path plus
		    // "a.scel" becomes "a.scel" and adds "a;" to the saved string.
		    selectedNames.clear();
            for (String str : (ArrayList<String>) fileList) {
                str = str.substring(Environment.CELL_DICT_SCAN_PATH_SD.length());
                sb1.append(str.substring(0, str.length() - FILE_EXTENSION.length()));
                sb1.append(";");
                selectedNames.add(str);
            }
            // The toast names checkedName, which was last set by checkNewCell.
            if (pendingAdd) {
                sb2.append(context.getString(R.string.cd_edit_cell_added_info_1)).append('"');
                sb2.append(checkedName);
                sb2.append('"').append(context.getString(R.string.cd_edit_cell_added_info_2));

                Toast.makeText(this.appContext, sb2.toString(), Toast.LENGTH_LONG).show();
                this.pendingAdd = false;
            }
            // Any value other than 0 and -1 still counts as a finished build but is shown with its
            // code in buildResultDialog.
            if (ret != 0) {
                sb.append('\n').append(this.context.getString(R.string.cd_build_error_text));
                sb.append(ret).append(' ');
                sb.append(this.context.getString(R.string.cd_build_dict_report_error));
                if (this.buildResultDialog != null) {
                    this.buildResultDialog.setMessage(sb.toString());
                    this.buildResultDialog.show();
                }
            }

            // The string is written even when empty, which happens when the engine lists no files.
            this.prefsEditor.putString(this.context.getString(R.string.sogou_cell_dict_names), sb1.toString());
            this.prefsEditor.commit();

            log("reinit the engine");

            // The engine is released and initialised again only after the new names are saved.
            IMEInterface instance = IMEInterface.getInstance(this.appContext);
            instance.release(false);
            instance.init();

            SettingManager.getInstance(this.appContext).setBooleanById(R.string.fuzzy_code_settings_09b1, true);
            log("after reinit the engine");

            log("((((((((((((( After build " + Environment.getDebugInfo() + " )))))))))");
            log("ret = " + ret);
            log("^^^^ After build cell bin" + Environment.getDebugInfo());
            flag = true;
        } else
            if (pendingAdd)
                pendingAdd = false;
        return flag;
    }

    /**
     * The file data scheme is needed because these media broadcasts carry a file URI, and a filter
     * without a scheme would not match them.
     */
    private void registerMediaReceiver() {
        if (this.mediaReceiver == null) {
            this.mediaReceiver = new MediaMountReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_EJECT");
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            filter.addDataScheme("file");
            this.context.registerReceiver(this.mediaReceiver, filter);
        }
    }

    /**
     * Despite their names, initConfirmDialog assigns errorDialog, holding the link-failure
     * message, and initErrorDialog assigns noticeDialog.
     */
    private void initDialogs() {
        initBuildDialog();
        initWarnDialog();
        initConfirmDialog();
        initErrorDialog();
    }

    private void dismissDialogs() {
        if ((this.buildResultDialog != null) && (this.buildResultDialog.isShowing()))
            this.buildResultDialog.dismiss();
        if ((this.warnDialog != null) && (this.warnDialog.isShowing()))
            this.warnDialog.dismiss();
        if ((this.errorDialog != null) && (this.errorDialog.isShowing()))
            this.errorDialog.dismiss();
        if ((this.confirmDialog != null) && (this.confirmDialog.isShowing()))
            this.confirmDialog.dismiss();
        if ((this.tipDialog != null) && (this.tipDialog.isShowing()))
            this.tipDialog.dismiss();
        if ((this.hintDialog != null) && (this.hintDialog.isShowing()))
            this.hintDialog.dismiss();
        if ((this.noticeDialog != null) && (this.noticeDialog.isShowing()))
            this.noticeDialog.dismiss();
        if ((this.customDialog != null) && (this.customDialog.isShowing()))
            this.customDialog.dismiss();
    }

    /**
     * The dialog has no message until buildCellDict2 sets one for a non-zero result.
     */
    private void initBuildDialog() {
        this.buildResultDialog = new AlertDialog.Builder(this.context)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.cd_entry_label)
                .setCancelable(true)
                .setPositiveButton(this.context.getString(R.string.close), new ConfirmCloseListener(this)).create();
    }

    private void initWarnDialog() {
        this.warnDialog = new AlertDialog.Builder(this.context)
                .setTitle(R.string.cd_info_text_head)
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(this.context.getString(R.string.cd_toast_over_limit))
                .setPositiveButton(R.string.close, new CancelCloseListener(this)).create();
    }

    private void initConfirmDialog() {
        this.errorDialog = new AlertDialog.Builder(this.context)
                .setTitle(R.string.cd_info_text_head)
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(this.context.getString(R.string.cd_link_file_failed_info))
                .setCancelable(true)
                .setPositiveButton(R.string.close, new RetryCloseListener(this)).create();
    }

    private void initErrorDialog() {
        this.noticeDialog = new AlertDialog.Builder(this.context)
                .setTitle(R.string.cd_build_or_scan_dict_failed)
                .setIcon(R.drawable.alert_dialog_icon).create();
    }

    /**
     * Returns true when the info is readable and no scanned file shares its first field, or when a
     * duplicate is found but the given path no longer exists. It returns false for unreadable info
     * or for a duplicate whose path still exists. As a side effect it rebuilds the lists through
     * scanDictFiles, and after a duplicate those lists are only partly filled.
     */
    private boolean checkNewCell(String path) {
        log("check new cell");
        this.checkingNew = true;
        int[] count = new int[1];

        String info = getCellInfo(path, count);
        if ((info == null) || (info.length() == 0)) {
            this.checkingNew = false;
            return false;
        }

        ArrayList<String> infos = parseInfo(info);
        if (infos.isEmpty()) {
            this.checkingNew = false;
            return false;
        }
        this.checkedName = infos.get(0);
        scanDictFiles();
        this.checkingNew = false;
        if (this.duplicateFound) {
            this.duplicateFound = false;
            File file = new File(path);
            if (file.exists()) {
                log("delete OK");
                return false;
            }
            return true;
        }

        return true;
    }

    /**
     * Matches CJK ideographs in U+4E00 to U+9FA5. The pattern has no groups, so groupCount is 0
     * and the inner loop adds exactly one per match; a name with two such ideographs and three
     * Latin letters gives 2.
     */
    public int countChineseChars(String str) {
        String ss = "[\\u4e00-\\u9fa5]";
        Pattern pp = Pattern.compile(ss);
        Matcher mm = pp.matcher(str);
        int num = 0;
        while (mm.find()) {
            int j = mm.groupCount();
            int i = 0;
            while (i <= j) {
                num++;
                i++;
            }
        }
        return num;
    }

    /**
     * Joins the names without extension with "|" and drops the trailing bar, so "a.scel" and
     * "b.scel" give "a|b". An empty selection stores "".
     */
    final void updateStatistics() {
        StringBuilder sb = new StringBuilder();
        for (String str : selectedNames) {
            sb.append(str.substring(0, str.lastIndexOf(".scel"))).append("|");
        }
        if (this.selectedNames.size() == 0) {
            StatisticsData.getInstance(this.appContext).cellDictNames = "";
        }
        if ((sb != null) && (sb.length() > 1)) {
            StatisticsData.getInstance(this.appContext).cellDictNames = sb.deleteCharAt(-1 + sb.length()).toString();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity. If neither
     * handler check finds a target, or anything throws, a toast is shown instead.
     */
    final void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);

            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (!Environment.hasHandlerForIntent(this.context, intent, null)) {
                if (!Environment.hasAlternateHandlerForIntent(this.context, intent, null)) {
                    Toast.makeText(this.context.getApplicationContext(), R.string.cd_toast_open_link_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            this.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.context.getApplicationContext(), R.string.cd_toast_open_link_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Text is set again from the same strings; the underline that bindLinks set stays, since the
     * paint flags are not touched here.
     */
    private void bindTextViews() {
        this.firstLinkView = (TextView) this.rootView.findViewById(R.id.celldict_link1);
        this.firstLinkView.setText(this.context.getString(R.string.cd_edit_link1));
        this.firstLinkView.setOnClickListener(new FirstActionClickListener(this));

        this.secondLinkView = (TextView) this.rootView.findViewById(R.id.celldict_link2);
        this.secondLinkView.setText(this.context.getString(R.string.cd_edit_link2));
        this.secondLinkView.setOnClickListener(new SecondActionClickListener(this));

        this.thirdLinkView = (TextView) this.rootView.findViewById(R.id.celldict_link3);
        this.thirdLinkView.setText(this.context.getString(R.string.cd_edit_link3));
        this.thirdLinkView.setOnClickListener(new ThirdActionClickListener(this));

        this.fourthLinkView = (TextView) this.rootView.findViewById(R.id.celldict_link4);
        this.fourthLinkView.setText(this.context.getString(R.string.cd_edit_link4));
        this.fourthLinkView.setOnClickListener(new FourthActionClickListener(this));
    }

    /**
     * Uses field 1 as the name, 4 as the number, 5 as the size and 3 as the abstract, each only
     * when the list is long enough. Name and abstract fall back to the label alone, while number
     * and size lines are omitted. Carriage returns are stripped from the abstract, which ends with
     * a blank line.
     */
    String formatInfo(List<String> parsedInfos) {
        StringBuilder sb = new StringBuilder();
        int size = parsedInfos.size();

        if (size > 2)
            sb.append(this.context.getString(R.string.cd_name_label)).append(' ').append(parsedInfos.get(1)).append('\n');
        else {
            sb.append(this.context.getString(R.string.cd_name_label)).append('\n');
        }

        if (size > 4) {
            sb.append(this.context.getString(R.string.cd_num_label)).append(parsedInfos.get(4)).append("\n");
        }
        if (size > 5) {
            sb.append(this.context.getString(R.string.cd_size_label)).append(parsedInfos.get(5)).append('\n');

        }
        if (size > 3) {
            String str = parsedInfos.get(3).replaceAll("\r", "");

            sb.append(this.context.getString(R.string.cd_abstract_label)).append(' ').append(str).append('\n').append('\n');
        } else {
            sb.append(this.context.getString(R.string.cd_abstract_label)).append('\n').append('\n');
        }
        return sb.toString();
    }

    /**
     * After the parsed fields it appends the size in whole kilobytes, then the native count, so
     * those two are always the last entries. For example, 1500 bytes gives "1K", and a missing
     * file gives "0K"; unreadable info leaves just these two.
     */
    final List<String> getCellDetails(int position) {
        String path;

        if (displayItems.get(position).get("filetype").toString().equals("0")) {
            path = Environment.CELL_DICT_SCAN_PATH_SD + displayItems.get(position).get("filename").toString();
        } else {
            path = Environment.HOT_CELL_DICT_PATH + displayItems.get(position).get("filename").toString();
        }

        int[] count = new int[1];
        File file = new File(path);
        long l = 0;
        if (file.exists())
            l = file.length() / 1024L;
        List<String> infos = parseInfo(getCellInfo(path, count));

        infos.add(String.valueOf(l) + "K");
        infos.add(String.valueOf(count[0]));

        return infos;
    }

    /**
     * The body is empty, so log messages go nowhere, although callers still build their strings.
     */
    static void log(String str) {
    }

}
