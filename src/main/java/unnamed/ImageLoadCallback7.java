/*
 * Image-load callback that hands each loaded bitmap to the activity's handler as a what-1 message,
 * where the handler shows it as the preview image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrovan.theme.ThemePreviewActivity;

public class ImageLoadCallback7 implements PageListener
{
	final ThemePreviewActivity activity;
	
	public ImageLoadCallback7(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageLoaded(String url, Integer page, Bitmap b)
	{
		// With no handler the bitmap is dropped. A failed page does nothing.
		if(ThemePreviewActivity.getHandler(activity) != null)
		{
			Message msg = ThemePreviewActivity.getHandler(activity).obtainMessage();
			msg.obj = b;
			msg.what = 1;
			ThemePreviewActivity.getHandler(activity).sendMessage(msg);
		}
	}
	
	@Override
	public void onPageFailed(Integer page)
	{
		
	}
}
