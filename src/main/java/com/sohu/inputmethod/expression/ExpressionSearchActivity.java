/*
 * Runs a search screen for expression images. A keyword is typed or tapped, and a paged search
 * request goes to a shared background service. When the service reports back, result XML is parsed
 * and appended to the expressions list, which the adapter shows as a grid of columnCount cells per
 * list row. A separate request downloads suggested keywords, which are merged with search history
 * and built-in defaults into at most eight recentKeywords. UI reactions go through numbered
 * handler messages, and private steps such as loadResults, loadKeywordsFromXml and
 * loadRecentKeywords are reached only through the static call accessors at the end; initState must
 * run before initViews, which reads appContext and columnCount.
 */
package com.sohu.inputmethod.expression;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.ui.SearchKeywordView;
import com.sohu.util.FileOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import unnamed.AppConfig;
import unnamed.AsyncImageLoader;
import unnamed.ConnectionCallback;
import unnamed.KeyboardFeatureToggle;
import unnamed.ClearClickListener;
import unnamed.CommunicationListener;
import unnamed.ExpressionImageWork;
import unnamed.ExpressionInfo;
import unnamed.ExpressionKeywordWork;
import unnamed.ExpressionSearchAdapter;
import unnamed.ExpressionSearchController;
import unnamed.ImageHolder;
import unnamed.ImageLoadThread;
import unnamed.KeywordClickListener;
import unnamed.KeywordXmlHandler;
import unnamed.ListScrollListener;
import unnamed.ReturnClickListener;
import unnamed.SearchScrollListener;
import unnamed.ScrollTouchListener;
import unnamed.SearchButtonListener;
import unnamed.SearchHandler;
import unnamed.SearchKeyListener;
import unnamed.SearchResultXmlHandler;
import unnamed.SearchServiceCallback;
import unnamed.SearchTextWatcher;
import unnamed.ShowKeyboardRunnable;
import unnamed.NetTask;
import unnamed.NetTaskFactory;

public class ExpressionSearchActivity extends Activity implements CommunicationListener, KeywordClickListener, SearchScrollListener {

    private static String TAG = "ExpressionSearchActivity";

    /**
     * Grid adapter; set to null by releaseResources and on rotation, so getAdapter can return null
     * while the screen is being rebuilt.
     */
    private ExpressionSearchAdapter adapter = null;

    /**
     * At most one image-load thread runs: startLoadThread makes a new one only when this is null
     * or dead, and onStop, rotation and releaseResources interrupt it and clear the field.
     */
    private Thread loadThread = null;

    /**
     * Last orientation seen; onConfigurationChanged rebuilds the screen only when the new
     * orientation differs from this value.
     */
    private boolean landscape;

    /**
     * Cell width in pixels: 80 dp scaled by density, e.g. 120 px at density 1.5; also given to the
     * image loader as the image size.
     */
    public static final int LIST_ITEM_WIDTH = (int) (80 * AppConfig.density);

    /**
     * Cell height: 40 dp scaled the same way, e.g. 60 px at density 1.5.
     */
    public static final int LIST_ITEM_HEIGHT = (int) (40 * AppConfig.density);

    /**
     * 返回键
     */
    private LinearLayout returnLayout = null;

    /**
     * 搜索清除按钮，触摸到该按钮时，会清除输入框的文字
     */
    private ImageView clearButton = null;

    /**
     * Search button; initViews creates it disabled.
     */
    private ImageView doButton = null;

    /**
     * Application context set in initState; most methods here use it for system services and
     * settings singletons, so it must be set before any of them run.
     */
    private Context appContext = null;

    private SharedPreferences prefs = null;

    private SharedPreferences.Editor prefsEditor = null;

    private EditText searchEdit = null;

    /**
     * 列表显示表情
     */
    private ListView listView = null;

    /**
     * Suggestion list of at most eight distinct, non-empty keywords, rebuilt by loadRecentKeywords
     * and filled through addKeywords.
     */
    private ArrayList<String> recentKeywords = null;

    /**
     * Results gathered across pages; null until the first non-empty page, and set back to null by
     * clearExpressionState and releaseResources.
     */
    private List<ExpressionInfo> expressions = null;

    /**
     * Current search term; after a rotation initViews runs the search again with it.
     */
    private String keyword = null;

    private TextView resultCountView = null;

    /**
     * 异步加载图片
     */
    private AsyncImageLoader imageLoader = null;

    private boolean resultsLoaded = false;

