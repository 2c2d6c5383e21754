/*
 * Builds and drives a screen listing expression ads, with loading, error and content layouts.
 * createView inflates the layout and calls loadData. loadData takes the local expression list from
 * ExpressionShop or falls back to a cached XML file, marks entries found in the cache directory,
 * and queues a background request whose ExpressionShopRequest reports back through onResult. On
 * state 108, onResult parses the specialty XML into specialtyList, which ExpressionAdapter2 shows
 * with icons from imageCache; other states go to showStateView. Layout switches are posted to
 * uiHandler, and release tears everything down.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.expression.ExpressionShop;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ExpressionShopView implements ForegroundListener {
    /*
     * Loading / Error / real content layout
     */
    private RelativeLayout loadingLayout, errorLayout, contentLayout;
    /**
     * Message line inside the error layout; showErrorView and showStateView set its text.
     */
    private TextView tipText;

    /**
     * The local tab reloads the data and the special tab opens the system settings; showStateView
     * marks one of them selected and recolors both texts.
     */
    private LinearLayout localTab, specialTab;
    private TextView localTabText, specialTabText;

    /**
     * One parser reused for both the cached expression XML and the specialty XML.
     */
    private SAXParser saxParser;

    Context context;
    LayoutInflater inflater;
    /**
     * Task queued on BackgroundService by requestExpressionDownload.
     */
    NetTask request = null;
    /**
     * Both XML handlers are reused across parses and reset in release.
     */
    ExpressionXmlParser localXmlHandler;
    SpecialtyXmlHandler specialtyXmlHandler;

    private ExpressionShopRequest expressionRequest;
    /*
     * List
     */
    ListView expressionListView = null;
    /**
     * Non-null only between createView and release; ExpressionHandler2 relies on this to ignore
     * loading requests outside that span.
     */
    ExpressionAdapter2 expressionAdapter = null;
    /**
     * Icon loader writing to the ad cache directory with two worker threads; finished loads come
     * back through imageLoadCallback.
     */
    ImageLoader imageCache;

    /**
     * Value read from the specialty XML and handed to imageCache as its sample size; 240 until
     * loadSpecialtyXml succeeds.
     */
    private int specialtyVersion = 240;
    private List<ExpressionInfo> localExpressions;
    /**
     * Names found in the expression cache directory, matched against local expression ids;
     * loadData must create it before matching runs.
     */
    private ArrayList<String> cachedFileNames;
    /**
     * Rows of the ad list; while null, the adapter reports zero rows. Each successful specialty
     * parse replaces it.
     */
    List<ExpressionAdItem> specialtyList;

    /**
     * Message codes handled by ExpressionHandler2; SHOW_STATE_VIEW carries the state code in arg1.
     */
    static final int LOAD_CONTENT_VIEW = 0;
    static final int SHOW_LOADING_VIEW = 1;
    static final int SHOW_STATE_VIEW = 2;

    /**
     * showStateView shows the unknown-network tip for this code and selects the special tab;
     * onResult also posts it as a message code.
     */
    private static final int FORCE_SHOW_LOCAL_EXPRESSION_VIEW = 38;
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * this object, and queued messages change views on that thread.
     */
    Handler uiHandler = new ExpressionHandler2(this);

    private View.OnClickListener localTabClickListener = new LocalTabClickListener(this);

    private View.OnClickListener specialTabClickListener = new SettingsClickListener(this);

    PageListener imageLoadCallback = new ImageLoadCallback2(this);

    /**
     * If the parser cannot be created, the constructor returns before setting context, inflater,
     * the XML handlers and the image loader, leaving them all null.
     */
    public ExpressionShopView(Context context) {
        try {
            saxParser = SAXParserFactory.newInstance().newSAXParser();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        localXmlHandler = new ExpressionXmlParser();
        specialtyXmlHandler = new SpecialtyXmlHandler();
        imageCache = new ImageLoader();
        imageCache.setCacheDir(Environment.EXPRESSION_REPO_AD_PATH);
        imageCache.setThreadCount(2);
    }

    /**
     * Needs a fully constructed object, since it uses inflater and context. Loading needs the SD
     * card: without it the error view is shown at once and no data is read.
     */
    public View createView() {
        rootView = inflater.inflate(R.layout.expression_shop_view, null);
        expressionListView = (ListView) rootView.findViewById(R.id.expression_shop_list);
        expressionAdapter = new ExpressionAdapter2(this, context);
        expressionListView.setAdapter(expressionAdapter);
        expressionListView.setDivider(null);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.exp_shop_loading_layout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.exp_shop_view_error_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.exp_shop_view);
        tipText = (TextView) rootView.findViewById(R.id.error_tip);
        localTab = (LinearLayout) rootView.findViewById(R.id.exp_local_layout);
        localTabText = (TextView) rootView.findViewById(R.id.exp_local_text);
        specialTabText = (TextView) rootView.findViewById(R.id.exp_shop_text);
        specialTab = (LinearLayout) rootView.findViewById(R.id.exp_shop_layout);
        localTab.setOnClickListener(localTabClickListener);
        specialTab.setOnClickListener(specialTabClickListener);

        if(Environment.isCanUseSdCard()){
            loadData();
            uiHandler.sendEmptyMessage(LOAD_CONTENT_VIEW);
        } else {
            showErrorView();
        }
        return rootView;
    }

    /**
     * Also run from the local tab, so each call starts a fresh name list and re-reads the shop's
     * current list.
     */
    final void loadData() {
        logDebug("-----<< iniData >>----");
        cachedFileNames = new ArrayList<String>();
        ExpressionShop expressionShop = ExpressionShop.getInstance();
        if (expressionShop != null) {
            this.localExpressions = expressionShop.getExpressionList();
        }

        // Fallback when the shop has no entries: parse the cached XML. A failed parse posts
        // SHOW_STATE_VIEW with arg1 left at 0, which falls into showStateView's default branch; a
        // missing file posts state 61.
        if (localExpressions == null || localExpressions.size() == 0) {
            File file = new File(Environment.EXPRESSION_REPO_CACHED_PATH + Environment.EXPRESSION_REPO_XML_NAME);
            if (file.exists()) {
                if (loadCachedXml()) {
                    requestExpressionDownload();
                } else {
                    Message message = uiHandler.obtainMessage();
                    message.what = SHOW_STATE_VIEW;
                    // A zero delay still goes through the queue, so the view changes after this
                    // call returns rather than inside it.
                    uiHandler.sendMessageDelayed(message, 0);
                }
            } else {
                Message message = uiHandler.obtainMessage();
                message.what = SHOW_STATE_VIEW;
                message.arg1 = 61;
                uiHandler.sendMessageDelayed(message, 0);
            }
        } else {
            // With a shop list present, the entries only need marking against the cache before a
            // fresh download is requested.
            scanCachedDirectory();
            matchLocalExpressions();
            requestExpressionDownload();
        }
    }

    /**
     * At most one task with id 89 is queued; if BackgroundService already holds one, the call does
     * nothing. The new request gets this object as listener, so its result arrives in onResult,
     * and it is bound to its task before the task is queued.
     */
    private void requestExpressionDownload() {
        if (BackgroundService.getInstance(context).findRequest(89) == -1) {
            expressionRequest = new ExpressionShopRequest(context);
            expressionRequest.setForegroundWindowListener(this);
            request = NetTaskFactory.createTask(89, null, null, null,
                    expressionRequest, false);
            expressionRequest.bindRequest(request);

            BackgroundService.getInstance(context).addRequest(request);
        } else {
            logDebug("has this request,ignore!! ");
        }
    }

    /**
     * Returns false on any exception, including a missing or malformed file. On success the parsed
     * packages replace localExpressions, and the directory scan must come before matching because
     * matching reads cachedFileNames.
     */
    private boolean loadCachedXml() {
        try {
            File file = new File(Environment.EXPRESSION_REPO_CACHED_PATH + Environment.EXPRESSION_REPO_XML_NAME);
            saxParser.parse(file, this.localXmlHandler);
            this.localExpressions = localXmlHandler.getPackages();
            scanCachedDirectory();
            matchLocalExpressions();
            return true;
        } catch (Exception e) {
            logDebug(e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false on any exception, keeping the previous list and version.
     */
    private boolean loadSpecialtyXml() {
        try {
            File file = new File(Environment.EXPRESSION_REPO_CACHED_PATH + Environment.EXPRESSION_SPECIALTY_XML_NAME);
            saxParser.parse(file, specialtyXmlHandler);
            this.specialtyList = specialtyXmlHandler.getAdList();
            this.specialtyVersion = specialtyXmlHandler.getVersion();
            imageCache.setSampleSize(this.specialtyVersion);
            return true;
        } catch (Exception e) {
            logDebug(e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * File.list returns null when the path is not a readable directory; the previous names are
     * then kept. Any exception is swallowed.
     */
    private void scanCachedDirectory() {
        try {
            String path = Environment.EXPRESSION_CACHED_PATH;
            String[] files;
            files = (new File(path)).list();
            if (files != null) {
                this.cachedFileNames.clear();
                for (int i = 0; i < files.length; i++) {
                    String filename = files[i];
                    this.cachedFileNames.add(filename);
                }
            }
        } catch (Exception e) {
        }
    }

    // Cached files are named "<id>_<version>"; matching ones mark the expression as downloaded
    private void matchLocalExpressions() {
        // Each cached name is split at its last underscore: "abc_12" gives id "abc" and version
        // 12, and "a_b_3" gives id "a_b". A non-numeric suffix such as "abc_x" still marks the
        // entry, with version 0, and names without an underscore are skipped. If several files
        // match one id, the last one listed sets the version. The list is then sorted by
        // ExpressionInfo's natural order.
        if (localExpressions != null) {
            int size1 = localExpressions.size();
            int size2 = this.cachedFileNames.size();
            for (int i = 0; i < size1; i++) {
                String id = localExpressions.get(i).id;
                for (int j = 0; j < size2; j++) {
                    String cachedFile = this.cachedFileNames.get(j);
                    int pos = cachedFile.lastIndexOf("_");
                    if (pos >= 0) {
                        String name = cachedFile.substring(0, pos);
                        String version = cachedFile.substring(pos + 1);
                        if (name.equals(id)) {
                            localExpressions.get(i).status = 1;
                            try {
                                localExpressions.get(i).version = Long.parseLong(version);
                            } catch (Exception e) {
                                localExpressions.get(i).version = 0;
                            }
                        }
                    }
                }
            }

            Collections.sort(localExpressions);
        }
    }

    /**
     * Returns early if createView has not found the layouts yet, and hides both tabs as well as
     * the content.
     */
    private void showErrorView() {
        if (loadingLayout == null || contentLayout == null || errorLayout == null) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        tipText.setText(context.getString(R.string.error_page_error_tips));
        localTab.setVisibility(View.GONE);
        specialTab.setVisibility(View.GONE);
    }

    /**
     * Expects createView to have set all three layouts.
     */
    final void showContentView() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The error layout is shown for every code; the code picks the tip text and the selected tab.
     * Codes 38 and 61 select the special tab, while 32, 33 and any other code select the local
     * tab. The selected tab's text gets the content color and the other tab's text gets the tip
     * color.
     */
    final void showStateView(int state) {
        if (loadingLayout == null || contentLayout == null || errorLayout == null) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        switch (state) {
            case FORCE_SHOW_LOCAL_EXPRESSION_VIEW:
                tipText.setText(context.getString(R.string.portal_error_network_unkown));
                localTab.setSelected(false);
                specialTab.setSelected(true);
                localTabText.setTextColor(context.getResources().getColor(R.color.setting_item_tip_color));
                specialTabText.setTextColor(context.getResources().getColor(R.color.setting_item_content_color));
                break;
            case 32:
            case 33:
                tipText.setText(context.getString(R.string.portal_error_load_fail));
                localTab.setSelected(true);
                specialTab.setSelected(false);
                localTabText.setTextColor(context.getResources().getColor(R.color.setting_item_content_color));
                specialTabText.setTextColor(context.getResources().getColor(R.color.setting_item_tip_color));
                break;
            case 61:
                tipText.setText(context.getString(R.string.exp_net_denied_message));
                localTab.setSelected(false);
                specialTab.setSelected(true);
                localTabText.setTextColor(context.getResources().getColor(R.color.setting_item_tip_color));
                specialTabText.setTextColor(context.getResources().getColor(R.color.setting_item_content_color));
                break;
            default:
                tipText.setText(context.getString(R.string.portal_error_network_unkown));
                localTab.setSelected(true);
                specialTab.setSelected(false);
                localTabText.setTextColor(context.getResources().getColor(R.color.setting_item_content_color));
                specialTabText.setTextColor(context.getResources().getColor(R.color.setting_item_tip_color));
                break;
        }
    }

    final void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the holder's click listener and image and drops the tag, so rows no longer reference
     * ad items or bitmaps after release.
     */
    private void recycleItemView(View view) {
        if (view != null && view.getTag() != null) {
            ExpressionViewHolder2 holder = (ExpressionViewHolder2) view.getTag();
            recycleHolder(holder);
            view.setTag(null);
        }
    }

    private void recycleHolder(ExpressionViewHolder2 holder) {
        if (holder != null) {
            holder.icon.setOnClickListener(null);
            holder.icon.setImageDrawable(null);
        }
    }

    /**
     * Empty, so debug messages are discarded.
     */
    private void logDebug(String log) {
    }


    @Override
    public void onWorkStart() {

    }

    /**
     * Called by ExpressionShopRequest when its work ends. Without the SD card the error view
     * replaces everything. State 108 is the only one that parses the specialty XML, and it does so
     * on the calling thread: a successful parse posts SHOW_LOADING_VIEW, and a failed one posts
     * code 38 with the state in arg1. Any other state is posted to showStateView.
     */
    @Override
    public void onResult(int state) {
        logDebug("============================OnWindowStop===========================");
        if(!Environment.isCanUseSdCard()){
            showErrorView();
        } else {
            switch (state) {
                case 108:
                    if (loadSpecialtyXml()) {
                        uiHandler.sendEmptyMessage(SHOW_LOADING_VIEW);
                    } else {
                        Message message = uiHandler.obtainMessage();
                        message.what = FORCE_SHOW_LOCAL_EXPRESSION_VIEW;
                        message.arg1 = state;
                        uiHandler.sendMessageDelayed(message, 0);
                    }
                    break;
                default:
                    Message message = uiHandler.obtainMessage();
                    message.what = SHOW_STATE_VIEW;
                    message.arg1 = state;
                    uiHandler.sendMessageDelayed(message, 0);
                    break;
            }
        }
    }

    @Override
    public void onReturnForeground() {

    }

    @Override
    public void onPrepareWork() {

    }

    @Override
    public void onLeaveForeground() {

    }

    @Override
    public void onWorkFinish() {

    }

    /**
     * Pending messages are removed first so none reaches the views nulled below. Each visible row
     * is unhooked before the adapter is detached, and the loader's executor is stopped before its
     * cache is cleared.
     */
    public void release() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (expressionListView != null) {
            expressionListView.setOnItemClickListener(null);
            for (int i = 0; i < expressionListView.getChildCount(); i++) {
                View view = expressionListView.getChildAt(i);
                recycleItemView(view);
                Environment.unbindDrawablesAndRecyle(view);
            }
            expressionListView.setAdapter(null);
        }

        if (expressionRequest != null) {
            expressionRequest.release();
            expressionRequest = null;
        }

        if (localXmlHandler!=null) {
            localXmlHandler.reset();
            localXmlHandler = null;
        }

        if (specialtyXmlHandler != null) {
            specialtyXmlHandler.reset();
            specialtyXmlHandler = null;
        }

        if (cachedFileNames != null) {
            cachedFileNames.clear();
            cachedFileNames = null;
        }
        if (localExpressions != null) {
            localExpressions.clear();
            localExpressions = null;
        }
        if (specialtyList != null) {
            specialtyList.clear();
            specialtyList = null;
        }
        if (imageCache != null) {
            imageCache.stopExecutor();
            imageCache.clearCache();
            imageCache = null;
        }
        // From here on the object holds no context, views or data, so none of its other methods
        // may be called afterwards.
        context = null;
        inflater = null;
        saxParser = null;
        request = null;
        expressionAdapter = null;
        loadingLayout = null;
        errorLayout = null;
        contentLayout = null;
        localTab = null;
        tipText = null;
        localTabText = null;
        specialTabText = null;
        specialTab = null;
        Environment.unbindDrawablesAndRecyle(this.rootView);
    }

    /**
     * Root of the inflated layout, set by createView and unbound as the last step of release.
     */
    private View rootView;
}
