/*
 * Builds and manages an expression panel with three tabs (emoji, symbols, picture search) shown
 * inside an ExpressionViewContainer. The constructor prepares the cache directories, moves the
 * cached-expression directory to its hidden path, may unpack the bundled .sge asset packages, and
 * only then creates the three page objects. showPage inflates the root layout when needed, puts
 * the chosen page into the container and tells the other pages to free their resources.
 * setExpressionHeight needs the container that showPage creates, and recycle releases everything
 * and nulls the views, so the next showPage inflates them again.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.expression.ExpressionViewContainer;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ExpressionView {
	
	public SogouIME ime;
	/**
	 * iconSize, iconMargin and bottomOffset are multiplied by Environment.FRACTION_BASE_DENSITY in
	 * layoutKeyboardButtons; heightRatio is a fraction of viewWidth.
	 */
	private final int iconSize = 20;
	private final int iconMargin = 20;
	private final int bottomOffset = 76;
	private final float heightRatio = 0.053f;
	public LayoutInflater inflater;
	public Context context;
	public View rootView;
	/**
	 * Stays null if the factory throws, because the constructor only prints the exception and
	 * carries on.
	 */
	public SAXParser saxParser;
	public ExpressionViewContainer container;
	public ExpressionDataCache dataCache;
	public ExpressionPanel emojiPage;
	public SymbolExpressionPanel symbolPage;
	public ExpressionPicPanel searchPage;	
	/**
	 * viewWidth, the paddings and contentWidth are set only when showPage inflates the layout.
	 */
	public int viewWidth;
	public int leftPadding, rightPadding, bottomPadding;
	public int contentWidth;
	/**
	 * Set by setExpressionHeight and reset to 0 by recycle; layoutKeyboardButtons uses it to find
	 * the vertical middle of the panel.
	 */
	public int expressionHeight = 0;
	/**
	 * Only enabled starts as true; in this class both flags are only read and written through
	 * their accessors.
	 */
	public boolean shown, enabled = true;
	private int currentTab = 0;
	
	public ExpressionView(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			saxParser = factory.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//创建表情缓存目录
		FileOperator.createDirectory(Environment.EXPRESSION_DATA_CACHED_PATH, false, false);
		FileOperator.createDirectory(Environment.EXPRESSION_SEARCH_RESULT_CACHE_PATH, false, false);
		FileOperator.createDirectory(Environment.EXPRESSION_SEARCH_RESULT_DATA_PATH, false, false);
		FileOperator.makeDirectory(Environment.EXPRESSION_PIC_HOT_DATA_PATH, false, false);
		dataCache = new ExpressionDataCache();
		// Environment.EXPRESSION_CACHED_PATH is a static field, so these reassignments change the
		// path for every user of it. If the current directory is missing, it switches to the
		// hidden path and creates it. If the hidden directory is missing, it renames the current
		// one and switches only when the rename succeeds. If both exist, it deletes the current
		// one and switches.
		if(!Environment.EXPRESSION_CACHED_PATH.equals(Environment.EXPRESSION_CACHED_HIDED_PATH)){
			//如果当前目录不是隐藏目录,需要处理
			File hidedFile = new File(Environment.EXPRESSION_CACHED_PATH); 
			if(!hidedFile.exists()){
				//如果当前目录不存在
				Environment.EXPRESSION_CACHED_PATH = Environment.EXPRESSION_CACHED_HIDED_PATH;
				FileOperator.makeDirectory(Environment.EXPRESSION_CACHED_PATH, false, false);
			}else{
				hidedFile = new File(Environment.EXPRESSION_CACHED_HIDED_PATH);
				if(!hidedFile.exists()){
					///如果隐藏文件夹没有
					if(FileOperator.renameFile(Environment.EXPRESSION_CACHED_PATH, Environment.EXPRESSION_CACHED_HIDED_PATH))
						Environment.EXPRESSION_CACHED_PATH = Environment.EXPRESSION_CACHED_HIDED_PATH;
				}else{
					FileOperator.deleteDirectory(Environment.EXPRESSION_CACHED_PATH);
					Environment.EXPRESSION_CACHED_PATH = Environment.EXPRESSION_CACHED_HIDED_PATH;					
				}
			}
		}
		// The keyboard-sound setting serves as a one-time "assets need unpacking" marker. It is
		// cleared only when unpacking returns true, so a failed unpack is tried again the next
		// time an ExpressionView is created.
		if(SettingManager.getInstance(context).isKeyboardSound()){
			// This runs after the hidden-path handling above, so assets unpack into
			// EXPRESSION_CACHED_PATH as it stands at this point.
			if(unpackExpressionAssets()){
				//如果解压了输入法自带的表情
				SettingManager.getInstance(context).setKeyboardSound(false);  //不需要重复解压
			}
		}
		// The pages are built last, after the directories exist, and each one gets this view as
		// its host.
		emojiPage = new ExpressionPanel(this);
		symbolPage = new SymbolExpressionPanel(this);		
		searchPage = new ExpressionPicPanel(this);
	}
	
	public View showPage(boolean fromSwitchKeyboard, int tabIndex){
		// The layout is reused between calls unless this is the first call or a keyboard switch,
		// so padding changes take effect only on those paths.
		if(rootView == null || fromSwitchKeyboard){
			//屏幕宽度
			viewWidth = Environment.getScreenWidth(context);
			// Side and bottom padding apply only while alphabet input is active. For example, with
			// viewWidth 1080, a left padding of 40 and a right padding of 40, contentWidth is
			// 1000.
			if(SogouIME.instance != null && SogouIME.instance.isAlphabetInputActive()){
				contentWidth = viewWidth - PaddingConfig.leftPadding - PaddingConfig.rightPadding;
				leftPadding = PaddingConfig.leftPadding;
				rightPadding = PaddingConfig.rightPadding;
				bottomPadding = PaddingConfig.bottomPadding;
			}else{
				contentWidth = viewWidth;
				leftPadding = rightPadding = bottomPadding = 0;
			}
			if(rootView != null) rootView = null;
			rootView = inflater.inflate(R.layout.expression_framework, null);
			container = (ExpressionViewContainer)rootView.findViewById(R.id.exp_container);
			container.setWidth(viewWidth);
			// Only the bottom padding is replaced; the container keeps its other padding values
			// from the layout.
			container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), bottomPadding);
		}
		// A tabIndex outside 0 to 2 leaves the container contents and currentTab unchanged, and
		// deactivateOtherPages then does nothing.
		switch(tabIndex){
			case 0: //输入emoji表情
				currentTab = 0;
				View emojiView = emojiPage.createView(fromSwitchKeyboard);
				container.removeAllViews();
				container.addView(emojiView);
				break;
			case 1: //输入符号
				currentTab = 1;
				View symbolView = symbolPage.createView(fromSwitchKeyboard);
				container.removeAllViews();
				container.addView(symbolView);
				break;
			case 2: //搜索图片
				// The H flag is cleared every time the search tab is opened.
				SettingManager.getInstance(context).setFlagH(false);
				currentTab = 2;
				View searchView = searchPage.createView(fromSwitchKeyboard);
				container.removeAllViews();
				container.addView(searchView);
					
				break;
		}
		//通知其他面板对象及时回收资源
		deactivateOtherPages(tabIndex);
		return rootView;
	}
	
	//重置表情面板高度
	public void setExpressionHeight(int height){
		// Stored before layoutKeyboardButtons runs because that method reads expressionHeight. The
		// container must already exist from showPage.
		expressionHeight = height;
		container.setExpressionViewHeight(height);
		layoutKeyboardButtons(rootView);
		// Only the symbol page needs an explicit resize after a height change.
		if(currentTab == 1 && symbolPage != null)
			symbolPage.refreshSymbolViewSize();
	}
	
	//开始搜索
	public void startSearch(){
		if(searchPage != null)
			searchPage.deletePackageFromStorage();
	}
	//结束搜索
	public void stopSearch(){
		if(searchPage != null)
			searchPage.refreshPendingTab();
	}
	
	private void layoutKeyboardButtons(View container){
		// Acts only in single-hand mode, and only when no ime is set or alphabet input is active.
		// The parameter is the root view and hides the container field.
		if(PaddingConfig.isSingleHandMode() && (ime == null || ime.isAlphabetInputActive())){
			int realH = this.expressionHeight - bottomPadding;
			int allLeft = PaddingConfig.leftWidth, allRight = PaddingConfig.rightWidth;
			UserThemeManager theme = UserThemeManager.getInstance();
			if(theme != null){
				//精简模式至少要留出这么宽
				int singleMin = (int)(heightRatio * viewWidth + iconSize * Environment.FRACTION_BASE_DENSITY);		
				RelativeLayout buttonsArea = (RelativeLayout)container.findViewById(R.id.single_kb_panel);
				Button panelChange = (Button)container.findViewById(R.id.single_kb_panel_change_button);
				Button panelReset = (Button)container.findViewById(R.id.single_kb_panel_reset_button);
				// The left side wins a tie between the two sides and may equal the minimum width,
				// while the right side needs both strict comparisons.
				if((allLeft >= allRight) && (allLeft >= singleMin)){
					//显示在左侧
					buttonsArea.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams)buttonsArea.getLayoutParams();
					lparams.width = allLeft;
					buttonsArea.setLayoutParams(lparams);
					RelativeLayout.LayoutParams changePara = new RelativeLayout.LayoutParams(
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY), 
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY));
					RelativeLayout.LayoutParams resetPara = new RelativeLayout.LayoutParams(
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY), 
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY));
					// Centres the icon horizontally in the left strip, using integer halves of
					// allLeft. With realH 600 and a density factor of 3, the change icon's top is
					// 300 − 60 − 114 = 126 and the reset icon's top is 300 + 114 = 414.
					changePara.setMargins(
							(int)(allLeft / 2 - iconSize * Environment.FRACTION_BASE_DENSITY / 2), 
							(int)(realH / 2 - iconMargin * Environment.FRACTION_BASE_DENSITY - bottomOffset * Environment.FRACTION_BASE_DENSITY / 2), 
							0, 
							0);
					panelChange.setLayoutParams(changePara);
					panelChange.setBackgroundDrawable(DrawableLoader.loadStateDrawable(
							theme.getImageResource((CharSequence) "images.ini", context), 
							"Single_Kb_Change_Disable_Left", 
							"NORMAL"));
					resetPara.setMargins(
							(int)(allLeft / 2 - iconSize * Environment.FRACTION_BASE_DENSITY / 2), 
							(int)(realH / 2 + bottomOffset * Environment.FRACTION_BASE_DENSITY / 2), 
							0, 
							0);
					panelReset.setLayoutParams(resetPara);
					panelReset.setBackgroundDrawable(DrawableLoader.loadStateDrawable(
							theme.getImageResource((CharSequence) "images.ini", context), 
							"Single_Kb_Reset_Disable_Left", 
							"NORMAL"));
				}else if((allRight > allLeft) && (allRight > singleMin)){
					//显示在右侧
					buttonsArea.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams)buttonsArea.getLayoutParams();
					// The area spans the whole width, so the right-side margins are measured from
					// the left edge: the x position is viewWidth − allRight/2 − half an icon.
					lparams.width = viewWidth;
					buttonsArea.setLayoutParams(lparams);
					RelativeLayout.LayoutParams changePara = new RelativeLayout.LayoutParams(
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY), 
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY));
					RelativeLayout.LayoutParams resetPara = new RelativeLayout.LayoutParams(
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY), 
							(int)(iconSize * Environment.FRACTION_BASE_DENSITY));
					changePara.setMargins(
							(int)(viewWidth - allRight / 2 - iconSize * Environment.FRACTION_BASE_DENSITY / 2), 
							(int)(realH / 2 - iconMargin * Environment.FRACTION_BASE_DENSITY - bottomOffset * Environment.FRACTION_BASE_DENSITY / 2), 
							0, 
							0);
					panelChange.setLayoutParams(changePara);
					panelChange.setBackgroundDrawable(DrawableLoader.loadStateDrawable(
							theme.getImageResource((CharSequence) "images.ini", context), 
							"Single_Kb_Change_Disable_Right", 
							"NORMAL"));
					resetPara.setMargins(
							(int)(viewWidth - allRight / 2 - iconSize * Environment.FRACTION_BASE_DENSITY / 2), 
							(int)(realH / 2 + bottomOffset * Environment.FRACTION_BASE_DENSITY / 2), 
							0, 
							0);
					panelReset.setLayoutParams(resetPara);
					panelReset.setBackgroundDrawable(DrawableLoader.loadStateDrawable(
							theme.getImageResource((CharSequence) "images.ini", context), 
							"Single_Kb_Reset_Disable_Right", 
							"NORMAL"));
				}else{
					// Neither side is wide enough, so the buttons are hidden. If the theme is
					// null, nothing is changed at all.
					buttonsArea.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void setIme(SogouIME ime) {
		this.ime = ime;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isShown() {
		return shown;
	}
	public void setShown(boolean shown) {
		this.shown = shown;
	}

	/**
	 * Each tab releases the other two pages. The symbol page uses release, while the emoji and
	 * search pages use recycle.
	 */
	public void deactivateOtherPages(int tabIndex){
		switch(tabIndex){
			case 0://输入emoji表情
				if(symbolPage != null) symbolPage.release();
				if(searchPage != null) searchPage.recycle();
				break;
			case 1://输入符号
				if(emojiPage != null) emojiPage.recycle();
				if(searchPage != null) searchPage.recycle();
				break;
			case 2://搜索图片
				if(emojiPage != null) emojiPage.recycle();
				if(symbolPage != null) symbolPage.release();
				break;
		}
	}
	
	/**
	 * The page objects stay non-null and can be reused. Only the views are dropped, so showPage
	 * must inflate them again.
	 */
	public void recycle(){
		log("=======================recycle expression view======================");
		if(emojiPage != null) emojiPage.recycle();
		if(symbolPage != null) symbolPage.release();
		if(searchPage != null) searchPage.recycle();
		if(container != null){
			Environment.unbindDrawablesAndRecyle(container);
			container = null;
		}
		if(rootView != null){
			Environment.unbindDrawablesAndRecyle(rootView);	
			rootView = null;
		}
		expressionHeight = 0;
	}
	
	//   处理表情目录  需要解压输入法自带的表情包
	private boolean unpackExpressionAssets(){
		InputStream input = null;
		String expressionPackageName = null;
		String tmpDirName = null;
		String expressionDirName = null;
		try{
			File expressionDir = new File(Environment.EXPRESSION_CACHED_PATH);
			log("cathed path="+Environment.EXPRESSION_CACHED_PATH+" cached path="+Environment.EXPRESSION_CACHED_HIDED_PATH);
			// Creates the directory if it is missing, so that list() below returns its entries.
			if(!expressionDir.exists()){
				FileOperator.makeDirectory(Environment.EXPRESSION_CACHED_PATH, true, false);
			}
			// list() can return null, which leaves both lists empty.
			String[] sdcardExpressions = expressionDir.list();
			ArrayList<String> sdcardFolders = new ArrayList<String>();  //用于存储sdcard上的表情文件夹名称
			ArrayList<String> sdcardExpFolders = new ArrayList<String>();  //用于存储sdcard上的表情文件基础名称
			if(sdcardExpressions != null){
				for(String s: sdcardExpressions){
					log("===========sdcard expression folder:"+ s);
					sdcardFolders.add(s);
					// Strips the part after the last underscore, so "cat_1700" becomes "cat".
					// Names with no underscore, or with one only at position 0, are kept whole.
					// The two lists stay index-aligned.
					int pos = s.lastIndexOf("_");
					if (pos > 0) {
						s = s.substring(0, pos);
					}
					sdcardExpFolders.add(s);
				}
			}
			// Only asset names with ".sge" after position 0 count as packages; for example,
			// "cat.sge" gives "cat".
			String[] expressions = context.getAssets().list("");
			for(String expression: expressions){
				log("======== asset expression : " + expression);
				int pos = expression.lastIndexOf(".sge");
				//assets资源中的表情文件
				if(pos > 0){
					expressionPackageName = expression.substring(0, pos);
					log("=========foderName:"+expressionPackageName);
					String timeStamp = Long.toString(System.currentTimeMillis());
					// The name is joined straight onto EXPRESSION_CACHED_PATH, so this path needs
					// the cache path to end in a separator.
					tmpDirName = Environment.EXPRESSION_CACHED_PATH + expressionPackageName;
					// If a folder with the same base name exists, it is deleted and its exact name
					// is reused as the target. Otherwise the target gets the current time as a
					// suffix, such as "cat_1700000000000".
					int index = sdcardExpFolders.indexOf(expressionPackageName);
					if(index >= 0){
						String name = sdcardFolders.get(index);
						log("=========delete sdcard folder:" + name);
						expressionDirName = Environment.EXPRESSION_CACHED_PATH+ File.separator + name;
						FileOperator.deleteFile(new File(expressionDirName));
					}else{
						expressionDirName = Environment.EXPRESSION_CACHED_PATH + expressionPackageName + "_" + timeStamp;
					}
					log(" ===== unzip a expression file : " + expression + " in to " + Environment.EXPRESSION_CACHED_PATH);
					input = context.getAssets().open(expression);
					// Extracts into the cache root; the result is then renamed from tmpDirName to
					// expressionDirName.
					boolean result = ZipExtractor.extract(input, Environment.EXPRESSION_CACHED_PATH+File.separator);
					// Closed and nulled on each pass so the finally block closes only a stream
					// that was interrupted by an exception.
					StreamUtil.closeStream(input);
					input = null;
					log("unzip result=" + result);
					// A failed extraction removes the partial folder but does not make the method
					// return false.
					if(!result){
						File f = new File(tmpDirName);
						if(f.exists()){
							FileOperator.deleteFile(f);
						}
					}else{
						// If the rename fails, both the temporary folder and the target are
						// removed, so no half-installed package is left.
						if(!FileOperator.renameFile(tmpDirName, expressionDirName)){
							File f = new File(tmpDirName);
							if(f.exists()){
								FileOperator.deleteFile(f);
							}
							f = new File(expressionDirName);
							if(f.exists()){
								FileOperator.deleteFile(f);
							}
						}
					}
				}
			}
			// Returns true even when some packages failed or no package was found. Only an
			// exception returns false, and it stops the remaining assets.
			return true;
		}catch(Exception e){
			log(e.getMessage());
			return false;
		}finally{
			StreamUtil.closeStream(input);
		}
	}
	
	/**
	 * Messages are discarded.
	 */
	private void log(String msg){
	}
}
