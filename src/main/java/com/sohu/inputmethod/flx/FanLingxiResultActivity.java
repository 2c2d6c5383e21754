/*
 * Shows search results for a keyword in one of six category tabs. onCreate reads the category and
 * keyword extras, builds the tab strip and three standalone views, then calls loadResults.
 * loadResults empties the container and adds the view inflated from the loading layout. It then
 * creates the six result panels once and queues a network request whose client reports back
 * through onResult. onResult picks a panel by the type of the first result item, builds its view
 * and posts it to the handler with the tab number, marking that tab in loadedFlags; empty or
 * failed results post NODATA or LOAD_FAILED instead.
 */
package com.sohu.inputmethod.flx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.ArrayList;

import unnamed.FlxInfoTask;
import unnamed.FlxPanelView;
import unnamed.ForegroundListener;
import unnamed.HeaderResultPanel;
import unnamed.MusicPanel2;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.RequestEncoder;
import unnamed.ResultActivityClickListener;
import unnamed.ResultActivityHandler;
import unnamed.ResultItem;
import unnamed.ResultListPanel;
import unnamed.ResultListPanel3;
import unnamed.ShareHelper;
import unnamed.SuggestionPanel;

public class FanLingxiResultActivity extends Activity implements ForegroundListener{
    /**
     * Handed to every panel together with resultContainer in loadResults, and released after all
     * panels in onDestroy.
     */
    private ShareHelper resultController;
    /**
     * Created on the first loadResults with this activity as its foreground window, so its results
     * arrive in onResult; set to null in onDestroy so later callbacks return early.
     */
    private FlxInfoTask searchClient;
    
    private MusicPanel2 wordPage;
    private ResultListPanel3 imagePage;
    private SuggestionPanel websitePage;
    private FlxPanelView newsPage;
    private ResultListPanel mixedPage;
    private HeaderResultPanel videoPage;
    
    /**
     * Tab number 1 to 6 for the current category; 0 when the intent has no extra, which selectTab
     * ignores. onPause treats 3 as the tab of the panel that onResult fills for types 31 and 32.
     */
    private int category;
    private String keyword = "";
    // handler message codes
    private static final int SHOW_RESULT = 1;
    /**
     * NODATA is sent both for an empty result list and for a first item whose type matches no
     * panel; LOAD_FAILED is sent for any reason code other than 35.
     */
    private static final int NODATA = 2;
    private static final int LOAD_FAILED = 3;
    
    /**
     * Inflated from the loading layout and added to resultContainer at the start of every
     * loadResults, right after the container is emptied.
     */
    private View headerView;
    /**
     * Neither this nor loadingView is added to any layout in this class; both are reached only
     * through getEmptyView and getLoadingView.
     */
    private View emptyView;
    private View loadingView;
    
    private TextView titleText;
    private View backButton;
    private Button searchButton;
    private TextView keywordText;
    
    private HorizontalScrollView categoryScroll;
    private View firstTab;
    private View secondTab;
    private View thirdTab;
    private View fourthTab;
    private View fifthTab;
    private View sixthTab;
    /**
     * Index i-1 holds the view for tab i, looked up by separate ids from the six clickable tabs
     * above; selectTab toggles their selected state.
     */
    private View[] categoryTabs;
    
    private RelativeLayout resultContainer;
    /**
     * One entry per tab at index tab-1: onResult sets 1 when that tab's panel built a view, and
     * clearResults resets all to 0. getLoadedFlags returns this same array, so outside writers
     * change it directly.
     */
    private int[] loadedFlags;
    
