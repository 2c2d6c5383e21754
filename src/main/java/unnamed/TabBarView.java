/*
 * Draws a horizontally scrollable row of result-category tabs next to a hint view that shows a
 * shortened title. showResults turns a comma-separated tag list into localized labels, picks the
 * tab that matches the result type and flags a relayout. onLayout then widens the hint view to fit
 * the title, moves this view's left edge to the hint's right edge and measures one pill-shaped
 * rect per label. onDraw and the touch handling both work from those rects, and theme updates
 * supply the text size and colours.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class TabBarView extends CandidateBaseView implements Observer
{
	/**
	 * Key used in update to fetch this view's colours from ThemeManager.
	 */
	private int dataId;
	private HintTextView hintView;
	private String title;
	private Vector<RectF> tabRects;
	private ArrayList<String> labels;
	/**
	 * -1 means no tab is selected or no press is in progress.
	 */
	private int selectedIndex = -1, pressedIndex = -1;
	private boolean moved = false;
	/**
	 * Set by showResults and cleared by onLayout, so tab geometry is rebuilt only after new
	 * results arrive.
	 */
	private boolean isLayouted = false;
	private TabSelectListener selectionListener;
	private float textSize;
	private Context mContext;

	private int textColor;
	private int highlightColor;
	private int circleRadius;

	private float densityZoomRatio;
	private int paddingLarge;
	private int smallTextPadding;
	private float smallTextSize;
	private int paddingX;
	private Paint textPaint;
	private int tabHeight;

	private Paint highlightPaint;

	public TabBarView(Context context)
	{
		super(context);
		mContext = context;
		// With a density of 1.5, the values below are 24, 16 (from 16.5, truncated), 21 and 18
		// pixels.
		densityZoomRatio = mContext.getResources().getDisplayMetrics().density;

		paddingLarge = (int) (16 * densityZoomRatio);
		smallTextPadding = (int) (11 * densityZoomRatio);
		smallTextSize = (int) (14 * densityZoomRatio);
		circleRadius = (int) (12 * densityZoomRatio);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		labels = new ArrayList<String>();
		tabRects = new Vector<RectF>();

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void setDataId(int id)
	{
		dataId = id;
	}

	public void setHintView(HintTextView view)
	{
		hintView = view;
	}

	private NewCandidateViewContainer candidateContainer;

	public void setCandidateContainer(NewCandidateViewContainer container)
	{
		candidateContainer = container;
	}

	public void setTabHeight(int h)
	{
		tabHeight = h;
	}

	public void showResults(String title, String labels, int type)
	{
		// Empty input returns early and leaves the previous labels and selection in place.
		if (title == null || title.length() == 0 || labels == null
				|| labels.length() == 0)
			return;

		// A title of 5 characters or fewer is kept whole; a 7-character title becomes its first 4
		// characters followed by "...".
		if (title.length() > 5)
			this.title = title.substring(0, 4) + "...";
		else
			this.title = title;

		// tag of the tab that matches the result type
		String curShowTag = null;
		selectedIndex = -1;
		// An unlisted type code leaves curShowTag null, so no tab is selected.
		if (type == 11)
			curShowTag = "res";
		else if (type == 21)
			curShowTag = "video";
		else if (type == 31
				|| type == 32)
			curShowTag = "music";
		else if (type == 41)
			curShowTag = "map";
		else if (type == 71)
			curShowTag = "baikedict";
		else if (type == 24)
			curShowTag = "mtvbaike";

		this.labels.clear();
		// Unrecognized tags add no label, so there can be fewer labels than tags.
		String[] tags = labels.split(",");
		int len = tags.length;
		if (len > 0)
		{
			for (int i = 0; i < len; i++)
			{
				if ("res".equals(tags[i]))
					this.labels.add(mContext.getResources().getString(
							R.string.resultvalue_label_restaurant));
				else if ("video".equals(tags[i]))
					this.labels.add(mContext.getResources().getString(
							R.string.resultvalue_label_video));
				else if ("music".equals(tags[i]))
					this.labels.add(mContext.getResources().getString(
							R.string.resultvalue_label_music));
				else if ("map".equals(tags[i]))
					this.labels.add(mContext.getResources().getString(
							R.string.resultvalue_label_map));
				else if ("baikedict".equals(tags[i]))
					this.labels.add(mContext.getResources().getString(
							R.string.resultvalue_label_baikedict));
				else if ("mtvbaike".equals(tags[i]))
					this.labels.add(mContext.getResources().getString(
							R.string.resultvalue_label_mtvbaike));

				// curShowTag is always one of the six recognized tags, so a match has just added a
				// label, and labels.size() - 1 is that label's index.
				if (curShowTag != null && curShowTag.equals(tags[i]))
				{
					selectedIndex = this.labels.size() - 1;
				}
			}
		}

		if (hintView != null)
		{
			// The hint view uses the full text size and colour, while the tabs use smallTextSize.
			hintView.setTextStyle(this.title, textSize, textColor, paddingX);
		}

		isLayouted = true;
		requestRelayout();

		// auto scroll
		if (selectedIndex >= 0 && selectedIndex < tabRects.size())
		{
			int rightest = (int) tabRects.get(selectedIndex).right;
			int leftest = (int) tabRects.get(selectedIndex).left;
			int winWidth = getViewWidth();
			if (rightest > winWidth)
				scrollOffset = rightest - winWidth;
			else if (leftest <= 0)
				scrollOffset = 0;
		}
		requestRedraw();
	}

	private int textHeight(Paint p)
	{
		return p.getFontMetricsInt().bottom - p.getFontMetricsInt().top;
	}

	/**
	 * Cancels any scroll in progress and returns the content to its origin.
	 */
	public void refresh()
	{
		stopScroll();
		if (scrollOffset != 0)
			scrollContentTo(0, 0);
	}

	/**
	 * Unlike a tap, this does not notify selectionListener; an index past the rect list skips the
	 * auto scroll.
	 */
	public void selectTab(int tabIndex)
	{
		if (selectedIndex == tabIndex)
		{
			// do nothing
		} else
		{
			// select to this
			selectedIndex = tabIndex;
			// auto scroll
			if (selectedIndex < tabRects.size())
			{
				int rightest = (int) tabRects.get(selectedIndex).right;
				int leftest = (int) tabRects.get(selectedIndex).left;
				int winWidth = getViewWidth();
				if (rightest > winWidth)
					scrollOffset = rightest - winWidth;
				else if (leftest <= 0)
					scrollOffset = 0;
			}
			requestRedraw();
		}
	}

	public void setSelectionListener(TabSelectListener listener)
	{
		selectionListener = listener;
	}

	/**
	 * Returns the first rect that contains the point, with edges inclusive, or -1 if none does.
	 */
	private int tabIndexAt(float x, float y)
	{
		int tabIndex = -1;
		if (tabRects != null)
		{
			for (int i = 0; i < tabRects.size(); i++)
			{
				RectF r = tabRects.elementAt(i);
				if (r.left <= x && r.right >= x && r.top <= y && r.bottom >= y)
				{
					tabIndex = i;
					break;
				}
			}
		}
		return tabIndex;
	}

	/**
	 * A selection needs DOWN and UP on a tab with no MOVE onto a different index in between. For
	 * example, pressing tab 2, sliding to tab 3 and back leaves moved true, so nothing is
	 * selected. The method always returns true, so this view receives the whole gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		int tabIndex = tabIndexAt(event.getX(), event.getY());
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			moved = false;
			pressedIndex = tabIndex;
			break;
		case MotionEvent.ACTION_MOVE:
			if (tabIndex != pressedIndex)
			{
				moved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && pressedIndex >= 0)
			{
				selectedIndex = pressedIndex;
				if (selectionListener != null)
				{
					selectionListener.onTabSelected(selectedIndex);
				}
				requestRedraw();
			}
			pressedIndex = -1;
			moved = false;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// paint tabs
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		int textHeight = this.textHeight(textPaint);
		int titleVY = (tabHeight - textHeight) / 2; // text vertical center

		int tabCount = labels.size();

		// The tabs are drawn with the smaller size, so their vertical centre is computed from that
		// size's font metrics.
		textPaint.setTextSize(smallTextSize);
		textHeight = this.textHeight(textPaint);
		int vCenter = (tabHeight - textHeight) / 2; // text vertical center
		for (int i = 0; i < tabCount; i++)
		{
			if ((i == selectedIndex)
					&& UserThemeManager.getInstance().isSystemThemeActive())
			{
				textPaint.setColor(Color.WHITE);
			} else
			{
				textPaint.setColor(textColor);
			}

			RectF rectf = tabRects.elementAt(i);
			if (i == selectedIndex)
			{
				highlightPaint.setColor(highlightColor);
				// Two end circles of circleRadius plus the rectangle between them form a pill;
				// because onLayout makes each rect 2 * circleRadius tall, the ends are round.
				canvas.drawCircle(rectf.left + circleRadius, (rectf.top + rectf.bottom)/ 2, circleRadius, highlightPaint);
				canvas.drawCircle(rectf.right - circleRadius, (rectf.top + rectf.bottom)/ 2, circleRadius, highlightPaint);
				canvas.drawRect(rectf.left + circleRadius, rectf.top, rectf.right
						- circleRadius, rectf.bottom, highlightPaint);
			}

			int startX = (int) rectf.left;
			if (i < tabCount)
				canvas.drawText(labels.get(i), startX+circleRadius/2, vCenter
						- textPaint.getFontMetricsInt().top, textPaint);
		}

		// The container's second flag follows whether the content is currently scrolled.
		if (isScrolled() && candidateContainer != null)
		{
			candidateContainer.setImeButtonsVisible(false, true);
		} else if (candidateContainer != null)
		{
			candidateContainer.setImeButtonsVisible(false, false);
		}
	}

	@Override
	protected void onLayout()
	{
		if (isLayouted)
		{
			isLayouted = false;
			tabRects.clear();
			textPaint.setTextSize(textSize);
			// With paddingX 33, a title 60 pixels wide, paddingLarge 24 and circleRadius 18, the
			// hint width is 33 + 60 + 24 - 9 = 108.
			float hintWidth = paddingX + textPaint.measureText(title)
					+ paddingLarge - circleRadius/2;

			int minx = hintView.getLeftEdge();
			int maxx = minx + (int) hintWidth;
			hintView.setBounds(minx, hintView.getTopEdge(), maxx, hintView
					.getBottomEdge(), false);

			// The tabs start right of the hint, while the tab rects below use local x coordinates
			// that begin at 0.
			this.setBounds(maxx, this.boundTop, this.boundRight,
					this.boundBottom, false);

			int tabCount = labels.size();
			// Centres pills that are 2 * circleRadius tall; with tabHeight 80 and radius 24, the
			// margin is 16, so each rect runs from 16 to 64.
			float vMergin = (tabHeight - 2 * circleRadius) / 2;
			textPaint.setTextSize(smallTextSize);
			float tabWidth = 0;
			float currentX = 0;
			for (int i = 0; i < tabCount; i++)
			{
				tabWidth = textPaint.measureText(labels.get(i)) + circleRadius;
				tabRects.add(new RectF(currentX, vMergin, currentX + tabWidth,
						tabHeight - vMergin));
				// With a 40-pixel label, a radius of 18 and padding of 16, tabWidth is 58 and the
				// next tab starts at 58 + 16 - 18 = 56.
				currentX += tabWidth + smallTextPadding -circleRadius;
			}
			// The content width becomes the total tab width only when that exceeds the view width,
			// which lets the row scroll; otherwise it matches the view.
			if(currentX>getViewWidth())
			{
				setContentSize((int)currentX, getViewHeight());
			}
			else
			{
				setContentSize(getViewWidth(), getViewHeight());
			}
		}
	}

	private void applyWordInfo(BackgroundSource data)
	{
		if (data != null)
		{
			ThemeColors colors = data.getNormalColors();
			ThemeColors hlColors = data.getHighlightColors();
			textSize = PaddingConfig.scaleSize(colors.textSize);
			textColor = colors.color;
			// With no highlight colours, the pill uses the normal text colour.
			if (hlColors != null)
				highlightColor = hlColors.color;
			else
				highlightColor = colors.color;
			// Equals the screen width × 0.046875; a 720-pixel screen gives 33 after truncation.
			paddingX = (int) (Environment.getScreenWidth() * 0.01875f * 2.5);
		}
	}

	@Override
	public void update(Observable o, Object arg)
	{
		// Reacts only to ThemeManager notifications, reloading the size and colours stored under
		// dataId.
		if (o instanceof ThemeManager)
		{
			BackgroundSource data = ThemeManager.getInstance(mContext)
					.getBackgroundSource(dataId);
			applyWordInfo(data);
		}
	}
}
