/*
 * Supplies grid cells for ExpressionPicPanel from one of two lists, chosen by showsPackage().
 * Package cells come from owner.expressionItems through getPackageView; recent cells and the
 * single placeholder cell come from panel.recentItems through getView. getCount records in
 * showPlaceholder whether the recent list is empty, and getItemViewType reads that flag, so
 * getCount has to run before types or views are requested. Images come from panel.expressionCache
 * and are loaded in the background on a miss, keyed by the cell's position; each cell's view ids
 * hold that position so the shared listeners can find the item again.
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

/**
 * Grid adapter of an ExpressionPicPanel, in one of two modes. As PackageAdapter, while the panel
 * shows a package (owner.expressionItems is set), it runs over expressionItems with no extra slot,
 * so adapter position and list index are the same. Otherwise it runs over panel.recentItems; when
 * that list is null or empty, the grid shows one placeholder cell instead of images. The listeners
 * and the bitmap callbacks are created once and shared by every cell.
 */
public class ExpressionAdapter extends BaseAdapter {
    /**
     * View type of a recent image cell (0); placeholderType, one above it, marks the lone cell
     * shown for an empty recent list.
     */
    private final int imageType;
    private final int placeholderType;

    /**
     * Written by getCount and read by getItemViewType: true when the recent list is null or empty.
     */
    public boolean showPlaceholder;
    
    
    /**
     * Set to the same panel as owner; recent-mode code reaches it as panel, package-mode code as
     * owner.
     */
    final ExpressionPicPanel       panel ;
    
    
    //图片点击事件监听器 
    View.OnClickListener              clickListener ;
    //图片区域长按监听器
    View.OnLongClickListener          longClickListener;
    //图片区域触摸事件监听器
    View.OnTouchListener              touchListener;
    
    //图片加载的回调
    BitmapCallback                    bitmapCallback;

    public final int viewTypeCount;
    public final int typeHeader;
    public final int typeItem;
    /**
     * Handlers for package cells, attached in getPackageView; the four fields above serve recent
     * cells in getView.
     */
    android.view.View.OnClickListener itemClickListener;
    android.view.View.OnLongClickListener itemLongClickListener;
    android.view.View.OnTouchListener itemTouchListener;
    BitmapCallback loadListener;
    final ExpressionPicPanel owner;
    
    public ExpressionAdapter(ExpressionPicPanel panel) {
        this.panel = panel ;
        
        imageType = 0;
        placeholderType = imageType + 1;
        showPlaceholder = false;
        
        // Recent-cell handlers go into the first set of fields and package-cell handlers into the
        // second.
        this.clickListener = new ExpressionClickListener2(this);
        this.longClickListener = new ExpressionLongClickListener3(this);
        this.touchListener = new ExpressionTouchListener3(this);
        this.bitmapCallback = new ExpressionBitmapCallback(this) ;

        itemClickListener = new ExpressionClickListener(this);
        itemLongClickListener = new ExpressionLongClickListener2(this);
        itemTouchListener = new ExpressionTouchListener2(this);
        loadListener = new ExpressionSyncLoader(this);
        owner = panel;
        viewTypeCount = 2;
        typeHeader = 0;
        typeItem = 1;
    }

    /** True while the panel shows a package's items rather than the recent list (PackageAdapter). */
    boolean showsPackage() {
        // Returning false keeps this class in recent mode; package mode is taken only when this
        // returns true.
        return false;
    }

