/*
 * Lays out search-result images three to a row: each list row holds three cells, and getCount
 * divides the image count by three, rounding up. getView maps row r, column i to image r*3+i,
 * loads it through ImageFetcher into that cell's GifView and hides cells past the end. A single or
 * long tap opens one shared SharePopuWindow, anchored on the activity's decor view or the row. A
 * double tap goes straight to GridViewClickCallBack.shareImage. setZero replaces the data,
 * addItemLast appends and addTop prepends; the last two refresh the list only when asked.
 */
package com.lormetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.bitmap.view.GifView;
import com.lormetec.callback.GridViewClickCallBack;
import com.lormetec.constant.BundleConstant;
import com.lormetec.constant.HttpConstant;
import com.lormetec.constant.ImageInfo;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.view.GridViewItemTouchView;
import com.lormetec.view.SharePopuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表Adapter
 */
public class SearchListViewAdapter extends BaseAdapter implements BundleConstant, HttpConstant{

	/**
	 * When this is an Activity, popups anchor on its decor view and sendImage stops once the
	 * activity is finishing.
	 */
	final Context ct;
	GridViewClickCallBack mClickInterface;
	
	private ImageFetcher mImageFetcher;
	private List<ImageInfo> list;
	/**
	 * Zero until assigned; while either is zero, each newly inflated row registers a
	 * SearchListViewLayoutListener on its first cell.
	 */
	int expression_image_width;
	int expression_image_hight;
	private String from_page;
	private String flag_time;
	/**
	 * Matches the three hard-coded cell ids per row filled in getView; changing it needs matching
	 * views in the row layout.
	 */
	private final int columnNum = 3;

	/**
	 * @param mClickInterface 单击表情图片的接口<br>
	 */
	public SearchListViewAdapter(Context activity, GridViewClickCallBack mClickInterface, 
			ImageFetcher mImageFetcher, String from_page, String flag_time) {
        list = new ArrayList<ImageInfo>();
	    this.ct = activity;
		this.mClickInterface = mClickInterface;
		this.mImageFetcher = mImageFetcher;
		this.from_page = from_page;
		this.flag_time = flag_time;
	}
	
	/**
	 * A null list becomes a new empty list; a non-null list is kept by reference, so setZero and
	 * the add methods change the caller's list too.
	 */
	public SearchListViewAdapter(Context activity, List<ImageInfo> list, GridViewClickCallBack mClickInterface, 
	        ImageFetcher mImageFetcher, String from_page, String flag_time) {
		this.list = list;
	    if(this.list == null) {
	        this.list = new ArrayList<ImageInfo>();
	    }
        this.ct = activity;
        this.mClickInterface = mClickInterface;
        this.mImageFetcher = mImageFetcher;
        this.from_page = from_page;
        this.flag_time = flag_time;
    }
	
	/**
	 * Also forwards the value to a popup that already exists; a popup created later receives it
	 * through its constructor.
	 */
	public void setFlag_time(String flag_time) {
        this.flag_time = flag_time;
        if(sharePopupWindow != null) {
            sharePopupWindow.setFlag_time(flag_time);
        }
    }
	
	@Override
	public int getCount() {
		// Rows are the image count divided by three, rounded up: 7 images give 7/3 + 1 = 3 rows, 6
		// images give exactly 2.
		if(list == null) {
			return 0;
		}else if(list.size() % columnNum == 0) {
			return  list.size() / columnNum;
		}else {
			return  list.size() / columnNum + 1;
		}
	}
	
	/**
	 * Number of images, unlike getCount, which counts rows.
	 */
	public int getRealCount() {
	    if(list == null) {
            return 0;
        }
	    return list.size ();
	}

