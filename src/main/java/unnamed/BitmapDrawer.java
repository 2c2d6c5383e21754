/*
 * Declares the two drawing calls, a filled circle and a bitmap scaled into a destination
 * rectangle, that the tiled canvas implements.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public interface BitmapDrawer {

	void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint);

	void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint);

}
