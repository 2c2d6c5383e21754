/*
 * Draws a filled rounded rectangle of width by height in bubbleColor, a triangle hanging below its
 * bottom edge, and the text centred in it; draw only delegates to drawBubble, which makes a new
 * Paint and Path on each call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * 气泡View。绘制带向下箭头的圆角气泡及居中文字。
 */
public class BubbleView extends CandidateBaseView
{
    private String text;

    private Paint textPaint;

    private Paint.FontMetrics fontMetrics;

    private int width;

    private int height;

    private int arrowHeight;

    private int arrowWidth;

    private int bubbleColor;

    @Override
    public void draw(Canvas canvas)
    {
        drawBubble(canvas);
    }

    public void drawBubble(Canvas canvas)
    {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bubbleColor);

        // One radius, density scale times 0.012, fills all eight entries, which are the x and y
        // radii of the four corners.
        float cornerRadius = Environment.getDensityScale() * 0.012f;
        float[] radius = new float[]
        {
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, };
        final Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radius, Path.Direction.CW);
        path.close();
        canvas.drawPath(path, paint);

        path.reset();
        // The arrow's base is arrowWidth wide and centred on the bottom edge, and its tip lies
        // arrowHeight below it, outside the height rectangle.
        path.moveTo(width / 2 - arrowWidth / 2, height);
        path.lineTo(width / 2 + arrowWidth / 2, height);
        path.lineTo(width / 2, height + arrowHeight);
        path.close();
        canvas.drawPath(path, paint);

        // Horizontal centring uses rightBound minus leftBound, not width.
        float x = (rightBound - leftBound - textPaint.measureText(text)) / 2;
        // This baseline centres a text box of height bottom minus top: with height 40, top -20 and
        // bottom 5, y is (40 - 5 - 20) / 2 + 20 = 27.5.
        float y = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, x, y, textPaint);
    }

    protected BubbleView()
    {
        super(null);
    }
}
