/*
 * Shows the voice-recognition result panel. A one-column candidate list fills the top 76% of the
 * area and two text buttons sit in the bottom 24%. resultData.sampleRate picks the buttons: for 1
 * it shows the second and third, for any other value the first and second. Every tap goes through
 * onItemClick, which plays a key sound, bumps a StatisticsData counter and commits text through
 * the SogouIME given to setService. Theme notifications restyle the list and buttons through
 * updateStyle.
 */
package com.sohu.inputmethod.voiceinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.VirtualViewGroup;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.BackgroundSource;
import unnamed.CandidateBaseView;
import unnamed.ItemClickListener3;
import unnamed.PaddingConfig;
import unnamed.ResultListView2;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.VoiceInputTextButton;
import unnamed.VoiceResult;

public class VoiceInputResultContainer extends VirtualViewGroup implements
		ItemClickListener3, Observer {

	private int candidateId;

	private int backgroundColor;

	private ResultListView2 candidateList;
	private VoiceInputTextButton firstButton;
	private VoiceInputTextButton secondButton;
	private VoiceInputTextButton thirdButton;

	private int listHeight;

	private SogouIME ime;
	private List<String> candidates;
	private VoiceResult resultData;
	private int width;
	private Paint fillPaint;
	private Paint strokePaint;
	private int fillColor;
	private int strokeColor;
	private int normalColor;
	private int selectedColor;
	private int padding;

	private int buttonColor;
	private Drawable buttonIcon;

	/**
	 * All colours and the replay icon are read from resources once, before the child views are
	 * built.
	 */
	public VoiceInputResultContainer(Context context) {
		super(context);
		this.context = context;
		backgroundColor = this.context.getResources().getColor(
				R.color.voice_input_result_container_background_color);
		normalColor = this.context.getResources().getColor(
				R.color.voice_input_result_container_item_color);
		selectedColor = this.context.getResources().getColor(
				R.color.voice_input_result_container_item_selected_color);
		buttonColor = this.context.getResources().getColor(
				R.color.voice_input_result_container_button_color);

		fillColor = this.context.getResources().getColor(
				R.color.voice_input_result_container_fill_paint_color);
		strokeColor = this.context.getResources().getColor(
				R.color.voice_input_result_container_stroke_paint_color);

		buttonIcon = this.context.getResources().getDrawable(
				R.drawable.voice_input_replay_button_icon);

		initViews();
	}

	/**
	 * Each child is registered with addCandidate. Each button also gets this container through
	 * setContainer.
	 */
	private void initViews() {
		candidateList = new ResultListView2(context);
		candidateList.setWrapContent(true);
		candidateList.setCollapsible(true);
		candidateList.setColumnCount(1);
		addCandidate(candidateList);

		secondButton = new VoiceInputTextButton(context);
		secondButton.setWrapContent(true);
		addCandidate(secondButton);
		secondButton.setContainer(this);

		firstButton = new VoiceInputTextButton(context);
		firstButton.setWrapContent(true);
		addCandidate(firstButton);
		firstButton.setContainer(this);

		thirdButton = new VoiceInputTextButton(context);
		thirdButton.setWrapContent(true);
		addCandidate(thirdButton);
		thirdButton.setContainer(this);
	}

	/**
	 * A worked layout at density 1 with width 720 and height 200: listHeight 152, button area 48,
	 * buttonHeight 31, buttonWidth 93, space 106, right slot 517..610, buttonTop 160, buttonBottom
	 * 191.
	 */
	public void setData(int width, int height, List<String> candidates,
			VoiceResult resultData) {
		this.width = width;
		this.candidates = candidates;
		this.resultData = resultData;

		candidateList.setItems(this.candidates);

		listHeight = (int) (height * 0.76f);
		int left = 0;
		int top = 0;
		candidateList.setLayoutBounds(left, top, left + width, top + listHeight,
				false);

		int buttonAreaHeight = (int) (height * 0.24f);

		int buttonHeight = (int) (buttonAreaHeight * 0.66f);
		// Buttons never get shorter than 30 density-scaled pixels, even when the area is too small
		// for that.
		if (buttonHeight < 30 * Environment.FRACTION_BASE_DENSITY) {
			buttonHeight = (int) (30 * Environment.FRACTION_BASE_DENSITY);
		}

		int buttonWidth = buttonHeight * 3;
		// The width starts at three times the button height and shrinks by 5 pixels until two
		// buttons fit across the panel.
		while (buttonWidth * 2 > width) {
			buttonWidth -= 5;
		}

		// Out of the leftover width L, the outer margins are 0.2L each and the gap between the
		// slots is 0.6L, because the right slot starts at space + buttonWidth + 3*space.
		int space = (int) ((width - 2 * buttonWidth) * 0.2f);

		int exStartLeft = space + buttonWidth + 3 * space;
		int exEndLeft = exStartLeft + buttonWidth;

		int buttonTop = (int) (listHeight + buttonAreaHeight * 0.18f);
		int buttonBottom = buttonTop + buttonHeight;

		// resultData is dereferenced here, so setData needs a non-null result. With sampleRate 1,
		// the second button takes the left slot and the third the right slot; otherwise the first
		// takes the left slot and the second the right.
		if (resultData.sampleRate == 1) {
			firstButton.setViewVisibility(View.GONE);

			secondButton.setViewVisibility(View.VISIBLE);
			secondButton.setLayoutBounds(space, buttonTop, space + buttonWidth,
					buttonBottom, false);
			thirdButton.setViewVisibility(View.VISIBLE);
			thirdButton.setLayoutBounds(exStartLeft, buttonTop, exEndLeft,
					buttonBottom, false);
		} else {
			firstButton.setViewVisibility(View.VISIBLE);
			firstButton.setLayoutBounds(space, buttonTop, space + buttonWidth,
					buttonBottom, false);
			secondButton.setViewVisibility(View.VISIBLE);
			secondButton.setLayoutBounds(exStartLeft, buttonTop, exEndLeft,
					buttonBottom, false);
			thirdButton.setViewVisibility(View.GONE);
		}

	}

	/**
	 * The theme's colours are cloned before changes, so the shared ThemeColors object is left
	 * unmodified. The list uses 90% text with its own item colours. The buttons use 85% text with
	 * one colour for both states.
	 */
	private void updateStyle(BackgroundSource theme) {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(strokeColor);

		// The item padding is 5% of the screen width less the margins; a 1080-wide screen with
		// zero margins gives 54.
		padding = (int) ((Environment.getScreenWidth()
				- PaddingConfig.marginStart - PaddingConfig.marginEnd) * 0.05f);

		ThemeColors cand = theme.getColors();
		cand = (ThemeColors) cand.clone();
		cand.normalColor = normalColor;
		cand.selectedColor = selectedColor;
		cand.textSize *= 0.90f;

		candidateList.setViewVisibility(View.VISIBLE);
		candidateList.setTextStyle(cand);
		candidateList.setItemPadding(padding);
		candidateList.setDividerPaints(fillPaint, strokePaint);

		ThemeColors settings = theme.getColors();
		settings = (ThemeColors) settings.clone();
		settings.normalColor = buttonColor;
		settings.selectedColor = buttonColor;
		settings.textSize *= 0.85f;

		// Until setData has run all three buttons are made visible; afterwards the unused one
		// stays hidden.
		firstButton.setViewVisibility(resultData != null
				&& resultData.sampleRate == 1 ? View.GONE : View.VISIBLE);
		firstButton.setIcon(buttonIcon);
		firstButton.setTextStyle(settings);
		firstButton.setTextRes(R.string.voice_input_receiving_cancel_button);

		secondButton.setViewVisibility(View.VISIBLE);
		secondButton.setIcon(buttonIcon);
		secondButton.setTextStyle(settings);
		secondButton.setTextRes(R.string.voice_input_receiving_retry_button);

		thirdButton.setViewVisibility(resultData != null
				&& resultData.sampleRate != 1 ? View.GONE : View.VISIBLE);
		thirdButton.setIcon(buttonIcon);
		thirdButton.setTextStyle(settings);
		thirdButton
				.setTextRes(R.string.voice_input_receiving_realtime_text_button);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ThemeManager) {
			// The theme is looked up by the candidateId from setCandidateId.
			updateStyle(ThemeManager.getInstance(getContext()).getThemeColors(
					candidateId));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawBackground(canvas);
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawColor(backgroundColor);
	}

	/*
	 * 以下为监听事件
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * unnamed.ItemClickListener3#onItemClick(unnamed.CandidateBaseView, int)
	 */
	@Override
	public void onItemClick(CandidateBaseView view, int index) {
		// Taps are ignored until setService and setData have both supplied their values.
		if (ime == null || candidates == null) {
			return;
		}

		// The key sound plays for any accepted tap, including one that commits nothing.
		ime.playKeySoundForCode(0);

		int count = candidates.size();
		String text = "";
		if (view == firstButton) {
			// The first button commits the top candidate. Its counter only moves when at least one
			// candidate exists.
			if (count >= 1) {
				text = candidates.get(0);
				StatisticsData.getInstance(context).voiceResultFirstButtonClickCount++;
			}
		} else if (view == secondButton) {
			text = "";
			StatisticsData.getInstance(context).voiceResultSecondButtonClickCount++;

		} else if (view == thirdButton) {
			text = "";
			if (resultData != null && resultData.sampleRate == 1) {
				StatisticsData.getInstance(context).voiceResultThirdButtonClickCount++;
				ime.startVoiceRecognition(resultData);
			}
		} else if (view == candidateList) {
			//候选列表
			int clickedIndex = index + 1;
			if (clickedIndex < candidates.size() && clickedIndex >= 1) {
				text = candidates.get(clickedIndex);
				// Only candidates 1 to 4 have counters; higher indices commit their text without
				// counting.
				switch (clickedIndex) {
				case 1:
					StatisticsData.getInstance(context).voiceResultFirstCandidateClickCount++;
					break;
				case 2:
					StatisticsData.getInstance(context).voiceResultSecondCandidateClickCount++;
					break;
				case 3:
					StatisticsData.getInstance(context).voiceResultThirdCandidateClickCount++;
					break;
				case 4:
					StatisticsData.getInstance(context).voiceResultFourthCandidateClickCount++;
					break;
				}
			}
		}

		// commitString runs on every accepted tap, with the empty string when no candidate was
		// chosen.
		ime.commitString(text);
	}

	public void setCandidateId(int candidateId) {
		this.candidateId = candidateId;
	}

	public void setService(SogouIME ime) {
		this.ime = ime;
	}

	@Override
	public void reset() {
		// All four children are reset, including the one hidden by setData.
		candidateList.reset();
		firstButton.reset();
		secondButton.reset();
		thirdButton.reset();
	}
}
