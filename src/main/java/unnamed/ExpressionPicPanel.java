/*
 * Builds and drives the picture-expression panel: a scrolling row of package tabs above a grid
 * whose adapter changes with the selected tab. createView inflates the layout and then, in a fixed
 * order, wires the delete button, loads package data from storage into packageInfoList,
 * packageNameList, tabDrawableCache and packageLocalPaths, builds one tab view per listed key,
 * shows an optional tip, starts the bitmap loader thread and installs the adapter for
 * currentPackageName. Tab clicks, long presses and drags are handed to listener objects that
 * receive this panel; switchToTab, swapTabs, movePackageTab, refreshPendingTab and
 * deletePackageFromStorage are the tab operations open to them. Network task results reach
 * onResult and become messages on uiHandler, while recycle saves the selection, scroll position
 * and recent items to the IME and releases views and caches. Because createView rebuilds only when
 * expressionView is null, recycle must run before a later createView can rebuild the panel.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetec.callback.ShareCallBack;
import com.lormetec.util.LormeTecService;
import com.sohu.inputmethod.expression.ExpressionKeyboardGridView;
import com.sohu.inputmethod.expression.ExpressionPullViewContainer;
import com.sohu.inputmethod.expression.ExpressionTabImageView;
import com.sohu.inputmethod.expression.ExpressionTabScrollView;
import com.sohu.inputmethod.expression.QQExpressionActivity;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;
import com.sohu.util.GifImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlPullParser;

/**
 * 图片表情面板
 *
 */
