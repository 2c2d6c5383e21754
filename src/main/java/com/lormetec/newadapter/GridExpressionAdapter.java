/*
 * Feeds a grid of images from an ordered list of ImageInfo. Each cell is a white RelativeLayout
 * holding a fixed-size touch frame with two stacked GifView layers, and the ImageFetcher loads
 * each item's url into the lower layer. The first cell built while no height is known measures
 * itself after layout and hands that height to setItemHeight, which replaces the shared cell
 * params, resizes the fetcher and refreshes the grid. Single and long taps go through sendImage to
 * one shared share popup, while double taps call the click callback directly. After clean the list
 * is null, so getCount reports zero.
 */
package com.lormetec.newadapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.bitmap.view.GifView;
import com.lormetec.callback.GridViewClickCallBack;
import com.lormetec.constant.BundleConstant;
import com.lormetec.constant.HttpConstant;
import com.lormetec.constant.ImageInfo;
import com.lormetec.util.LogUtils;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.view.GridViewItemTouchView;
import com.lormetec.view.GridViewItemTouchView.OnTouchObserver;
import com.lormetec.view.SharePopuWindow;
import com.lormetec.view.SharePopuWindow.PoPuWindowShareCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情适配器
 * GridExpressionAdapter
 */
public class GridExpressionAdapter extends BaseAdapter implements BundleConstant, HttpConstant {
    static final String TAG = GridExpressionAdapter.class.getSimpleName();
    private AbsListView.LayoutParams mImageViewLayoutParams;
    /**
     * Last measured cell height, where 0 means not yet known; getView compares every bound cell's
     * params against it.
     */
    int mItemHeight = 0;
    /**
     * Cleared when the first layout listener is installed and never set back, so at most one
     * measuring listener is ever attached.
     */
    private boolean hasGetHeight = true;
    private List<ImageInfo> list = new ArrayList<ImageInfo>();
    final Context context;
    GridViewClickCallBack mClickInterface;
    private ImageFetcher mImageFetcher;
    /**
     * Both strings are only handed unchanged to the SharePopuWindow constructor.
     */
    private String from_page;
    private String flag_time;

    public GridExpressionAdapter(Context context,
                                 GridViewClickCallBack mClickInterface, ImageFetcher imageFetcher, String from_page, String flag_time) {
        super();
        this.context = context;
        this.mClickInterface = mClickInterface;
        this.mImageFetcher = imageFetcher;
        this.from_page = from_page;
        this.flag_time = flag_time;
        initLayoutParams();
    }

