/*
 * Supplies base expression cells from owner.baseExpressionList; getCount, getItem, toDataIndex and
 * getItemViewType map between grid positions and list indices around the reserved slot. getView
 * builds cells in code, draws the slot as a blank, unclickable cell, and takes each item's emoji
 * image from owner.emojiCache, with BaseExpressionSyncLoader filling it in when it is not cached.
 * Item images carry their list index as view id, and the click, long-click and touch listeners
 * built in the constructor read it back.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Grid adapter for the base expression list. Adapter positions include one extra non-data slot at
 * baseColumnCount once the list is long enough to reach it.
 */
class ExpressionBaseAdapter extends BaseAdapter {	
	
	/**
	 * typeHeader marks the slot and typeItem every other cell; viewTypeCount counts both.
	 */
	public final int viewTypeCount;
	public final int typeHeader;
	public final int typeItem;
	
	View.OnClickListener clickListener;
	View.OnLongClickListener longClickListener;
	View.OnTouchListener touchListener;
	
	BaseImageLoadCallback loadListener;
	
	final ExpressionPicPanel owner;
	
	ExpressionBaseAdapter(ExpressionPicPanel expressionPicPanel) {
		owner = expressionPicPanel;
		viewTypeCount = 2;
		typeHeader = 0;
		typeItem = 1;
		clickListener = new BaseExpressionClickListener(this);
		longClickListener = new BaseExpressionLongClickListener(this);
		touchListener = new BaseExpressionTouchListener(this);
		loadListener = new BaseExpressionSyncLoader(this);
	}

	@Override
	public int getItemViewType(int position) {
		owner.logDebug("base getItemViewType");
		int type = typeItem;
		// Only position baseColumnCount is the slot: with baseColumnCount 20, positions 0 to 19
		// and 21 onward are items.
		if (position == owner.baseColumnCount) {
			type = typeHeader;
		} else {
			type = typeItem;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		owner.logDebug("getViewTypeCount");
		return viewTypeCount;
	}
	

	/**
	 * With baseColumnCount 20, 25 items give 26 positions, 15 items give 15, and a null or
	 * empty list gives 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
        if (owner.baseExpressionList == null || owner.baseExpressionList.isEmpty()) {
        	count = 0;
		} else  {
			// one extra slot is reserved at baseColumnCount when the list reaches it
			if (owner.baseExpressionList.size() <= owner.baseColumnCount) {
				count = owner.baseExpressionList.size();
			} else {
				count = owner.baseExpressionList.size() + 1;
			}
			
		}
        owner.logDebug("base getCount="+count);
        return count;
	}

	@Override
	public Object getItem(int position) {
		owner.logDebug("base getItem  position="+position);
		// The slot position itself matches none of the branches below and yields null.
		Object item = null;
		if (owner.baseExpressionList == null) {
			item = null;
		} else if (position < 0 ||  position >= owner.baseExpressionList.size() + 1) {
			item = null;
		} else if (position < owner.baseColumnCount) {
			item = owner.baseExpressionList.get(position);
		} else if (position > owner.baseColumnCount) {
			// Positions after the slot shift back by one. With baseColumnCount 20, position 21
			// reads item 20.
			int offset = position - 1;
			item = owner.baseExpressionList.get(offset);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Maps a grid position to a list index by undoing the slot shift; the slot itself maps to
	 * baseColumnCount, so callers check the view type first.
	 */
	public int toDataIndex(int position) {
		int offset = position;
		if (position > owner.baseColumnCount) {
			offset = position - 1;
		} else {
			offset = position;
		}
		return offset;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		owner.logDebug("base expression getView");
		View v = convertView;
		ExpressionViewHolder holder = null;
		
		// New cells are built in code as a RelativeLayout holding one ImageView, sized from
		// ExpressionPicPanel constants, and the holder is kept in the tag for reuse.
		if (v == null) {
			RelativeLayout layout = new RelativeLayout(owner.appContext);
			v = layout;
			v.setLayoutParams(new AbsListView.LayoutParams(ExpressionPicPanel.BASE_COLUMN_WIDTH, ExpressionPicPanel.ITEM_HEIGHT_46));
			layout.setPadding(0, ExpressionPicPanel.SEPARATOR_WIDTH, 0, ExpressionPicPanel.SEPARATOR_WIDTH);
			ImageView image = new ImageView(owner.appContext);
			image.setLayoutParams(new RelativeLayout.LayoutParams(ExpressionPicPanel.ITEM_SIZE_40, ExpressionPicPanel.ITEM_SIZE_40));
			image.setPadding(ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			layout.addView(image);
			
			holder = new ExpressionViewHolder(owner);
			holder.image = image;
			v.setTag(holder);
		} else {
			holder = (ExpressionViewHolder) v.getTag();
		}
		
		switch (getItemViewType(position)) {
		case 0:
			// placeholder slot at baseColumnCount
			holder.image.setBackgroundResource(R.drawable.candidate_bg_norm);
			holder.image.setImageResource(R.drawable.candidate_bg_norm);
			// The slot shows the plain candidate background as both its background and its image,
			// and takes no clicks.
			holder.image.setClickable(false);
			break;
		
		case 1:
			Drawable bg;
			Drawable normalBg = owner.appContext.getResources().getDrawable(
					R.drawable.candidate_bg_norm);
			Drawable pressedBg = owner.appContext.getResources().getDrawable(
					R.drawable.skin_candidate_bg_select);
			// Selected and pressed cells show the select background; the empty default state goes
			// last because the first matching state wins.
			StateListDrawable sld = new StateListDrawable();
			sld.addState(new int[]{android.R.attr.state_selected}, pressedBg);
			sld.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
			sld.addState(new int[]{}, normalBg);
			bg = ImageUtils.wrapDrawable(sld, true, false);
			
			holder.image.setBackgroundDrawable(bg);
		    holder.image.setPadding(ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH);
			holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			int dataIndex = toDataIndex(position);
			
			if (dataIndex >= 0 && dataIndex < owner.baseExpressionList.size()) {
				ExpressionItem item = owner.baseExpressionList.get(dataIndex);
				
				String fileName = item.name;
				// Emoji images are read by asset path, so an item named smile maps to
				// emoji/smile.png.
				String assetPath = "emoji/" + fileName + ".png";
				if (owner.emojiCache != null) {
					Bitmap bitmap = owner.emojiCache.getBitmap(assetPath);
					if (bitmap == null || bitmap.isRecycled()) {
						holder.image.setImageResource(R.drawable.candidate_bg_norm);
						// The load is keyed by grid position, not list index, because
						// BaseExpressionSyncLoader compares it with the grid's visible positions.
						owner.emojiCache.loadBitmap(position, assetPath, loadListener);
					} else {
						BitmapDrawable bd = new BitmapDrawable(owner.appContext.getResources(), bitmap);
						Drawable image = ImageUtils.wrapDrawable(bd, false, false);
						holder.image.setImageDrawable(image);
					}
				}
				holder.image.setClickable(true);
				// The id is the list index, which the click listener uses directly;
				// BaseExpressionLongClickListener adds the slot back to get the grid position.
				holder.image.setId(dataIndex);
				holder.image.setSoundEffectsEnabled(false);
				holder.image.setOnClickListener(clickListener);
				holder.image.setOnLongClickListener(longClickListener);
				holder.image.setOnTouchListener(touchListener);
			}
			
			break;

		}
		
		
		return v;
	}
}
