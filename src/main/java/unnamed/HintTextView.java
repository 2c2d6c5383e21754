/*
 * Draws one line of text at a left padding, centred vertically within the height given to
 * setViewHeight. setTextStyle supplies the text, size, colour and padding. The edge getters expose
 * the inherited bounds so another view can resize this one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class HintTextView extends CandidateBaseView
{
	private Paint textPaint = new Paint();
	private String text;
	private int textX;
	private int viewHeight;

	public HintTextView(Context context)
	{
		super(context);
		textPaint.setAntiAlias(true);
	}

	public void setTextStyle(String text, float size, int color, int paddingX)
	{
		this.text = text;
		textX = paddingX;
		textPaint.setTextSize(size);
		textPaint.setColor(color);
	}

	public void setViewHeight(int height)
	{
		viewHeight = height;
	}

	private int textHeight(Paint p)
	{
		return p.getFontMetricsInt().bottom - p.getFontMetricsInt().top;
	}

	public int getLeftEdge()
	{
		return boundLeft;
	}

	public int getTopEdge()
	{
		return boundTop;
	}

	public int getBottomEdge()
	{
		return boundBottom;
	}
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int height = textHeight(textPaint);
		int vCenter = (viewHeight - height) / 2; // text vertical center
		// The value computed above is the top of the text box, and subtracting the negative
		// font-metrics top turns it into a baseline. For example, with viewHeight 60, top -30 and
		// bottom 8, the height is 38, the box top is 11 and the baseline is 41.
		canvas.drawText(this.text, textX, vCenter
				- textPaint.getFontMetricsInt().top, textPaint);
	}
}
