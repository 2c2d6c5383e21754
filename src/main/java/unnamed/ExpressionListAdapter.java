/*
 * Shows panel.recentItems with the same cell layout and the same special-cell shift as the main
 * grid adapter, and adds a third "empty" view type. When there are no recent items it reports one
 * cell: a spacer view, sized to the grid height, labelled with the no-recent-expressions string.
 * getCount sets the empty flag and getItemViewType reads it, so the type reflects the list as of
 * the last count. Item icons get ListItemClickListener, ListItemLongClickListener and shared touch
 * and load callbacks, and carry their data index as view id.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ExpressionListAdapter extends BaseAdapter {

    final ExpressionPanel panel;
    public ExpressionListAdapter(ExpressionPanel panel) {
        super();
        this.panel = panel;
    }

    public final int viewTypeCount = 2;
    public final int typeSpecial = 0;
    public final int typeItem = 1;
    /**
     * Being the highest type, typeEmpty sets the type count reported to the view.
     */
    public final int typeEmpty = 2;
    public boolean empty = false;

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to 2, so this returns 3.
        return typeEmpty + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // While empty, the single position 0 is the placeholder, even if it equals the dismiss
        // position.
        if (empty) {
            return typeEmpty;
        }
        return position == panel.baseExpressionDismissPosition ? typeSpecial : typeItem;
    }

    @Override
    public int getCount() {
        // with no recent items a single placeholder cell is shown
        if (panel.recentItems == null || panel.recentItems.isEmpty()) {
            empty = true;
            return 1;
        }
        // With dismiss position 3, four recent items give 5 cells and three give 3.
        empty = false;
        return panel.recentItems.size() <= panel.baseExpressionDismissPosition ? panel.recentItems.size() : panel.recentItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        // Same mapping as the grid adapter. The dismiss position gives null and later positions
        // read one item back.
        if (panel.recentItems != null && position >= 0 && position < panel.recentItems.size() + 1) {
            if (position < panel.baseExpressionDismissPosition) {
                result = panel.recentItems.get(position);
            } else if (position > panel.baseExpressionDismissPosition) {
                result = panel.recentItems.get(position - 1);
            }
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With dismiss position 3, position 4 gives 3 and positions below 3 are unchanged.
     */
    public int toDataIndex(int position) {
        int resultIndex = position;
        if (position > panel.baseExpressionDismissPosition) {
            resultIndex = position - 1;
        }
        return  resultIndex;
    }

    View.OnClickListener itemClickListener = new ListItemClickListener(this);

    View.OnLongClickListener itemLongClickListener = new ListItemLongClickListener(this);

    View.OnTouchListener itemTouchListener = new GridTouchListener(this);

    BaseImageLoadCallback imageLoadCallback = new BitmapLoadCallback(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GridItemHolder holder = null;
        // The type is computed first because the empty cell never uses a holder. Only special and
        // item cells build or reuse the RelativeLayout.
        int type = getItemViewType(position);
        switch (type) {
            case typeSpecial:
            case typeItem:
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
                break;
        }
        switch (type) {
            case typeSpecial:
                holder.icon.setBackgroundResource(R.drawable.text_candidate_bg);
                holder.icon.setImageResource(R.drawable.text_candidate_bg);
                holder.icon.setClickable(false);
                break;
            case typeItem: {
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

                // With dismiss position 3, grid position 4 reads recent item 3, and positions
                // below 3 read the same index.
                int dataIndex = toDataIndex(position);
                ExpressionItem item = panel.recentItems.get(dataIndex);
                String assetName = "emoji/" + item.name + ".png";
                if (panel.expressionBitmapCache != null) {
                    Bitmap b = panel.expressionBitmapCache.getBitmap(assetName);
                    if (b == null || b.isRecycled()) {
                        // show a placeholder until the bitmap has been loaded
                        holder.icon.setImageResource(R.drawable.text_candidate_bg);
                        // The load is keyed by grid position, the same way the grid adapter keys
                        // its loads.
                        panel.expressionBitmapCache.loadBitmap(position, assetName, imageLoadCallback);
                    } else {
                        Drawable d = new BitmapDrawable(panel.context.getResources(), b);
                        d = ImageUtils.wrap(d, false, false);
                        holder.icon.setImageDrawable(d);

                    }
                }
                holder.icon.setClickable(true);
                // The list listeners read this id as an index into recentItems.
                holder.icon.setId(dataIndex);

                holder.icon.setSoundEffectsEnabled(false);

                holder.icon.setOnClickListener(itemClickListener);
                holder.icon.setOnLongClickListener(itemLongClickListener);
                holder.icon.setOnTouchListener(itemTouchListener);
                break;
            }
            case typeEmpty:
                // remember the grid height once it is known so the placeholder fills it
                if (panel.lastSelectedIndex == 0) {
                    Rect gridRect = ImageUtils.getViewRect(panel.gridView);
                    // An unmeasured grid gives a zero-height rect, which leaves the cached height
                    // at 0 so a later bind can try again. For example, a rect with top 100 and
                    // bottom 400 stores 300.
                    if ((gridRect.bottom - gridRect.top) > 0) {
                        panel.lastSelectedIndex = gridRect.bottom - gridRect.top;
                    }
                }
                // A new spacer is created on each bind and kept in panel.cachedView. convertView
                // is ignored for this type.
                panel.cachedView = panel.createSpacerView(panel.lastSelectedIndex);
                panel.setLabelText(panel.cachedView, panel.context.getResources().getString(R.string.no_recent_expressions));
                view = panel.cachedView;
                break;
        }

        return view;
    }

}
