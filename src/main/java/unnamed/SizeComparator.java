/*
 * Orders camera sizes by width alone, ascending, so the selector's lists run narrowest first.
 * Sizes of equal width compare as equal and keep their order under the stable list sort.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Comparator;

public class SizeComparator implements Comparator {
	final CameraSizeSelector owner;

	public SizeComparator(CameraSizeSelector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareWidth((Camera.Size) lhs, (Camera.Size) rhs);
	}

	public int compareWidth(Camera.Size lhs, Camera.Size rhs) {
		return lhs.width == rhs.width ? 0 : (lhs.width > rhs.width ? +1 : -1);
	}
}
