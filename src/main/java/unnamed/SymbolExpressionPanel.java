/*
 * Builds and manages the expression keyboard's symbol panel: a horizontal tab strip and a symbol
 * view for the selected tab, including a special "recent" tab. createView inflates the layout
 * once, or again when forced. It then ensures the symbol XML files exist, builds the tabs, styles
 * the symbol view and shows the current tab. The chosen tab, tab-strip scroll and recent symbols
 * live on service.ime across views. release writes them back and drops the views. While "recent"
 * is shown, a snapshot of the list is kept in recentBackup and copied back before the next tab is
 * shown and in release.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.inputmethod.expression.ExpressionKeyboardGridView;
import com.sohu.inputmethod.expression.ExpressionTabScrollView;
import com.sohu.inputmethod.expression.SymbolExpressionView;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class SymbolExpressionPanel
{
	/**
	 * Pixel sizes are scaled by Environment.FRACTION_BASE_DENSITY. Tab layout and text fitting
	 * assume every tab is exactly TAB_WIDTH wide.
	 */
	public static final int ITEM_MARGIN = (int)(4 * Environment.FRACTION_BASE_DENSITY);
	public static final int TAB_HEIGHT_PX = (int)(46 * Environment.FRACTION_BASE_DENSITY);
	public static final int LEFT_OFFSET = (int)(0 *  Environment.FRACTION_BASE_DENSITY);
	public static final int TAB_WIDTH = (int)(60 *  Environment.FRACTION_BASE_DENSITY);
	public static final int ICON_PADDING = (int)(16 *  Environment.FRACTION_BASE_DENSITY);
	public static final int ICON_SIDE_PADDING = (int)(16 *  Environment.FRACTION_BASE_DENSITY);
    private View rootView;
    //graphic
    LinearLayout tabLayout;
    private ScrollView scrollView;
    private SymbolExpressionView symbolView;
    private TextView emptyView;
	ExpressionTabScrollView tabScrollView;
	private ExpressionKeyboardGridView gridView;
	private RelativeLayout symbolContainer;
	
	String currentTab;
	String lastTab;
    private ArrayList<SymbolTab> tabList;
    ArrayList<String> tabSymbols;
    ArrayList<String> recentSymbols;
    /**
     * Non-null only while a snapshot taken when showing "recent" is waiting to be restored.
     */
    ArrayList<String> recentBackup;
    /**
     * release copies the tab strip's scroll offsets to ime only when this is true, then resets it.
     */
    boolean scrollSaved = false;
    /**
     * Index of the default tab when no saved tab applies; index 0 is always the "recent" tab added
     * by ensureSymbolFiles.
     */
    private int selectedTabIndex = 1;
    /**
     * Tab index used when the auto-correct setting forces a tab in populateTabs.
     */
    private int recentTabIndex = 1;

    Context context;
    ExpressionView service;
    Handler handler = new PanelHandler(this);
    
    private View.OnClickListener tabClickListener = new TabClickListener(this);
	
    
    	
   
   
    public SymbolExpressionPanel(ExpressionView mService)
    {
    	service = mService;
    	context = service.context;
    }
    
    public View createView(boolean forceNew)
    {

    	// Order matters: the files and tabList must exist before populateTabs, which must set
    	// currentTab before showSymbolTab uses it.
    	if(rootView == null || forceNew)
    	{
	    	
    		rootView = service.inflater.inflate(R.layout.expression_symbol_panel, null);
			gridView = (ExpressionKeyboardGridView) rootView.findViewById(R.id.symbol_exp_dialog_tab1);
			symbolContainer = (RelativeLayout)rootView.findViewById(R.id.expression_container_tab1);
			tabLayout = (LinearLayout) rootView.findViewById(R.id.symbol_tab_layout);
			tabScrollView = (ExpressionTabScrollView)rootView.findViewById(R.id.symbol_tab_scroll);
			scrollView = (ScrollView)rootView.findViewById(R.id.symbol_exp_grid_scroll_view);
			symbolView = (SymbolExpressionView)rootView.findViewById(R.id.symbol_exp_grid_view);
			emptyView = (TextView)rootView.findViewById(R.id.symbol_exp_empty);
			
				
			ensureSymbolFiles();
			
			populateTabs();
			
			applySymbolViewStyle();

			showSymbolTab(currentTab);
			ImageUtils.applyStateDrawable(context.getResources().getDrawable(R.drawable.symbol_keyboard_recommend_view_bg), true, false);
				    		
			if(UserThemeManager.getInstance().isSystemThemeActive())
			{
				// Opaque background only under the system theme; otherwise the root is
				// transparent.
				rootView.setBackgroundColor(0xffe1e3e6);
			}
			else
			{
				rootView.setBackgroundColor(0x0);
			}
    	}
		return rootView;
    }

	/**
	 * Missing XML files are copied from assets first. If a copy fails, the method returns before
	 * tabList is created, and the panel is built without tabs.
	 */
	private void ensureSymbolFiles() {
		FileOperator.createDirectory(Environment.EXPRESSION_SYMBOL_PATH, false, false);
		if(!(new File(Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_XML_NAME)).exists())
		{
			if(!copyExpressionXml())
				return;
		}
		if(!new File(Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_HOT_XML_NAME).exists())
		{
			if(!copyHotExpressionXml())
				return;
		}
		
		tabList = new ArrayList<SymbolTab>();
		loadRecentSymbols(Environment.EXPRESSION_SYMBOL_RECENT_XML_PATH);
		
		// "recent" tab shares the recentSymbols list object rather than a copy.
		SymbolTab info = new SymbolTab();
		info.symbols = recentSymbols;
		info.title = "recent";
		info.key = "recent";
		tabList.add(info);
		
		ImageUtils.writeTabXml(
				Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_HOT_XML_NAME
				, tabList);
		ImageUtils.writeTabXml(
				Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_XML_NAME
				, tabList);  
	}
	
	 /**
	  * Reads the recent list from disk only once per ime and caches it there, so recentSymbols
	  * aliases service.ime.cachedRecentSymbols. Clearing or refilling it also changes the cached
	  * list.
	  */
	 private void loadRecentSymbols(String path){
	    	logDebug("====================================load recent symbol expression xml!!!!!!!!!!!");
	        if(service.ime != null)
	        {
		          if(service.ime.cachedRecentSymbols != null)
		          {
		              recentSymbols = service.ime.cachedRecentSymbols;
		          }
		          else
		          {
		              service.ime.cachedRecentSymbols = ImageUtils.readSymbolXml(path);
		              recentSymbols = service.ime.cachedRecentSymbols;
		          }
	        }
	        else
	        {
	            recentSymbols = ImageUtils.readSymbolXml(path);
	        }

	    }
	 
	private void applySymbolViewStyle()
	{
		int w = service.contentWidth;
		// Symbol area height is the expression height minus bottom padding and the tab strip.
		// Example: 600 - 40 - 92 gives 468 when TAB_HEIGHT_PX is 92.
		int h = service.expressionHeight - service.bottomPadding - TAB_HEIGHT_PX;
		symbolView.setViewWidth(w);
		symbolView.setViewHeight(h);
		int color = DrawableUtils.adjustColor(context.getResources().getColor(R.color.expression_text_color));
		symbolView.setSymbolTextColor(color);
		color = DrawableUtils.adjustColor(context.getResources().getColor(R.color.symbol_view_sep_line_color));
		symbolView.setSepLineColor(color);
		color = DrawableUtils.adjustColor(context.getResources().getColor(R.color.symbol_view_item_pressed_color));
		symbolView.setItemPressedColor(color);
	}
	
	/**
	 * Same size formula as applySymbolViewStyle; requestLayout makes the new size take effect.
	 * Needs createView to have run, since symbolView is set there.
	 */
	public void refreshSymbolViewSize()
	{
		int w = service.contentWidth;
		int h = service.expressionHeight - service.bottomPadding - TAB_HEIGHT_PX;
		symbolView.setViewWidth(w);
		symbolView.setViewHeight(h);
		symbolView.requestLayout();
	}

	private void populateTabs() {
		// Tab choice order: the tab saved on ime if it still exists, else the tab at
		// selectedTabIndex, else "recent". With only the recent tab, size 1 is not above index 1,
		// so "recent" is chosen.
		if(service.ime != null && service.ime.lastSymbolTab != null
				&& findTabSymbols(service.ime.lastSymbolTab) != null)
		{
			currentTab = service.ime.lastSymbolTab;
		}
		else if(tabList != null && tabList.size() > selectedTabIndex && tabList.get(selectedTabIndex) != null 
				&& tabList.get(selectedTabIndex).key != null)
		{
			currentTab = tabList.get(selectedTabIndex).key;
			if(service.ime != null)
				service.ime.lastSymbolTab = currentTab;
		}
		else
		{
			currentTab = "recent";
			if(service.ime != null)
				service.ime.lastSymbolTab = currentTab;
		}
		// The auto-correct setting acts as a one-shot request: it jumps to the tab at
		// recentTabIndex, then is switched off so later builds ignore it.
		if(SettingManager.getInstance(context).isAutoCorrect())
		{
			if(tabList != null && tabList.size() > recentTabIndex)
				currentTab = tabList.get(recentTabIndex).key;
			SettingManager.getInstance(context).setAutoCorrect(false);
		}
		lastTab = currentTab;
		ImageUtils.applyStateDrawable(context.getResources().getDrawable(R.drawable.symbol_keyboard_tab_bg), true, false);
		
		if(UserThemeManager.getInstance().isSystemThemeActive())
		{
			symbolContainer.setBackgroundColor(0xffe1e3e6);
		}
		else
		{
			symbolContainer.setBackgroundColor(0x0);
		}
		if(tabList != null && tabList.size() > 0)
		{
			Paint paint = new Paint();
			TextView t = null;
			ImageView imgView = null;
			for(SymbolTab tabInfo : tabList)
			{
				boolean isRecentOrReco = false;
				String key = tabInfo.key;
				String title = tabInfo.title;
				// "recent" and "recommend" get icon tabs; every other key gets a text tab.
				if("recommend".equals(key) || "recent".equals(key))
				{
					isRecentOrReco = true;
				}
				if(!isRecentOrReco)
				{
					t = new TextView(context);
					t.setLayoutParams(new LinearLayout.LayoutParams(TAB_WIDTH, LinearLayout.LayoutParams.FILL_PARENT));		            
					// Text starts at ICON_PADDING pixels and shrinks until the title fits the tab.
					int fitSize = fitTextSize(ICON_PADDING, paint, title);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize );
					int color = DrawableUtils.adjustColor(context.getResources().getColor(R.color.symbol_text_color));
					t.setTextColor(color);
					t.setGravity(Gravity.CENTER);
					// Only the current tab gets the pressed color; the rest use the default
					// background.
					if(!key.equals(currentTab))
					{
						t.setBackgroundResource(R.drawable.expression_default_icon);
					}
					else
					{
						color = DrawableUtils.adjustColor(context.getResources().getColor(R.color.symbol_view_item_pressed_color));
						t.setBackgroundColor(color);
					}
					t.setTag(key);
					t.setSoundEffectsEnabled(false);
					t.setText(title);
					t.setOnClickListener(tabClickListener);
					tabLayout.addView(t);
				}
				else
				{
					imgView = new ImageView(context);
					imgView.setLayoutParams(new LinearLayout.LayoutParams(TAB_WIDTH, LinearLayout.LayoutParams.FILL_PARENT));		            
					imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					Drawable drawable = null;
					if("recent".equals(key))
					{
						drawable =  context.getResources().getDrawable(R.drawable.symbol_keyboard_nav_recent_symbol_icon);
					}
					else if("recommend".equals(key))
					{
						drawable =  context.getResources().getDrawable(R.drawable.symbol_keyboard_nav_recommend_symbol_icon);
					}
					else
					{
						drawable =  context.getResources().getDrawable(R.drawable.symbol_keyboard_nav_hot_symbol_icon);
					}
		            drawable = ImageUtils.applyStateDrawable(drawable, false, false);
					if(!key.equals(currentTab))
					{
						imgView.setBackgroundResource(R.drawable.expression_default_icon);
					}
					else
					{
						int color = DrawableUtils.adjustColor(context.getResources().getColor(R.color.symbol_view_item_pressed_color));
						imgView.setBackgroundColor(color);
					}
					imgView.setPadding(ICON_SIDE_PADDING, 0, ICON_SIDE_PADDING, 0);
					imgView.setImageDrawable(drawable);
					
					imgView.setTag(key);
					imgView.setSoundEffectsEnabled(false);
					imgView.setOnClickListener(tabClickListener);
					tabLayout.addView(imgView);
				}
			}
		}
		if(tabScrollView != null)
		{
			// Posted so the scroll runs after the new tabs have been laid out.
			tabScrollView.post(new ScrollToSelectedTab(this));
		}
	}
	
   private int fitTextSize(int max, Paint paint, String text)
   {
	   // Shrinks one pixel at a time until the text fits within TAB_WIDTH minus ITEM_MARGIN on
	   // both sides. Example: width 120 and margin 8 give a 104-pixel limit. The loop stops at
	   // size 0, where the measured width is 0.
	   int size = max;
       paint.setTextSize(size);
       float lenInPaint = paint.measureText(text);
       while(lenInPaint > TAB_WIDTH - ITEM_MARGIN * 2)
       {
    	   size--;
    	   paint.setTextSize(size);
    	   lenInPaint = paint.measureText(text);
       }
       return size;
   }
	
    
    final void showSymbolTab(String tab)
    {
        logDebug("changeSymbolView :" + tab);
        // Any snapshot from a previous "recent" view is copied back into recentSymbols and
        // discarded before the new tab is shown.
        if(recentBackup != null)
        {
        	recentSymbols.clear();
        	recentSymbols.addAll(recentBackup);
        	recentBackup.clear();
        	recentBackup = null;
        }
        // tab must be non-null.
        if(tab.equals("recent"))
        {
           if( recentSymbols!=null && !recentSymbols.isEmpty())
           {
        	   scrollView.setVisibility(View.VISIBLE);
        	   emptyView.setVisibility(View.GONE);
	           if(recentSymbols!= null)
	           {
	        	   // A snapshot is taken each time "recent" is shown, to be restored on the next
	        	   // switch or release.
	        	   recentBackup = new ArrayList<String>();
	        	   recentBackup.addAll(recentSymbols);
	           }
	           symbolView.setSymbolListData(recentSymbols);
	           symbolView.setSymbolItemClickListener(new RecentSymbolClickListener(this));
	           scrollView.scrollTo(0, 0);
           }
           else
           {
        	   // An empty or missing recent list shows a guide text instead of the symbol view.
        	   scrollView.setVisibility(View.GONE);
        	   emptyView.setVisibility(View.VISIBLE);
        	   String s = context.getResources().getString(R.string.noRecentSymbolGuide);
        	   emptyView.setText(s);
           }
        }
        else
        {
        	scrollView.setVisibility(View.VISIBLE);
     	    emptyView.setVisibility(View.GONE);
            // An unknown key yields null, which is passed to the symbol view as its data.
            tabSymbols = findTabSymbols(tab);           
            symbolView.setSymbolListData(tabSymbols);
            symbolView.setSymbolItemClickListener(new TabSymbolClickListener(this, tab));
            scrollView.scrollTo(0, 0);
        }
        
    }
    
    final ArrayList<String> findTabSymbols(String key)
    {
    	// Linear search returning the first tab whose key matches. A null list, null key or no
    	// match gives null.
    	if(tabList == null || key == null)
    		return null;
    	
    	for(SymbolTab info : tabList)
    	{
    		if(key.equals(info.key))
    		{
    			return info.symbols;
    		}
    	}
    	return null;
    }
    
    final int indexOfTab(String key)
    {
    	// Same search as findTabSymbols but returns the position, or -1 on a null list, null key
    	// or no match.
    	if(tabList == null || key == null)
    		return -1;
    	
    	for(int i = 0; i < tabList.size(); ++i)
    	{
    		if(key.equals(tabList.get(i).key))
    		{
    			return i;
    		}
    	}
    	return -1;
    }
    
    
    // Tab strip scroll offset that keeps the current tab visible.
    private int computeScrollPosition(int currentX)
    {
    	int index = indexOfTab(currentTab);
    	int newX = currentX;
    	int tabPos =  LEFT_OFFSET + index * TAB_WIDTH;
    	int w = service.contentWidth;
    	if(tabPos < currentX)
        {
    		newX = tabPos - TAB_WIDTH;
    		if(newX <= 0)
    			newX = 0;
        }
    	else if(tabPos > currentX + w - TAB_WIDTH)
        {
    		newX = tabPos - (currentX + w) + currentX + TAB_WIDTH * 2;
        }
    	return newX;
    }
    
    private boolean copyExpressionXml() {
    	InputStream istr = null;
        try {
        	// Opens the asset of the same name and hands it to ZipExtractor.extractStream with the
        	// target path. Any exception is logged and gives false, and the stream is closed in
        	// every case.
        	istr = context.getAssets().open(Environment.EXPRESSION_SYMBOL_XML_NAME);
			ZipExtractor.extractStream(istr, Environment.EXPRESSION_SYMBOL_PATH
					+ Environment.EXPRESSION_SYMBOL_XML_NAME);
			return true;
		} catch (Exception e) {
			logDebug(e.getMessage());
			return false;
		}
        finally
        {
        	StreamUtil.closeStream(istr);
        }
     
    }

    private boolean copyHotExpressionXml() {
    	InputStream istr = null;
        try {
        	// Same as copyExpressionXml, for the hot symbols file.
        	istr = context.getAssets().open(Environment.EXPRESSION_SYMBOL_HOT_XML_NAME);
			ZipExtractor.extractStream(istr,
					Environment.EXPRESSION_SYMBOL_PATH + Environment.EXPRESSION_SYMBOL_HOT_XML_NAME);
			return true;
		} catch (Exception e) {
			logDebug(e.getMessage());
			return false;
		}
        finally
        {
        	StreamUtil.closeStream(istr);
        }
     
    }
    
    public void release() {
    	 // The snapshot is restored first, so the list saved below is the one taken when "recent"
    	 // was shown.
    	 if(recentBackup != null)
         {
         	recentSymbols.clear();
        	recentSymbols.addAll(recentBackup);
        	recentBackup.clear();
        	recentBackup = null;
         }
    	 if(service.ime != null)
    	 {
    		 if(currentTab != null)
    		 {
    			 service.ime.lastSymbolTab = currentTab;
    		 }
    		 if(scrollSaved && tabScrollView != null)
    		 {
    			 service.ime.symbolScrollX = tabScrollView.getScrollX();
    			 service.ime.symbolScrollY = tabScrollView.getScrollY();
					logDebug("mService.mSymbolExpressionScrollX:" + service.ime.symbolScrollX);
					logDebug("mService.mSymbolExpressionScrollY:" + service.ime.symbolScrollY);
    		 }
    		 // Called after the tab and scroll fields are set, so it sees this session's values.
    		 service.ime.saveSymbolPanelState();
    		 // The recent list is written to disk only when ime marks it changed; the flag is
    		 // cleared afterwards.
    		 if(service.ime.recentSymbolsDirty && recentSymbols != null)
    		 {
    			 ImageUtils.writeRecentSymbols(Environment.EXPRESSION_SYMBOL_RECENT_XML_PATH, recentSymbols);
    		 }
    		 service.ime.recentSymbolsDirty = false;
    	 }
    	 scrollSaved = false;
    	 // tabList and rootView are dropped, so the next createView inflates and builds tabs from
    	 // scratch.
    	 if(tabList != null)
    	 {
    		 tabList.clear();
    		 tabList = null;
    	 }
    	 currentTab = null;
    	 lastTab = null;
    	 if(rootView != null)
    	 {
	  		  Environment.unbindDrawablesAndRecyle(rootView);
	  		  rootView = null;
    	 }
	}

    /**
     * Empty body: every debug message passed here is discarded.
     */
    final void logDebug(String msg)
    {
    }
}
