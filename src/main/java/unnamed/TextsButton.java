/*
 * Draws three texts as a toggling button. The first text sits top-left, the third sits to its
 * right at the bottom, and the second is centered where they meet, in the gap between them. Mode 1
 * uses the normal paints and colors, and mode 2 the selected ones. setData2 must run before
 * drawing. Each draw calls fitTextSizes, which shrinks the active paints until the outer texts fit
 * the padded bounds and then grows the middle paint. While colored, a release inside the bounds
 * flips the mode and notifies the click listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TextsButton extends CandidateBaseView {

	/**
	 * 1 selects the normal paints and 2 the selected ones. Any other value makes onDraw draw
	 * nothing.
	 */
	private int mode = 1;
	private int count = 0;
	private int padding = 3;
	private int disabledColor;
	private boolean colored = true;
	final private float step = 0.005f;

	private List<String> texts;
	private List<Integer> normalColors, selectedColors;
	private List<Paint> normalPaints, selectedPaints;

	private ViewClickListener clickListener;

	public TextsButton(Context context) {
		super(context);
		setViewName("MoreCandsSingleFilterButton");
		// Converts 3 dp to pixels; at density 3 this gives 9 px.
		padding = (int)(3 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Every list must be non-null and the same size as texts, or IllegalArgumentException is
	 * thrown. Each text gets two new anti-aliased Paints with its own size and resolved color.
	 */
	public void setData2(List<String> texts, List<Integer> normalColors,
			List<Integer> selectedColors, List<Float> normalSizes,
			List<Float> selectedSizes, int disabledColor) {
		if (texts == null || normalColors == null || selectedColors == null || normalSizes == null || selectedSizes == null) {
			throw new IllegalArgumentException("class SogouTextsButton's method setData(...) exception");
		}
		count = texts.size();
		if (normalColors.size() != count || selectedColors.size() != count || normalSizes.size() != count || selectedSizes.size() != count) {
			throw new IllegalArgumentException("class SogouTextsButton's method setData(...) exception");
		}

		this.texts = texts;
		this.normalColors = normalColors;
		this.selectedColors = selectedColors;
		this.normalPaints = new ArrayList<Paint>();
		this.selectedPaints = new ArrayList<Paint>();
		for (int i = 0; i < count; i++) {
			Paint pn = new Paint();
			pn.setAntiAlias(true);
			pn.setTextSize(normalSizes.get(i));
			pn.setColor(DrawableUtils.resolveColor(this.normalColors.get(i)));
			normalPaints.add(pn);
			Paint ps = new Paint();
			ps.setAntiAlias(true);
			ps.setTextSize(selectedSizes.get(i));
			ps.setColor(DrawableUtils.resolveColor(this.selectedColors.get(i)));
			selectedPaints.add(ps);
		}

		this.disabledColor = disabledColor;
	}
	
	/**
	 * This only works for exactly three texts; any other count returns {0, 0} and leaves the
	 * paints untouched. Both start values are MAX_VALUE, so the shrink loop always runs at least
	 * once.
	 */
	private float[] fitTextSizes() {
		float[] result = new float[]{0, 0};
		if (count != 3)	return result;
		
		float pading1 = padding;
		float scale = 1;
		float totalWidth = Integer.MAX_VALUE;
		float totalHeight = Integer.MAX_VALUE;
		// Width counts only texts 0 and 2, because the middle text overlaps them. Height is their
		// two line heights plus padding. Each pass divides the base size by a growing scale: the
		// first pass divides by 1, so a fitting size stays unchanged, and the next passes divide
		// by 1.005, then 1.01, compounding. The other two sizes are fixed ratios of the base.
		while (totalWidth >= (right-left-padding*2) || totalHeight >= (bottom-top-padding*2)) {
			if (mode == 1) {
				float textSize = normalPaints.get(0).getTextSize()/scale;
				normalPaints.get(0).setTextSize(textSize);
				normalPaints.get(1).setTextSize(1.2f*textSize);
				normalPaints.get(2).setTextSize(0.75f*textSize);
				totalWidth = 0;
				for (int i = 0; i < 3; i++) {
					if (i != 1)
						totalWidth = totalWidth + normalPaints.get(i).measureText(texts.get(i));
				}
				
				Paint.FontMetrics font1 = normalPaints.get(0).getFontMetrics();
				float h1 = font1.descent-font1.ascent;
				Paint.FontMetrics font2 = normalPaints.get(2).getFontMetrics();
				float h2 = font2.descent-font2.ascent;
				totalHeight = h2+pading1+h1;
				// A size that shrinks to zero ends the loop even if the texts still do not fit.
				if (textSize == 0) break;
			} else if (mode == 2) {
				float textSize = selectedPaints.get(2).getTextSize()/scale;
				selectedPaints.get(0).setTextSize(0.75f*textSize);
				selectedPaints.get(1).setTextSize(1.2f*textSize);
				selectedPaints.get(2).setTextSize(textSize);
	
				totalWidth = 0;
				for (int i = 0; i < 3; i++) {
					if (i != 1)
						totalWidth = totalWidth + selectedPaints.get(i).measureText(texts.get(i));
				}
				
				Paint.FontMetrics font1 = selectedPaints.get(0).getFontMetrics();
				float h1 = font1.descent-font1.ascent;
				Paint.FontMetrics font2 = selectedPaints.get(2).getFontMetrics();
				float h2 = font2.descent-font2.ascent;
				totalHeight = h2+pading1+h1;
				if (textSize == 0) break;
			} else {
				totalHeight = totalWidth = 0;
			}
			scale += step;
		}
		
		result[0] = totalWidth;
		result[1] = totalHeight;
		
		List<Paint> paints = mode == 2 ? selectedPaints : normalPaints;
		// y2 is the top margin that centers the measured block vertically inside the padded
		// bounds.
		float y2 = (bottom-top-result[1]-padding*2)/2 + padding;
		float h2 = paints.get(0).getFontMetrics().descent-paints.get(0).getFontMetrics().ascent;
		float h1 = paints.get(1).getFontMetrics().descent-paints.get(1).getFontMetrics().ascent;
		float h3 = paints.get(2).getFontMetrics().descent-paints.get(2).getFontMetrics().ascent;
		float half1HeightDiff = bottom-top-y2-y2-h3-h2;
		float f = 1;
		// grow the middle text until it fills the space left between the other two
		while (h1 <= half1HeightDiff && paints.get(1).getTextSize() > 0) {
			// f grows on every pass and multiplies the already enlarged size, so growth speeds up:
			// ×1.005, then ×1.01 on top of that. The loop ends on the first size whose height
			// exceeds the gap.
			f = f+step;
			float t = paints.get(1).getTextSize() * f;
			paints.get(1).setTextSize(t);
			h1 = paints.get(1).getFontMetrics().descent-paints.get(1).getFontMetrics().ascent;
		}
		
		return result;
	}

	/**
	 * Text sizes are refitted on every frame before positions are computed. x1 centers the
	 * combined width of the outer texts, and y1 is the same centered top margin that fitTextSizes
	 * uses.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		List<Integer> colors = null;
		List<Paint> paints = null;
		if (mode == 1) {
			paints = normalPaints;
			colors = normalColors;
		} else if (mode == 2) {
			paints = selectedPaints;
			colors = selectedColors;
		}

		if (paints != null && colors != null) {
			float[] widthAndHeight = fitTextSizes();
			float y1 = (bottom-top-widthAndHeight[1]-padding*2)/2 + padding;
			float x1 = (right-left-widthAndHeight[0])/2;
			float x2 = 0;
			float x3 = 0;
			float x4 = 0;
			
			float y2 = 0;
			float y3 = 0;
			float y4 = 0;

			x2 = x1;
			float pading1 = paints.get(1).measureText(texts.get(1));
			x4 = paints.get(0).measureText(texts.get(0)) + x1;
			x3 = x4 - pading1/2;

			// ascent is negative, so subtracting it sets the baseline so that the first text's top
			// sits at y1.
			y2 = y1 - (paints.get(0).getFontMetrics().ascent);
			y4 = (bottom - top) - (paints.get(0).getFontMetrics().descent) - y1;

			float h1 = paints.get(0).getFontMetrics().descent-paints.get(0).getFontMetrics().ascent;
			float h3 = paints.get(1).getFontMetrics().descent-paints.get(1).getFontMetrics().ascent;
			float h5 = paints.get(2).getFontMetrics().descent-paints.get(2).getFontMetrics().ascent;
			
			float half1HeightDiff = bottom-top-y1-y1-h5-h1;
			float half1Diff = (h3-half1HeightDiff)/2;
			// c2 is descent / ascent, so h3 / (1 - c2) works out to -ascent, the distance from the
			// middle text's top to its baseline. The middle text is therefore centered in the gap
			// between the outer texts, shifted up by half its overflow.
			float c2 = paints.get(1).getFontMetrics().descent/paints.get(1).getFontMetrics().ascent;
			y3 = h3 / (1-c2) - half1Diff + (h1+y1);
			
			// Colors are reapplied on every frame, so switching colored off paints all three texts
			// in disabledColor.
			for (int i = 0; i < count; i++) {
				if (colored) {
					paints.get(i).setColor(DrawableUtils.resolveColor(colors.get(i)));
				} else {
					paints.get(i).setColor(DrawableUtils.resolveColor(disabledColor));
				}
			}

			canvas.drawText(texts.get(0), x2, y2, paints.get(0));
			canvas.drawText(texts.get(1), x3, y3, paints.get(1));
			canvas.drawText(texts.get(2), x4, y4, paints.get(2));
		}
	}

	/**
	 * The touch point is shifted into window coordinates and compared with left, right, top and
	 * bottom. Those bounds are therefore taken as window positions, and points on the edges miss.
	 */
	private boolean hitTest(float x, float y) {
		int[] windowPos = new int[2];
		this.getLocationInWindow(windowPos);
		float vx = windowPos[0] + x;
		float vy = windowPos[1] + y;
		if (vx > left && vx < right && vy > top && vy < bottom) { //down in the drawable area
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returning true keeps the up event coming after a down. When not colored, a release changes
	 * nothing. A mode other than 1 becomes 1 on a hit, and the listener runs after the flip, so it
	 * sees the new mode.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (drawable != null) {
				drawable.setState(colored ? StateSets.pressedState : StateSets.enabledState);
				if (colored)
					drawable = DrawableUtils.mutateDrawable(drawable, false, true);
			}
			refreshView();
			break;
		
		case MotionEvent.ACTION_UP:
			if (colored) {
				float vx = event.getX();
				float vy = event.getY();

				boolean downInBound = hitTest(vx, vy);
				if (downInBound)
					mode = mode == 1 ? 2 : 1;
				if (drawable != null) {
					drawable.setState(StateSets.enabledState);
				}
				if (clickListener != null && downInBound) {
					clickListener.onItemClick(this);
				}
				refreshView();
			}
			break;

		default:
			break;
		}
		return true;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setAnchorView(View anchorView) {
		this.containerView = anchorView;
	}

	public void setClickListener(ViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setColored(boolean colored) {
		this.colored = colored;
	}

}
