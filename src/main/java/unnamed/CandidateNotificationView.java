/*
 * Draws a one-line notice: an icon on the left, then text, sized from a theme-supplied
 * BackgroundSource. setNotification derives the text size, icon size and padding from that
 * source's bounds. It reruns whenever the observed ThemeManager notifies. measureContent and
 * onDraw read those derived values and the content rect, so they depend on setNotification having
 * run with a non-null source. A touch release calls the parent container's dismissToIme.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;

import java.util.Observable;
import java.util.Observer;

public class CandidateNotificationView extends CandidateBaseView implements Observer {
	private int centerY;
	private Rect contentRect;
	private int iconPadding;
	private NotificationImage iconSource;
	private int iconSize;
	private int index;
	private String text;
	private Paint textPaint;
	private int textHeight;

	public CandidateNotificationView(Context context) {
		super(context);
		this.text = "";
		setName("CandidateNotificationView");
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
	}

	public void setNotification(BackgroundSource notification) {
		if (notification != null) {
			this.centerY = notification.getCenterY();
			// Sizes cascade from the bounds height. A height of 40 gives text size 30. If the
			// font's line height is then 35, the icon is 28 and its padding 11.
			this.textPaint.setTextSize(0.75f * notification.getBounds().height());
			Paint.FontMetrics fm = this.textPaint.getFontMetrics();
			this.textHeight = (int) (fm.bottom - fm.top);
			this.iconSize = (int) (((double) this.textHeight) * 0.8d);
			this.iconPadding = (int) (((double) this.iconSize) * 0.4d);
			this.contentRect = notification.getBounds();
			setBounds(this.contentRect.left, this.contentRect.top, this.contentRect.right, this.contentRect.bottom);
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof ThemeManager) {
			// Re-reads the source at the index given by setIndex.
			setNotification(((ThemeManager) o).getBackgroundSource(this.index));
		}
	}

	@Override
	public void onReset() {
		super.onReset();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = this.textPaint.getFontMetrics();
		float centerX = (float) (0.5d + (((double) (this.bounds.right - this.bounds.left)) * 0.5d));
		// Centers the line box vertically. With height 40, top -28 and bottom 7, (40 - 35) / 2 +
		// 28 puts the baseline at 30.5.
		float baseline = (float) ((((double) ((this.bounds.bottom - this.bounds.top) - (fm.bottom - fm.top))) * 0.5d) - fm.top);
		canvas.drawText(this.text, this.contentRect.left + this.iconSize + this.iconPadding, baseline,
				this.textPaint);
		Drawable icon = loadIcon();
		// The null test runs first, so a missing image source, which yields a null icon, never
		// reaches isReleased.
		if (!(icon == null || this.iconSource.isReleased())) {
			// The icon spans iconSize around centerY / 2, rounded. centerY 40 and iconSize 28 give
			// top 6 and bottom 34.
			icon.setBounds(this.contentRect.left, (int) ((((double) (this.centerY - this.iconSize)) * 0.5d) + 0.5d),
					this.contentRect.left + this.iconSize, (int) ((((double) (this.centerY + this.iconSize)) * 0.5d) + 0.5d));
			icon.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is consumed, but only ACTION_UP acts.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case 0:
			case 2:
			case 3:
			default:
				break;
			case MotionEvent.ACTION_UP /*1*/:
				((NewCandidateViewContainer) this.parentView).dismissToIme();
				break;
		}
		return true;
	}

	@Override
	protected void measureContent() {
		setSize(((int) this.textPaint.measureText(this.text)) + this.iconSize + this.iconPadding, this.centerY);
		super.measureContent();
	}

	public void hide() {
		clearLayout();
		// The position is reset to 0,0 only when pendingLayout is nonzero after clearLayout.
		if (this.pendingLayout != 0) {
			setPosition(0, 0);
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setText(String text) {
		// The gW counter rises only when a non-null current text differs from the new one; setting
		// the same text again leaves it unchanged.
		if (!(this.text == null || this.text.equals(text))) {
			StatisticsData.getInstance(this.context).gW++;
		}
		this.text = text;
		refresh();
	}

	public void setCenterY(int centerY) {
		this.centerY = centerY;
	}

	public void setTextColor(int color) {
		// Zero is replaced by a fixed fallback color.
		if (color == 0) {
			this.textPaint.setColor(DrawableUtils.getColor(-16776961));
		} else {
			this.textPaint.setColor(DrawableUtils.getColor(color));
		}
	}

	private Drawable loadIcon() {
		Drawable dr = null;
		// Fetches the image again from the ThemeManager whenever none is held or the held one was
		// released; returns null if the theme supplies none.
		if (this.iconSource == null || this.iconSource.isReleased()) {
			this.iconSource = ThemeManager.getInstance(this.context).getNotificationImage();
			if (this.iconSource != null) {
				dr = this.iconSource.getDrawable(0);
			}
		} else {
			dr = this.iconSource.getDrawable(0);
		}
		return dr;
	}
}
