/*
 * Converts a RectF to an integer Rect. If any side exceeds 1, all four values are taken as pixels
 * and truncated; otherwise all four are fractions scaled by dimension.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectUtils
{
  public static final Rect toPixelRect(int dimension, RectF cmLen)
  {
    Rect rect = new Rect(0, 0, 0, 0);
    
    double left = cmLen.left;
    double top = cmLen.top;
    double right = cmLen.right;
    double bottom = cmLen.bottom;
    
    if ((left > 1.0D) || (top > 1.0D) || (right > 1.0D) || (bottom > 1.0D)) {
    	rect.set((int)left, 
          (int)top, 
          (int)right, 
          (int)bottom);
    }
    else {
    	// Example: (0.1, 0.2, 0.5, 1.0) with dimension 200 gives (20, 40, 100, 200).
    	rect.set((int)(left * dimension), 
          (int)(top * dimension), 
          (int)(right * dimension), 
          (int)(bottom * dimension));
    }
    
    return rect;
  }
}
