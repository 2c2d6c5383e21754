/*
 * Holds the candidate notification image from imageCfg: one icon from its ICON section and one
 * plain drawable, each in a one-element array. getDrawable serves only the icon, at index 0;
 * release drops both arrays and marks the object released.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class NotificationImage {
    private static String  notificationImageTag = "CandidateNotificationImage";
	
	private boolean released = false;

	private Drawable[] icons;
	private Drawable[] plainDrawables;
	
	public NotificationImage(IniConfig imageCfg, SkinConfig skinCfg) {
		icons = new Drawable[] {
				DrawableLoader.loadIcon(imageCfg, "Cands_Notification", "ICON"),
		};
		
		plainDrawables = new Drawable[] {
				DrawableLoader.loadDrawable(imageCfg, "Cands_Notification", false),
		};
	}
	
	public final Drawable getDrawable(int index) {
		assert (index >= 0 && index < 1);
		return icons[index];
	}
	
	public final boolean isReleased() {
		return released;
	}
	
	public final void release() {
		icons = null;
		plainDrawables = null;
		released = true;
	}

}
