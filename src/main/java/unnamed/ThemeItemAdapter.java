/*
 * Base list adapter for theme grids whose rows hold columnCount cells of equal width.
 * createHolders inflates one cell per column into a row layout, sizing each cell from the screen
 * width and a 4 dp side padding, and returns a holder per cell. The mode flags C, D, E and F
 * exclude each other when set to true, modeB is set independently and clearModes resets all five.
 * The count, view type count, getView and bindItemImage stay inert here, as itemCount and
 * viewTypeCount hold their defaults and getView hands back the recycled view unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.theme.ThemeItemInfo;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;

public class ThemeItemAdapter
extends BaseAdapter
{
	private android.content.Context context = null;
	private LayoutInflater inflater = null;
	protected Bitmap cachedBitmap = null;
	protected boolean gridMode = false;
	protected boolean modeB = false;
	protected boolean modeC = false;
	protected boolean modeD = false;
	public boolean modeE = false;
	protected boolean modeF = false;
	
	protected int itemCount = 0;
	protected int rowCount = 0;
	protected int viewTypeCount = 0;
	private int columnCount;
	private int itemWidth;
	
	public ThemeItemAdapter(android.content.Context context, boolean grid, int count)
	{
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridMode = grid;
		columnCount = count;
		// Integer division, so a count of 0 throws; for a 1080-pixel-wide screen and 3 columns
		// each cell gets 360 pixels.
		itemWidth = context.getResources().getDisplayMetrics().widthPixels / columnCount;
	}
	public int getCount()
	{
		return itemCount;
	}
	public Object getItem(int position)
	{
		return null;
	}
	public long getItemId(int i)
	{
		return 0L;
	}
	public int getItemViewType(int position)
	{
		return super.getItemViewType(position);
	}
	public int getViewTypeCount()
	{
		return viewTypeCount;
	}
	public View getView(int position, View contentView, ViewGroup parent)
	{
		return contentView;
	}
	
	/**
	 * Builds one row: columnCount cells are inflated into the row's inner linear layout and their
	 * holders are returned in column order.
	 */
	protected ArrayList<ThemeItemHolder> createHolders(int position, View contentView, ArrayList<ThemeItemHolder> oldHolders)
	{
		LinearLayout contentLayout = (LinearLayout) contentView
				.findViewById(R.id.theme_item_adapter_081b);
		ArrayList<ThemeItemHolder> itemHolders = new ArrayList<ThemeItemHolder>();

		for (int i = 0; i < columnCount; i++) {

			inflateItemHolder(contentLayout, itemHolders);

		}
		return itemHolders;
	}
	
	protected boolean inflateItemHolder(View contentLayout, ArrayList<ThemeItemHolder> holders) {
		RelativeLayout holderView = (RelativeLayout) inflater.inflate(
				R.layout.theme_item, null, false);
		// Side padding of 4 dp; every cell call sets the same padding on the row again, so the
		// result is unchanged.
		int parentLeftPad = (int) (4.0F * context.getResources()
				.getDisplayMetrics().density);
		contentLayout.setPadding(parentLeftPad, 0, parentLeftPad, 0);

		if (holderView != null) {
			RelativeLayout itemLayout = (RelativeLayout) holderView
					.findViewById(R.id.theme_item_adapter_07c4);
			// parentLeftPad * 2 / columnCount is evaluated before the subtraction, spreading both
			// side paddings over the columns: with width 360, 3 columns and density 3 the pad is
			// 12 and each cell is 360 - 24 / 3 = 352 pixels.
			RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth - parentLeftPad
					* 2 / columnCount, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 13 is RelativeLayout.CENTER_IN_PARENT
			itemLayoutParams.addRule(13, 1);
			itemLayout.setLayoutParams(itemLayoutParams);

			ThemeItemHolder holder = new ThemeItemHolder();
			holder.frameLayout = (RelativeLayout) holderView
					.findViewById(R.id.theme_item_adapter_07c5);
			holder.itemLayout = itemLayout;
			holder.contentLayout = (LinearLayout) holderView
					.findViewById(R.id.theme_item_adapter_07c7);
			// preview area keeps a 28:23 aspect ratio
			RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(itemWidth
					- parentLeftPad * 2 / columnCount
					- (int) (8.0F * context.getResources().getDisplayMetrics().density), (this.itemWidth
					- parentLeftPad * 2 / columnCount
					- (int) (8.0F * context.getResources().getDisplayMetrics().density)) * 23 / 28);
			parentLayoutParams.addRule(13, 1);
			holder.contentLayout.setLayoutParams(parentLayoutParams);
			// The view behind this id gets the same params object, so it matches the preview area
			// in size and centring.
			holderView.findViewById(R.id.theme_item_adapter_07e9).setLayoutParams(
					parentLayoutParams);

			holder.iconView = ((ImageView) holderView.findViewById(R.id.theme_item_adapter_07c8));
			holder.checkView = ((ImageView) holderView.findViewById(R.id.theme_item_adapter_07c9));
			holder.badgeView = ((ImageView) holderView.findViewById(R.id.theme_item_adapter_07cb));
			holder.lockView = ((ImageView) holderView.findViewById(R.id.theme_item_adapter_07ca));
			holder.titleView = ((TextView) holderView.findViewById(R.id.theme_item_adapter_07cc));

			// The list adapters read these views under their own names.
			holder.imageView = holder.thumbnail = holder.iconView;
			holder.selectedMark = holder.checkMark = holder.checkView;
			holder.newBadge = holder.badgeView;
			holder.itemContainer = itemLayout;

			holders.add(holder);
		}
		((ViewGroup)contentLayout).addView(holderView);
		return true;
	}
	public void bindItemImage(ImageView itemView, ThemeItemInfo itemInfo, String key)
	{
	}
	
	View.OnClickListener itemClickListener = new ThemeItemClickListener3(this);
	/**
	 * The argument is used as the view's height in pixels, while -1 (MATCH_PARENT) makes it span
	 * the list's width.
	 */
	public View createEmptyView(int index)
    {
        RelativeLayout emptyView = (RelativeLayout)inflater.inflate(R.layout.theme_error_page, null, false);
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(-1, index);
        emptyView.setLayoutParams(params);
        return emptyView;
    }
	
	/**
	 * Built like createEmptyView but from the loading layout; the argument is again the height.
	 */
	public View createPlaceholderView(int index)
    {
        RelativeLayout placeholderView = (RelativeLayout)inflater.inflate(R.layout.theme_loading_page, null, false);
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(-1, index);
        placeholderView.setLayoutParams(params);
        return placeholderView;
    }
	/**
	 * Does nothing when the view has no text view with that id.
	 */
	public void setItemText(View view, String text)
    {
        TextView textview = (TextView)view.findViewById(R.id.expression_pic_panel_0112);
        if(textview != null){
        	textview.setText(text);
        }
    }
	
	public void setModeB(boolean flag)
    {
        modeB = flag;
    }

    /**
     * Setting modeC clears modes D, E and F, while passing false clears only modeC; the setters
     * for D, E and F follow the same rule.
     */
    public void setModeC(boolean flag)
    {
        modeC = flag;
        if(flag)
        {
            modeD = false;
            modeE = false;
            modeF = false;
        }
    }

    public void setModeD(boolean flag)
    {
        modeD = flag;
        if(flag)
        {
            modeC = false;
            modeE = false;
            modeF = false;
        }
    }

    public void setModeE(boolean flag)
    {
        modeE = flag;
        if(flag)
        {
            modeC = false;
            modeD = false;
            modeF = false;
        }
    }

    public void setModeF(boolean flag)
    {
        modeF = flag;
        if(flag)
        {
            modeC = false;
            modeD = false;
            modeE = false;
        }
    }

    public void clearModes()
    {
        modeB = false;
        modeC = false;
        modeD = false;
        modeE = false;
        modeF = false;
    }
    
    /**
     * The field is nulled after recycling, so a second call does nothing.
     */
    public void recycleBitmap()
    {
        if(cachedBitmap != null)
            cachedBitmap.recycle();
        cachedBitmap = null;
    }


}
