/*
 * Draws bitmaps taken from text views onto a picture, mapping each text view's on-screen box into
 * picture pixels. drawTextsOnFile decodes a file into a mutable copy and passes it to drawTexts.
 * drawTexts scales view coordinates by the ratio of bitmap size to the reference view's size and
 * places each text by one of two paths, chosen by whether getTextScale is zero. Every text is
 * drawn into the same target bitmap, which is changed in place and returned.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.sg.lormetec.widget.edit.SGTextView;
import com.lormetec.edit.BitmapUtils;
import com.lormetec.edit.ViewUtils;
import com.lormetec.newadapter.TestLog;
import com.lormetec.util.LogUtils;

import java.util.List;

public class DefaultBitmapRenderer implements BitmapRenderer {

	private static final String TAG = DefaultBitmapRenderer.class.getSimpleName();

	@Override
	public Bitmap drawTextsOnFile(Context context, String picPath, View v, List<SGTextView> list, int editType) {

		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		if (bitmap == null) {
			return null;
		}
		// Decoded bitmaps may be immutable, and a Canvas can only draw into a mutable one, so a
		// mutable ARGB_8888 copy is taken first.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		return drawTexts(context, bitmap, picPath, v, list, editType);
	}

	@SuppressLint("NewApi")
	@Override
	public Bitmap drawTexts(Context context, Bitmap bitmap, String picPath, View v, List<SGTextView> list, int editType) {
		TestLog.i(TAG, "size = " + list.size());
		// An empty list or a null reference view returns the input bitmap untouched.
		if (list.size() == 0 || v == null) {
			return bitmap;
		}
		Canvas c = new Canvas();
		c.drawColor(Color.WHITE);
		c.setBitmap(bitmap);
		TestLog.i(TAG, "bitmap = " + bitmap.getWidth() + ", " + bitmap.getHeight());
		// These are ratios from view pixels to bitmap pixels; for example, a 1080-wide bitmap
		// shown in a 540-wide view gives scaleX 2.
		float scaleX = (float) bitmap.getWidth() / (float) v.getWidth();
		float scaleY = (float) bitmap.getHeight() / (float) v.getHeight();
		LogUtils.d(TAG, "scaleX=" + scaleX + ",scaleY=" + scaleY);
		Rect realRect = null;
		for (SGTextView temp : list) {
			View tempPRoot = (View) temp.getParent();
			// A text view with no parent is skipped, since its placement is taken from the parent.
			if (tempPRoot == null) {
				continue;
			}
			realRect = new Rect();
			Bitmap drawInputTextBitmap = null;
			if (temp.getTextScale() == 0) {
				// The target box is the parent's bounds inside its own parent, scaled; a parent at
				// (50, 30) sized 200 by 80 with scale 2 maps to (100, 60, 500, 220).
				realRect.left = (int) (tempPRoot.getLeft() * scaleX);
				realRect.top = (int) (tempPRoot.getTop() * scaleY);
				realRect.right = (int) (realRect.left + tempPRoot.getWidth() * scaleX);
				realRect.bottom = (int) (realRect.top + tempPRoot.getHeight() * scaleY);
				TestLog.i(TAG, "realRect = " + realRect.left + ", " + realRect.top + ", " + realRect.right + ", " + realRect.bottom);
				TestLog.d(TAG, "temp.getBitmap().width=" + temp.getTextBitmap().getWidth());
				TestLog.d(TAG, "temp.getBitmap().height=" + temp.getTextBitmap().getHeight());
				// The text bitmap is stretched to the text view's size in bitmap pixels.
				drawInputTextBitmap = Bitmap.createBitmap((int) (temp.getWidth() * scaleX), (int) (temp.getHeight() * scaleY), Bitmap.Config.ARGB_8888);
				Canvas tempCanvas = new Canvas(drawInputTextBitmap);
				tempCanvas.drawBitmap(temp.getTextBitmap(), null, new Rect(0, 0, drawInputTextBitmap.getWidth(), drawInputTextBitmap.getHeight()), null);
			} else {
				Rect outRect = new Rect();
				tempPRoot.getHitRect(outRect);
				TestLog.i(TAG, "outRect = " + outRect.left + ", " + outRect.top + ", " + outRect.right + ", " + outRect.bottom);
				Rect pRect = new Rect();
				ViewUtils.getLocationRectOnScreenWithPadding((View) ((View) temp.getParent()).getParent(), pRect);
				TestLog.i(TAG, "pRect = " + pRect.left + ", " + pRect.top + ", " + pRect.right + ", " + pRect.bottom);
				Rect selfRect = new Rect();
				temp.getHitRect(selfRect);
				TestLog.i(TAG, "selfRect = " + selfRect.left + ", " + selfRect.top + ", " + selfRect.right + ", " + selfRect.bottom);
				Rect imageR = new Rect();
				ViewUtils.getLocationRectOnScreen(v, imageR);
				TestLog.i(TAG, "imageR = " + imageR.left + ", " + imageR.top + ", " + imageR.right + ", " + imageR.bottom);
				Rect picR = new Rect();

				ViewUtils.getPicLocationOnScreen(imageR, picPath, picR);
				TestLog.i(TAG, "picR = " + picR.left + ", " + picR.top + ", " + picR.right + ", " + picR.bottom);

				LogUtils.d(TAG, "temp.getPaddingLeft()=" + temp.getPaddingLeft());
				LogUtils.d(TAG, "temp.getPaddingTop()=" + temp.getPaddingTop());

				// The parent hit rect plus the grandparent's padded screen offset, minus where the
				// picture starts on screen, plus the text padding, gives the position in screen
				// pixels, which is then scaled; for example, 40 + 20 - 10 + 5 = 55, and times 2
				// gives 110.
				realRect.left = (int) ((outRect.left + pRect.left - picR.left + temp.getPaddingLeft()) * scaleX);
				realRect.top = (int) ((outRect.top + pRect.top - picR.top + temp.getPaddingTop()) * scaleY);
				TestLog.i(TAG, "realRect = " + realRect.left + ", " + realRect.top + ", " + realRect.right + ", " + realRect.bottom);
				Bitmap rectBitmap = Bitmap.createBitmap((int) (temp.getWidth() * scaleX), (int) (temp.getHeight() * scaleY), Bitmap.Config.ARGB_8888);
				Canvas tempCanvas = new Canvas(rectBitmap);
				tempCanvas.drawBitmap(temp.getTextBitmap(), null, new Rect(0, 0, (int) (temp.getWidth() * scaleX), (int) (temp.getHeight() * scaleY)), null);
				TestLog.i(TAG, "rectBitmap = " + rectBitmap.getWidth() + ", " + rectBitmap.getHeight());
				// The value of getTextScale is passed as the rotation argument, so the result can
				// be larger than the unrotated box.
				drawInputTextBitmap = BitmapUtils.rotateBitmap(rectBitmap, temp.getTextScale());
				// Right and bottom come from the rotated bitmap, so it is drawn at its own size
				// instead of being squeezed back into the unrotated box.
				realRect.right = realRect.left + drawInputTextBitmap.getWidth();
				realRect.bottom = realRect.top + drawInputTextBitmap.getHeight();
			}
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			c.drawBitmap(drawInputTextBitmap, null, realRect, mPaint);
			// The per-text bitmap is freed once drawn; only the target bitmap outlives the loop.
			drawInputTextBitmap.recycle();
		}
		return bitmap;
	}

}
