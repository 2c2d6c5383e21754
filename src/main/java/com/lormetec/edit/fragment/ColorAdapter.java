/*
 * Supplies colour swatch rows to an adapter view for TextColorFragment. Each row is inflated from
 * a layout looked up by name through TGLResource, and its holder is cached in the view tag for
 * reuse. On every bind, the row's container is marked selected when the position matches the
 * fragment's choosePosition. The swatch background is filled with the colour resolved from the
 * resource id at that position. Listener makes each new row's container square once, after its
 * first layout pass.
 */
package com.lormetec.edit.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormetec.util.LogUtils;
import com.lormetec.util.TGLResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字颜色Adapter
 */
class ColorAdapter extends BaseAdapter {
    final TextColorFragment fragment;
    /**
     * Holds colour resource ids, not ARGB values; getView resolves them through the fragment's
     * resources.
     */
    private List<Integer> listColor = new ArrayList<Integer>();
    private Context context;


    /**
     * The given list is stored by reference, and a null list gives a count of zero.
     */
    public ColorAdapter(TextColorFragment f, List listColor, Context context) {
        this.fragment = f;
        this.listColor = listColor;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listColor == null ? 0 : listColor.size();
    }

    @Override
    public Object getItem(int position) {
        return listColor.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, TGLResource.getIdByName(context, "layout", "tgl_edlt_text_color_item"), null);
            viewHolder.imageView = (ImageView) convertView.findViewById(TGLResource.id("tgl_text_color", context));
            viewHolder.relativeImage = (RelativeLayout) convertView.findViewById(TGLResource.id("relative_image", context));
            // The listener is attached only when a row is first inflated, so recycled rows are not
            // squared again.
            viewHolder.relativeImage.getViewTreeObserver().addOnGlobalLayoutListener(new Listener(viewHolder.relativeImage));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Selection is set on every bind because rows are recycled; without the else branch a
        // reused row would keep an earlier selection.
        if (fragment.choosePosition == position) {
            viewHolder.relativeImage.setSelected(true);
        } else {
            viewHolder.relativeImage.setSelected(false);
        }
        LogUtils.d(fragment.TAG, "position =" + position);
        LogUtils.d(fragment.TAG, "selected=" + viewHolder.relativeImage.isSelected());
        // The cast on the next line needs the named drawable to be a shape drawable; setColor then
        // fills it with this position's colour.
        viewHolder.imageView.setBackgroundResource(TGLResource.drawable("tgl_edit_circle_transparent_inside", context));
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.imageView.getBackground();
        gradientDrawable.setColor(fragment.getResources().getColor(listColor.get(position)));
        LogUtils.d(fragment.TAG, String.valueOf(fragment.getResources().getColor(listColor.get(position))));
        return convertView;

    }


    class ViewHolder {
        ImageView imageView;
        RelativeLayout relativeImage;
    }

    class Listener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View targetView;

        public Listener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists from API 16; older versions use the earlier
            // name. Removing the listener first makes it run only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            int width=targetView.getMeasuredWidth();
            // Sets the height equal to the measured width, so the container becomes square.
            targetView.getLayoutParams().height=width;
        }
    }

}
