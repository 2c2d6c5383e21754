/*
 * Base view for a paged candidate list: it holds theme, paint, paging and selection state,
 * measures candidate widths and shortens overlong text. It also marks candidates as emoji,
 * contact-sign or highlighted from IMEInterface candidate info. The key handlers reach
 * moveSelectionTo through movePageNext, movePagePrevious, moveToEnd and moveSelection; since
 * moveSelectionTo returns false here, each move fails unless it is overridden. setMeasureEarlier,
 * setUpdateWhenUp and setMeasureViewOnce take effect only after candidatesLoaded or hasTextMeasure
 * is set, and setKeepSameTextSize only while measureEarlier is on.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import unnamed.DismissHandler;
import unnamed.CandidateViewListener;
import unnamed.CandidateData;
import unnamed.AppConfig;
import unnamed.CandidatePopup;
import unnamed.ThemeSet;
import unnamed.ThemeConfig;
import unnamed.Logger;
import unnamed.FontStyle;
import unnamed.ThemeStyle;
import unnamed.DrawableState;

public class CandidateView extends View implements Animation.AnimationListener, Observer {
	
	/*******************************************
	 * public static fields
	 */
	static public final int defaultFontSize = (int) (26 * AppConfig.density);

	/*******************************************
	 * public fields
	 */
	public String label;
	public int columnCount = 2;
	/**
	 * Built with this view; dismissPopup cancels it before closing the popup.
	 */
	public DismissHandler dismissHandler = new DismissHandler(this);

	/*******************************************
	 * protected fields
	 */
	protected int candidateId;
	protected boolean candidatesLoaded = false;

	protected FontStyle themeManager;
	protected ThemeStyle themeConfig;
	
	protected int[] location = new int[2];

	protected CandidateViewListener listener;
	
	/**
	 * Set by initDrawingTools; getCandidateStates highlights a selected candidate for a non-zero
	 * candidateId only once this is true.
	 */
	protected boolean initialized;	
	protected CandidatePopup popup;



	/**
	 * When true, the key handlers wrap to the first or last page when no page remains in the
	 * requested direction.
	 */
	protected boolean pageCircular;
	
	protected boolean hasTextMeasure = false;
	
	protected Paint paint;
	protected Paint.FontMetricsInt fontMetrics;
	protected boolean previewEnabled = true;

	protected Layout.Alignment textAlignment;
	/**
	 * Lower bound on a candidate's measured text width before padding is added in
	 * measureCandidateWidth.
	 */
	protected float minCandidateWidth = 24;
	/**
	 * ellipsize reserves this width for the three dots when deciding how many characters fit.
	 */
	protected float ellipsisWidth;
	protected float contactSignWidth;
	protected float spacing;
	protected float horizontalPadding;
	protected boolean wrapText = true;
	protected boolean useUpperCaseWidth = false;
	
	protected boolean scrolled;
	protected boolean dirty = false;
	protected int offset = 0;

	protected boolean updateWhenUp; // set by user
	protected boolean measureEarlier; // set by user
	protected boolean keepSameTextSize = false; // set by user
	protected boolean measureViewOnce = false; // set by user
	protected boolean drawContactSign; // set by user
	
	protected boolean drawEmojiWord;// draw emoji word or not
	protected boolean drawHighlightWord;// draw highlight word or not

	// Candidate footnote : as the suffix label of the
	// candidate text
	protected boolean footnoteShown;
	/**
	 * Added to every measured text candidate; setFootnoteShown sets it to the footnote paint's
	 * text size, or 0.
	 */
	protected float footnoteWidth;
	protected Paint footnoteTextPaint;
	protected Paint footnoteBackgroundPaint;
	protected Paint.FontMetricsInt footnoteMetrics;
	
	// Data parameters
	protected CandidateData candidateData;

	protected Drawable highlightDrawable;
	protected Drawable highlightBackground;

	// internal parameters
	protected Vector<RectF> candidateRects;
	protected int focusedIndex = -1;
	protected int columnIndex;
	protected int rowIndex;
	/**
	 * Position within the current page; -1 means no selection and makes getCandidateIndex return
	 * 0.
	 */
	protected int selectedIndex;// Selected candidate index
	protected int startIndex = 0;
	protected int endIndex = 0;
	/**
	 * Number of pages moved by movePageNext and movePagePrevious.
	 */
	protected int pageStep;
	protected float cellWidth;

	protected int windowLocation[] = new int[2];
	protected boolean pressed = false;
	protected int lastIndex = -1;
	
	protected int pageIndex;
	/**
	 * Page index: it selects the page's start offset in candidateData.offsets and is the base for
	 * pageStep moves.
	 */
	protected int focusIndex;
	protected int pageSize;
	
	protected boolean measured;

	protected int maxLines;
	
	/**
	 * Index under the pointer, -1 when none; with updateWhenUp it is styled like the selected
	 * candidate.
	 */
	protected int hoverIndex = -1;
	protected int highlightedIndex;
	
	/*******************************************
	 * drawing tools
	 */
	protected Rect tempRect = null;
	protected Canvas tempCanvas = null;

	protected Logger logger = null;

	/*******************************************
	 * constructors
	 */
	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clearHoverIndex() {
		// Invalidates only when a hover was actually cleared, so a redundant call does not redraw.
		if (hoverIndex != -1) {
			hoverIndex = -1;
			invalidate();
		}
	}

	public void setTheme(ThemeSet themeSet, ThemeConfig themeConfig) {
	}

	public void setKeepSameTextSize(boolean keepSameTextSize) {
		// keepSameTextSize can be true only while measureEarlier is, so this must come after
		// setMeasureEarlier to have any effect.
		if (measureEarlier) {
			this.keepSameTextSize = keepSameTextSize;
		} else {
			this.keepSameTextSize = false;
		}
	}

	public void setMeasureEarlier(boolean measureEarlier) {
		// A true value is accepted only once candidates are loaded or text was measured, otherwise
		// it is forced off; ending up off also clears keepSameTextSize.
		if (candidatesLoaded || hasTextMeasure) {
			this.measureEarlier = measureEarlier;
		} else {
			this.measureEarlier = false;
		}
		if (!this.measureEarlier) {
			this.keepSameTextSize = false;
		}
	}

	public void setUpdateWhenUp(boolean updateWhenUp) {
		// Same gate as setMeasureEarlier: before candidates load or text is measured, a requested
		// true is ignored; setMeasureViewOnce below applies the same rule.
		if (candidatesLoaded || hasTextMeasure) {
			this.updateWhenUp = updateWhenUp;
		} else {
			this.updateWhenUp = false;
		}
	}


	public void setMeasureViewOnce(boolean measureOnce) {
		if (candidatesLoaded || hasTextMeasure) {
			this.measureViewOnce = measureOnce;
		} else {
			this.measureViewOnce = false;
		}
	}
	
	public void setIfDrawContactSign(boolean set){
		this.drawContactSign = set;
	}
	
	public boolean isDrawContactSign(){
		return this.drawContactSign;
	}

	public void setIfDrawEmojiWord(boolean set){
		this.drawEmojiWord = set;
	}

	public void setIfDrawHighlightWord(boolean set){
		this.drawHighlightWord = set;
	}	
	
	public boolean isDrawEmojiWord(){
		return this.drawEmojiWord;
	}

	public boolean isDrawHighlightWord(){
		return this.drawHighlightWord;
	}

	public void setFootnoteShown(boolean enabled) {
		this.footnoteShown = enabled;
		// The footnote width is one text size of the footnote paint; the paint is read only when
		// enabling, so disabling works even when footnoteTextPaint is null.
		this.footnoteWidth = enabled ? footnoteTextPaint.getTextSize() : 0;
	}

	public void setCandidateViewListener(CandidateViewListener listener) {
		this.listener = listener;
	}

	public void setTextAlignment(Layout.Alignment alignment) {
		// onLayoutChanged runs only when the alignment actually changes.
		if (textAlignment != alignment) {
			textAlignment = alignment;
			onLayoutChanged();
		}
	}

	public void onLayoutChanged() {
	}

	public int[] getCandidateStates(int index) {
		// NORMAL unless index is the selected one, or the hovered one while updateWhenUp is on.
		// Then PRESSED wins while pressed; otherwise HIGHLIGHTED needs wrapText and either
		// candidateId 0 or initialized, else the state stays NORMAL.
		int[] responseStates = DrawableState.NORMAL;
		if (selectedIndex == index || (updateWhenUp && hoverIndex == index)) {
			if (pressed) {
				responseStates = DrawableState.PRESSED;
			} else if (wrapText) {
				if (candidateId == 0 || initialized) {
					responseStates = DrawableState.HIGHLIGHTED;
				}
			}
		}
		return responseStates;
	}

	public CharSequence ellipsize(CharSequence text, float maxWidth) {
		// Text of length 0 or 1 is returned unchanged.
		int length = text.length();
		if (length > 1) {
			int i = length;
			// Text starting with a character that is not a letter or digit, outside composing,
			// keeps its head with dots after it; all other text keeps its tail with dots before
			// it.
			if (!Character.isLetterOrDigit(text.charAt(0))
					&& !candidateData.composing) {
				do {
					// i is decremented before measuring, so at least one character is always
					// dropped even when the whole text fits; the loop stops at the first length
					// that fits together with ellipsisWidth, or at one character.
					if ((paint.measureText(text, 0, --i)
							+ ellipsisWidth <= maxWidth) || 1 >= i) {
						return text.subSequence(0, i) + "...";
					}
				} while ( true );
			} else {
				do {
					// Example: 'abcdef' takes this tail branch; with 20 pixels per char,
					// ellipsisWidth 15 and maxWidth 100, five chars need 115 and four need 95,
					// giving '...cdef'.
					if ((paint.measureText(text, length - --i, length)
							+ ellipsisWidth <= maxWidth) || 1 >= i) {
						return "..." + text.subSequence(length - i, length);
					}
				} while ( true );
			}
		}
		return text;
	}

	public void setCandidateId(int candidateId) {
		this.candidateId = candidateId;
	}

	public float measureCandidateWidth(CharSequence word, int fullIndex) {
		float wordWidth = 0;
		// A null word measures 0.
		if (word != null){
			// Emoji candidates take defaultFontSize exactly, with no footnote, minimum or padding.
			// An index of -1 skips both the emoji and contact checks; a real index needs
			// candidateData to be non-null.
			if(fullIndex >= 0 && isUnicodeEmoji(fullIndex)){
				wordWidth = defaultFontSize;
			}else{
				if(fullIndex >= 0 && isContactSign(fullIndex)){
					wordWidth = contactSignWidth;
				}
				
				// With useUpperCaseWidth set, the upper-cased form is measured, so the width does
				// not depend on the input's case.
				if (useUpperCaseWidth) {
					word = word.toString().toUpperCase();
				}
				// Text width plus footnoteWidth, plus contactSignWidth for contact candidates, is
				// raised to at least minCandidateWidth, then padding is added on both sides.
				// Example: text 30, no footnote, minimum 24, padding 6 gives 42; text 10 gives 24
				// + 12 = 36.
				wordWidth = wordWidth + 
				(paint.measureText(word, 0, word.length()) + footnoteWidth);
				if (wordWidth < minCandidateWidth) {
					wordWidth = minCandidateWidth;
				}
				wordWidth = wordWidth + horizontalPadding * 2;
			}
		}
		return wordWidth;
	}

	public float measureCandidateWidth(CharSequence word){
		return measureCandidateWidth(word, -1);
	}

	public boolean isContactSign(int fullIndex){
		// False when the flag is off or while composing; otherwise a candidate of two or more
		// chars counts when getCandidateInfo(fullIndex, 1) returns 8.
		if(isDrawContactSign() == false){
			return false;
		}
		if(candidateData.composing){
			return false;
		}
		CharSequence text = candidateData.getCandidate(fullIndex);
		if (text != null && text.length() > 1){			
			int ctrlInfo = IMEInterface.getInstance(getContext()).getCandidateInfo(fullIndex, 1);			
			return ctrlInfo == 8;
		}

		return false;
	}

	public boolean isUnicodeEmoji(int fullIndex){
		if(isDrawEmojiWord() == false){
			return false;
		}
		if(candidateData.composing){
			return false;
		}
		boolean isEmoji = false;
		CharSequence text = candidateData.getCandidate(fullIndex);
		// Needs more than five chars, getCandidateInfo(fullIndex, 1) equal to 3, and text
		// beginning with a backslash followed by u.
		if (text != null && text.length() > 5){			
			int ctrlInfo = IMEInterface.getInstance(getContext()).getCandidateInfo(fullIndex, 1);			
			isEmoji = ctrlInfo == 3;
			if(isEmoji){
				String emojistr = text.toString();
				isEmoji = emojistr.startsWith("\\u");
			}	

		}

		return isEmoji;
	}

	public boolean isHighlightedCandidate(int fullIndex){
		if(isDrawHighlightWord() == false){
			return false;
		}
		if(candidateData.composing){
			return false;
		}
		CharSequence text = candidateData.getCandidate(fullIndex);
		if (text != null){			
			// Any positive getCandidateInfo(fullIndex, 5) marks the candidate as highlighted.
			int ctrlInfo = IMEInterface.getInstance(getContext()).getCandidateInfo(fullIndex, 5);			
			return ctrlInfo > 0;
		}

		return false;
	}
	
	protected void onCandidateLayout(int candidateId, int pageCandidateSize,
			boolean measure) {
	}


	public void onCandidateDataChanged() {
	}

	public boolean hasPreviousPage() {
		// Returns false when there is no data or no pages. As in VerticalCandidateView and the
		// moves below, the previous page is the one paging down reaches; the next one, paging up.
		if (candidateData != null && candidateData.pages != null
				&& !candidateData.pages.isEmpty()) {
			return candidateData.canPageDown(focusIndex);
		}
		return false;
	}

	public boolean hasNextPage() {
		if (candidateData != null && candidateData.pages != null
				&& !candidateData.pages.isEmpty()) {
			return candidateData.canPageUp(focusIndex);
		}
		return false;
	}

	public final boolean moveSelection(boolean focus, boolean wrap,
			boolean animate) {
		return moveSelectionTo(focus, wrap, animate, 0);
	}

	public final boolean moveToEnd(boolean focus, boolean wrap,
			boolean animate) {
		// Calls computeItemOffset for the last page index first, then targets the second-to-last
		// entry of offsets; example: four offsets give page 2.
		computeItemOffset(0, candidateData.pages.size() - 1);
		return moveSelectionTo(focus, wrap, animate,
				candidateData.offsets.size() - 2);
	}

	public final boolean movePagePrevious(boolean focus, boolean wrap) {
		// Moves back by pageStep without checking hasNextPage itself; the key handlers make that
		// check first.
		return moveSelectionTo(focus, wrap, false, focusIndex - pageStep);
	}

	public final boolean movePageNext(boolean focus, boolean wrap) {
		// Unlike movePagePrevious, this checks hasPreviousPage itself and animates the move.
		if (this.hasPreviousPage()) {
			return moveSelectionTo(focus, wrap, true, focusIndex + pageStep);
		} else {
			return false;
		}
	}

	public boolean moveSelectionTo(boolean focus, boolean wrap,
			boolean animate, int pageIndex) {
		return false;
	}

	protected boolean onCandidateKey(int keyCode, boolean shift) {
		return false;
	}

	protected int computeItemOffset(int column, int pageCandidateSize) {
		return 0;
	}

	public void setHardKeyboardEnable(boolean hardKeyboardEnable) {
	}

	/*****************************************************************************************
	 ********************************Begin:Input Keys Handling*******
	 *****************************************************************************************/
	public void moveNextCandidate() {
		// Pages toward the direction hasPreviousPage reports. If that move fails, or no such page
		// exists, circular paging wraps to page 0 with focus.
		if (this.hasPreviousPage()) {
			if (!this.movePageNext(true, wrapText)) {
				if (pageCircular) {
					moveSelection(true, wrapText, true);
				}
			}
		} else {
			if (pageCircular) {
				moveSelection(true, wrapText, true);
			}
		}
	}

	public void movePageForward() {
		// The opposite direction: when no page remains that way and paging is circular, it jumps
		// to the last page through moveToEnd without animation.
		if (this.hasNextPage()) {
			movePagePrevious(true, wrapText);
		} else {
			if (pageCircular) {
				moveToEnd(true, wrapText, false);
			}
		}
	}

	public void moveBack() {
		// Same flow as moveNextCandidate, but passes focus false.
		if (this.hasPreviousPage()) {
			if (!this.movePageNext(false, wrapText)) {
				if (pageCircular) {
					moveSelection(false, wrapText, true);
				}
			}
		} else {
			if (pageCircular) {
				moveSelection(false, wrapText, true);
			}
		}
	}

	public void movePageBack() {
		// Same flow as movePageForward, but passes focus false.
		if (this.hasNextPage()) {
			movePagePrevious(false, wrapText);
		} else {
			if (pageCircular) {
				moveToEnd(false, wrapText, false);
			}
		}
	}
	/*****************************************************************************************
	 ********************************End:Input Keys Handling*******
	 *****************************************************************************************/
	
	
	/*****************************************************************************************
	 *********************************Begin:Candidate Popup*********
	 *****************************************************************************************/
	public void setPreviewEnabled(boolean previewEnabled) {
		this.previewEnabled = previewEnabled;
	}

	public void showPreview(int focusedIndex) {
		// The preview is skipped entirely while disabled.
		if(previewEnabled){
			updatePreview(focusedIndex);
		}
	}

	public void updatePreview(int focusedIndex) {
	}
	
	public void setPopupParent(View view) {
		popup.setAnchorView(view);
	}

	public void dismissPopup() {
		// Any pending delayed dismissal is cancelled first; the popup is reset and closed only if
		// showing, and popup must be non-null.
		dismissHandler.cancel();
		if (popup.isShowing()) {
			popup.reset();
			popup.dismiss();
		}
	}
	/*****************************************************************************************
	 *********************************End:Candidate Popup*************
	 *****************************************************************************************/
	
	

	public void initDrawingTools() {
		// Allocates the scratch rect and canvas and a logger tagged with label, so label should be
		// set before this call; setting initialized enables highlighting for a non-zero
		// candidateId.
		tempRect = new Rect();
		tempCanvas = new Canvas();

		logger = new Logger(getContext());
		logger.setTag("CandidateView::" + label);

		initialized = true;
	}
	
	/*****************************************************************************************
	 ********************************Begin:public functions*******
	 *****************************************************************************************/
	public void setPageCircular(boolean pageCircular) {
		this.pageCircular = pageCircular;
	}

	public void setUseUpperCaseWidth(boolean useUpperCaseWidth) {
		this.useUpperCaseWidth = useUpperCaseWidth;
	}

	public int getCandidateIndex() {
		// Returns 0 when there is no data, focusIndex is past offsets, or nothing is selected, so
		// 0 also stands for these cases. Otherwise the page's start offset is added; for example,
		// offsets 0, 8, 15 with focusIndex 1 and selectedIndex 3 give 11.
		if(candidateData == null || 
			(focusIndex >= candidateData.offsets.size()) || 
			(selectedIndex == -1)){
			return 0;
		}
		return candidateData.offsets.get(focusIndex).intValue()  + selectedIndex;
	}

	public void onItemSelected(int selectedIndex) {

	}
	/*****************************************************************************************
	 ********************************End:public functions*******
	 *****************************************************************************************/
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void update(Observable ob, Object data) {
	}
}
