/*
 * Draws one candidate key as pressed while the space key is held, with its icon scaled to fit and
 * centred inside the key. Theme changes arrive through the Observer callback and recompute the
 * text size and colour of the paint. The theme used is the one selected by candidateId, so
 * setCandidateId should run before theme notifications come in.
 */
package com.sohu.inputmethod.voiceinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.VirtualViewGroup;

import java.util.Observable;
import java.util.Observer;

import unnamed.BackgroundSource;
import unnamed.BubbleView;
import unnamed.Candidate;
import unnamed.DrawableUtils;
import unnamed.StateSets;
import unnamed.ThemeColors;
import unnamed.ThemeManager;

public class VoiceInputIntroViewContainer extends VirtualViewGroup implements
		Observer {

	private int offsetX;
	private int offsetY;
	private int candidateId;

	private final float minThreshold = 0.005f;

	private Paint paint;

	private int iconSize = 25;

	private Candidate introItem;
	private boolean spaceKeyPressed = false;

	private BubbleView introView;

	public void setSpaceKeyPressed(boolean pressed) {
		spaceKeyPressed = pressed;
	}

	public void setVoiceInputIntroViewVisibility(int visibility) {
		if (introView != null) {
			introView.setVisibility(visibility);
		}
	}

	public VoiceInputIntroViewContainer(Context context) {
		super(context);

		offsetX = 0;
		// The 25-unit icon size is scaled by the base density; for a density of 2 it becomes 50.
		iconSize = (int) (25 * Environment.getFractionBaseDensity(context));
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn unless both the flag from setSpaceKeyPressed and the item are set. The
		// item's background is switched to the pressed state only for this pass and set back to
		// enabled at the end.
		if (spaceKeyPressed && introItem != null) {
			// 绘制背景
			introItem.background.setState(StateSets.pressedState);

			Drawable dr = DrawableUtils.wrapDrawable(introItem.background);
			int left = offsetX + introItem.left;
			int top = offsetY + introItem.top;
			dr.setBounds(left, top, left + introItem.width, top
					+ introItem.height);
			dr.draw(canvas);

			// The drawing flag stays true only while the icon is being drawn, and is cleared
			// together with the state reset.
			introItem.drawing = true;

			Drawable drawable = introItem.getDrawable();
			if (drawable != null) {
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();

				if (Environment.THEME_RESIZE_ICON_ENABLE) {
					float scale = Environment.THEME_RESIZE_ICON_SCALE;
					width *= scale;
					height *= scale;
				}

				// The icon is capped at 60% of the key width and its height is scaled by the same
				// ratio. For example, a 100-wide key with an 80x40 icon gets a limit of 60, a
				// height of 40*60/80 = 30 and a width of 60.
				if (width > introItem.width * 0.6) {
					height = (int) (height * ((float) (introItem.width * 0.6) / width));
					width = (int) (introItem.width * 0.6);
				}

				// The icon is centred in the key. With the example above, it sits (100-60)/2 = 20
				// pixels in from the key's left edge, plus offsetX.
				int _left = offsetX
						+ (introItem.left + (introItem.width - width) / 2);
				int _top = offsetY + introItem.top + (introItem.height - height) / 2;

				drawable.setBounds(_left, _top, _left + width, _top + height);

				drawable = DrawableUtils.wrapDrawable(drawable);
				// Only a bitmap drawable whose bitmap has not been recycled is drawn; any other
				// kind of drawable is skipped.
				if (drawable instanceof BitmapDrawable
						&& !((BitmapDrawable) drawable).getBitmap()
								.isRecycled()) {
					drawable.draw(canvas);
				}
			}

			introItem.background.setState(StateSets.enabledState);
			introItem.drawing = false;
		}
	}

	private void updatePaint(BackgroundSource theme) {
		ThemeColors cand = theme.getColors();

		// The text size is two thirds of the theme's candidate text size, or 24 when the theme has
		// no colours.
		paint.setTextSize(cand != null ? cand.textSize * 0.66f : 24.0f);

		paint.setColor(DrawableUtils.adjustColor(context.getResources()
				.getColor(R.color.settings_caption_title_color)));
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only notifications from ThemeManager are handled; any other Observable is ignored.
		if (observable instanceof ThemeManager) {
			updatePaint(ThemeManager.getInstance(getContext()).getThemeColors(
					candidateId));
		}
	}

	public void setCandidateId(int candidateId) {
		this.candidateId = candidateId;
	}
}
