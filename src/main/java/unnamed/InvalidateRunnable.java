/*
 * Redraws a stored region of a SettingsEntranceContainer and advances its animation step each time
 * it runs, until clearBounds() makes every later run do nothing.
 */
package unnamed;

import android.graphics.Rect;

import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class InvalidateRunnable implements Runnable {
	final SettingsEntranceContainer container;
	private Rect bounds = null;
	public InvalidateRunnable(SettingsEntranceContainer container, Rect bounds) {
		this.container = container;
		this.bounds = bounds;
	}
	@Override
	public void run() {
		if (bounds != null) {
			// The region is invalidated before the step counter moves, so the step only advances
			// on runs that actually request a redraw.
			container.invalidate(bounds);
			SettingsEntranceContainer.incrementAnimationStep(container);
		}
	}	
	public void clearBounds() {
		bounds = null;
	}
}