    /**
     * Both are built with this activity and reach its private state through the static accessors
     * at the end of the class.
     */
    private Handler handler = new ResultActivityHandler(this);
    private View.OnClickListener clickListener = new ResultActivityClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fanlingxi_result);
        // 0 when the extra is absent; onNewIntent rereads the same two extras.
        category = getIntent().getIntExtra("category", 0);
        keyword = getIntent().getStringExtra("keyword");
        // A null keyword becomes empty so keywordText.setText and the equals check in onNewIntent
        // never see null.
        if (keyword == null) {
            keyword = "";
        }
        resultController = new ShareHelper(this);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        // All three standalone views share one MATCH_PARENT params object, so each fills
        // resultContainer when added.
        headerView = inflater.inflate(R.layout.fanlingxi_loading_result, null);
        headerView.setLayoutParams(param);
        
        emptyView = inflater.inflate(R.layout.fanlingxi_no_result, null);
        emptyView.setLayoutParams(param);
        
        loadingView = inflater.inflate(R.layout.fanlingxi_network_error, null);
        loadingView.setLayoutParams(param);
        
        titleText = (TextView)findViewById(2131624024);
        titleText.setText(2131493213);
        
        backButton = findViewById(R.id.flx_result_small_cancel);
        backButton.setOnClickListener(clickListener);
        
        searchButton = (Button)findViewById(R.id.flx_result_search_content);
        searchButton.setOnClickListener(clickListener);
        keywordText = (TextView)findViewById(2131624027);
        keywordText.setText(keyword);
        keywordText.setOnClickListener(clickListener);
       
        categoryScroll = (HorizontalScrollView)findViewById(2131624036);
        categoryScroll.setHorizontalScrollBarEnabled(false);
        categoryScroll.setHorizontalFadingEdgeEnabled(false);
        // tab width scaled from a 1080px-wide design
        int tabWidth = getResources().getDisplayMetrics().widthPixels * 
                192 / 1080;
        
        // Example: on a 720-pixel-wide screen tabWidth is 720*192/1080 = 138240/1080 = 128;
        // multiplying before dividing keeps integer division from losing precision early.
        firstTab = findViewById(R.id.flx_result_cat_text);
        ViewGroup.LayoutParams scrollItemParams = firstTab.getLayoutParams();
        // Only tabs that already have layout params are resized; one without them keeps the width
        // given by the layout.
        if (scrollItemParams != null) {
            scrollItemParams.width = tabWidth;
            firstTab.setLayoutParams(scrollItemParams);
        }
        firstTab.setOnClickListener(clickListener);
        
        secondTab = findViewById(R.id.flx_result_cat_website);
        scrollItemParams = secondTab.getLayoutParams();
        if (scrollItemParams != null) {
            scrollItemParams.width = tabWidth;
            secondTab.setLayoutParams(scrollItemParams);
        }
        secondTab.setOnClickListener(clickListener);
        
        thirdTab = findViewById(R.id.flx_result_cat_word);
        scrollItemParams = thirdTab.getLayoutParams();
        if (scrollItemParams != null) {
            scrollItemParams.width = tabWidth;
            thirdTab.setLayoutParams(scrollItemParams);
        }
        thirdTab.setOnClickListener(clickListener);
        
        fourthTab = findViewById(R.id.flx_result_cat_image);
        scrollItemParams = fourthTab.getLayoutParams();
        if (scrollItemParams != null) {
            scrollItemParams.width = tabWidth;
            fourthTab.setLayoutParams(scrollItemParams);
        }
        fourthTab.setOnClickListener(clickListener);
        
        fifthTab = findViewById(R.id.flx_result_cat_program);
        scrollItemParams = fifthTab.getLayoutParams();
        if (scrollItemParams != null) {
            scrollItemParams.width = tabWidth;
            fifthTab.setLayoutParams(scrollItemParams);
        }
        fifthTab.setOnClickListener(clickListener);
        
        sixthTab = findViewById(R.id.flx_result_cat_video);
        scrollItemParams = sixthTab.getLayoutParams();
        if (scrollItemParams != null) {
            scrollItemParams.width = tabWidth;
            sixthTab.setLayoutParams(scrollItemParams);
        }
        sixthTab.setOnClickListener(clickListener);
        
        // A new int array already holds zeros; the loop sets each entry to 0 again alongside
        // filling the tab views.
        categoryTabs = new View[6];
        loadedFlags = new int[6];
        for (int i=1;i<=6;i++) {
            if (i == 1) {
                categoryTabs[i-1] = findViewById(2131624038);
            } else if (i == 2) {
                categoryTabs[i-1] = findViewById(2131624040);
            } else if (i == 3) {
                categoryTabs[i-1] = findViewById(2131624042);
            } else if (i == 4) {
                categoryTabs[i-1] = findViewById(2131624044);
            } else if (i == 5) {
                categoryTabs[i-1] = findViewById(2131624046);
            } else if (i == 6) {
                categoryTabs[i-1] = findViewById(2131624048);
            }
            loadedFlags[i-1] = 0;
        }
        // Runs before the first layout pass, so the positions and width read in selectTab are
        // still 0 and only the selected states change here.
        selectTab(category);
        
        resultContainer = (RelativeLayout)findViewById(2131624049);
        // resultContainer must be found before loadResults, which empties it and adds headerView.
        loadResults();
    }
    
    /**
     * Each call restarts the search for the current keyword and category. Panels already created
     * are reused, while a fresh request object is built and queued every time. onCreate and
     * onNewIntent both call it only after keyword and category are set.
     */
    private void loadResults() {
        resultContainer.removeAllViews();
        resultContainer.addView(headerView);
        
        if(wordPage == null) {
            wordPage = new MusicPanel2(this);
            wordPage.setListenerAndAnchor(resultController, resultContainer);
        }
        
        if(imagePage == null) {
            imagePage = new ResultListPanel3(this);
            imagePage.setPopupAnchor(resultController, resultContainer);
        }
        
        if(websitePage == null) {
            websitePage = new SuggestionPanel(this);
            websitePage.setCallback(resultController, resultContainer);
        }
                
        if(newsPage == null) {
            newsPage = new FlxPanelView(this);
            newsPage.bindShareHandler(resultController, resultContainer);
        }
        
        if(mixedPage == null) {
            mixedPage = new ResultListPanel(this);
            mixedPage.bindListenerAndAnchor(resultController, resultContainer);
        }
               
        if(videoPage == null) {
            videoPage = new HeaderResultPanel(this);
            videoPage.setCallbackAndAnchor(resultController, resultContainer);
        }
        
        // The input statistics upload is skipped when SogouIME.instance is null.
        if(SogouIME.instance != null) {
            SogouIME.instance.uploadInputStat(keyword, category, 0);
        }
        
        if(searchClient == null) {
            searchClient = new FlxInfoTask(getApplicationContext());
            searchClient.setForegroundWindow(this);
        }
        
        StatisticsData.getInstance(getApplicationContext()).flxSearchRequestCount++;
        
        // A new request is created on each call, and bindRequest gives searchClient the newest one
        // before the request is queued.
        NetTask searchRequest = NetTaskFactory.createTask(
                356, null, null, null, searchClient, null, null, false);
        searchRequest.activate(false);
        searchRequest.setExtraData(new RequestEncoder());
        searchClient.bindRequest(searchRequest);
        
        BackgroundService.getInstance(getApplicationContext()).cancelInQueue(searchRequest, 
                12);
        BackgroundService.getInstance(getApplicationContext()).addRequest(searchRequest);
    }
    
    /**
     * Marks tab tabId selected and every other tab unselected, then scrolls the strip if needed.
     * Values outside 1..6, including the default 0, change nothing.
     */
    private void selectTab(int tabId) {
        if (tabId < 1 || tabId > 6) {
            return;
        }
        for (int i=1;i<=6;i++) {
            if (categoryTabs[i-1] != null) {
                if (i == tabId) {
                    categoryTabs[i-1].setSelected(true);
                    // Edges are taken from the tab's parent view and compared with the scroll
                    // view's visible width.
                    View parent = (View)(categoryTabs[i-1].getParent());
                    int right = parent.getRight();
                    int left = parent.getLeft();
                    int width = categoryScroll.getWidth();
                    int scrollX = categoryScroll.getScrollX();
                    // Example: a strip 1080 pixels wide, not yet scrolled, with the parent ending
                    // at 1296 scrolls to 216, bringing that edge into view. A parent starting at
                    // or before 0 while scrolled resets to 0. An already scrolled strip with a
                    // parent past the right edge keeps its scroll.
                    if (right > width && scrollX <= 0) {
                        categoryScroll.scrollTo(right-width, 0);
                    } else if (left <= 0 && scrollX > 0) {
                        categoryScroll.scrollTo(0, 0);
                    }
                } else {
                    categoryTabs[i-1].setSelected(false);
                }
            }
        }
    }
    
    /**
     * Empties the container and marks every tab as not loaded; onNewIntent calls it before
     * loadResults. The panels themselves are kept for reuse.
     */
    private void clearResults() {
        if (resultContainer != null) {
            resultContainer.removeAllViews();
        }
        for (int i=0;i<6;i++) {
            loadedFlags[i] = 0;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tab 3 is the one whose panel shows result types 31 and 32, so that panel's player is
        // reset whenever the activity is paused.
        if (category == 3 && wordPage != null) {
            wordPage.resetPlayer();
        }
    }
    
    @Override
    protected void onNewIntent(final Intent intent) {
        if(intent != null) {
            int cate = intent.getIntExtra("category", 0);
            String kw = intent.getStringExtra("keyword");
            if (kw == null) {
                kw = "";
            }
            // Only a changed category or keyword restarts the search; a repeat of the same pair
            // leaves the current results as they are. setIntent makes later getIntent calls return
            // the new intent.
            if (cate != category || !kw.equals(keyword)) {
                category = cate;
                keyword = kw;
                this.setIntent(intent);
                clearResults();
                keywordText.setText(keyword);
                loadResults();
            }
        }
        super.onNewIntent(intent);
    }
    
    /**
     * Of the ForegroundListener callbacks, only onResult does any work; this one and the other
     * notifications are left empty.
     */
    @Override
    public void onLeaveForeground() {
        
    }

    @Override
    public void onResult(int reason) {
        // The field is read once into a local. After onDestroy it is null, so a late result
        // returns here without touching released panels.
        FlxInfoTask client = searchClient;
        if (client == null || resultContainer == null) {
            return;
        }
        ArrayList<ResultItem> results = client.getResults();
        // A reason of 35 with a non-empty list is the only path that builds a panel. A reason of
        // 35 with a null or empty list counts as empty, and any other reason posts LOAD_FAILED.
        if (reason == 35 && results != null && results.size() > 0) {
            StatisticsData.getInstance(getApplicationContext()).flxSearchResultCount++;
            if(SogouIME.instance != null) {
                SogouIME.instance.sendStatsMessage(1);
            }
            
            // Only the first item's type chooses the panel, and the whole list goes to it: 11 to
            // news (tab 1), 21 to website (tab 2), 31 or 32 to word (tab 3), 41 to image (tab 4),
            // 24 to mixed (tab 5) and 71 to video (tab 6).
            int type = results.get(0).type;
            int extraFlag = client.getSituation();
            Message msg;
            if (type == 31 || type == 32) {
                View content = wordPage.showSongs(results, false, 
                        resultContainer.getHeight(), extraFlag);
                // obtainMessage does not enqueue, so removeMessages drops only older pending
                // SHOW_RESULT messages and this one is the only one left. arg1 carries the tab
                // number, and loadedFlags[arg1-1] is set to match; every branch below follows the
                // same pattern.
                msg = handler.obtainMessage(FanLingxiResultActivity.SHOW_RESULT);
                handler.removeMessages(FanLingxiResultActivity.SHOW_RESULT);
                msg.obj = content;
                msg.arg1 = 3;
                handler.sendMessage(msg);
                loadedFlags[2] = 1;
            } else if (type == 41) {
                View content = imagePage.fillList(results, 
                        false, resultContainer.getHeight(), extraFlag);
                msg = handler.obtainMessage(FanLingxiResultActivity.SHOW_RESULT);
                handler.removeMessages(FanLingxiResultActivity.SHOW_RESULT);
                msg.obj = content;
                msg.arg1 = 4;
                handler.sendMessage(msg);
                loadedFlags[3] = 1;
            } else if (type == 21) {
                View content = websitePage.showPanel(results, false, 
                        resultContainer.getHeight(), extraFlag);
                msg = handler.obtainMessage(FanLingxiResultActivity.SHOW_RESULT);
                handler.removeMessages(FanLingxiResultActivity.SHOW_RESULT);
                msg.obj = content;
                msg.arg1 = 2;
                handler.sendMessage(msg);
                loadedFlags[1] = 1;
            } else if (type == 11) {
                View content = newsPage.getPanelView(results, false, resultContainer.getHeight(), extraFlag);
                msg = handler.obtainMessage(FanLingxiResultActivity.SHOW_RESULT);
                handler.removeMessages(FanLingxiResultActivity.SHOW_RESULT);
                msg.obj = content;
                msg.arg1 = 1;
                handler.sendMessage(msg);
                loadedFlags[0] = 1;
            } else if (type == 24) {
                View content = mixedPage.buildView(results, false, resultContainer.getHeight(), extraFlag);
                msg = handler.obtainMessage(FanLingxiResultActivity.SHOW_RESULT);
                handler.removeMessages(FanLingxiResultActivity.SHOW_RESULT);
                msg.obj = content;
                msg.arg1 = 5;
                handler.sendMessage(msg);
                loadedFlags[4] = 1;
            } else if (type == 71) {
                View content = videoPage.buildView(results, 
                        false, resultContainer.getHeight(), extraFlag);
                msg = handler.obtainMessage(FanLingxiResultActivity.SHOW_RESULT);
                handler.removeMessages(FanLingxiResultActivity.SHOW_RESULT);
                msg.obj = content;
                msg.arg1 = 6;
                handler.sendMessage(msg);
                loadedFlags[5] = 1;
                
            } else {
                handler.sendEmptyMessage(FanLingxiResultActivity.NODATA);
            }
            
        } else if (reason == 35) {
            // Counted separately from flxSearchResultCount, so each reply with reason 35 adds to
            // exactly one of the two counters.
            StatisticsData.getInstance(getApplicationContext()).flxSearchEmptyCount++;
            handler.sendEmptyMessage(FanLingxiResultActivity.NODATA);
        } else {
            handler.sendEmptyMessage(FanLingxiResultActivity.LOAD_FAILED);
        }
    }

    @Override
    public void onWorkFinish() {
        
    }

    @Override
    public void onWorkStart() {
       
    }

    @Override
    public void onReturnForeground() {
       
    }

    @Override
    public void onPrepareWork() {
        
    }

    @Override
    protected void onDestroy() {
        // Releases every panel and the share helper, then recycles the drawables of the standalone
        // views and the container. Each is nulled after release. The search client is dropped
        // first so that a late result is ignored, and pending result messages are removed.
        super.onDestroy();
        searchClient = null;
        handler.removeCallbacksAndMessages(null);
        if(wordPage != null) {
            wordPage.release();
            wordPage = null;
        }
        
        if(imagePage != null) {
            imagePage.destroy();
            imagePage = null;
        }
        
        if (websitePage != null) {
            websitePage.release();
            websitePage = null;
        }
        
        if (newsPage != null) {
            newsPage.release();
            newsPage = null;
        }
        
        if (mixedPage != null) {
            mixedPage.release();
            mixedPage = null;
        }
        
        if (videoPage != null) {
            videoPage.release();
            videoPage = null;
        }
        
        if(resultController != null) {
            resultController.release();
            resultController = null;
        }
        
        Environment.unbindDrawablesAndRecyle(headerView);
        headerView = null;
        Environment.unbindDrawablesAndRecyle(emptyView);
        emptyView = null;
        Environment.unbindDrawablesAndRecyle(loadingView);
        loadingView = null;
        Environment.unbindDrawablesAndRecyle(resultContainer);
        resultContainer = null;
    }
    

    // Accessors for the click listener and the handler, which live outside this class.
    public static int getCategory(FanLingxiResultActivity a) {
        return a.category;
    }

    public static void setCategory(FanLingxiResultActivity a, int category) {
        a.category = category;
    }

    public static void callSelectTab(FanLingxiResultActivity a, int tabId) {
        a.selectTab(tabId);
    }

    /**
     * Returns the live array, not a copy.
     */
    public static int[] getLoadedFlags(FanLingxiResultActivity a) {
        return a.loadedFlags;
    }

    public static void callLoadResults(FanLingxiResultActivity a) {
        a.loadResults();
    }

    public static Handler getHandler(FanLingxiResultActivity a) {
        return a.handler;
    }

    /**
     * Null after onDestroy, as are the panels returned by the getters below.
     */
    public static RelativeLayout getResultContainer(FanLingxiResultActivity a) {
        return a.resultContainer;
    }

    public static View getEmptyView(FanLingxiResultActivity a) {
        return a.emptyView;
    }

    public static View getLoadingView(FanLingxiResultActivity a) {
        return a.loadingView;
    }

    public static FlxPanelView getNewsPage(FanLingxiResultActivity a) {
        return a.newsPage;
    }

    public static SuggestionPanel getWebsitePage(FanLingxiResultActivity a) {
        return a.websitePage;
    }

    public static MusicPanel2 getWordPage(FanLingxiResultActivity a) {
        return a.wordPage;
    }

    public static ResultListPanel3 getImagePage(FanLingxiResultActivity a) {
        return a.imagePage;
    }

    public static ResultListPanel getMixedPage(FanLingxiResultActivity a) {
        return a.mixedPage;
    }

    public static HeaderResultPanel getVideoPage(FanLingxiResultActivity a) {
        return a.videoPage;
    }
}
