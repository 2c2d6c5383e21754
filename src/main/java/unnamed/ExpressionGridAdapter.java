/*
 * Adapts panel.currentItems to a grid that has one extra cell at
 * panel.baseExpressionDismissPosition, so every grid position after it is one more than its data
 * index. getView builds or recycles a cell that holds one ImageView. It draws the special cell as
 * a non-clickable placeholder, and each item cell with a selectable background and its emoji
 * bitmap from the panel's cache, starting a background load on a miss. Each item icon stores its
 * data index as its view id, and the shared click, long-click and drag-touch listeners read that
 * id back. All state lives on the panel, and the adapter only derives positions from it.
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

public class ExpressionGridAdapter extends BaseAdapter {

    final ExpressionPanel panel;
    public ExpressionGridAdapter(ExpressionPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Two view types keep special and item cells in separate recycle pools. The final int fields
     * with constant values are constant variables, which lets getView use them as case labels.
     */
    public final int viewTypeCount = 2;
    public final int typeSpecial = 0;
    public final int typeItem = 1;

    @Override
    public int getItemViewType(int position) {
        // Any position equal to the dismiss position is special, including one past the end of the
        // data.
        return position == panel.baseExpressionDismissPosition ? typeSpecial : typeItem;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getCount() {
        // A null or empty list shows no cells, not even the special one. Otherwise, with dismiss
        // position 3, five items give 6 cells and three items give 3, because the extra cell only
        // appears when items follow it.
        if (panel.currentItems == null || panel.currentItems.isEmpty()) {
            return 0;
        }
        // one extra, non-clickable cell is inserted at baseExpressionDismissPosition
        return panel.currentItems.size() <= panel.baseExpressionDismissPosition ? panel.currentItems.size() : panel.currentItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        // The bound of size + 1 lets the last shifted position reach item size - 1. With dismiss
        // position 3, positions 0–2 map to items 0–2, position 3 gives null, and position 4 maps
        // to item 3.
        if (panel.currentItems != null && position >= 0 && position < panel.currentItems.size() + 1) {
            if (position < panel.baseExpressionDismissPosition) {
                result = panel.currentItems.get(position);
            } else if (position > panel.baseExpressionDismissPosition) {
                result = panel.currentItems.get(position - 1);
            }
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reverses the shift applied past the special cell. With dismiss position 3, position 5 gives
     * 4, and position 3 itself comes back unchanged, so callers check the view type before using
     * it.
     */
    public int toDataIndex(int position) {
        int resultIndex = position;
        if (position > panel.baseExpressionDismissPosition) {
            resultIndex = position - 1;
        }
        return  resultIndex;
    }

    /**
     * Created once per adapter and shared by every cell. The listeners find the touched item
     * through the icon's id, not through state of their own.
     */
    View.OnClickListener itemClickListener = new GridItemClickListener(this);

    View.OnLongClickListener itemLongClickListener = new GridItemLongClickListener(this);

    View.OnTouchListener itemTouchListener = new GridDragTouchListener(this);

    BaseImageLoadCallback imageLoadCallback = new BitmapLoadListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GridItemHolder holder;
        // Builds a new cell: a fixed-size RelativeLayout with one square, padded icon. The holder
        // kept in the tag lets recycled cells skip this step.
        if (null == view) {
            RelativeLayout rootContainer = new RelativeLayout(panel.context);

            view = rootContainer;

            AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(ExpressionPanel.ITEM_MIN_WIDTH, ExpressionPanel.DISMISS_DISTANCE);
            rootContainer.setLayoutParams(rootParams);
            rootContainer.setPadding(0, ExpressionPanel.TOP_OFFSET, 0, ExpressionPanel.DIVIDER_HEIGHT);

            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ExpressionPanel.DELETE_BUTTON_HEIGHT, ExpressionPanel.DELETE_BUTTON_HEIGHT);
            ImageView icon = new ImageView(panel.context);
            icon.setLayoutParams(iconParams);
            icon.setPadding(ExpressionPanel.SMALL_MARGIN, ExpressionPanel.SMALL_MARGIN, ExpressionPanel.SMALL_MARGIN, ExpressionPanel.SMALL_MARGIN);
            icon.setScaleType (ImageView.ScaleType.FIT_CENTER);
            rootContainer.addView(icon);
            holder = new GridItemHolder(panel);
            holder.icon = icon;
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        int type = getItemViewType(position);
        switch (type) {
            case typeSpecial:
                // The placeholder is used as both background and image, and the special cell does
                // not take clicks.
                holder.icon.setBackgroundResource(R.drawable.text_candidate_bg);
                holder.icon.setImageResource(R.drawable.text_candidate_bg);
                holder.icon.setClickable(false);
                break;
            case typeItem: {
                // The background is rebuilt on every bind. Selected or pressed shows
                // function_bar_item_pressed, otherwise text_candidate_bg. GridDragTouchListener
                // toggles these states to highlight the cell under the finger.
                Drawable regular = panel.context.getResources().getDrawable(R.drawable.text_candidate_bg);
                Drawable selected = panel.context.getResources().getDrawable(R.drawable.function_bar_item_pressed);
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_selected}, selected);
                drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
                drawable.addState(new int[0], regular);
                Drawable background = ImageUtils.wrap(drawable, true, false);
                holder.icon.setBackgroundDrawable(background);
                holder.icon.setPadding(ExpressionPanel.SMALL_MARGIN, ExpressionPanel.SMALL_MARGIN, ExpressionPanel.SMALL_MARGIN, ExpressionPanel.SMALL_MARGIN);
                holder.icon.setScaleType (ImageView.ScaleType.FIT_CENTER);

                int dataIndex = toDataIndex(position);

                // Guards against a position the list no longer has. If the check fails, the icon
                // keeps whatever image and id it had before.
                if (dataIndex >= 0 && dataIndex < panel.currentItems.size()) {
                    ExpressionItem item = panel.currentItems.get(dataIndex);
                    // A name of x gives the asset key emoji/x.png, which is used for both the
                    // cache lookup and the load.
                    String assetName = "emoji/" + item.name + ".png";
                    if (panel.expressionBitmapCache != null) {
                        Bitmap b = panel.expressionBitmapCache.getBitmap(assetName);
                        if (b == null || b.isRecycled()) {
                            // show a placeholder until the bitmap has been loaded
                            holder.icon.setImageResource(R.drawable.text_candidate_bg);
                            // The load is keyed by grid position, not data index, because
                            // BitmapLoadListener compares it with the visible grid range.
                            panel.expressionBitmapCache.loadBitmap(position, assetName, imageLoadCallback);
                        } else {
                            Drawable d = new BitmapDrawable(panel.context.getResources(), b);
                            d = ImageUtils.wrap(d, false, false);
                            holder.icon.setImageDrawable(d);

                        }
                    }   
                    holder.icon.setClickable(true);
                    // The view id carries the data index to the listeners. The long-click listener
                    // turns it back into a grid position.
                    holder.icon.setId(dataIndex);
                    holder.icon.setSoundEffectsEnabled(false);

                    holder.icon.setOnClickListener(itemClickListener);
                    holder.icon.setOnLongClickListener(itemLongClickListener);
                    holder.icon.setOnTouchListener(itemTouchListener);
                }
                break;
            }
        }
        return view;
    }

}