    /**
     * 根据不同状态来更新界面
     */
    private Handler handler = new SearchHandler(this);

    /**
     * Loading placeholder; on rotation and release it is released, and on rotation it is also
     * reset to null.
     */
    private View loadingView = null;

    private View errorView = null;

    /**
     * Results per request; initState replaces the 18 with rows times columns derived from the
     * screen size.
     */
    private int pageSize = 18;

    /**
     * Cells per list row, -1 until initState sets it; used by the adapter and to map a row and a
     * cell to an index in expressions.
     */
    private int columnCount = -1;

    /**
     * Inclusive last index of the page being requested: offset + pageSize - 1, e.g. 0 + 18 - 1 =
     * 17.
     */
    private int pageEnd = 0;

    /**
     * Index of the first result in the next page request; every new search resets it to 0.
     */
    private int offset = 0;

    private boolean dataLoaded = false;

    /**
     * Search work for request type 41, either created here or taken from a request that is already
     * queued.
     */
    private ExpressionSearchController searchTask;

    /**
     * Keyword work for request type 40, created or reused in the same way as the search work.
     */
    private ExpressionKeywordWork keywordLoadTask;

    private NetTask searchRequest;

    private NetTask keywordRequest;

    /**
     * One parser reused for both the keyword XML and the result XML.
     */
    private SAXParser saxParser;

    private KeywordXmlHandler keywordHandler;

    /**
     * Reused for every result page; loadResults reads its flag, total and expression list after
     * each parse.
     */
    private SearchResultXmlHandler resultHandler;

    private LayoutInflater inflater = null;

    private boolean keywordsFetched = false;

    private SearchKeywordView keywordView = null;

    /**
     * Set whenever search history or suggested keywords are written to settings.
     */
    private boolean settingsChanged = false;

    /**
     * Read in initState from a boolean intent extra; false when the extra is absent.
     */
    private boolean launchedFromWeixin = false;

    /**
     * 用来监听listView滑动、fling事件
     */
    AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    /**
     * Built around scrollListener, so touches on the list reach the same scroll logic.
     */
    View.OnTouchListener touchListener = new ScrollTouchListener(scrollListener);

    @Override
    public void onKeywordClick(String word) {
        // Counted before any check, so a click with an empty word still counts.
        StatisticsData.getInstance(appContext).gp += 1;

        InputMethodManager imm = (InputMethodManager) appContext
                .getSystemService(INPUT_METHOD_SERVICE);

        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 2);

        BackgroundService.getInstance(appContext).updateState(true, this);
        // Adds backgroundCallback to the feature toggle; onDestroy removes it.
        KeyboardFeatureToggle.getInstance(appContext).addListener(backgroundCallback);

        // 杀掉前一次加载图片线程
        if (imageLoader != null) {
            imageLoader.cancelAll();
        }

        // A null or empty word stops here, after the keyboard is hidden and pending image loads
        // are cancelled.
        if (word == null || word.equals("")) {
            return;
        }

        // Stored so that a rotation rebuild can repeat this search.
        keyword = word;

        // 联想关键字点击
        searchEdit.setText(word);

