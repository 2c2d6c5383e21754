/*
 * Touch listener that, on any touch event, stops the image loader's executor if a loader exists
 * and closes the input popup.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evrovan.theme.ThemePreviewActivity;

public class DismissTouchListener2 implements View.OnTouchListener
{
	final ThemePreviewActivity activity;
	
	public DismissTouchListener2(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(ThemePreviewActivity.getImageLoader(activity) != null)
    	{
    		ThemePreviewActivity.getImageLoader(activity).stopExecutor();
    	}
    	activity.dismissInputPopup();
    	// Returning true consumes the event, so the touched view gets no further handling of it.
    	return true;
	}
}
