/*
 * Adapts the panel's recommendItems list to the expression grid, with a single placeholder cell
 * when the list is null or empty. getCount decides which case applies and stores it in
 * showPlaceholder, which getItemViewType then reads, so the count has to be computed before views
 * are asked for. Image cells draw their picture from the panel's bitmap cache, or start a
 * background load answered by HistoryBitmapCallback. Each image gets click, long-click and touch
 * listeners that reach the panel through this adapter.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class HistoryExpressionAdapter extends BaseAdapter {
    
    /**
     * View type of an image cell, fixed at 0 to match the case labels in getView and in the
     * listeners.
     */
    private final int imageType;
    /**
     * Placeholder type, one past imageType and so 1; getViewTypeCount returns 2 to cover both
     * types.
     */
    private final int placeholderType;
    /**
     * Written by getCount and read by getItemViewType; it applies to every position at once.
     */
    public boolean showPlaceholder;

    final ExpressionPicPanel        panel ;
    
    //图片点击事件监听器 
    View.OnClickListener              clickListener ;
    //图片区域长按监听器
    View.OnLongClickListener          longClickListener;
    //图片区域触摸事件监听器
    View.OnTouchListener              touchListener;
    
    //图片加载的回调
    BitmapCallback      bitmapCallback;
    
    public HistoryExpressionAdapter(ExpressionPicPanel panel) {
        this.panel = panel ;
        
        imageType = 0;
        placeholderType = imageType + 1;
        showPlaceholder = false;
        
        this.clickListener = new HistoryClickListener(this);
        this.longClickListener = new HistoryLongClickListener(this);
        this.touchListener = new HistoryTouchListener(this);
        this.bitmapCallback = new HistoryBitmapCallback(this) ;
      
    }

    @Override
    public int getCount() {
        // An empty or null list still yields one cell so the placeholder can show. For example, 0
        // items gives a count of 1 with showPlaceholder true, and 12 items gives 12 with false.
        int count = 1;
        if (panel.recommendItems != null && panel.recommendItems.size() > 0) {
            count = panel.recommendItems.size();
            showPlaceholder = false;
        } else {
            showPlaceholder = true;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, including position 0 of the placeholder when the list
        // is empty.
        return (panel.recommendItems != null && position >= 0 && position < panel.recommendItems.size()) ? panel.recommendItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so all cells share one type at any moment.
        if (showPlaceholder) {
            return placeholderType;
        } else {
            return imageType;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        
        int type = getItemViewType(position);
        
        switch (type) {

            case 1:
                // The placeholder fills the grid's height. That height is measured from the grid's
                // screen rectangle and kept only if positive, so a grid not yet laid out leaves it
                // at 0 to be measured again on the next bind.
                if (panel.gridItemHeight == 0) {
                    Rect rectGV = panel.getViewScreenRect(panel.expressionGridView);
                    if (rectGV.bottom - rectGV.top > 0) {
                        panel.gridItemHeight = (rectGV.bottom - rectGV.top);
                    }
                }
                //创建占位视图
                panel.placeholderView = panel.createRecommendErrorView(panel.gridItemHeight);
                // A new placeholder view is built on every bind, replacing the recycled view, and
                // stored on the panel. Its button is then shown, the pic info synced and the error
                // view refreshed, in that order.
                panel.setRecommendButtonVisibility(panel.placeholderView, View.VISIBLE);
                //同步推荐图片信息
                panel.syncRecommendPicInfo();
                //刷新推荐图片错误视图
                panel.refreshRecommendPicErrorView(panel.placeholderView);
                view = panel.placeholderView;
                break;

            case 0:
                
                ExpressionViewHolder holder;
                // A recycled image cell already carries its holder as its tag; only new cells are
                // inflated and have their views looked up.
                if (view == null) {
                    view = panel.keyboardContext.inflater.inflate(R.layout.expression_item_layout, null);
                    holder = new ExpressionViewHolder(panel);
                    
                    holder.image = (ImageView) view.findViewById(R.id.expression_imageview);
                    holder.label = (TextView) view.findViewById(R.id.expression_desc_textview);
                    //视图赋值
                    view.setTag(holder);
                } else {
                    holder = (ExpressionViewHolder) view.getTag();
                }

                //图片状态对象
                Drawable normalDrawable = panel.appContext.getResources().getDrawable(R.drawable.pic_border);
                //图片选中对象
                Drawable selectedDrawable = panel.appContext.getResources().getDrawable(R.drawable.pic_border_focus);
                // The border uses the focus drawable when the image is selected or pressed, which
                // the touch listener toggles during a preview. The empty state set must come last,
                // because a StateListDrawable takes the first entry that matches.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[] {android.R.attr.state_selected}, selectedDrawable);
                stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, selectedDrawable);
                stateListDrawable.addState(new int[] {}, normalDrawable);
                Drawable workDrawable = panel.applyStateDrawable(stateListDrawable, true, false);
                holder.image.setBackgroundDrawable(workDrawable);
                // Padding of BORDER_WIDTH on each side keeps the picture inside the border
                // background.
                holder.image.setPadding(ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH);
                //居中缩放显示 
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Type 0 is returned only after getCount found items, so recommendItems is
                // non-empty here.
                ExpressionItem2 item = panel.recommendItems.get(position);
                
                //图片路径
                String combinePicPath = item.localPath;
                //获取相应的图片
                Bitmap itemBitmap = panel.expressionCache.getCachedBitmap(combinePicPath);
                // On a cache miss the border drawable stands in and loadIcon fetches the bitmap.
                // This adapter's callback updates the cell if it is still visible when the load
                // ends.
                if (itemBitmap == null || itemBitmap.isRecycled()) {
                    //图片显示加载默认的图片 
                    holder.image.setImageResource(R.drawable.pic_border);
                    //从后台加载图片 
                    panel.expressionCache.loadIcon(position, combinePicPath, this.bitmapCallback);
                } else {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(panel.appContext.getResources(), itemBitmap);
                    Drawable stateBitmapDrawable = panel.applyStateDrawable(bitmapDrawable, false, false);
                    holder.image.setImageDrawable(stateBitmapDrawable);
                }
                
                String descString = item.desc;
                
                // A non-null desc is shown in a fixed color passed through
                // DrawableUtils.adjustColor. A null desc clears any text left over from a recycled
                // cell.
                if (descString != null) {
                    holder.label.setText(descString);
                    holder.label.setTextColor(DrawableUtils.adjustColor(0xFF616161));
                } else {
                    holder.label.setText("");
                }
                // The id is set to the position so that the listeners can map the view back to
                // recommendItems; click sounds are off for both the image and the label.
                holder.image.setId(position);
                holder.image.setSoundEffectsEnabled(false);
                holder.image.setOnClickListener(this.clickListener);
                holder.image.setOnLongClickListener(this.longClickListener);
                holder.image.setOnTouchListener(this.touchListener);

                // The label also answers taps, but it has no long-press or touch preview.
                holder.label.setId(position);
                holder.label.setSoundEffectsEnabled(false);
                holder.label.setOnClickListener(this.clickListener);
                
                break;
        
        }

        return view;
    }
    
   

   
}