    private void initLayoutParams() {
        TestLog.i(TAG, "initLayoutParams");
        // Starts as MATCH_PARENT both ways, and this one instance is shared by all cells until
        // setItemHeight replaces it.
        mImageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    public void setImageFetcher(ImageFetcher imageFetcher) {
        this.mImageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        // The list is null after clean, so the count falls back to zero.
        return list == null ? 0 : list.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift when addTop prepends items.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, final ViewGroup parent) {
        // The cast requires the parent to be an AbsListView; the value is only logged.
        int mfirstVisiblePosition = ((AbsListView) parent).getFirstVisiblePosition();
        TestLog.i(TAG, "firstVisiblePosition = " + mfirstVisiblePosition);
        View view;
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder(this);
            final RelativeLayout itemLayout = new RelativeLayout(context.getApplicationContext());
            view = itemLayout;
            ((RelativeLayout) view).setLayoutParams(mImageViewLayoutParams);
            ((RelativeLayout) view).setBackgroundResource(TGLResource.getIdByName(context.getApplicationContext(), "color", "tgl_white"));
            // Read from a dimension resource; the touch frame is a square of this side, centred in
            // the cell.
            int item_width = context.getApplicationContext().getResources()
                    .getDimensionPixelSize(TGLResource.getIdByName(context.getApplicationContext(), "dimen", "tgl_grid_item_width"));
            View frameContent = new GridViewItemTouchView(context.getApplicationContext());

            RelativeLayout.LayoutParams theParams = new RelativeLayout.LayoutParams(item_width, item_width);
            theParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((GridViewItemTouchView) frameContent).setLayoutParams(theParams);
            // A one-pixel padding leaves a thin edge of the tgl_bg_gv background visible around
            // the image.
            frameContent.setPadding(1, 1, 1, 1);
            frameContent.setBackgroundResource(TGLResource.getIdByName(context.getApplicationContext(),
                    "drawable", "tgl_bg_gv"));
            ((RelativeLayout) view).addView(frameContent);
            holder.mGridViewItemTouchView = (GridViewItemTouchView) frameContent;

            GifView imageview = new GifView(context.getApplicationContext());
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageview.setLayoutParams(imageParams);
            ((GridViewItemTouchView) frameContent).addView(imageview);
            holder.imageView = imageview;

            // A transparent layer added after the image, so it sits above it; it is not kept in
            // the holder.
            ImageView bg_view = new GifView(context.getApplicationContext());
            bg_view.setBackgroundResource(android.R.color.transparent);
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bg_view.setLayoutParams(bgParams);
            ((GridViewItemTouchView) frameContent).addView(bg_view);

            // Only a new cell built while the height is still unknown, and only the first such
            // cell, registers the measuring listener.
            if (mItemHeight <= 0 && hasGetHeight) {
                hasGetHeight = false;
                itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                // Removing the listener first makes it fire once; otherwise every
                                // later layout pass would call setItemHeight again.
                                itemLayout.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                                int measuredHeight = itemLayout.getHeight();
                                TestLog.i(TAG,
                                        "==============getViewHeight = "
                                                + measuredHeight + "============");
                                setItemHeight(measuredHeight);
                            }
                        });
            }
            view.setTag(holder);
        } else {
            view = contentView;
            holder = (ViewHolder) view.getTag();
        }
        // Example: before measuring, params height is MATCH_PARENT (-1) against mItemHeight 0, so
        // every cell is reset to the shared params; after measuring 240, params height 240 matches
        // and the step is skipped.
        if (view.getLayoutParams().height != mItemHeight) {
            TestLog.i(TAG, "height = " + view.getLayoutParams().height +
                    ", mItemHeight = " + mItemHeight);
            TestLog.i(TAG, "mImageViewLayoutParams.height = " + mImageViewLayoutParams.height);
            view.setLayoutParams(
                    mImageViewLayoutParams
            );
        }
        ImageInfo info = list.get(position);
        TestLog.i(TAG, "position = " + position + ", url =  " + "\"" + info.getYuntuUrl() + "\"");

        // Reloads on every bind because a recycled holder still shows the previous item's image.
        mImageFetcher.loadImage(info.getYuntuUrl(), holder.imageView);
        final GridViewItemTouchView mGridViewItemTouchView = holder.mGridViewItemTouchView;
        final View rowView = view;
        // Replaced on every bind so the handlers capture the current item and position, not those
        // of the cell's earlier use.
        holder.mGridViewItemTouchView.setOnTouchObserver(new OnTouchObserver() {
            @Override
            public void singleClick() {
                if (mClickInterface != null) {
                    mClickInterface.updateHasOperation();
                }
                // Anchors the popup to the activity's decor view when possible, otherwise to the
                // tapped cell itself.
                if (context instanceof Activity) {
                    sendImage(((Activity) context).getWindow().getDecorView(), info, position);
                } else {
                    sendImage(rowView, info, position);
                }
            }

            @Override
            public void longClick() {
                if (mClickInterface != null) {
                    mClickInterface.updateHasOperation();
                }
                if (context instanceof Activity) {
                    sendImage(((Activity) context).getWindow().getDecorView(), info, position);
                } else {
                    sendImage(rowView, info, position);
                }
            }

            @Override
            public void doubleClick() {
                if (mClickInterface != null) {
                    mClickInterface.updateHasOperation();
                    // Double tap skips the popup and shares directly with "1", while shares from
                    // the popup pass "0".
                    mClickInterface.shareImage(info, "1", position);
                }
            }
        });
        return view;
    }

    /*
     * 清空数据
     */
    public void setZero() {
        list.clear();
        // Notifying makes the grid redraw with no cells.
        this.notifyDataSetChanged();
    }

    /*
     * 加载新的数据到最后
     */
    public void addItemLast(List<ImageInfo> data) {
        TestLog.i(TAG, "addItemLast data.size = " + data.size());
        // The data list must be non-null, since its size is read first.
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    /*
     * 加载新的数据到最前
     */
    public void addTop(List<ImageInfo> data) {
        // Example: old [A, B] and data [C] give [C, A, B]; the copy keeps the old items while the
        // list is cleared.
        if (list.size() == 0) {
            list.addAll(data);
        } else {
            List<ImageInfo> oldItems = new ArrayList<ImageInfo>(list);
            list.clear();
            list.addAll(data);
            list.addAll(oldItems);
        }
        this.notifyDataSetChanged();

    }

    /**
     * Created on the first tap, reused for all later taps, and dropped by clean.
     */
    private SharePopuWindow sharePopupWindow;
    /**
     * Written on every sendImage call and read only when the popup's share callback fires.
     */
    private int sharePosition;

    /**
     * 显示或关闭分享弹窗
     *
     * @param info
     */
    final void sendImage(final View rowView, final ImageInfo info, final int position) {
        // No popup is shown without a context or while the owning Activity is finishing.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        LogUtils.d(TAG, String.valueOf(TGLUtils.statusBarTop));
        // One popup is created lazily and reused. A tap while it is showing only dismisses it and
        // does not show the newly tapped image. The position handed to the share callback is the
        // one of the most recently tapped image.
        sharePosition = position;
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        } else if (sharePopupWindow != null) {
            sharePopupWindow.setImageInfo(info);// 传入当前点击的图片，并显示弹窗
            // Shown at window x 0 and y TGLUtils.statusBarTop, with no gravity applied.
            sharePopupWindow.showAtLocation(rowView, Gravity.NO_GRAVITY, 0, TGLUtils.statusBarTop);
        } else {
            // The callback reads sharePosition when sharing happens, so it reports the latest
            // tapped position, not the one at creation.
            sharePopupWindow = new SharePopuWindow(context, info, new PoPuWindowShareCallBack() {
                @Override
                public void shareImage(ImageInfo info) {
                    if (mClickInterface != null) {
                        mClickInterface.shareImage(info, "0", sharePosition);
                    }
                }
            }, mImageFetcher, from_page, flag_time);
            sharePopupWindow.showAtLocation(rowView, Gravity.NO_GRAVITY, 0, TGLUtils.statusBarTop);
        }

    }

    public void setItemHeight(int height) {
        TestLog.i(TAG, "height = " + height);
        // Equal heights return early, so repeated measurements do not trigger endless refresh
        // cycles.
        if (height != mItemHeight) {
            mItemHeight = height;
            // A new params object is built, so cells still holding the old one keep the old height
            // until getView's height check swaps it.
            mImageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            mImageViewLayoutParams.height=height;
            TestLog.i(TAG, "mImageViewLayoutParams.height = " + mImageViewLayoutParams.height);
            mImageFetcher.setImageSize(height);
            // Rebinding visible cells lets getView apply the new params and reload images at the
            // new size.
            notifyDataSetChanged();
        }
    }
    /**
     * Dismisses and drops the popup, then clears and nulls the list and the callback; a later tap
     * would build a new popup.
     */
    public void clean(){
        if (sharePopupWindow != null){
            if (sharePopupWindow.isShowing()){
                sharePopupWindow.dismiss();
            }
            sharePopupWindow = null;
        }
        if (list != null){
            list.clear();
            list = null;
        }
        if (mClickInterface != null){
            mClickInterface = null;
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored; any other observer is passed on to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
