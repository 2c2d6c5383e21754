/*
 * Builds and fills a result panel that sits on the keyboard. getView inflates the root layout
 * once, sizes the FanLingxiKeyboard container to the screen width, and creates the shared
 * ShareHelper. showResults clears that container and picks one sub-panel from the first item's
 * type code, then adds a 2dp line on top. Each sub-panel is created lazily and reused across
 * calls. release tears down the views, the helper and every sub-panel, so the next getView builds
 * everything from scratch.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiKeyboard;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

public class FanLingxiPanel2 {

	/**
	 * Container that holds the current sub-panel's view; null until getView runs and again after
	 * release.
	 */
	private FanLingxiKeyboard mKeyboard;

	private View mRootView;

	private Context mContext;

	private LayoutInflater mInflater;

	private int mContentWidth;

	private int screenWidth;
	
	private int mKeyboardHeight;
	
	private int mPaddingLeft;
	
	private int mPaddingRight;

	private int mPaddingBottom;
	
	private ResultListView resultView;
	
	private ProgramListPanel textCandidateView;
	
	private boolean visible;
	
	private MusicPanel productCandidateView;
	
	private ResultPanel imageCandidateView;
	
	private SuggestListPanel mixedCandidateView;
	
	private ShareHelper actionHandler;
	
	/**
	 * Only stores the context and inflater; no views exist until getView is called.
	 */
	public FanLingxiPanel2(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void setVisible(boolean vis) {
		this.visible = vis;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * mKeyboard is dereferenced without a check, so getView must have run (and release not since)
	 * before this is called.
	 */
	public void setKeyboardHeight(int height) {
		mKeyboardHeight = height;
		mKeyboard.setKeyboardHeight(mKeyboardHeight);
	}

	/**
	 * An empty or null list returns before anything is removed, so the previously shown results
	 * stay on screen.
	 */
	public void showResults(List<ResultItem> items, String category) {
		
		if (items==null || items.size()==0) {
			return;
		}
		
		// Only the first item's type code picks the sub-panel, so the whole list is rendered by
		// one panel; an unmatched code leaves the container holding just the top line.
		int type = items.get(0).type;
		
		if (mKeyboard != null) {
			// Clears the previous panel's view before adding the new one; sub-panel objects
			// themselves are kept for reuse.
			mKeyboard.removeAllViews();
		}
		
		if (type == 31 || type == 32) {
			if (mKeyboard!=null) {
				if (productCandidateView==null) {
					// Created once and reused; later calls only push the new items, category and
					// width into it.
					productCandidateView = new MusicPanel(this.mContext);					
				}
				productCandidateView.setColumnWidth(screenWidth);
				productCandidateView.setPackageName(SogouIME.instance.getCurrentPackageName());
				productCandidateView.setSongs(items);
				// Every sub-panel gets the same ShareHelper plus the root view, which it uses as
				// the anchor for popups.
				productCandidateView.setShareHandler(actionHandler, mRootView);
				productCandidateView.setSource(category);
				mKeyboard.addView(productCandidateView.createView());					
			}
		} else if (type == 41) {
			if (mKeyboard!=null) {
				if (mixedCandidateView==null) {
					mixedCandidateView = new SuggestListPanel(mContext);
				}
				mixedCandidateView.setPackageName(SogouIME.instance.getCurrentPackageName());
				mixedCandidateView.setItems(items);
				mixedCandidateView.setPopupAnchor(actionHandler, mRootView);
				mixedCandidateView.setSource(category);
				mKeyboard.addView(mixedCandidateView.getContentView());
			}
		} else if (type == 21
				|| type == 22
				|| type == 23) {
			if (mKeyboard!=null) {
				if (resultView==null) {
					resultView = new ResultListView(mContext);
				}
				resultView.setDisplayMode(screenWidth);
				resultView.setPackageName(SogouIME.instance.getCurrentPackageName());
				resultView.setItems(items);
				resultView.setActionHandler(actionHandler, mRootView);
				resultView.setCategory(category);
				mKeyboard.addView(resultView.getView());
			}	
		} else if (type == 11 || type == 12) {
			if (mKeyboard!=null) {
				if (imageCandidateView==null) {
					imageCandidateView = new ResultPanel(mContext);
				}
				imageCandidateView.setColumns(screenWidth);
				imageCandidateView.setPackageName(SogouIME.instance.getCurrentPackageName());
				imageCandidateView.setResults(items);
				imageCandidateView.bindShareSheet(actionHandler, mRootView);
				imageCandidateView.setSource(category);
				mKeyboard.addView(imageCandidateView.getView());
			}
		} else if (type == 24) {
			if (mKeyboard!=null) {
				if (textCandidateView==null) {
					textCandidateView = new ProgramListPanel(mContext);
				}
				textCandidateView.setWidth(screenWidth);
				textCandidateView.setCategory(SogouIME.instance.getCurrentPackageName());
				textCandidateView.setItems(items);
				textCandidateView.setListener(actionHandler, mRootView);
				textCandidateView.setSource(category);
				mKeyboard.addView(textCandidateView.createView());
			}
		}
		
		// A 2dp line pinned to the parent's top, added after the content so it is drawn over it;
		// at density 3.0 it is (int)(2*3.0) = 6 px tall.
		TextView line = new TextView(mContext);
		float density = mContext.getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(2*density));
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		line.setLayoutParams(lp);
		line.setBackgroundResource(R.drawable.cand_title_line);
		if (mKeyboard != null) {
			mKeyboard.addView(line);
		}
		
	}

	public View getView() {
		
		// Recreated here after release, so getView can be called again once release has run.
		if (this.actionHandler==null) {
			this.actionHandler = new ShareHelper(this.mContext);
		}

		// The layout is built only while no container exists; later calls just return the cached
		// root.
		if (mKeyboard == null) {

			screenWidth = Environment.getScreenWidth(mContext);

			// Side paddings apply only when the input method instance reports alphabet input; e.g.
			// a 1080 px screen with 16 px on each side gives a content width of 1048. Otherwise
			// everything uses the full width.
			if (SogouIME.instance!=null && SogouIME.instance.isAlphabetInputActive()) {
				mPaddingLeft = PaddingConfig.paddingLeft;
				mPaddingRight = PaddingConfig.paddingRight;
				mPaddingBottom = PaddingConfig.paddingBottom;
				mContentWidth = screenWidth - mPaddingLeft - mPaddingRight;
			} else {
				mContentWidth = screenWidth;
				mPaddingLeft = 0;
				mPaddingRight = 0;
				mPaddingBottom = 0;
			}

			if (mRootView != null) {
				mRootView = null;
			}
			mRootView = mInflater.inflate(R.layout.fanlingxi_panel_small2, null);
			mKeyboard = (FanLingxiKeyboard) mRootView.findViewById(R.id.panel_list);
			// The container is sized to the full screen width, not the padded content width.
			mKeyboard.setWidth(screenWidth);

		}
		return mRootView;
	}

	public void release() {

		// The container and the root are both unbound and nulled; clearing mKeyboard makes the
		// next getView inflate a fresh layout.
		if (mKeyboard != null) {
			Environment.unbindDrawablesAndRecyle(mKeyboard);
			mKeyboard = null;
		}
		if (mRootView != null) {
			Environment.unbindDrawablesAndRecyle(mRootView);
			mRootView = null;
		}
		if (this.actionHandler!=null) {
			this.actionHandler.release();
			this.actionHandler = null;
		}
		
		// Each sub-panel is torn down with its own method and nulled, so showResults will
		// construct new ones afterwards.
		if (this.productCandidateView!=null) {
			this.productCandidateView.release();
			this.productCandidateView = null;
		}
		
		if (this.mixedCandidateView!=null) {
			this.mixedCandidateView.destroy();
			this.mixedCandidateView = null;
		}
		
		if (this.resultView!=null) {
			this.resultView.release();
			this.resultView = null;
		}
		if (this.imageCandidateView!=null) {
			this.imageCandidateView.recycle();
			this.imageCandidateView = null;
		}
		if (this.textCandidateView!=null) {
			this.textCandidateView.release();
			this.textCandidateView = null;
		}
		
		
	}

}
