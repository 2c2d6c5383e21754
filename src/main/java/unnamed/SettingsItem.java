/*
 * Holds one settings entry's label, two drawables, layout bounds and selection state, copied at
 * construction from the container's resource provider for a given key.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.sohu.inputmethod.ui.SettingsEntranceContainer;

public class SettingsItem {
	final SettingsEntranceContainer container;
	public Rect bounds;
	public String label;
	public Drawable normalIcon;
	public Drawable pressedIcon;
	public boolean selected;
	
	/**
	 * The same key goes to all three provider lookups; bounds stays null until a caller assigns
	 * it.
	 */
	public SettingsItem(SettingsEntranceContainer container, int key) {
		this.container = container;
		label = SettingsEntranceContainer.getResourceProvider(container).getLabel(key);
		normalIcon = SettingsEntranceContainer.getResourceProvider(container).getIcon(key);
		pressedIcon = SettingsEntranceContainer.getResourceProvider(container).getPlainDrawable(key);
		selected = false;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
