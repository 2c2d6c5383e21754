package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Grid adapter over expressionItems. It has no extra slot, so adapter position and list index are
 * the same.
 */
public class ExpressionAdapter extends android.widget.BaseAdapter
{

    public int getCount()
    {
        int count = 0;
        if(owner.expressionItems != null)
            count = owner.expressionItems.size();
        return count;
    }

    public Object getItem(int position)
    {
        Object item = null;
        if(owner.expressionItems != null && position >= 0 && position < owner.expressionItems.size())
            item = owner.expressionItems.get(position);
        return item;
    }

    public long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * Every cell is an item; the count of 2 from getViewTypeCount still covers this.
     */
    public int getItemViewType(int i)
    {
        return 1;
    }

    public int getViewTypeCount()
    {
        return viewTypeCount;
    }

    public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent)
    {
        android.view.View v = convertView;
        ExpressionViewHolder holder = null;
        // Cells are inflated once and the holder is kept as the tag for reuse when recycled.
        if(convertView == null)
        {
            v = owner.keyboardContext.layoutInflater.inflate(0x7f030041, null);
            holder = new ExpressionViewHolder(owner);
            holder.image = (android.widget.ImageView)v.findViewById(0x7f0e01f1);
            holder.label = (android.widget.TextView)v.findViewById(0x7f0e01f2);
            v.setTag(holder);
        } else
        {
            holder = (ExpressionViewHolder)v.getTag();
        }
        switch(getItemViewType(position))
        {
        case 1: // '\001'
            Drawable normalBg = owner.appContext.getResources().getDrawable(0x7f020587);
            Drawable pressedBg = owner.appContext.getResources().getDrawable(0x7f0205f1);
            android.graphics.drawable.StateListDrawable sld = new android.graphics.drawable.StateListDrawable();
            // StateListDrawable uses the first matching entry, so the empty state set added below
            // must stay last.
            sld.addState(new int[] {
                android.R.attr.state_selected
            }, pressedBg);
            sld.addState(new int[] {
                android.R.attr.state_pressed
            }, pressedBg);
            sld.addState(new int[0], normalBg);
            Drawable bg = owner.applyStateDrawable(sld, true, false);
            holder.image.setBackgroundDrawable(bg);
            holder.image.setPadding(owner.listItemPadding, owner.listItemPadding, owner.listItemPadding, owner.listItemPadding);
            holder.image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
            ExpressionItem2 expressionInfo = (ExpressionItem2)owner.expressionItems.get(position);
            String iconPath = expressionInfo.iconPath;
            Bitmap bitmap = owner.expressionCache.getBitmap(iconPath);
            // A missing or recycled bitmap shows the normal background while a load keyed by
            // position runs. ExpressionSyncLoader applies the result if the cell is still visible.
            if(bitmap == null || bitmap.isRecycled())
            {
                holder.image.setImageResource(0x7f020587);
                owner.expressionCache.loadBitmap(Integer.valueOf(position), iconPath, loadListener);
            } else
            {
                android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(owner.appContext.getResources(), bitmap);
                Drawable image = owner.applyStateDrawable(bd, false, false);
                holder.image.setImageDrawable(image);
            }
            String label = expressionInfo.label;
            // A null label is cleared so a recycled cell does not keep the previous text.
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
        // Image and label both carry the position as id and share the click listener, so tapping
        // either opens the item. Only the image gets long-press and touch handling.
        holder.image.setId(position);
        holder.image.setSoundEffectsEnabled(false);
        holder.image.setOnClickListener(clickListener);
        holder.image.setOnLongClickListener(longClickListener);
        holder.image.setOnTouchListener(touchListener);
        holder.label.setId(position);
        holder.label.setSoundEffectsEnabled(false);
        holder.label.setOnClickListener(clickListener);
        return v;
    }

    public ExpressionAdapter(ExpressionPicPanel expressionpicpanel)
    {
        super();
        // The listeners only store the adapter and read owner at event time, so owner can be
        // assigned afterwards.
        clickListener = new ExpressionClickListener(this);
        longClickListener = new ExpressionLongClickListener2(this);
        touchListener = new ExpressionTouchListener2(this);
        loadListener = new ExpressionSyncLoader(this);
        owner = expressionpicpanel;
        viewTypeCount = 2;
        typeHeader = 0;
        typeItem = 1;
    }

    public final int viewTypeCount;
    public final int typeHeader;
    public final int typeItem;
    android.view.View.OnClickListener clickListener;
    android.view.View.OnLongClickListener longClickListener;
    android.view.View.OnTouchListener touchListener;
    BitmapCallback loadListener;
    final ExpressionPicPanel owner;
}