public class ExpressionPicPanel implements ForegroundListener {
  /**
   * Width of each tab view. Together with TAB_MARGIN_RIGHT it forms the stride that
   * clampScrollPosition and updateTabRects use to place tab i at i times (width plus margin).
   */
  public static final int TAB_ITEM_WIDTH = (int) (54 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Height of each tab view; initTabView gives every tab these layout params.
   */
  public static final int TAB_ITEM_HEIGHT = (int) (46 * Environment.FRACTION_BASE_DENSITY);

  /**
   * 标签增加 按钮的左边距
   * */
  public static final int TAB_ADD_PADDING_LEFT = (int) (15 * Environment.FRACTION_BASE_DENSITY);

  /**
   * 标签增加 按钮的右边距
   * */
  public static final int TAB_ADD_PADDING_RIGHT = (int) (15 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Subtracted from keyboardContext.contentWidth in clampScrollPosition to get the width of the
   * strip in which tabs are visible.
   */
  public static final int KEYBOARD_OFFSET = (int) (52 * Environment.FRACTION_BASE_DENSITY);

  // 标签增加 按钮的上下边距
  public static final int TAB_ADD_PADDING_V = (int) (12 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Left inset of the first tab in the position math of clampScrollPosition and updateTabRects. It
   * is zero, so tab 0 starts at the strip's left edge.
   */
  public static final int LIST_LEFT_MARGIN = (int) (0 * Environment.FRACTION_BASE_DENSITY);

  public static final int TAB_ICON_SIZE = (int) (40 * Environment.FRACTION_BASE_DENSITY);

  public static final int TAB_ICON_SIZE_LARGE = (int) (60 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Value not read in this file; sizes here are all plain numbers scaled by
   * Environment.FRACTION_BASE_DENSITY and truncated to int.
   */
  static final int ITEM_HEIGHT_50 = (int) (50 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Added to DELETE_BUTTON_OFFSET in computeBaseExpressionLayout to give deleteButtonY.
   */
  static final int DELETE_OFFSET_Y = (int) (8 * Environment.FRACTION_BASE_DENSITY);

  private static final int DELETE_BUTTON_WIDTH = (int) (50 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Added to deleteButtonY to give the bottom edge of the delete area passed to
   * container.setDeleteButtonPosition in the base branch of changeGridViewAdapter.
   */
  private static final int DELETE_BUTTON_HEIGHT = (int) (34 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Second part of deleteButtonY, added to DELETE_OFFSET_Y.
   */
  private static final int DELETE_BUTTON_OFFSET = (int) (3 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Value not read in this file.
   */
  static final int SEPARATOR_WIDTH = (int) (2 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Top inset of every hit rectangle built by updateTabRects; zero, so each rectangle starts at
   * the tab container's top.
   */
  public static final int RECT_TOP_OFFSET = (int) (0 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Bottom inset of the hit rectangles in updateTabRects; zero, so each rectangle reaches the
   * container's bottom.
   */
  public static final int RECT_BOTTOM_OFFSET = (int) (0 * Environment.FRACTION_BASE_DENSITY);

  public static final int TAB_GAP_SMALL = (int) (4 * Environment.FRACTION_BASE_DENSITY);

  static final int ITEM_SIZE_40 = (int) (40 * Environment.FRACTION_BASE_DENSITY);

  static final int ITEM_SIZE_SMALL = (int) (40 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Popup width for picture previews. showExpressionPreview also centres the popup on the touched
   * item with it: posX = left - (this width - item width) / 2.
   */
  public static final int PREVIEW_POPUP_WIDTH = (int) (90 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Popup height for picture previews; showExpressionPreview places the popup this far plus
   * PREVIEW_POPUP_GAP above the item's top edge.
   */
  public static final int PREVIEW_POPUP_HEIGHT = (int) (100 * Environment.FRACTION_BASE_DENSITY);

  public static final int PREVIEW_IMAGE_TOP_MARGIN = (int) (0 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Vertical gap left between the preview popup's bottom and the top of the touched item.
   */
  public static final int PREVIEW_POPUP_GAP = (int) (6 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Width and height given to the preview image view for picture expressions.
   */
  public static final int PREVIEW_IMAGE_SIZE = (int) (64 * Environment.FRACTION_BASE_DENSITY);

  public static final int ITEM_HEIGHT_46 = (int) (46 * Environment.FRACTION_BASE_DENSITY);

  public static final int HEADER_PADDING = (int) (20  * Environment.FRACTION_BASE_DENSITY);

  /**
   * Left grid padding for package, recent, recommend and base grids; computeBaseExpressionLayout
   * subtracts it and GRID_PADDING_RIGHT from contentWidth before counting columns.
   */
  public static final int GRID_PADDING_LEFT = (int) (14  * Environment.FRACTION_BASE_DENSITY);

  public static final int GRID_PADDING_RIGHT = (int) (14  * Environment.FRACTION_BASE_DENSITY);

  /**
   * Horizontal spacing between grid columns; it is part of the column stride BASE_COLUMN_WIDTH +
   * GRID_SPACING in computeBaseExpressionLayout.
   */
  public static final int GRID_SPACING = (int) (1  * Environment.FRACTION_BASE_DENSITY);

  /**
   * Column width of the picture grids: installed packages, recent and recommend when they have
   * items, and the virtualreco grid of type 3.
   */
  public static final int VIRTUAL_COLUMN_WIDTH = (int) (78  * Environment.FRACTION_BASE_DENSITY);

  public static final int VIRTUAL_PADDING = (int) (20  * Environment.FRACTION_BASE_DENSITY);

  /**
   * Column width of the base-emoji grid and the stride unit of computeBaseExpressionLayout.
   */
  static final int BASE_COLUMN_WIDTH = (int) (40 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Right margin of each tab view; zero, so the tab stride equals TAB_ITEM_WIDTH.
   */
  public static final int TAB_MARGIN_RIGHT = (int) (0 * Environment.FRACTION_BASE_DENSITY);

  // tab左右内边距
  public static final int TAB_PADDING_H = (int) (13 * Environment.FRACTION_BASE_DENSITY);

  // tab上下内边距
  public static final int TAB_PADDING_V = (int) (9 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Delete button padding, applied in initDeleteButton together with DELETE_PADDING_BOTTOM and
   * DELETE_PADDING_RIGHT; the left padding is zero.
   */
  private static final int DELETE_PADDING_TOP = (int) (8 * Environment.FRACTION_BASE_DENSITY);

  private static final int DELETE_PADDING_BOTTOM = (int) (8 * Environment.FRACTION_BASE_DENSITY);

  private static final int DELETE_PADDING_RIGHT = (int) (12 * Environment.FRACTION_BASE_DENSITY);

  static final int BORDER_WIDTH = (int) (5  * Environment.FRACTION_BASE_DENSITY);

  /**
   * Popup width used by showEmojiPreview instead of PREVIEW_POPUP_WIDTH, centred on the touched
   * emoji the same way.
   */
  private static final int PREVIEW_POPUP_WIDTH_ALT = (int) (65*Environment.FRACTION_BASE_DENSITY);

  private static final int PREVIEW_POPUP_HEIGHT_ALT = (int) (69*Environment.FRACTION_BASE_DENSITY);

  /**
   * Width and height of the preview image for base emoji in showEmojiPreview.
   */
  private static final int EMOJI_IMAGE_SIZE = (int) (39 *Environment.FRACTION_BASE_DENSITY);

  private static final int PREVIEW_POPUP_GAP_ALT = (int) (6 *Environment.FRACTION_BASE_DENSITY);

  public static final int ROW_OFFSET = (int) (16.6 * Environment.FRACTION_BASE_DENSITY);

  public static final int SPACER_SMALL = (int) (10 * Environment.FRACTION_BASE_DENSITY);

  public static final int SPACER_MEDIUM = (int) (12 * Environment.FRACTION_BASE_DENSITY);

  public static final int SPACER_LARGE = (int) (12 * Environment.FRACTION_BASE_DENSITY);

  public static final int TAB_ICON_INSET = (int)(11 * Environment.FRACTION_BASE_DENSITY);

  public static final int TAB_ICON_INSET_ALT = (int)(11 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Height of the tip layout when it shows the icon row; set in showPopTipIfNeeded.
   */
  public static final int POP_TIP_HEIGHT = (int) (56 * Environment.FRACTION_BASE_DENSITY);

  public static final int POP_TIP_MARGIN_RIGHT = (int) (8  * Environment.FRACTION_BASE_DENSITY);

  public static final int POP_TIP_MARGIN_BOTTOM = (int) (6  * Environment.FRACTION_BASE_DENSITY);

  public static final int POP_TIP_ICON_MARGIN = (int) (11 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Side of each icon view in the tip's icon row, also given to the icon loader as its sample
   * size.
   */
  public static final int POP_TIP_ICON_SIZE = (int) (46  * Environment.FRACTION_BASE_DENSITY);

  public static final int POP_TIP_ICON_PADDING = (int) (8  * Environment.FRACTION_BASE_DENSITY);

  /**
   * Width of the tip's close button in its icon-row form.
   */
  public static final int POP_TIP_CLOSE_WIDTH = (int) (46 * Environment.FRACTION_BASE_DENSITY);

  public static final int POP_TIP_CLOSE_PADDING = (int) (14 * Environment.FRACTION_BASE_DENSITY);

  /**
   * Set by computeBaseExpressionLayout to the column count minus one, the columns left for emoji
   * once the last column's slot goes to the delete button.
   */
  int baseColumnCount;
  /**
   * Left edge of the delete button, computed in computeBaseExpressionLayout and passed with
   * deleteButtonY to container.setDeleteButtonPosition.
   */
  private int deleteButtonX;
  private int deleteButtonY;

  ExpressionKeyboardGridView expressionGridView;

  ExpressionPullViewContainer pullViewContainer;

  /**
   * Tab icon per package key. A key with a null value still gets a tab and shows defaultDrawable
   * through getTabDrawable; a package key missing from this map gets no tab view in initTabView.
   */
  HashMap<String, Drawable> tabDrawableCache;

  /**
   * Items per package key, filled on demand by getPackageItems and updated by
   * renamePackageSortValue; recycle clears each list and drops the map.
   */
  private HashMap<String, ArrayList<ExpressionItem2>> packageItemCache;

  /**
   * Fallback tab icon returned by getTabDrawable when a key has no drawable of its own.
   */
  private Drawable defaultDrawable;

  private RelativeLayout tabBackgroundLayout;

  /**
   * The owning expression view: gives the inflater, content width, container and the IME instance
   * this panel reads and writes.
   */
  ExpressionView keyboardContext;

  Context appContext;

  /**
   * Hint row; hideRecentTipView hides it, and showPopTipIfNeeded shows no tip while it is visible.
   */
  LinearLayout hintPanel;

  private TextView hintTextView;

  private TextView popTipText;

  private ImageView popTipButton;

  private ImageView hintIconA;

  private ImageView hintIconB;

  /**
   * Badge next to the add button, shown by initTabView when either shop-new setting is on.
   */
  TextView newBadgeText;

  View footerView;

  private Vibrator vibrator;

  /**
   * When true, recycle copies the tab scroll position into the IME; recycle resets it to false
   * each time.
   */
  boolean scrollSaved = false;

  private LinearLayout previewContainer;

  GifImageView previewImageView;

  private TextView previewHintText;

  LinearLayout tabContainer;

  ExpressionTabScrollView tabScrollView;

  RelativeLayout popTipLayout;

  LinearLayout popTipIconContainer;

  private ImageView popTipIcon;

  ImageView tabAddButton;

  RelativeLayout searchLayout;

  ImageView searchIcon;

  TextView searchText;

  ImageView searchButton;

  private ImageView deleteButton;

  /**
   * Passed to iconLoader.loadImage with the icon's index in the tip row, so a finished load can be
   * matched to its icon view.
   */
  private PageListener iconLoadListener = new ImageLoadCallback(this);

  /**
   * Base emoji packages parsed from the emoji XML; getBaseExpressionList picks one by its type
   * attribute.
   */
  private ArrayList<BaseExpressionPackage> baseExpressionPackages;

  // 当前选中的标签序号
  int currentTabIndex;

  /**
   * Tab keys in display order. Index i names the tabContainer child at i, and the tab caches are
   * looked up by these keys; recycle clears it while holding lock.
   */
  ArrayList<String> packageNameList;

  /**
   * Key of the selected tab; changeGridViewAdapter is called with it to fill the grid, and recycle
   * stores it in the IME.
   */
  String currentPackageName;

  /**
   * Key of the tab that deletePackageFromStorage, movePackageTab and refreshPendingTab act on;
   * deletePackageFromStorage resets it to null on its normal path.
   */
  String pendingDeletePackageName;

  /**
   * Recent expressions shown on the recent tab; recycle writes them to
   * EXPRESSION_PIC_RECENT_XML_PATH when the IME flags a change.
   */
  ArrayList<ExpressionItem2> recentItems;

  /**
   * Recommended pictures whose files exist locally, filled by loadRecommendPicXml; it is reset to
   * an empty list before each load.
   */
  ArrayList<ExpressionItem2> recommendItems;

  private ExpressionAdapter recentAdapter;

  private HistoryExpressionAdapter recommendAdapter;

  /**
   * Package metadata. With an IME present this is the same list object as
   * ime.expressionPackageInfoList, so removals here are seen by the IME too.
   */
  ArrayList<ExpressionPackageInfo> packageInfoList;

  /**
   * Items of the selected installed package; recycle clears it inside a block synchronized on the
   * list itself.
   */
  ArrayList<ExpressionItem2> expressionItems;

  // Grid state the adapters and their listeners keep: a long press with its item, the preview
  // shown, the measured item height and the recommend placeholder of the recent tab.
  boolean longPressActive;
  int selectedPosition;
  boolean previewing;
  int gridItemHeight;
  View placeholderView;

  /**
   * Metadata of the selected installed package, used by bindPackageInfo for its headers.
   */
  ExpressionPackageInfo currentPackageInfo;

  /**
   * The running BitmapLoaderThread; recycle interrupts it.
   */
  private Thread loadThread;

  Rect expressionRect = null;

  Rect deleteAreaRect = null;

  boolean inDeleteZone = false;

  boolean reachedEnd = false;

  /**
   * Screen rectangle of tabContainer, recomputed by updateTabRects; its top and bottom bound every
   * tab hit rectangle.
   */
  Rect tabContainerRect = null;

  /**
   * Screen rectangle of the tab background layout, whose left edge is the origin for tab hit
   * rectangles.
   */
  Rect tabBounds = null;

  /**
   * One screen hit rectangle per tab, in packageNameList order, rebuilt by updateTabRects for a
   * given scroll offset.
   */
  ArrayList<Rect> tabRects = null;

  Rect tabSearchRect = null;

  Rect tabAddRect = null;

  Rect leftZone = null;

  Rect rightZone = null;

  private int scrollState = 0;

  private View headerView;

  private View adHeaderView;

  int lastTouchX = 0;

  int lastTouchY = 0;

  private int dragOffsetX = 0;

  private int dragOffsetY = 0;

  /**
   * 基础表情信息列表
   * */
  ArrayList<ExpressionItem> baseExpressionList;

  /**
   * Non-touchable popup that shows an enlarged item while the user presses on the grid.
   */
  private PopupWindow previewPopup;

  ExpressionGroupAdapter virtualRecoAdapter;

  boolean dragging = false;

  private PackageAdapter packageAdapter;
  /**
   * 基础表情适配器
   * */
  private ExpressionBaseAdapter baseAdapter;

  private MoreButtonAdapter qqRecommendAdapter;

  /**
   * Loader for tip icons, created each time the icon-row tip is shown.
   */
  private ImageSyncLoader iconLoader;

  /**
   * Loads base-emoji pictures by asset path for showEmojiPreview.
   */
  EmojiBitmapLoader emojiLoader;

  /** Built-in emoji pictures of the base-emoji grid, loaded off the main thread. */
  DeleteButtonController emojiCache;

  private ArrayList<ExpressionItem2> pendingItems;

  /**
   * Directories per package key. A key can hold more than one when several package entries share
   * it; the part after the last '_' of the first path is that package's sort value.
   */
  private HashMap<String, ArrayList<String>> packageLocalPaths;

  /**
   * Download started by handleVirtualRecommendAdd; handleVirtualRecommendCancel cancels it.
   */
  ExpressionPackageDownloader downloader;

  private ExpressionDataCache settingsHelper;

  private ImageView unusedIconA;

  // Drag-to-delete overlay of the tab row: the area shown during a tab drag, its icon, hint and
  // tip, and the image that follows the finger.
  View deleteArea;
  ImageView deleteIcon;
  View deleteHint;
  TextView deleteTipView;
  ImageView dragView;

  ImageView unusedIconB;

  private int defaultSpacing = 1;

  int pendingIndex;

  int currentIndex;

  /**
   * Index the dragged tab started from; movePackageTab shifts sort values between it and the
   * target index.
   */
  int deletePackageIndex;

  /**
   * Divider next to the tab row, coloured in initTabView and handed to tabScrollView.setViews.
   */
  View tabDividerView;

  /**
   * Bitmap cache read by showExpressionPreview; recycle clears it and then shuts it down.
   */
  ExpressionBitmapCache expressionCache;

  /**
   * Root of the panel. While it is non-null and reCreate is false, createView returns it as is.
   */
  View expressionView;

  View cachedRecommendView = null;

  View cachedView = null;

  /**
   * Tip entries parsed from the cached pop XML, kept only when their icon files exist.
   */
  private ArrayList<ExpressionTag> popTipItems;

  /**
   * Tab view of the qqrecommend key, handed to tabScrollView.setViews; it stays null when that key
   * has no tab.
   */
  private ImageView qqRecommendTabView;

  /**
   * Tab view of the virtualreco key, marked with the reco tag and handed to
   * tabScrollView.setViews.
   */
  private ImageView virtualRecoTabView;

  private boolean unusedFlag = false;

  /**
   * Main-thread handler for panel updates; message 102 carries a package key in obj and is sent
   * after the selected package changes or the recommend data is reloaded.
   */
  Handler uiHandler = new MainHandler(this);

  /**
   * Copy of recentItems taken when the recent tab is entered; on leaving that tab or on recycle it
   * is copied back into recentItems and dropped.
   */
  ArrayList<ExpressionItem2> recentItemsBackup;

  /**
   * Monitor held by recycle while clearing packageNameList.
   */
  final byte[] lock = new byte[0];

  /**
   * When true, openQQExpressionActivity adds FLAG_ACTIVITY_CLEAR_TASK to the launch flags.
   */
  boolean newTaskFlag = true;

  boolean pendingRefresh = false;

  /**
   * Set by showPopTipIfNeeded when either kind of tip is made visible.
   */
  boolean popTipShown = false;

  int tabSwitchCount = 0;

  int previousTabIndex;

  /**
   * The tab that switchToTab un-highlights; initTabView and deleteCurrentTabPackage set it to the
   * selected key.
   */
  String lastSelectedPackageName;

  /**
   * Initial value 1; initPackageData sets it to 0, the index of base after the name list is
   * reversed, and recycle sets it to -1.
   */
  int defaultTabIndex = 1;

  int firstTabIndex = 0;

  /**
   * 2 when a virtualreco tab exists, else -1; initTabView prefers it over defaultTabIndex when
   * packages exist.
   */
  int virtualRecoTabIndex = -1;

  /**
   * Tabs at this index or before it keep their place in swapTabs; initPackageData sets it to 2
   * with a virtualreco tab and to 1 without.
   */
  int lastInternalTabIndex = -1;

  /**
   * Selects the text and retry button state in refreshRecommendPicErrorView. syncRecommendPicInfo
   * sets 1, and onResult sets 3 or 2 for result codes 116 and 117.
   */
  int recommendPicStatus = 0;

  int pendingTabIndex = -1;

  /**
   * Key of the first package with sourceType 1 found by initPackageData; initTabView selects it
   * when the jump setting is on.
   */
  private String pendingPackageName = null;

  private int packageSourceState = 0; // 0 QQ账号未变化; 1 账号变化且无账号信息; 2 账号变化且有账号信息

  /**
   * Set when the IME is in floating mode; then no label header is added above the grid.
   */
  private boolean useSimpleHeader = false;

  /**
   * Registered with KeyboardFeatureToggle in the constructor.
   */
  private ConnectionCallback visibilityCallback = new VisibilityCallback(this);

  /**
   * Receives progress of the package download started by handleVirtualRecommendAdd.
   */
  public ExpressionPackageDownloadListener downloadListener = new DownloadCallback2(this);

  /**
   * Data of the virtualreco tab. A non-null value adds that tab in initPackageData, and its type
   * picks the grid in changeGridViewAdapter: 3 shows virtualRecoPackage as a package grid, 1 and 2
   * a single full-width column.
   */
  VirtualRecoInfo virtualRecoInfo;

  /**
   * Package shown on the virtualreco tab when virtualRecoInfo.type is 3.
   */
  ExpressionPackageInfo virtualRecoPackage;

  /**
   * Set by initPackageData when the packages were reloaded after an update; initTabView then
   * selects the last tab.
   */
  private boolean preferLastPackage = false;

  Runnable loadingAnimationRunnable = new LoadingAnimationRunnable(this);

  /** Loading picture of the recommend view: a ClipDrawable whose level the runnable steps. */
  ImageView loadingImage;

  View.OnClickListener expressionClickListener = new NoOpClickListener2(this);

  /**
   * 切换到商店的点击事件监听
   */
  private View.OnClickListener shopClickListener = new ExpressionShopClickListener(this);

  private View.OnClickListener packageItemClickListener = new PackageItemClickListener(this);

  /**
   * 拖动监听
   */
  private View.OnTouchListener dragTouchListener = new DragTouchListener(this);

  /**
   * 长按事件监听
   */
  private View.OnLongClickListener expressionLongClickListener = new ExpressionLongClickListener(this);

  /**
   * 标签点击事件监听
   */
  View.OnClickListener tabClickListener = new TabClickListener2(this);

  /**
   * 表情推荐 重试按钮事件监听
   */
  private View.OnClickListener retryClickListener = new ShowPanelClickListener(this);

  /**
   * Click listener of each icon in the tip's icon row; the icon's tag is its ExpressionTag.
   */
  private View.OnClickListener previewClickListener = new PreviewClickListener(this);

  private View.OnClickListener popTextClickListener = new PopTextClickListener(this);

  /**
   * 表情tab取消按钮事件监听
   */
  private View.OnClickListener popCloseClickListener = new PopCloseClickListener(this);

  /**
   * Not attached in this file.
   */
  private View.OnClickListener bottomBannerCloseListener = new BottomBannerCloseListener(this);

  /**
   * 删除按钮点击时间监听
   * */
  private View.OnClickListener deleteClickListener = new DeleteClickListener2(this);

  /**
   * Touch listener of the delete button, set next to deleteClickListener.
   */
  private View.OnTouchListener expressionTouchListener = new ExpressionTouchListener(this);

  /**
   * 构造函数
   * */
  public ExpressionPicPanel(ExpressionView context) {
    // The panel reads the inflater, content width, container and IME through this context for its
    // whole life.
    keyboardContext = context;
    appContext = keyboardContext.context;
    settingsHelper = new ExpressionDataCache();
    // Registers visibilityCallback with the shared KeyboardFeatureToggle so the panel gets its
    // callbacks from then on.
    KeyboardFeatureToggle.getInstance(appContext).addListener(visibilityCallback);
  }

  /**
   * 切换到指定的表情标签
   */
  void switchToTab(String packageName) {
    // Only repaints tabs: neither lastSelectedPackageName, currentPackageName nor currentTabIndex
    // is changed here, so the caller must update them.
    SogouIME.instance.requestPanelReset();

    // The old tab's view is the tabContainer child at the same index as its key, because
    // initTabView adds views in packageNameList order; it gets a transparent background and normal
    // padding.
    int lastTabIndex = packageNameList.indexOf(lastSelectedPackageName);
    ExpressionTabImageView lastChild = (ExpressionTabImageView) tabContainer.getChildAt(lastTabIndex);
    Drawable lastTabDrawable = getTabDrawable(lastSelectedPackageName);
    lastChild.setBackgroundResource(R.drawable.transparent);
    lastChild.setScaleType(ImageView.ScaleType.FIT_CENTER);
    lastChild.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
    lastTabDrawable = applyStateDrawable(lastTabDrawable, false, false);
    lastChild.setImageDrawable(lastTabDrawable);
    // The new tab gets the highlight colour as background, the same padding and a filtered copy of
    // its icon.
    int currentIndex = packageNameList.indexOf(packageName);
    ExpressionTabImageView currentChild = (ExpressionTabImageView) tabContainer.getChildAt(currentIndex);
    Drawable drawable = getTabDrawable(packageName);
    currentChild.setBackgroundColor(DrawableUtils.filterColor(appContext.getResources().getColor(R.color.expression_pic_panel_0032)));
    currentChild.setScaleType(ImageView.ScaleType.FIT_CENTER);
    currentChild.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
    drawable = applyStateDrawable(drawable, false, false);
    currentChild.setImageDrawable(drawable);
  }

  /**
   * The other ForegroundListener callbacks do nothing here; onResult alone reacts to the recommend
   * request's outcome.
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

  @Override
  public void onResult(int resultCode) {
    // Results are handled on the main thread by posting to uiHandler. 76 posts message 110; 116
    // sets status 3 and posts 115; 117 sets status 2 and, only while the recommend adapter is on
    // the grid, posts 115 and a 116 message carrying an error string.
    switch (resultCode) {
      case 76:
        uiHandler.sendEmptyMessage(110);
        break;
      case 116:
        recommendPicStatus = 3;
        uiHandler.sendEmptyMessage(115);
        break;
      case 117:
        recommendPicStatus = 2;
        if (expressionGridView != null && expressionGridView.getAdapter() instanceof HistoryExpressionAdapter) {
          uiHandler.sendEmptyMessage(115);
          Message msg = new Message();
          msg.what = 116;
          msg.obj = appContext.getString(R.string.expression_pic_panel_00a0);
          uiHandler.sendMessage(msg);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onWorkFinish() {
  }

  /**
   * 视图创建
   * */
  public View createView(boolean reCreate) {
    // With a view already built and reCreate false, the cached root comes back with all its state;
    // otherwise every view reference below is looked up in the freshly inflated layout.
    if (expressionView == null || reCreate) {
      expressionView = keyboardContext.inflater.inflate(R.layout.expression_view_pic, null);

      expressionGridView = (ExpressionKeyboardGridView) expressionView.findViewById(R.id.expression_pic_panel_0257);
      tabBackgroundLayout = (RelativeLayout) expressionView.findViewById(R.id.expression_pic_panel_0254);
      tabContainer = (LinearLayout) expressionView.findViewById(R.id.expression_pic_panel_0256);
      tabScrollView = (ExpressionTabScrollView) expressionView.findViewById(R.id.expression_pic_panel_0255);

      searchLayout = (RelativeLayout) expressionView.findViewById(R.id.expression_pic_panel_026a);
      searchIcon = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_026b);
      searchText = (TextView) expressionView.findViewById(R.id.expression_pic_panel_026c);
      footerView = expressionView.findViewById(R.id.expression_pic_panel_026d);
      searchButton = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_026e);

      popTipLayout = (RelativeLayout) expressionView.findViewById(R.id.expression_pic_panel_025f);
      popTipIconContainer = (LinearLayout) expressionView.findViewById(R.id.expression_pic_panel_0263);
      popTipIcon = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_0260);
      popTipText = (TextView) expressionView.findViewById(R.id.expression_pic_panel_0262);
      popTipButton = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_0265);

      hintPanel = (LinearLayout) expressionView.findViewById(R.id.expression_pic_panel_0266);
      hintIconA = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_0267);
      hintTextView = (TextView) expressionView.findViewById(R.id.expression_pic_panel_0268);
      hintIconB = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_0269);

      tabAddButton = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_0259);
      unusedIconA = null;
      unusedIconB = null;
      newBadgeText = (TextView) expressionView.findViewById(R.id.expression_pic_panel_025a);
      tabDividerView = expressionView.findViewById(R.id.expression_pic_panel_025d);
      deleteArea = expressionView.findViewById(R.id.expression_pic_delete_area);
      deleteIcon = (ImageView) expressionView.findViewById(R.id.expression_pic_delete_icon);
      deleteHint = expressionView.findViewById(R.id.expression_pic_delete_hint);
      deleteTipView = (TextView) expressionView.findViewById(R.id.expression_pic_delete_tip);
      dragView = (ImageView) expressionView.findViewById(R.id.expression_pic_drag_view);

      // Order matters: initDeleteButton needs expressionView, initTabView needs the keys and
      // drawables made by initPackageData, and the tab view build sets currentPackageName for the
      // adapter chosen below.
      initDeleteButton();
      initPackageData();
      initTabView();
      // Runs before showPopTipIfNeeded, which shows no tip while the hint row is visible.
      hideRecentTipView();

      initPopTip();
      showPopTipIfNeeded();

      startLoadThread();
      //初始化表情图片缓存
      expressionCache = new ExpressionBitmapCache();
      //图片表情分组 适配器
      packageAdapter = new PackageAdapter(this);
      qqRecommendAdapter = new MoreButtonAdapter(this);
      virtualRecoAdapter = new ExpressionGroupAdapter(this);
      //历史表情适配器
      recentAdapter = new ExpressionAdapter(this);
      recommendAdapter = new HistoryExpressionAdapter(this);
      emojiLoader = new EmojiBitmapLoader(appContext);
      emojiCache = new DeleteButtonController(appContext);
      //基础表情适配器
      baseAdapter = new ExpressionBaseAdapter(this);

      // The adapters must exist before this call, and the base branch needs the delete button set
      // up by initDeleteButton.
      changeGridViewAdapter(currentPackageName);
      initPreviewPopup();

      Drawable drawable = appContext.getResources().getDrawable(R.drawable.expression_bg);
      applyStateDrawable(drawable, true, false);

      // The default theme gets a solid panel background; other themes leave it transparent so the
      // theme's own background shows.
      if (ThemeManager.getInstance().isDefaultTheme()) {
        expressionView.setBackgroundColor(0xffe1e3e6);
      } else {
        expressionView.setBackgroundColor(0);
      }
    }
    return expressionView;
  }

  /**
   * 回收各种变量
   */
  public void recycle() {
    logDebug("=======================recycle expression view======================");
    // Puts back the recent list saved on entering the recent tab, so the list saved below is the
    // full one.
    if (recentItemsBackup != null) {
      recentItems.clear();
      recentItems.addAll(recentItemsBackup);
      recentItemsBackup.clear();
      recentItemsBackup = null;
    }
    // State handed to the IME survives this panel and is read again by initTabView and
    // initPackageData on the next build.
    if (keyboardContext.ime != null) {
      if (currentPackageName != null) {
        keyboardContext.ime.expressionLastSelectPackage = currentPackageName;
      }
      if (scrollSaved && (tabScrollView != null)) {
        keyboardContext.ime.expressionScrollX = tabScrollView.getScrollX();
        keyboardContext.ime.expressionScrollY = tabScrollView.getScrollY();
        logDebug("mService.mExpressionScrollX:" + keyboardContext.ime.expressionScrollX);
        logDebug("mService.mExpressionScrollY:" + keyboardContext.ime.expressionScrollY);
      }

      keyboardContext.ime.onExpressionRecycle();
      // The recent list is written to disk only when something marked it changed; the flag is
      // cleared afterwards either way.
      if ((keyboardContext.ime.recentExpressionChanged) && (recentItems != null)) {
        ImageUtils.saveRecentExpressionXml(Environment.EXPRESSION_PIC_RECENT_XML_PATH, recentItems);
      }

      keyboardContext.ime.recentExpressionChanged = false;
    }
    scrollSaved = false;
    dismissPreviewPopup();

    if (baseExpressionPackages != null) {
      baseExpressionPackages.clear();
      baseExpressionPackages = null;
    }

    if (recommendItems != null) {
      recommendItems.clear();
      recommendItems = null;
    }

    if (pendingItems != null) {
      pendingItems.clear();
      pendingItems = null;
    }

    // Empties the bitmap cache now; the cache itself is shut down and dropped further down.
    if (expressionCache != null) {
      expressionCache.clearCache();
    }

    if (loadThread != null) {
      loadThread.interrupt();
    }

    // Each view is unbound from its drawables and its field nulled, so a later createView must
    // inflate the layout again.
    if (tabContainer != null) {
      Environment.unbindDrawablesAndRecyle(tabContainer);
      tabContainer = null;
    }

    if (tabScrollView != null) {
      Environment.unbindDrawablesAndRecyle(tabScrollView);
      tabScrollView = null;
    }

    if (expressionGridView != null) {
      Environment.unbindDrawablesAndRecyle(expressionGridView);
      expressionGridView = null;
    }

    if (expressionView != null) {
      Environment.unbindDrawablesAndRecyle(expressionView);
      expressionView = null;
    }

    if (tabAddButton != null) {
      Environment.unbindDrawablesAndRecyle(tabAddButton);
      tabAddButton = null;
    }

    if (searchIcon != null) {
      Environment.unbindDrawablesAndRecyle(searchIcon);
      searchIcon = null;
    }

    if (searchText != null) {
      Environment.unbindDrawablesAndRecyle(searchText);
      searchText = null;
    }

    if (footerView != null) {
      Environment.unbindDrawablesAndRecyle(footerView);
      footerView = null;
    }

    if (searchLayout != null) {
      Environment.unbindDrawablesAndRecyle(searchLayout);
      searchLayout = null;
    }

    if (searchButton != null) {
      Environment.unbindDrawablesAndRecyle(searchButton);
      searchButton = null;
    }

    if (cachedView != null) {
      Environment.unbindDrawablesAndRecyle(cachedView);
      cachedView = null;
    }

    if (cachedRecommendView != null) {
      Environment.unbindDrawablesAndRecyle(cachedRecommendView);
      cachedRecommendView = null;
    }

    if (placeholderView != null) {
      Environment.unbindDrawablesAndRecyle(placeholderView);
      placeholderView = null;
    }

    if (unusedIconA != null) {
      Environment.unbindDrawablesAndRecyle(unusedIconA);
      unusedIconA = null;
    }

    if (unusedIconB != null) {
      Environment.unbindDrawablesAndRecyle(unusedIconB);
      unusedIconB = null;
    }

    // Drops pending messages and callbacks so none run against the views nulled above.
    if (uiHandler != null) {
      uiHandler.removeCallbacksAndMessages(null);
    }

    if (expressionItems != null) {
      // Synchronized on the list itself, so code that locks the same list does not see it half
      // cleared.
      synchronized (expressionItems) {
        expressionItems.clear();
        expressionItems = null;
      }
    }

    if (packageItemCache != null) {
      for (String key : packageItemCache.keySet()) {
        ArrayList<ExpressionItem2> expressionList = packageItemCache.get(key);
        if (expressionList != null) {
          expressionList.clear();
        }
      }

      packageItemCache = null;
    }

    if (tabDrawableCache != null) {
      for (String key : tabDrawableCache.keySet()) {
        // Built-in keys and keys containing "ZUK" are skipped. base and lormetec hold resource
        // drawables set in initPackageData.
        if ((key != null) && (!key.contains("ZUK")) && (!key.equals("base")) && (!key.equals("lormetec")) && (!key.equals("recent")) && (!key.equals(
          "recommend")) && (!key.equals("search")) && (!key.equals("qqexp")) && (!key.equals("meituliaoliao")) && (!key.equals("qqrecommend"))) {
          Drawable drawable = tabDrawableCache.get(key);
          if (drawable != null) {
            Environment.releaseDrawable(drawable);
          }
        }
      }
      tabDrawableCache = null;
    }
    // Clearing under lock keeps code synchronized on lock from reading a half-cleared name list.
    synchronized (lock) {
      if (packageNameList != null) {
        packageNameList.clear();
        packageNameList = null;
      }
    }
    currentTabIndex = 0;
    currentPackageName = null;
    previousTabIndex = 0;
    lastSelectedPackageName = null;
    expressionRect = null;
    deleteAreaRect = null;
    inDeleteZone = false;
    reachedEnd = false;
    pendingDeletePackageName = null;
    leftZone = null;
    rightZone = null;

    lastTouchY = 0;
    lastTouchX = 0;
    scrollState = 0;
    dragOffsetX = 0;
    dragOffsetY = 0;
    pendingTabIndex = -1;
    pendingPackageName = null;
    packageSourceState = 0;
    virtualRecoInfo = null;

    // Shut down only after the clear above; the field is then null until the next createView.
    if (expressionCache != null) {
      expressionCache.shutdown();
      expressionCache = null;
    }
    // Reset to -1; initPackageData sets firstTabIndex and defaultTabIndex back to 0 on the next
    // build.
    firstTabIndex = -1;
    defaultTabIndex = -1;
    virtualRecoTabIndex = -1;
    dragging = false;
    tabSwitchCount = 0;
    packageSourceState = 0;
    useSimpleHeader = false;

    deletePackageIndex = 0;
    pendingIndex = 0;
    currentIndex = 0;
    tabContainerRect = null;
    tabBounds = null;
    tabRects = null;
    tabSearchRect = null;
    tabAddRect = null;
    preferLastPackage = false;
  }

  public View createRecommendErrorView(int height) {
    // Inflates the recommend error page as a grid item spanning the full width at the given
    // height.
    RelativeLayout layout =
      (RelativeLayout) keyboardContext.inflater.inflate(R.layout.expression_error_page, null, false);
    layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    return layout;
  }

  public void setRecommendErrorText(View errorView, String text) {
    // The text view and button are optional: a page without them is left unchanged.
    TextView txtView = (TextView) errorView.findViewById(R.id.expression_pic_panel_0112);
    if (txtView != null) {
      txtView.setText(text);
    }
  }

  public void setRecommendButtonVisibility(View errorView, int visibility) {
    Button btn = (Button) errorView.findViewById(R.id.expression_pic_panel_01ea);
    if (btn != null) {
      btn.setVisibility(visibility);
    }
  }

  /**
   * Acts only while the recommend adapter is on the grid. Statuses 0 and 2 show one text and arm
   * the retry button; 1 and 3 show another text and disarm it, and 3 also reloads the cached hot
   * XML and posts message 102 for the recommend tab.
   */
  public void refreshRecommendPicErrorView(View errorView) {
    if ((errorView != null)
      && (expressionGridView != null)
      && ((expressionGridView.getAdapter() instanceof HistoryExpressionAdapter))) {
      TextView txtView = (TextView) errorView.findViewById(R.id.expression_pic_panel_0112);
      Button btn = (Button) errorView.findViewById(R.id.expression_pic_panel_01ea);
      logDebug("refreshRecommendPicErrorView");
      logDebug("mRecommendPicInfoStatus:" + recommendPicStatus);
      switch (recommendPicStatus) {
        case 0:
          txtView.setText(appContext.getString(R.string.expression_pic_panel_00e0));
          btn.setClickable(true);
          btn.setOnClickListener(retryClickListener);
          break;
        case 1:
          txtView.setText(appContext.getString(R.string.expression_pic_panel_0097));
          btn.setClickable(false);
          break;
        case 2:
          txtView.setText(appContext.getString(R.string.expression_pic_panel_00e0));
          btn.setClickable(true);
          btn.setOnClickListener(retryClickListener);
          break;
        case 3:
          txtView.setText(appContext.getString(R.string.expression_pic_panel_0097));
          btn.setClickable(false);
          String filePath = Environment.EXPRESSION_DATA_CACHED_PATH + Environment.EXPRESSION_PIC_HOT_XML_NAME;
          loadRecommendPicXml(filePath);
          Message msg = new Message();
          msg.what = 102;
          msg.obj = "recommend";
          uiHandler.sendMessage(msg);
          break;
        default:
          break;
      }
    }
  }

  public void syncRecommendPicInfo() {
    // A queued request of type 98 is adopted: this panel becomes its foreground listener so
    // onResult receives its outcome, and the status is set to 1.
    if (BackgroundService.getInstance(appContext).findRequest(98) != -1) {
      NetTask taskContext = BackgroundService.getInstance(appContext).getRequest(98);
      if (taskContext != null) {
        logDebug("+++++++++++++++++++++++++++has recommend pic info update request++++++++++");
        recommendPicStatus = 1;
        SmartSearchConfigRequest request = (SmartSearchConfigRequest) taskContext.getCallback();
        taskContext.setForegroundListener(this);
        taskContext.deactivate();
      }
    }
  }

  public void sendRecommendPicInfoUpdateRequest() {
    logDebug("+++++++++++++++++++++++++++sendRecommendPicInfoUpdateRequest++++++++++");
    // At most one request of type 98 is queued; with one pending, this call only logs.
    if (BackgroundService.getInstance(appContext).findRequest(98) == -1) {
      SmartSearchConfigRequest configRequest = new SmartSearchConfigRequest(appContext);
      NetTask taskContext = NetTaskFactory.createTask(98, null, null, null, configRequest, false);
      taskContext.setForegroundListener(this);
      configRequest.bindRequest(taskContext);
      BackgroundService.getInstance(appContext).addRequest(taskContext);
    } else {
      logDebug("has this request,ignore!! ");
    }
  }

  /**
   * 根据当前标签位置调整标签栏滚动位置
   * */
  final int clampScrollPosition(int position) {
    // Worked example with the scale factor at 1: stride 54, contentWidth 400, so visibleWidth 348.
    // For tab 10, currentX is 540.
    int paddingLeft = LIST_LEFT_MARGIN;

    int currentX = paddingLeft + currentTabIndex * (TAB_ITEM_WIDTH + TAB_MARGIN_RIGHT);

    int visibleWidth = keyboardContext.contentWidth - KEYBOARD_OFFSET;

    int result = position;
    // With position 600, the tab at 540 lies left of the view, so the result is 540 - 54 = 486,
    // leaving one tab before it visible; results below 1 become 0.
    if (currentX < position) {
      result = currentX - (TAB_ITEM_WIDTH + TAB_MARGIN_RIGHT);
      if (result <= 0) {
        result = 0;
      }
    } else if (currentX > result + visibleWidth - (TAB_ITEM_WIDTH + TAB_MARGIN_RIGHT)) {
      // With position 0, 540 exceeds 0 + 348 - 54, so the result is 0 + (540 - 348) + 108 = 300;
      // the tab then spans 240 to 294 of the 348-wide view with one tab of room on its right.
      result = result + (currentX - (visibleWidth + result)) + (TAB_ITEM_WIDTH + TAB_MARGIN_RIGHT) * 2;
    }

    return result;
  }

  /**
   * 更换表情适配器
   * */
  void changeGridViewAdapter(String packageNameIn) {
    this.logDebug("changeGridViewAdapter packageName=" + packageNameIn);
    // An empty or null key leaves the grid untouched.
    if (TextUtils.isEmpty(packageNameIn)) {
      return;
    }
    // Leaving the recent tab restores the recent list from its backup, so items removed while the
    // tab was shown come back.
    if (recentItemsBackup != null) {
      recentItems.clear();
      recentItems.addAll(recentItemsBackup);
      recentItemsBackup.clear();
      recentItemsBackup = null;
    }
    // The qqrecommend tab shows one full-width column without padding or spacing.
    if (packageNameIn.equals("qqrecommend")) {
      clearGridViews();

      expressionGridView.setColumnWidth(keyboardContext.contentWidth);
      expressionGridView.setHorizontalSpacing(0);
      expressionGridView.setPadding(0, 0, 0, 0);
      expressionGridView.setCanScroll(true);
      expressionGridView.setHeaderViewCanScroll(false);
      expressionGridView.setHeaderViewCanOverScroll(false);
      expressionGridView.setDeleteButtonCanScroll(false);
      expressionGridView.setAdapter(qqRecommendAdapter);
      qqRecommendAdapter.notifyDataSetChanged();
    } else if (packageNameIn.equals("virtualreco")) {
      clearGridViews();
      expressionGridView.setCanScroll(true);
      expressionGridView.setHeaderViewCanScroll(false);
      expressionGridView.setHeaderViewCanOverScroll(false);
      expressionGridView.setDeleteButtonCanScroll(false);

      // virtualRecoInfo must be non-null here. Type 3 shows the downloaded package like an
      // installed one, types 1 and 2 show one full-width column; any other type leaves the grid
      // without an adapter after clearGridViews.
      switch (virtualRecoInfo.type) {
        case 3:
          currentPackageInfo = virtualRecoPackage;
          expressionItems = virtualRecoPackage.items;
          bindPackageInfo(currentPackageInfo);
          expressionGridView.setColumnWidth(VIRTUAL_COLUMN_WIDTH);
          expressionGridView.setHorizontalSpacing(GRID_SPACING);
          expressionGridView.setPadding(GRID_PADDING_LEFT, 0, GRID_PADDING_RIGHT, 0);
          expressionGridView.setAdapter(packageAdapter);
          packageAdapter.notifyDataSetChanged();
          break;
        case 1:
        case 2:
          expressionGridView.setColumnWidth(keyboardContext.contentWidth);
          expressionGridView.setHorizontalSpacing(0);
          expressionGridView.setPadding(0, 0, 0, 0);
          expressionGridView.setAdapter(virtualRecoAdapter);
          virtualRecoAdapter.notifyDataSetChanged();
          break;
        default:
          break;
      }
    } else if (packageNameIn.equals("recent")) {
      // A copy of recentItems is taken on entering this tab and copied back on the next adapter
      // change or on recycle.
      if (recentItems != null) {
        recentItemsBackup = new ArrayList<>();
        recentItemsBackup.addAll(recentItems);
      }
      clearGridViews();
      // With items, the grid gets the label header and the picture-grid geometry; with none, one
      // full-width column holds whatever the adapter shows for the empty case.
      if ((recentItems != null) && (recentItems.size() > 0)) {
        addHeaderView();
        expressionGridView.setColumnWidth(VIRTUAL_COLUMN_WIDTH);
        expressionGridView.setHorizontalSpacing(GRID_SPACING);
        expressionGridView.setPadding(GRID_PADDING_LEFT, 0, GRID_PADDING_RIGHT, 0);
      } else {
        expressionGridView.setColumnWidth(keyboardContext.contentWidth);
        expressionGridView.setHorizontalSpacing(0);
        expressionGridView.setPadding(0, 0, 0, 0);
      }
      expressionGridView.setCanScroll(true);
      expressionGridView.setHeaderViewCanScroll(false);
      expressionGridView.setHeaderViewCanOverScroll(false);
      expressionGridView.setDeleteButtonCanScroll(false);
      expressionGridView.setAdapter(recentAdapter);
      recentAdapter.notifyDataSetChanged();
    } else if (packageNameIn.equals("recommend")) {
      clearGridViews();
      // The recommend list is loaded from the cached hot XML only the first time or when it is
      // empty.
      if ((recommendItems == null) || (recommendItems.isEmpty())) {
        String filePath = Environment.EXPRESSION_DATA_CACHED_PATH + Environment.EXPRESSION_PIC_HOT_XML_NAME;
        loadRecommendPicXml(filePath);
      }
      if ((recommendItems != null) && (recommendItems.size() > 0)) {
        addHeaderView();
        expressionGridView.setColumnWidth(VIRTUAL_COLUMN_WIDTH);
        expressionGridView.setHorizontalSpacing(GRID_SPACING);
        expressionGridView.setPadding(GRID_PADDING_LEFT, 0, GRID_PADDING_RIGHT, 0);
      } else {
        expressionGridView.setColumnWidth(keyboardContext.contentWidth);
        expressionGridView.setHorizontalSpacing(0);
        expressionGridView.setPadding(0, 0, 0, 0);
      }
      expressionGridView.setCanScroll(true);
      expressionGridView.setHeaderViewCanScroll(false);
      expressionGridView.setHeaderViewCanOverScroll(false);
      expressionGridView.setDeleteButtonCanScroll(false);
      expressionGridView.setAdapter(recommendAdapter);
      recommendAdapter.notifyDataSetChanged();
    } else if (packageNameIn.equals("base")) {
      clearGridViews();

      // The base tab shows the emoji package whose type attribute is type_1; null or empty hides
      // the delete button.
      baseExpressionList = getBaseExpressionList("type_1");
      logDebug("mCurrentBaseExpressionList=" + baseExpressionList);
      // Must run before the delete position is sent, since it computes deleteButtonX and
      // deleteButtonY.
      computeBaseExpressionLayout();
      if ((baseExpressionList != null) && (!baseExpressionList.isEmpty())) {
        deleteButton.setVisibility(View.VISIBLE);
      } else {
        deleteButton.setVisibility(View.INVISIBLE);
      }
      logDebug("delete icon left:" + deleteButtonX);
      keyboardContext.container.setDeleteButtonPosition(deleteButtonX, deleteButtonY, keyboardContext.contentWidth, deleteButtonY
        + DELETE_BUTTON_HEIGHT);

      clearGridViews();
      expressionGridView.setColumnWidth(BASE_COLUMN_WIDTH);
      expressionGridView.setHorizontalSpacing(GRID_SPACING);
      expressionGridView.setPadding(GRID_PADDING_LEFT, 0, GRID_PADDING_RIGHT, 0);

      expressionGridView.setCanScroll(true);
      expressionGridView.setHeaderViewCanScroll(false);
      expressionGridView.setHeaderViewCanOverScroll(false);
      expressionGridView.setDeleteButtonCanScroll(false);
      expressionGridView.setAdapter(baseAdapter);
      baseAdapter.notifyDataSetChanged();
    } else if (!packageNameIn.equals("meituliaoliao")) {
      // getPackageItems may parse the package from disk on first use and cache the result.
      expressionItems = getPackageItems(packageNameIn);
      currentPackageInfo = getPackageInfo(packageNameIn);

      clearGridViews();
      bindPackageInfo(currentPackageInfo);

      expressionGridView.setColumnWidth(VIRTUAL_COLUMN_WIDTH);
      expressionGridView.setHorizontalSpacing(GRID_SPACING);
      expressionGridView.setPadding(GRID_PADDING_LEFT, 0, GRID_PADDING_RIGHT, 0);
      expressionGridView.setCanScroll(true);
      expressionGridView.setHeaderViewCanScroll(false);
      expressionGridView.setHeaderViewCanOverScroll(false);
      expressionGridView.setDeleteButtonCanScroll(false);
      expressionGridView.setAdapter(packageAdapter);
      packageAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 初始化表情预览控件
   * */
  private void initPreviewPopup() {
    View previewPopupView = keyboardContext.inflater.inflate(R.layout.expression_preview, null, false);

    previewContainer = (LinearLayout) previewPopupView.findViewById(R.id.expression_pic_panel_01fb);
    previewImageView = (GifImageView) previewPopupView.findViewById(R.id.expression_pic_panel_01fc);
    previewHintText = (TextView) previewPopupView.findViewById(R.id.expression_pic_panel_01fd);

    Drawable d = applyStateDrawable(appContext.getResources().getDrawable(R.drawable.expression_preview_bg), false, false);
    previewContainer.setBackgroundDrawable(d);
    // The popup is created non-focusable, and it is not shown until a preview is requested.
    previewPopup = new PopupWindow(previewPopupView, PREVIEW_POPUP_WIDTH, PREVIEW_POPUP_HEIGHT, false);
    previewPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    // Not touchable, so touches fall through to the grid beneath while a preview is showing.
    previewPopup.setTouchable(false);
    // Clipping off lets the popup sit partly outside the screen, for items at the edges.
    previewPopup.setClippingEnabled(false);
    previewPopup.setBackgroundDrawable(null);
  }

  /**
   * 显示表情预览
   * */
  void showExpressionPreview(ExpressionItem2 expressionInfo, Rect bounds) {
    // Missing data or bounds leave any showing preview as it is.
    if ((expressionInfo == null) || (bounds == null)) {
      return;
    }

    logDebug("++++++++++++++showExpressionPreview rect: " + bounds.toString());
    LinearLayout.LayoutParams imageLayoutParams =
      (LinearLayout.LayoutParams) previewImageView.getLayoutParams();
    imageLayoutParams.width = PREVIEW_IMAGE_SIZE;
    imageLayoutParams.height = PREVIEW_IMAGE_SIZE;
    imageLayoutParams.topMargin = PREVIEW_IMAGE_TOP_MARGIN;
    previewImageView.setLayoutParams(imageLayoutParams);

    // A GIF plays from its local file; a still image comes from the memory cache only, and a miss
    // shows a transparent image instead of loading from disk.
    if (expressionInfo.isGif) {
      previewImageView.setIsGifImage(true);
      previewImageView.setGifImage(expressionInfo.gifLocalPath);
      previewImageView.setImageDrawable(null);
      previewImageView.setCheckDarkMode(true);
    } else {
      previewImageView.setIsGifImage(false);
      String imagePath = expressionInfo.localPath;
      Bitmap imageBitmap = expressionCache.getCachedBitmap(imagePath);
      if ((imageBitmap != null) && (!imageBitmap.isRecycled())) {
        Drawable expressionDrawable = new BitmapDrawable(imageBitmap);
        expressionDrawable = applyStateDrawable(expressionDrawable, false, false);
        previewImageView.setImageDrawable(expressionDrawable);
      } else {
        previewImageView.setImageResource(R.drawable.transparent);
      }
    }
    //设置文字属性 并隐藏
    previewHintText.setVisibility(View.GONE);
    // Centres the popup over the item: with left 100, right 160 and a popup width of 90, posX is
    // 100 - (90 - 60) / 2 = 85. posY puts the popup's bottom PREVIEW_POPUP_GAP above the item's
    // top.
    int posX = bounds.left - (PREVIEW_POPUP_WIDTH - (bounds.right - bounds.left)) / 2;
    int posY = bounds.top - PREVIEW_POPUP_HEIGHT - PREVIEW_POPUP_GAP;
    logDebug("=====================popup location x:" + posX + " location y:" + posY);
    // Showing needs the grid attached to a window whose token is alive; otherwise nothing is
    // shown.
    if ((expressionGridView != null) && (expressionGridView.getWindowToken() != null)
      && (expressionGridView.getWindowToken().isBinderAlive())) {
      int[] locationPosition = new int[2];
      int[] locationOnScreen = new int[2];
      expressionGridView.getLocationInWindow(locationPosition);
      expressionGridView.getLocationOnScreen(locationOnScreen);
      // posY is shifted by the grid's in-window y minus its on-screen y, the difference between
      // the two frames at that view.
      int windowOffsetY = locationPosition[1] - locationOnScreen[1];
      previewPopup.setWidth(PREVIEW_POPUP_WIDTH);
      previewPopup.setHeight(PREVIEW_POPUP_HEIGHT);
      // A showing popup is moved and resized in place instead of being shown a second time.
      if (!previewPopup.isShowing()) {
        previewPopup.showAtLocation(expressionGridView, Gravity.TOP | Gravity.LEFT, posX, posY + windowOffsetY);
      } else {
        previewPopup.update(posX, posY + windowOffsetY, PREVIEW_POPUP_WIDTH, PREVIEW_POPUP_HEIGHT);
      }
    } else {
      logDebug("=============================mExpressionGridView windowToken is null====================");
    }
  }

  final void dismissPreviewPopup() {
    // GIF playback stops even when the popup is not showing.
    if (previewImageView != null) {
      previewImageView.stop();
    }
    if ((previewPopup != null) && (previewPopup.isShowing())) {
      previewPopup.dismiss();
    }
  }

  private void initTabView() {
    // Selection priority: the last tab after a package update, then the IME's last package, then
    // virtualRecoTabIndex, then defaultTabIndex. The jump flag, the target package setting and
    // the reset flag below each override the result, and the reset flag wins last.
    if ((this.preferLastPackage) && (this.packageInfoList.size() > 0)) {
      // After a package update the newest tab position, the last key of the list, is selected.
      this.currentTabIndex = (this.packageNameList.size() - 1);
      this.currentPackageName = this.packageNameList.get(this.currentTabIndex);
      Log.d("ExpressionKeyboardPic", "initTabView: 55");
    } else if ((this.keyboardContext.ime != null)
      && (this.keyboardContext.ime.expressionLastSelectPackage != null)
      && (this.packageNameList.contains(this.keyboardContext.ime.expressionLastSelectPackage))) {
      this.currentPackageName = this.keyboardContext.ime.expressionLastSelectPackage;
      this.currentTabIndex = this.packageNameList.indexOf(this.currentPackageName);
      Log.d("ExpressionKeyboardPic", "initTabView: 66");
    } else if (this.packageInfoList.size() > 0) {
      // With packages present the virtualreco tab wins when it exists, else the base tab at
      // defaultTabIndex.
      this.currentTabIndex = (this.virtualRecoTabIndex >= 0) ? this.virtualRecoTabIndex : this.defaultTabIndex;
      this.currentPackageName = this.packageNameList.get(this.currentTabIndex);
      Log.d("ExpressionKeyboardPic", "initTabView: 77");
    } else {
      // With no package metadata, defaultTabIndex is used; the size check guards the lookup.
      this.currentTabIndex = this.defaultTabIndex;
      Log.d("ExpressionKeyboardPic", "initTabView: 00");
      if (this.packageNameList.size() > 0) {
        this.currentPackageName = this.packageNameList.get(this.currentTabIndex);
        if (this.keyboardContext.ime != null) {
          this.keyboardContext.ime.expressionLastSelectPackage = this.currentPackageName;
        }
        Log.d("ExpressionKeyboardPic", "initTabView: 88");
      }
    }

    if ((this.pendingPackageName != null)
      && (SettingManager.getInstance(this.appContext).isJumpToQQPackage())
      && (this.packageNameList.contains(this.pendingPackageName))) {
      this.currentPackageName = this.pendingPackageName;
      this.currentTabIndex = this.packageNameList.indexOf(this.pendingPackageName);
      // The jump setting is one-shot and is cleared once used.
      SettingManager.getInstance(this.appContext).setJumpToQQPackage(false);
      Log.d("ExpressionKeyboardPic", "initTabView: 33");
    }

    String lastPkgName = SettingManager.getInstance(appContext).getExpressionTargetPackage();
    if ((lastPkgName != null) && (packageNameList.contains(lastPkgName))) {
      currentPackageName = lastPkgName;
      currentTabIndex = packageNameList.indexOf(currentPackageName);
      // The target package setting is one-shot and cleared once used.
      SettingManager.getInstance(appContext).setExpressionTargetPackage(null);
      Log.d("ExpressionKeyboardPic", "initTabView: 222");
    }

    if (SettingManager.getInstance(appContext).isResetExpressionTab()) {
      currentTabIndex = defaultTabIndex;
      // initPackageData always appends lormetec and base, so the list is never empty here and
      // index 0 exists.
      currentPackageName = packageNameList.get(currentTabIndex);
      SettingManager.getInstance(appContext).setResetExpressionTab(false);
      Log.d("ExpressionKeyboardPic", "initTabView: 111");
    }

    Log.d("ExpressionKeyboardPic", "initTabView: mCurrentExpressionPackageName=" + currentPackageName);
    Log.d("ExpressionKeyboardPic", "initTabView: mLastSelectedExpressionPackageName=" + lastSelectedPackageName);
    // Makes the first switchToTab un-highlight the tab selected here.
    this.lastSelectedPackageName = this.currentPackageName;
    Drawable expressionScrollViewDrawable =
      applyStateDrawable(this.appContext.getResources().getDrawable(R.drawable.expression_tab_bg), true, false);
    if (ThemeManager.getInstance().isDefaultTheme()) {
      this.tabBackgroundLayout.setBackgroundDrawable(expressionScrollViewDrawable);
    } else {
      this.tabBackgroundLayout.setBackgroundColor(0);
    }
    Drawable unselectedTabBg = this.appContext.getResources().getDrawable(R.drawable.expression_qq_icon_normal);
    Drawable selectedTabBg = this.appContext.getResources().getDrawable(R.drawable.expression_qq_icon_pressed);

    StateListDrawable tabBorderDrawableWrapper = new StateListDrawable();
    tabBorderDrawableWrapper.addState(new int[] { android.R.attr.state_selected }, selectedTabBg);
    tabBorderDrawableWrapper.addState(new int[] { android.R.attr.state_pressed }, selectedTabBg);
    tabBorderDrawableWrapper.addState(new int[0], unselectedTabBg);
    applyStateDrawable(tabBorderDrawableWrapper, false, false);

    if ((this.packageNameList != null) && (this.packageNameList.size() > 0)) {
      for (String packageName : this.packageNameList) {
        // Only keys with a tabDrawableCache entry get a view; initPackageData puts an entry for
        // every key it lists, which keeps view index equal to list index.
        if (this.tabDrawableCache.containsKey(packageName)) {
          ExpressionTabImageView tabImageView = new ExpressionTabImageView(this.appContext);
          LinearLayout.LayoutParams tabLayoutParams =
            new LinearLayout.LayoutParams(TAB_ITEM_WIDTH, TAB_ITEM_HEIGHT);

          tabLayoutParams.rightMargin = TAB_MARGIN_RIGHT;
          tabImageView.setLayoutParams(tabLayoutParams);
          tabImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          Drawable tabDrawable = getTabDrawable(packageName);
          // Both cases filter the icon the same way; only the selected tab gets the highlight
          // colour as background.
          if (!packageName.equals(this.currentPackageName)) {
            tabDrawable = applyStateDrawable(tabDrawable, false, false);
            tabImageView.setBackgroundResource(R.drawable.transparent);
          } else {
            tabDrawable = applyStateDrawable(tabDrawable, false, false);
            tabImageView.setBackgroundColor(DrawableUtils.filterColor(appContext.getResources().getColor(R.color.expression_pic_panel_0032)));
          }
          tabImageView.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
          tabImageView.setImageDrawable(tabDrawable);
          // The tag carries the package key, so listeners can tell which tab fired.
          tabImageView.setTag(packageName);
          tabImageView.setSoundEffectsEnabled(false);
          tabImageView.setOnClickListener(this.tabClickListener);
          tabImageView.setOnLongClickListener(this.expressionLongClickListener);
          tabImageView.setOnTouchListener(this.dragTouchListener);
          // These two views are remembered for tabScrollView.setViews below.
          if ("qqrecommend".equals(packageName)) {
            qqRecommendTabView = tabImageView;
          }
          if ("virtualreco".equals(packageName)) {
            virtualRecoTabView = tabImageView;
            tabImageView.setShowRecoTag(true);
          }
          this.tabContainer.addView(tabImageView);
        }
      }
    }

    this.tabDividerView.setBackgroundColor(DrawableUtils.filterColor(-4078649));
    Drawable unSelectedTabAddBg = this.appContext.getResources().getDrawable(R.drawable.transparent);
    Drawable selectedTabAddBg =
      new ColorDrawable(DrawableUtils.filterColor(this.appContext.getResources().getColor(R.color.expression_pic_panel_0032)));

    StateListDrawable tabAddBorderDrawableWrapper = new StateListDrawable();
    tabAddBorderDrawableWrapper.addState(new int[] { android.R.attr.state_selected }, selectedTabAddBg);
    tabAddBorderDrawableWrapper.addState(new int[] { android.R.attr.state_pressed }, selectedTabAddBg);
    tabAddBorderDrawableWrapper.addState(new int[0], unSelectedTabAddBg);

    // The add button uses a selector: the highlight colour when selected or pressed, transparent
    // otherwise.
    Drawable tabAddBackground = applyStateDrawable(tabAddBorderDrawableWrapper, false, true);
    this.tabAddButton.setBackgroundDrawable(tabAddBackground);
    this.tabAddButton.setPadding(TAB_ADD_PADDING_LEFT, TAB_ADD_PADDING_V, TAB_ADD_PADDING_RIGHT, TAB_ADD_PADDING_V);
    this.tabAddButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
    Drawable tabAddWrapper = this.appContext.getResources().getDrawable(R.drawable.expression_add_normal);

    tabAddWrapper = applyStateDrawable(tabAddWrapper, false, false);
    this.tabAddButton.setImageDrawable(tabAddWrapper);
    this.tabAddButton.setSoundEffectsEnabled(false);
    this.tabAddButton.setOnClickListener(this.shopClickListener);
    // The badge shows when either shop-new setting is on, and each such build adds one to the
    // badge-shown statistic.
    boolean hasEmoji = SettingManager.getInstance(this.appContext).isExpressionShopNew();
    boolean hasSpecialFlag = SettingManager.getInstance(this.appContext).isQQExpressionShopNew();
    if ((hasEmoji) || (hasSpecialFlag)) {
      this.newBadgeText.setVisibility(View.VISIBLE);
      StatisticsData.getInstance(this.appContext).expressionNewBadgeShowTimes += 1;
    } else {
      this.newBadgeText.setVisibility(View.GONE);
    }

    if (this.tabScrollView != null) {
      // post runs ScrollRunnable from the main loop after this method returns, once the new tabs
      // are in the view tree.
      this.tabScrollView.post(new ScrollRunnable(this));

      this.tabScrollView.setViews(this.qqRecommendTabView, this.tabBackgroundLayout, this.tabDividerView,
        this.virtualRecoTabView);
    }
  }

  private void hideRecentTipView() {
    // The hint row is hidden only when all four of its views were found in the layout.
    if ((this.hintPanel != null)
      && (this.hintTextView != null)
      && (this.hintIconA != null)
      && (this.hintIconB != null)) {
      this.hintPanel.setVisibility(View.GONE);
    }
  }

  private void initPopTip() {
  }

  /**
   * Two tips share popTipLayout: an account tip tagged 1 and a repo tip with an icon row tagged 2.
   * Each has a stored show counter and appears only while it is below 3, and the repo tip is tried
   * only when the account tip stays hidden.
   */
  private void showPopTipIfNeeded() {
    this.popTipShown = false;
    if ((this.popTipLayout != null)
      && (this.popTipText != null)
      && (this.popTipButton != null)) {
      if ((this.hintPanel != null) && (this.hintPanel.getVisibility() == View.VISIBLE)) {
        this.popTipLayout.setVisibility(View.GONE);
      } else {
        int showStat = SettingManager.getInstance(this.appContext).getQQTipShowTimes();
        // The counter is stored in settings and raised on each show, so the account tip appears at
        // most three times until something resets it.
        if (showStat < 3) {
          if (SettingManager.getInstance(this.appContext).isQQTipEnabled()) {
            boolean isShow = true;
            // State 0 shows no account tip; states 1 and 2 each set their own text.
            switch (this.packageSourceState) {
              case 0:
                isShow = false;
                break;
              case 1:
                this.popTipText.setText(this.appContext.getString(R.string.expression_pic_panel_0137));
                break;
              case 2:
                this.popTipText.setText(this.appContext.getString(R.string.expression_pic_panel_0129));
                break;
              default:
                break;
            }
            if (isShow) {
              this.popTipLayout.setVisibility(View.VISIBLE);
              this.popTipShown = true;
              this.popTipLayout.setTag(Integer.valueOf(1));
              SettingManager.getInstance(this.appContext).setQQTipShowTimes(showStat += 1);
              this.popTipText.setOnClickListener(this.popTextClickListener);
              this.popTipButton.setTag(Integer.valueOf(1));
              this.popTipButton.setOnClickListener(this.popCloseClickListener);
              // The container is told about the tip layout whenever a tip is shown.
              this.keyboardContext.container.setPopTipLayout(this.popTipLayout);
            } else {
              this.popTipLayout.setVisibility(View.GONE);
            }
          } else {
            this.popTipLayout.setVisibility(View.GONE);
          }
        } else {
          this.popTipLayout.setVisibility(View.GONE);
        }
        // The repo tip is tried only when the account tip ended up hidden.
        if (this.popTipLayout.getVisibility() != View.VISIBLE) {
          int adShowStat = SettingManager.getInstance(this.appContext).getRepoPopShowTimes();
          if (adShowStat < 3) {
            this.popTipItems = ImageUtils.parseRepoPopXml(this.keyboardContext.saxParser,
              Environment.EXPRESSION_DATA_CACHED_PATH + Environment.EXPRESSION_REPO_POP_XML_NAME);
            // Entries whose icon file is not cached locally are dropped before deciding whether to
            // show the tip.
            filterMissingIcons(this.popTipItems);
            if ((this.popTipItems == null) || (this.popTipItems.isEmpty())) {
              this.popTipLayout.setVisibility(View.GONE);
            } else {
              SettingManager.getInstance(this.appContext).setRepoPopShowTimes(adShowStat += 1);
              this.popTipLayout.setVisibility(View.VISIBLE);
              this.popTipShown = true;
              this.popTipLayout.setTag(Integer.valueOf(2));

              StatisticsData.getInstance(this.appContext).expressionRepoPopShowTimes += 1;

              // The icon-row form sizes the layout to its content, hides the text and shows the
              // icon container.
              RelativeLayout.LayoutParams tipLayoutParams =
                (RelativeLayout.LayoutParams) this.popTipLayout.getLayoutParams();
              tipLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
              tipLayoutParams.height = POP_TIP_HEIGHT;
              tipLayoutParams.setMargins(0, 0, POP_TIP_MARGIN_RIGHT, POP_TIP_MARGIN_BOTTOM);
              this.popTipLayout.setLayoutParams(tipLayoutParams);
              RelativeLayout.LayoutParams iconLayoutParams =
                (RelativeLayout.LayoutParams) this.popTipIcon.getLayoutParams();
              iconLayoutParams.setMargins(0, 0, POP_TIP_ICON_MARGIN, 0);
              this.popTipIcon.setLayoutParams(iconLayoutParams);
              LinearLayout.LayoutParams buttonLayoutParams =
                (LinearLayout.LayoutParams) this.popTipButton.getLayoutParams();
              buttonLayoutParams.width = POP_TIP_CLOSE_WIDTH;
              buttonLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
              this.popTipButton.setLayoutParams(buttonLayoutParams);
              this.popTipButton.setPadding(POP_TIP_CLOSE_PADDING, POP_TIP_CLOSE_PADDING,
                POP_TIP_CLOSE_PADDING, POP_TIP_CLOSE_PADDING);
              this.popTipText.setVisibility(View.GONE);
              this.popTipIconContainer.setVisibility(View.VISIBLE);
              this.popTipButton.setTag(Integer.valueOf(2));
              this.popTipButton.setOnClickListener(this.popCloseClickListener);

              this.keyboardContext.container.setPopTipLayout(this.popTipLayout);
              this.iconLoader = new ImageSyncLoader();
              this.iconLoader.setSampleSize(POP_TIP_ICON_SIZE);
              this.iconLoader.setCacheDir(Environment.EXPRESSION_REPO_ICON_PATH);

              int iconCount = this.popTipItems.size();
              for (int i = 0; i < iconCount; i++) {
                ExpressionTag tipItem = this.popTipItems.get(i);
                String iconPath = tipItem.iconUrl;
                // The file name is the part after the last '/': a URL ending in a/b/c.png gives
                // c.png; with no '/', the whole string is used.
                int iconIndex = iconPath.lastIndexOf("/");
                String iconName = iconPath.substring(iconIndex + 1);
                ImageView iconView = new ImageView(this.appContext);
                iconView.setLayoutParams(new LinearLayout.LayoutParams(POP_TIP_ICON_SIZE, POP_TIP_ICON_SIZE));
                iconView.setPadding(POP_TIP_ICON_PADDING, POP_TIP_ICON_PADDING, POP_TIP_ICON_PADDING,
                  POP_TIP_ICON_PADDING);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A cached bitmap is shown at once; otherwise a transparent image stands in and an
                // async load starts with index i as its key.
                Bitmap iconBitmap = this.iconLoader.getMemoryBitmap(iconName);
                if ((iconBitmap != null) && (!iconBitmap.isRecycled())) {
                  Drawable iconDrawable = new BitmapDrawable(iconBitmap);
                  iconDrawable = applyStateDrawable(iconDrawable, false, false);
                  iconView.setImageDrawable(iconDrawable);
                } else {
                  iconView.setImageResource(R.drawable.transparent);
                  this.iconLoader.loadImage(Integer.valueOf(i), iconPath, iconName, this.iconLoadListener);
                }
                iconView.setSoundEffectsEnabled(false);
                // The tag holds the tip entry for the icon's click listener.
                iconView.setTag(tipItem);
                iconView.setOnClickListener(this.previewClickListener);
                this.popTipIconContainer.addView(iconView);
              }
            }
          } else {
            this.popTipLayout.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * Keeps only entries whose icon, named after the last '/' of iconUrl, exists under
   * EXPRESSION_REPO_ICON_PATH; entries with a null or empty URL are removed.
   */
  private void filterMissingIcons(ArrayList<ExpressionTag> tagList) {
    if ((tagList != null) && (!tagList.isEmpty())) {
      Iterator<ExpressionTag> itr = tagList.iterator();
      while (itr.hasNext()) {
        ExpressionTag tag = itr.next();
        String iconPath = tag.iconUrl;
        if ((iconPath != null) && (!iconPath.equals(""))) {
          int iconIndex = iconPath.lastIndexOf("/");
          String iconName = iconPath.substring(iconIndex + 1);
          String cachedIconPath = Environment.EXPRESSION_REPO_ICON_PATH + iconName;
          File iconFile = new File(cachedIconPath);
          if ((iconFile == null) || (!iconFile.exists())) {
            itr.remove();
          }
        } else {
          itr.remove();
        }
      }
    }
  }

  private void startLoadThread() {
    // Each call starts a new loader thread; only the last one started is kept in loadThread for
    // recycle to interrupt.
    loadThread = new BitmapLoaderThread(this);
    loadThread.start();
  }

  /**
   * Restores the normal icon, padding and visibility of the tab at pendingDeletePackageName's
   * index, replacing whatever image swapTabs put there. A key not in the list leaves everything
   * unchanged.
   */
  public void refreshPendingTab() {
    if (this.pendingDeletePackageName != null) {
      int tabIndex = this.packageNameList.indexOf(this.pendingDeletePackageName);
      if (tabIndex >= 0) {
        ExpressionTabImageView tabImageView = (ExpressionTabImageView) this.tabContainer.getChildAt(tabIndex);
        Drawable tabDrawable = getTabDrawable(this.pendingDeletePackageName);
        // When the tab is the selected one it keeps the highlight; otherwise it turns transparent
        // and the highlight is repainted on the tab at currentTabIndex.
        if (this.pendingDeletePackageName.equals(this.currentPackageName)) {
          tabImageView.setBackgroundColor(DrawableUtils.filterColor(appContext.getResources().getColor(R.color.expression_pic_panel_0032)));
        } else {
          tabImageView.setBackgroundResource(R.drawable.transparent);
          ExpressionTabImageView tabImageViewDefault = (ExpressionTabImageView) this.tabContainer.getChildAt(currentTabIndex);
          tabImageViewDefault.setBackgroundColor(DrawableUtils.filterColor(appContext.getResources().getColor(R.color.expression_pic_panel_0032)));
          tabImageViewDefault.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
        }
        tabImageView.setTag(pendingDeletePackageName);
        tabImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tabImageView.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
        tabImageView.setImageDrawable(applyStateDrawable(tabDrawable, false, false));
        tabImageView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Removes pendingDeletePackageName from every structure: metadata, item caches, tab icon, paths,
   * recent lists, the name list and the tab views, then picks a new selection if the removed tab
   * was selected.
   */
  private void deleteCurrentTabPackage() {
    if (this.pendingDeletePackageName != null) {
      ArrayList<ExpressionItem2> packageItems;
      if (this.packageInfoList != null) {
        Iterator<ExpressionPackageInfo> itr = this.packageInfoList.iterator();
        String key;
        while (itr.hasNext()) {
          ExpressionPackageInfo expressionPackageInfo = itr.next();
          // Matching metadata has its items deleted through ImageUtils and its item count taken
          // off the IME's running total before removal.
          key = ImageUtils.getPackageKey(expressionPackageInfo.pkgName, expressionPackageInfo.pkgId);
          if ((key != null) && (key.equals(this.pendingDeletePackageName))) {
            packageItems = expressionPackageInfo.items;
            ImageUtils.deleteExpressionItems(this.appContext, packageItems);
            if (this.keyboardContext.ime != null) {
              this.keyboardContext.ime.expressionItemCount -= expressionPackageInfo.itemCount;
            }
            itr.remove();
          }
        }
      }
      if (this.packageItemCache.containsKey(this.pendingDeletePackageName)) {
        this.packageItemCache.remove(this.pendingDeletePackageName);
      }
      if (this.tabDrawableCache.containsKey(this.pendingDeletePackageName)) {
        Drawable drawable = this.tabDrawableCache.get(this.pendingDeletePackageName);
        if (drawable != null) {
          Environment.releaseDrawable(drawable);
        }
        this.tabDrawableCache.remove(this.pendingDeletePackageName);
      }
      if (this.packageLocalPaths.containsKey(this.pendingDeletePackageName)) {
        this.packageLocalPaths.remove(this.pendingDeletePackageName);
      }
      Iterator<ExpressionItem2> itr;
      // Recent items from the package are removed, and the IME flag is set so recycle writes the
      // recent XML again.
      if (this.recentItems != null) {
        itr = this.recentItems.iterator();
        while (itr.hasNext()) {
          ExpressionItem2 expressionInfo = itr.next();
          String key = ImageUtils.getPackageKey(expressionInfo.expPackageName, expressionInfo.expPackageId);
          if ((key != null) && (key.equals(this.pendingDeletePackageName))) {
            logDebug("=====================================remove key:" + key);
            itr.remove();
            if (this.keyboardContext.ime != null) {
              this.keyboardContext.ime.recentExpressionChanged = true;
            }
          }
        }
      }
      if (this.recentItemsBackup != null) {
        itr = this.recentItemsBackup.iterator();
        while (itr.hasNext()) {
          ExpressionItem2 expressionInfo = itr.next();
          String key = ImageUtils.getPackageKey(expressionInfo.expPackageName, expressionInfo.expPackageId);
          if ((key != null) && (key.equals(this.pendingDeletePackageName))) {
            itr.remove();
            if (this.keyboardContext.ime != null) {
              this.keyboardContext.ime.recentExpressionChanged = true;
            }
          }
        }
      }
      // tabCount is taken before removal so the check below can tell whether the removed tab was
      // the last one.
      int tabIndex = this.packageNameList.indexOf(this.pendingDeletePackageName);
      int tabCount = this.packageNameList.size();
      if (tabIndex >= 0) {
        this.packageNameList.remove(tabIndex);
        this.tabContainer.removeViewAt(tabIndex);
        if (this.pendingDeletePackageName.equals(this.currentPackageName)) {
          // Example with [base, lormetec, A, B]: removing selected B at index 3 selects index 2,
          // A. If only [base, lormetec] remain, index 1 is turned into 0, base. Removing from the
          // middle keeps the index, which now holds the next tab.
          if (tabIndex == tabCount - 1) {
            this.currentTabIndex = (this.packageNameList.size() - 1);
            Log.d("ExpressionKeyboardPic", "deleteExpressionTab: mCurrentExpressionPackageIndex=" + this.currentTabIndex);
            if (this.currentTabIndex == 1) {
              this.currentTabIndex = 0;
              Log.d("ExpressionKeyboardPic", "deleteExpressionTab: change to base");
            }
          } else {
            this.currentTabIndex = tabIndex;
            Log.d("ExpressionKeyboardPic", "deleteExpressionTab: 32");
          }
          Log.d("ExpressionKeyboardPic", "deleteExpressionTab: mCurrentExpressionPackageIndex=" + this.currentTabIndex);
          this.currentPackageName = this.packageNameList.get(this.currentTabIndex);

          // Landing on the qqexp key moves the selection one tab to the left.
          if ("qqexp".equals(this.currentPackageName)) {
            this.currentTabIndex -= 1;
            this.currentPackageName = this.packageNameList.get(this.currentTabIndex);
          }

          ExpressionTabImageView tabImageView = (ExpressionTabImageView) this.tabContainer.getChildAt(this.currentTabIndex);
          Drawable tabDrawable = getTabDrawable(this.currentPackageName);
          tabImageView.setBackgroundColor(DrawableUtils.filterColor(appContext.getResources().getColor(R.color.expression_pic_panel_0032)));
          tabImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          tabImageView.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
          tabImageView.setImageDrawable(applyStateDrawable(tabDrawable, false, false));
          this.lastSelectedPackageName = this.currentPackageName;
          // Built-in keys carry no package items, so only installed packages refresh
          // expressionItems and currentPackageInfo here.
          if (!this.currentPackageName.equals("base")
            && !this.currentPackageName.equals("recent")
            && !this.currentPackageName.equals("recommend")
            && !this.currentPackageName.equals("search")
            && !this.currentPackageName.equals("meituliaoliao")
            && !this.currentPackageName.equals("qqexp")) {
            this.expressionItems = getPackageItems(this.currentPackageName);
            this.currentPackageInfo = getPackageInfo(this.currentPackageName);
          }
          // Message 102 carries the new selected key.
          Message msg = new Message();
          msg.what = 102;
          msg.obj = this.currentPackageName;
          this.uiHandler.sendMessage(msg);
        } else {
          // The selection stays, but its index is looked up again since removing an earlier tab
          // shifts it left.
          this.currentTabIndex = this.packageNameList.indexOf(this.currentPackageName);
          ExpressionTabImageView tabImageView = (ExpressionTabImageView) this.tabContainer.getChildAt(this.currentTabIndex);
          tabImageView.setBackgroundColor(DrawableUtils.filterColor(appContext.getResources().getColor(R.color.expression_pic_panel_0032)));
          tabImageView.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
          // The recent tab may just have lost items, so it is refreshed by message 102.
          if (this.currentPackageName.equals("recent")) {
            logDebug("===============================================refresh after delete recent");
            Message msg = new Message();
            msg.what = 102;
            msg.obj = "recent";
            this.uiHandler.sendMessage(msg);
          }
        }
      }
    }
  }

  public void deletePackageFromStorage() {
    if (this.pendingDeletePackageName != null) {
      // Built-in keys are never deleted from storage.
      if (this.pendingDeletePackageName.equals("base")
        || this.pendingDeletePackageName.equals("recent")
        || this.pendingDeletePackageName.equals("recommend")
        || this.pendingDeletePackageName.equals("search")
        || this.pendingDeletePackageName.equals("meituliaoliao")
        || this.pendingDeletePackageName.equals("qqexp")
        || this.pendingDeletePackageName.equals("qqrecommend")
        || this.pendingDeletePackageName.equals("virtualreco")
        || this.pendingDeletePackageName.equals("lormetec")) {
        return;
      }
      if (!Environment.isCanUseSdCard()) {
        showToast(this.appContext.getString(R.string.expression_pic_panel_0108));
        return;
      }
      int index = this.packageNameList.indexOf(this.pendingDeletePackageName);
      if (index >= 0) {
        // Each directory of the package is removed with rm -r; exec starts the process and returns
        // without waiting for it to finish.
        ArrayList<String> packagePaths = this.packageLocalPaths.get(this.pendingDeletePackageName);
        for (String packageLocalPath : packagePaths) {
          logDebug("delete package local path:" + packageLocalPath);
          File packageDirectoryFile = new File(packageLocalPath);
          if (packageDirectoryFile.exists()) {
            // 以参数数组执行，路径中的空格不会被拆成多个参数
            String[] command = { "rm", "-r", packageDirectoryFile.toString() };
            Runtime runtime = Runtime.getRuntime();
            try {
              runtime.exec(command);
            } catch (Exception e) {
              showToast(this.appContext.getString(R.string.expression_pic_panel_0113));
              return;
            }
            // Runs once per existing directory; for a second directory the key is already gone
            // from the list, so the tab work inside finds nothing more to remove.
            deleteCurrentTabPackage();
            int k = SettingManager.getInstance(this.appContext).getExpressionPackageCount();
            // The stored package count goes down by one but never below 1.
            if (k > 1) {
              SettingManager.getInstance(this.appContext).setExpressionPackageCount(--k);
            }
            StatisticsData.getInstance(this.appContext).expressionPackageDeleteTimes += 1;
          } else {
            showToast(this.appContext.getString(R.string.expression_pic_panel_0113));
          }
        }
      }
    }
    // Reached unless one of the returns above fires; those paths leave pendingDeletePackageName
    // set.
    pendingDeletePackageName = null;
  }

  public void startExpressionSearch() {
    logDebug("start activity expression search ");
  }

  /**
   * The picture maker tab has no page in the panel: it opens the maker's screens, and the picture
   * shared there is committed like a picked expression.
   */
  final void showLormeTecExpressionTip(String packageName) {
    logDebug("open " + packageName);
    if (keyboardContext.ime != null) {
      // The keyboard is hidden before the maker's screens open.
      keyboardContext.ime.hideSoftKeyboard();
    }
    // The callback commits the shared image like a picked expression: a path ending in .gif, such
    // as x.gif, is marked as a GIF with the same path for its GIF file.
    LormeTecService.openADT(this.appContext, "", Environment.isCanUseSdCard(), new ShareCallBack() {
      @Override
      public void doShare(String shareImgPath, String searchText, int sourceIndentify, String shortLink) {
        ExpressionItem2 item = new ExpressionItem2();
        item.localPath = shareImgPath;
        item.isGif = shareImgPath != null && shareImgPath.endsWith(".gif");
        item.gifLocalPath = item.isGif ? shareImgPath : null;
        item.desc = searchText;
        if (keyboardContext.ime != null) {
          keyboardContext.ime.commitExpression(item, 0);
        }
      }
    }, null, true);
  }

  /**
   * 打开QQ表情页面
   * */
  final void openQQExpressionActivity() {
    boolean shouldOpenQQ = true;
    // Setting both show counters to 3 keeps the tips from showing again, since showPopTipIfNeeded
    // needs a count below 3.
    SettingManager.getInstance(this.appContext).setQQTipShowTimes(3);
    SettingManager.getInstance(this.appContext).setQQEntranceShowTimes(3);
    if (!Environment.isCanUseSdCard()) {
      showToast(this.appContext.getString(R.string.expression_pic_panel_012e));
    } else {
      // State 0 opens the activity; state 1 clears the stored account data first and then opens
      // it; state 2 switches to the other account's packages in place and opens nothing.
      switch (this.packageSourceState) {
        case 0:
          break;
        case 1:
          StatisticsData.getInstance(this.appContext).qqAccountMissingOpenTimes += 1;
          SettingManager.getInstance(this.appContext).setQQOpenId(null);
          SettingManager.getInstance(this.appContext).setQQLoginState(0);
          SettingManager.getInstance(this.appContext).setQQAccountInfo(null);
          SettingManager.getInstance(this.appContext).setQQAccountToken(null);
          break;
        case 2:
          StatisticsData.getInstance(this.appContext).qqAccountSwitchTimes += 1;
          switchToQQExpressionPackage();
          shouldOpenQQ = false;
          break;
        default:
          shouldOpenQQ = false;
          break;
      }
      SettingManager.getInstance(this.appContext).setQQPendingOpenId(null);
      if (shouldOpenQQ) {
        if (keyboardContext.ime != null) {
          keyboardContext.ime.setKeyboardMode(0);
          keyboardContext.ime.hideSoftKeyboard();
        }
        Intent intent = new Intent();
        intent.setClass(this.appContext.getApplicationContext(), QQExpressionActivity.class);
        intent.putExtra("startFrom", 0);

        // With newTaskFlag the activity starts in a cleared new task; otherwise only
        // FLAG_ACTIVITY_NEW_TASK is set, which a start from the application context requires.
        if (newTaskFlag) {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        this.appContext.getApplicationContext().startActivity(intent);
      }
    }
  }

  /**
   * Adopts the recent open id as the account, sets the jump setting so initTabView selects that
   * account's package, then rebuilds all package data, tabs and the grid from scratch.
   */
  private void switchToQQExpressionPackage() {
    String openID = SettingManager.getInstance(this.appContext).getRecentQQOpenId();
    SettingManager.getInstance(this.appContext).setQQOpenId(openID);
    this.packageSourceState = 0;
    SettingManager.getInstance(this.appContext).setJumpToQQPackage(true);
    SettingManager.getInstance(this.appContext).setQQAccountChanged(false);
    SettingManager.getInstance(this.appContext).setQQPendingOpenId(null);
    SettingManager.getInstance(this.appContext).setQQPackageSyncEnabled(true);
    SettingManager.getInstance(this.appContext).setQQLoginState(1);
    SettingManager.getInstance(this.appContext).setQQAccountInfo(AccountStore.getAccountInfo(this.appContext, openID));
    SettingManager.getInstance(this.appContext).setQQAccountToken(AccountStore.getAccountToken(this.appContext));
    AccountStore.cachedNickname = null;
    // Tab views are removed first, since initTabView appends new ones without clearing.
    if (this.tabContainer != null) {
      this.tabContainer.removeAllViews();
    }
    if (this.packageLocalPaths != null) {
      for (String key : this.packageLocalPaths.keySet()) {
        ArrayList<String> packageLocalPathList = this.packageLocalPaths.get(key);
        if (packageLocalPathList != null) {
          packageLocalPathList.clear();
        }
      }
      this.packageLocalPaths = null;
    }
    if (this.packageNameList != null) {
      this.packageNameList.clear();
      this.packageNameList = null;
    }
    if (this.packageInfoList != null) {
      this.packageInfoList.clear();
      this.packageInfoList = null;
    }
    // Dropping the IME's shared list makes initPackageData create a new one and reload every
    // package from disk.
    if ((this.keyboardContext.ime != null) && (this.keyboardContext.ime.expressionPackageInfoList != null)) {
      this.keyboardContext.ime.expressionPackageInfoList.clear();
      this.keyboardContext.ime.expressionPackageInfoList = null;
    }
    this.currentTabIndex = 0;
    this.currentPackageName = null;
    this.previousTabIndex = 0;
    this.lastSelectedPackageName = null;
    this.pendingTabIndex = -1;
    this.pendingPackageName = null;
    this.packageSourceState = 0;
    // Same order as in createView: data, then tabs, then loader thread, then the adapter for the
    // new selection.
    initPackageData();
    initTabView();
    startLoadThread();
    changeGridViewAdapter(this.currentPackageName);
  }

  /**
   * Rebuilds one screen hit rectangle per tab. Example with the scale factor at 1: background left
   * 0, leftPadding 10, stride 54, scroll 100; tab 3 spans 0 + 10 + 162 - 100 = 72 to 126.
   */
  void updateTabRects(int scrollOffset) {
    logDebug("scroll x:" + scrollOffset);
    this.tabContainerRect = getViewScreenRect(this.tabContainer);
    this.tabBounds = getViewScreenRect(this.tabBackgroundLayout);
    int tabCount = this.packageNameList.size();
    if (this.tabRects != null) {
      this.tabRects.clear();
      this.tabRects = null;
    }
    this.tabRects = new ArrayList<>();
    for (int i = 0; i < tabCount; i++) {
      Rect tabRect = new Rect();
      tabRect.left = (this.tabBounds.left + this.keyboardContext.leftPadding + LIST_LEFT_MARGIN
        + (TAB_ITEM_WIDTH + TAB_MARGIN_RIGHT) * i - scrollOffset);
      tabRect.right = (tabRect.left + TAB_ITEM_WIDTH);
      tabRect.top = (this.tabContainerRect.top + RECT_TOP_OFFSET);
      tabRect.bottom = (this.tabContainerRect.bottom - RECT_BOTTOM_OFFSET);
      logDebug("rect left:" + tabRect.left + " right:" + tabRect.right + " top:"
        + tabRect.top + " bottom:" + tabRect.bottom);

      this.tabRects.add(tabRect);
    }
  }

  void swapTabs(int fromIndex, int toIndex) {
    // Only tabs after lastInternalTabIndex can move, so the built-in leading tabs keep their
    // places. Each step copies the neighbour's name and icon one slot toward fromIndex. With
    // [base, lormetec, A, B, C], moving 2 to 4 gives [base, lormetec, B, C, A].
    if ((fromIndex != toIndex) && (fromIndex > lastInternalTabIndex) && (toIndex > lastInternalTabIndex)) {
      // The moved key is held here while the loop overwrites its slot.
      String tempString = this.packageNameList.get(fromIndex);
      if (fromIndex < toIndex) {
        for (; fromIndex < toIndex; fromIndex++) {
          String packageName = this.packageNameList.get(fromIndex + 1);
          setTabIcon(fromIndex, packageName);
          this.packageNameList.set(fromIndex, packageName);
          // Each copied icon slides in from its neighbour's old position.
          animateTabShift(fromIndex + 1, fromIndex);
        }
      } else if (fromIndex > toIndex) {
        for (; fromIndex > toIndex; fromIndex--) {
          String packageName = this.packageNameList.get(fromIndex - 1);
          setTabIcon(fromIndex, packageName);
          this.packageNameList.set(fromIndex, packageName);
          animateTabShift(fromIndex - 1, fromIndex);
        }
      }
      // The target slot gets the moved key but shows expression_tab_move_tip instead of its icon,
      // with narrower side padding, until refreshPendingTab restores it.
      this.packageNameList.set(toIndex, tempString);
      ExpressionTabImageView tabImageView = (ExpressionTabImageView) this.tabContainer.getChildAt(toIndex);
      tabImageView.setBackgroundResource(R.drawable.transparent);
      tabImageView.setTag(tempString);
      tabImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      tabImageView.setPadding(TAB_PADDING_H - TAB_PADDING_V, 0, TAB_PADDING_H - TAB_PADDING_V, 0);
      tabImageView.setImageResource(R.drawable.expression_tab_move_tip);
      tabImageView.setVisibility(View.VISIBLE);
    }
  }

  private void setTabIcon(int index, String packageName) {
    ExpressionTabImageView tabImageView = (ExpressionTabImageView) this.tabContainer.getChildAt(index);
    Drawable tabDrawable = getTabDrawable(packageName);

    tabImageView.setBackgroundResource(R.drawable.transparent);
    tabImageView.setTag(packageName);
    tabImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    tabImageView.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
    tabImageView.setImageDrawable(applyStateDrawable(tabDrawable, false, false));
    tabImageView.setVisibility(View.VISIBLE);
  }

  /**
   * The offset is the source's left minus the destination's left, so the destination view starts
   * drawn at the source's place and slides back to its own over 200 ms. Equal indexes do nothing.
   */
  private void animateTabShift(int srcIndex, int dstIndex) {
    Animation ta;
    if (srcIndex != dstIndex) {
      ExpressionTabImageView srcView = (ExpressionTabImageView) this.tabContainer.getChildAt(srcIndex);
      ExpressionTabImageView dstView = (ExpressionTabImageView) this.tabContainer.getChildAt(dstIndex);
      Rect srcRect = getViewScreenRect(srcView);
      Rect dstRect = getViewScreenRect(dstView);
      int offsetX = srcRect.left - dstRect.left;
      ta = new TranslateAnimation(offsetX, 0.0F, 0.0F, 0.0F);
      ta.setDuration(200L);
      dstView.startAnimation(ta);
    }
  }

  /**
   * Saves a drag by moving sort values, not packages: sort values keep their positions in the list
   * while keys change places. Nothing happens when the start and target indexes are equal.
   */
  void movePackageTab(int targetIndex) {
    logDebug("delete package index:" + this.deletePackageIndex + " to index:" + targetIndex);
    if (this.deletePackageIndex != targetIndex) {
      StatisticsData.getInstance(this.appContext).expressionPackageMoveTimes += 1;
      // The dragged package's own value is read first, since the loop below may rename it.
      String startPackageTimestamp = getPackageSortValue(this.pendingDeletePackageName);
      // The loop walks from the target toward the start so each value is read before its holder is
      // renamed. If indexes d to t read [B, C, A] with A, B, C holding a, b, c, then A gets c, C
      // gets b, and B gets a.
      if (this.deletePackageIndex < targetIndex) {
        for (; targetIndex > this.deletePackageIndex; targetIndex--) {
          renamePackageSortValue(this.packageNameList.get(targetIndex),
            getPackageSortValue(this.packageNameList.get(targetIndex - 1)));
        }
      } else {
        for (; targetIndex < this.deletePackageIndex; targetIndex++) {
          renamePackageSortValue(this.packageNameList.get(targetIndex),
            getPackageSortValue(this.packageNameList.get(targetIndex + 1)));
        }
      }
      renamePackageSortValue(this.packageNameList.get(this.deletePackageIndex), startPackageTimestamp);
      // The selected key may now sit at another index, so its index is looked up again.
      this.currentTabIndex = this.packageNameList.indexOf(this.currentPackageName);

      if ("qqrecommend".equals(this.pendingDeletePackageName)) {
        SettingManager.getInstance(this.appContext).setQQRecommendPosition(-1);
      }
      if (isPackageFromQQ(this.pendingDeletePackageName)) {
        StatisticsData.getInstance(this.appContext).qqPackageMoveTimes += 1;
      }
    }
  }

  /**
   * The qqrecommend key uses a stored timestamp; other keys use the text after the last '_' of
   * their first directory, so a path ending in name_123 gives 123. With no path or no such '_',
   * the result is an empty string.
   */
  private String getPackageSortValue(String packageName) {
    String result = "";

    if ("qqrecommend".equals(packageName)) {
      long timestamp = SettingManager.getInstance(this.appContext).getQQRecommendTimestamp();
      result = String.valueOf(timestamp);
    } else {
      ArrayList<String> localPathList = this.packageLocalPaths.get(packageName);
      if ((localPathList != null) && (localPathList.size() > 0)) {
        String path = localPathList.get(0);
        int index = path.lastIndexOf("_");
        if (index > 0) {
          result = path.substring(index + 1);
        }
      }
    }
    return result;
  }

  /**
   *
   * 重命名文件
   */
  private void renamePackageSortValue(String packageName, String sortValue) {
    // Gives a package a new sort value. qqrecommend stores it as a parsed timestamp, ignoring
    // unparsable text; other packages have every directory renamed to its prefix up to the last
    // '_' plus the value, so name_100 with 250 becomes name_250.
    String newPath = "";
    if ("qqrecommend".equals(packageName)) {
      try {
        long timestamp = Long.parseLong(sortValue);
        SettingManager.getInstance(this.appContext).setQQRecommendTimestamp(timestamp);
        if ((this.packageInfoList != null) && (!this.packageInfoList.isEmpty())) {
          for (ExpressionPackageInfo info : this.packageInfoList) {
            if ("qqrecommend".equals(info.pkgName)) {
              info.timestamp = timestamp;
            }
          }
        }
      } catch (Exception e) {
      }
    } else {
      ArrayList<String> localPathList = this.packageLocalPaths.get(packageName);
      if ((localPathList != null) && (localPathList.size() > 0)) {
        for (int i = 0; i < localPathList.size(); i++) {
          String path = localPathList.get(i);
          int index = path.lastIndexOf("_");
          if (index > 0) {
            newPath = path.substring(0, index + 1) + sortValue;
            logDebug("path :" + path + " new Path:" + newPath);
            if (!FileOperator.renameFile(path, newPath)) {
              logDebug("===================================rename fail+++++++++++++++++++++++++");
              newPath = path;
            }
            // The list keeps the old path when the rename did not succeed.
            localPathList.set(i, newPath);
          }
        }
        // The list now holds the new names, or the old ones where a rename failed.
        this.packageLocalPaths.put(packageName, localPathList);
      }
      // Metadata with this key gets the last computed path and item paths rebuilt from it; a value
      // that does not parse as a number makes its timestamp 0.
      if ((this.packageInfoList != null) && (!this.packageInfoList.isEmpty())) {
        for (ExpressionPackageInfo info : this.packageInfoList) {
          String key = ImageUtils.getPackageKey(info.pkgName, info.pkgId);
          if ((key != null) && (key.equals(packageName))) {
            info.dirPath = newPath;
            ArrayList<ExpressionItem2> infoList = info.items;
            if ((infoList != null) && (!infoList.isEmpty())) {
              for (ExpressionItem2 expInfo : infoList) {
                if (!TextUtils.isEmpty(expInfo.gifFileName)) {
                  expInfo.gifLocalPath = (newPath + File.separator + expInfo.gifFileName);
                }
                expInfo.localPath = (newPath + File.separator + expInfo.expFileName);
                expInfo.localCachePath = (newPath + File.separator + Environment.EXPRESSION_CACHE_IMAGE_NAME);
              }
            }
            long timestamp = 0L;
            try {
              timestamp = Long.parseLong(sortValue);
            } catch (Exception e) {
            }
            info.timestamp = timestamp;
          }
        }
      }
      // Cached items are re-pointed at the new directory and each item's info is saved back to its
      // own XML file.
      ArrayList<ExpressionItem2> itemList = getPackageItems(packageName);
      if ((itemList != null) && (!itemList.isEmpty())) {
        for (ExpressionItem2 itemInfo : itemList) {
          if (!TextUtils.isEmpty(itemInfo.gifFileName)) {
            itemInfo.gifLocalPath = (newPath + File.separator + itemInfo.gifFileName);
          }
          itemInfo.localPath = (newPath + File.separator + itemInfo.expFileName);
          itemInfo.localCachePath = (newPath + File.separator + Environment.EXPRESSION_CACHE_IMAGE_NAME);
          ImageUtils.saveExpressionInfo(itemInfo.xmlPath, itemInfo);
        }
        this.packageItemCache.put(packageName, itemList);
      }
      // Recent items from the package are re-pointed too, so they keep resolving after the rename.
      if ((this.recentItems != null) && (!this.recentItems.isEmpty())) {
        for (ExpressionItem2 expInfo : this.recentItems) {
          String key = ImageUtils.getPackageKey(expInfo.expPackageName, expInfo.expPackageId);
          if ((key != null) && (key.equals(packageName))) {
            expInfo.localPath = (newPath + File.separator + expInfo.expFileName);
            if (expInfo.isGif) {
              expInfo.gifLocalPath = (newPath + File.separator + expInfo.gifFileName);
            }
            expInfo.localCachePath = (newPath + File.separator + Environment.EXPRESSION_CACHE_IMAGE_NAME);
          }
        }
      }
    }
  }

  /**
   * Screen rectangle of a view from its on-screen location and current size; an unlaid-out view
   * gives zero width and height.
   */
  final Rect getViewScreenRect(View targetView) {
    Rect bgRect = new Rect();
    int[] location = new int[2];
    targetView.getLocationOnScreen(location);
    bgRect.left = location[0];
    bgRect.top = location[1];
    bgRect.right = (location[0] + targetView.getWidth());
    bgRect.bottom = (location[1] + targetView.getHeight());
    return bgRect;
  }

  /**
   * Drops the text from the last '_' on: name_12 gives name. With no '_' or one at index 0 the
   * name returns unchanged, and null gives null.
   */
  final String stripPackageSuffix(String packageName) {
    String result = null;
    if (packageName != null) {
      int index = packageName.lastIndexOf("_");
      result = packageName;
      if (index > 0) {
        result = packageName.substring(0, index);
      }
    }
    return result;
  }

  /**
   * True when a listed key equals the key built from name and id. With id -1, a key whose text
   * before its last '_' equals the name also matches, so cats matches cats_7.
   */
  private boolean hasPackage(String packageName, int packageId) {
    if (this.packageNameList != null) {
      int tabCount = this.packageNameList.size();
      String expectedKey = ImageUtils.getPackageKey(packageName, packageId);
      for (int i = 0; i < tabCount; i++) {
        String existingKey = this.packageNameList.get(i);
        if ((expectedKey != null) && (expectedKey.equals(existingKey))) {
          return true;
        }
        if (packageId == -1) {
          int index = existingKey.lastIndexOf("_");
          if (index <= 0) {
            continue;
          }
          String pureName = existingKey.substring(0, index);
          if ((packageName != null) && (packageName.equals(pureName))) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Resets the caches and rebuilds package data from the IME's shared list or from disk, then
   * lists tab keys. It must run before initTabView.
   */
  private void initPackageData() {
    boolean hasVirtualRecommend = true;
    this.expressionItems = new ArrayList<>();
    this.packageItemCache = new HashMap<>();
    this.tabDrawableCache = new HashMap<>();
    this.packageNameList = new ArrayList<>();
    this.packageLocalPaths = new HashMap<>();
    this.useSimpleHeader = false;
    // Floating mode switches to the simple header, so grids get no label header.
    if ((this.keyboardContext.ime != null) && (this.keyboardContext.ime.isFloatingMode(true))) {
      this.useSimpleHeader = true;
    }

    this.defaultDrawable = this.appContext.getResources().getDrawable(R.drawable.expression_repo_default);
    this.preferLastPackage = false;
    // Also sets packageSourceState. A path for sourceType 1 packages is kept only when the stored
    // open id has a package directory and those packages are not disabled.
    boolean openIDExist = checkQQExpressionValid();
    String qqPackagePath;
    if (openIDExist) {
      String openID = SettingManager.getInstance(this.appContext).getQQOpenId();
      if ((openID != null) && (!openID.equals("")) && (ImageUtils.hasQQPackageDir(this.appContext, openID))) {
        if (!SettingManager.getInstance(this.appContext).isQQExpressionDisabled()) {
          qqPackagePath = Environment.EXPRESSION_QQ_PACKAGE_PATH + openID + File.separator;
          openIDExist = true;
        } else {
          qqPackagePath = null;
          openIDExist = false;
        }
      } else {
        qqPackagePath = null;
        openIDExist = false;
      }
    } else {
      qqPackagePath = null;
    }
    logDebug("+++++++++++++++++++qq exp valid:" + openIDExist);
    if (keyboardContext.ime != null) {
      logDebug("mContainer.mService.mExpressionPackageInfoList=" + keyboardContext.ime.expressionPackageInfoList);
      // The IME's list is reused across builds; after a package update its sourceType 0 entries
      // are dropped and reloaded from EXPRESSION_CACHED_PATH.
      if (keyboardContext.ime.expressionPackageInfoList != null) {
        this.packageInfoList = keyboardContext.ime.expressionPackageInfoList;
        if (SettingManager.getInstance(this.appContext).isExpressionPackageUpdated()) {
          this.preferLastPackage = true;
          removeNonQqPackages();
          loadPackagesFromDir(Environment.EXPRESSION_CACHED_PATH, 0);
          SettingManager.getInstance(this.appContext).setExpressionPackageUpdated(false);
        }
      } else {
        // First build: a new shared list is created and filled from disk, and the sourceType 1
        // reload flag is set.
        keyboardContext.ime.expressionPackageInfoList = new ArrayList<>();
        this.packageInfoList = keyboardContext.ime.expressionPackageInfoList;
        SettingManager.getInstance(this.appContext).setQQPackageNeedReload(true);
        loadPackagesFromDir(Environment.EXPRESSION_CACHED_PATH, 0);
        SettingManager.getInstance(this.appContext).setExpressionPackageUpdated(false);
      }
      // sourceType 1 packages are reloaded only when sync is on; with no valid account they are
      // all removed.
      if (openIDExist) {
        if (SettingManager.getInstance(this.appContext).isQQPackageSyncEnabled()) {
          removeQqPackages();
          loadPackagesFromDir(qqPackagePath, 1);
          SettingManager.getInstance(this.appContext).setQQPackageNeedReload(false);
        }
      } else {
        removeQqPackages();
      }
    } else {
      this.packageInfoList = new ArrayList<>();
    }
    // Entries without a directory or info XML go before sorting.
    removePackagesMissingFiles();

    // Tabs are built from this sorted order. virtualreco, lormetec and base go to the end, then the
    // list is reversed. The final order is base, lormetec, virtualreco when present, and the
    // packages in reverse sort order.
    Collections.sort(this.packageInfoList);
    for (ExpressionPackageInfo info : this.packageInfoList) {
      String packageKey = ImageUtils.getPackageKey(info.pkgName, info.pkgId);
      // A repeated key adds its directory to the existing path list and gets no second tab.
      if (hasPackage(info.pkgName, info.pkgId)) {
        ArrayList<String> paths = this.packageLocalPaths.get(packageKey);
        if (paths != null) {
          paths.add(info.dirPath);
        }
        this.packageLocalPaths.put(packageKey, paths);
      } else if (!"qqrecommend".equals(info.pkgName)) {
        // The one package the check below matches keeps its cache entry and paths but gets no tab.
        if ((info.pkgName.contains("ZUK")) && (info.pkgId == 349)) {
          logDebug("do replace action");
        } else {
          this.packageNameList.add(packageKey);
        }
        this.tabDrawableCache.put(packageKey, null);
        ArrayList<String> packageLocalPathList = new ArrayList<>();
        packageLocalPathList.add(info.dirPath);
        this.packageLocalPaths.put(packageKey, packageLocalPathList);
        // The first sourceType 1 key found becomes the jump target used by initTabView.
        if ((info.sourceType == 1) && (this.pendingPackageName == null)) {
          this.pendingPackageName = packageKey;
        }
      }
    }
    // The IME's item total is recounted from the remaining metadata.
    if (this.keyboardContext.ime != null) {
      this.keyboardContext.ime.expressionItemCount = 0;
      if ((this.packageInfoList != null) && (!this.packageInfoList.isEmpty())) {
        for (ExpressionPackageInfo info : this.packageInfoList) {
          if (info == null) {
            continue;
          }
          keyboardContext.ime.expressionItemCount += info.itemCount;
        }
      }
    }
    // Built-ins are appended last so the reverse below puts them first.
    if (this.virtualRecoInfo != null) {
      logDebug("mVirtualRecoInfo not null");
      this.packageNameList.add("virtualreco");
      this.tabDrawableCache.put("virtualreco", null);
    } else {
      hasVirtualRecommend = false;
    }

    this.packageNameList.add("lormetec");
    Drawable drawable = appContext.getResources().getDrawable(R.drawable.doutu_recent);
    drawable = applyStateDrawable(drawable, false, false);

    tabDrawableCache.put("lormetec", drawable);

    baseExpressionList = new ArrayList<>();
    if (baseExpressionPackages == null) {
      baseExpressionPackages = new ArrayList<>();
    }
    // Fills baseExpressionPackages from the bundled emoji XML on every build.
    parseBaseExpressionXml(appContext.getResources().getXml(R.xml.emoji));

    this.packageNameList.add("base");
    Drawable baseDrawable = appContext.getResources().getDrawable(R.drawable.expression_recent);
    baseDrawable = applyStateDrawable(baseDrawable, false, false);

    tabDrawableCache.put("base", baseDrawable);

    // After the reverse base is at 0, lormetec at 1 and virtualreco, when present, at 2, which
    // these indexes match.
    this.firstTabIndex = 0;
    this.defaultTabIndex = 0;
    Log.d("ExpressionKeyboardPic", "initData: hasVirtualRecommend=" + hasVirtualRecommend);
    if (hasVirtualRecommend) {
      this.virtualRecoTabIndex = 2;
      this.lastInternalTabIndex = this.virtualRecoTabIndex;
    } else {
      this.virtualRecoTabIndex = -1;
      this.lastInternalTabIndex = this.defaultTabIndex + 1;
    }
    Log.d("ExpressionKeyboardPic", "initData: mLastInternalTabIndex=" + this.lastInternalTabIndex);
    Log.d("ExpressionKeyboardPic", "initData: mExpressionPackageNameList before=" + Arrays.toString(this.packageNameList.toArray()));
    Collections.reverse(this.packageNameList);
    Log.d("ExpressionKeyboardPic", "initData: mExpressionPackageNameList before=" + Arrays.toString(this.packageNameList.toArray()));
  }

  /**
   * Removes entries with no directory, a missing directory, or a directory without its info XML;
   * in the last case the directory itself is deleted too.
   */
  private void removePackagesMissingFiles() {
    if (this.packageInfoList != null) {
      Iterator<ExpressionPackageInfo> itr = this.packageInfoList.iterator();
      while (itr.hasNext()) {
        ExpressionPackageInfo info = itr.next();
        if (info.dirPath == null) {
          itr.remove();
        } else {
          File directoryFi = new File(info.dirPath);
          if (!directoryFi.exists()) {
            itr.remove();
          } else {
            File xmlFi = new File(info.dirPath + File.separator + Environment.EXPRESSION_INFO_XML_NAME);
            if (!xmlFi.exists()) {
              deleteLocalDirectory(info.dirPath);
              itr.remove();
            }
          }
        }
      }
    }
  }

  /**
   * Drops every entry with sourceType 0 so they can be reloaded from disk.
   */
  private void removeNonQqPackages() {
    if (this.packageInfoList != null) {
      Iterator<ExpressionPackageInfo> itr = this.packageInfoList.iterator();
      while (itr.hasNext()) {
        ExpressionPackageInfo info = itr.next();
        if (info.sourceType == 0) {
          itr.remove();
        }
      }
    }
  }

  /**
   * Drops every entry with sourceType 1 so they can be reloaded or left out.
   */
  private void removeQqPackages() {
    if (this.packageInfoList != null) {
      Iterator<ExpressionPackageInfo> itr = this.packageInfoList.iterator();
      while (itr.hasNext()) {
        ExpressionPackageInfo info = itr.next();
        if (info.sourceType == 1) {
          itr.remove();
        }
      }
    }
  }

  /**
   * Returns whether the first entry with this key has sourceType 1; an unknown key gives false.
   */
  final boolean isPackageFromQQ(String packageKey) {
    if (this.packageInfoList != null) {
      Iterator<ExpressionPackageInfo> itr = this.packageInfoList.iterator();
      while (itr.hasNext()) {
        ExpressionPackageInfo info = itr.next();
        String infoKey = ImageUtils.getPackageKey(info.pkgName, info.pkgId);
        if ((infoKey != null) && (infoKey.equals(packageKey))) {
          return info.sourceType == 1;
        }
      }
    }
    return false;
  }

  /**
   * Each entry needs a '_' past its first character; entries that ImageUtils cannot load are
   * deleted from disk. A missing or unreadable directory adds nothing.
   */
  private void loadPackagesFromDir(String directoryPath, int rootType) {
    File fi = new File(directoryPath);
    if (!fi.exists()) {
      return;
    }

    String[] packageNames = fi.list();
    if (packageNames == null) {
      return;
    }
    logDebug("exp package num:" + packageNames.length);
    for (String packageName : packageNames) {
      logDebug("expPackageName=" + packageName);
      int index = packageName.lastIndexOf("_");
      if (index <= 0) {
        continue;
      }
      ExpressionPackageInfo tempPackageInfo = ImageUtils.loadPackageInfo(directoryPath, packageName, rootType);
      if (tempPackageInfo != null) {
        logDebug("mExpressionPackageInfoList.add");
        this.packageInfoList.add(tempPackageInfo);
      } else {
        String packagePath = directoryPath + packageName;
        deleteLocalDirectory(packagePath);
      }
    }
  }

  /**
   * Returns true when either stored id is missing or both match, and false when they differ. A
   * difference sets state 2 when account info exists for the recent id, else 1; matching ids reset
   * the account flags and set the tip count to 3.
   */
  private boolean checkQQExpressionValid() {
    String recentOpenID = SettingManager.getInstance(this.appContext).getRecentQQOpenId();
    String localOpenID = SettingManager.getInstance(this.appContext).getQQOpenId();
    if ((recentOpenID == null) || (localOpenID == null)) {
      this.packageSourceState = 0;
      return true;
    }
    if (!localOpenID.equals(recentOpenID)) {
      if (AccountStore.getAccountInfo(appContext, recentOpenID) != null) {
        this.packageSourceState = 2;
      } else {
        this.packageSourceState = 1;
      }

      // When account checking is on, a change also turns sync off and resets the tip count so the
      // account tip can show.
      if (SettingManager.getInstance(this.appContext).isQQAccountCheckEnabled()) {
        StatisticsData.getInstance(this.appContext).qqAccountChangedTimes += 1;
        SettingManager.getInstance(this.appContext).setQQPackageSyncEnabled(false);
        SettingManager.getInstance(this.appContext).setQQTipShowTimes(0);
        SettingManager.getInstance(this.appContext).setQQAccountChanged(true);
      }
      return false;
    } else {
      SettingManager.getInstance(this.appContext).setQQAccountChanged(false);
      SettingManager.getInstance(this.appContext).setQQPackageNeedReload(true);
      SettingManager.getInstance(this.appContext).setQQTipShowTimes(3);
      SettingManager.getInstance(this.appContext).setQQPackageSyncEnabled(true);
      SettingManager.getInstance(this.appContext).setQQPendingOpenId(null);
    }
    this.packageSourceState = 0;
    return true;
  }

  /**
   * Starts rm -r on an existing path without waiting for it; an exec failure is ignored.
   */
  private void deleteLocalDirectory(String localPath) {
    logDebug("deleteExpressionPackageFromSDCard localPath=" + localPath);
    if ((localPath == null) || (!new File(localPath).exists())) {
      return;
    }
    // 以参数数组执行，路径中的空格不会被拆成多个参数
    String[] command = { "rm", "-r", localPath };
    try {
      Runtime.getRuntime().exec(command);
    } catch (Exception e) {
    }
  }

  private void loadRecommendPicXml(String xmlPath) {
    logDebug("====================================load recommend pic expression xml!!!!!!!!!!!");
    // Reset before any check, so a missing file leaves an empty list rather than null.
    this.recommendItems = new ArrayList<>();

    if ((xmlPath == null) || (!new File(xmlPath).exists())) {
      return;
    }
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // 不解析外部实体
      try {
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      } catch (Exception e) {
      }
      try {
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (Exception e) {
      }
      SAXParser parser = factory.newSAXParser();
      RecommendPicHandler handler = new RecommendPicHandler();
      File file = new File(xmlPath);
      parser.parse(file, handler);
      ArrayList<ExpressionItem2> expressionInfoList = handler.getExpressionList();
      ArrayList<ExpressionItem2> downloadExpressionList = new ArrayList<>();

      if (expressionInfoList != null) {
        // An item whose image is missing, or whose GIF has a URL and checksum but no local file,
        // goes to the download list; only complete items are shown.
        for (ExpressionItem2 info : expressionInfoList) {
          File expImageFile = new File(info.localPath);
          if (!expImageFile.exists()) {
            downloadExpressionList.add(info);
          } else if ((!TextUtils.isEmpty(info.gifUrl)) && (!TextUtils.isEmpty(info.gifMd5))
            && (!new File(info.gifLocalPath).exists())) {
            downloadExpressionList.add(info);
          } else {
            this.recommendItems.add(info);
          }
        }
        // Missing files are fetched on a new thread, and only while no request of type 98 is
        // queued.
        if ((downloadExpressionList != null) && (!downloadExpressionList.isEmpty())
          && (BackgroundService.getInstance(this.appContext).findRequest(98) == -1)) {
          ResourceDownloadRunnable resourceDownloadRunnable = new ResourceDownloadRunnable(this, downloadExpressionList);

          Thread resourceDownloadThread = new Thread(resourceDownloadRunnable);

          resourceDownloadThread.start();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A missing cache or a null entry gives defaultDrawable.
   */
  final Drawable getTabDrawable(String packageKey) {
    if ((this.tabDrawableCache == null) || (this.tabDrawableCache.get(packageKey) == null)) {
      return this.defaultDrawable;
    }
    return this.tabDrawableCache.get(packageKey);
  }

  /**
   * Uses the cache first. Otherwise it takes the matching metadata's items, or parses its
   * directory when it has none, storing the result in both metadata and cache. A failed parse or
   * an unknown key gives null.
   */
  final ArrayList<ExpressionItem2> getPackageItems(String packageKey) {
    ArrayList<ExpressionItem2> packageItems = null;

    if ((this.packageItemCache == null) || (TextUtils.isEmpty(packageKey))) {
      return null;
    }
    if (this.packageItemCache.containsKey(packageKey)) {
      packageItems = this.packageItemCache.get(packageKey);
    } else {
      Iterator<ExpressionPackageInfo> itr = this.packageInfoList.iterator();

      while (itr.hasNext()) {
        ExpressionPackageInfo info = itr.next();
        String infoKey = ImageUtils.getPackageKey(info.pkgName, info.pkgId);
        if ((infoKey != null) && (infoKey.equals(packageKey))) {
          if ((info.items != null) && (!info.items.isEmpty())) {
            packageItems = info.items;
            this.packageItemCache.put(infoKey, packageItems);
          } else {
            ExpressionPackageInfo tempPackageInfo = ImageUtils.parsePackageInfo(info.dirPath, info.sourceType);

            if (tempPackageInfo == null) {
              return null;
            }
            packageItems = tempPackageInfo.items;
            info.items = tempPackageInfo.items;
            this.packageItemCache.put(infoKey, packageItems);
          }
        }
      }
    }
    return packageItems;
  }

  /**
   * Linear search by key; an unknown key gives null.
   */
  final ExpressionPackageInfo getPackageInfo(String pkg) {
    Iterator<ExpressionPackageInfo> itr = this.packageInfoList.iterator();
    while (itr.hasNext()) {
      ExpressionPackageInfo info = itr.next();
      String infoKey = ImageUtils.getPackageKey(info.pkgName, info.pkgId);
      if ((infoKey != null) && (infoKey.equals(pkg))) {
        return info;
      }
    }
    return null;
  }

  /**
   * Headers are removed and the adapter detached, so each branch of changeGridViewAdapter starts
   * from an empty grid.
   */
  private void clearGridViews() {
    if (this.headerView != null) {
      this.expressionGridView.removeLabelHeader(this.headerView);
    }
    if (this.adHeaderView != null) {
      this.expressionGridView.removeAdHeader(this.adHeaderView);
    }
    this.expressionGridView.setAdapter(null);
  }

  private void addHeaderView() {
    if (!this.useSimpleHeader) {
      View header = createRecommendHeaderView();
      this.expressionGridView.addLabelHeader(header);
    }
  }

  /**
   * A null package adds nothing. The label header follows the simple-header rule; packages with an
   * ad also get an ad header and a scroll listener.
   */
  private void bindPackageInfo(ExpressionPackageInfo info) {
    if (info == null) {
      return;
    }
    if (!this.useSimpleHeader) {
      View scrollView = createRecommendHeaderView();
      this.expressionGridView.addLabelHeader(scrollView);
    }
    if (info.hasAd) {
      logDebug("+++++++++++expresion has ad info++++");
      View topView = createAdHeaderView(info);
      this.expressionGridView.addAdHeader(topView);
      this.expressionGridView.setOnScrollListener(new ScrollStateListener(this));
    }
  }

  /**
   * The previous header is unbound first, so at most one label header view is kept.
   */
  private View createRecommendHeaderView() {
    if (this.headerView != null) {
      Environment.unbindDrawablesAndRecyle(this.headerView);
      this.headerView = null;
    }
    this.headerView =
      this.keyboardContext.inflater.inflate(R.layout.expression_grid_header, null);
    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (30.0F * Environment.FRACTION_BASE_DENSITY));

    this.headerView.setLayoutParams(p);
    TextView headerText = (TextView) this.headerView.findViewById(R.id.expression_pic_panel_01f0);
    headerText.setTextColor(DrawableUtils.filterColor(-5000269));

    return this.headerView;
  }

  /**
   *有广告的 头部信息
   * */
  private View createAdHeaderView(ExpressionPackageInfo info) {
    if (this.adHeaderView != null) {
      Environment.unbindDrawablesAndRecyle(this.adHeaderView);
      this.adHeaderView = null;
    }

    this.adHeaderView =
      this.keyboardContext.inflater.inflate(R.layout.expression_grid_footer, null);
    FrameLayout.LayoutParams p =
      new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        (int) (57.0F * Environment.FRACTION_BASE_DENSITY));
    this.adHeaderView.setLayoutParams(p);

    View infoContainer = this.adHeaderView.findViewById(R.id.expression_pic_panel_01eb);
    TextView infoText = (TextView) this.adHeaderView.findViewById(R.id.expression_pic_panel_01ee);
    ImageView infoIcon = (ImageView) this.adHeaderView.findViewById(R.id.expression_pic_panel_01ed);
    ImageView arrowIcon = (ImageView) this.adHeaderView.findViewById(R.id.expression_pic_panel_01ef);
    LinearLayout textContainer =
      (LinearLayout) this.adHeaderView.findViewById(R.id.expression_pic_panel_01ec);

    infoContainer.setBackgroundColor(DrawableUtils.filterColor(-9469804));

    int imageSize = (int) (32 * Environment.FRACTION_BASE_DENSITY);
    String localPicPath = info.dirPath + File.separator + info.adPicName;
    File localPicFile = new File(localPicPath);
    boolean picReady = false;
    if (localPicFile.exists()) {
      Bitmap picBitmap = BitmapUtils2.decodeFileScaled(localPicFile, imageSize);
      if ((picBitmap != null) && (!picBitmap.isRecycled())) {
        picReady = true;
        infoIcon.setVisibility(View.VISIBLE);
        Drawable picDrawable = new BitmapDrawable(appContext.getResources(), picBitmap);
        picDrawable = applyStateDrawable(picDrawable, false, false);
        infoIcon.setImageDrawable(picDrawable);
      }
    }
    if (!picReady) {
      infoIcon.setVisibility(View.GONE);
      if ((info.adPic != null) && (info.adPicName != null)) {
        String adPicUrl = info.adPic;
        Thread redirectThread = new Thread(new CopyFileRunnable(this, adPicUrl, localPicPath));
        redirectThread.start();
      }
    }
    infoText.setTextColor(DrawableUtils.filterColor(-9469804));
    if (!TextUtils.isEmpty(info.adTitle)) {
      infoText.setText(info.adTitle);
    } else {
      infoText.setText("");
    }
    Drawable arrowIconA = appContext.getResources().getDrawable(R.drawable.expression_arrow_right_normal);
    Drawable arrowIconB = appContext.getResources().getDrawable(R.drawable.expression_arrow_right_pressed);
    StateListDrawable arrowIconWrapper = new StateListDrawable();
    arrowIconWrapper.addState(new int[] { android.R.attr.state_selected }, arrowIconB);
    arrowIconWrapper.addState(new int[] { android.R.attr.state_pressed }, arrowIconB);
    arrowIconWrapper.addState(new int[0], arrowIconA);
    arrowIcon.setImageDrawable(applyStateDrawable(arrowIconWrapper, false, false));
    textContainer.setOnTouchListener(new TabTouchListener(this, infoText, arrowIcon));
    // The text row's touch listener handles the text and arrow, and its click listener gets the
    // package's metadata.
    textContainer.setOnClickListener(new TransferClickListener(this, info));
    return this.adHeaderView;
  }

  /**
   * Message 111 reports no storage and 112 no network. Otherwise the tab turns to type 2 with
   * count 0 before the download starts, so the adapter redraws in that state.
   */
  final void handleVirtualRecommendAdd() {
    logDebug("+++++++handleVirtualRecommendAddClick++++++++");
    if (!Environment.isCanUseSdCard()) {
      this.uiHandler.sendEmptyMessage(111);
    } else if (!Environment.isNetworkAvailable(this.appContext)) {
      this.uiHandler.sendEmptyMessage(112);
    } else if (this.virtualRecoInfo != null) {
      this.virtualRecoInfo.type = 2;
      this.virtualRecoInfo.count = 0;
      this.virtualRecoAdapter.notifyDataSetChanged();
      this.downloader =
              ImageUtils.downloadPackage(this.appContext, this.virtualRecoInfo.link, this.virtualRecoInfo.title, false, this.downloadListener, 1);
    }
  }

  /**
   * Cancelling sets type 1 and count 0 and posts message 114; with no download or info it does
   * nothing.
   */
  final void handleVirtualRecommendCancel() {
    logDebug("+++++++handleVirtualRecommendCancelClick++++++++");
    if ((this.downloader != null) && (this.virtualRecoInfo != null)) {
      this.downloader.cancelDownload();
      this.virtualRecoInfo.type = 1;
      this.virtualRecoInfo.count = 0;
      this.uiHandler.sendEmptyMessage(114);
    }
  }

  /**
   * Looks for a cached directory named after virtualRecoInfo.title plus a suffix, so title cats
   * matches cats_1700. The last match wins, and a directory that fails to load is deleted.
   */
  final ExpressionPackageInfo findCachedPackageInfo() {
    ExpressionPackageInfo result = null;
    if (this.virtualRecoInfo != null) {
      String title = this.virtualRecoInfo.title;
      String expressionPath = Environment.EXPRESSION_CACHED_PATH;
      File directoryFi = new File(expressionPath);
      if (directoryFi.exists()) {
        String[] packageNames = directoryFi.list();
        if (packageNames != null) {
          for (String packageName : packageNames) {
            int index = packageName.lastIndexOf("_");
            if (index > 0 && title.equals(packageName.substring(0, index))) {
              result = ImageUtils.loadPackageInfo(expressionPath, packageName, 0);
              if (result == null) {
                deleteLocalDirectory(expressionPath + packageName);
              }
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * isBackground wins over isSelector; a null drawable gives null.
   */
  final Drawable applyStateDrawable(Drawable drawable, boolean isBackground, boolean isSelector) {
    Drawable result;
    if (drawable == null) {
      result = null;
    } else if (isBackground) {
      result = DrawableUtils.convertBackground(drawable);
    } else if (isSelector) {
      result = DrawableUtils.getStateDrawable(drawable);
    } else {
      result = DrawableUtils.filterDrawable(drawable);
    }
    return result;
  }

  /**
   * The vibrator is fetched once; repeat index -1 plays the stored pattern once.
   */
  final void vibrateFeedback() {
    if (this.vibrator == null) {
      this.vibrator = ((Vibrator) this.appContext.getSystemService("vibrator"));
    }
    this.vibrator.vibrate(SettingManager.vibratePattern, -1);
  }

  final void showToast(String toastText) {
    Toast.makeText(this.appContext, toastText, Toast.LENGTH_SHORT).show();
  }

  final void logDebug(String message) {
  }

  /**
   * 删除按钮图标
   * */
  private void initDeleteButton() {
    deleteButton = (ImageView) expressionView.findViewById(R.id.expression_pic_panel_0258);

    keyboardContext.container.setDeleteButton(deleteButton);

    deleteButton.setOnClickListener(deleteClickListener);
    deleteButton.setOnTouchListener(expressionTouchListener);
    deleteButton.setSoundEffectsEnabled(false);

    // Corner radii in pairs for top-left, top-right, bottom-right and bottom-left, so only the
    // left corners are rounded.
    float[] outerRadii = new float[] { 17.0F * Environment.FRACTION_BASE_DENSITY,
      17.0F * Environment.FRACTION_BASE_DENSITY, 0.0F, 0.0F, 0.0F, 0.0F,
      17.0F * Environment.FRACTION_BASE_DENSITY, 17.0F * Environment.FRACTION_BASE_DENSITY };

    RoundRectShape roundRectShapeA = new RoundRectShape(outerRadii, null, null);
    ShapeDrawable tempDrawable = new ShapeDrawable(roundRectShapeA);
    Paint paint = tempDrawable.getPaint();
    paint.setColor(0x99999999);

    RoundRectShape roundRectShapeB = new RoundRectShape(outerRadii, null, null);
    ShapeDrawable tempDrawableSelect = new ShapeDrawable(roundRectShapeB);
    Paint paintSelect = tempDrawableSelect.getPaint();
    // Same colour as the normal shape but more opaque, used for the selected and pressed states.
    paintSelect.setColor(0xb2999999);

    StateListDrawable selectDrawable = new StateListDrawable();
    selectDrawable.addState(new int[] { android.R.attr.state_selected }, tempDrawableSelect);
    selectDrawable.addState(new int[] { android.R.attr.state_pressed }, tempDrawableSelect);
    selectDrawable.addState(new int[0], tempDrawable);

    Drawable buttonBackground = ImageUtils.applyThemeDrawable(selectDrawable, false, true);
    deleteButton.setBackgroundDrawable(buttonBackground);
    deleteButton.setPadding(0, DELETE_PADDING_TOP, DELETE_PADDING_RIGHT, DELETE_PADDING_BOTTOM);

    Drawable unselectedDeleteButton = appContext.getResources().getDrawable(R.drawable.delete_button_normal);
    Drawable selectedDeleteButton = appContext.getResources().getDrawable(R.drawable.delete_button_pressed);
    StateListDrawable deleteButtonWrapper = new StateListDrawable();
    deleteButtonWrapper.addState(new int[] { android.R.attr.state_selected }, selectedDeleteButton);
    deleteButtonWrapper.addState(new int[] { android.R.attr.state_pressed }, selectedDeleteButton);
    deleteButtonWrapper.addState(new int[0], unselectedDeleteButton);
    Drawable deleteButtonImage = ImageUtils.applyThemeDrawable(deleteButtonWrapper, false, false);
    deleteButton.setImageDrawable(deleteButtonImage);
  }

  /**
   * An exppkg start tag opens a package and each exp start tag an item; end tags add them to their
   * parent. pinyin is split on '|', so a|b gives two entries. An exception ends parsing, keeping
   * the packages added so far.
   */
  private void parseBaseExpressionXml(XmlPullParser parser) {
    ExpressionItem tempInfo = null;
    if (parser != null) {
      BaseExpressionPackage tempPkg = null;
      try {
        while (true) {
          int eventType = parser.next();
          if (eventType == XmlPullParser.END_DOCUMENT) {
            break;
          }
          String name = parser.getName();
          if (eventType == XmlPullParser.START_TAG) {
            if ("exppkg".equals(name)) {
              tempPkg = new BaseExpressionPackage();
              tempPkg.items = new ArrayList<>();
              tempPkg.type = parser.getAttributeValue(null, "type");
              tempPkg.name = parser.getAttributeValue(null, "name");
            }
            if ("exp".equals(name)) {
              tempInfo = new ExpressionItem();
              tempInfo.name = parser.getAttributeValue(null, "name");
              tempInfo.softbank = Integer.parseInt(parser.getAttributeValue(null, "softbank"));
              tempInfo.unified = parser.getAttributeValue(null, "unified");
              tempInfo.other = parser.getAttributeValue(null, "other");
              tempInfo.pinyin = parser.getAttributeValue(null, "pinyin").split("\\|");
            }
            continue;
          }
          if (eventType == XmlPullParser.END_TAG) {
            if ("exppkg".equals(name)) {
              baseExpressionPackages.add(tempPkg);
            }
            if ("exp".equals(name)) {
              tempPkg.items.add(tempInfo);
            }
          }
        }
      } catch (Exception e) {
        logDebug(e.getMessage());
        e.printStackTrace();
      }
      logDebug("base expression package list size:" + baseExpressionPackages.size());
      for (BaseExpressionPackage pkg : baseExpressionPackages) {
        logDebug("base expression package item pkgName :" + pkg.type + " size:" + pkg.items.size());
      }
    }
  }

  /**
   * 显示基础表情预览
   * */
  void showEmojiPreview(ExpressionItem item, Rect bounds) {
    if ((item != null) && (bounds != null)) {
      LinearLayout.LayoutParams imageLayoutParams =
        (LinearLayout.LayoutParams) previewImageView.getLayoutParams();
      imageLayoutParams.width = EMOJI_IMAGE_SIZE;
      imageLayoutParams.height = EMOJI_IMAGE_SIZE;
      imageLayoutParams.topMargin = 0;
      previewImageView.setLayoutParams(imageLayoutParams);
      String assetPath = "emoji/" + item.name + ".png";
      Bitmap emojiBitmap = emojiLoader.loadBitmap(assetPath);
      if ((emojiBitmap != null) && (!emojiBitmap.isRecycled())) {
        Drawable emojiDrawable = ImageUtils.applyThemeDrawable(new BitmapDrawable(emojiBitmap), false, false);
        previewImageView.setImageDrawable(emojiDrawable);
      } else {
        previewImageView.setImageResource(R.drawable.transparent);
      }
      previewHintText.setVisibility(View.GONE);
      int posX = bounds.left - (PREVIEW_POPUP_WIDTH_ALT - (bounds.right - bounds.left)) / 2;
      int posY = bounds.top - PREVIEW_POPUP_HEIGHT_ALT - PREVIEW_POPUP_GAP_ALT;
      logDebug("=====================popup location x:" + posX + " location y:" + posY);
      if ((expressionGridView != null) && (expressionGridView.getWindowToken() != null)
        && (expressionGridView.getWindowToken().isBinderAlive())) {
        int[] locationPosition = new int[2];
        int[] locationOnScreen = new int[2];
        expressionGridView.getLocationInWindow(locationPosition);
        expressionGridView.getLocationOnScreen(locationOnScreen);
        int windowOffsetY = locationPosition[1] - locationOnScreen[1];
        previewPopup.setWidth(PREVIEW_POPUP_WIDTH_ALT);
        previewPopup.setHeight(PREVIEW_POPUP_HEIGHT_ALT);
        if (!previewPopup.isShowing()) {
          previewPopup.showAtLocation(expressionGridView, Gravity.TOP | Gravity.LEFT, posX, posY + windowOffsetY);
        } else {
          previewPopup.update(posX, posY + windowOffsetY, PREVIEW_POPUP_WIDTH_ALT, PREVIEW_POPUP_HEIGHT_ALT);
        }
      } else {
        logDebug("=============================mExpressionGridView windowToken is null====================");
      }
    }
  }

  /**
   * Returns the items of the first package whose type matches, or null when none matches or
   * nothing was parsed.
   */
  private ArrayList<ExpressionItem> getBaseExpressionList(String type) {
    if (baseExpressionPackages != null && type != null) {
      for (BaseExpressionPackage pkg : baseExpressionPackages) {
        if (type.equals(pkg.type)) {
          return pkg.items;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * 计算基础表情的列数和删除按钮位置
   * */
  private void computeBaseExpressionLayout() {
    if (expressionGridView != null) {
      int widthWithoutPadding = keyboardContext.contentWidth - GRID_PADDING_LEFT - GRID_PADDING_RIGHT + 0;
      int columnNum = widthWithoutPadding / (BASE_COLUMN_WIDTH + GRID_SPACING);
      int remainSpace = widthWithoutPadding % (BASE_COLUMN_WIDTH + GRID_SPACING);
      // A remainder at least as wide as a column holds one more column without its trailing
      // spacing.
      if (remainSpace >= BASE_COLUMN_WIDTH) {
        columnNum++;
        remainSpace -= BASE_COLUMN_WIDTH;
      }
      baseColumnCount = columnNum - 1;
      // What is left is spread over the gaps between columns; the part that does not divide evenly
      // goes unused.
      int extraSpacing = remainSpace / (columnNum - 1);
      int extraRemainder = remainSpace % (columnNum - 1);
      int lastColumnLeft = GRID_PADDING_LEFT + (columnNum - 1) * (BASE_COLUMN_WIDTH + GRID_SPACING + extraSpacing);
      deleteButtonX = extraSpacing + GRID_SPACING + lastColumnLeft;
      deleteButtonY = DELETE_OFFSET_Y + DELETE_BUTTON_OFFSET;
      logDebug("keyboardWidth:" + keyboardContext.contentWidth + "\ndensity:" + Environment.FRACTION_BASE_DENSITY
        + "\nwidthWithoutPadding:" + widthWithoutPadding + "\ncolumn num:" + columnNum + "\nremainSpace:" + remainSpace
        + "\nmBaseExpressionDismissPosition:" + baseColumnCount + "\nmBaseExpressionDeleteButtonX:" + deleteButtonX
        + "\nmBaseExpressionDeleteButtonY:" + deleteButtonY);
    }
  }
}
