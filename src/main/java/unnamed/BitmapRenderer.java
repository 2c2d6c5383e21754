/*
 * Contract for drawing a list of text views onto a picture, either onto a bitmap already in memory
 * or onto one decoded from a file path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.sg.lormetec.widget.edit.SGTextView;

import java.util.List;

public interface BitmapRenderer {

	public abstract Bitmap drawTexts(Context context, Bitmap picBitmap, String picPath, View v, List<SGTextView> list, int editType);
	
	public abstract Bitmap drawTextsOnFile(Context context, String picPath, View v, List<SGTextView> list, int editType);
}
