/*
 * Builds the hot-dictionary page as a native view tree from a cached XML layout, fills ad slots
 * from entries parsed out of the same document, and binds action attributes to dialogs, downloads,
 * share intents and URL openers. createView either starts a thread carrying message 106 for the
 * cached file, posts 102 when offline, or queues an update request whose result onResult posts as
 * 101. createViewForMessage turns these codes into an error view or parses the cache through
 * buildFromStream and the recursive builders, and displayPage installs the result. Builders find
 * their parents through viewsByElement, so each parent is built before its children.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.hotdict.AutoLineBreakView;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;
import com.sohu.inputmethod.settings.hotdict.RefreshableView;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.HotdictActivity;
import com.sohu.inputmethod.sogou.zui.ImageTextButton;
import com.sohu.util.CommonUtil;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

public class HotdictPageManager implements View.OnTouchListener, RefreshListener, ForegroundListener
{
    /**
     * Display scale and screen size in pixels. These defaults hold only until createView reads the
     * real display metrics, and every dp-based size computed here is multiplied by density.
     */
    private float density = 1.0f;
    private int screenWidth = 320;
    private int screenHeight = 480;
    private ScrollView scrollView;
    private PopupWindow popupWindow;
    private NetTask serviceRequest;
    private CloudDictUpdateTask updateTask;
    private RelativeLayout rootLayout;
    private BigImagePopup bigImagePopup;
    private LinearLayout errorView;
    private View pendingView;
    private LinearLayout bottomLayout;
    private PopupWindow secondaryPopup;
    private View contentView;
    private LinearLayout layoutContainer;
    /**
     * Maps each XML element to the view built for it. Every builder looks up
     * element.getParentNode() here, so a child is attached only if its parent was registered
     * first, and buildChildren's depth-first order ensures that. The map is cleared at the start
     * of each build and in recycle.
     */
    private Map<Element, View> viewsByElement;
    /**
     * Ad position of the RelativeLayout that buildChildren visited most recently. It is not reset
     * when that layout's subtree ends, so later elements outside any RelativeLayout still get the
     * last value, until the next RelativeLayout replaces it.
     */
    private String currentAdPosition;
    Context context;
    Context appContext;
    InternetConnection internetConnection;
    RefreshableView refreshableView;
    AdPromptDialog adPromptDialog;
    private int highlightColor = Color.parseColor("#1a388ce8");
    /**
     * Integer.MIN_VALUE means no notification id is held. recycle cancels a notification only when
     * this value has been changed.
     */
    int notificationId;
    HotdictActivity hotdictActivity;
    ImageCache2 imageCache = null;
    String hotdictTitle = null;
    String hotdictUrl = null;
    boolean adMode;
    String browserPackage;
    String browserClass;
    private boolean sohuVideoInstalled;
    /**
     * Static, so all instances share it. Maps a download file name to the pure download button
     * that buildButton made for it, and is cleared on every page build and in recycle.
     */
    static Map<String, Button> downloadButtons = new HashMap<String, Button>();
    /**
     * Static download tasks keyed by file name. Unlike downloadButtons, neither buildViewTree nor
     * recycle clears it, so a task started on one page stays visible to later instances.
     * startApkDownload reuses an entry, and handleDownloadAction treats an entry as a download
     * already under way.
     */
    public static Map<String, DownloadTask> downloadTasks = new HashMap<String, DownloadTask>();
    /**
     * Ad records from the ads element, sorted after parsing. findAdForPosition disables each
     * record it hands out, so one record fills at most one slot.
     */
    List<SortableRecord> adEntries;
    /**
     * Prompt-dialog ads from the dialog_ads element, kept in document order. pickDialogAd returns
     * the first one that fits the current connection.
     */
    private List<AdInfo> dialogAds;
    private final String viewTypeOne = "1";
    private final String viewTypeTwo = "2";
    private final String viewTypeThree = "3";
    private DialogInterface.OnClickListener dialogOkListener;
    /**
     * Each worker thread this class starts is recorded here so that cancelThreads can interrupt
     * it. recycle sets the list to null.
     */
    private List<Thread> pendingThreads = null;
    /**
     * Wi-Fi radio state taken when a request is made. createViewForMessage uses it to choose which
     * connection hint to show for result code 5.
     */
    private boolean wifiEnabled = false;
    /**
     * Set by recycle. Once it is true, buildChildren stops iterating and displayPage unbinds the
     * late view instead of keeping it. createView and displayPage clear it again.
     */
    private boolean viewRecycled = false;
    private TextView dividerView;
    /**
     * Receives the messages this class posts: 101, 102, 106, 109 and 111. How each one is handled
     * is decided by MessageHandler.
     */
    Handler handler;

    /**
     * Dialogs and layout inflation use the given context, while most services and settings use its
     * application context. Any pending update notification is cancelled as soon as the object is
     * created.
     */
    public HotdictPageManager(Context context)
    {
        this.context = null;
        this.rootLayout = null;
        this.appContext = null;
        this.bigImagePopup = null;
        this.errorView = null;
        this.dialogOkListener = new DialogDismissListener(this);
        this.adEntries = new ArrayList();
        this.dialogAds = new ArrayList();
        this.notificationId = Integer.MIN_VALUE;
        this.dividerView = null;
        this.adMode = false;
        this.browserPackage = null;
        this.browserClass = null;
        this.sohuVideoInstalled = false;
        this.currentAdPosition = null;
        this.handler = new MessageHandler(this);
        this.context = context;
        this.appContext = context.getApplicationContext();
        // Images are cached under the same directory as the cached page XML.
        this.imageCache = new ImageCache2(Environment.HOTDICT_CACHED_PATH);
        viewsByElement = new HashMap();
        pendingThreads = new ArrayList();
        viewRecycled = false;
        sohuVideoInstalled = false;
        UpdateNotifier.cancelUpdateNotification(appContext);
    }

    /**
     * Starts the background page update, or reattaches to one already queued. BackgroundService
     * keeps at most one type-4 request from here. When none exists (findRequest returns -1), a new
     * CloudDictUpdateTask and its NetTask are created and linked both ways. Otherwise the queued
     * request is fetched and its callback is reused as updateTask.
     */
    private void requestHotdictData()
    {
        // The Wi-Fi state is recorded first. A null WifiManager counts as Wi-Fi disabled.
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (wifiManager != null)
            wifiEnabled = wifiManager.isWifiEnabled();
        else
            wifiEnabled = false;
        // hotdictActivity is set only through setHotdictActivity, so this state update is skipped
        // until that call.
        if (hotdictActivity != null)
            BackgroundService.getInstance(context).updateState(true, hotdictActivity);
        if (BackgroundService.getInstance(appContext).findRequest(4) == -1)
        {
            updateTask = new CloudDictUpdateTask(appContext);
            // The task gets this instance as its foreground window and is then bound to its
            // request, so each side can reach the other.
            updateTask.setForegroundWindow(this);
            serviceRequest = NetTaskFactory.createTask(4, null, null, null, updateTask, false);
            updateTask.bindRequest(serviceRequest);
            if (BackgroundService.getInstance(appContext).addRequest(serviceRequest) > 0)
                BackgroundService.getInstance(appContext).getBackgroundRunningRequestType();
        }
        else
        {
            serviceRequest = BackgroundService.getInstance(appContext).getRequest(4);
            if (serviceRequest != null)
            {
                updateTask = ((CloudDictUpdateTask) serviceRequest.getCallback());
                // The existing request is re-pointed at this instance and then deactivated. Its
                // callback object is reused as updateTask.
                serviceRequest.setForegroundListener(this);
                serviceRequest.deactivate();
            }
        }
    }

    /**
     * Drops rootLayout so that the next createView rebuilds it. Queued 106 and 101 messages are
     * removed so a cached or fresh result cannot land in the discarded layout. The update task is
     * aborted and the big-image popup is closed.
     */
    public void stopPendingRequests()
    {
        rootLayout = null;
        handler.removeMessages(106);
        handler.removeMessages(101);
        if (updateTask != null)
            updateTask.abort();
        if ((popupWindow != null) && (popupWindow.isShowing()))
            popupWindow.dismiss();

    }

    /**
     * Returns the shell layout, building it only when none exists or rebuild is true. A repeat
     * call with false returns the same layout and starts no loading. A build takes one startup
     * path: the cached XML is parsed on a worker thread, a missing network posts message 102, or a
     * network update is requested.
     */
    public View createView(boolean rebuild)
    {
        viewRecycled = false;
        adMode = false;
        if ((rootLayout == null) || (rebuild))
        {
            // A rebuild first cancels queued messages, running threads and cached images, so
            // nothing from the old page arrives after the new layout is inflated.
            if (rebuild)
            {
                stopPendingRequests();
                cancelThreads();
                if (imageCache != null)
                    imageCache.clearCache();
            }
            // Releases the drawables of the previous shell before the reference is replaced.
            Environment.unbindDrawablesAndRecyle(rootLayout);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            rootLayout = ((RelativeLayout) inflater.inflate(R.layout.hotdict, null, false));
            internetConnection = new InternetConnection(appContext, Environment.MESSAGE_FILE_PATH);
            // Pull-to-refresh callbacks reach this instance through onRefresh.
            refreshableView = ((RefreshableView) rootLayout.findViewById(R.id.hotdict_refresh));
            refreshableView.setRefreshListener(this);
            scrollView = ((ScrollView) rootLayout.findViewById(R.id.hotdict_scroll_view));
            bottomLayout = ((LinearLayout) rootLayout.findViewById(R.id.hotdict_bottom_layout));
            // The real density and pixel size replace the field defaults here. Every later dp
            // conversion, and the big-image popup, uses these values.
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            popupWindow = new SafePopupWindow(context);
            // The popup fills the screen.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Pull-to-refresh is disabled and the spinner is shown while the first load runs.
            // displayPage or onLeaveForeground ends the spinner.
            refreshableView.setRefreshEnabled(false);
            refreshableView.setRefreshing(true);
            File cachedPage = new File(Environment.HOTDICT_CACHED_PATH + Environment.HOTDICT_XML_NAME);
            if (cachedPage.exists())
            {
                // arg1 is set to 4, the same code a successful update reports. displayPage
                // therefore treats a cached load as eligible for the region check and the dialog
                // ad, but shows no toast, because that toast needs what 101.
                Message message = handler.obtainMessage();
                message.what = 106;
                message.arg1 = 4;
                Thread thread = new DelayedViewThread(this, message);
                // Recorded so that cancelThreads can interrupt it if the page is rebuilt.
                pendingThreads.add(thread);
                thread.start();
            }
            else if (!Environment.isNetworkAvailable(context))
            {
                // After 500 ms, createViewForMessage turns message 102 into the no-network message
                // view.
                handler.sendEmptyMessageDelayed(102, 500L);
            }
            else
                requestHotdictData();
        }
        return rootLayout;
    }

    /**
     * Builds the page root from the given element, then its subtree. Per-page state is reset
     * first, so nothing from an earlier page leaks in: the element map, the download buttons, the
     * bottom view, the browser names and the video flag. A root not named HotdictView or
     * LinearLayout gets a full-size white vertical layout, and its attributes are ignored.
     * Otherwise layout_width and layout_height must both be present.
     */
    public View buildViewTree(Element element)
    {
        viewsByElement.clear();
        downloadButtons.clear();
        pendingView = null;
        browserPackage = null;
        browserClass = null;
        sohuVideoInstalled = false;
        LinearLayout page = new LinearLayout(context);
        if ((!element.getNodeName().equals("HotdictView")) && (!element.getNodeName().equals("LinearLayout")))
        {
            page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            page.setBackgroundColor(Color.WHITE);
            page.setOrientation(LinearLayout.VERTICAL);
        }
        else
        {
            NamedNodeMap attributes = element.getAttributes();
            int width = AttributeParser.parseLayoutSize(attributes.getNamedItem("android:layout_width").getNodeValue(), density);
            int height = AttributeParser.parseLayoutSize(attributes.getNamedItem("android:layout_height").getNodeValue(), density);
            page.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            int k = 0;
            String videoPackage = null;
            // The video action is enabled only when the root names both a package and a minimum
            // version code, and that package is installed with a version code at least that high.
            // Example: required 120 and installed 118 gives false. A version that parseInt cannot
            // read falls back to Integer.MAX_VALUE.
            if (attributes.getNamedItem("sogouime:sohuvideo_pname") != null)
                videoPackage = attributes.getNamedItem("sogouime:sohuvideo_pname").getNodeValue();
            String videoVersion = null;
            if (attributes.getNamedItem("sogouime:sohuvideo_vcode") != null)
                videoVersion = attributes.getNamedItem("sogouime:sohuvideo_vcode").getNodeValue();
            if ((videoPackage != null) && (videoVersion != null))
            {
                if ((Environment.isAppInstalled(context, videoPackage)) && (Environment.getInstalldAppVersionCode(context, videoPackage) >= CommonUtil.parseInt(videoVersion, Integer.MAX_VALUE)))
                    sohuVideoInstalled = true;
                else
                    sohuVideoInstalled = false;
            }
            else
                sohuVideoInstalled = false;
            // The remaining root attributes set the id and orientation, and capture the browser
            // package and class that performAction later passes to openUrl.
            while (k < attributes.getLength())
            {
                String attrName = attributes.item(k).getNodeName();
                String attrValue = attributes.item(k).getNodeValue();
                if (attrName.equals("android:id"))
                    page.setId(AttributeParser.parseInteger(attrValue));
                else if (attrName.equals("android:orientation"))
                    page.setOrientation(AttributeParser.parseOrientation(attrValue));
                else if ("sogouime:browser_packagename".equals(attrName))
                    this.browserPackage = attrValue;
                else if ("sogouime:browser_classname".equals(attrName))
                    this.browserClass = attrValue;
                k++;
            }
            page.setBackgroundColor(Color.WHITE);
        }
        // The root is registered before buildChildren runs, so first-level children find their
        // parent.
        viewsByElement.put(element, page);
        buildChildren(element);
        // buildBottomTextView adds a separator after every bottom item and keeps only the latest
        // one in dividerView. Removing that one leaves separators only between items. Example:
        // three bottom items add three separators, and the trailing third is removed here.
        if ((dividerView != null) && (dividerView.getParent() != null))
        {
            ViewGroup dividerParent = (ViewGroup) dividerView.getParent();
            dividerParent.removeView(dividerView);
            dividerView = null;
        }
        return page;
    }

    /**
     * Parses the page XML and returns its root view. Returns null for null input, or when no
     * HotdictView or LinearLayout is a direct child of the document element. Only direct children
     * are searched, and the first match wins.
     */
    public View buildFromStream(InputStream input) throws IOException, ParserConfigurationException, SAXException
    {
        View page = null;
        if (input != null)
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                // External general and parameter entities are switched off before parsing. If the
                // parser rejects a feature, any remaining setFeature call is skipped, the defaults
                // stay, and parsing still goes ahead.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException e)
            {
                // 解析器不支持这些特性时保持默认设置
            }
            // Parse and I/O errors propagate to the caller. createViewForMessage catches them and
            // shows the invalid-region message.
            Document document = factory.newDocumentBuilder().parse(input);
            NodeList rootChildren = document.getDocumentElement().getChildNodes();
            Element pageElement = null;
            for (int i = 0; i < rootChildren.getLength(); i++)
            {
                Node child = rootChildren.item(i);
                String name = child.getNodeName();
                if (((child instanceof Element)) && ((name.equals("HotdictView")) || (name.equals("LinearLayout"))))
                {
                    pageElement = (Element) child;
                    break;
                }
            }
            // Returning here also skips ad parsing, so both ad lists keep whatever the previous
            // parse left in them.
            if (pageElement == null)
                return page;
            // Both ad lists are filled before the view tree is built, because buildRelativeLayout
            // takes slot content from adEntries during the build.
            parseDialogAds(document);
            parseAds(document);
            page = buildViewTree(pageElement);
        }
        return page;
    }

    /**
     * Rebuilds dialogAds from the single dialog_ads element. The list is cleared first. If the
     * document has no such element, or more than one, the list stays empty. Each child with
     * attributes becomes an AdInfo whose missing values are null, except that the file type
     * defaults to apk and the two button labels fall back to string resources. Only entries that
     * isValid accepts are kept.
     */
    public void parseDialogAds(Document document)
    {
        dialogAds.clear();
        NodeList dialogAdsNodes = document.getElementsByTagName("dialog_ads");
        if ((dialogAdsNodes == null) || (dialogAdsNodes.getLength() != 1))
            return;
        Node dialogAdsNode = dialogAdsNodes.item(0);
        NodeList adNodes = dialogAdsNode.getChildNodes();
        int nodeCount = adNodes.getLength();
        for (int j = 0; j < nodeCount; j++)
        {
            Node adNode = adNodes.item(j);
            if (adNode != null)
            {
                NamedNodeMap attributes = adNode.getAttributes();
                // Text and comment children have no attribute map and are skipped.
                if (attributes == null)
                    continue;
                AdInfo ad = new AdInfo();
                Node downloadNode = attributes.getNamedItem("sogouime:action_download");
                String downloadUrl;
                if (downloadNode == null)
                    downloadUrl = null;
                else
                    downloadUrl = downloadNode.getNodeValue();
                ad.setActionDownload(downloadUrl);
                Node wwwNode = attributes.getNamedItem("sogouime:action_www");
                String wwwUrl;
                if (wwwNode == null)
                    wwwUrl = null;
                else
                    wwwUrl = wwwNode.getNodeValue();
                ad.setActionWww(wwwUrl);
                Node packageNode = attributes.getNamedItem("sogouime:apkad_packagename");
                String packageName;
                if (packageNode == null)
                    packageName = null;
                else
                    packageName = packageNode.getNodeValue();
                ad.setApkadPackageName(packageName);
                Node idNode = attributes.getNamedItem("sogouime:dialogad_id");
                String adId;
                if (idNode == null)
                    adId = null;
                else
                    adId = idNode.getNodeValue();
                ad.setId(adId);
                Node wifiPreNode = attributes.getNamedItem("sogouime:dialogad_wifi_pre");
                String wifiPre;
                if (wifiPreNode == null)
                    wifiPre = null;
                else
                    wifiPre = wifiPreNode.getNodeValue();
                // The wifi_pre attribute is stored as the pending-action flag. The wifi and mobile
                // attributes below become the connection flags that pickDialogAd checks.
                ad.setHasPendingAction(AttributeParser.parseBoolean(wifiPre));
                Node wifiNode = attributes.getNamedItem("sogouime:dialogad_wifi");
                String wifi;
                if (wifiNode == null)
                    wifi = null;
                else
                    wifi = wifiNode.getNodeValue();
                ad.setWifiEnabled(AttributeParser.parseBoolean(wifi));
                Node mobileNode = attributes.getNamedItem("sogouime:dialogad_mobile");
                String mobile;
                if (mobileNode == null)
                    mobile = null;
                else
                    mobile = mobileNode.getNodeValue();
                ad.setMobileEnabled(AttributeParser.parseBoolean(mobile));
                Node titleNode = attributes.getNamedItem("sogouime:dialog_title");
                String title;
                if (titleNode == null)
                    title = null;
                else
                    title = titleNode.getNodeValue();
                ad.setDialogTitle(title);
                Node contentNode = attributes.getNamedItem("sogouime:dialog_content");
                String content;
                if (contentNode == null)
                    content = null;
                else
                    content = contentNode.getNodeValue();
                ad.setDialogContent(content);
                Node fileNameNode = attributes.getNamedItem("sogouime:file_name");
                String fileName;
                if (fileNameNode == null)
                    fileName = null;
                else
                    fileName = fileNameNode.getNodeValue();
                ad.setFileName(fileName);
                Node fileTypeNode = attributes.getNamedItem("sogouime:file_type");
                String fileType;
                if (fileTypeNode == null)
                    fileType = "apk";
                else
                    fileType = fileTypeNode.getNodeValue();
                ad.setFileType(fileType);
                Node okTextNode = attributes.getNamedItem("sogouime:button_ok_text");
                String okText;
                // An empty label is treated like a missing one and replaced by the resource text.
                if ((okTextNode == null) || (TextUtils.isEmpty(okTextNode.getNodeValue())))
                    okText = context.getResources().getString(R.string.ok);
                else
                    okText = okTextNode.getNodeValue();
                ad.setButtonOkText(okText);
                Node cancelTextNode = attributes.getNamedItem("sogouime:button_cancel_text");
                String cancelText;
                if ((cancelTextNode == null) || (TextUtils.isEmpty(cancelTextNode.getNodeValue())))
                    cancelText = context.getResources().getString(R.string.action_cancel);
                else
                    cancelText = cancelTextNode.getNodeValue();
                ad.setButtonCancelText(cancelText);
                if (ad.isValid())
                    dialogAds.add(ad);
            }
        }
    }

    /**
     * Rebuilds adEntries from the single ads element, using the same one-element rule as
     * parseDialogAds. A child is kept only if it has both a package name and an action_download
     * attribute. The record setters act as storage slots: each attribute goes into a fixed slot,
     * and applyAdToElement reads the same slots back into the same attribute names. The two
     * methods must therefore be changed together.
     */
    public void parseAds(Document document)
    {
        adEntries.clear();
        NodeList adsNodes = document.getElementsByTagName("ads");
        if ((adsNodes == null) || (adsNodes.getLength() != 1))
            return;
        Node adsNode = adsNodes.item(0);
        NodeList adNodes = adsNode.getChildNodes();
        int nodeCount = adNodes.getLength();
        for (int j = 0; j < nodeCount; j++)
        {
            Node adNode = adNodes.item(j);
            if (adNode != null)
            {
                NamedNodeMap attributes = adNode.getAttributes();
                if (attributes == null)
                    continue;
                SortableRecord ad = new SortableRecord();
                Node positionNode = attributes.getNamedItem("sogouime:apkad_position");
                String position;
                if (positionNode == null)
                    position = null;
                else
                    position = positionNode.getNodeValue();
                // A missing or unreadable position becomes 0, which findAdForPosition treats as
                // fitting any slot.
                ad.setOrder(CommonUtil.parseInt(position, 0));
                Node packageNode = attributes.getNamedItem("sogouime:apkad_packagename");
                if (packageNode != null)
                {
                    ad.setLabel(packageNode.getNodeValue());
                    Node type1TagNode = attributes.getNamedItem("sogouime:apkad_view_type_1_tag");
                    String type1Tag;
                    if (type1TagNode == null)
                        type1Tag = null;
                    else
                        type1Tag = type1TagNode.getNodeValue();
                    ad.setIconUrl(type1Tag);
                    Node type2TextNode = attributes.getNamedItem("sogouime:apkad_view_type_2_text");
                    String type2Text;
                    if (type2TextNode == null)
                        type2Text = null;
                    else
                        type2Text = type2TextNode.getNodeValue();
                    ad.setThumbnailUrl(type2Text);
                    Node type3TextNode = attributes.getNamedItem("sogouime:apkad_view_type_3_text");
                    String type3Text;
                    if (type3TextNode == null)
                        type3Text = null;
                    else
                        type3Text = type3TextNode.getNodeValue();
                    ad.setDownloadUrl(type3Text);
                    Node type4TextNode = attributes.getNamedItem("sogouime:apkad_view_type_4_text");
                    String type4Text;
                    if (type4TextNode == null)
                        type4Text = null;
                    else
                        type4Text = type4TextNode.getNodeValue();
                    ad.setHash(type4Text);

                    Node downloadNode = attributes.getNamedItem("sogouime:action_download");
                    if (downloadNode != null)
                    {
                        ad.setName(downloadNode.getNodeValue());
                        Node dialogShowNode = attributes.getNamedItem("sogouime:dialog_show");
                        String dialogShow;
                        // When dialog_show is absent the ad defaults to "1", so clicking it asks
                        // for confirmation first.
                        if (dialogShowNode == null)
                            dialogShow = "1";
                        else
                            dialogShow = dialogShowNode.getNodeValue();
                        ad.setVersion(dialogShow);
                        Node titleNode = attributes.getNamedItem("sogouime:dialog_title");
                        String title;
                        if (titleNode == null)
                            title = null;
                        else
                            title = titleNode.getNodeValue();
                        ad.setDescription(title);
                        Node contentNode = attributes.getNamedItem("sogouime:dialog_content");
                        String content;
                        if (contentNode == null)
                            content = null;
                        else
                            content = contentNode.getNodeValue();
                        ad.setAuthor(content);
                        Node fileNameNode = attributes.getNamedItem("sogouime:file_name");
                        String fileName;
                        if (fileNameNode == null)
                            fileName = null;
                        else
                            fileName = fileNameNode.getNodeValue();
                        ad.setFilePath(fileName);
                        Node fileTypeNode = attributes.getNamedItem("sogouime:file_type");
                        String fileType;
                        if (fileTypeNode == null)
                            fileType = "apk";
                        else
                            fileType = fileTypeNode.getNodeValue();
                        ad.setCategory(fileType);
                        // Priority is the entry's index among accepted entries, taken before it is
                        // added: the first kept ad gets 0, the next 1, and so on.
                        ad.setPriority(adEntries.size());
                        adEntries.add(ad);
                    }
                }
            }
        }
        // Sorted by SortableRecord's own ordering, which fixes the order in which
        // findAdForPosition scans.
        Collections.sort(adEntries);
    }

    /**
     * Walks the element tree depth-first, building each element before its children, so every
     * parent view is in viewsByElement before its children look it up. Elements with unknown names
     * get no view, but their children are still visited. Those children find no parent view, so
     * they are built but never attached.
     */
    public void buildChildren(Element element)
    {
        NodeList children = element.getChildNodes();
        // The recycled flag is checked again before each child, so recycle can stop a build
        // part-way.
        for (int i = 0; (i < children.getLength()) && (viewRecycled == false); i++)
        {
            Node child = children.item(i);
            if ((child instanceof Element))
            {
                String name = child.getNodeName();
                if (name.equals("RelativeLayout"))
                {
                    // The slot position is captured before the layout is built, so the ad image,
                    // text and button builders beneath it receive it.
                    currentAdPosition = ((Element) child).getAttribute("sogouime:apkad_position");
                    buildRelativeLayout((Element) child);
                }
                else if (name.equals("ImageView"))
                    buildImageView((Element) child, currentAdPosition);
                else if (name.equals("TextView"))
                    buildTextView((Element) child, currentAdPosition);
                else if (name.equals("View"))
                    buildDivider((Element) child);
                else if (name.equals("ImageButton"))
                    buildImageButton((Element) child);
                else if (name.equals("AutoLineBreakView"))
                    buildAutoLineBreakView((Element) child);
                else if (name.equals("LinearLayout"))
                    buildLinearLayout((Element) child);
                else if (name.equals("Button"))
                    buildButton((Element) child, currentAdPosition);
                else if (name.equals("ImageTextButton"))
                    buildImageTextButton((Element) child);
                buildChildren((Element) child);
            }
        }
    }

    /**
     * Builds a white LinearLayout; layout_width and layout_height are required. With
     * always_at_bottom the layout is not added to its parent but stored as pendingView, which
     * displayPage places in the bottom bar outside the scroll view. If several layouts set it, the
     * last one wins. Its children still attach to it, because it is registered in the map.
     */
    public void buildLinearLayout(Element element)
    {
        LinearLayout layout = new LinearLayout(context);
        viewsByElement.put(element, layout);
        NamedNodeMap attributes = element.getAttributes();
        int width = AttributeParser.parseLayoutSize(attributes.getNamedItem("android:layout_width").getNodeValue(), density);
        int height = AttributeParser.parseLayoutSize(attributes.getNamedItem("android:layout_height").getNodeValue(), density);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        layout.setBackgroundColor(Color.WHITE);
        boolean alwaysAtBottom = false;
        for (int k = 0; k < attributes.getLength(); k++)
        {
            String attrName = attributes.item(k).getNodeName();
            String attrValue = attributes.item(k).getNodeValue();
            if (attrName.equals("android:id"))
                layout.setId(AttributeParser.parseInteger(attrValue));
            else if (attrName.equals("android:orientation"))
                layout.setOrientation(AttributeParser.parseOrientation(attrValue));
            else if ((attrName.equals("sogouime:always_at_bottom")) && (AttributeParser.parseBoolean(attrValue)))
                alwaysAtBottom = true;
            else if ((attrName.equals("sogouime:bottom_vertical_line")) && (AttributeParser.parseBoolean(attrValue)))
            {
                // 该属性会被识别，但不产生任何效果
            }
        }
        if (alwaysAtBottom)
        {
            pendingView = layout;
        }
        else
        {
            View parentView = viewsByElement.get(element.getParentNode());
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
                ((ViewGroup) parentView).addView(layout, createLayoutParams(element));
        }
    }

    /**
     * Builds an image button that is always hidden. With an action_share attribute, a
     * BitmapLoadThread loads its default and pressed images, and a tap starts the share action.
     */
    public void buildImageButton(Element element)
    {
        ImageButton imageButton = new ImageButton(context);
        viewsByElement.put(element, imageButton);
        // The button keeps its space in the layout but is not shown.
        imageButton.setVisibility(View.INVISIBLE);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.item(i).getNodeName();
            String attrValue = attributes.item(i).getNodeValue();
            if (attrName.equals("android:id"))
            {
                imageButton.setId(AttributeParser.parseInteger(attrValue));
            }
            else if (attrName.equals("sogouime:action_share"))
            {
                Node defaultImgNode = attributes.getNamedItem("sogouime:default_img");
                String defaultImg = null;
                if (defaultImgNode != null)
                    defaultImg = defaultImgNode.getNodeValue();
                Node pressedImgNode = attributes.getNamedItem("sogouime:pressed_img");
                String pressedImg = null;
                if (pressedImgNode != null)
                    pressedImg = pressedImgNode.getNodeValue();
                // The loader is recorded so that cancelThreads can interrupt it.
                Thread loader = new BitmapLoadThread(this, defaultImg, pressedImg, imageButton);
                pendingThreads.add(loader);
                loader.start();
                imageButton.setOnClickListener(new ShareTapListener(this, attributes, attrValue));
            }
        }
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
                ((ViewGroup) parentView).addView(imageButton, createLayoutParams(element));
    }

    /**
     * Builds an ImageTextButton whose background is chosen by button_image_color. Unknown or
     * missing colors use the pale yellow drawable. The color bottom hands off to
     * buildBottomTextView instead. That method registers a TextView under the same element,
     * replacing the button in viewsByElement.
     */
    public void buildImageTextButton(Element element)
    {
        ImageTextButton button = new ImageTextButton(context);
        viewsByElement.put(element, button);
        NamedNodeMap attributes = element.getAttributes();
        Node colorNode = attributes.getNamedItem("sogouime:button_image_color");
        String color;
        if (colorNode != null)
        {
            color = colorNode.getNodeValue();
            if ("blue".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_blue_normal);
            else if ("green".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_green_normal);
            else if ("orange".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_blue_normal);
            else if ("red".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_red_normal);
            else if ("paleyellow".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_paleyellow_normal);
            else if ("bottom".equals(color))
            {
                buildBottomTextView(element);
                return;
            }
            else
                button.setBackgroundResource(R.drawable.hotdict_button_paleyellow_normal);
        }
        else
        {
            button.setBackgroundResource(R.drawable.hotdict_button_paleyellow_normal);
        }
        // Each action attribute with a non-empty value installs a click listener. If several are
        // present, the one met last in the attribute map replaces the others. The video action is
        // bound only when buildViewTree found the video app at the required version. The font size
        // is cast to int, so a fractional size loses its fraction.
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.item(i).getNodeName();
            String attrValue = attributes.item(i).getNodeValue();
            if (attrName.equals("android:id"))
                button.setId(AttributeParser.parseInteger(attrValue));
            else if (attrName.equals("android:text"))
                button.setText(attrValue);
            else if (attrName.equals("android:textSize"))
                button.setTextSize((int) AttributeParser.parseFontSize(attrValue));
            else if (attrName.equals("android:textColor"))
                button.setColor(AttributeParser.parseColor(attrValue));
            else if ((attrName.equals("sogouime:action_share")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ShareClickListener8(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_www")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new WwwClickListener3(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_download")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ActionClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_tab")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ReloadClickListener2(this, attrValue));
            else if ((attrName.equals("sogouime:action_sohuvideo")) && (!TextUtils.isEmpty(attrValue)) && (sohuVideoInstalled))
                button.setOnClickListener(new VideoClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_skin_exp")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ActionNameClickListener(this, attrValue));
        }
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
                ((ViewGroup) parentView).addView(button, createLayoutParams(element));
    }

    /**
     * @param element 来自于hotdict.xml
     */
    private void buildBottomTextView(Element element)
    {
        // Builds a centered bottom-bar text item with a fixed size of 16 and a line background,
        // then appends a 2 px vertical separator after it in the same parent.
        TextView textView = new TextView(context);
        viewsByElement.put(element, textView);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.item(i).getNodeName();
            String attrValue = attributes.item(i).getNodeValue();
            if (attrName.equals("android:id"))
                textView.setId(AttributeParser.parseInteger(attrValue));
            else if (attrName.equals("android:text"))
                textView.setText(attrValue);
            else if (attrName.equals("android:textSize"))
                textView.setTextSize((int) AttributeParser.parseFontSize(attrValue));
            else if (attrName.equals("android:textColor"))
            {
                // Any textColor attribute switches the text to the hotdict_text color state list.
                // The attribute's own value is not read.
                ColorStateList textColors = context.getResources().getColorStateList(R.drawable.hotdict_text);
                if (textColors != null)
                    textView.setTextColor(textColors);
            }
            else if ((attrName.equals("sogouime:action_share")) && (!TextUtils.isEmpty(attrValue)))
                textView.setOnClickListener(new ShareClickListener6(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_www")) && (!TextUtils.isEmpty(attrValue)))
                textView.setOnClickListener(new WwwClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_download")) && (!TextUtils.isEmpty(attrValue)))
                textView.setOnClickListener(new ActionLinkClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_tab")) && (!TextUtils.isEmpty(attrValue)))
                textView.setOnClickListener(new ActionTargetClickListener(this, attrValue));
            else if ((attrName.equals("sogouime:action_sohuvideo")) && (!TextUtils.isEmpty(attrValue)) && (sohuVideoInstalled))
                textView.setOnClickListener(new SohuVideoOpenClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_skin_exp")) && (!TextUtils.isEmpty(attrValue)))
                textView.setOnClickListener(new ShowStringClickListener(this, attrValue));
        }
        textView.setGravity(Gravity.CENTER);
        // The fixed 16 size is applied after the loop, so it overrides any android:textSize value
        // from the XML.
        textView.setTextSize(16.0F);
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_text_hotdict_line));
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
            {
                ViewGroup parentGroup = (ViewGroup) parentView;
                parentGroup.addView(textView, createLayoutParams(element));
                // The separator is 2 px wide and 16 scaled units tall. With a scale of 1.5 that is
                // 24 px.
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(2, (int) (16.0F * Environment.getFractionBaseDensity(context)));
                separatorParams.gravity = Gravity.CENTER_VERTICAL;
                separatorParams.gravity = Gravity.CENTER_VERTICAL;
                // dividerView always holds the latest separator, which buildViewTree removes once
                // the page is complete.
                dividerView = new TextView(context);
                dividerView.setBackgroundColor(context.getResources().getColor(R.color.text_gray));
                parentGroup.addView(dividerView, separatorParams);
            }
    }

    /**
     * @param element     来自于hotdict.xml
     * @param adCode      广告所处想要位置的标识
     */
    public void buildButton(Element element, String adCode)
    {
        // Builds a Button, looking up the parent view before any attribute is changed. View type 4
        // first copies ad attributes from its RelativeLayout slot. Because NamedNodeMap is live,
        // the loop below sees the copied values.
        Button button = new Button(context);
        viewsByElement.put(element, button);
        View parentView = viewsByElement.get(element.getParentNode());
        NamedNodeMap attributes = element.getAttributes();
        Node viewTypeNode = attributes.getNamedItem("sogouime:apkad_view_type");
        if ((viewTypeNode != null) && ("4".equals(viewTypeNode.getNodeValue())))
            copyAdAttributes("4", element, (Element) element.getParentNode());
        Node colorNode = attributes.getNamedItem("sogouime:button_image_color");
        String color;
        if (colorNode != null)
        {
            color = colorNode.getNodeValue();
            if ("blue".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_blue_normal);
            else if ("green".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_green_normal);
            else if ("orange".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_blue_normal);
            else if ("red".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_red_normal);
            else if ("paleyellow".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_paleyellow_normal);
            else if ("bottom".equals(color))
                button.setBackgroundResource(R.drawable.hotdict_button_bottom);
            else
                button.setBackgroundResource(R.drawable.hotdict_button_paleyellow_normal);
        }
        else
        {
            button.setBackgroundResource(R.drawable.hotdict_button_paleyellow_normal);
        }
        String fileName = null;
        // A pure download button has action_download but no bigimg, share or www action. Its
        // dialog_show is forced to 0 so a click skips the confirm dialog, and it is registered in
        // downloadButtons under its file name.
        if ((attributes.getNamedItem("sogouime:action_download") != null) && (attributes.getNamedItem("sogouime:action_bigimg") == null) && (attributes.getNamedItem("sogouime:action_share") == null) && (attributes.getNamedItem("sogouime:action_www") == null))
        {
            element.setAttribute("sogouime:dialog_show", "0");
            Node fileNameNode = attributes.getNamedItem("sogouime:file_name");
            if (fileNameNode != null)
            {
                downloadButtons.put(fileNameNode.getNodeValue(), button);
                fileName = fileNameNode.getNodeValue();
                // If the file is already in the download folder, the text attribute is rewritten
                // to the install string before the loop, so setText picks up the new label.
                if (new File(Environment.FILE_DOWNLOAD_PATH + fileName).exists())
                    element.setAttribute("android:text", context.getString(R.string.install));
            }
        }
        // The fileName passed to the download listener is null unless this is a pure download
        // button that has a file name.
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.item(i).getNodeName();
            String attrValue = attributes.item(i).getNodeValue();
            if (attrName.equals("android:id"))
                button.setId(AttributeParser.parseInteger(attrValue));
            else if (attrName.equals("android:text"))
                button.setText(attrValue);
            else if (attrName.equals("android:textSize"))
                button.setTextSize((int) AttributeParser.parseFontSize(attrValue));
            else if (attrName.equals("android:textColor"))
                button.setTextColor(AttributeParser.parseColor(attrValue));
            else if ((attrName.equals("sogouime:action_share")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ShareClickListener7(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_www")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new WwwClickListener2(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_download")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ButtonDownloadClickListener(this, adCode, fileName, button, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_tab")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ReloadClickListener(this, attrValue));
            else if ((attrName.equals("sogouime:action_sohuvideo")) && (!TextUtils.isEmpty(attrValue)) && (sohuVideoInstalled))
                button.setOnClickListener(new SohuVideoViewClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_skin_exp")) && (!TextUtils.isEmpty(attrValue)))
                button.setOnClickListener(new ShowStringTapListener(this, attrValue));
        }
        button.setGravity(Gravity.CENTER);
        if ((parentView != null) && ((parentView instanceof ViewGroup)))
            ((ViewGroup) parentView).addView(button, createLayoutParams(element));
    }

    /**
     * Builds a plain divider view colored by android:background. It is hidden (GONE) when the
     * previous sibling element's view is not VISIBLE, for example an ad slot hidden because no ad
     * fit.
     */
    public void buildDivider(Element element)
    {
        View divider = new View(context);
        viewsByElement.put(element, divider);
        Node previousNode = element.getPreviousSibling();
        // When whitespace separates the tags, the previous sibling is a text node. This check is
        // then skipped and the divider stays visible.
        if ((previousNode != null) && ((previousNode instanceof Element)))
        {
            View previousView = viewsByElement.get(previousNode);
            if ((previousView != null) && (previousView.getVisibility() != LinearLayout.VISIBLE))
                divider.setVisibility(View.GONE);
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.item(i).getNodeName();
            String attrValue = attributes.item(i).getNodeValue();
            if (attrName.equals("android:background"))
                divider.setBackgroundColor(AttributeParser.parseColor(attrValue));
        }
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
                ((ViewGroup) parentView).addView(divider, createLayoutParams(element));
    }

    /**
     * Starts a download flow only when nothing exists yet for the file: no entry in downloadTasks,
     * no finished file and no temporary file in the download folder. Without a file_name attribute
     * it always proceeds. The click counter is raised before the dialog or action runs.
     */
    void handleDownloadAction(NamedNodeMap attributes, String url, String adCode)
    {
        boolean alreadyPresent = false;
        Node fileNameNode = attributes.getNamedItem("sogouime:file_name");
        if (fileNameNode != null)
        {
            String fileName = fileNameNode.getNodeValue();
            if ((downloadTasks.containsKey(fileName)) || (new File(Environment.FILE_DOWNLOAD_PATH + fileName).exists()) || (new File(Environment.FILE_DOWNLOAD_PATH + fileName + Environment.TMP_FILE_EXTENSION_FOR_DOWNLOAD).exists()))
                alreadyPresent = true;
        }
        if (!alreadyPresent)
        {
            StatisticsData.getInstance(context).hotdictAdDownloadClickTimes++;
            handleDialogAction(attributes, "sogouime:action_download", url, adCode);
        }
    }

    /**
     * @param element   添加广告后的hotdict.xml
     * @param adCode       广告位置的标识
     */
    public void buildTextView(Element element, String adCode)
    {
        // Builds a TextView. Ad view types 2 and 3 first copy their text from the parent slot, and
        // type 2 also copies the download attributes. A missing text attribute shows a warning
        // string instead.
        TextView textView = new TextView(context);
        viewsByElement.put(element, textView);
        NamedNodeMap attributes = element.getAttributes();
        Node viewTypeNode = attributes.getNamedItem("sogouime:apkad_view_type");
        if (viewTypeNode != null)
            if ("2".equals(viewTypeNode.getNodeValue()))
                copyAdAttributes("2", element, (Element) element.getParentNode());
            else if ("3".equals(viewTypeNode.getNodeValue()))
                copyAdAttributes("3", element, (Element) element.getParentNode());

        Node textNode = attributes.getNamedItem("android:text");
        if (textNode != null)
            textView.setText(textNode.getNodeValue());
        else
            textView.setText("Warning: Please add the attr 'text'");
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.item(i).getNodeName();
            String attrValue = attributes.item(i).getNodeValue();
            if (attrName.equals("android:id"))
                textView.setId(AttributeParser.parseInteger(attrValue));
            else if (attrName.equals("android:textSize"))
                textView.setTextSize(AttributeParser.parseFontSize(attrValue));
            else if (attrName.equals("android:textColor"))
                textView.setTextColor(AttributeParser.parseColor(attrValue));
            else if (attrName.equals("android:textStyle"))
            {
                textView.setTypeface(null, AttributeParser.parseFontStyle(attrValue));
                if ((attrValue != null) && (attrValue.contains("bold")))
                    textView.getPaint().setFakeBoldText(true);
            }
            else if ((attrName.equals("sogouime:action_www")) && (!TextUtils.isEmpty(attrValue)))
            {
                // www and download actions wrap the current text in an anchor so it is styled as a
                // link, and they also set their own click listener.
                textView.setText(Html.fromHtml("<a href=\"" + CommonUtil.formatUrl(attrValue) + "\">" + textView.getText() + "</a>"));
                textView.setOnClickListener(new WwwTapListener(this, attributes, attrValue));
            }
            else if ((attrName.equals("sogouime:action_download")) && (!TextUtils.isEmpty(attrValue)))
            {
                textView.setText(Html.fromHtml("<a href=\"" + CommonUtil.formatUrl(attrValue) + "\">" + textView.getText() + "</a>"));
                textView.setOnClickListener(new DownloadFileClickListener(this, adCode, attributes, attrValue));
            }
            else if ((attrName.equals("sogouime:action_tab")) && (!TextUtils.isEmpty(attrValue)))
                textView.setOnClickListener(new ReloadTapListener(this, attrValue));
            else if ((attrName.equals("sogouime:action_sohuvideo")) && (!TextUtils.isEmpty(attrValue)) && (sohuVideoInstalled))
                textView.setOnClickListener(new SohuVideoPlayClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_skin_exp")) && (!TextUtils.isEmpty(attrValue)))
                textView.setOnClickListener(new ShowStringPressListener(this, attrValue));
            else if (attrName.equals("android:textColorLink"))
                textView.setLinkTextColor(AttributeParser.parseColor(attrValue));
            else if ((attrName.equals("android:haveunderline")) && (AttributeParser.parseInt(attrValue) == 0))
            {
                // haveunderline 0 puts the plain text back. It undoes a link only if the action
                // attribute came earlier in the attribute map. If the action attribute comes
                // later, the link is applied afterwards anyway.
                if (textNode != null)
                    textView.setText(textNode.getNodeValue());
                else
                    textView.setText("Warning: Please add the attr 'text'");
            }
            else if (attrName.equals("sogouime:bg_color"))
            {
                // The corner radius is used as parsed, not multiplied by density. Without
                // bg_corner_radius the corners are square.
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.RECTANGLE);
                background.setColor(AttributeParser.parseColor(attrValue));
                Node radiusNode = attributes.getNamedItem("sogouime:bg_corner_radius");
                if (radiusNode != null)
                    background.setCornerRadius(AttributeParser.parseFloat(radiusNode.getNodeValue()));
                else
                    background.setCornerRadius(0.0F);
                textView.setBackgroundDrawable(background);
            }
            else if (attrName.equals("sogouime:padding"))
            {
                // parseFourDimensions returns top, bottom, left, right, which are reordered into
                // setPadding's order of left, top, right, bottom.
                int[] padding = AttributeParser.parseFourDimensions(attrValue, density);
                textView.setPadding(padding[2], padding[0], padding[3], padding[1]);
            }
        }
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
                ((ViewGroup) parentView).addView(textView, createLayoutParams(element));
    }

    public void onPageViewAttached(View view)
    {
    }

    /**
     * @param element
     *      hotdict.xml文件
     */

    public void buildRelativeLayout(Element element)
    {
        // Builds an ad or content card. View type 0 is an ad slot filled from adEntries by
        // position, and it is hidden when no ad fits. Type 5 is hidden when its named package is
        // already installed. Action attributes install click listeners. The skin action is tested
        // outside the else-if chain, so it replaces any listener set earlier in the loop.
        RelativeLayout layout = new RelativeLayout(context);
        viewsByElement.put(element, layout);
        String viewType = element.getAttribute("sogouime:apkad_view_type");
        // 当有广告的时候
        if (viewType != null)
        {
            if ("0".equals(viewType))
            {
                // applyAdToElement writes the chosen ad into this element's attributes. The
                // attribute loop below and the child builders then see the ad's values.
                SortableRecord ad = applyAdToElement(element);
                if (ad == null)
                    layout.setVisibility(View.GONE);
            }
            else if (("5".equals(viewType)) && (Environment.isAppInstalled(appContext, element.getAttribute("sogouime:apkad_packagename"))))
                layout.setVisibility(View.GONE);
        }
        layout.setBackgroundResource(R.drawable.hotdict_relativelayout_bg);
        final NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.item(i).getNodeName();
            String attrValue = attributes.item(i).getNodeValue();
            String slotPosition = element.getAttribute("sogouime:apkad_position");
            if (attrName.equals("android:id"))
            {
                layout.setId(AttributeParser.parseInteger(attrValue));
            }
            else if ((attrName.equals("sogouime:action_www")) && (!TextUtils.isEmpty(attrValue)))
            {
                layout.setOnClickListener(new WwwPressListener(this, attributes, attrValue));
                onPageViewAttached(layout);
            }
            else if ((attrName.equals("sogouime:action_download")) && (!TextUtils.isEmpty(attrValue)))
            {
                layout.setOnClickListener(new DownloadFileTapListener(this, slotPosition, attributes, attrValue));
                onPageViewAttached(layout);
            }
            else if ((attrName.equals("sogouime:action_tab")) && (!TextUtils.isEmpty(attrValue)))
            {
                layout.setOnClickListener(new ReloadPressListener(this, attrValue));
                onPageViewAttached(layout);
            }
            else if ((attrName.equals("sogouime:action_sohuvideo")) && (!TextUtils.isEmpty(attrValue)) && (sohuVideoInstalled))
            {
                layout.setOnClickListener(new SohuVideoWatchClickListener(this, attributes, attrValue));
                onPageViewAttached(layout);
            }
            if ((attrName.equals("sogouime:action_skin_exp")) && (!TextUtils.isEmpty(attrValue)))
                layout.setOnClickListener(new ShowStringSelectListener(this, attrValue));
        }
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
            {
                ViewGroup.LayoutParams params = createLayoutParams(element);
                // The XML margins become the card's inner padding and the outer margins are
                // zeroed, so the background drawable covers the whole margin area. Example: a
                // marginLeft that resolves to 20 px gives 20 px of left padding and 0 left margin.
                if ((params instanceof ViewGroup.MarginLayoutParams))
                {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    layout.setPadding(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
                    marginParams.leftMargin = 0;
                    marginParams.topMargin = 0;
                    marginParams.rightMargin = 0;
                    marginParams.bottomMargin = 0;
                }
                ((ViewGroup) parentView).addView(layout, params);
            }
    }

    private void resolveId(String value)
    {
        AttributeParser.parseInteger(value);
    }

    /**
     * Builds an AutoLineBreakView. Its child spacing defaults to BitmapLoader.ICON_SIZE and
     * THUMB_SIZE scaled by density, and the child_layout_marginTop and child_layout_marginLeft
     * attributes override these defaults. For instance, a size of 10 at density 2.0 gives 20 px.
     */
    public void buildAutoLineBreakView(Element element)
    {
        NamedNodeMap attributes = element.getAttributes();
        int childMarginTop = (int) (BitmapLoader.ICON_SIZE * density);
        int childMarginLeft = (int) (BitmapLoader.THUMB_SIZE * density);
        Node marginTopNode = attributes.getNamedItem("sogouime:child_layout_marginTop");
        if (marginTopNode != null)
            childMarginTop = AttributeParser.parseDimension(marginTopNode.getNodeValue(), density);
        Node marginLeftNode = attributes.getNamedItem("sogouime:child_layout_marginLeft");
        if (marginLeftNode != null)
            childMarginLeft = AttributeParser.parseDimension(marginLeftNode.getNodeValue(), density);
        AutoLineBreakView lineBreakView = new AutoLineBreakView(context, childMarginTop, childMarginLeft);
        viewsByElement.put(element, lineBreakView);
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
                ((ViewGroup) parentView).addView(lineBreakView, createLayoutParams(element));
    }

    /**
     * Decides whether an action needs confirmation first. adMode records whether the clicked
     * element carries an ad view type. With dialog_show equal to 1, an alert is built from
     * dialog_title and dialog_content, each empty when missing; its positive button reads download
     * for downloads and sure otherwise. Any other value, or no attribute, runs performAction at
     * once.
     */
    public void handleDialogAction(NamedNodeMap attributes, String action, String url, String adCode)
    {
        if (action == null)
            return;
        if (attributes.getNamedItem("sogouime:apkad_view_type") != null)
            adMode = true;
        else
            adMode = false;
        Node dialogShowNode = attributes.getNamedItem("sogouime:dialog_show");
        if (dialogShowNode != null)
        {
            if (dialogShowNode.getNodeValue().equals("1"))
            {
                Node titleNode = attributes.getNamedItem("sogouime:dialog_title");
                String title = "";
                if (titleNode != null)
                    title = titleNode.getNodeValue();
                Node contentNode = attributes.getNamedItem("sogouime:dialog_content");
                String content = "";
                if (contentNode != null)
                    content = contentNode.getNodeValue();
                String positiveText = context.getString(R.string.action_sure);
                if (action.equals("sogouime:action_download"))
                    positiveText = context.getString(R.string.download);
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setIcon(R.drawable.default_icon).setPositiveButton(positiveText, new DownloadConfirmDialogListener(this, action, adCode, attributes, url)).setNegativeButton(context.getString(R.string.cancel), new DialogConfirmListener(this, adCode)).create();
                dialog.setOnCancelListener(new DialogCancelListener(this));
                // Touching outside does not close the dialog, but the back key still cancels it
                // through the cancel listener.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            else
            {
                performAction(attributes, action, url);
            }
        }
        else
            performAction(attributes, action, url);
    }

    /**
     * Carries out an action by its type. The video action opens the URL with ACTION_VIEW; www goes
     * to openUrl with the root's browser names. Download checks the network and storage before
     * posting message 109, and share opens a chooser for a plain-text send.
     */
    final void performAction(NamedNodeMap attributes, String actionType, String url)
    {
        // When the video app is not installed, the video action falls through to the chain below.
        // That chain has no branch for it, so nothing happens.
        if ((actionType.equals("sogouime:action_sohuvideo")) && (sohuVideoInstalled))
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return;
            }
            catch (Exception e)
            {
                // Any failure to start the activity, such as no app matching the URL, is
                // swallowed.
                return;
            }
        if (actionType.equals("sogouime:action_www"))
            openUrl(url, this.browserPackage, this.browserClass);
        else if (actionType.equals("sogouime:action_download"))
            if (!Environment.isNetworkAvailable(appContext))
            {
                // Without a network, or further down without usable storage, an alert explains
                // why. Otherwise the download counter rises and the details go to the handler.
                AlertDialog noNetworkDialog = SettingManager.getInstance(appContext).createAlertDialog(context);
                noNetworkDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_sure), dialogOkListener);
                noNetworkDialog.setTitle(context.getResources().getString(R.string.hotdict_name));
                noNetworkDialog.setIcon(R.drawable.default_icon);
                noNetworkDialog.setMessage(context.getString(R.string.invalid_network));
                noNetworkDialog.show();
            }
            else if (!Environment.isCanUseSdCard())
            {
                AlertDialog noSdCardDialog = SettingManager.getInstance(appContext).createAlertDialog(context);
                noSdCardDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_sure), dialogOkListener);
                noSdCardDialog.setTitle(context.getResources().getString(R.string.hotdict_name));
                noSdCardDialog.setIcon(R.drawable.default_icon);
                noSdCardDialog.setMessage(context.getString(R.string.no_sd_card));
                noSdCardDialog.show();
            }
            else
            {
                StatisticsData.getInstance(context).hotdictAdDownloadStartTimes++;
                Message message = handler.obtainMessage(109);
                // The bundle carries the URL and, only when present, the title, file type and file
                // name. It also carries ad type 1.
                Bundle data = new Bundle();
                data.putString("sogouime:action_download", url);
                if ((attributes != null) && (attributes.getNamedItem("sogouime:dialog_title") != null))
                    data.putString("sogouime:dialog_title", attributes.getNamedItem("sogouime:dialog_title").getNodeValue());
                if ((attributes != null) && (attributes.getNamedItem("sogouime:file_type") != null))
                    data.putString("sogouime:file_type", attributes.getNamedItem("sogouime:file_type").getNodeValue());
                if ((attributes != null) && (attributes.getNamedItem("sogouime:file_name") != null))
                    data.putString("sogouime:file_name", attributes.getNamedItem("sogouime:file_name").getNodeValue());
                data.putInt("key_ad_type", 1);
                message.setData(data);
                message.sendToTarget();
            }
        else if (actionType.equals("sogouime:action_share"))
        {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", url);
            intent.setType("text/plain");
            // The chooser is started only when some activity can handle the send intent.
            if ((Environment.isIntentAvailable(context, intent, null)) || (Environment.isIntentResolvable(context, intent, null)))
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.dialog_share)));
        }
    }

    void openInsideHotwords(String url)
    {
        HotwordsController.openInsideHotwordsView(context, url, false);
    }

    void openHotwordsList(String url)
    {
        HotwordsController.openHotwordsViewFromList(context, url, false);
    }

    /**
     * Normalizes the text with CommonUtil.formatUrl before opening it in the hotwords list view.
     */
    void openHotwordsFromText(String text)
    {
        openHotwordsList(CommonUtil.formatUrl(text));
    }

    void openUrl(String url, String packageStr, String classStr)
    {
        openHotwordsFromText(url);
    }

    /**
     * Downloads an apk in the background. Any other file type, or an empty file name, opens the
     * URL as a web page instead. A file name that resolves outside the download folder is dropped
     * without any feedback. An existing task for the file is reused; otherwise a DownloadTask and
     * a type-15 NetTask are linked, activated, scheduled and stored in downloadTasks.
     */
    final void startApkDownload(String url, String appName, String fileType, String fileName, int adType)
    {
        if (("apk".equalsIgnoreCase(fileType)) && (!TextUtils.isEmpty(fileName)))
        {
            if (!isInDownloadFolder(fileName))
                return;
            Toast.makeText(context, R.string.slient_download_start, Toast.LENGTH_SHORT).show();
            // An existing task that already has a listener just shows its progress again. A task
            // without one gets a new listener and the ad type.
            if (downloadTasks.get(fileName) != null)
            {
                if (downloadTasks.get(fileName).getDownloadListener() != null)
                {
                    downloadTasks.get(fileName).showDownloadingState();
                }
                else
                {
                    downloadTasks.get(fileName).setDownloadListener(new TransferFinishListener(this, fileName));
                    downloadTasks.get(fileName).setAdType(adType);
                }
            }
            else
            {
                // The task goes into the static map only after it is scheduled. That entry makes
                // later clicks for the same file reuse it.
                DownloadTask task = new DownloadTask(context, url, Environment.FILE_DOWNLOAD_PATH, fileName, appName);
                task.setAdType(adType);
                NetTask request = NetTaskFactory.createTask(15, null, null, null, task, null, false);
                task.setDownloadListener(new TransferFinishAltListener(this, fileName));
                task.bindRequest(request);
                request.activate(true);
                task.prepare();
                if (hotdictActivity != null)
                    BackgroundService.getInstance(context).updateState(true, hotdictActivity);
                BackgroundService.getInstance(context).scheduleRequest(request);
                downloadTasks.put(fileName, task);
            }
        }
        else
        {
            openHotwordsFromText(url);
        }
    }

    /**
     * Checks that the file name stays inside the download folder after canonical resolution. The
     * base gets a trailing separator so that a sibling folder sharing the prefix does not match.
     * Example: with base /d/dl/, a.apk resolves to /d/dl/a.apk and passes; ../x.apk resolves to
     * /d/x.apk and fails; ../dl2/b.apk fails because it lacks /d/dl/. A resolution error counts as
     * outside.
     */
    private static boolean isInDownloadFolder(String fileName)
    {
        try
        {
            String basePath = new File(Environment.FILE_DOWNLOAD_PATH).getCanonicalPath();
            String targetPath = new File(Environment.FILE_DOWNLOAD_PATH + fileName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Sets the image's requested size from layout_width and layout_height, converted with the
     * current density.
     */
    public void setImageSize(HotdictImageView imageView, NamedNodeMap attributes)
    {
        int height = 0;
        Node widthNode = attributes.getNamedItem("android:layout_width");
        int width = 0;
        if (widthNode != null)
            width = AttributeParser.parseLayoutSize(widthNode.getNodeValue(), density);
        Node heightNode = attributes.getNamedItem("android:layout_height");
        if (heightNode != null)
            height = AttributeParser.parseLayoutSize(heightNode.getNodeValue(), density);
        // MATCH_PARENT and WRAP_CONTENT cannot be used as a fixed request size, so both
        // become 100 dp. At density 2.0 that is 200 px. A missing attribute leaves the size at 0.
        if ((width == ViewGroup.LayoutParams.MATCH_PARENT) || (width == ViewGroup.LayoutParams.WRAP_CONTENT))
            width = (int) (100.0F * this.density);
        if ((height == ViewGroup.LayoutParams.MATCH_PARENT) || (height == ViewGroup.LayoutParams.WRAP_CONTENT))
            height = (int) (100.0F * this.density);
        imageView.setRequireSize(width, height);
    }

    /**
     * @param adPosition
     *      广告位置的标识
     */
    private SortableRecord findAdForPosition(int adPosition)
    {
        // Returns the first record in sorted order whose package is not installed and which is
        // still enabled. Position 0 fits any slot; any other position fits only its own slot. The
        // returned record is disabled so it cannot fill a second slot. Example: for slot 2, with
        // records at positions 0 then 2, the position-0 record is taken, and a later slot can get
        // the other one.
        int k = adEntries.size();
        for (int i = 0; i < k; i++)
        {
            SortableRecord ad = adEntries.get(i);
            if (!Environment.isAppInstalled(appContext, ad.getLabel()))
            {
                if (!ad.isEnabled())
                    continue;
                if (ad.getOrder() == 0)
                {
                    ad.setEnabled(false);
                    return ad;
                }
                else if (ad.getOrder() == adPosition)
                {
                    ad.setEnabled(false);
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * @param element
     *      来自于hotdict.xml
     */
    private SortableRecord applyAdToElement(Element element)
    {
        // The slot position is parsed with 0 as the fallback. When an ad is found, its values are
        // written back under the attribute names parseAds read them from, and copyAdAttributes
        // later passes them to the children.
        SortableRecord ad = findAdForPosition(CommonUtil.parseInt(element.getAttribute("sogouime:apkad_position"), 0));
        if (ad == null)
            ad = null;
        else
        {
            element.setAttribute("sogouime:apkad_view_type_1_tag", ad.getIconUrl());
            element.setAttribute("sogouime:apkad_view_type_2_text", ad.getThumbnailUrl());
            element.setAttribute("sogouime:apkad_view_type_3_text", ad.getDownloadUrl());
            element.setAttribute("sogouime:apkad_view_type_4_text", ad.getHash());
            element.setAttribute("sogouime:action_download", ad.getName());
            element.setAttribute("sogouime:dialog_show", ad.getVersion());
            element.setAttribute("sogouime:dialog_title", ad.getDescription());
            element.setAttribute("sogouime:dialog_content", ad.getAuthor());
            element.setAttribute("sogouime:file_name", ad.getFilePath());
            element.setAttribute("sogouime:file_type", ad.getCategory());
        }
        return ad;
    }

    private void copyAdAttributes(String viewType, Element child, Element parent)
    {
        // Copies only from a parent that is an ad slot, meaning view type 0. Type 1 takes the tag,
        // and types 2 and 4 take the text. Type 3 returns after its text, so it gets no click
        // action. The other types also receive the download action, dialog and file attributes, so
        // they respond to clicks like the slot.
        if ("0".equals(parent.getAttribute("sogouime:apkad_view_type")))
        {
            if ("1".equals(viewType))
                child.setAttribute("android:tag", parent.getAttribute("sogouime:apkad_view_type_1_tag"));
            else if ("2".equals(viewType))
                child.setAttribute("android:text", parent.getAttribute("sogouime:apkad_view_type_2_text"));
            else if ("3".equals(viewType))
            {
                child.setAttribute("android:text", parent.getAttribute("sogouime:apkad_view_type_3_text"));
                return;
            }
            else if ("4".equals(viewType))
                child.setAttribute("android:text", parent.getAttribute("sogouime:apkad_view_type_4_text"));
            child.setAttribute("sogouime:action_download", parent.getAttribute("sogouime:action_download"));
            child.setAttribute("sogouime:dialog_show", parent.getAttribute("sogouime:dialog_show"));
            child.setAttribute("sogouime:dialog_title", parent.getAttribute("sogouime:dialog_title"));
            child.setAttribute("sogouime:dialog_content", parent.getAttribute("sogouime:dialog_content"));
            child.setAttribute("sogouime:file_name", parent.getAttribute("sogouime:file_name"));
            child.setAttribute("sogouime:file_type", parent.getAttribute("sogouime:file_type"));
        }
    }

    /**
     * @param element
     *      ImageView标签对象，来自于hotdict.xml
     * @param adCode
     *      广告位置的标识
     */
    public void buildImageView(Element element, String adCode)
    {
        // Builds a HotdictImageView whose tag comes from android:tag. An image ad (imgad) forces
        // the wide size and, in landscape, may be hidden or switch to a landscape image and
        // height. A bitmap already in the cache is shown at once; otherwise a narrow or wide
        // placeholder is shown. Actions and padding are applied in the attribute loop, and then
        // the view is attached.
        HotdictImageView imageView = new HotdictImageView(context);
        viewsByElement.put(element, imageView);
        NamedNodeMap attributes = element.getAttributes();
        Node viewTypeNode = attributes.getNamedItem("sogouime:apkad_view_type");
        if ((viewTypeNode != null) && ("1".equals(viewTypeNode.getNodeValue())))
            copyAdAttributes("1", element, (Element) element.getParentNode());
        Node tagNode = attributes.getNamedItem("android:tag");
        if (tagNode != null)
            imageView.setTag(tagNode.getNodeValue());
        else
            imageView.setTag("");
        // img_size 1, or no attribute at all, gives the narrow size with a requested size taken
        // from the layout. 2 gives the wide size with no requested size. Any other value sets
        // neither.
        Node imgSizeNode = attributes.getNamedItem("sogouime:img_size");
        if (imgSizeNode != null)
        {
            String imgSize = imgSizeNode.getNodeValue();
            if ("1".equals(imgSize))
            {
                imageView.setImgSize("1");
                setImageSize(imageView, attributes);
            }
            else if ("2".equals(imgSize))
            {
                imageView.setImgSize("2");
            }
        }
        else
        {
            imageView.setImgSize("1");
            setImageSize(imageView, attributes);
        }
        Node imgAdNode = attributes.getNamedItem("sogouime:imgad");
        if ((imgAdNode != null) && (AttributeParser.parseBoolean(imgAdNode.getNodeValue())))
        {
            imageView.setImgAD(true);
            imageView.setImgSize("2");
            // 处于横屏幕模式会执行
            int orientation = context.getResources().getConfiguration().orientation;
            Node landscapeShowNode = attributes.getNamedItem("sogouime:imgad_landscape_show");
            // The view is hidden in landscape only when imgad_landscape_show is present and false.
            // The method then returns before attaching, so the view never enters the layout.
            if ((landscapeShowNode != null) && (!AttributeParser.parseBoolean(landscapeShowNode.getNodeValue())) && (orientation == Configuration.ORIENTATION_LANDSCAPE))
            {
                imageView.setVisibility(View.GONE);
                return;
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Node landscapeImgNode = attributes.getNamedItem("sogouime:imgad_landscape_img");
                if (landscapeImgNode != null)
                    imageView.setTag(landscapeImgNode.getNodeValue());
                Node landscapeHeightNode = attributes.getNamedItem("sogouime:imgad_landscape_layout_height");
                // The landscape height overwrites the layout_height attribute in the DOM, so
                // createLayoutParams further down uses it.
                if ((landscapeHeightNode != null) && (attributes.getNamedItem("android:layout_height") != null))
                    attributes.getNamedItem("android:layout_height").setNodeValue(landscapeHeightNode.getNodeValue());
            }
        }
        Node roundCorneredNode = attributes.getNamedItem("sogouime:round_cornered");
        if (roundCorneredNode != null)
            imageView.setRoundCornered(AttributeParser.parseBoolean(roundCorneredNode.getNodeValue()));
        // A non-null return is a bitmap ready to show now. Null means the placeholder below is
        // shown.
        Bitmap bitmap = imageCache.loadBitmapAsync(imageView, new ImageLoadCallback6(this));
        if (bitmap != null)
        {
            if (imageView.isRoundCornered())
                imageView.setImageDrawable(buildBitmapDrawable(bitmap, imageView.getImgSize()));
            else
                imageView.setImageBitmap(bitmap);
        }
        else
        {
            int placeholderId = R.drawable.hotdict_image_placeholder_narrow;
            if ("2".equals(imageView.getImgSize()))
                placeholderId = R.drawable.hotdict_image_placeholder_wide;
            if (imageView.isRoundCornered())
                imageView.setImageDrawable(getSingleImageDrawable(placeholderId));
            else
                imageView.setImageResource(placeholderId);
        }
        // Image ads keep their aspect ratio inside the bounds, while other images are stretched to
        // fill them.
        if (imageView.isImgAD())
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        else
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        for (int j = 0; j < attributes.getLength(); j++)
        {
            String attrName = attributes.item(j).getNodeName();
            String attrValue = attributes.item(j).getNodeValue();
            if (attrName.equals("android:id"))
                imageView.setId(AttributeParser.parseInteger(attrValue));
            else if ((attrName.equals("sogouime:action_www")) && (!TextUtils.isEmpty(attrValue)))
                imageView.setOnClickListener(new WwwSelectListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_download")) && (!TextUtils.isEmpty(attrValue)))
                imageView.setOnClickListener(new DownloadFileSelectListener(this, adCode, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_bigimg")) && (!TextUtils.isEmpty(attrValue)))
                imageView.setOnClickListener(new SelectTabClickListener(this, attrValue));
            else if ((attrName.equals("sogouime:action_tab")) && (!TextUtils.isEmpty(attrValue)))
                imageView.setOnClickListener(new ReloadSelectListener(this, attrValue));
            else if ((attrName.equals("sogouime:action_sohuvideo")) && (!TextUtils.isEmpty(attrValue)) && (sohuVideoInstalled))
                imageView.setOnClickListener(new SohuVideoTapClickListener(this, attributes, attrValue));
            else if ((attrName.equals("sogouime:action_skin_exp")) && (!TextUtils.isEmpty(attrValue)))
                imageView.setOnClickListener(new ShowStringChooseListener(this, attrValue));
            else if (attrName.equals("sogouime:padding"))
            {
                int[] padding = AttributeParser.parseFourDimensions(attrValue, density);
                imageView.setPadding(padding[2], padding[0], padding[3], padding[1]);
            }
            else if (attrName.equals("sogouime:shape_stroke_width"))
            {
                // A stroke width registers this instance as the touch listener, so onTouch draws
                // the border while the image is pressed.
                imageView.setOnTouchListener(this);
                imageView.setShapeStrokeWidth(attrValue);
                Node strokeColorNode = attributes.getNamedItem("sogouime:shape_stroke_color");
                if (strokeColorNode != null)
                    imageView.setShapeStrokeColor(strokeColorNode.getNodeValue());
                Node cornerRadiusNode = attributes.getNamedItem("sogouime:shape_corner_radius");
                if (cornerRadiusNode != null)
                    imageView.setShapeCornerRadius(cornerRadiusNode.getNodeValue());
            }
        }
        View parentView;
        if ((parentView = viewsByElement.get(element.getParentNode())) != null)
            if ((parentView != null) && ((parentView instanceof ViewGroup)))
                ((ViewGroup) parentView).addView(imageView, createLayoutParams(element));
    }

    /**
     * Builds layout params that match the parent's type. Under an AutoLineBreakView, which is
     * checked first, they are plain RelativeLayout params with no margins or rules. Under a
     * RelativeLayout they carry margins and rules, and under a LinearLayout margins and weight.
     * Any other parent, or none, gives null. layout_width and layout_height must exist.
     */
    public ViewGroup.LayoutParams createLayoutParams(Element element)
    {
        View parentView = viewsByElement.get(element.getParentNode());
        Object params = null;
        NamedNodeMap attributes = element.getAttributes();
        String width = attributes.getNamedItem("android:layout_width").getNodeValue();
        String height = attributes.getNamedItem("android:layout_height").getNodeValue();
        if ((parentView instanceof AutoLineBreakView))
        {
            params = new RelativeLayout.LayoutParams(AttributeParser.parseLayoutSize(width, density), AttributeParser.parseLayoutSize(height, density));
        }
        else if ((parentView instanceof RelativeLayout))
        {
            params = new RelativeLayout.LayoutParams(AttributeParser.parseLayoutSize(width, density), AttributeParser.parseLayoutSize(height, density));
            applyRelativeMargins(attributes, (RelativeLayout.LayoutParams) params);
        }
        else if ((parentView instanceof LinearLayout))
        {
            params = new LinearLayout.LayoutParams(AttributeParser.parseLayoutSize(width, density), AttributeParser.parseLayoutSize(height, density));
            applyLinearMargins(attributes, (LinearLayout.LayoutParams) params);
        }
        return (ViewGroup.LayoutParams) params;
    }

    public void applyLinearMargins(NamedNodeMap attributes, LinearLayout.LayoutParams layoutParams)
    {
        // layout_margin sets all four sides first. The per-side attributes are read afterwards in
        // a fixed order, so they override it whatever their order in the XML. Example:
        // layout_margin 8dp plus layout_marginTop 2dp gives a top margin from 2dp and the other
        // three from 8dp.
        Node marginNode = attributes.getNamedItem("android:layout_margin");
        if (marginNode != null)
        {
            int margin = AttributeParser.parseDimension(marginNode.getNodeValue(), density);
            layoutParams.setMargins(margin, margin, margin, margin);
        }
        Node marginBottomNode = attributes.getNamedItem("android:layout_marginBottom");
        if (marginBottomNode != null)
            layoutParams.bottomMargin = AttributeParser.parseDimension(marginBottomNode.getNodeValue(), density);
        Node marginLeftNode = attributes.getNamedItem("android:layout_marginLeft");
        if (marginLeftNode != null)
            layoutParams.leftMargin = AttributeParser.parseDimension(marginLeftNode.getNodeValue(), density);
        Node marginRightNode = attributes.getNamedItem("android:layout_marginRight");
        if (marginRightNode != null)
            layoutParams.rightMargin = AttributeParser.parseDimension(marginRightNode.getNodeValue(), density);
        Node marginTopNode = attributes.getNamedItem("android:layout_marginTop");
        if (marginTopNode != null)
            layoutParams.topMargin = AttributeParser.parseDimension(marginTopNode.getNodeValue(), density);
        // The weight is used exactly as parsed.
        Node weightNode = attributes.getNamedItem("android:layout_weight");
        if (weightNode != null)
            layoutParams.weight = AttributeParser.parseFloat(weightNode.getNodeValue());
    }

    public void applyRelativeMargins(NamedNodeMap attributes, RelativeLayout.LayoutParams layoutParams)
    {
        // Margins follow the same rule as applyLinearMargins: the shared margin comes first, then
        // the per-side overrides.
        Node marginNode = attributes.getNamedItem("android:layout_margin");
        if (marginNode != null)
        {
            int margin = AttributeParser.parseDimension(marginNode.getNodeValue(), density);
            layoutParams.setMargins(margin, margin, margin, margin);
        }
        Node marginBottomNode = attributes.getNamedItem("android:layout_marginBottom");
        if (marginBottomNode != null)
            layoutParams.bottomMargin = AttributeParser.parseDimension(marginBottomNode.getNodeValue(), density);
        Node marginLeftNode = attributes.getNamedItem("android:layout_marginLeft");
        if (marginLeftNode != null)
            layoutParams.leftMargin = AttributeParser.parseDimension(marginLeftNode.getNodeValue(), density);
        Node marginRightNode = attributes.getNamedItem("android:layout_marginRight");
        if (marginRightNode != null)
            layoutParams.rightMargin = AttributeParser.parseDimension(marginRightNode.getNodeValue(), density);
        Node marginTopNode = attributes.getNamedItem("android:layout_marginTop");
        if (marginTopNode != null)
            layoutParams.topMargin = AttributeParser.parseDimension(marginTopNode.getNodeValue(), density);
        // The anchor values are parsed with the same parseInteger used for android:id.
        Node aboveNode = attributes.getNamedItem("android:layout_above");
        if (aboveNode != null)
            layoutParams.addRule(RelativeLayout.ABOVE, AttributeParser.parseInteger(aboveNode.getNodeValue()));
        Node alignBaselineNode = attributes.getNamedItem("android:layout_alignBaseline");
        if (alignBaselineNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, AttributeParser.parseInteger(alignBaselineNode.getNodeValue()));
        Node alignBottomNode = attributes.getNamedItem("android:layout_alignBottom");
        if (alignBottomNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, AttributeParser.parseInteger(alignBottomNode.getNodeValue()));
        Node alignLeftNode = attributes.getNamedItem("android:layout_alignLeft");
        if (alignLeftNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, AttributeParser.parseInteger(alignLeftNode.getNodeValue()));
        Node alignParentBottomNode = attributes.getNamedItem("android:layout_alignParentBottom");
        // The parent and center rules take a flag value rather than an anchor id. The string is
        // converted by parseBoolToFlag.
        if (alignParentBottomNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, AttributeParser.parseBoolToFlag(alignParentBottomNode.getNodeValue()));
        Node alignParentLeftNode = attributes.getNamedItem("android:layout_alignParentLeft");
        if (alignParentLeftNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, AttributeParser.parseBoolToFlag(alignParentLeftNode.getNodeValue()));
        Node alignParentRightNode = attributes.getNamedItem("android:layout_alignParentRight");
        if (alignParentRightNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, AttributeParser.parseBoolToFlag(alignParentRightNode.getNodeValue()));
        Node alignParentTopNode = attributes.getNamedItem("android:layout_alignParentTop");
        if (alignParentTopNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, AttributeParser.parseBoolToFlag(alignParentTopNode.getNodeValue()));
        Node alignRightNode = attributes.getNamedItem("android:layout_alignRight");
        if (alignRightNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, AttributeParser.parseInteger(alignRightNode.getNodeValue()));
        Node alignTopNode = attributes.getNamedItem("android:layout_alignTop");
        if (alignTopNode != null)
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, AttributeParser.parseInteger(alignTopNode.getNodeValue()));
        Node belowNode = attributes.getNamedItem("android:layout_below");
        if (belowNode != null)
            layoutParams.addRule(RelativeLayout.BELOW, AttributeParser.parseInteger(belowNode.getNodeValue()));
        Node centerHorizontalNode = attributes.getNamedItem("android:layout_centerHorizontal");
        if (centerHorizontalNode != null)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, AttributeParser.parseBoolToFlag(centerHorizontalNode.getNodeValue()));
        Node centerInParentNode = attributes.getNamedItem("android:layout_centerInParent");
        if (centerInParentNode != null)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, AttributeParser.parseBoolToFlag(centerInParentNode.getNodeValue()));
        Node centerVerticalNode = attributes.getNamedItem("android:layout_centerVertical");
        if (centerVerticalNode != null)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, AttributeParser.parseBoolToFlag(centerVerticalNode.getNodeValue()));
        Node toLeftOfNode = attributes.getNamedItem("android:layout_toLeftOf");
        if (toLeftOfNode != null)
            layoutParams.addRule(RelativeLayout.LEFT_OF, AttributeParser.parseInteger(toLeftOfNode.getNodeValue()));
        Node toRightOfNode = attributes.getNamedItem("android:layout_toRightOf");
        if (toRightOfNode != null)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, AttributeParser.parseInteger(toRightOfNode.getNodeValue()));
    }

    /**
     * Creates the big-image popup from the scroll view, popup window, metrics, title, URL and
     * image cache as they are at this moment. If called before createView, it gets null views and
     * the default size of 320 by 480.
     */
    public void initHotdictDisplay()
    {
        bigImagePopup = new BigImagePopup(context, scrollView, popupWindow, hotdictTitle, hotdictUrl, screenWidth, screenHeight, density, imageCache);
    }

    /**
     * A pull while a load is already running is ignored. When offline, message 102 is posted after
     * 500 ms to show the no-network view; otherwise a fresh update is requested.
     */
    @Override
    public void onRefresh(RefreshableView view)
    {
        if (!refreshableView.isRefreshing())
        {
            refreshableView.setRefreshing(true);
            if (!Environment.isNetworkAvailable(context))
            {
                Message message = handler.obtainMessage();
                message.what = 102;
                message.obj = context.getString(R.string.invalid_network);
                handler.sendMessageDelayed(message, 500L);
            }
            else
            {
                requestHotdictData();
            }
        }
    }

    /**
     * Builds a message page in place of the content. Both ad lists are cleared, adMode is set and
     * pendingView is dropped, so displayPage adds no bottom bar. A null message gives an empty
     * view. The invalid-region text is recognized by equality with its resource string and gets a
     * three-line layout with a settings link. Other texts are shown as given, and suggestions are
     * turned off for any non-null message.
     */
    final View createMessageView(String message)
    {
        if (dialogAds != null)
            dialogAds.clear();
        if (adEntries != null)
            adEntries.clear();
        adMode = true;
        pendingView = null;
        View messageView;
        if (message == null)
        {
            messageView = new View(context);
        }
        else
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            errorView = ((LinearLayout) inflater.inflate(R.layout.hotdict_internet_connection_error_message, null, false));
            TextView stateText = (TextView) errorView.findViewById(R.id.hotdict_internet_state_text);
            if (message.equals(context.getString(R.string.invalid_region)))
            {
                stateText.setText(context.getString(R.string.invalid_region_line1));
                String regionUrl = SettingManager.getInstance(appContext).getDefaultAccount();
                // The link uses the account URL from settings when it is valid, and the resource
                // default otherwise.
                if (!CommonUtil.isValidUrl(regionUrl))
                    regionUrl = context.getString(R.string.default_hotdict_region);
                TextView regionText = (TextView) errorView.findViewById(R.id.hotdict_region_text);
                regionText.setText(Html.fromHtml("&nbsp;<a href=\"" + regionUrl + "\">" + context.getString(R.string.invalid_region_setting) + "</a>&nbsp;"));
                regionText.setOnClickListener(new ClearFlagClickListener(this, regionUrl));
                ((TextView) errorView.findViewById(R.id.hotdict_internet_state_text_higher)).setText(context.getString(R.string.invalid_region_line3));
            }
            else
            {
                stateText.setText(message);
            }
            SettingManager.getInstance(appContext).setSuggestionOn(false);
            messageView = errorView;
        }
        return messageView;
    }

    /**
     * 根据消息读取缓存的hotdict.xml文件生成页面，或生成错误提示页面
     */
    View createViewForMessage(Message message)
    {
        // Maps a message to a page view. What 102 and the listed 101 result codes give message
        // views. Other 101 codes and 106 parse the cached XML, and any other what gives an empty
        // view.
        logDebug("getHotdictView(msg)");
        SettingManager.getInstance(appContext).setCandidateTip(false);
        switch (message.what)
        {
            case 102:
                return createMessageView(context.getString(R.string.invalid_network));
            case 106:
            case 101:
                if (message.what == 101)
                {
                    // Result codes 33, 32, 5 and 37 become fixed messages, and code 5 picks its
                    // hint from the Wi-Fi state saved at request time. Any other code, such as 4
                    // or 30, falls through and parses the cache just like 106.
                    if (message.arg1 == 33)
                        return createMessageView(context.getString(R.string.unsynchronized_time));
                    else if (message.arg1 == 32)
                        return createMessageView(context.getString(R.string.invalid_version));
                    else if (message.arg1 == 5)
                        if (this.wifiEnabled)
                            return createMessageView(context.getString(R.string.hints_switch_on_wifi));
                        else
                            return createMessageView(context.getString(R.string.hints_switch_on_wapnet));
                    else if (message.arg1 == 37)
                        return createMessageView(context.getString(R.string.invalid_region));
                }
                FileInputStream stream = null;
                View view;
                try
                {
                    long startTime = System.currentTimeMillis();
                    stream = new FileInputStream(new File(Environment.HOTDICT_CACHED_PATH + Environment.HOTDICT_XML_NAME));
                    view = buildFromStream(stream);
                    logDebug("Parsing XML has consumed time (ms)= " + (System.currentTimeMillis() - startTime));
                    // A document with no usable root is reported as an invalid region, and so is
                    // any exception below.
                    if (view == null)
                    {
                        view = createMessageView(context.getString(R.string.invalid_region));
                    }
                    else
                    {
                        // Suggestions are turned on, and the show counter and usage grade are
                        // updated, only after a page has been built.
                        SettingManager.getInstance(appContext).setSuggestionOn(true);
                        StatisticsData.getInstance(appContext).hotdictShowTimes++;
                        GradeCalculator.recordHotdictUse(context);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    view = createMessageView(context.getString(R.string.invalid_region));
                }
                finally
                {
                    // The stream is closed whether parsing succeeded or not.
                    StreamUtil.closeStream(stream);
                }
                return view;

        }
        return this.createMessageView(null);
    }

    private AdInfo pickDialogAd()
    {
        // Returns the first dialog ad in document order that fits now. A download ad needs its
        // package to be uninstalled, plus either its Wi-Fi flag with Wi-Fi connected or its mobile
        // flag with mobile connected. A www ad always fits. Ads of neither kind are skipped, and
        // null comes back when none fits.
        if ((this.dialogAds == null) || (this.dialogAds.size() == 0))
            return null;
        Iterator<AdInfo> iterator = this.dialogAds.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return null;
            AdInfo ad = iterator.next();
            if (ad.isDownloadAction())
            {
                if (Environment.isAppInstalled(this.context, ad.getApkadPackageName()))
                    continue;
                if ((ad.isWifiEnabled()) && (Environment.isWifiConnected(this.context)))
                    return ad;
                if ((ad.isMobileEnabled()) && (Environment.isMobileConnected(this.context)))
                    return ad;
            }
            else if (ad.isWwwAction())
            {
                return ad;
            }
        }
    }

    /**
     * @param message      Message 对象
     * @param view      传递的XML解析过的View
     */
    void displayPage(Message message, View view)
    {
        // Installs a built page and runs the follow-up work. The view goes into the scroll view,
        // and pendingView into the bottom bar, only while those containers exist; recycle sets
        // them to null. Result codes 4 and 30 on a 101 message show a toast.
        boolean showAd = false;
        logDebug("displayHotdictPage view ====== " + view);
        // The upload token is refreshed to the current time in milliseconds on every display.
        SettingManager.getInstance(appContext).setUploadToken(Long.toString(System.currentTimeMillis()));
        if ((view != null) && (scrollView != null) && (bottomLayout != null))
        {
            scrollView.removeAllViews();
            scrollView.addView(view);
            bottomLayout.removeAllViews();
            if (pendingView != null)
                bottomLayout.addView(pendingView);
            if (message.what == 101)
            {
                if (message.arg1 == 4)
                    Toast.makeText(appContext, context.getString(R.string.update_hotdict_success), Toast.LENGTH_LONG).show();
                else if (message.arg1 == 30)
                    Toast.makeText(appContext, context.getString(R.string.hotdict_have_latest), Toast.LENGTH_LONG).show();
            }
        }
        if (refreshableView != null)
            refreshableView.finishRefresh();
        // Earlier 111 messages are removed first, so only one stays pending, due 50 ms from now.
        handler.removeMessages(111);
        handler.sendEmptyMessageDelayed(111, 50L);
        // The dialog ad is considered only for arg1 4, and only when the saved region differs from
        // the device value. The region is saved before picking, so the dialog is considered once
        // per change of that value. Example: a first run with no saved region and a cached load
        // (106, arg1 4) qualifies.
        if (((SettingManager.getInstance(context).getRegion() == null) || (!SettingManager.getInstance(context).getRegion().equals(SettingManager.getInstance(context).getDeviceNameValue()))) && (message.arg1 == 4))
        {
            SettingManager.getInstance(context).setRegion(SettingManager.getInstance(context).getDeviceNameValue());
            AdInfo ad = pickDialogAd();
            if (ad != null)
            {
                String packageName = ad.getApkadPackageName();
                String adId = ad.getId();
                adPromptDialog = new AdPromptDialog(context);
                adPromptDialog.setDialogTitle(ad.getDialogTitle());
                String content = ad.getDialogContent();
                adPromptDialog.setDialogContent(content);
                adPromptDialog.initPositiveButton();
                adPromptDialog.setPositiveButtonText(ad.getButtonOkText());
                adPromptDialog.setNegativeButtonVisible(false);
                adPromptDialog.initLayout();
                adPromptDialog.setPositiveButtonListener(new DownloadClickListener(this, ad));
                adPromptDialog.setCanceledOnTouchOutside(false);
                adPromptDialog.setOnDismissListener(new AdDismissListener(this, packageName, adId));
                handler.removeMessages(111);
                handler.sendEmptyMessageDelayed(111, 50L);
                StatisticsData.getInstance(context).hotdictDialogAdShowTimes++;
                showAd = true;
            }
        }
        // A view that finishes after recycle is unbound instead of kept.
        if (viewRecycled)
        {
            logDebug("displayHotdictPage........recycle useless view generated by thread");
            Environment.unbindDrawablesAndRecyle(view);
        }
        viewRecycled = false;
        // Without a dialog ad, the stats thread runs with no package, no id and clicked set to
        // false.
        if (showAd == false)
            startLoadThread(null, null, false);
    }

    /**
     * Starts an AdStatsReportThread for the given ad. It is recorded for cancellation only while
     * pendingThreads exists, but it is started even after recycle.
     */
    void startLoadThread(String pkgName, String adId, boolean clicked)
    {
        Thread thread = new AdStatsReportThread(this, adId, pkgName, clicked);
        if (this.pendingThreads != null)
            this.pendingThreads.add(thread);
        thread.start();
    }

    private void logDebug(String text)
    {
    }

    @Override
    public void onPrepareWork()
    {
    }

    @Override
    public void onWorkStart()
    {
    }

    @Override
    public void onReturnForeground()
    {
    }

    /**
     * Ends the refresh spinner when the page leaves the foreground, so it does not keep spinning
     * in the background.
     */
    @Override
    public void onLeaveForeground()
    {
        if (refreshableView != null)
            refreshableView.finishRefresh();
    }

    /**
     * Wraps the update result code in a 101 message and hands it to a ViewCreateThread, which is
     * recorded for cancellation.
     */
    @Override
    public void onResult(int result)
    {
        Message message = handler.obtainMessage();
        message.what = 101;
        message.arg1 = result;
        Thread thread = new ViewCreateThread(this, message);
        pendingThreads.add(thread);
        thread.start();
    }

    @Override
    public void onWorkFinish()
    {
    }

    /**
     * Draws a rounded border on an image view while it is pressed or dragged, and removes it on
     * release, cancel or an outside touch. The radius is used as parsed, while the stroke width is
     * scaled by density. Returning false leaves the event to the view's click listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if ((view instanceof HotdictImageView))
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    GradientDrawable highlight = new GradientDrawable();
                    highlight.setShape(GradientDrawable.RECTANGLE);
                    highlight.setCornerRadius(AttributeParser.parseFloat(((HotdictImageView) view).getShapeCornerRadius()));
                    highlight.setStroke(AttributeParser.parseDimension(((HotdictImageView) view).getShapeStrokeWidth(), density), AttributeParser.parseColor(((HotdictImageView) view).getShapeStrokeColor()));
                    view.setBackgroundDrawable(highlight);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    view.setBackgroundDrawable(null);
                    break;
            }
        }
        return false;
    }

    public void hidePopups()
    {
        handler.removeMessages(111);
        if (bigImagePopup != null)
            bigImagePopup.stopLoading();
        if ((popupWindow != null) && (popupWindow.isShowing()))
            popupWindow.dismiss();
    }

    /**
     * Consumes the back key only when it closes an open popup. Big-image loading is stopped on any
     * back press.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (bigImagePopup != null)
                bigImagePopup.stopLoading();
            if ((popupWindow != null) && (popupWindow.isShowing()))
            {
                popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Interrupts every recorded thread and the image cache's workers. The list is not cleared, so
     * threads interrupted earlier are interrupted again on later calls.
     */
    public void cancelThreads()
    {
        Iterator iterator = pendingThreads.iterator();
        while (iterator.hasNext())
        {
            Thread thread = (Thread) iterator.next();
            if (thread != null)
                thread.interrupt();
        }
        if (imageCache != null)
            imageCache.interruptWorkers();
    }

    /**
     * Releases this instance for good. viewRecycled is set first, so a build still running stops
     * and displayPage discards its view. Handler messages, the popup, the maps, the ad lists, the
     * request's listener, the connection's download and the update task are released before views
     * are unbound. downloadTasks is left alone, so background downloads outlive the page.
     */
    public void recycle()
    {
        logDebug("recycle");
        viewRecycled = true;
        if (notificationId != Integer.MIN_VALUE)
            ((NotificationManager) context.getSystemService("notification")).cancel(notificationId);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (bigImagePopup != null)
        {
            bigImagePopup.release();
            bigImagePopup = null;
        }
        if (viewsByElement != null)
            viewsByElement.clear();
        if (downloadButtons != null)
            downloadButtons.clear();
        if (adEntries != null)
            adEntries.clear();
        if (dialogAds != null)
            dialogAds.clear();
        if (serviceRequest != null)
        {
            serviceRequest.setForegroundListener((ForegroundListener) null);
            serviceRequest = null;
        }
        if (internetConnection != null)
        {
            internetConnection.cancelDownload();
            internetConnection = null;
        }
        if (updateTask != null)
        {
            updateTask.release();
            updateTask = null;
        }
        // The shared upload-info slot is cleared only when it holds a CloudDictUpdateTask.
        if ((NetWorkSettingInfoManager.getInstance(context).getUploadInfo() instanceof CloudDictUpdateTask))
            NetWorkSettingInfoManager.getInstance(context).setUploadInfo((SettingChangeListener) null);
        if (refreshableView != null)
        {
            refreshableView.setRefreshListener(null);
            refreshableView = null;
        }
        if (imageCache != null)
        {
            imageCache.clearCache();
            imageCache = null;
        }
        Environment.unbindDrawablesAndRecyle(rootLayout);
        Environment.unbindDrawablesAndRecyle(errorView);
        refreshableView = null;
        popupWindow = null;
        scrollView = null;
        bottomLayout = null;
        pendingView = null;
        secondaryPopup = null;
        contentView = null;
        layoutContainer = null;
        hotdictActivity = null;
        if (pendingThreads != null)
        {
            pendingThreads.clear();
            pendingThreads = null;
        }
        rootLayout = null;
        errorView = null;
    }

    public void stopImageLoading()
    {
        if (imageCache != null)
            imageCache.shutdown();
    }

    /**
     * Layers the edge drawable over the given resource. Returns null when there is no context.
     */
    final Drawable getSingleImageDrawable(int resId)
    {
        Drawable drawable = null;
        if (context == null)
            return drawable;
        Resources resources = context.getResources();
        Drawable[] layers = new Drawable[2];
        layers[0] = resources.getDrawable(resId);
        layers[1] = resources.getDrawable(R.drawable.hotdict_image_edge);
        drawable = new LayerDrawable(layers);
        return drawable;
    }

    /**
     * Layers the edge drawable over the bitmap, or over the wide or narrow default image when the
     * bitmap is null.
     */
    Drawable buildBitmapDrawable(Bitmap bitmap, String imgSize)
    {
        Drawable drawable = null;
        if (context == null)
            return drawable;
        Resources resources = context.getResources();
        Drawable[] layers = new Drawable[2];
        Drawable image;
        if (bitmap != null)
            image = new BitmapDrawable(bitmap);
        else if ("2".equals(imgSize))
            image = resources.getDrawable(R.drawable.hotdict_image_default_wide);
        else
            image = resources.getDrawable(R.drawable.hotdict_image_default_narrow);
        layers[0] = image;
        layers[1] = resources.getDrawable(R.drawable.hotdict_image_edge);
        drawable = new LayerDrawable(layers);
        return drawable;
    }

    /**
     * Reflects whether the element of the last handleDialogAction call had an ad view type.
     * createMessageView sets it to true, and createView clears it.
     */
    public boolean isAdPresent()
    {
        return this.adMode;
    }

    public void setHotdictActivity(HotdictActivity activity)
    {
        hotdictActivity = activity;
    }

}
