/*
 * Builds and runs the recommendation page of an entrance screen. It inflates a scrolling layout
 * with a search header, a banner card and four shortcut buttons with unread badges, then adds card
 * sections for hot words, single pictures, three-picture rows and a paged app grid. getView builds
 * the layout and then starts or reattaches a background network request. The request's onResult
 * callback either parses the local recommendation file with a SAX handler built around this tab,
 * or posts a failure message to the handler. Image views that miss the ImageLoader memory cache
 * are recorded in pendingUrls and pendingImageViews under the shared counter
 * parseHandler.itemCount and loaded asynchronously through one callback. setTabSelected switches
 * the header between two styles whose height difference is scrollRange, and release lets go of the
 * collections, the loader and the request link.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.theme.ThemeItemInfo;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.EntranceScrollView;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;
import com.sohu.util.SystemPropertiesReflect;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 输入法首页－推荐频道排布。
 */
public class EntranceRecommendTab implements ForegroundListener {
    /**
     * The activity is stored twice: activity is handed to BackgroundService.updateState in
     * startRequest, while context serves every resource lookup, inflation and programmatic view
     * creation in the builders below.
     */
    Activity activity;
    Context context;
    /**
     * Created in the constructor and set to null by release. Every builder asks it for a memory
     * bitmap first and queues a download only on a miss, so the builders must not run after
     * release.
     */
    private ImageLoader imageLoader;

    /**
     * Banner container whose height buildLayout sets to cardHeight + buttonHeight + 2 * margin.
     * That is the same total as the top padding, title margins and button height that the non-zero
     * style of setTabSelected gives the header above the items.
     */
    private FrameLayout bannerLayout;
    /**
     * Text area below the banner; buildLayout fixes its height at collapsedHeight, the same height
     * itemsContainer gets in the non-zero header style.
     */
    private LinearLayout carouselLayout;
    ImageView bannerImage;

    TextView titleButton;
    /**
     * Root of the inflated layout: getView returns it, reportExposure searches it for view id 512,
     * and release unbinds its drawables.
     */
    View rootView;

    // 页面scrollview
    EntranceScrollView scrollView;
    /**
     * These containers are looked up once in buildLayout; tabContainer and itemsContainer are then
     * resized in place by every setTabSelected call.
     */
    private LinearLayout scrollContent;
    LinearLayout tabContainer;
    LinearLayout itemsContainer;
    // 推荐栏目高度、外边距
    private float layoutScale;
    /**
     * density is the display scale factor from DisplayMetrics. layoutScale, set beside it in the
     * constructor, equals density on screens up to 360 dp wide and grows with the width beyond
     * that. Only the image rows, grid padding, image margins and the scaled card height use it.
     */
    float density;
    int margin;
    int smallMargin;
    int tinyMargin;
    /**
     * compactHeight and collapsedHeight are the two heights itemsContainer switches between in
     * setTabSelected: index 0 uses compactHeight (63 dp) and any other index uses collapsedHeight
     * (86 dp).
     */
    int compactHeight;
    /**
     * cardHeight is 110 dp by default but is recomputed in the constructor on wide screens; it
     * becomes tabContainer's top padding in the non-zero header style and is the largest term of
     * scrollRange.
     */
    int cardHeight;
    int collapsedHeight;
    int buttonHeight;
    // 展开与收起两种样式之间的高度差
    int scrollRange;

    // 推荐栏目的内边距
    private int contentLeftMargin;
    // 推荐标题栏高度
    private int sectionHeaderHeight;
    // status label
    private View statusView;
    /**
     * statusView and statusText show loading progress: buildLayout sets the initial text, and
     * setTitleState replaces it with a result string and hides statusView.
     */
    private TextView statusText;

    // 推荐布局各间隔
    int sectionTopMargin;
    // 统计应用推荐曝光时使用的滑动位置
    int scrollThreshold;

    /**
     * Image views waiting for a download, keyed by the value parseHandler.itemCount had when each
     * was registered; pendingUrls holds the URL under the same key. Both are cleared before each
     * parse and in release.
     */
    HashMap<Integer, ImageView> pendingImageViews;
    HashMap<Integer, String> pendingUrls;
    /**
     * The three id lists record which registered keys came from which builder: singleImageIds from
     * createBannerSection, rowImageIds from createGridSection, and gridImageIds from the app icons
     * in createAdSection.
     */
    ArrayList<Integer> singleImageIds;
    ArrayList<Integer> rowImageIds;
    ArrayList<Integer> gridImageIds;
    /**
     * request and requestListener are either created fresh or recovered from BackgroundService in
     * startRequest; release detaches this tab from request and releases the listener.
     */
    private NetTask request;
    private RecommendFetchTask requestListener;
    /**
     * Gates the date comparison at the end of reportExposure; while it is false, that method
     * neither touches badge4 nor sends message 4.
     */
    boolean needsDateCheck = false;
    String recommendTitle;
    /**
     * Recomputed on every reportExposure call from the visibility of view 598, the section
     * createAdSection returns, and set back to false once an exposure has been counted.
     */
    boolean recommendVisible;
    /**
     * Cleared by setTitleState whenever a load result is shown.
     */
    boolean pendingReload;

    LinearLayout topLayout;
    /**
     * Selects which per-tab exposure counter reportExposure increments along with the total.
     * Values 0, 1 and 2 each have a counter; any other value counts only the total.
     * createAdSection sets it to 0.
     */
    int tabType;

    private LinearLayout headerTouchArea;
    private SAXParser xmlParser;
    /**
     * Created together with xmlParser in the constructor. Its itemCount field also serves as the
     * key counter for every pending image the builders register, and parseRecommendFile resets the
     * handler before each parse.
     */
    SearchConfigParser parseHandler;

    /**
     * Receives three messages from this class. Message 2 comes from onResult and
     * parseRecommendFile with arg1 0 or 1, message 3 from every reportExposure call, and message 4
     * from the badge check in reportExposure.
     */
    Handler handler = new PanelHandler2(this);

    /**
     * One listener instance is shared by all four shortcut buttons wired in buildLayout.
     */
    private View.OnClickListener shortcutClickListener = new ToolbarClickListener(this);
    /**
     * scrollListener is attached to scrollView in buildLayout, and imageLoadCallback is passed to
     * every imageLoader.loadImage call in this class.
     */
    private RegionListener scrollListener = new ScrollChangeListener(this);
    private PageListener imageLoadCallback = new ImageLoadCallback5(this);

