/*
 * Holds the state behind a scrollable list of shop results: the items, the host package and
 * source, the share sheet with its anchor, and an image loader whose callback fills visible rows.
 * setResults replaces the items and records the orientation and item type. getView builds the list
 * and adapter on its first call, and recycle tears everything down. The adapter and listeners read
 * these package-level fields directly, so the setters and bindShareSheet should run before any
 * clicks are handled.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel showing a list of result items
 */
public class ResultPanel {
	
	/**
	 * The callback is built with the panel so loaded images can reach listView, itemType and
	 * orientation. It returns early until getView has created the list.
	 */
	PageListener imageCallback = new ResultImageCallback(this);

	LayoutInflater inflater;
	Context context;
	ArrayList<ShopResult> items;
	
	float density;
	
	String packageName;
	String source;
	
	ShareHelper shareSheet;
	View anchorView;

	ListView listView;
	private View rootView;
	private ResultListAdapter adapter;
	int itemType;
	
	ImageSyncLoader imageLoader;
	
	int orientation;
	int columns;

	public ResultPanel(Context context)  {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList<ShopResult>();
		density = context.getResources().getDisplayMetrics().density;

		// image cache related
		int imageSize = (int)(200 * density);
		imageLoader = new ImageSyncLoader();
		imageLoader.setMemoryCacheEnabled(true);
		imageLoader.setSampleSize(imageSize);
		imageLoader.setThreadCount(4);
		Environment.initPaths(this.context);
		imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
	}
	
	
	/**
	 * Set result items to panel
	 * @param items result items
	 */
	public void setResults(List<ResultItem> items) {
		// Orientation is captured on each update, and the image callback uses it to map loader
		// indexes to rows.
		orientation = context.getResources().getConfiguration().orientation;
		// Old results are cleared even when the new list is null or empty.
		if (this.items != null) {
			this.items.clear();
			if(items != null && items.size() > 0) {
				ShopResult item;
				for (int i = 0; i < items.size(); ++i) {
					item = (ShopResult)items.get(i);
					this.items.add(item);
					// Only the first item sets itemType, so a mixed list is treated as that one
					// type, and an empty list keeps the previous type.
					if(i == 0) {
						this.itemType = item.type;
					}
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void bindShareSheet(ShareHelper share, View anchor) {
		this.shareSheet = share;
		this.anchorView = anchor;
	}

	/**
	 * Get root layout
	 * @return View of root layout
	 */
	public View getView() {
		// The layout and adapter are built only on the first call. Later calls reuse them and just
		// reapply the background.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.flx_result_panel, null);

			listView = (ListView) rootView.findViewById(R.id.results);

			adapter = new ResultListAdapter(this);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				int listPadding = (int) (5 * density);
				listView.setPadding(0, 0, 0, 0);
			} else {
				listView.setPadding(0, 0, 0, 0);
			}
			listView.setDividerHeight(0);
		}
		rootView.setBackgroundColor(DrawableUtils.getColor(0xfffafafa));

		return rootView;
	}

	/**
	 * Replaces '.', '/' and ':' with '_'. For example, "a.b/c:d" becomes "a_b_c_d", and null stays
	 * null.
	 */
	final String toSafeKey(String key) {
		if (key == null) return null;
		return key.replace('.', '_').replace('/', '_').replace(':', '_');
	}

	/**
	 * Holders are recycled before each row's drawables are unbound, and the adapter is detached
	 * before listView is dropped. Afterwards setResults does nothing, because items is null.
	 */
	public void  recycle() {
		if (listView != null) {
			ArrayList<ItemViewHolder2> holders;
			ItemViewHolder2 holder;
			View item;
			for (int i=0;i<listView.getChildCount();++i) {
				item = listView.getChildAt(i);
				if (item.getTag() != null) {
					holders = (ArrayList<ItemViewHolder2>)item.getTag();
					for (int j=0;j<holders.size();++j) {
						holder = (ItemViewHolder2)holders.get(j);
						if (holder != null) {
							holder.recycle();
						}
					}
				}
				Environment.unbindDrawablesAndRecyle(item);
			}
			listView.setAdapter(null);
			listView = null;
		}
		if(rootView != null) {
			Environment.unbindDrawablesAndRecyle(rootView);
			rootView = null;
		}
		if(imageLoader != null) {
			imageLoader.clearCache();
			imageLoader.stopExecutor();
		}
		if(items != null) {
			items.clear();
			items = null;
		}
		inflater = null;
		shareSheet = null;
		anchorView = null;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
