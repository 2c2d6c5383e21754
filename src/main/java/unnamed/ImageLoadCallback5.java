/*
 * Places each downloaded bitmap into the image view waiting for it on the tab. The loaded path is
 * looked up in owner.pendingUrls, whose list index keys the view in owner.pendingImageViews; the
 * view is then styled by which id list holds position - 1, and the banner also gets its click
 * handler and a fade-in.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

class ImageLoadCallback5 implements PageListener {
	/**
	 * A failed load leaves the view pending with whatever it already showed.
	 */
	@Override
	public void onPageFailed(Integer position) {
	}

	ImageLoadCallback5(final EntranceRecommendTab owner){
	  	this.owner=owner;
	}
	final EntranceRecommendTab owner;

	@Override
	public void onPageLoaded(String path, Integer position, Bitmap bitmap) {
		if (owner.pendingUrls != null) {
			int count = owner.pendingUrls.size();

			// Every index with a matching url is served, so a url listed twice fills both views.
			for (int i = 0; i < count; i++) {
				String key = owner.pendingUrls.get(i);
				if (key != null && key.equals(path)) {
					if (owner.pendingImageViews != null) {
						// Removing the entry means a repeated load of the same path skips that
						// view.
						ImageView image = owner.pendingImageViews.remove(Integer.valueOf(i));
						if (image != null) {
							image.setScaleType(ImageView.ScaleType.FIT_XY);
							// Single-image ids get the part2 cover layered over the bitmap, row
							// ids the part3 cover, grid or unlisted ids the bare bitmap.
							int pos = owner.singleImageIds.indexOf(position.intValue() - 1);
							int pos2 = owner.rowImageIds.indexOf(position.intValue() - 1);
							int pos3 = owner.gridImageIds.indexOf(position.intValue() - 1);
							if (pos >= 0) {
								image.setImageDrawable(new LayerDrawable(new Drawable[] {
										new BitmapDrawable(owner.context.getResources(), bitmap),
										owner.context.getResources().getDrawable(R.drawable.carditem_bgcover_part2) }));
							} else if (pos2 >= 0) {
								image.setImageDrawable(new LayerDrawable(new Drawable[] {
										new BitmapDrawable(owner.context.getResources(), bitmap),
										owner.context.getResources().getDrawable(R.drawable.carditem_bgcover_part3) }));
							} else if (pos3 >= 0) {
								image.setImageDrawable(new BitmapDrawable(owner.context.getResources(), bitmap));
							} else {
								image.setImageDrawable(new BitmapDrawable(owner.context.getResources(), bitmap));
							}
							image.setVisibility(View.VISIBLE);
							// The banner fades in over 500 ms either way, but gets a click handler
							// only when a search-box entry exists.
							if (image == owner.bannerImage) {
								if (owner.parseHandler != null && owner.parseHandler.getSearchBox() != null) {
									final HotwordInfo info = owner.parseHandler.getSearchBox();
									owner.bannerImage.setOnClickListener(new HotwordClickListener(this,info));
								}
								AlphaAnimation anim = new AlphaAnimation(0f, 1f);
								anim.setDuration(500);
								owner.bannerImage.startAnimation(anim);
							}
						}
					}
				}
			}
		}
	}
}
