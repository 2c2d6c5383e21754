package unnamed;

import android.graphics.drawable.ClipDrawable;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;

/**
 * Steps the ClipDrawable reveal of the first guide image and re-posts itself through the activity
 * handler. The drawable must be a ClipDrawable or the cast throws.
 */
public class ClipAnimationRunnable implements Runnable {
	final SettingGuideActivity activity;
	
	public ClipAnimationRunnable(SettingGuideActivity paramSettingGuideActivity) {
		this.activity = paramSettingGuideActivity;
	}
	
	@Override
	public void run() {
		if ((SettingGuideActivity.getFirstGuideImage(this.activity) != null) && 
				(SettingGuideActivity.getFirstGuideImage(this.activity).getDrawable() != null)) {
			ClipDrawable localDrawable = (ClipDrawable)SettingGuideActivity.getFirstGuideImage(this.activity).getDrawable();
			// The level rises by 1000 per tick on ClipDrawable's 0–10000 scale: 0, 1000 … 10000,
			// then it wraps to 0.
			int i = 1000 + localDrawable.getLevel();
			int j = 125;
			
			if (i > 10000)
				i = 0;
			// The full reveal is held for 1250 ms; every other step lasts 125 ms.
			if (i == 10000) 
				j = 1250;		
			
			localDrawable.setLevel(i);
			this.activity.handler.postDelayed(SettingGuideActivity.getFirstStepRunnable(
					this.activity), j);
		}
	}
}