        // Searching needs external storage because results are read back from files; without it
        // only message 14 is sent.
        if (AppConfig.isSdCardAvailable()) {
            // Messages 4 and 2 are queued before the request starts, so the handler processes them
            // ahead of any result message.
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(2);
            // 表情偏移为0
            offset = 0;
            // 联网搜索关键字
            startKeywordSearch(keyword);
        } else {
            handler.sendEmptyMessage(14);
        }
    }

    @Override
    public void onCommunicationStarted() {
    }

    @Override
    public void onCommunicationCancelled() {
    }

    @Override
    public void onCommunicationPaused() {
    }

    @Override
    public void onCommunicationResumed() {

    }

    /**
     * 联网结束后的回调
     */
    @Override
    public void onCommunicationFinished(int code) {
        // Turns the result code of a finished background request into a handler message. The null
        // check matters because releaseResources sets handler to null while requests may still
        // finish.
        log("------------------------window stop------------------- result :" + code);
        if (handler != null) {
            switch (code) {
                // 68: no new keywords, so no message is sent.
                case 68:
                    log("------------------InternetConnection.NO_NEW_EXPRESSION_KEYWORDS");
                    break;
                // 69: new keywords were downloaded; message 11 follows.
                case 69:
                    log("------------------InternetConnection.NEW_EXPRESSION_KEYWORDS");
                    handler.sendEmptyMessage(11);
                    break;
                // 67: new search results; message 6 follows.
                case 67:
                    log("------------------InternetConnection.NEW_EXPRESSION_SEARCH_INFO");
                    handler.sendEmptyMessage(6);
                    break;
                // Every other code, failures included, shows the error page through message 5.
                default:
                    log("------------------MSG_SHOW_ERROR_PAGE------------------");
                    handler.sendEmptyMessage(5);
                    break;
            }
        }
    }

    @Override
    public void onCommunicationReleased() {
    }

    @Override
    public void onScrollStarted() {
    }

    @Override
    public void onScrollStopped() {
        // 延迟启动加载线程，之前尚未执行的启动请求被取消
        handler.removeMessages(12);
        // Debounce: each stop drops any pending 12 and schedules a new one, so after a series of
        // flings loading starts only once scrolling has rested for 500 ms.
        handler.sendEmptyMessageDelayed(12, 500);
    }

    /**
     * Because of the liveness check, repeated calls never run two load threads at once.
     */
    private void startLoadThread() {
        if (loadThread == null || !loadThread.isAlive()) {
            loadThread = new ImageLoadThread(this);
            loadThread.start();
        }
    }

    /**
     * Registered with the feature toggle in onKeywordClick and removed in onDestroy.
     */
    public ConnectionCallback backgroundCallback = new SearchServiceCallback(this);

    /**
     * 当点击搜索按钮时，进行搜索
     */
    private View.OnClickListener searchClickListener = new SearchButtonListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.expression_search_main);
        // initState comes first: initViews needs appContext and columnCount, and the search it may
        // start needs the parsers and image loader.
        initState();
        initViews();
        BackgroundService.getInstance(appContext).updateState(true, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops image loading when the screen is hidden; the field is cleared, so startLoadThread
        // creates a fresh thread later.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }
        loadThread = null;
        if (imageLoader != null) {
            imageLoader.cancelAll();
        }
        // 隐藏键盘
        hideKeyboard();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the callback, frees views, data, tasks and the handler, and then deletes the
        // image cache directory.
        KeyboardFeatureToggle.getInstance(appContext).removeListener(backgroundCallback);
        releaseResources();
        this.deleteCacheDirectory();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log("======================================onConfigurationChanged=========================");
        super.onConfigurationChanged(newConfig);
        // Only a real change of orientation rebuilds the screen; other configuration changes do
        // nothing beyond the super call.
        boolean isLandscape = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 横竖屏问题
        if (landscape != isLandscape) {
            landscape = isLandscape;
            if (adapter != null) {
                // The old adapter is flagged as released and orientation-changed and told to
                // refresh before it is dropped; initViews builds a new one for the new
                // orientation.
                adapter.setReleased(true);
                adapter.setOrientationChanged(true);
                adapter.notifyDataSetChanged();
                adapter = null;
            }
            // 停止加载图片
            if (imageLoader != null) {
                imageLoader.cancelAll();
            }
            // 清除所有的View资源
            AppConfig.releaseView(loadingView);
            AppConfig.releaseView(errorView);
            AppConfig.releaseView(keywordView);
            // 先清除所有的东西
            loadingView = null;
            errorView = null;
            keywordView = null;
            // 清除listView上的所有控件
            clearListView();
            if (loadThread != null) {
                log("Stop the load thread");
                log("thread is alive ? " + loadThread.isAlive());
                loadThread.interrupt();
            }
            loadThread = null;
            // Recomputes columnCount and pageSize from the rotated screen, and empties the
            // expression XML directory again; initViews then repeats the search if keyword is
            // still set.
            initState();
            initViews();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the search text and consumes the key while results exist or the adapter
        // shows a loading, error or no-result state; only when none of these hold does back reach
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (expressions != null || (adapter != null && (adapter.showingLoading || adapter.showingError || adapter.showingNoResult)))) {
            searchEdit.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tears down in order: list views, load thread, results, adapter, image loader, network tasks,
     * and then the handler with its pending messages. Afterwards handler, adapter, expressions and
     * listView are null, so anything that runs later must check for null.
     */
    public void releaseResources() {

        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        // 清除listView上的所有控件
        clearListView();
        // 关闭更新线程
        if (loadThread != null) {
            log("Stop the load thread");
            log("thread is alive ? " + loadThread.isAlive());
            loadThread.interrupt();
        }
        loadThread = null;
        if (expressions != null) {
            // The clear runs inside the list's own monitor, so it waits for any other code that
            // holds that lock.
            synchronized (expressions) {
                // 清除存储在程序中的数据：表情的集合
                expressions.clear();
                expressions = null;
            }
        }
        if (adapter != null) {
            adapter.setReleased(true);
            adapter = null;
        }
        if (imageLoader != null) {
            // 关闭程序时清空所有图片
            imageLoader.release();
            imageLoader = null;
        }

        if (keywordLoadTask != null) {
            // The keyword task is cancelled but the search task is released; both references are
            // dropped afterwards.
            keywordLoadTask.cancel();
            keywordLoadTask = null;
        }
        if (searchTask != null) {
            searchTask.release();
            searchTask = null;
        }
        if (handler != null) {
            // A null token removes every pending callback and message, including a delayed 12,
            // before the handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        AppConfig.releaseView(errorView);
        AppConfig.releaseView(loadingView);
        AppConfig.releaseView(keywordView);

        if (recentKeywords != null) {
            recentKeywords.clear();
            recentKeywords = null;
        }

        keyword = null;
    }

    private void hideKeyboard() {
        if (searchEdit != null) {
            InputMethodManager im = (InputMethodManager) appContext
                    .getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 2);
        }
    }

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT asks
     * for the keyboard without forcing it.
     */
    private void focusSearchEdit() {
        if (searchEdit != null) {
            searchEdit.requestFocus();
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sets up non-view state. The parser, directories, image loader, grid size and intent flag
     * share one try block, so a failure in any step skips every step after it and leaves those
     * fields at their earlier values.
     */
    private void initState() {

        appContext = getApplicationContext();

        this.inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        /* 第一种方式创建preferences */
        prefs = PreferenceManager.getDefaultSharedPreferences(this.appContext);
        prefsEditor = prefs.edit();

        // hanlder也随之初始化
        this.keywordHandler = new KeywordXmlHandler();
        this.resultHandler = new SearchResultXmlHandler();
        try {
            // 创建SAXParserFactory对象，用于解析Xml
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // 创建新的SAXParser对象
            this.saxParser = factory.newSAXParser();
            File xmlDir = new File(AppConfig.expressionDir);
            // The expression XML directory is cleared with FileOperator and then created again, so
            // a new state does not start with earlier downloads.
            FileOperator.clearDirectory(AppConfig.expressionDir, false, false);
            xmlDir.mkdirs();

            FileOperator.createDirectory(AppConfig.imageCacheDir, false, false);

            // 创建图片的异步加载方式
            imageLoader = new AsyncImageLoader();
            // 表情的宽度
            imageLoader.setImageSize(LIST_ITEM_WIDTH);
            imageLoader.setPreloadCount(4);
            // 设置缓存地址
            imageLoader.setCacheDirectory(AppConfig.imageCacheDir);
            // 列数是由屏幕宽度决定的
            columnCount = AppConfig.getScreenWidth(appContext) / 100;
            // Evaluated left to right: a height of 1280 px gives 1280 / 100 = 12 rows, so pageSize
            // = 12 * 7 = 84.
            pageSize = AppConfig.getScreenHeight(appContext) / 100 * columnCount;

            launchedFromWeixin = getIntent().getBooleanExtra("LAUNCH_FROM_WEIXIN_ENTRY", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view is looked up and wired only when its field is null, so after a rotation only the
     * list, and with it a new adapter, is rebuilt; the keyword request starts only the first time
     * searchEdit is set up.
     */
    private void initViews() {
        // 判断横竖屏
        landscape = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (returnLayout == null) {
            returnLayout = (LinearLayout) super.findViewById(R.id.exp_search_return_bt_ly);
            returnLayout.setOnClickListener(new ReturnClickListener(this));
        }
        if (searchEdit == null) {
            searchEdit = (EditText) super.findViewById(R.id.exp_search_et);
            searchEdit.addTextChangedListener(textWatcher);
            searchEdit.setOnKeyListener(new SearchKeyListener(this));
            searchEdit.setFocusable(true);
            // 界面初始化， 搜索栏获取焦点后，调出软键盘
            searchEdit.post(new ShowKeyboardRunnable(this));
            // 初始化在线关键字列表
            startKeywordLoad();
        }

        if (clearButton == null) {
            clearButton = (ImageView) super.findViewById(R.id.exp_search_clear);
            clearButton.setOnClickListener(new ClearClickListener(this));
        }

        if (doButton == null) {
            doButton = (ImageView) super.findViewById(R.id.exp_search_do_button);
            doButton.setOnClickListener(searchClickListener);
            doButton.setEnabled(false);
        }

        if (resultCountView == null) {
            resultCountView = (TextView) super.findViewById(R.id.exp_search_result_count);
            resultCountView.setVisibility(View.GONE);
        }

        if (listView == null) {
            listView = (ListView) super.findViewById(R.id.exp_search_list);
            listView.setOnScrollListener(scrollListener);
            listView.setOnTouchListener(touchListener);

            // The adapter takes landscape and columnCount when it is built, so both must be
            // current at this point.
            adapter = new ExpressionSearchAdapter(this, appContext, landscape, columnCount);
            listView.setAdapter(adapter);
        }

        // When a term is kept, as after a rotation, the search restarts from offset 0; otherwise
        // message 9 is sent.
        if (keyword != null && !keyword.equals("")) {
            searchEdit.setText(keyword);
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(2);
            // 表情偏移为0
            offset = 0;
            // 联网搜索关键字
            startKeywordSearch(keyword);
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    private void logOnLoad() {
        log("================================onLoad=============================");
    }

    /**
     * Searches for the text in the field. Unlike onKeywordClick, it does not update statistics or
     * register with the services before searching.
     */
    private void doSearch() {
        log("***********************************do search*****************************************");

        InputMethodManager imm = (InputMethodManager) appContext
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 2);

        // 杀掉前一次加载图片线程
        if (imageLoader != null) {
            imageLoader.cancelAll();
        }
        // Overwritten even when empty, so an empty field also clears the term that a rotation
        // rebuild would repeat.
        keyword = searchEdit.getText().toString();

        if (keyword == null || keyword.equals("")) {
            return;
        }

        if (AppConfig.isSdCardAvailable()) {
            log("***********************************search from internet***************************");
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(2);
            // 表情偏移为0
            offset = 0;

            // 联网搜索关键字
            startKeywordSearch(keyword);
        } else {
            handler.sendEmptyMessage(14);
        }
    }

    /**
     * Detaches the listeners and adapter before each visible child is released, then nulls
     * listView so that initViews wires a new list.
     */
    private void clearListView() {
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.setOnTouchListener(null);
            listView.setAdapter(null);
            View view = null;
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                view = listView.getChildAt(i);
                AppConfig.releaseView(view);
            }
        }
        listView = null;
    }

    /**
     * Resetting offset along with the results makes the next search request start at index 0.
     */
    private void clearExpressionState() {
        if (expressions != null) {
            expressions.clear();
            expressions = null;
        }
        offset = 0;
    }

    /**
     * Deletes the image cache through an external rm -r process; exec starts the command and does
     * not wait for it to finish.
     */
    private void deleteCacheDirectory() {

        String cacheDir = AppConfig.imageCacheDir;
        File cacheP = new File(cacheDir);
        if (cacheP != null && cacheP.exists()) {
            String cmd = "rm -r " + cacheDir;
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(cmd);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Queues a download of one expression into parentDir as request type 46, only when online and
     * when no type-46 request is already queued; the task gets no foreground listener.
     */
    private void loadExpressionImage(String parentDir, ExpressionInfo expression) {
        if (parentDir != null && expression != null && AppConfig.isNetworkAvailable(appContext)) {
            if (BackgroundService.getInstance(appContext).findRequest(46) == -1) {
                ExpressionImageWork expImageLoadTask = new ExpressionImageWork(
                        appContext, parentDir, expression);
                expImageLoadTask.setForegroundWindow((CommunicationListener) null);

                NetTask imageLoadRequest = NetTaskFactory.createTask(46, null, null,
                        null, expImageLoadTask, null, false);
                expImageLoadTask.bindRequest(imageLoadRequest);

                BackgroundService.getInstance(appContext).addRequest(imageLoadRequest);
            }
        }
    }

    /**
     * 联网时从网络搜索关键字对应的表情，否则显示错误页
     */
    private void startKeywordSearch(String keyword) {
        // Offline, only message 5 is sent and no request is made.
        if (!AppConfig.isNetworkAvailable(appContext)) {
            handler.sendEmptyMessage(5);
        } else {
            // 开始搜索任务
            pageEnd = offset + this.pageSize - 1;

            // If a type-41 request is already queued, its controller is reused and pointed at the
            // new keyword and page, and that same request is added again instead of a second one
            // being queued.
            if (BackgroundService.getInstance(appContext).findRequest(41) == -1) {
                searchTask = new ExpressionSearchController(appContext);
                searchTask.setPaging(offset, pageEnd);
                searchTask.setKeyword(keyword);
                searchTask.setForegroundWindow(this);

                searchRequest = NetTaskFactory.createTask(41, null, null,
                        null, searchTask, null, false);
                searchTask.bindRequest(searchRequest);

                BackgroundService.getInstance(appContext).addRequest(searchRequest);
            } else {
                searchRequest = BackgroundService.getInstance(appContext).getRequest(41);
                // If the queued request cannot be fetched, no search is started.
                if (searchRequest != null) {
                    searchTask = (ExpressionSearchController) (searchRequest.getCallback());
                    searchTask.setPaging(offset, pageEnd);
                    searchTask.setKeyword(keyword);
                    searchRequest.setForegroundListener(this);
                    BackgroundService.getInstance(appContext).addRequest(searchRequest);
                }
            }
        }
    }

    /**
     * Uses the same find-or-reuse pattern as the search, for request type 40; offline it does
     * nothing and sends no message.
     */
    private void startKeywordLoad() {
        if (AppConfig.isNetworkAvailable(appContext)) {
            if (BackgroundService.getInstance(appContext).findRequest(40) == -1) {
                keywordLoadTask = new ExpressionKeywordWork(appContext);
                keywordLoadTask.setForegroundWindow(this);
                keywordRequest = NetTaskFactory.createTask(40, null,
                        null, null, keywordLoadTask, null, false);
                keywordLoadTask.bindRequest(keywordRequest);
                BackgroundService.getInstance(appContext).addRequest(keywordRequest);
            } else {
                keywordRequest = BackgroundService.getInstance(appContext)
                        .getRequest(40);
                if (keywordRequest != null) {
                    keywordLoadTask = (ExpressionKeywordWork) (keywordRequest.getCallback());
                    keywordRequest.setForegroundListener(this);
                    BackgroundService.getInstance(appContext).addRequest(keywordRequest);
                }
            }
        }
    }

    /**
     * Moves the keyword to the front of the ';'-separated search history and drops its older copy.
     */
    private void saveKeywordToSettings(String keyword) {
        // 含分隔符";"的关键字不记录，否则读回时会被拆开
        if (keyword.indexOf(';') >= 0) {
            return;
        }
        String keywordSetting = SettingManager.getInstance(appContext).getExpressionSearchHistory();
        // setting 关键字记录为空
        if (keywordSetting == null || keywordSetting.equals("")) {
            SettingManager.getInstance(appContext).setExpressionSearchHistory(keyword);
        } else {
            // 记录关键字，除当前关键字外最多保留8个
            StringBuilder sb = new StringBuilder();
            sb.append(keyword);
            int num = 0;
            // Example: history a;b;c with keyword b gives b, then a kept, b skipped, c kept,
            // stored as b;a;c.
            String[] kResult = keywordSetting.split(";");
            for (String k : kResult) {
                // 当数量已经保存到了8
                if (num == 8) {
                    break;
                }
                if (!k.equals(keyword)) {
                    sb.append(";").append(k);
                    num++;
                }
            }
            SettingManager.getInstance(appContext).setExpressionSearchHistory(sb.toString());
        }

        // 首页关键字更新
        settingsChanged = true;
    }

    /**
     * Parses the downloaded keyword XML with the shared parser and stores the keywords; any
     * exception, such as a missing file, leaves settings unchanged.
     */
    private void loadKeywordsFromXml() {
        try {
            // 将网络数据解析成关键字保存到settings中
            File keywordFile = new File(AppConfig.keywordXmlDir
                    + AppConfig.keywordXmlName);
            saxParser.parse(keywordFile, keywordHandler);
            ArrayList<String> resultKeywords = keywordHandler.getKeywords();
            if (resultKeywords != null && resultKeywords.size() != 0) {
                saveKeywords(resultKeywords);
                settingsChanged = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Joins the list with ';' and no trailing separator, e.g. [a, b] becomes a;b.
     */
    private void saveKeywords(ArrayList<String> resultKeywords) {
        if (resultKeywords != null && resultKeywords.size() != 0) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (String keyword : resultKeywords) {
                if (i == 0) {
                    sb.append(keyword);
                } else {
                    sb.append(";").append(keyword);
                }
                i++;
            }
            SettingManager.getInstance(appContext).setExpressionSearchKeywords(sb.toString());
        }
    }

    /**
     * Builds suggestions from history and downloaded keywords, then tops the list up from the
     * default string resource. With both sources present, history gives at most 4: history
     * x;y;z;w;v and keywords p;q;r;s;t give x, y, z, w, p, q, r, s, and no defaults are needed.
     */
    private void loadRecentKeywords() {
        recentKeywords = new ArrayList<String>();
        String oldKeywords = SettingManager.getInstance(appContext).getExpressionSearchHistory();
        String keywords = SettingManager.getInstance(appContext).getExpressionSearchKeywords();
        // 如果关键字都有
        if (!oldKeywords.equals("") && !keywords.equals("")) {
            addKeywords(oldKeywords, 4);
            addKeywords(keywords, 8);
        } else if (!oldKeywords.equals("")) {
            // 表情搜索历史关键字有
            addKeywords(oldKeywords, 8);
        } else if (!keywords.equals("")) {
            // 本地关键字有
            addKeywords(keywords, 8);
        }

        // Defaults only fill the slots still free; entries already present are skipped by
        // addKeywords.
        if (recentKeywords.size() < 8) {
            // 数量不够的话，通过本地默认关键字来补上
            addKeywords(appContext.getResources().getString(
                    R.string.expression_search_keywords), 8);
        }
    }

    /**
     * Adds entries until maxAllowNum new ones are taken or the list holds eight in total,
     * whichever comes first; skipped blanks and duplicates do not count toward maxAllowNum. The
     * parameter hides the field, hence this.recentKeywords.
     */
    private void addKeywords(String recentKeywords, int maxAllowNum) {
        int num = 0;
        if (recentKeywords.equals("")) {
            return;
        }
        String[] results = recentKeywords.split(";");
        for (String key : results) {
            if (this.recentKeywords.size() == 8) {
                return;
            }
            // 关键字列表不记录重复和空字符串
            if (key.equals("") || this.recentKeywords.contains(key)) {
                continue;
            }
            this.recentKeywords.add(key);
            if (++num == maxAllowNum) {
                break;
            }
        }
    }

    /**
     * Parses one result page and appends it to expressions. Message 0 follows a non-empty page;
     * message 8 follows an empty page or any exception.
     */
    private void loadResults() {
        try {
            FileOperator.createDirectory(AppConfig.imageCacheDir, false, false);
            File expressionXml = new File(AppConfig.resultXmlDir
                    + AppConfig.resultXmlName);
            saxParser.parse(expressionXml, resultHandler);

            // A flag of 0 means more pages exist, and any other value means none do.
            int hasNext = resultHandler.getNextFlag();
            int total = resultHandler.getTotalCount();
            // The count label is shown only for a positive total; a total of 0 leaves it as it
            // was.
            if (total > 0 && resultCountView != null) {
                resultCountView.setVisibility(View.VISIBLE);
                resultCountView.setText(getString(R.string.expression_search_result_count,
                        String.valueOf(total)));
            }

            ArrayList<ExpressionInfo> results = resultHandler.getExpressions();

            if (results != null && results.size() != 0) {
                // A null or empty list marks the first page of a search: it is counted once in
                // statistics and gets a fresh list, and later pages append to it.
                if (expressions == null || expressions.isEmpty()) {
                    StatisticsData.getInstance(appContext).go++;
                    expressions = new ArrayList<ExpressionInfo>();
                }
                expressions.addAll(results);

                if (listView != null) {
                    if (hasNext == 0) {
                        adapter.setHasMore(true);
                    } else {
                        adapter.setHasMore(false);
                    }
                }
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(8);
        }
    }

    /**
     * Starts image loads for the visible cells that still need one; each list child's tag holds a
     * list of holders, one per column.
     */
    private void updateVisibleItems(AbsListView listView) {
        // 表情从左到右从上到下开始
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // 加载当前界面表情
        if (expressions == null) {
            return;
        }
        ExpressionInfo expression = null;
        ArrayList<ImageHolder> imageHolders = null;
        ImageHolder imageHolder = null;
        int size = expressions.size();
        int counter = 0;
        for (int i = 0, il = lastVisiblePosition - firstVisiblePosition + 1; i < il
                && i < listView.getChildCount(); i++) {
            imageHolders = (ArrayList<ImageHolder>) listView.getChildAt(i).getTag();
            if (imageHolders == null) {
                continue;
            }
            counter = 0;
            // counter advances for every holder, skipped ones included, so it always equals the
            // column.
            for (Iterator<ImageHolder> iterator = imageHolders.iterator(); iterator.hasNext(); counter++) {
                imageHolder = iterator.next();
                if (!imageHolder.needsLoad()) {
                    // 当前表情已经更新
                    continue;
                }
                // Row position times columns plus column: with 4 columns, the third cell (counter
                // 2) of row 5 maps to 5 * 4 + 2 = 22.
                int index = (firstVisiblePosition + i) * columnCount + counter;
                if (index < 0 || index >= size) {
                    // 超出数据范围的表情跳过
                    continue;
                }
                // 加载当前可视网格图片
                expression = expressions.get(index);
                // The flag is cleared before loading, so the next pass does not request the same
                // image again.
                imageHolder.setNeedsLoad(false);
                adapter.loadImage(imageHolder.imageView, expression,
                        expression.imageUrl);
            }
        }
    }

    /**
     * Returns the text after the last '/': a/b/c.gif gives c.gif; with no '/', lastIndexOf gives
     * -1 and the whole string comes back; null gives an empty string.
     */
    private String baseName(String detailUrl) {
        if (detailUrl != null) {
            int index = detailUrl.lastIndexOf('/');
            return detailUrl.substring(index + 1);
        } else {
            return "";
        }
    }

    /**
     * Inflates the loading page without a parent and gives it list-row layout params of full width
     * and the given height, so it can sit in the list as an item.
     */
    public View createLoadingView(int height) {
        RelativeLayout loadingView = (RelativeLayout) inflater
                .inflate(R.layout.theme_loading_page, null, false);
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.FILL_PARENT, height);
        loadingView.setLayoutParams(params);
        ((TextView) loadingView.findViewById(R.id.loading_text))
                .setText(getString(R.string.expression_search_loading_message));
        return loadingView;
    }

    /**
     * Built like the loading view, as a list row of full width and the given height.
     */
    public View createErrorView(int height) {
        RelativeLayout errorView = (RelativeLayout) inflater
                .inflate(R.layout.theme_error_page, null, false);
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.FILL_PARENT, height);
        errorView.setLayoutParams(params);
        return errorView;
    }

    /**
     * The tip is set only when the view has an error_tip child.
     */
    public void setErrorTip(View errorView, String text) {
        TextView textView = (TextView) errorView.findViewById(R.id.error_tip);
        if(textView != null) {
        	textView.setText(text);
        }
    }

    private void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    private void log(String string) {
    }

    // Static accessors through which the screen's handler, adapter and listeners reach its state.
    public static EditText getSearchEdit(ExpressionSearchActivity a) { return a.searchEdit; }
    public static View getDoButton(ExpressionSearchActivity a) { return a.doButton; }
    public static View getClearButton(ExpressionSearchActivity a) { return a.clearButton; }
    public static Handler getHandler(ExpressionSearchActivity a) { return a.handler; }
    public static ExpressionSearchAdapter getAdapter(ExpressionSearchActivity a) { return a.adapter; }
    public static List<ExpressionInfo> getExpressions(ExpressionSearchActivity a) { return a.expressions; }
    public static ArrayList<String> getRecentKeywords(ExpressionSearchActivity a) { return a.recentKeywords; }
    public static SearchKeywordView getKeywordView(ExpressionSearchActivity a) { return a.keywordView; }
    public static void setKeywordView(ExpressionSearchActivity a, SearchKeywordView v) { a.keywordView = v; }
    public static AsyncImageLoader getImageLoader(ExpressionSearchActivity a) { return a.imageLoader; }
    public static void callDoSearch(ExpressionSearchActivity a) { a.doSearch(); }
    public static void callFocusSearchEdit(ExpressionSearchActivity a) { a.focusSearchEdit(); }
    public static void callSaveKeywordToSettings(ExpressionSearchActivity a) { a.saveKeywordToSettings(a.keyword); }
    public static void callClearExpressionState(ExpressionSearchActivity a) { a.clearExpressionState(); }
    public static void callLoadResults(ExpressionSearchActivity a) { a.loadResults(); }
    public static void callLoadRecentKeywords(ExpressionSearchActivity a) { a.loadRecentKeywords(); }
    public static void callLoadKeywordsFromXml(ExpressionSearchActivity a) { a.loadKeywordsFromXml(); }
    public static void callStartLoadThread(ExpressionSearchActivity a) { a.startLoadThread(); }
    public static void callShowToast(ExpressionSearchActivity a, String text) { a.showToast(text); }

    /**
     * Does nothing once listView has been cleared, such as during release or a rotation rebuild.
     */
    public static void loadVisibleImages(ExpressionSearchActivity a) {
        if (a.listView != null) {
            a.updateVisibleItems(a.listView);
        }
    }

}
