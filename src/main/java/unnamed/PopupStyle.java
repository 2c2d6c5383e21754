/*
 * Mutable bag of popup display settings: offset, paddings, minimum sizes, alpha, show and hide
 * delays, and two backgrounds. clone relies on Object.clone, a shallow copy, so a clone shares the
 * paddings Rect and both Drawables with its source.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PopupStyle implements Cloneable {
	public int alpha;
	
	public int delayBeforeShow;
	
	public int delayBeforeHide;
	
	public String name;
	
	public int offset;
	
	public Rect paddings;
	
	public int minHeight;
	
	public int minWidth;
	
	public Drawable bgImage;
	
	public Drawable bgImage2;

	@Override
	public Object clone() {
		PopupStyle object = null;
		try {
			object = (PopupStyle)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return object;
	}
}
