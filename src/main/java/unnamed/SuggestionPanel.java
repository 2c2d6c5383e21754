/*
 * Builds and manages a list panel of result cards under a header title. showPanel inflates the
 * panel once, then on each call refills the shared items list and refreshes the adapter. release
 * tears everything down and must come last, since it nulls the item list and inflater that
 * showPanel needs. The image loader is set up in the constructor and stopped in release.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

public class SuggestionPanel {

	Context context;
	float density;
	ArrayList<ResultCard> items;
	LayoutInflater inflater;
	private View panelView;
	ListView listView;
	private TextView headerTitleView;
	ShareHelper callback;
	View anchorView;
	ImageSyncLoader imageLoader;
    /**
     * Item type of the first card from the last non-empty refill; an empty or null list keeps the
     * old value.
     */
    private int firstItemKey;
    
    PageListener imageLoadListener = new VisibleImageUpdater(this);
    private ResultAdapter panelAdapter;
    
    int selectedMode;
    
	public SuggestionPanel(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<ResultCard>();
		density = context.getResources().getDisplayMetrics().density;
		// Image sample size is 200 dp in pixels; for example, density 2.0 gives 400.
		int size = (int)(200 * density);
		
		imageLoader = new ImageSyncLoader();
		imageLoader.setMemoryCacheEnabled(true);
		imageLoader.setSampleSize(size);
		imageLoader.setThreadCount(4);
		Environment.init(context);
		imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
	}
	
	public void setCallback(ShareHelper callback, View anchorView ) {
		this.callback = callback;
		this.anchorView = anchorView;
	}
	
	public View showPanel(ArrayList<ResultItem> list, boolean isNewShow, 
            int selectedMode, int showMode) {
		this.selectedMode = selectedMode;
        // When a panel already exists and isNewShow is true, the existing view is returned without
        // a refill, though selectedMode is still updated.
        if(panelView != null && isNewShow) {
        	return panelView;
        }
        // Inflation and adapter setup happen only on the first call; the header is added once with
        // its action view hidden.
        if(panelView == null) {
	        panelView = inflater.inflate(R.layout.result_listview2, null);
	        listView = (ListView)panelView.findViewById(R.id.results_listview);
	        panelAdapter = new ResultAdapter(this);
	        listView.setAdapter(panelAdapter);
	        listView.setDivider(null);
	        listView.setDividerHeight((int)(8 * density));
	        listView.setVerticalScrollBarEnabled(false);
	        View headerView = inflater.inflate(R.layout.rv_item_header, null);
	        headerTitleView = (TextView)headerView.findViewById(R.id.rv_header_title);
	        headerView.findViewById(R.id.rv_header_action).setVisibility(View.GONE);
	        listView.addHeaderView(headerView);
	        listView.setHeaderDividersEnabled(false);
        }
        
        // Show mode 2 picks the nearby title; every other value uses the hot title.
        if(showMode == 2) {
        	headerTitleView.setText(R.string.rv_title_nearby);
        } else {
        	headerTitleView.setText(R.string.rv_title_hot);
        }
        
        items.clear();
        if(list != null) {
        	for(int i = 0; i < list.size(); i++) {
        		// Each element must be a ResultCard, or the cast throws ClassCastException.
        		ResultCard card = (ResultCard)list.get(i);
        		items.add(card);
        		if(i == 0) {
                    firstItemKey = card.itemType;
                }
        	}
		}
        panelAdapter.notifyDataSetChanged();
        
        return panelView;
	}
	
	// Puts as much of the text as fits into tv1 and the rest into tv2.
	final void splitTextAcrossViews(TextView tv1, TextView tv2, String text) {
		if(text == null || text.length() == 0) {
			tv2.setVisibility(View.GONE);
			return;
		}
		int viewWidth = tv1.getWidth();
		TextPaint paint = tv1.getPaint();
		float textWidth = paint.measureText(text);
		// The width is read from tv1 now, so before layout it is zero; then nothing measures below
		// it and neither view changes.
		if(textWidth < viewWidth) {
			tv1.setText(text);
			tv2.setVisibility(View.GONE);
			return;
		}
		// Trims one character at a time from the end until the prefix fits: for "abcdef" where
		// four characters fit, tv1 gets "abcd" and tv2 gets "ef".
		int i = text.length();
		do {
			if(i <= 0) {
				break;
			}
			if(paint.measureText(text.substring(0, --i)) < viewWidth) {
				tv1.setText(text.substring(0, i));
				tv2.setText(text.substring(i));
				tv2.setVisibility(View.VISIBLE);
				break;
			}
		} while(true);
	}
	
	final String toSafeName(String str) {
		if(str == null) {
			return null;
		} else {
			// For example, "a.b/c:d" becomes "a_b_c_d"; null passes through as null.
			return str.replace('.', '_').replace('/', '_').replace(':', '_');
		}
	}
	
	public void release() {
		if(listView != null) {
			// Each child's holder recycles its views before the child's drawables are unbound; the
			// adapter is detached after the loop.
			for(int i = 0; i < listView.getChildCount(); i++) {
				View view = listView.getChildAt(i);
				if(view.getTag() != null) {
					ResultViewHolder holder = (ResultViewHolder)view.getTag();
					holder.recycleViews();
				}
				Environment.unbindDrawablesAndRecyle(view);
			}
			listView.setAdapter(null);
			listView = null;
		}
		if(panelView != null) {
			Environment.unbindDrawablesAndRecyle(panelView);
			panelView = null;
		}
		if(imageLoader != null) {
			imageLoader.clearCache();
			imageLoader.stopExecutor();
		}
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				items.get(i).clear();
			}
			items = null;
		}
		inflater = null;
		callback = null;
		anchorView = null;
	}
}