	@Override
	public ImageInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchListViewHolder holder = null;
		// Final so the touch observers below can anchor the popup on this row.
		final View itemView;
		if (convertView == null) {
		    holder = new SearchListViewHolder(this);
			itemView = View.inflate(ct, TGLResource.getIdByName(ct, "layout", "tgl_search_list_item"), null);
			holder.imageViewArray = new GifView[columnNum];
			holder.imageViewArray[0] = (GifView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "id_gridview_item"));
			holder.imageViewArray[1] = (GifView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "id_gridview_item1"));
			holder.imageViewArray[2] = (GifView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "id_gridview_item2"));
			holder.imageErrorArray = new ImageView[columnNum];
			holder.imageErrorArray[0] = (ImageView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "refresh_waterfall_item_tip_bg"));
			holder.imageErrorArray[1] = (ImageView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "refresh_waterfall_item_tip_bg1"));
			holder.imageErrorArray[2] = (ImageView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "refresh_waterfall_item_tip_bg2"));
			holder.mGridViewItemTouchViewArray = new GridViewItemTouchView[columnNum];
			holder.mGridViewItemTouchViewArray[0] = (GridViewItemTouchView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "tgl_gridview_item_touch_view"));
			holder.mGridViewItemTouchViewArray[1] = (GridViewItemTouchView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "tgl_gridview_item_touch_view1"));
			holder.mGridViewItemTouchViewArray[2] = (GridViewItemTouchView) itemView.findViewById(TGLResource.getIdByName(ct, "id", "tgl_gridview_item_touch_view2"));

			// Hands the first cell to the layout listener only while the image size is still
			// unknown.
			if(expression_image_width == 0 || expression_image_hight == 0) {
				GifView firstImage = holder.imageViewArray[0];
				firstImage.getViewTreeObserver().addOnGlobalLayoutListener(
						new SearchListViewLayoutListener(SearchListViewAdapter.this, firstImage));
			}

			itemView.setTag(holder);
		}else {
			holder = (SearchListViewHolder) convertView.getTag();
			itemView = convertView;
		}
		for (int i = 0; i < columnNum; i++) {
			// Image index for this cell; for example, row 2, column 1 gives 2*3+1 = 7.
			final int realPosition = position * columnNum + i;
			// Made visible first because a recycled row may have had this cell hidden while
			// showing the last, partial row.
			holder.mGridViewItemTouchViewArray[i].setVisibility(View.VISIBLE);
			// Cells past the end are hidden.
			if(realPosition >= list.size()) {
				holder.mGridViewItemTouchViewArray[i].setVisibility(View.INVISIBLE);
				continue;
			}
			final ImageInfo info = list.get(realPosition);
			mImageFetcher.loadImage(info.getYuntuUrl(), holder.imageViewArray[i]);
			// A fresh observer is attached on each bind so it captures this cell's image and both
			// of its positions.
			holder.mGridViewItemTouchViewArray[i].setOnTouchObserver(new GridViewItemTouchView.OnTouchObserver() {
                @Override
                public void singleClick() {
                    mClickInterface.updateHasOperation();
                    if(ct instanceof Activity) {
                        // sendImage receives the row position, while the double-tap path below
                        // reports realPosition, the image index.
                        sendImage(((Activity)ct).getWindow().getDecorView(), info, position);
                    }else {
                        sendImage(itemView, info, position);
                    }
                }
                
                @Override
                public void longClick() {
                    mClickInterface.updateHasOperation();
                    if(ct instanceof Activity) {
                        sendImage(((Activity)ct).getWindow().getDecorView(), info, position);
                    }else {
                        sendImage(itemView, info, position);
                    }
                }
                
                @Override
                public void doubleClick() {
                    mClickInterface.updateHasOperation();
                    if(mClickInterface != null) {
                        // Double-tap shares with the string flag "1"; the popup path in sendImage
                        // uses "0".
                        mClickInterface.shareImage(info, "1", realPosition);
                    }
                }
            });
		}
		return itemView;
	}

	/**
	 * 清除集合
	 */
	public void setZero(){
        // Empties the list without refreshing the view.
        list.clear();
    }
	
	/**
	 * [添加list集合到适配器里面]<BR>
	 */
	public void addItemLast(List<ImageInfo> list, boolean notify){
	    // Appends in place; notifyDataSetChanged runs only when notify is true.
	    this.list.addAll(list);
	    if(notify) {
	        notifyDataSetChanged();
	    }
    }

    public void addTop(List<ImageInfo> list, boolean notifyChanged) {
        // New items go in front of the old ones: old [a, b] plus new [x] gives [x, a, b]. The copy
        // is needed because clear() would otherwise discard the old items before they are
        // re-added.
        if(this.list.size() == 0) {
            this.list.addAll(list);
        }else {
            List<ImageInfo> oldItems = new ArrayList<ImageInfo>(this.list);
            this.list.clear();
            this.list.addAll(list);
            this.list.addAll(oldItems);
        }
        if(notifyChanged) {
            notifyDataSetChanged();
        }
    }
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
    /**
     * One popup is created lazily and reused for every tap; sharePosition holds the row from the
     * most recent tap.
     */
    private SharePopuWindow sharePopupWindow;
    private int sharePosition;
    final void sendImage(View view, final ImageInfo info, final int position) {
        // Returns without showing anything when there is no context or the activity is closing.
        if (ct == null || (ct instanceof Activity && ((Activity) ct).isFinishing())) {
            return;
        }
        sharePosition = position;
        // A tap while the popup is open only dismisses it; the new image appears on the next tap.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        } else if (sharePopupWindow != null) {
            // The reused popup is given the new image, then shown at the top of the anchor's
            // window, offset down by TGLUtils.statusBarTop.
            sharePopupWindow.setImageInfo(info);
            sharePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, TGLUtils.statusBarTop);
        } else {
            // The callback is created once and reports the position from the latest tap.
            sharePopupWindow = new SharePopuWindow(ct, info, new SharePopuWindow.PoPuWindowShareCallBack() {
                @Override
                public void shareImage(ImageInfo imgInfo) {
                    if(mClickInterface != null) {
                        // Reads sharePosition when the share happens, not when the popup was
                        // built.
                        mClickInterface.shareImage(imgInfo, "0", sharePosition);
                    }
                }
            }, mImageFetcher, from_page, flag_time);
            sharePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, TGLUtils.statusBarTop);
        }
    }
}
