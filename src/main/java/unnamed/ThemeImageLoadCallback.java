/*
 * Receives banner images loaded by index and puts each into the banner child at that index.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evrovan.theme.SogouThemeActivity;

public class ThemeImageLoadCallback implements PageListener {

	final SogouThemeActivity activity;

	public ThemeImageLoadCallback(SogouThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public void onPageLoaded(final String imgId, final Integer index, final Bitmap bitmap) {
		if (null != SogouThemeActivity.getBannerView(activity)) {
			// getChildAt returns null for an index outside the banner's children, so that load is
			// dropped.
			final ImageView imageView = (ImageView) SogouThemeActivity.getBannerView(activity).getChildAt(index);
			if (null != imageView) {
				// A null or recycled bitmap leaves the view and its tag unchanged.
				if(null != bitmap && !bitmap.isRecycled()){
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setPadding(0, 0, 0, 0);
					imageView.setImageDrawable(new BitmapDrawable(bitmap));
					imageView.destroyDrawingCache();
					imageView.buildDrawingCache();
					// Boolean true is the tag value ThemeItemClickListener requires before it
					// handles a click.
					imageView.setTag(Boolean.valueOf(true));
				}
				
			}
		}
	}

	/**
	 * A failed load changes nothing, so the view keeps its earlier image and tag.
	 */
	@Override public void onPageFailed(final Integer index) {

	}

}
