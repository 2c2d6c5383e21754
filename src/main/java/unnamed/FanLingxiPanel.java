/*
 * Builds and drives a paged result panel inside the keyboard view. getView inflates the layout
 * once and adds a pager to it. showResults rebuilds one page per comma-separated category, fills
 * the page whose type matches the first result's type code, and marks the others unloaded.
 * Selecting an unloaded page through showPage or the pager listener calls loadPage, which queues a
 * network task; onResult posts the fetched list to ResultHandler, which fills the page and sets
 * its loaded flag. getView must run before showResults or setKeyboardHeight, and after release it
 * rebuilds everything.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiKeyboard;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FanLingxiPanel implements ForegroundListener {
	
	/**
	 * Holds one child view per recognised category token; created in getView and added to the
	 * keyboard view.
	 */
	private AdvertisementViewGroup pager;
	
	Context context;
	
	// Should be 100% of the screen width
	private int width;
	
	private int keyboardHeight;
	
	private boolean visible;
	
	private FlxInfoTask requestHost;
	
	private View rootView;
	
	private LayoutInflater inflater;
	
	private FanLingxiKeyboard keyboard;
	
	private ShareHelper shareHelper;
	
	ResultListView videoView;
	
	MusicPanel musicView;
	
	SuggestListPanel mapView;
	
	ResultPanel resView;
	
	ResultListPanel2 baikeDictView;
	
	ProgramListPanel mtvBaikeView;
	
	/**
	 * Category tokens from the last showResults, in order. pageLoaded has the same length and
	 * records whether each token's page holds data; GuidePageChangeListener and ResultHandler read
	 * and update both.
	 */
	String[] pageTypes = null;
	
	boolean[] pageLoaded = null;
	
	private String title;
	
	private View topStrip;
	
	/**
	 * ResultHandler uses Handler's no-argument constructor, so it binds to the looper of the
	 * thread that constructs this panel, and result updates run there.
	 */
	private Handler handler = new ResultHandler(this);
	
	public FanLingxiPanel(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * keyboard exists only after getView, so calling this earlier throws a NullPointerException.
	 */
	public void setKeyboardHeight(int height) {
		this.keyboardHeight = height;
		keyboard.setKeyboardHeight(height);
	}
	
	/**
	 * showResults adds at most one pager child per token, so an index below the child count also
	 * fits pageLoaded. Indexes at or above that count, or calls before getView, do nothing.
	 */
	public void showPage(int index) {
		if (pager != null && index < pager.getChildCount()) {
			pager.setCurrentScreen(index);
			
			if (pageLoaded != null && !pageLoaded[index]) {
				loadPage(index);
			}
		}
	}
	
	/**
	 * Returns unchanged for an empty list or category; otherwise it needs the pager and keyboard
	 * made by getView.
	 */
	public void showResults(List<ResultItem> infoArray, String category, String source) {
		if (infoArray == null || infoArray.size() == 0)
			return;
		
		if (category == null || category.length() == 0)
			return;
		
		int predictType = infoArray.get(0).type;
		title = infoArray.get(0).name;
		
		String realType = null;
		
		// Maps the first item's type code to a page name. For example, type 32 gives music, so
		// with category "music,video" the music page is filled now and the video page waits for
		// selection. Any other code leaves realType null and every page unloaded.
		if (predictType == 11) {
			realType = "res";
		} else if (predictType == 21) {
			realType = "video";
		} else if (predictType == 31 || predictType == 32) {
			realType = "music";
		} else if (predictType == 41) {
			realType = "map";
		} else if (predictType == 71) {
			realType = "baikedict";
		} else if (predictType == 24) {
			realType = "mtvbaike";
		}
		
		int len;
		
		pageTypes = null;
		
		pageTypes = category.split(",");
		len = pageTypes.length;
		
		pageLoaded = null;
		
		pageLoaded = new boolean[len];
		
		// Scrolling is allowed only with more than one page; auto-scroll and long press are always
		// off.
		pager.setAllowAutoScroll(false);
		if (len > 1) {
			pager.setAllowScroll(true);
		} else {
			pager.setAllowScroll(false);
		}
		pager.setAllowLongPress(false);
		// Only the views are removed; the page objects are created once while null and reused
		// below.
		pager.removeAllViews();
		
		for (int i = 0; i < len; i++) {
			// Every branch reuses or creates its page, passes the width where used, the host
			// package, the share helper with rootView and the source, adds the view, and fills it
			// only for the predicted type. A token matching no branch adds no page but still takes
			// a pageLoaded slot.
			if ("res".equals(pageTypes[i])) {
				if (resView == null)
					resView = new ResultPanel(context);
				
				resView.setColumns(width);
				resView.setPackageName(SogouIME.instance.getHostPackage());
				
				resView.bindShareSheet(shareHelper, rootView);
				resView.setSource(source);
				pager.addView(resView.getView());
				
				if (realType != null && realType.equals(pageTypes[i])) {
					resView.setResults(infoArray);
					pageLoaded[i] = true;
				} else {
					pageLoaded[i] = false;
				}
			} else if ("video".equals(pageTypes[i])) {
				if (videoView == null)
					videoView = new ResultListView(context);
				
				videoView.setDisplayMode(width);
				videoView.setPackageName(SogouIME.instance.getHostPackage());
				videoView.setActionHandler(shareHelper, rootView);
				videoView.setCategory(source);
				pager.addView(videoView.getView());
				
				if (realType != null && realType.equals(pageTypes[i])) {
					videoView.setItems(infoArray);
					pageLoaded[i] = true;
				} else {
					pageLoaded[i] = false;
				}
			} else if ("music".equals(pageTypes[i])) {
				if (musicView == null)
					musicView = new MusicPanel(context);
				
				musicView.setColumnWidth(width);
				musicView.setPackageName(SogouIME.instance.getHostPackage());
				
				musicView.setShareHandler(shareHelper, rootView);
				musicView.setSource(source);
				pager.addView(musicView.createView());
				
				if (realType != null && realType.equals(pageTypes[i])) {
					musicView.setSongs(infoArray);
					pageLoaded[i] = true;
				} else {
					pageLoaded[i] = false;
				}
			} else if ("map".equals(pageTypes[i])) {
				if (mapView == null)
					mapView = new SuggestListPanel(context);
				
				mapView.setPackageName(SogouIME.instance.getHostPackage());
				
				mapView.setPopupAnchor(shareHelper, rootView);
				mapView.setSource(source);
				pager.addView(mapView.getContentView());
				
				if (realType != null && realType.equals(pageTypes[i])) {
					mapView.setItems(infoArray);
					pageLoaded[i] = true;
				} else {
					pageLoaded[i] = false;
				}
			} else if ("baikedict".equals(pageTypes[i])) {
				if (baikeDictView == null)
					baikeDictView = new ResultListPanel2(context);
				
				baikeDictView.setPackageName(SogouIME.instance.getHostPackage());
				
				baikeDictView.setCallbackAndAnchor(shareHelper, rootView);
				baikeDictView.setSource(source);
				pager.addView(baikeDictView.createView());
				
				if (realType != null && realType.equals(pageTypes[i])) {
					baikeDictView.setItems(infoArray);
					pageLoaded[i] = true;
				} else {
					pageLoaded[i] = false;
				}
			} else if ("mtvbaike".equals(pageTypes[i])) {
				if (mtvBaikeView == null)
					mtvBaikeView = new ProgramListPanel(context);
				
				mtvBaikeView.setWidth(width);
				mtvBaikeView.setCategory(SogouIME.instance.getHostPackage());
				
				mtvBaikeView.setListener(shareHelper, rootView);
				mtvBaikeView.setSource(source);
				pager.addView(mtvBaikeView.createView());
				
				if (realType != null && realType.equals(pageTypes[i])) {
					mtvBaikeView.setItems(infoArray);
					pageLoaded[i] = true;
				} else {
					pageLoaded[i] = false;
				}
			}
		}
		
		pager.setGuidePageChangeListener(new GuidePageChangeListener(this));
		
		// A full-width strip 2 dp tall at the top of the keyboard view; at density 3.0 that is 6
		// pixels.
		final TextView tv = new TextView(context);
		final float FACTOR = context.getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(2*FACTOR));
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tv.setLayoutParams(lp);
		tv.setBackgroundResource(R.drawable.flx_scrollbar_clrbg);
		
		// Removing the earlier strip keeps a single strip however often results are shown.
		if (topStrip != null)
			keyboard.removeView(topStrip);
		topStrip = tv;
		keyboard.addView(tv);
	}
	
	/**
	 * Builds the share helper and view tree lazily and returns the same rootView until release
	 * clears them.
	 */
	public View getView() {
		if (shareHelper == null)
			shareHelper = new ShareHelper(context);
		
		if (keyboard == null) {
			width = Environment.getScreenWidth(context);
			
			if (rootView != null)
				rootView = null;
			rootView = inflater.inflate(R.layout.fanlingxi_keyboard_view_pannel, null);
			keyboard = (FanLingxiKeyboard)rootView.findViewById(R.id.fanlingxi_panel);
			keyboard.setWidth(width);
			
			pager = new AdvertisementViewGroup(context);
			RelativeLayout.LayoutParams layoutParams =
	                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			pager.setLayoutParams(layoutParams);
			
			keyboard.addView(pager);
		}
		
		return rootView;
	}
	
	/**
	 * Reports the title and page type, then queues a request for this page. pageLoaded is not set
	 * here but only when ResultHandler gets results, so reselecting the page before then queues
	 * another request.
	 */
	final void loadPage(int index) {
		if (SogouIME.instance != null)
			SogouIME.instance.uploadInputSource(title, pageTypes[index]);
		
		// The host is created once and given this panel through setForegroundWindow; onResult
		// reads results back from it.
		if (requestHost == null) {
			requestHost = new FlxInfoTask(context);
			requestHost.setForegroundWindow(this);
		}
		
		NetTask flxTask = NetTaskFactory.createTask(356, null, null, null, requestHost, null, null, false);
		flxTask.activate(false);
		flxTask.setExtraData(new RequestEncoder());
		
		// cancelInQueue is called before addRequest, so it acts on the queue before this task
		// joins it.
		requestHost.bindRequest(flxTask);
		BackgroundService.getInstance(context).cancelInQueue(flxTask, 12);
		BackgroundService.getInstance(context).addRequest(flxTask);
	}
	
	/**
	 * Every step is null-checked, so repeated calls are harmless, and a later getView builds fresh
	 * views.
	 */
	public void release() {
		if (pager != null) {
			Environment.unbindDrawablesAndRecyle(pager);
			pager = null;
		}
		
		if (keyboard != null) {
			Environment.unbindDrawablesAndRecyle(keyboard);
			keyboard = null;
		}
		
		if (rootView != null) {
			Environment.unbindDrawablesAndRecyle(rootView);
			rootView = null;
		}
		
		if (shareHelper != null) {
			shareHelper.release();
			shareHelper = null;
		}
		
		if (musicView != null) {
			musicView.release();
			musicView = null;
		}
		
		if (mapView != null) {
			mapView.destroy();
			mapView = null;
		}
		
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
		
		if (resView != null) {
			resView.recycle();
			resView = null;
		}
		
		if (baikeDictView != null) {
			baikeDictView.release();
			baikeDictView = null;
		}
		
		if (mtvBaikeView != null) {
			mtvBaikeView.release();
			mtvBaikeView = null;
		}
		
		// With the arrays and page objects cleared, a result message still queued on the handler
		// changes nothing.
		requestHost = null;
		pageTypes = null;
		pageLoaded = null;
	}

	/**
	 * The foreground and work callbacks do nothing here; only onResult acts.
	 */
	@Override
	public void onReturnForeground() {
	}

	@Override
	public void onLeaveForeground() {
		
	}
	
	@Override
	public void onResult(int what) {
		if (requestHost == null)
			return;
		ArrayList<ResultItem> infoArray = requestHost.getResults();
		
		// Only code 35 with a non-empty list is forwarded, in a Bundle, so the pages are updated
		// on the handler's thread rather than the caller's.
		if (what == 35 &&
				infoArray != null && infoArray.size() > 0) {
			Message msg = handler.obtainMessage(ResultHandler.UPDATE_FLX_RESULTS);
			
			Bundle data = new Bundle();
			data.putSerializable("list", infoArray); 
			
			msg.setData(data);
			
			handler.sendMessageDelayed(msg, 0);
		}
	}

	@Override
	public void onPrepareWork() {
		
	}

	@Override
	public void onWorkStart() {
		
	}

	@Override
	public void onWorkFinish() {
		
	}
}
