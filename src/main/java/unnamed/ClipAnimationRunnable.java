/*
 * Reveals the activity's first guide image step by step, raising its ClipDrawable level by 1000
 * each tick and reposting the first-step runnable until the image or drawable is null.
 */
package unnamed;

import android.graphics.drawable.ClipDrawable;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;

public class ClipAnimationRunnable implements Runnable {
	final SettingGuideActivity activity;
	
	public ClipAnimationRunnable(SettingGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if ((SettingGuideActivity.getFirstGuideImage(this.activity) != null) && 
				(SettingGuideActivity.getFirstGuideImage(this.activity).getDrawable() != null)) {
			ClipDrawable drawable = (ClipDrawable)SettingGuideActivity.getFirstGuideImage(this.activity).getDrawable();
			int level = 1000 + drawable.getLevel();
			int delayMillis = 125;
			
			// Levels run 1000, 2000 ... 10000. The full image is held for 1250 ms, and the next
			// tick computes 11000, which wraps to 0.
			if (level > 10000)
				level = 0;
			if (level == 10000) 
				delayMillis = 1250;		
			
			drawable.setLevel(level);
			this.activity.handler.postDelayed(SettingGuideActivity.getFirstStepRunnable(
					this.activity), delayMillis);
		}
	}
}