    @Override
    public int getCount() {
        // Package mode counts the items exactly, with no placeholder.
        if (showsPackage()) {
            return owner.expressionItems.size();
        }
        // In recent mode, 7 recent items give 7 cells, while a null or empty list gives 1
        // placeholder cell; showPlaceholder is refreshed on every call.
        int count = 1;
        if (panel.recentItems != null && panel.recentItems.size() > 0) {
            count = panel.recentItems.size();
            showPlaceholder = false;
        } else {
            showPlaceholder = true;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and so does the placeholder cell
        // at position 0 of an empty recent list.
        if (showsPackage()) {
            Object item = null;
            if(position >= 0 && position < owner.expressionItems.size())
                item = owner.expressionItems.get(position);
            return item;
        }
        return (panel.recentItems != null && position >= 0 && position < panel.recentItems.size()) ? panel.recentItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A package's cells are all items; the count of 2 from getViewTypeCount still covers this.
        if (showsPackage()) {
            return 1;
        }
        // In recent mode all cells share one type: placeholder (1) when the list is empty,
        // otherwise image (0).
        if (showPlaceholder) {
            return placeholderType;
        } else {
            return imageType;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // Package cells are built separately; the rest of this method handles recent mode only.
        if (showsPackage()) {
            return getPackageView(position, view);
        }
        
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                    // The grid's on-screen height is measured once into panel.gridItemHeight;
                    // while the grid has no height yet it stays 0 and is retried on the next call.
                    if (panel.gridItemHeight == 0) {
                        Rect rectGV = panel.getViewScreenRect(panel.expressionGridView);
                        if (rectGV.bottom - rectGV.top > 0) {
                            panel.gridItemHeight = (rectGV.bottom - rectGV.top);
                        }
                    }
                    //创建占位视图
                    panel.placeholderView = panel.createRecommendErrorView(panel.gridItemHeight);
                    // The placeholder ignores convertView and is rebuilt on each call;
                    // panel.placeholderView points to the newest one, which shows the empty-list
                    // message and hides its button.
                    panel.setRecommendErrorText(panel.placeholderView, panel.appContext.getResources().getString(R.string.expression_empty_more));                    
                    panel.setRecommendButtonVisibility(panel.placeholderView, View.GONE);                    
                    view = panel.placeholderView;
                break;

            case 0:
                
                ExpressionViewHolder holder;
                // A recycled view already carries its holder in its tag, so only new views are
                // inflated and have their children looked up.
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
                // StateListDrawable uses the first state that matches, so the empty default state
                // has to be added last; selected and pressed cells both get the focus border.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[] {android.R.attr.state_selected}, selectedDrawable);
                stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, selectedDrawable);
                stateListDrawable.addState(new int[] {}, normalDrawable);
                Drawable workDrawable = panel.applyStateDrawable(stateListDrawable, true, false);
                holder.image.setBackgroundDrawable(workDrawable);
                holder.image.setPadding(ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH);
                //居中缩放显示 
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // This branch runs only when showPlaceholder is false, so recentItems is non-empty
                // and position is below its size.
                ExpressionItem2 item = panel.recentItems.get(position);
                
                //图片路径
                String combinePicPath = item.localPath;
                //获取相应的图片
                Bitmap itemBitmap = panel.expressionCache.getCachedBitmap(combinePicPath);
                // The background load is keyed by position, which the callback then has to match
                // against the grid's visible positions.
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
                
                if (descString != null) {
                    holder.label.setText(descString);
                    holder.label.setTextColor(DrawableUtils.adjustColor(0xFF616161));
                } else {
                    // Clearing the text keeps a recycled cell from showing an earlier item's
                    // description.
                    holder.label.setText("");
                }
                // The ids carry the position so the shared listeners can map a tapped view back to
                // recentItems; the label gets only the click listener.
                holder.image.setId(position);
                holder.image.setSoundEffectsEnabled(false);
                holder.image.setOnClickListener(this.clickListener);
                holder.image.setOnLongClickListener(this.longClickListener);
                holder.image.setOnTouchListener(this.touchListener);

                holder.label.setId(position);
                holder.label.setSoundEffectsEnabled(false);
                holder.label.setOnClickListener(this.clickListener);
                
                break;
        }

        return view;
        
    }

    /**
     * Builds a package cell from owner.expressionItems, with the expression_grid_item layout, a
     * transparent or pressed-color background, and the item listeners and loadListener.
     */
    private android.view.View getPackageView(final int position, android.view.View convertView)
    {
        android.view.View v = convertView;
        ExpressionViewHolder holder = null;
        if(convertView == null)
        {
            v = owner.keyboardContext.inflater.inflate(R.layout.expression_grid_item, null);
            holder = new ExpressionViewHolder(owner);
            holder.image = (android.widget.ImageView)v.findViewById(R.id.expression_adapter_01f1);
            holder.label = (android.widget.TextView)v.findViewById(R.id.expression_adapter_01f2);
            v.setTag(holder);
        } else
        {
            holder = (ExpressionViewHolder)v.getTag();
        }
        // Only type 1 gets an image and label here; the ids and listeners after the switch are set
        // for every cell.
        switch(getItemViewType(position))
        {
        case 1: // '\001'
            Drawable normalBg = owner.appContext.getResources().getDrawable(R.drawable.transparent);
            Drawable pressedBg = owner.appContext.getResources().getDrawable(R.drawable.expression_item_pressed_color);
            android.graphics.drawable.StateListDrawable sld = new android.graphics.drawable.StateListDrawable();
            sld.addState(new int[] {
                android.R.attr.state_selected
            }, pressedBg);
            sld.addState(new int[] {
                android.R.attr.state_pressed
            }, pressedBg);
            sld.addState(new int[0], normalBg);
            Drawable bg = owner.applyStateDrawable(sld, true, false);
            holder.image.setBackgroundDrawable(bg);
            holder.image.setPadding(ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH, ExpressionPicPanel.BORDER_WIDTH);
            holder.image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
            ExpressionItem2 expressionInfo = owner.expressionItems.get(position);
            String iconPath = expressionInfo.localPath;
            Bitmap bitmap = owner.expressionCache.getCachedBitmap(iconPath);
            if(bitmap == null || bitmap.isRecycled())
            {
                holder.image.setImageResource(R.drawable.transparent);
                // A miss shows a transparent image and asks loadIcon for the bitmap;
                // ExpressionSyncLoader sets it later if the position is still visible.
                owner.expressionCache.loadIcon(Integer.valueOf(position), iconPath, loadListener);
            } else
            {
                android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(owner.appContext.getResources(), bitmap);
                Drawable image = owner.applyStateDrawable(bd, false, false);
                holder.image.setImageDrawable(image);
            }
            String label = expressionInfo.desc;
            if(label != null)
            {
                holder.label.setText(label);
                holder.label.setTextColor(DrawableUtils.resolveColor(0xff616161));
            } else
            {
                holder.label.setText("");
            }
            break;

        }
        // ExpressionClickListener and ExpressionLongClickListener2 read these ids as indices into
        // expressionItems.
        holder.image.setId(position);
        holder.image.setSoundEffectsEnabled(false);
        holder.image.setOnClickListener(itemClickListener);
        holder.image.setOnLongClickListener(itemLongClickListener);
        holder.image.setOnTouchListener(itemTouchListener);
        holder.label.setId(position);
        holder.label.setSoundEffectsEnabled(false);
        holder.label.setOnClickListener(itemClickListener);
        return v;
    }
}
