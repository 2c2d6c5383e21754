/*
 * Builds and drives an emoji keyboard panel. createView inflates the layout, styles a delete
 * button, loads the recent list and the emoji packages defined in XML, builds a row of tab icons
 * and shows the selected tab. showTab switches the grid between a recent-items adapter and a
 * package adapter, and each time recomputes the column layout and where the delete button sits. A
 * popup previews a pressed item above its cell. recycle saves the tab and scroll state to the ime,
 * writes recent items when they are flagged dirty, and tears down the views, the bitmap cache and
 * any pending handler messages.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.expression.ExpressionKeyboardGridView;
import com.sohu.inputmethod.expression.ExpressionTabImageView;
import com.sohu.inputmethod.expression.ExpressionTabScrollView;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.GifImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ExpressionPanel {
    /**
     * Each size is a dp count times Environment.FRACTION_BASE_DENSITY, truncated to whole pixels.
     * For example, at a factor of 1.5, COLUMN_WIDTH is 60 and GRID_SPACING is 1.
     */
    public static final int SMALL_MARGIN = (int) (Environment.FRACTION_BASE_DENSITY * 5);
    public static final int COLUMN_WIDTH = (int) (Environment.FRACTION_BASE_DENSITY * 40);
    public static final int ITEM_MIN_WIDTH = (int) (Environment.FRACTION_BASE_DENSITY * 40);

    public static final int DISMISS_DISTANCE = (int) (Environment.FRACTION_BASE_DENSITY * 50);

    public static final int TOP_OFFSET = (int)(8 * Environment.FRACTION_BASE_DENSITY);
    public static final int DIVIDER_HEIGHT = (int)(2 * Environment.FRACTION_BASE_DENSITY);
    public static final int DELETE_BUTTON_HEIGHT = (int)(40 * Environment.FRACTION_BASE_DENSITY);
    public static final int HEADER_HEIGHT = (int)(30 * Environment.FRACTION_BASE_DENSITY);
    public static final int ITEM_PADDING_TOP = (int)(50 * Environment.FRACTION_BASE_DENSITY);
    public static final int GRID_OFFSET_Y = (int)(34 * Environment.FRACTION_BASE_DENSITY);
    public static final int GRID_TOP_GAP = (int)(3 * Environment.FRACTION_BASE_DENSITY);

    public static final int DELETE_PADDING_TOP = (int)(8 * Environment.FRACTION_BASE_DENSITY);
    public static final int DELETE_PADDING_BOTTOM = (int)(8 * Environment.FRACTION_BASE_DENSITY);
    public static final int DELETE_PADDING_RIGHT = (int)(12 * Environment.FRACTION_BASE_DENSITY);
    public static final int THUMB_SIZE = (int)(30 * Environment.FRACTION_BASE_DENSITY);
    public static final int TAB_WIDTH = (int)(54 * Environment.FRACTION_BASE_DENSITY);
    public static final int TAB_HEIGHT = (int)(46 * Environment.FRACTION_BASE_DENSITY);
    public static final int TAB_PADDING_H = (int)(13 * Environment.FRACTION_BASE_DENSITY);
    public static final int TAB_PADDING_V = (int) (0 * Environment.FRACTION_BASE_DENSITY);
    /**
     * This value and TAB_PADDING_V are 0 at any density, so the tab step in computeScrollX is just
     * TAB_WIDTH.
     */
    public static final int TAB_MARGIN_RIGHT = (int)(0 * Environment.FRACTION_BASE_DENSITY);
    public static final int SCROLL_PADDING = (int)(5 * Environment.FRACTION_BASE_DENSITY);
    public static final int ROW_GAP = (int)(4 * Environment.FRACTION_BASE_DENSITY);
    public static final int COLUMN_GAP = (int)(4 * Environment.FRACTION_BASE_DENSITY);
    public static final int ITEM_SIZE = (int)(46 * Environment.FRACTION_BASE_DENSITY);
    public static final int HINT_HEIGHT = (int)(20 * Environment.FRACTION_BASE_DENSITY);
    public static final int PREVIEW_WIDTH = (int) (Environment.FRACTION_BASE_DENSITY * 130);
    public static final int PREVIEW_HEIGHT = (int)(140 * Environment.FRACTION_BASE_DENSITY);

    public static final int PREVIEW_WIDTH_LARGE = (int)(90 * Environment.FRACTION_BASE_DENSITY);

    public static final int ZERO_OFFSET = (int) (0 * Environment.FRACTION_BASE_DENSITY);

    public static final int PREVIEW_ITEM_WIDTH = (int)(65 * Environment.FRACTION_BASE_DENSITY);
    public static final int PREVIEW_ITEM_HEIGHT = (int)(69 * Environment.FRACTION_BASE_DENSITY);
    public static final int PREVIEW_IMAGE_SIZE = (int)(39 * Environment.FRACTION_BASE_DENSITY);
    public static final int PREVIEW_GAP = (int)(6 * Environment.FRACTION_BASE_DENSITY);

    public static final int GRID_PADDING_LEFT = (int) (13 * Environment.FRACTION_BASE_DENSITY);
    public static final int GRID_PADDING_RIGHT = (int) (13 * Environment.FRACTION_BASE_DENSITY);
    public static final int GRID_SPACING = (int) (1 * Environment.FRACTION_BASE_DENSITY);

    /**
     * Index into packages. Slot 0 is always the recent package added first in loadPackages, so 1
     * is the first XML package. setupTabs therefore needs at least one package parsed from XML.
     */
    private int defaultTabIndex = 1;

    private View rootView;
    /**
     * Supplies the context, inflater, content width and delete-button container. Its optional ime
     * keeps tab, scroll and recent-list state across rebuilds.
     */
    ExpressionView inputService;
    Context context;

    ExpressionKeyboardGridView gridView;
    private RelativeLayout tabBar;

    LinearLayout tabContainer;
    ExpressionTabScrollView tabScrollView;
    private ImageView deleteButton;
    private PopupWindow previewPopup;
    private LinearLayout previewContainer;
    GifImageView previewImage;
    private TextView previewHintText;

    // layout metrics
    int baseExpressionDismissPosition;
    /**
     * Pixel position computed by updateLayoutMetrics and passed to the container in showTab.
     * recycle zeroes it, together with baseExpressionDismissPosition, the index of the last
     * column.
     */
    private int deleteButtonX;
    private int deleteButtonY;

    // footer
    private View footerView;

    // state
    View cachedView = null;
    boolean initialized = false;
    int pendingScrollPosition = 0;
    String currentTab;
    String lastTab;
    /**
     * Only when true does recycle copy the tab strip's scroll offsets to the ime. It is reset to
     * false after every recycle.
     */
    boolean shouldSaveScroll = false;
    int lastSelectedIndex = 0;

    // tabs and packages
    private ArrayList<BaseExpressionPackage> packages;
    /**
     * Maps a package type to its tab icon. recycle recycles every entry except the "recent" one,
     * then drops the map.
     */
    private HashMap<String, Drawable> tabIcons;
    private Drawable defaultDrawable;

    // handlers/adapters
    Handler handler = new ExpressionHandler(this);

    /**
     * Items of the selected non-recent tab. It is null when showTab was given a type that no
     * package has.
     */
    ArrayList<ExpressionItem> currentItems;
    /**
     * With an ime this is the same list object as ime.recentItemsCache, so changes to it are
     * visible wherever that cache is used.
     */
    ArrayList<ExpressionItem> recentItems;
    /**
     * Copy of recentItems taken when the recent tab opens. The next showTab or recycle writes it
     * back into recentItems and drops it.
     */
    ArrayList<ExpressionItem> savedRecentItems;

    private ExpressionGridAdapter baseExpressionAdapter;
    private ExpressionListAdapter recentAdapter;
    /**
     * Supplies bitmaps for the preview popup through getBitmap. recycle clears it, releases it and
     * sets it to null; createView builds a new one.
     */
    DeleteButtonController expressionBitmapCache;

    private View headerView;

    /**
     * Only stores the input view and its context; no views exist until createView.
     */
    public ExpressionPanel(ExpressionView ivs) {
        inputService = ivs;
        context = inputService.context;
    }

    /**
     * Returns the existing root view unless force is set or none exists yet. A forced rebuild of a
     * live view first runs recycle, which saves state and tears everything down.
     */
    public View createView(boolean force) {
        if(rootView == null || force) {
            if (rootView != null) recycle();
            rootView = inputService.inflater.inflate(R.layout.expressionview, null);
            gridView = (ExpressionKeyboardGridView)rootView.findViewById(R.id.expression_gridview);
            tabBar = (RelativeLayout)rootView.findViewById(R.id.expression_keyboard_base_footer);
            tabContainer = (LinearLayout) rootView.findViewById(R.id.expression_tab_dock);
            tabScrollView = (ExpressionTabScrollView) rootView.findViewById(R.id.expression_tab_scrollview);


            // Order matters here. loadPackages fills packages before setupTabs reads them and
            // picks currentTab, and showTab needs both adapters and currentTab.
            setupDeleteButton();
            loadPackages();
            setupTabs();
            onPrepare();

            // Created only after recycle has released the previous cache, because recycle would
            // otherwise release this one.
            expressionBitmapCache = new DeleteButtonController(context);
            recentAdapter =
                new ExpressionListAdapter(this);
            baseExpressionAdapter =
                new ExpressionGridAdapter(this);

            showTab(currentTab);
            setupPreview();


            Drawable gridViewbg = context.getResources().getDrawable(R.drawable.bg_defaultexp);
            gridViewbg = ImageUtils.wrapDrawable(gridViewbg,true,false);
            // The system theme gets an opaque grey background; otherwise the background colour is
            // 0, which is fully transparent.
            if (UserThemeManager.getInstance().isSystemThemeActive()) {
                rootView.setBackgroundColor(0xffe1e3e6);
            } else {
                rootView.setBackgroundColor(0);
            }

        }

        return rootView;
    }

    /**
     * name must not be null, because name.equals is called on it. Every call removes the old
     * adapter, sets the new one and notifies it. The delete button is also repositioned through
     * the container each time.
     */
    void showTab( String name) {

        // First undoes the snapshot from the last visit to the recent tab. Any change made to
        // recentItems while that tab was showing is replaced by the snapshot's contents.
        if(savedRecentItems!=null){
            recentItems.clear();
            recentItems.addAll(savedRecentItems);
            savedRecentItems.clear();
            savedRecentItems = null;
        }

        if (name.equals("recent")) {

            if(recentItems!=null) {
                // Snapshot is taken only when the recent list exists, so the restore above always
                // finds recentItems non-null.
                savedRecentItems = new ArrayList<ExpressionItem>();
                savedRecentItems.addAll(recentItems);
            }

            updateLayoutMetrics();
            // The container receives the button's x and y, the full content width, and a bottom
            // edge GRID_OFFSET_Y below y.
            inputService.container.setDeleteButtonPosition(deleteButtonX, deleteButtonY, inputService.contentWidth, deleteButtonY+GRID_OFFSET_Y);
            detachHeaders();
            if(recentItems != null && recentItems.size() > 0){
                log("++++++++++++++++recent base expression delete visible+++++++++++");
                deleteButton.setVisibility(View.VISIBLE);
                gridView.setColumnWidth(COLUMN_WIDTH);
                gridView.setHorizontalSpacing(GRID_SPACING);
                gridView.setPadding(GRID_PADDING_LEFT, 0, GRID_PADDING_RIGHT, 0);
            }else {
                log("++++++++++++++++recent base expression delete invisible+++++++++++");
                deleteButton.setVisibility(View.INVISIBLE);
                // With nothing recent, the grid becomes one column as wide as the content, with no
                // spacing or padding, and the delete button is hidden.
                gridView.setColumnWidth(inputService.contentWidth);
                gridView.setHorizontalSpacing(0);
                gridView.setPadding(0, 0, 0, 0);
            }
            gridView.setCanScroll(true);
            gridView.setHeaderViewCanScroll(false);
            gridView.setHeaderViewCanOverScroll(false);
            gridView.setDeleteButtonCanScroll(false);
            gridView.setAdapter(recentAdapter);
            recentAdapter.notifyDataSetChanged();
        } else {
            // An unknown type gives null here. The button is then hidden, but the package adapter
            // is still set.
            currentItems = getItemsForTab(name);
            updateLayoutMetrics();
            if(currentItems!=null&&!currentItems.isEmpty()) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            log("delete icon left:" + deleteButtonX);
            inputService.container.setDeleteButtonPosition(deleteButtonX, deleteButtonY, inputService.contentWidth, deleteButtonY+GRID_OFFSET_Y);

            detachHeaders();
            gridView.setColumnWidth(COLUMN_WIDTH);
            gridView.setHorizontalSpacing(GRID_SPACING);

            gridView.setPadding(GRID_PADDING_LEFT, 0, GRID_PADDING_RIGHT, 0);
            gridView.setCanScroll(true);
            gridView.setHeaderViewCanScroll(false);
            gridView.setHeaderViewCanOverScroll(false);
            gridView.setDeleteButtonCanScroll(false);
            gridView.setAdapter(baseExpressionAdapter);
            baseExpressionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fits as many COLUMN_WIDTH cells as the padded width holds and spreads the leftover pixels
     * over the gaps. For example, with density 2 and width 720: 668 usable, 668 / 82 gives 8
     * columns with 12 left over, so 12 / 7 gives 1 extra pixel per gap. posLeftX is then 26 + 7 *
     * 83 = 607, deleteButtonX is 610, and deleteButtonY is 16 + 6 = 22.
     */
    private void updateLayoutMetrics() {
        if (gridView == null) return;

        int keyboardWidth = inputService.contentWidth;
        int paddingLeft = GRID_PADDING_LEFT;
        int paddingRight = GRID_PADDING_RIGHT;
        int columnPadding =0;
        int widthWithoutPadding = keyboardWidth - paddingLeft - paddingRight+columnPadding;
        int column = widthWithoutPadding / (COLUMN_WIDTH + GRID_SPACING);
        int remainSpace = widthWithoutPadding % (COLUMN_WIDTH + GRID_SPACING);
        // The last column needs no spacing after it, so a remainder at least one column wide still
        // holds one more column.
        if (remainSpace >= COLUMN_WIDTH) {
            column += 1;
            remainSpace = remainSpace - COLUMN_WIDTH;
        }
        baseExpressionDismissPosition = column - 1;
        int spaceOfPerColumn = 0;
        int spaceMod = 0;
        // The width must fit at least two columns, since column - 1 is the divisor here.
        spaceOfPerColumn = remainSpace / (column - 1);
        spaceMod = remainSpace % (column - 1);

        int posLeftX = paddingLeft + (column - 1) * (COLUMN_WIDTH + GRID_SPACING + spaceOfPerColumn);
        deleteButtonX = posLeftX + spaceOfPerColumn+GRID_SPACING;
        deleteButtonY = TOP_OFFSET +GRID_TOP_GAP ;

        log("keyboardWidth:" + keyboardWidth + "\ndensity:" + Environment.FRACTION_BASE_DENSITY + "\nwidthWithoutPadding:" + widthWithoutPadding
                + "\ncolumn num:" + column + "\nremainSpace:" + remainSpace + "\nmBaseExpressionDismissPosition:" + baseExpressionDismissPosition
                + "\nmBaseExpressionDeleteButtonX:" + deleteButtonX + "\nmBaseExpressionDeleteButtonY:" + deleteButtonY);
    }

    /**
     * Run before each setAdapter in showTab, so the grid always starts from no adapter.
     */
    private void detachHeaders() {
        if (headerView != null) {
            gridView.removeHeaderView(headerView);
        }
        if (footerView != null) {
            gridView.removeFooterView(footerView);
        }
        gridView.setAdapter(null);
    }

    /**
     * Click sends a single delete and touches go to LongPressTouchListener. Both listeners are
     * field initializers, so they exist before createView calls this.
     */
    private void setupDeleteButton() {
        deleteButton = (ImageView) rootView.findViewById(R.id.expression_delete_button);
        inputService.container.attachTo(deleteButton);
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setOnTouchListener(deleteTouchListener);

        deleteButton.setSoundEffectsEnabled(false);

        // RoundRectShape reads x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Only the two left corners are rounded, at 17 dp.
        final float[] outerRadii = new float[] {
            17 * Environment.FRACTION_BASE_DENSITY, 17*Environment.FRACTION_BASE_DENSITY,0,0,0,0,17*Environment.FRACTION_BASE_DENSITY,17*Environment.FRACTION_BASE_DENSITY

        };
        ShapeDrawable normalShape = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        // Same grey in both states; the pressed shape has a higher alpha byte, so it is more
        // opaque.
        normalShape.getPaint().setColor(0x99999999);
        ShapeDrawable pressedShape = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
        pressedShape.getPaint().setColor(0xb2999999);
        StateListDrawable bgDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the empty set must come
        // last to act as the default. Selected and pressed share one image.
        bgDrawable.addState(new int[]{android.R.attr.state_selected}, pressedShape);
        bgDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        bgDrawable.addState(new int[]{}, normalShape);
        Drawable wrappedBg = ImageUtils.wrapDrawable(bgDrawable, false, true);
        deleteButton.setBackgroundDrawable(wrappedBg);
        deleteButton.setPadding(0, DELETE_PADDING_TOP, DELETE_PADDING_RIGHT, DELETE_PADDING_BOTTOM);

        Drawable normal =  context.getResources().getDrawable(R.drawable.keyboard_delete_to_bottom_enabled);
        Drawable pressed =  context.getResources().getDrawable(R.drawable.keyboard_delete_to_bottom_selected);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        Drawable wrappedImage = ImageUtils.wrapDrawable(drawable, false, false);

        deleteButton.setImageDrawable(wrappedImage);
    }

    /**
     * The recent package is always added at index 0, followed by the XML packages in document
     * order. Its items field holds the recentItems list itself.
     */
    private void loadPackages() {

        currentItems = new ArrayList<ExpressionItem>();
        tabIcons = new HashMap<String, Drawable>();
        defaultDrawable = context.getResources().getDrawable(R.drawable.expression_default_select);

        // recycle sets packages to null, so each rebuild refills it from empty instead of adding
        // to the old entries.
        if(packages==null) packages = new ArrayList<BaseExpressionPackage>();
        loadRecentEmoji(Environment.EXPRESSION_EMOJI_RECENT_XML_PATH);
        BaseExpressionPackage pkgRecent = new BaseExpressionPackage();
        pkgRecent.items = recentItems;
        pkgRecent.name = "recent";
        pkgRecent.type = "recent";
        packages.add(pkgRecent);
        XmlResourceParser parser = context.getResources().getXml(R.xml.expression);
        try {
            parsePackages(parser);
        } finally {
            // The parser is closed even if parsing throws.
            parser.close();
        }


    }

    /**
     * Picks currentTab and adds one tab view per package to tabContainer in package order. Each
     * view is tagged with its package type.
     */
    private void setupTabs() {
        // A saved tab is used only if it still names a known package type. Otherwise the default
        // package is chosen and written back to the ime.
        if (inputService.ime != null && inputService.ime.savedCurrentTab != null
                && getItemsForTab(inputService.ime.savedCurrentTab) != null) {
            currentTab = inputService.ime.savedCurrentTab;
        } else {
            currentTab = packages.get(defaultTabIndex).type;
            if (inputService.ime != null) inputService.ime.savedCurrentTab = currentTab;
        }
        lastTab = currentTab;

        Drawable tabBarBg = context.getResources().getDrawable(R.drawable.keyboard_base_footer_bg);
        tabBarBg = ImageUtils.wrapDrawable(tabBarBg,true,false);
        if (UserThemeManager.getInstance().isSystemThemeActive()) {
            tabBar.setBackgroundColor(0xffe1e3e6);
        } else {
            tabBar.setBackgroundColor(0);
        }

        if (packages != null && packages.size() > 0) {
            for (BaseExpressionPackage pkg : packages) {
                ExpressionTabImageView child = new ExpressionTabImageView(context);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(TAB_WIDTH, TAB_HEIGHT);
                params.rightMargin = TAB_MARGIN_RIGHT;
                child.setLayoutParams(params);
                child.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String pkgType = pkg.type;
                Drawable d;

                if ("recent".equals(pkgType)) {
                    d = context.getResources().getDrawable(R.drawable.expression_history_select);
                } else {
                    // Icons for non-recent tabs are decoded from assets as emoji/<name>.png at
                    // THUMB_SIZE. recycle later recycles these decoded icons.
                    String imagePath = "emoji/" +pkg.name + ".png";
                    Bitmap srcBitmap = BitmapUtils2.decodeAssetScaled(context, imagePath, THUMB_SIZE);
                    Bitmap bitmap = srcBitmap;
                    d = new BitmapDrawable(context.getResources(), bitmap);
                }
                tabIcons.put(pkgType, d);

                Drawable displayDrawable;
                // Only the current tab gets the solid item colour as its background; the others
                // use the unselected resource.
                if (!pkgType.equals(currentTab)) {
                    displayDrawable = ImageUtils.wrapDrawable(d,false,false);
                    child.setBackgroundResource(R.drawable.keyboard_base_category_unselected);
                } else {
                    displayDrawable = ImageUtils.wrapDrawable(d,false,false);
                    child.setBackgroundColor(DrawableUtils.resolveColor(context.getResources().getColor(R.color.expression_default_base_item_bg)));
                }

                child.setPadding(TAB_PADDING_H, TAB_PADDING_V, TAB_PADDING_H, TAB_PADDING_V);
                child.setImageDrawable(displayDrawable);
                // The type stored as the tag identifies which tab the shared tabClickListener was
                // given.
                child.setTag(pkgType);
                child.setSoundEffectsEnabled(false);
                child.setOnClickListener(tabClickListener);
                tabContainer.addView(child);
            }
        }

        if (tabScrollView != null) {
            // Posted so it runs later from the view's message queue, after the tabs just added.
            tabScrollView.post(new ScrollToSelectedRunnable(this));
        }
    }

    private void onPrepare() {
        // no-op
    }

    /**
     * Falls back to defaultDrawable when the map is gone after recycle or has no icon for this
     * type.
     */
    final Drawable getTabIcon(String type) {
        return (tabIcons == null || tabIcons.get(type) == null) ? defaultDrawable : tabIcons.get(type);
    }

    /**
     * Returns a scroll offset that puts the current tab in view, with one tab width to spare. At
     * density 2 with width 720, tab 9 has tabLeft = 10 + 9 * 108 = 982. From scrollX 0 that is
     * past 612, so the result is 0 + (982 - 720) + 216 = 478. An unknown tab gives index -1 and
     * ends at 0.
     */
    int computeScrollX(int scrollX) {
        int tabLeft = SCROLL_PADDING + indexOfTab(currentTab) * (TAB_WIDTH + TAB_MARGIN_RIGHT);
        int tabAreaWidth = inputService.contentWidth;
        // A tab left of the view scrolls to one tab before it, clamped at 0. For example, tab 2 at
        // 226 seen from 400 gives 118.
        if (tabLeft < scrollX) {
            scrollX = tabLeft - (TAB_WIDTH + TAB_MARGIN_RIGHT);
            if (scrollX <= 0) scrollX = 0;
        } else if (tabLeft > scrollX + tabAreaWidth - (TAB_WIDTH + TAB_MARGIN_RIGHT)) {
            int visibleRight = scrollX + tabAreaWidth;
            int offset = tabLeft - visibleRight;
            scrollX = scrollX + offset + 2 * (TAB_WIDTH + TAB_MARGIN_RIGHT);
        }
        return scrollX;
    }

    /**
     * Linear search that returns the first package whose type matches. It returns null for a null
     * type or no match.
     */
    final ArrayList<ExpressionItem> getItemsForTab(String type) {
        if (packages != null && type != null) {
            for (BaseExpressionPackage pkg : packages) {
                if (type.equals(pkg.type)) {
                    return pkg.items;
                }
            }
        }
        return null;
    }

    /**
     * Position in packages, matching the tab order in tabContainer; -1 when absent.
     */
    final int indexOfTab(String type) {
        if (packages != null && type != null) {
            for (int i = 0; i < packages.size(); i++) {
                BaseExpressionPackage baseEmoji = packages.get(i);
                if (type.equals(baseEmoji.type)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reads exppkg and exp elements with no namespace. An item joins currentPkg at its end tag,
     * and a package joins packages at its end tag. Any exception stops the parse, but packages
     * already added are kept; the one being read is dropped.
     */
    private void parsePackages(XmlPullParser parser) {
        if (parser != null) {
            BaseExpressionPackage currentPkg  = null;
            ExpressionItem currentItem  = null;
            try {
                while(true) {
                    int eventType = parser.next();
                    if (eventType == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                    String tagName = parser.getName();
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("exppkg".equals(tagName)) {
                            currentPkg  = new BaseExpressionPackage();
                            currentPkg.items = new ArrayList<ExpressionItem>();
                            currentPkg.type = parser.getAttributeValue(null, "type");
                            currentPkg.name = parser.getAttributeValue(null, "name");
                        }
                        if("exp".equals(tagName)){
                            currentItem = new ExpressionItem();
                            currentItem.name = parser.getAttributeValue(null,"name");
                            // softbank must be an integer string, or parsing stops here.
                            currentItem.softbankCode = Integer.parseInt(parser.getAttributeValue(null, "softbank"));
                            currentItem.unified = parser.getAttributeValue(null,"unified");
                            currentItem.otherCode = parser.getAttributeValue(null,"other");
                            // split takes a regex, so the pipe must be escaped. For example, "a|b"
                            // gives ["a", "b"].
                            currentItem.pinyinCodes = parser.getAttributeValue(null,"pinyin").split("\\|");
                        }

                    } else if (eventType == XmlPullParser.END_TAG) {
                        if("exppkg".equals(tagName)){
                            packages.add(currentPkg );
                        }
                        if("exp".equals(tagName)){
                            // An exp outside any exppkg has a null currentPkg here, and the
                            // resulting exception ends the parse.
                            currentPkg.items.add(currentItem);
                        }
                    }
                }
            } catch (Exception e) {
                log(e.getMessage());
                e.printStackTrace();
            }

            log("base expression package list size:" + packages.size());
            for(BaseExpressionPackage pkg : packages){
                log("base expression package item pkgName :" + pkg.type+" size:"+pkg.items.size());
            }
        }
    }

    /**
     * With an ime, the list is loaded from filePath only once and then reused from
     * recentItemsCache on later builds. Without an ime, it is loaded again on every call and not
     * cached.
     */
    private void loadRecentEmoji(String filePath){
        log("====================================load recent emoji expression xml!!!!!!!!!!!");
        if(inputService.ime != null){
            if(inputService.ime.recentItemsCache != null){
                recentItems = inputService.ime.recentItemsCache;
            }else{
                inputService.ime.recentItemsCache = ImageUtils.loadRecentItems(filePath);
                recentItems = inputService.ime.recentItemsCache;
            }
        }else {
            recentItems = ImageUtils.loadRecentItems(filePath);
        }

    }
    /**
     * Builds the preview popup once per view build. Its starting size is replaced in showPreview.
     */
    private void setupPreview() {
        View popupView = inputService.inflater.inflate(R.layout.expression_item_preview, null, false);
        previewContainer = (LinearLayout)popupView.findViewById(R.id.expression_preview_container);
        previewImage = (GifImageView)popupView.findViewById(R.id.expression_preview_image);
        previewHintText = (TextView)popupView.findViewById(R.id.expression_preview_hint);
        Drawable previewBg = context.getResources().getDrawable(R.drawable.expression_default_popup_bg);

        previewBg = ImageUtils.wrapDrawable(previewBg, false, false);


        previewContainer.setBackgroundDrawable(previewBg);
        // The false argument makes the popup non-focusable, and it is also not touchable. Touches
        // therefore keep reaching the keyboard while it shows.
        previewPopup = new PopupWindow(popupView, PREVIEW_WIDTH, PREVIEW_HEIGHT, false);
        previewPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        previewPopup.setTouchable(false);
        // Clipping is disabled so the popup may be placed partly outside the window's bounds.
        previewPopup.setClippingEnabled(false);
        previewPopup.setBackgroundDrawable(null);
    }

    /**
     * Centres a PREVIEW_ITEM_WIDTH box over the cell and puts it PREVIEW_GAP above the cell's top.
     * A null item or bounds does nothing.
     */
    void showPreview(ExpressionItem item, Rect bounds) {
        if (item == null || bounds == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)previewImage.getLayoutParams();
        params.width = PREVIEW_IMAGE_SIZE;
        params.height = PREVIEW_IMAGE_SIZE;
        params.topMargin = 0;
        previewImage.setLayoutParams(params);

        String imagePath = "emoji/" + item.name + ".png";

        // A null or recycled bitmap falls back to a drawable resource, so the popup still gets an
        // image.
        Bitmap srcBitmap = expressionBitmapCache.getBitmap(imagePath);
        Bitmap dstBitmap = srcBitmap;
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            Drawable ddd = new BitmapDrawable(dstBitmap);
            ddd = ImageUtils.wrapDrawable(ddd, false, false);
            previewImage.setImageDrawable(ddd);
        } else {
            previewImage.setImageResource(R.drawable.keyboard_base_category_unselected);
        }


        previewHintText.setVisibility(View.GONE);
        // At density 2 (item 130 by 138, gap 12), a cell from 100 to 160 with top 200 gives left =
        // 100 - 35 = 65 and top = 200 - 150 = 50.
        int left = bounds.left - (PREVIEW_ITEM_WIDTH - (bounds.right - bounds.left)) / 2;
        int top = bounds.top - PREVIEW_ITEM_HEIGHT - PREVIEW_GAP;

        log("=====================popup location x:" + left + " location y:" + top);

        // Without a live window token the popup cannot be shown, so the call only logs.
        if (gridView == null || gridView.getWindowToken() == null
                || !gridView.getWindowToken().isBinderAlive()) {
            log("=============================mExpressionGridView windowToken is null====================");
        }else{

            int[] offsetInWindow = new int[2];
            int[] offsetOnScreen = new int[2];
            gridView.getLocationInWindow(offsetInWindow);
            gridView.getLocationOnScreen(offsetOnScreen);
            // This is the grid's in-window y minus its on-screen y, and it is added to top before
            // positioning.
            int offsetY = offsetInWindow[1] - offsetOnScreen[1];

            previewPopup.setWidth(PREVIEW_ITEM_WIDTH);
            previewPopup.setHeight(PREVIEW_ITEM_HEIGHT);
            // The first call shows the popup; later calls only move it and resize it while it is
            // open.
            if (!previewPopup.isShowing()) {
                previewPopup.showAtLocation(gridView, Gravity.LEFT | Gravity.TOP, left, top + offsetY);
            } else {
                previewPopup.update(left, top + offsetY, PREVIEW_ITEM_WIDTH,
                        PREVIEW_ITEM_HEIGHT);
            }
        }

    }


    /**
     * Uses AbsListView.LayoutParams, the type an AbsListView requires for its children, with the
     * given pixel height.
     */
    public View createSpacerView(int height) {
        RelativeLayout aa = (RelativeLayout)inputService.inflater.inflate(R.layout.expression_header_view, null, false);
        aa.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height));
        return aa;

    }

    /**
     * Does nothing if parent has no view with that id.
     */
    public void setLabelText(View parent, String text) {
        TextView label = (TextView) parent.findViewById(R.id.expression_item_list);
        if(label != null){
            label.setText(text);
        }

    }



    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * setupDeleteButton and setupTabs attach them.
     */
    private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    private View.OnTouchListener deleteTouchListener = new LongPressTouchListener(this);

    private View.OnClickListener tabClickListener =
            new TabClickListener(this);

    /**
     * Stops the GIF animation even when the popup is hidden. The null checks let it run before
     * setupPreview.
     */
    final void hidePreview() {
        if (previewImage != null) {
            previewImage.stopAnimation();
        }
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
    }

    // Debug logging, disabled.
    final void log(String msg) {
    }

    /**
     * Order matters. The recent snapshot is restored before recents are written, and the preview
     * is hidden before its bitmap cache is cleared. Views are unbound last, and the handler's
     * pending messages, including the repeat-delete loop, are removed before the state is reset.
     */
    public void recycle() {
        log("=======================recycle expression emoji view======================");

        if(savedRecentItems!=null){
            recentItems.clear();
            recentItems.addAll(savedRecentItems);
            savedRecentItems.clear();
            savedRecentItems = null;
        }

        if (inputService.ime != null) {
            if(currentTab!=null)
                inputService.ime.savedCurrentTab = currentTab;
            // Scroll offsets are saved only when shouldSaveScroll is true and the tab strip still
            // exists.
            if (shouldSaveScroll && tabScrollView != null) {
                inputService.ime.savedScrollX = tabScrollView.getScrollX();
                inputService.ime.savedScrollY = tabScrollView.getScrollY();
                log("mService.mBaseExpressionScrollX:" + inputService.ime.savedScrollX);
                log("mService.mBaseExpressionScrollY:" + inputService.ime.savedScrollY);
            }

            inputService.ime.persistState();

            // Recents are written only when the ime flags them dirty, and the flag is then cleared
            // in either case.
            if(inputService.ime.recentItemsDirty){
                if (recentItems != null)
                ImageUtils.saveRecentItems(Environment.EXPRESSION_EMOJI_RECENT_XML_PATH, recentItems);
            }
            inputService.ime.recentItemsDirty = false;
        }

        shouldSaveScroll  = false;

        if(packages!=null) {
            packages.clear();
            packages = null;
        }

        if(tabIcons!=null) {
            for(String k : tabIcons.keySet()){
                // The recent icon comes from a resource and is skipped; the other icons are
                // decoded bitmaps and are recycled.
                if(k!=null &&!k.equals("recent")) {
                    Drawable d = tabIcons.get(k);
                    if(d!=null) {
                        Environment.recycleDrawable(d);
                    }
                }
            }
            tabIcons = null;
        }

        hidePreview();

        if(expressionBitmapCache != null) {
            expressionBitmapCache.clear();
        }

        // Each view is unbound and set to null, so a later createView must inflate it again.
        if(tabContainer!=null) {
            Environment.unbindDrawablesAndRecyle(tabContainer);
            tabContainer = null;
        }

        if(tabScrollView!=null) {
            Environment.unbindDrawablesAndRecyle(tabScrollView);
            tabScrollView = null;
        }
        if(gridView != null){
            Environment.unbindDrawablesAndRecyle(gridView);
            gridView = null;
        }
        if(cachedView!=null) {
            Environment.unbindDrawablesAndRecyle(cachedView);
            cachedView = null;
        }

        if(rootView!=null) {
            Environment.unbindDrawablesAndRecyle(rootView);
            rootView = null;
        }


        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }

        if(expressionBitmapCache!=null){
            expressionBitmapCache.release();
            expressionBitmapCache = null;
        }

        // Layout and selection state go back to their initial values. currentTab becomes null, and
        // the next setupTabs chooses it again.
        baseExpressionDismissPosition = 0;
        deleteButtonX = 0;
        deleteButtonY = 0;
        initialized = false;
        pendingScrollPosition = 0;
        currentTab = null;
        lastTab = null;
        lastSelectedIndex = 0;

    }

}
