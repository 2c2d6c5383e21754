/*
 * Shows a list of result cards in a ListView and owns a background image loader for their icons.
 * setItems copies the cards and records the screen orientation, which ResultImageCallback2 uses to
 * map loaded images to rows. The adapter, click listeners and image callback all read this
 * object's package-level fields. release frees the views and the loader and nulls the item list,
 * so the object cannot be filled again afterwards.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;
import java.util.List;

public class ResultListView {
	
	Context context;

	LayoutInflater inflater;
	
	private View rootView;
	
	ArrayList<ResultCard> items;

	private ShowListAdapter adapter;
	
	String packageName;
	
	ListView listView;
	
	int displayMode;
	
	ShareHelper actionHandler;
	
	View anchorView;
	
	int itemType;
	
	int orientation;
	
	float density;
	
	/**
	 * Created per instance and bound to this list, so loaded images are drawn only into this
	 * object's rows.
	 */
	PageListener imageCallback = new ResultImageCallback2(this);
	
	ImageSyncLoader imageLoader;
	
	String category;

	/**
	 * Icons are sampled to 200dp in pixels (e.g. density 2.0 gives 400), decoded on 4 threads,
	 * kept in memory, and cached on disk under FLX_IMAGE_PATH once initPaths has run.
	 */
	public ResultListView(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = new ArrayList<ResultCard>();
		this.density = context.getResources().getDisplayMetrics().density;
		int size = (int)(200 * this.density); 
		this.imageLoader = new ImageSyncLoader();
		imageLoader.setMemoryCacheEnabled(true);
		imageLoader.setSampleSize(size);
		imageLoader.setThreadCount(4);
		Environment.initPaths(this.context);
		imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
	}

	public void setItems(List<ResultItem> items) {
		
		// 记录当前屏幕方向
		orientation = this.context.getResources().getConfiguration().orientation;

		
		// items is null only after release, so calling setItems on a released instance does
		// nothing.
		if (this.items==null) {
			return;
		}
		this.items.clear();
		if (items==null || items.size()==0) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			// Every element must be a ResultCard, or the cast throws a ClassCastException.
			ResultCard card = (ResultCard)items.get(i);
			this.items.add(card);
			if (i==0) {
				// The first card's type is kept as the type for the whole list.
				this.itemType = card.type;
			}
		}
		// The adapter is notified only if getView has already built it; otherwise the new items
		// are picked up when the adapter is created.
		if (this.adapter!=null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the width passed in, which the panel sets to the screen width.
	 */
	public void setDisplayMode(int width) {
		this.displayMode = width;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setActionHandler(ShareHelper actionHandler, View anchorView) {
		this.actionHandler = actionHandler;
		this.anchorView = anchorView;
	}

	
	/**
	 * The layout and adapter are built on the first call only. The background colour is reapplied
	 * on every call so the theme colour is refreshed.
	 */
	public View getView() {
		if (this.rootView==null) {
			rootView = inflater.inflate(R.layout.fanlingxi_result_list_card, null);
			listView = (ListView)rootView.findViewById(R.id.flx_result_list);
			adapter = new ShowListAdapter(this);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			if (orientation==Configuration.ORIENTATION_PORTRAIT) {
				int margin = (int)(density*5);
				listView.setPadding(0, 0, 0, 0);
			} else {
				listView.setPadding(0, 0, 0, 0);
			}
			listView.setDividerHeight(0);
			
		}
		
		rootView.setBackgroundColor(DrawableUtils.getThemeColor(0xfffafafa));
		
		return this.rootView;
	}

	/**
	 * Splits content across two TextViews at the longest prefix that fits the first view's current
	 * width. With no second view, the text simply goes into the first. Empty content hides the
	 * second view and leaves the first unchanged.
	 */
	final void fillTwoLineText(final TextView first, final TextView second, String content) {
		if (content==null || content.length()==0) {
			if (second!=null) {
				second.setVisibility(View.GONE);
			}
		} else {
			if (second==null) {
				first.setText(content);
			} else {
				// The width comes from the laid-out view, so this must run after layout; at width
				// 0 no prefix fits, the loop reaches 0, and the method returns without setting any
				// text.
				int w = first.getWidth();
				TextPaint paint = first.getPaint();
				if (paint.measureText(content)<w) {
					first.setText(content);
					second.setVisibility(View.GONE);
				} else {
					// 找出第一行能放下的最长前缀，放不下则不处理
					int breakPoint = content.length();
					// Shortens one character at a time. For example, "abcdef" where only four
					// characters fit: 6 → 5 ("abcde" too wide) → 4 ("abcd" fits), giving "abcd"
					// and "ef".
					do {
						if (breakPoint<=0) {
							return;
						}
						--breakPoint;
					} while (!(paint.measureText(content.substring(0,breakPoint))<w));
					first.setText(content.substring(0,breakPoint));
					second.setText(content.substring(breakPoint));
					second.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	final String toFileSafeName(String url) {
		if (url==null) {
			return null;
		}
		url = url.replace('.', '_');
		url = url.replace('/', '_');
		url = url.replace(':', '_');
		return url;
	}

	public void release() {
		if (this.listView!=null) {
			// Each visible row's tag is a list of holders that are recycled before the row's
			// drawables are unbound.
			for (int i = 0; i < this.listView.getChildCount(); i++) {
				View child = this.listView.getChildAt(i);
				if (child.getTag()!=null) {
					ArrayList<ResultItemHolder> holderList = (ArrayList<ResultItemHolder>)child.getTag();
					for (int j = 0; j < holderList.size(); j++) {
						ResultItemHolder holder = (ResultItemHolder)holderList.get(j);
						if (holder!=null) {
							holder.recycle();
						}
					}
				}
				Environment.unbindDrawablesAndRecyle(child);
			}
			// Detaching the adapter and nulling listView makes the image callback drop any loads
			// that finish later.
			this.listView.setAdapter(null);
			this.listView = null;
		}
		if (this.rootView!=null) {
			Environment.unbindDrawablesAndRecyle(this.rootView);
			this.rootView = null;
		}
		if (this.imageLoader!=null) {
			this.imageLoader.clearCache();
			this.imageLoader.stopExecutor();
		}
		
		if (this.items!=null) {
			this.items.clear();
			this.items = null;
		}
		
		this.inflater = null;
		this.actionHandler = null;
		this.anchorView = null;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
