/*
 * Contract for testing whether text at a given size fits an available space.
 */
package unnamed;

import android.graphics.RectF;

public interface TextFitChecker {

	public int checkFit(final int textSize, final RectF availableSpace);

}
