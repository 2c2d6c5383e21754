/*
 * Shows result pictures as square cells in a grid and loads each one through the shared
 * ImageFetcher. Results are added page by page through addItemLast and removed by setZero, and
 * each change refreshes the grid. Each constructor sets one of two click targets. The item
 * listener gets the tapped picture and its position. The grid callback is first told that an
 * operation happened and is then handed the picture.
 */
package com.lormetec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.bitmap.view.GifView;
import com.lormetec.callback.GridViewClickCallBack;
import com.lormetec.constant.SogouExpression;
import com.lormetec.util.TGLUtils;

import java.util.ArrayList;
import java.util.List;

/** Grid of the host's search result pictures; a tap on one hands it to the listener. */
public class SoGouExpressionAdapter extends BaseAdapter {

    static final String TAG = SoGouExpressionAdapter.class.getSimpleName();

    /** Told which picture of the results was tapped and where it stands. */
    public interface ItemButtonOnClickListener {
        void onClick(SogouExpression expression, int catalog);
    }

    /** Size of a laid-out cell, taken once from the first one. */
    int expression_image_width;
    int expression_image_hight;

    private final Context context;
    private final ImageFetcher imageFetcher;
    private final List<SogouExpression> items = new ArrayList<SogouExpression>();
    private ItemButtonOnClickListener itemListener;
    private GridViewClickCallBack clickCallBack;

    public SoGouExpressionAdapter(Context context, ImageFetcher imageFetcher, ItemButtonOnClickListener listener) {
        this.context = context;
        this.imageFetcher = imageFetcher;
        this.itemListener = listener;
    }

    public SoGouExpressionAdapter(Context context, ImageFetcher imageFetcher, GridViewClickCallBack callBack) {
        this.context = context;
        this.imageFetcher = imageFetcher;
        this.clickCallBack = callBack;
    }

    /** Appends a page of results, leaving out pictures already shown. */
    public void addItemLast(List<SogouExpression> more) {
        if (more != null) {
            for (SogouExpression e : more) {
                // Duplicates are found with the list's contains, so equality of SogouExpression
                // decides them; a null page still refreshes the grid.
                if (!items.contains(e)) {
                    items.add(e);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Empties the grid for a new search. */
    public void setZero() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SogouExpression getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a GifView is reused; any other recycled view is replaced by a new cell.
        GifView view = convertView instanceof GifView ? (GifView) convertView : null;
        if (view == null) {
            view = new GifView(context);
            // The cell side is half of what TGLUtils.getDpi returns; for example, 320 gives a 160
            // by 160 pixel cell.
            int side = TGLUtils.getDpi(context) / 2;
            view.setLayoutParams(new AbsListView.LayoutParams(side, side));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // While no cell width is recorded (it is still 0), every newly made cell gets a layout
            // listener bound to this adapter.
            if (expression_image_width == 0) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new SoGouExpressionLayoutListener(this, view));
            }
        }
        final SogouExpression expression = items.get(position);
        if (imageFetcher != null) {
            // Without a fetcher the cell keeps whatever it showed before, which on a recycled cell
            // is an earlier picture.
            imageFetcher.loadImage(expression.getImageLink(), view);
        }
        // The captured item and position are renewed on every bind, so a recycled cell reports the
        // picture it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onClick(expression, position);
                }
                if (clickCallBack != null) {
                    clickCallBack.updateHasOperation();
                    clickCallBack.shareSogouExpression(expression, position);
                }
            }
        });
        return view;
    }
}
