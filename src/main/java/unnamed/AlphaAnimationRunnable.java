/*
 * Fades the activity's second guide image in and out by using a shared page offset as the
 * drawable's alpha, then reposting the activity's second-step runnable. The loop ends only when
 * the image or its drawable is null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;

public class AlphaAnimationRunnable implements Runnable {
	final SettingGuideActivity activity;
	
	public AlphaAnimationRunnable(SettingGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if ((SettingGuideActivity.getSecondGuideImage(this.activity) != null) && 
				(SettingGuideActivity.getSecondGuideImage(this.activity).getDrawable() != null)) {
			// The auto-advance flag sets the direction: add 32 while fading in, subtract 32 while
			// fading out.
			if (SettingGuideActivity.isAutoAdvance(this.activity))
				SettingGuideActivity.addPageOffset(this.activity, 32);
			else
				SettingGuideActivity.subtractPageOffset(this.activity, 32);
			
			int delayMillis = 125;
			
			// From -1 the rising steps are 31, 63, ... 223, 255. At 255 the offset is clamped, the
			// direction flips to falling, and the opaque frame is held for 1000 ms instead of 125
			// ms.
			if (SettingGuideActivity.getPageOffset(this.activity) >= 255) {
				SettingGuideActivity.setAutoAdvance(this.activity, false);
				SettingGuideActivity.setPageOffset(this.activity, 255);
				delayMillis = 1000;
			}
			if (SettingGuideActivity.getPageOffset(this.activity) <= 0) {
				// At or below 0 the offset becomes -1 and the direction flips to rising; -1 is
				// drawn as alpha 0.
				SettingGuideActivity.setPageOffset(this.activity, -1);
				SettingGuideActivity.setAutoAdvance(this.activity, true);
			}
			
			int alpha;		
			
			Drawable drawable = SettingGuideActivity.getSecondGuideImage(this.activity).getDrawable();
			if (SettingGuideActivity.getPageOffset(this.activity) != -1)
				alpha = SettingGuideActivity.getPageOffset(this.activity);
			else
				alpha = 0;
			
			drawable.setAlpha(alpha);
			SettingGuideActivity.getSecondGuideImage(this.activity).invalidate();
			this.activity.handler.postDelayed(SettingGuideActivity.getSecondStepRunnable(
					this.activity), delayMillis);						
		}
	}
}
