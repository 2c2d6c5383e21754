/*
 * Measures a text view's text at a trial size and reports whether it fits a given box, returning
 * -1 when it fits and 1 when it does not. The measured box is kept in a field that is reused
 * across calls.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.TransformationMethod;

import com.sg.lormetec.widget.edit.SGTextView;

public class SGTextViewFitChecker implements TextFitChecker {

	final SGTextView textView;
	
	final RectF textBounds;

	public SGTextViewFitChecker(SGTextView textView) {

		this.textView = textView;

		this.textBounds = new RectF();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int checkFit(int textSize, final RectF bounds) {
		SGTextView.getFitPaintOf(textView).setTextSize(textSize);
		final TransformationMethod method = textView.getTransformationMethod();

		final String text;
		if (method != null) {
			text = method.getTransformation(textView.getText(), textView).toString();
		} else {
			text = textView.getText().toString();
		}

		// Single-line text is one font spacing high and as wide as its measured run.
		final boolean singleLine = textView.getMaxLines() == 1;

		if (singleLine) {
			textBounds.bottom = textView.getFitPaintOf(textView).getFontSpacing();
			textBounds.right = SGTextView.getFitPaintOf(textView).measureText(text);
		} else {
			final StaticLayout layout = new StaticLayout(text, SGTextView.getFitPaintOf(textView), SGTextView.getTextWidthOf(textView), Layout.Alignment.ALIGN_NORMAL,
					SGTextView.getTextScaleOf(textView), SGTextView.getLineSpacingAddOf(textView), true);

			// Exceeding a max line count other than -1 fails at once.
			if (textView.getMaxLines() != -1 && layout.getLineCount() > textView.getMaxLines()) {
				return 1;
			}

			textBounds.bottom = layout.getHeight();

			int maxWidth = -1;

			for (int i = 0; i < layout.getLineCount(); i++) {
				if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
					// Each line edge is truncated to int separately before the subtraction.
					maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
				}
			}

			textBounds.right = maxWidth;
		}

		// With the box moved to the origin, it fits only if bounds covers the area from (0, 0) to
		// its width and height.
		textBounds.offsetTo(0, 0);

		return bounds.contains(textBounds) ? -1 : 1;
	}


}
