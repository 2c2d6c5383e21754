/*
 * Puts icon bitmaps that arrive asynchronously into the recommendation view's icon row. The
 * adapter passes this callback to the expression cache's loadIcon together with each icon's index.
 * When a bitmap arrives, the ImageView child at that index gets a state-wrapped drawable.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

class BitmapLoadCallback2 implements BitmapCallback
{

	final ExpressionGroupAdapter adapter;
	BitmapLoadCallback2(ExpressionGroupAdapter a)
	{
		adapter = a;
	}

	@Override
	public void onBitmapLoaded(Integer position, Bitmap bitmap) {
		adapter.host.logDebug("position:" + position + " bitmap:" + bitmap);
		if(bitmap != null && !bitmap.isRecycled() && adapter.host.cachedRecommendView != null)
		{
			LinearLayout iconLayout = (LinearLayout)adapter.host.cachedRecommendView.findViewById(
    		R.id.linearlayout_virtual_reco_icon);
			// Drops the bitmap if the cached view has no icon row or the position is outside its
			// current child count.
			if(iconLayout != null && position >= 0 && position < iconLayout.getChildCount())
			{
				ImageView imageView = (ImageView)iconLayout.getChildAt(position);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(adapter.host.appContext.getResources(), bitmap);
				imageView.setImageDrawable(adapter.host.applyStateDrawable(bitmapDrawable, false, false));
			}
		}
	}

	@Override
	public void onBitmapRequested(Integer position) {
		
	}
	
}