    /**
     * Derives every pixel size from the display once, configures the image loader and prepares the
     * SAX parser. No views exist yet, so buildLayout must run through getView before any method
     * that touches views.
     */
    public EntranceRecommendTab(Activity activity) {
        this.activity = activity;
        this.context = activity;

        // 获取显示相关参数
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // Screen width in dp, truncated: 1080 px at density 2.75 gives 392.
        final int screenWidth = (int) (context.getResources().getDisplayMetrics().widthPixels / density);
        // On screens wider than 360 dp the layout is scaled as a 360 dp design stretched to the
        // full width. Continuing the example, 392 * 2.75 / 360 is about 2.99. A 720 px screen at
        // density 2 is exactly 360 dp and keeps layoutScale = 2.
        layoutScale = screenWidth > 360 ? screenWidth * density / 360 : density;
        cardHeight = (int) (110 * density);
        margin = (int) (18 * density);
        smallMargin = (int) (8 * density);
        collapsedHeight = (int) (86 * density);
        compactHeight = (int) (63 * density);
        tinyMargin = (int) (4 * density);
        badgeSlot = (int) (64 * density);
        badgeGap = (int) (8 * density);
        smallBadgeSize = (int) (15 * density);
        badgeSize = (int) (17 * density);
        wideBadgeWidth = (int) (25 * density);
        buttonHeight = (int) (40 * density);
        // Only when scaling applies is cardHeight rebuilt, so that the whole banner, cardHeight +
        // buttonHeight + 2 * margin, comes to about 186 scaled units. At density 2.75 with
        // layoutScale about 2.99: 556.9 - 110 - 98 truncates to 348. Without scaling, 110 + 40 +
        // 36 dp already sum to 186 dp.
        if (layoutScale > density) {
            cardHeight = (int) (186 * layoutScale - buttonHeight - margin * 2);
        }
        iconPadding = (int) (10 * density);
        iconOffset = (int) (14 * density);
        // The height difference between the two header styles of setTabSelected, made of the
        // cardHeight padding, the larger title margin on both sides and the taller items
        // container. At density 2: 220 + (36 - 16) * 2 + (172 - 126) = 306 px.
        scrollRange = cardHeight + (margin - smallMargin) * 2 + (collapsedHeight - compactHeight);
        // 推荐布局各间隔
        sectionTopMargin = (int) (6 * density);
        sectionHeaderHeight = (int) (44 * density);
        itemRowHeight = (int) (42 * density);
        dividerHeight = 1;
        titleLeftMargin = (int) (6 * density);
        iconHeight = (int) (16 * density);
        iconWidth = (int) (12 * density);
        arrowRightMargin = (int) (12 * density);
        textRightMargin = (int) (6 * density);
        arrowSize = (int) (12 * density);
        contentLeftMargin = (int) (16 * density);
        itemLeftMargin = (int) (12 * density);
        itemLeftMarginAlt = (int) (10 * density);
        // Picture rows, grid padding and image margins scale with layoutScale so pictures widen
        // with the screen; every other size uses plain density.
        imageRowHeight = (int) (120 * layoutScale);
        gridRowHeight = (int) (120 * layoutScale);
        cardBlockHeight = (int) (104 * density);
        gridPadding = (int) (9 * layoutScale);
        gridImageMargin = (int) (5 * layoutScale);
        adRowHeight = (int) (108 * density);
        adIndicatorHeight = (int) (16 * density);
        gridIconSize = (int) (56 * density);
        gridIconTopMargin = (int) (12 * density);
        gridIconBottomMargin = (int) (4 * density);
        pageDotSize = (int) (4 * density);
        pageDotMargin = (int) (3 * density);

        // 加载图片
        final int sampleSize = (int) (200 * density);
        // The loader keeps decoded bitmaps in memory, uses four worker threads and stores
        // downloads in the same folder as the recommendation file; sampleSize is 200 dp in pixels,
        // 400 at density 2.
        imageLoader = new ImageLoader();
        imageLoader.setMemoryCacheEnabled(true);
        imageLoader.setSampleSize(sampleSize);
        imageLoader.setThreadCount(4);
        imageLoader.setCacheDir(Environment.ENTRANCE_RECOMMEND_FILE_PATH);

        // Fresh, empty collections: parseRecommendFile clears them rather than replacing them, and
        // release clears them and sets them to null.
        pendingImageViews = new HashMap<Integer, ImageView>();
        pendingUrls = new HashMap<Integer, String>();
        singleImageIds = new ArrayList<Integer>();
        rowImageIds = new ArrayList<Integer>();
        gridImageIds = new ArrayList<Integer>();

        // 解析xml
        try {
            // On failure both stay null and the exception is swallowed. parseRecommendFile then
            // fails inside its own try and reports message 2 with arg1 = 1.
            // the handler dispatches on local names: Android's default parser reports them, the JVM's only when namespace-aware
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlParser = factory.newSAXParser();
            parseHandler = new SearchConfigParser(this);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the page, looks up every view this class later touches and wires the listeners.
     * setTabSelected(1) must stay the last step, because it reads label1 to label4, tabOverlay,
     * titleButton and itemsContainer, which are all assigned here first.
     */
    private void buildLayout() {
        rootView = LayoutInflater.from(context).inflate(R.layout.entrance_recommend_layout, null);

        scrollView = (EntranceScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangedListener(scrollListener);
        // setOverScrollMode exists from API level 9 on, so the call is guarded by the SDK version
        // check.
        if (SystemPropertiesReflect.getSdkVersion() >= 9) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);

        // 页面最外层
        scrollContent = (LinearLayout) rootView.findViewById(R.id.scroll_layout);
        // 页面搜索栏容器
        tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_container);
        // 页面内容容器
        itemsContainer = (LinearLayout) rootView.findViewById(R.id.items_container);
        // 搜索标题按钮
        titleButton = (TextView) rootView.findViewById(R.id.recom_entry_header_text);
        headerTouchArea = (LinearLayout) rootView.findViewById(R.id.recom_entry_headertag);
        headerTouchArea.setOnTouchListener(new TouchConsumeListener(this));
        titleButton.setOnClickListener(new SearchClickListener3(this));
        // 搜索栏图标
        Drawable drawable = context.getResources().getDrawable(R.drawable.sogou_searchbox_logo);
        // setCompoundDrawables uses bounds exactly as given, so each icon is sized here to a
        // square of half the button height. At density 2 the left logo spans x 20 to 60 and the
        // right icon x -28 to 12, both 40 px tall; the negative left edge pulls the right icon
        // toward the text.
        if (drawable != null) {
            drawable.setBounds(iconPadding, 0, iconPadding + buttonHeight / 2, buttonHeight / 2);
        }
        Drawable drawable2 = context.getResources().getDrawable(R.drawable.entrance_searchbox_icon);
        if (drawable2 != null) {
            drawable2.setBounds(-iconOffset, 0, buttonHeight / 2 - iconOffset, buttonHeight / 2);
        }
        // The gap between the icons and the text is twice iconPadding, 40 px at density 2.
        titleButton.setCompoundDrawables(drawable, null, drawable2, null);
        titleButton.setCompoundDrawablePadding(iconPadding * 2);
        tabOverlay = (TextView) rootView.findViewById(R.id.overlay);

        // 页面图片推荐区域
        bannerLayout = (FrameLayout) rootView.findViewById(R.id.banner_layout);
        // Worked at density 2 without scaling: 220 + 80 + 72 = 372 px, which is 186 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        params.height = cardHeight + buttonHeight + margin * 2;
        bannerLayout.setLayoutParams(params);
        // 图片卡片区域－图片
        bannerImage = (ImageView) rootView.findViewById(R.id.banner_image);

        // 页面文字推荐区域
        carouselLayout = (LinearLayout) rootView.findViewById(R.id.carousel_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) carouselLayout.getLayoutParams();
        lp.height = collapsedHeight;
        carouselLayout.setLayoutParams(lp);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.off_screen_view);

        topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        // status label
        statusView = rootView.findViewById(R.id.progress_bar);
        statusText = (TextView) rootView.findViewById(R.id.progress_info);
        statusText.setText(R.string.entrance_recommend_tab_013c);
        // 底部快捷入口标签
        label1 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn1_name);
        label2 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn2_name);
        label3 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn3_name);
        label4 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn4_name);
        // 底部快捷入口
        shortcut1 = rootView.findViewById(R.id.entrance_shortcut_btn_pc);
        shortcut2 = rootView.findViewById(R.id.entrance_shortcut_btn_exp);
        shortcut3 = rootView.findViewById(R.id.entrance_shortcut_btn_skin);
        shortcut4 = rootView.findViewById(R.id.entrance_shortcut_btn_res);
        // All four shortcut buttons share shortcutClickListener, so the order of these calls has
        // no effect.
        shortcut2.setOnClickListener(shortcutClickListener);
        shortcut3.setOnClickListener(shortcutClickListener);
        shortcut4.setOnClickListener(shortcutClickListener);
        shortcut1.setOnClickListener(shortcutClickListener);
        // 底部快捷入口上未读消息条数
        badge1 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn1_textbadge);
        badge2 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn2_textbadge);
        badge3 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn3_textbadge);
        badge4 = (TextView) rootView.findViewById(R.id.entrance_shortcut_btn4_textbadge);
        // The page starts in the non-zero style: transparent header background, top padding
        // cardHeight, 18 dp title margins and opaque 14 dp shortcut labels.
        setTabSelected(1);
    }

    // 统计应用推荐区域曝光次数，并刷新未读标记。
    public void reportExposure() {
        // View 598 is the section createAdSection builds. When it is absent or not VISIBLE, which
        // includes the case where isSpeakKeys() was false at build time, no exposure is counted.
        View view = scrollView.findViewById(598);
        recommendVisible = view != null && view.getVisibility() == View.VISIBLE;
        // An exposure counts when the bottom of the viewport, height plus scrollY, reaches
        // scrollThreshold: a 1200 px viewport scrolled 300 px counts for any threshold up to 1500.
        // Each qualifying call increments the total and, for tabType 0 to 2, one per-tab counter.
        if (recommendVisible && scrollView.getHeight() + scrollView.getScrollY() >= scrollThreshold) {
            StatisticsData.getInstance(context).appRecommendShowCount++;
            if (tabType == 0) {
                StatisticsData.getInstance(context).appRecommendShowCountTab0++;
            } else if (tabType == 1) {
                StatisticsData.getInstance(context).appRecommendShowCountTab1++;
            } else if (tabType == 2) {
                StatisticsData.getInstance(context).appRecommendShowCountTab2++;
            }
            recommendVisible = false;
        }

        // Message 3 is sent on every call, whether or not an exposure was counted.
        handler.sendEmptyMessage(3);
        // View 512 is the new-content marker createRecommendSection gives id 0x200. It is hidden
        // once isFlagAPX() is false, the same condition checked when that marker was built.
        View updateView = rootView.findViewById(512);
        if (updateView != null && !SettingManager.getInstance(context).isFlagAPX()) {
            updateView.setVisibility(View.GONE);
        }

        // This decides whether the fourth shortcut's mark goes through message 4. With the badge flag
        // set, the message is sent at once. Otherwise the mark is hidden while the current time is
        // not past getAbEntryClickTime(), or is past it but on the same calendar day in the default time
        // zone. Only a later day sets the badge flag and sends message 4.
        if (needsDateCheck) {
            if (SettingManager.getInstance(context).isAbEntryBadgeOn()) {
                handler.sendEmptyMessage(4);
            } else {
                // The same Calendar is reused: the current date's fields are read first, then it
                // is moved to nextStart and read again, so the two triples must be taken in this
                // order.
                long nextStart = SettingManager.getInstance(context).getAbEntryClickTime();
                Calendar c = Calendar.getInstance();
                if (c.getTimeInMillis() > nextStart) {
                    int year1 = c.get(Calendar.YEAR);
                    int month1 = c.get(Calendar.MONTH);
                    int date1 = c.get(Calendar.DAY_OF_MONTH);
                    c.setTimeInMillis(nextStart);
                    int year2 = c.get(Calendar.YEAR);
                    int month2 = c.get(Calendar.MONTH);
                    int date2 = c.get(Calendar.DAY_OF_MONTH);
                    if (year1 == year2 && month1 == month2 && date1 == date2) {
                        badge4.setVisibility(View.GONE);
                    } else {
                        SettingManager.getInstance(context).setAbEntryBadgeOn(true);
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    badge4.setVisibility(View.GONE);
                }
            }
        }
    }

    // 底部快捷入口各未读消息条数
    final void updateBadges() {
        // The first three shortcut badges follow the same rules for their saved text. "0" hides
        // the badge and an empty string shows a small plain dot. A single digit shows in a round
        // badge and several digits in a wider badge. Any other text shows the new-item drawable
        // without text.
        String textBI = SettingManager.getInstance(context).getShortcutBadge1Text();
        boolean isTextBINumber = false;
        try {
            // The parse only sets the numeric flag; it throws for empty, non-numeric or
            // out-of-int-range text, leaving the flag false. "-5" parses, so it counts as a
            // two-character number and gets the wide badge.
            Integer.parseInt(textBI);
            isTextBINumber = true;
        } catch (Exception e) {
        }
        if (textBI.equals("0")) {
            badge1.setVisibility(View.GONE);
        } else {
            badge1.setVisibility(View.VISIBLE);
            // Sizes at density 2, with badgeSlot 128 and badgeGap 16: dot 30 x 30 at left 82,
            // single digit 34 x 34 at left 78, several digits 50 x 34 at left 78. Dot and single
            // digit share a right edge at 112, while the wide badge reaches 128 with no gap.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge1.getLayoutParams();
            if (textBI.equals("")) {
                params.width = smallBadgeSize;
                params.height = smallBadgeSize;
                params.leftMargin = badgeSlot - smallBadgeSize - badgeGap;
                badge1.setLayoutParams(params);
                badge1.setBackgroundResource(R.drawable.entrance_tip_default);
                badge1.setText("");
            } else if (isTextBINumber && textBI.length() == 1) { // 1位数字消息
                params.width = badgeSize;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - badgeSize - badgeGap;
                badge1.setLayoutParams(params);
                badge1.setBackgroundResource(R.drawable.entrance_tip_default);
                badge1.setText(textBI);
            } else if (isTextBINumber && textBI.length() > 1) { // 多位数字消息
                params.width = wideBadgeWidth;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - wideBadgeWidth;
                badge1.setLayoutParams(params);
                badge1.setBackgroundResource(R.drawable.entrance_tip_number);
                badge1.setText(textBI);
            } else {
                params.width = badgeSize;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - badgeSize - badgeGap;
                badge1.setLayoutParams(params);
                badge1.setBackgroundResource(R.drawable.entrance_tip_new);
                badge1.setText("");
            }
        }
        // Same rules as for badge1, applied to the second shortcut's saved text.
        String textBK = SettingManager.getInstance(context).getShortcutBadge2Text();
        boolean isTextBKNumber = false;
        try {
            Integer.parseInt(textBK);
            isTextBKNumber = true;
        } catch (Exception e) {
        }
        if (textBK.equals("0")) {
            badge2.setVisibility(View.GONE);
        } else {
            badge2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge2.getLayoutParams();
            if (textBK.equals("")) {
                params.width = smallBadgeSize;
                params.height = smallBadgeSize;
                params.leftMargin = badgeSlot - smallBadgeSize - badgeGap;
                badge2.setLayoutParams(params);
                badge2.setBackgroundResource(R.drawable.entrance_tip_default);
                badge2.setText("");
            } else if (isTextBKNumber && textBK.length() == 1) {
                params.width = badgeSize;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - badgeSize - badgeGap;
                badge2.setLayoutParams(params);
                badge2.setBackgroundResource(R.drawable.entrance_tip_default);
                badge2.setText(textBK);
            } else if (isTextBKNumber && textBK.length() > 1) {
                params.width = wideBadgeWidth;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - wideBadgeWidth;
                badge2.setLayoutParams(params);
                badge2.setBackgroundResource(R.drawable.entrance_tip_number);
                badge2.setText(textBK);
            } else {
                params.width = badgeSize;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - badgeSize - badgeGap;
                badge2.setLayoutParams(params);
                badge2.setBackgroundResource(R.drawable.entrance_tip_new);
                badge2.setText("");
            }
        }

        // Same rules again, for the third shortcut.
        String textBM = SettingManager.getInstance(context).getShortcutBadge3Text();
        boolean isTextBMNumber = false;
        try {
            Integer.parseInt(textBM);
            isTextBMNumber = true;
        } catch (Exception e) {
        }
        if (textBM.equals("0")) {
            badge3.setVisibility(View.GONE);
        } else {
            badge3.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge3.getLayoutParams();
            if (textBM.equals("")) {
                params.width = smallBadgeSize;
                params.height = smallBadgeSize;
                params.leftMargin = badgeSlot - smallBadgeSize - badgeGap;
                badge3.setLayoutParams(params);
                badge3.setBackgroundResource(R.drawable.entrance_tip_default);
                badge3.setText("");
            } else if (isTextBMNumber && textBM.length() == 1) {
                params.width = badgeSize;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - badgeSize - badgeGap;
                badge3.setLayoutParams(params);
                badge3.setBackgroundResource(R.drawable.entrance_tip_default);
                badge3.setText(textBM);
            } else if (isTextBMNumber && textBM.length() > 1) {
                params.width = wideBadgeWidth;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - wideBadgeWidth;
                badge3.setLayoutParams(params);
                badge3.setBackgroundResource(R.drawable.entrance_tip_number);
                badge3.setText(textBM);
            } else {
                params.width = badgeSize;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - badgeSize - badgeGap;
                badge3.setLayoutParams(params);
                badge3.setBackgroundResource(R.drawable.entrance_tip_new);
                badge3.setText("");
            }
        }
    }

    // 设置第四个快捷入口的未读标记，数字消息不在此处显示
    final void updateCountBadge() {
        // Applies the text rules to the fourth shortcut, except that a numeric text other than "0"
        // leaves badge4 untouched, including its visibility; counts for this badge are drawn by
        // showBadgeCount.
        String textB = SettingManager.getInstance(context).getShortcutBadge4Text();
        boolean isTextBNumber = false;
        try {
            Integer.parseInt(textB);
            isTextBNumber = true;
        } catch (Exception e) {
        }
        if (textB.equals("0")) {
            badge4.setVisibility(View.GONE);
        } else if (!isTextBNumber) {
            badge4.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge4.getLayoutParams();
            if (textB.equals("")) {
                params.width = smallBadgeSize;
                params.height = smallBadgeSize;
                params.leftMargin = badgeSlot - smallBadgeSize - badgeGap;
                badge4.setLayoutParams(params);
                badge4.setBackgroundResource(R.drawable.entrance_tip_default);
                badge4.setText("");
            } else {
                params.width = badgeSize;
                params.height = badgeSize;
                params.leftMargin = badgeSlot - badgeSize - badgeGap;
                badge4.setLayoutParams(params);
                badge4.setBackgroundResource(R.drawable.entrance_tip_new);
                badge4.setText("");
            }
        }
    }

    // 显示第四个快捷入口的未读消息条数，并渐显
    void showBadgeCount(int count) {
        // Maps the count to the same three shapes as the text-driven badges. Zero or a negative
        // count gives the empty dot, 1 to 9 a round badge with the digit, and 10 or more the wide
        // badge: 12 shows "12" at 50 x 34 px at density 2. Unlike text "0", a count of 0 still
        // shows a dot.
        badge4.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge4.getLayoutParams();
        if (count <= 0) {
            params.width = smallBadgeSize;
            params.height = smallBadgeSize;
            params.leftMargin = badgeSlot - smallBadgeSize - badgeGap;
            badge4.setLayoutParams(params);
            badge4.setBackgroundResource(R.drawable.entrance_tip_default);
            badge4.setText("");
        } else if (count < 10) {
            params.width = badgeSize;
            params.height = badgeSize;
            params.leftMargin = badgeSlot - badgeSize - badgeGap;
            badge4.setLayoutParams(params);
            badge4.setBackgroundResource(R.drawable.entrance_tip_default);
            badge4.setText("" + count);
        } else {
            params.width = wideBadgeWidth;
            params.height = badgeSize;
            params.leftMargin = badgeSlot - wideBadgeWidth;
            badge4.setLayoutParams(params);
            badge4.setBackgroundResource(R.drawable.entrance_tip_number);
            badge4.setText("" + count);
        }

        // 动画
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        badge4.startAnimation(animation);
    }

    // 设置页头样式，index＝0为收起样式，否则为展开样式
    final void setTabSelected(int index) {
        // Index 0 gives an opaque tab background, 8 dp title margins, no top padding, items at
        // compactHeight, an overlay tinted at alpha 26, and label text drawn fully transparent at
        // 11.2 dp. Any other index gives a transparent background and overlay, 18 dp margins, top
        // padding cardHeight, items at collapsedHeight, and opaque 14 dp labels with a 4 dp top
        // margin. The total height changes by scrollRange.
        if (index == 0) {
            final int tabBackgroundBA = context.getResources().getColor(R.color.entrance_recommend_tab_003f);
            // Each color is rebuilt from the resource's RGB with an explicit alpha, so the alpha
            // stored in the color resource is ignored in both branches.
            int tabBackground = Color.argb(255, Color.red(tabBackgroundBA), Color.green(tabBackgroundBA),
                    Color.blue(tabBackgroundBA));
            tabContainer.setBackgroundColor(tabBackground);
            FrameLayout.LayoutParams scrollerParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleButton.getLayoutParams();
            titleParams.topMargin = smallMargin;
            titleParams.bottomMargin = smallMargin;
            titleParams.height = buttonHeight;
            final int tabOverlayBA = context.getResources().getColor(R.color.entrance_recommend_tab_0040);
            int overlayColor = Color.argb(26, Color.red(tabOverlayBA), Color.green(tabOverlayBA),
                    Color.blue(tabOverlayBA));
            tabOverlay.setBackgroundColor(overlayColor);
            titleButton.setSelected(true);
            LinearLayout.LayoutParams itemsContainerParams = (LinearLayout.LayoutParams) itemsContainer
                    .getLayoutParams();
            itemsContainerParams.height = compactHeight;

            // 底部文字栏目
            final int itemTextColorBA = context.getResources().getColor(R.color.entrance_recommend_tab_0029);
            // Alpha 0 keeps the labels in the layout but invisible in this style.
            int itemTextColor = Color.argb(0, Color.red(itemTextColorBA), Color.green(itemTextColorBA),
                    Color.blue(itemTextColorBA));
            label1.setTextColor(itemTextColor);
            label2.setTextColor(itemTextColor);
            label3.setTextColor(itemTextColor);
            label4.setTextColor(itemTextColor);

            label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.2f);
            label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.2f);
            label3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.2f);
            label4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.2f);

            LinearLayout.LayoutParams l1LayoutParams = (LinearLayout.LayoutParams) label1.getLayoutParams();
            LinearLayout.LayoutParams l2LayoutParams = (LinearLayout.LayoutParams) label2.getLayoutParams();
            LinearLayout.LayoutParams l3LayoutParams = (LinearLayout.LayoutParams) label3.getLayoutParams();
            LinearLayout.LayoutParams l4LayoutParams = (LinearLayout.LayoutParams) label4.getLayoutParams();
            l1LayoutParams.topMargin = 0;
            l2LayoutParams.topMargin = 0;
            l3LayoutParams.topMargin = 0;
            l4LayoutParams.topMargin = 0;
            label1.setLayoutParams(l1LayoutParams);
            label2.setLayoutParams(l2LayoutParams);
            label3.setLayoutParams(l3LayoutParams);
            label4.setLayoutParams(l4LayoutParams);

            // The LayoutParams objects were changed in place; setting them back makes the views
            // request a new layout, and invalidate redraws the page.
            tabContainer.setLayoutParams(scrollerParams);
            tabContainer.setPadding(0, 0, 0, 0);
            titleButton.setLayoutParams(titleParams);
            itemsContainer.setLayoutParams(itemsContainerParams);
            rootView.invalidate();

        } else {
            final int tabBackgroundBA = context.getResources().getColor(R.color.entrance_recommend_tab_003f);
            int tabBackground = Color.argb(0, Color.red(tabBackgroundBA), Color.green(tabBackgroundBA),
                    Color.blue(tabBackgroundBA));
            tabContainer.setBackgroundColor(tabBackground);
            FrameLayout.LayoutParams scrollerParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleButton.getLayoutParams();
            titleParams.topMargin = margin;
            titleParams.bottomMargin = margin;
            titleParams.height = buttonHeight;
            final int tabOverlayBA = context.getResources().getColor(R.color.entrance_recommend_tab_0040);
            int overlayColor = Color.argb(0, Color.red(tabOverlayBA), Color.green(tabOverlayBA),
                    Color.blue(tabOverlayBA));
            tabOverlay.setBackgroundColor(overlayColor);
            titleButton.setSelected(false);
            LinearLayout.LayoutParams itemsContainerParams = (LinearLayout.LayoutParams) itemsContainer
                    .getLayoutParams();
            itemsContainerParams.height = collapsedHeight;

            // 底部文字栏目
            final int itemTextColorBA = context.getResources().getColor(R.color.entrance_recommend_tab_0029);
            int itemTextColor = Color.argb(255, Color.red(itemTextColorBA), Color.green(itemTextColorBA),
                    Color.blue(itemTextColorBA));
            label1.setTextColor(itemTextColor);
            label2.setTextColor(itemTextColor);
            label3.setTextColor(itemTextColor);
            label4.setTextColor(itemTextColor);

            label1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            label2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            label3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            label4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

            LinearLayout.LayoutParams l1LayoutParams = (LinearLayout.LayoutParams) label1.getLayoutParams();
            LinearLayout.LayoutParams l2LayoutParams = (LinearLayout.LayoutParams) label2.getLayoutParams();
            LinearLayout.LayoutParams l3LayoutParams = (LinearLayout.LayoutParams) label3.getLayoutParams();
            LinearLayout.LayoutParams l4LayoutParams = (LinearLayout.LayoutParams) label4.getLayoutParams();
            l1LayoutParams.topMargin = tinyMargin;
            l2LayoutParams.topMargin = tinyMargin;
            l3LayoutParams.topMargin = tinyMargin;
            l4LayoutParams.topMargin = tinyMargin;
            label1.setLayoutParams(l1LayoutParams);
            label2.setLayoutParams(l2LayoutParams);
            label3.setLayoutParams(l3LayoutParams);
            label4.setLayoutParams(l4LayoutParams);

            tabContainer.setLayoutParams(scrollerParams);
            // The cardHeight top padding is the largest part of scrollRange; index 0 sets it to 0.
            tabContainer.setPadding(0, cardHeight, 0, 0);
            titleButton.setLayoutParams(titleParams);
            itemsContainer.setLayoutParams(itemsContainerParams);
            rootView.invalidate();
        }
    }

    /**
     * Each call inflates a fresh view tree that replaces the earlier view references, then starts
     * or reattaches the background request.
     */
    public View getView() {
        buildLayout();
        startRequest();
        return rootView;
    }

    // 发推荐请求，或获取上一次的请求
    private void startRequest() {
        // BackgroundService is expected to hold at most one request of type 82. findRequest
        // returning -1 means none is registered, so a new one is created; otherwise the registered
        // one is taken over.
        BackgroundService.getInstance(context).updateState(true, activity);
        if (BackgroundService.getInstance(context).findRequest(82) == -1) {
            requestListener = new RecommendFetchTask(context);
            requestListener.setForegroundWindow(this);
            // The request is built with requestListener as its callback, and bindRequest links the
            // listener back to it; setForegroundWindow(this) gives the listener this tab.
            request = NetTaskFactory.createTask(82, null, null, null, requestListener, null, false);
            request.setVisible(true);
            requestListener.bindRequest(request);
            // A positive result from addRequest is used only to log which request type is
            // currently running.
            if (BackgroundService.getInstance(context).addRequest(request) > 0) {
                logDebug("[[sendRecommendRequest]] The running request type = "
                        + NetTask.typeName(BackgroundService.getInstance(context).getBackgroundRunningRequestType()));
            }
        } else {
            // Reattach path: the callback stored on the registered request is cast back to
            // RecommendFetchTask, so it must have been created with that callback type, as the
            // branch above does. This tab becomes its foreground listener and the request is
            // marked visible before deactivate is called.
            request = BackgroundService.getInstance(context).getRequest(82);
            if (request != null) {
                requestListener = (RecommendFetchTask) request.getCallback();
                request.setForegroundListener(this);
                request.setVisible(true);
                request.deactivate();
            }
        }
    }

    // 清空已有数据后解析本地推荐配置文件
    private void parseRecommendFile() {
        // Clears every pending-image record first, so keys from an earlier parse are never matched
        // with views built by this one; the null checks cover a call after release. Any exception
        // from reset or parse, including a missing or malformed file, ends in message 2 with arg1
        // = 1.
        try {
            if (pendingUrls != null) {
                pendingUrls.clear();
            }
            if (pendingImageViews != null) {
                pendingImageViews.clear();
            }
            if (singleImageIds != null) {
                singleImageIds.clear();
            }
            if (rowImageIds != null) {
                rowImageIds.clear();
            }
            if (gridImageIds != null) {
                gridImageIds.clear();
            }
            parseHandler.reset();
            // The file path is the loader's cache folder plus the recommendation file name, the
            // same file onResult checks for.
            xmlParser.parse(new File(Environment.ENTRANCE_RECOMMEND_FILE_PATH + Environment.ENTRANCE_RECOMMEND_FILE_NAME),
                    parseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage(2);
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    }

    // 内存中没有横幅图片时，登记并异步加载
    void loadEntry(HotwordInfo entry) {
        if (entry != null && entry.position != 0) {
        }
        // Runs only for an entry with a non-null title: entry.title serves as the download URL and
        // entry.subtitle as the memory-cache key. On a miss the banner image view is registered
        // under the current counter. Unlike the section builders, this method adds the key to none
        // of the id lists.
        if (entry != null && entry.title != null) {
            Bitmap bitmap = imageLoader.getMemoryBitmap(entry.subtitle);
            if (bitmap == null || bitmap.isRecycled()) {
                // containsValue is checked before this entry's own put, so it sees only URLs
                // registered earlier; the view is recorded either way, but loadImage runs only for
                // the first occurrence of a URL.
                boolean isUrlExist = pendingUrls.containsValue(entry.title);
                pendingUrls.put(parseHandler.itemCount, entry.title);
                pendingImageViews.put(parseHandler.itemCount, bannerImage);
                parseHandler.itemCount++;
                if (!isUrlExist) {
                    imageLoader.loadImage(parseHandler.itemCount, entry.title, entry.subtitle, imageLoadCallback);
                }
            }
        }
    }

    /**
     * Builds a full-width vertical container with the page background color and stores it in
     * spacerLayout; it gets no children and is not attached here.
     */
    final void createSpacer() {
        spacerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        spacerLayout.setLayoutParams(spacerParams);
        spacerLayout.setOrientation(LinearLayout.VERTICAL);
        spacerLayout.setBackgroundColor(context.getResources().getColor(R.color.entrance_recommend_tab_0027));
    }

    /**
     * Builds a hot-word card: a 44 dp header with a title, an optional new-content marker and
     * right-aligned text with an arrow, then two rows of two cells. The first four items fill the
     * cells in order, and items past the fourth are ignored. Cells without an item are still laid
     * out but stay empty and unclickable, so three items leave the bottom-right cell blank.
     */
    final LinearLayout createRecommendSection(String title, ArrayList<HotwordsItem> items) {
        // 热词推荐区域布局
        LinearLayout heCiLayout = new LinearLayout(context);
        LinearLayout.LayoutParams heCiParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        heCiParams.topMargin = sectionTopMargin;
        heCiLayout.setLayoutParams(heCiParams);
        heCiLayout.setOrientation(LinearLayout.VERTICAL);
        // 热词推荐区域－title
        RelativeLayout hotDictLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams hotDictLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, sectionHeaderHeight);
        hotDictLayout.setLayoutParams(hotDictLayoutParams);
        final int titleBackgroundBA = context.getResources().getColor(R.color.entrance_recommend_tab_003f);
        heCiLayout.setBackgroundColor(titleBackgroundBA);
        heCiLayout.addView(hotDictLayout);
        // 分割线颜色
        final int framingBK = context.getResources().getColor(R.color.entrance_recommend_tab_0028);
        // title标签上下分割线
        TextView topFraming = new TextView(context);
        RelativeLayout.LayoutParams topFramingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        topFramingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        topFraming.setLayoutParams(topFramingParams);
        topFraming.setBackgroundColor(framingBK);
        hotDictLayout.addView(topFraming);
        TextView belowFraming = new TextView(context);
        RelativeLayout.LayoutParams belowFramingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        belowFramingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        belowFraming.setLayoutParams(belowFramingParams);
        belowFraming.setBackgroundColor(framingBK);
        hotDictLayout.addView(belowFraming);
        // 新内容标记
        TextView hotDictImage = new TextView(context);
        // Id 0x200, which is 512, lets reportExposure find this marker later and hide it; here it
        // is already hidden at build time when isFlagAPX() is false.
        hotDictImage.setId(0x00000200);
        RelativeLayout.LayoutParams hotDictImageParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        hotDictImageParams.leftMargin = titleLeftMargin;
        hotDictImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        hotDictImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        hotDictImage.setLayoutParams(hotDictImageParams);
        hotDictImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_new_hotword_tip));
        if (!SettingManager.getInstance(context).isFlagAPX()) {
            hotDictImage.setVisibility(View.GONE);
        }
        hotDictLayout.addView(hotDictImage);
        final LinearLayout hotDictLayout2 = new LinearLayout(context);
        RelativeLayout.LayoutParams hotDictLayout2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        hotDictLayout2Params.rightMargin = arrowRightMargin;
        hotDictLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        hotDictLayout2Params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        hotDictLayout2.setLayoutParams(hotDictLayout2Params);
        hotDictLayout2.setOrientation(LinearLayout.HORIZONTAL);
        hotDictLayout2.setGravity(Gravity.CENTER_VERTICAL);
        hotDictLayout.setFocusable(true);
        hotDictLayout.setClickable(true);
        // Blocking descendant focus makes the whole header one focus and click target for
        // HotdictClickListener; the same pattern is used for each filled cell below.
        hotDictLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        hotDictLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_tab_click_bg));
        hotDictLayout.setOnClickListener(new HotdictClickListener(this));
        hotDictLayout.addView(hotDictLayout2);
        TextView hotDictLayout2Text = new TextView(context);
        LinearLayout.LayoutParams hotDictLayout2TextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hotDictLayout2TextParams.rightMargin = textRightMargin;
        hotDictLayout2Text.setText(R.string.entrance_recommend_tab_00dc);
        final int arrowTextBA = context.getResources().getColor(R.color.entrance_recommend_tab_0026);
        hotDictLayout2Text.setTextColor(arrowTextBA);
        hotDictLayout2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        hotDictLayout2Text.setLayoutParams(hotDictLayout2TextParams);
        hotDictLayout2.addView(hotDictLayout2Text);
        TextView hotDictLayoutArrow = new TextView(context);
        LinearLayout.LayoutParams hotDictLayoutArrowParams = new LinearLayout.LayoutParams(arrowSize, arrowSize);
        hotDictLayoutArrow.setLayoutParams(hotDictLayoutArrowParams);
        hotDictLayoutArrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_arrow_right));
        hotDictLayout2.addView(hotDictLayoutArrow);
        RelativeLayout.LayoutParams hotDictTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hotDictTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        hotDictTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        hotDictTextParams.leftMargin = contentLeftMargin;
        TextView hotDictText = new TextView(context);
        // Titles longer than 16 characters are cut to their first 15 plus "...": a 20-character
        // title shows 18 characters, and one of exactly 16 shows in full. A null title is passed
        // to setText unchanged.
        if (title != null && title.length() > 16) {
            hotDictText.setText(title.substring(0, 15) + "...");
        } else {
            hotDictText.setText(title);
        }
        final int internetSubTextBA = context.getResources().getColor(R.color.entrance_recommend_tab_002a);
        hotDictText.setTextColor(internetSubTextBA);
        hotDictText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        hotDictText.setSingleLine(true);
        hotDictText.setGravity(Gravity.CENTER_VERTICAL);
        hotDictText.setLayoutParams(hotDictTextParams);
        hotDictLayout.addView(hotDictText);

        // 热词推荐，第一行容器
        LinearLayout hotdictItemsLayout = new LinearLayout(context);
        // Each row container is itemRowHeight tall. The cell row takes itemRowHeight -
        // dividerHeight and the 1 px divider added after it fills the rest: 83 + 1 px at density
        // 2.
        hotdictItemsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemRowHeight));
        hotdictItemsLayout.setOrientation(LinearLayout.VERTICAL);
        hotdictItemsLayout.setBackgroundColor(titleBackgroundBA);

        heCiLayout.addView(hotdictItemsLayout);

        // 第一行
        LinearLayout hotdictItem12 = new LinearLayout(context);
        hotdictItem12.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemRowHeight - dividerHeight));
        hotdictItem12.setOrientation(LinearLayout.HORIZONTAL);
        // 0x00FFFFFF & ~0xFF000000 is 0x00FFFFFF, white with alpha 0, so the row is transparent
        // and the container color shows through.
        hotdictItem12.setBackgroundColor(0x00FFFFFF & ~0xFF000000);
        hotdictItemsLayout.addView(hotdictItem12);

        // 第一行－1
        HotwordsItem item = null;
        // The two cells in each row have weight 1 on either side of a 1 px vertical divider, so
        // they share the row width.
        LinearLayout hotdictItem21 = new LinearLayout(context);
        LinearLayout.LayoutParams hotdictItem21Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hotdictItem21Params.weight = 1;
        hotdictItem21.setLayoutParams(hotdictItem21Params);
        hotdictItem21.setOrientation(LinearLayout.HORIZONTAL);
        hotdictItem21.setGravity(Gravity.CENTER_VERTICAL);
        hotdictItem21.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_tab_click_bg));
        hotdictItem12.addView(hotdictItem21);
        final int normalTextBA = context.getResources().getColor(R.color.entrance_recommend_tab_0029);
        if (items != null && items.size() > 0) {
            item = items.get(0);
            TextView hotDictTextItem12 = new TextView(context);
            // Cell text longer than 9 characters becomes its first 8 plus "...": a 12-character
            // hot word shows 11 characters.
            if (item.title != null && item.title.length() > 9) {
                hotDictTextItem12.setText(item.title.substring(0, 8) + "...");
            } else {
                hotDictTextItem12.setText(item.title);
            }
            hotDictTextItem12.setSingleLine(true);
            hotDictTextItem12.setTextColor(normalTextBA);
            hotDictTextItem12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            LinearLayout.LayoutParams hotDictTextItem12Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hotDictTextItem12Params.leftMargin = itemLeftMargin;
            hotDictTextItem12.setLayoutParams(hotDictTextItem12Params);
            hotdictItem21.addView(hotDictTextItem12);

            hotdictItem21.setFocusable(true);
            hotdictItem21.setClickable(true);
            hotdictItem21.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            hotdictItem21.setOnClickListener(new HotwordsListClickListener(this, item));
        }
        // 第一行－1、2分割线
        TextView hotDictFraming11 = new TextView(context);
        hotDictFraming11.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        hotDictFraming11.setBackgroundColor(framingBK);
        hotdictItem12.addView(hotDictFraming11);
        // 第一行－2
        LinearLayout hotdictItem22 = new LinearLayout(context);
        LinearLayout.LayoutParams hotdictItem22Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        hotdictItem22Params.weight = 1;
        hotdictItem22.setLayoutParams(hotdictItem22Params);
        hotdictItem22.setOrientation(LinearLayout.HORIZONTAL);
        hotdictItem22.setGravity(Gravity.CENTER_VERTICAL);
        hotdictItem22.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_tab_click_bg));
        hotdictItem12.addView(hotdictItem22);

        // Right-hand cells use itemLeftMarginAlt (10 dp) instead of the 12 dp of left-hand cells;
        // each filled cell gets its own listener carrying its item.
        if (items != null && items.size() > 1) {
            final HotwordsItem item2 = items.get(1);
            TextView hotDictTextItem22 = new TextView(context);
            if (item2.title != null && item2.title.length() > 9) {
                hotDictTextItem22.setText(item2.title.substring(0, 8) + "...");
            } else {
                hotDictTextItem22.setText(item2.title);
            }
            hotDictTextItem22.setSingleLine(true);
            hotDictTextItem22.setTextColor(normalTextBA);
            hotDictTextItem22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            LinearLayout.LayoutParams hotDictTextItem22Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hotDictTextItem22Params.leftMargin = itemLeftMarginAlt;
            hotDictTextItem22.setLayoutParams(hotDictTextItem22Params);
            hotdictItem22.addView(hotDictTextItem22);

            hotdictItem22.setFocusable(true);
            hotdictItem22.setClickable(true);
            hotdictItem22.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            hotdictItem22.setOnClickListener(new HotwordsListItemClickListener(this, item2));
        }
        // 第一行下方分割线
        TextView hotDictFramingSecondRow = new TextView(context);
        hotDictFramingSecondRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dividerHeight));
        hotDictFramingSecondRow.setBackgroundColor(framingBK);
        hotdictItemsLayout.addView(hotDictFramingSecondRow);

        // 热词推荐，第二行容器
        LinearLayout hotdictItemsLayout2 = new LinearLayout(context);
        hotdictItemsLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemRowHeight));
        hotdictItemsLayout2.setOrientation(LinearLayout.VERTICAL);
        hotdictItemsLayout2.setBackgroundColor(titleBackgroundBA);
        heCiLayout.addView(hotdictItemsLayout2);

        // 第二行
        LinearLayout hotDictItemRow3 = new LinearLayout(context);
        hotDictItemRow3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemRowHeight - dividerHeight));
        hotDictItemRow3.setOrientation(LinearLayout.HORIZONTAL);
        hotDictItemRow3.setBackgroundColor(0x00FFFFFF & ~0xFF000000);
        hotdictItemsLayout2.addView(hotDictItemRow3);
        // 第二行－1
        LinearLayout hotDictItemRow3Item1 = new LinearLayout(context);
        LinearLayout.LayoutParams hotDictItemRow3Item1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hotDictItemRow3Item1Params.weight = 1;
        hotDictItemRow3Item1.setLayoutParams(hotDictItemRow3Item1Params);
        hotDictItemRow3Item1.setOrientation(LinearLayout.HORIZONTAL);
        hotDictItemRow3Item1.setGravity(Gravity.CENTER_VERTICAL);
        hotDictItemRow3Item1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_tab_click_bg));
        hotDictItemRow3.addView(hotDictItemRow3Item1);

        if (items != null && items.size() > 2) {
            HotwordsItem hotDictItemRow3Item1Item = items.get(2);
            TextView hotDictItemRow3Item1Text = new TextView(context);
            if (hotDictItemRow3Item1Item.title != null && hotDictItemRow3Item1Item.title.length() > 9) {
                hotDictItemRow3Item1Text.setText(hotDictItemRow3Item1Item.title.substring(0, 8) + "...");
            } else {
                hotDictItemRow3Item1Text.setText(hotDictItemRow3Item1Item.title);
            }
            hotDictItemRow3Item1Text.setSingleLine(true);
            hotDictItemRow3Item1Text.setTextColor(normalTextBA);
            hotDictItemRow3Item1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            LinearLayout.LayoutParams hotDictItemRow3Item1TextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hotDictItemRow3Item1TextParams.leftMargin = itemLeftMargin;
            hotDictItemRow3Item1Text.setLayoutParams(hotDictItemRow3Item1TextParams);
            hotDictItemRow3Item1.addView(hotDictItemRow3Item1Text);

            hotDictItemRow3Item1.setFocusable(true);
            hotDictItemRow3Item1.setClickable(true);
            hotDictItemRow3Item1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            hotDictItemRow3Item1.setOnClickListener(new HotwordsListEntryClickListener(this, hotDictItemRow3Item1Item));
        }
        // 第二行－1、2分割线
        TextView hotDictFramingRow3Item1And2 = new TextView(context);
        hotDictFramingRow3Item1And2.setLayoutParams(new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT));
        hotDictFramingRow3Item1And2.setBackgroundColor(framingBK);
        hotDictItemRow3.addView(hotDictFramingRow3Item1And2);
        // 第二行－2
        LinearLayout hotDictItemRow3Item2 = new LinearLayout(context);
        LinearLayout.LayoutParams hotDictItemRow3Item2Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hotDictItemRow3Item2Params.weight = 1;
        hotDictItemRow3Item2.setLayoutParams(hotDictItemRow3Item2Params);
        hotDictItemRow3Item2.setOrientation(LinearLayout.HORIZONTAL);
        hotDictItemRow3Item2.setGravity(Gravity.CENTER_VERTICAL);
        hotDictItemRow3Item2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_tab_click_bg));
        hotDictItemRow3.addView(hotDictItemRow3Item2);

        if (items != null && items.size() > 3) {
            HotwordsItem hotDictItemRow3Item2Item = items.get(3);
            TextView hotDictItemRow3Item2Text = new TextView(context);
            if (hotDictItemRow3Item2Item.title != null && hotDictItemRow3Item2Item.title.length() > 9) {
                hotDictItemRow3Item2Text.setText(hotDictItemRow3Item2Item.title.substring(0, 8) + "...");
            } else {
                hotDictItemRow3Item2Text.setText(hotDictItemRow3Item2Item.title);
            }
            hotDictItemRow3Item2Text.setSingleLine(true);
            hotDictItemRow3Item2Text.setTextColor(normalTextBA);
            hotDictItemRow3Item2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            LinearLayout.LayoutParams hotDictItemRow3Item2TextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hotDictItemRow3Item2TextParams.leftMargin = itemLeftMarginAlt;
            hotDictItemRow3Item2Text.setLayoutParams(hotDictItemRow3Item2TextParams);
            hotDictItemRow3Item2.addView(hotDictItemRow3Item2Text);

            hotDictItemRow3Item2.setFocusable(true);
            hotDictItemRow3Item2.setClickable(true);
            hotDictItemRow3Item2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            hotDictItemRow3Item2.setOnClickListener(new HotwordsClickListener8(this, hotDictItemRow3Item2Item));
        }
        // 第二行下方分割线
        TextView hotDictFramingTopForRow4 = new TextView(context);
        hotDictFramingTopForRow4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dividerHeight));
        hotDictFramingTopForRow4.setBackgroundColor(framingBK);
        hotdictItemsLayout2.addView(hotDictFramingTopForRow4);

        return heCiLayout;
    }

    // 构建图片推荐卡片区域内容布局
    LinearLayout createBannerSection(CategoryData cat) {
        // 图片卡片区域布局
        LinearLayout tuPianLayout = new LinearLayout(context);
        // Builds a titled card with one full-width picture from the first entry of cat. The header
        // shows an optional subtitle label and the title. The picture row is imageRowHeight tall
        // even when cat.count is 0, in which case it stays empty.
        LinearLayout.LayoutParams replaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        replaceParams.topMargin = sectionTopMargin;
        tuPianLayout.setLayoutParams(replaceParams);
        tuPianLayout.setOrientation(LinearLayout.VERTICAL);
        // 图片区域－title容器
        LinearLayout replaceLayout = new LinearLayout(context);
        replaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final int replaceBK = context.getResources().getColor(R.color.entrance_recommend_tab_003f);
        replaceLayout.setBackgroundColor(replaceBK);
        replaceLayout.setOrientation(LinearLayout.VERTICAL);
        tuPianLayout.addView(replaceLayout);
        // 图片区域－分割线
        final int replaceFramingBK = context.getResources().getColor(R.color.entrance_recommend_tab_0028);
        TextView topFraming = new TextView(context);
        topFraming.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        topFraming.setBackgroundColor(replaceFramingBK);
        replaceLayout.addView(topFraming);

        // 图片区域title行
        LinearLayout replaceText = new LinearLayout(context);
        LinearLayout.LayoutParams replaceTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        replaceTextParams.leftMargin = contentLeftMargin;
        replaceText.setLayoutParams(replaceTextParams);
        replaceText.setOrientation(LinearLayout.HORIZONTAL);
        replaceLayout.addView(replaceText);

        // 图片区域副标题
        if (cat.subtitle != null && !cat.subtitle.equals("")) {
            // The subtitle label is added only when it is non-empty, and its two side drawables
            // use their intrinsic bounds.
            TextView replaceImage = new TextView(context);
            replaceImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    sectionHeaderHeight - dividerHeight * 2));
            replaceImage.setGravity(Gravity.CENTER_VERTICAL);
            replaceImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.entrance_title_label_left, 0, R.drawable.entrance_title_label_right, 0);
            replaceImage.setText(cat.subtitle);
            final int subTitleTextBA = context.getResources().getColor(R.color.entrance_recommend_tab_002a);
            replaceImage.setTextColor(subTitleTextBA);
            replaceImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            replaceImage.setSingleLine(true);
            replaceText.addView(replaceImage);
        }

        // 图片区域title
        TextView replaceTextView = new TextView(context);
        LinearLayout.LayoutParams replaceTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, sectionHeaderHeight - dividerHeight * 2);
        // With a subtitle present the title sits 3 dp to its right; title text over 18 characters
        // is cut to 17 plus "...".
        if (cat.subtitle != null && !cat.subtitle.equals("")) {
            replaceTextViewParams.leftMargin = (int) (3 * density);// 两个title要有一个小的间隔
        }
        replaceTextView.setLayoutParams(replaceTextViewParams);
        replaceTextView.setGravity(Gravity.CENTER_VERTICAL);
        if (cat.title != null && cat.title.length() > 18) {
            replaceTextView.setText(cat.title.substring(0, 17) + "...");
        } else {
            replaceTextView.setText(cat.title);
        }
        final int replaceTextBA = context.getResources().getColor(R.color.entrance_recommend_tab_002a);
        replaceTextView.setTextColor(replaceTextBA);
        replaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        replaceTextView.setSingleLine(true);
        replaceText.addView(replaceTextView);

        // 图片区域title与主体内容之间的分割线
        TextView topFraming2 = new TextView(context);
        topFraming2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        topFraming2.setBackgroundColor(replaceFramingBK);
        replaceLayout.addView(topFraming2);

        // 图片区域－图片
        LinearLayout replaceImages = new LinearLayout(context);
        // At layoutScale 2 the picture row is 240 px tall; with the FIT_XY scale type below, the
        // picture is stretched to fill it exactly.
        replaceImages.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageRowHeight));

        replaceImages.setBackgroundColor(replaceBK);
        replaceImages.setOrientation(LinearLayout.VERTICAL);
        tuPianLayout.addView(replaceImages);

        if (cat != null && cat.count >= 1) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // expressions[0] and cat go to the click listener, while names[0] supplies the image
            // URL. The arrays are read without length checks, so a count of at least 1 is taken to
            // mean that each has at least one entry.
            ExpressionInfo expression = cat.expressions[0];
            image.setOnClickListener(new ExpressionClickListener3(this, expression, cat));
            String url = cat.names[0];
            if (url != null) {
                // The cache key is the text after the last slash: "img/a1.png" gives "a1.png". A
                // URL without a slash gives the whole string, because lastIndexOf returns -1.
                String cacheIndex = url.substring(url.lastIndexOf("/") + 1);
                Bitmap bitmap = imageLoader.getMemoryBitmap(cacheIndex);
                if (bitmap != null && !bitmap.isRecycled()) {
                    image.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                    image.setVisibility(View.VISIBLE);
                } else {
                    // On a miss the view is made INVISIBLE and recorded under the current counter
                    // in pendingUrls, pendingImageViews and singleImageIds. The counter is then
                    // advanced, and loadImage runs only if no earlier entry had requested this
                    // URL.
                    boolean isUrlExist = pendingUrls.containsValue(url);
                    image.setVisibility(View.INVISIBLE);
                    pendingUrls.put(parseHandler.itemCount, url);
                    pendingImageViews.put(parseHandler.itemCount, image);
                    singleImageIds.add(parseHandler.itemCount);
                    parseHandler.itemCount++;
                    if (!isUrlExist) {
                        imageLoader.loadImage(parseHandler.itemCount, url, cacheIndex, imageLoadCallback);
                    }
                }
            }
            replaceImages.addView(image);
        }
        return tuPianLayout;
    }

    // 构造一行三张图片的推荐区域
    LinearLayout createGridSection(CategoryData cat) {
        // 推荐区域布局
        LinearLayout appRecommendLayout = new LinearLayout(context);
        // Builds a titled card with one row of three equal pictures, using the same header as
        // createBannerSection. When cat.count is below 3 the row is still added at full height but
        // left empty.
        LinearLayout.LayoutParams appRecommendParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        appRecommendParams.topMargin = sectionTopMargin;
        appRecommendLayout.setLayoutParams(appRecommendParams);
        appRecommendLayout.setOrientation(LinearLayout.VERTICAL);
        // title布局
        LinearLayout replaceLayout = new LinearLayout(context);
        replaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final int replaceBK = context.getResources().getColor(R.color.entrance_recommend_tab_003f);
        replaceLayout.setBackgroundColor(replaceBK);
        replaceLayout.setOrientation(LinearLayout.VERTICAL);
        appRecommendLayout.addView(replaceLayout);
        // 图片区域－分割线
        final int replaceFramingBK = context.getResources().getColor(R.color.entrance_recommend_tab_0028);
        TextView topFraming = new TextView(context);
        topFraming.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        topFraming.setBackgroundColor(replaceFramingBK);
        replaceLayout.addView(topFraming);
        // title行
        LinearLayout replaceText = new LinearLayout(context);
        LinearLayout.LayoutParams replaceTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        replaceTextParams.leftMargin = contentLeftMargin;
        replaceText.setLayoutParams(replaceTextParams);
        replaceText.setOrientation(LinearLayout.HORIZONTAL);
        replaceLayout.addView(replaceText);

        if (cat.subtitle != null && !cat.subtitle.equals("")) {
            TextView replaceImage = new TextView(context);
            replaceImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    sectionHeaderHeight - dividerHeight * 2));
            replaceImage.setGravity(Gravity.CENTER_VERTICAL);
            replaceImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.entrance_title_label_left, 0, R.drawable.entrance_title_label_right, 0);
            replaceImage.setText(cat.subtitle);
            final int subTitleTextBA = context.getResources().getColor(R.color.entrance_recommend_tab_002a);
            replaceImage.setTextColor(subTitleTextBA);
            replaceImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            replaceImage.setSingleLine(true);
            replaceText.addView(replaceImage);
        }

        TextView replaceTextView = new TextView(context);
        LinearLayout.LayoutParams replaceTextViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, sectionHeaderHeight - dividerHeight * 2);
        if (cat.subtitle != null && !cat.subtitle.equals("")) {
            replaceTextViewParams.leftMargin = (int) (3 * density);// 两个title要有一个小的间隔
        }
        replaceTextView.setLayoutParams(replaceTextViewParams);
        replaceTextView.setGravity(Gravity.CENTER_VERTICAL);
        if (cat.title != null && cat.title.length() > 18) {
            replaceTextView.setText(cat.title.substring(0, 17) + "...");
        } else {
            replaceTextView.setText(cat.title);
        }
        final int replaceTextBA = context.getResources().getColor(R.color.entrance_recommend_tab_002a);
        replaceTextView.setTextColor(replaceTextBA);
        replaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        replaceTextView.setSingleLine(true);
        replaceText.addView(replaceTextView);

        TextView topFraming2 = new TextView(context);
        topFraming2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        topFraming2.setBackgroundColor(replaceFramingBK);
        replaceLayout.addView(topFraming2);

        // 图片区域－图片
        LinearLayout replaceImages = new LinearLayout(context);
        replaceImages.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        replaceImages.setBackgroundColor(replaceBK);
        replaceImages.setOrientation(LinearLayout.VERTICAL);
        appRecommendLayout.addView(replaceImages);

        LinearLayout replaceImagesRow1 = new LinearLayout(context);
        replaceImagesRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                gridRowHeight - dividerHeight));
        replaceImagesRow1.setOrientation(LinearLayout.HORIZONTAL);
        // Horizontal padding is gridPadding and vertical padding a third of it: at layoutScale 2
        // that is 18 px left and right and 6 px top and bottom, in a row 239 px tall.
        replaceImagesRow1.setPadding(gridPadding, gridPadding / 3, gridPadding, gridPadding / 3);
        replaceImages.addView(replaceImagesRow1);

        // Exactly three cells are built, reading index 0 to 2 of urls, themes, expressions and
        // names; entries past the third are ignored.
        if (cat != null && cat.count >= 3) {
            for (int i = 0; i < 3; i++) {
                LinearLayout replaceRow = new LinearLayout(context);
                LinearLayout.LayoutParams replaceRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                replaceRowParams.weight = 1;
                replaceRow.setLayoutParams(replaceRowParams);
                replaceRow.setOrientation(LinearLayout.VERTICAL);
                replaceRow.setFocusable(true);
                replaceRow.setClickable(true);
                replaceRow.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                replaceRow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_tab_click_bg));
                // urls[i] goes only to the click listener; the picture itself comes from names[i].
                String url = cat.urls[i];
                ThemeItemInfo theme = cat.themes[i];
                ExpressionInfo expression = cat.expressions[i];
                replaceRow.setOnClickListener(new ItemClickListener(this, theme, expression, url));
                replaceImagesRow1.addView(replaceRow);

                ImageView replaceImage = new ImageView(context);
                LinearLayout.LayoutParams replaceImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // A margin of gridImageMargin on every side, 10 px at layoutScale 2, keeps the
                // pictures apart inside their weighted cells.
                replaceImageParams.leftMargin = gridImageMargin;
                replaceImageParams.rightMargin = gridImageMargin;
                replaceImageParams.topMargin = gridImageMargin;
                replaceImageParams.bottomMargin = gridImageMargin;
                replaceImage.setLayoutParams(replaceImageParams);
                replaceImage.setScaleType(ImageView.ScaleType.FIT_XY);
                String url2 = cat.names[i];
                if (url2 != null) {
                    String cacheIndex = url2.substring(url2.lastIndexOf("/") + 1);
                    Bitmap bitmap = imageLoader.getMemoryBitmap(cacheIndex);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        replaceImage.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        replaceImage.setVisibility(View.VISIBLE);
                    } else {
                        boolean isUrlExist = pendingUrls.containsValue(url2);
                        replaceImage.setVisibility(View.INVISIBLE);
                        pendingUrls.put(parseHandler.itemCount, url2);
                        pendingImageViews.put(parseHandler.itemCount, replaceImage);
                        // Grid pictures are recorded in rowImageIds; apart from that, the miss
                        // path matches the single-picture card.
                        rowImageIds.add(parseHandler.itemCount);
                        parseHandler.itemCount++;
                        if (!isUrlExist) {
                            imageLoader.loadImage(parseHandler.itemCount, url2, cacheIndex, imageLoadCallback);
                        }
                    }
                }
                replaceRow.addView(replaceImage);
            }
        }

        TextView bubFraming = new TextView(context);
        bubFraming.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        bubFraming.setBackgroundColor(replaceFramingBK);
        replaceImages.addView(bubFraming);
        return appRecommendLayout;
    }

    // 构造应用推荐广告内容，最多24项，每屏4项。
    final LinearLayout createAdSection(String title, ArrayList<PackageInfo2> packages) {
        // 应用推荐布局
        final LinearLayout recommendLayout = new LinearLayout(context);
        // Builds a paged app grid: a titled header, an AdvertisementViewGroup with one page for
        // every four packages, and a row of page dots. A null list, or one with more than 24
        // entries, produces the header and an empty pager with no page listener.
        LinearLayout.LayoutParams _nParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        _nParams.topMargin = sectionTopMargin;
        // Id 598 is how reportExposure finds this section.
        recommendLayout.setId(598);
        recommendLayout.setLayoutParams(_nParams);
        recommendLayout.setOrientation(LinearLayout.VERTICAL);
        // 应用推荐区域－title布局
        LinearLayout _nLayout = new LinearLayout(context);
        _nLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final int _nBackgroundBA = context.getResources().getColor(R.color.entrance_recommend_tab_003f);
        _nLayout.setBackgroundColor(_nBackgroundBA);
        _nLayout.setOrientation(LinearLayout.VERTICAL);
        recommendLayout.addView(_nLayout);
        // 应用推荐title分割线－上
        final int _nFramingBK = context.getResources().getColor(R.color.entrance_recommend_tab_0028);
        TextView _nTopFraming = new TextView(context);
        _nTopFraming.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        _nTopFraming.setBackgroundColor(_nFramingBK);
        _nLayout.addView(_nTopFraming);
        // 应用推荐title
        TextView _nUpdateText = new TextView(context);
        LinearLayout.LayoutParams _nUpdateTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                sectionHeaderHeight - dividerHeight * 2);
        _nUpdateTextParams.leftMargin = contentLeftMargin;
        _nUpdateText.setLayoutParams(_nUpdateTextParams);
        // The section title follows the same cut as the picture cards: more than 18 characters
        // become the first 17 plus "...".
        if (title != null && title.length() > 18) {
            _nUpdateText.setText(title.substring(0, 17) + "...");
        } else {
            _nUpdateText.setText(title);
        }
        final int internetTitleBA = context.getResources().getColor(R.color.entrance_recommend_tab_002a);
        _nUpdateText.setTextColor(internetTitleBA);
        _nUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        _nUpdateText.setGravity(Gravity.CENTER_VERTICAL);
        _nUpdateText.setSingleLine(true);
        _nLayout.addView(_nUpdateText);
        // 应用推荐title分割线－下
        TextView _nDownFraming = new TextView(context);
        _nDownFraming.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
        _nDownFraming.setBackgroundColor(_nFramingBK);
        _nLayout.addView(_nDownFraming);
        // 应用推荐区域
        final LinearLayout adReplaceLayout = new LinearLayout(context);
        adReplaceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        adReplaceLayout.setBackgroundColor(_nBackgroundBA);
        adReplaceLayout.setOrientation(LinearLayout.VERTICAL);
        recommendLayout.addView(adReplaceLayout);
        // 应用推荐内容布局
        LinearLayout adContentLayout = new LinearLayout(context);
        adContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                adRowHeight - dividerHeight));
        adContentLayout.setOrientation(LinearLayout.VERTICAL);
        adReplaceLayout.addView(adContentLayout);
        // 应用推荐广告栏
        final AdvertisementViewGroup adViews = new AdvertisementViewGroup(context);
        adViews.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adRowHeight
                - dividerHeight - adIndicatorHeight));
        adContentLayout.addView(adViews);
        // 应用推荐指示点
        final LinearLayout indicators = new LinearLayout(context);
        indicators.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        indicators.setGravity(Gravity.CENTER);
        adContentLayout.addView(indicators);

        if (packages != null && packages.size() <= 24) {
            final int count = packages.size();
            // The page count is the package count divided by 4, rounded up: for 10 packages 10 / 4
            // gives 2, which becomes 3 because 8 < 10; 8 packages give exactly 2.
            int rowCount = count / 4;
            if (rowCount * 4 < count) {
                rowCount++;
            }

            for (int i = 0; i < rowCount; i++) {
                LinearLayout secL = new LinearLayout(context);
                secL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                secL.setOrientation(LinearLayout.HORIZONTAL);
                adViews.addView(secL);
                for (int j = 0; j < 4; j++) {
                    // index walks the packages in order across pages. On the last page, slots past
                    // count - 1 get no view, so a page with two items leaves the right half empty.
                    int index = i * 4 + j;
                    if (index <= count - 1) {
                        LinearLayout itemL = new LinearLayout(context);
                        DisplayMetrics dm = context.getResources().getDisplayMetrics();
                        // Item widths split the full screen width into quarters, and the fourth
                        // takes the remainder so the row adds up exactly: at 1079 px, three items
                        // of 269 px and one of 272 px.
                        int itemWidth = dm.widthPixels / 4;
                        if (j == 3) {
                            itemWidth = dm.widthPixels - itemWidth * 3;
                        }
                        itemL.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));

                        itemL.setOrientation(LinearLayout.VERTICAL);
                        itemL.setClickable(true);
                        itemL.setFocusable(true);
                        itemL.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        itemL.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.entrance_tab_click_bg));
                        itemL.setGravity(Gravity.CENTER_HORIZONTAL);
                        final PackageInfo2 pkgInfo = packages.get(index);
                        // The listener receives the package, its overall index and its page
                        // number.
                        itemL.setOnClickListener(new IndexedStatClickListener(this, pkgInfo, index, i));

                        secL.addView(itemL);

                        FrameLayout image = new FrameLayout(context);
                        LinearLayout.LayoutParams imagePar = new LinearLayout.LayoutParams(gridIconSize,
                                gridIconSize);
                        imagePar.topMargin = gridIconTopMargin;
                        imagePar.bottomMargin = gridIconBottomMargin;
                        image.setLayoutParams(imagePar);
                        itemL.addView(image);

                        ImageView icon = new ImageView(context);
                        icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        image.addView(icon);

                        // A mask drawable is stacked over the icon inside the FrameLayout.
                        TextView mask = new TextView(context);
                        mask.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        mask.setBackgroundResource(R.drawable.entrance_app_layer);
                        image.addView(mask);

                        String url = pkgInfo.url;
                        if (url != null) {
                            String cacheIndex = url.substring(url.lastIndexOf("/") + 1);
                            Bitmap bitmap = imageLoader.getMemoryBitmap(cacheIndex);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                icon.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                                icon.setVisibility(View.VISIBLE);
                            } else {
                                boolean isUrlExist = pendingUrls.containsValue(url);
                                // On a cache miss the icon shows a default image instead of being
                                // hidden, and its key goes to gridImageIds.
                                icon.setImageResource(R.drawable.entrance_app_default);
                                pendingUrls.put(parseHandler.itemCount, url);
                                pendingImageViews.put(parseHandler.itemCount, icon);
                                gridImageIds.add(parseHandler.itemCount);
                                parseHandler.itemCount++;
                                if (!isUrlExist) {
                                    imageLoader.loadImage(parseHandler.itemCount, url, cacheIndex, imageLoadCallback);
                                }
                            }
                        }

                        TextView nameText = new TextView(context);
                        nameText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        nameText.setTextColor(context.getResources().getColor(R.color.entrance_recommend_tab_003e));
                        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                        // The name shown is pkgInfo.id. Over 5 characters it becomes the first 4
                        // plus "...", so "abcdefg" shows as "abcd...".
                        String text = pkgInfo.id;
                        if (text.length() > 5) {
                            text = text.substring(0, 4) + "...";
                        }
                        nameText.setText(text);
                        itemL.addView(nameText);
                    }
                }

                // One dot is added per page, and only when there are at least two pages; the first
                // page's dot starts selected, and TabSelectAdapter receives the whole dot row.
                if (rowCount > 1) {
                    ImageView dot = new ImageView(context);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(pageDotSize, pageDotSize);
                    dotParams.leftMargin = pageDotMargin;
                    dot.setLayoutParams(dotParams);
                    dot.setScaleType(ImageView.ScaleType.FIT_XY);
                    final Drawable drawable = context.getResources().getDrawable(R.drawable.banner_advertisement_indicator);
                    dot.setImageDrawable(drawable);
                    if (i == 0) {
                        dot.setSelected(true);
                    } else {
                        dot.setSelected(false);
                    }
                    indicators.addView(dot);
                }
            }

            adViews.setGuidePageChangeListener(new TabSelectAdapter(this, indicators));

            // Pages never advance on their own, and manual scrolling is allowed only when there is
            // more than one page.
            adViews.setAllowAutoScroll(false);
            if (rowCount > 1) {
                adViews.setAllowScroll(true);
            } else {
                adViews.setAllowScroll(false);
            }
        }

        final TextView _nShowCaseDownFraming = new TextView(context);
        _nShowCaseDownFraming.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dividerHeight));
        _nShowCaseDownFraming.setBackgroundColor(_nFramingBK);
        adReplaceLayout.addView(_nShowCaseDownFraming);

        // The section is still built and returned but hidden when isSpeakKeys() is false;
        // reportExposure then counts nothing, because view 598 is not VISIBLE.
        if (!SettingManager.getInstance(context).isSpeakKeys()) {
            recommendLayout.setVisibility(View.GONE);
        }
        // Building this section also sets the exposure counter bucket to 0.
        tabType = 0;
        return recommendLayout;
    }

    // 显示加载结果提示，并恢复搜索栏文字
    final void setTitleState(int status) {
        // Status 1 selects one result string and every other value selects the other. The progress
        // indicator is hidden, and the search title gets its normal color and text back.
        String txt = (status == 1) ? context.getResources().getString(R.string.entrance_recommend_tab_02e7) : context
                .getResources().getString(R.string.entrance_recommend_tab_0342);
        statusText.setText(txt);
        statusView.setVisibility(View.GONE);
        titleButton.setTextColor(context.getResources().getColor(R.color.entrance_recommend_tab_003c));
        titleButton.setText(R.string.entrance_recommend_tab_00dd);
        pendingReload = false;
    }

    /**
     * Lets go of everything this tab holds: the parser handler, the pending-image records, the
     * loader's cache and executor, the request listener and the request's link back to this tab,
     * then the view tree's drawables. Each step has a null check, so fields already released are
     * skipped on a second call. Afterwards loadEntry and the section builders cannot run, because
     * the collections and loader are null.
     */
    public void release() {
        if (parseHandler != null) {
            parseHandler.reset();
            parseHandler = null;
        }
        if (pendingImageViews != null) {
            pendingImageViews.clear();
            pendingImageViews = null;
        }
        if (pendingUrls != null) {
            pendingUrls.clear();
            pendingUrls = null;
        }
        if (singleImageIds != null) {
            singleImageIds.clear();
            singleImageIds = null;
        }
        if (rowImageIds != null) {
            rowImageIds.clear();
            rowImageIds = null;
        }
        if (gridImageIds != null) {
            gridImageIds.clear();
            gridImageIds = null;
        }
        if (imageLoader != null) {
            imageLoader.clearCache();
            imageLoader.stopExecutor();
            imageLoader = null;
        }
        if (requestListener != null) {
            requestListener.release();
            requestListener = null;
        }
        // Clearing the foreground listener detaches this tab from the request, which stays
        // registered with BackgroundService and can be taken over by a later startRequest.
        if (request != null) {
            request.setForegroundListener((ForegroundListener) null);
            request = null;
        }
        if (rootView != null) {
            Environment.unbindDrawablesAndRecyle(rootView);
        }
    }

    /**
     * Of the ForegroundListener callbacks only onResult does any work; this one and the other
     * empty ones exist to satisfy the interface.
     */
    @Override
    public void onPrepareWork() {
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onLeaveForeground() {
    }

    @Override
    public void onReturnForeground() {
    }

    /**
     * Reason 101 parses the recommendation file directly, and 37 posts message 2 with arg1 = 1
     * without touching the file. Any other reason parses the file if it already exists and
     * otherwise posts message 2 with arg1 = 0. Parse failures also post arg1 = 1, so arg1 = 0
     * comes only from the missing-file case here.
     */
    @Override
    public void onResult(int reason) {
        if (reason == 101) {
            parseRecommendFile();
        } else if (reason == 37) {
            Message msg = handler.obtainMessage(2);
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } else {
            final File file = new File(Environment.ENTRANCE_RECOMMEND_FILE_PATH + Environment.ENTRANCE_RECOMMEND_FILE_NAME);
            if (file.exists()) {
                parseRecommendFile();
            } else {
                Message msg = handler.obtainMessage(2);
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }

    }

    @Override
    public void onWorkFinish() {
    }

    /**
     * Logs at debug level with the class name as tag; only startRequest calls it.
     */
    private void logDebug(String message) {
        Log.d("EntranceRecommendTab", message);
    }

    // 子view
    private View shortcut1;
    /**
     * label1 to label4 change color, size and top margin in setTabSelected; badge4 is the only
     * badge driven by counts and by the date check in reportExposure.
     */
    private View shortcut2;
    private View shortcut3;
    private View shortcut4;
    TextView label1;
    TextView label2;
    TextView label3;
    TextView label4;
    private TextView badge1;
    private TextView badge2;
    private TextView badge3;
    TextView badge4;

    // 未读消息标记的尺寸与位置
    private int badgeSlot;
    /**
     * Badge placement derives from badgeSlot, the 64 dp slot the badge sits in: the left margin is
     * the slot minus the badge width, minus badgeGap as well for every shape except the wide one.
     */
    private int badgeGap;
    private int smallBadgeSize;
    private int badgeSize;
    private int wideBadgeWidth;

    // 搜索栏图标位置
    private int iconPadding;
    private int iconOffset;

    // 子view左右内边距
    private int itemLeftMargin;
    private int itemLeftMarginAlt;
    // 热词推荐行高
    private int itemRowHeight;

    TextView tabOverlay;
    LinearLayout footerLayout;
    LinearLayout spacerLayout;

    // 推荐内容列表高度
    private int imageRowHeight;
    /**
     * Picture and grid rows are both 120 scaled units tall, 240 px at layoutScale 2.
     */
    private int gridRowHeight;
    private int cardBlockHeight;
    // 推荐内容单个栏目的内边距
    private int gridPadding;
    private int gridImageMargin;
    // 应用推荐区域高度
    private int adRowHeight;
    /**
     * adIndicatorHeight is the part of adRowHeight left for the page dots under the pager.
     */
    private int adIndicatorHeight;
    // 应用图标大小
    private int gridIconSize;
    // 应用图标上下间隔
    private int gridIconTopMargin;
    /**
     * Top and bottom margins around each 56 dp app icon in createAdSection, 24 and 8 px at density
     * 2.
     */
    private int gridIconBottomMargin;
    // 热词推荐区域标记大小
    private int iconHeight;
    /**
     * iconWidth by iconHeight, 12 x 16 dp, is the size of the new-content marker in the hot-word
     * header.
     */
    private int iconWidth;
    // 热词推荐区域箭头相关参数
    private int arrowRightMargin;
    private int textRightMargin;
    private int arrowSize;
    // 分割线高度
    private int dividerHeight;
    // title标签左边内边距
    private int titleLeftMargin;

    // 翻页指示点
    private int pageDotSize;
    private int pageDotMargin;

}
