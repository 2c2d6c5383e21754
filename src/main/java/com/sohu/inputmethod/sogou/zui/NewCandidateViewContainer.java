/*
 * Builds and lays out the candidate bar of the input method as a virtual view group, and routes
 * its button actions to the input service. initViews creates the child views, and it must run
 * first because nearly every other method dereferences them. setKeyboardResizeInfo then derives
 * width, container height and candidate-row height from the theme sources and the shared static
 * PaddingConfig. setTheme, or setDoubleLineTheme after ensureDoubleLinePanel, reads those fields
 * to place each child in pixel rectangles along the bottom row. The Observer callback re-runs that
 * theming, the show and hide methods switch child visibility, and the click handlers forward to
 * the service set by setService and bump usage counters.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import unnamed.BackgroundSource;
import unnamed.BaseCandidateButton;
import unnamed.BitmapUtils2;
import unnamed.ButtonImageCache;
import unnamed.ButtonImageKeys;
import unnamed.CandidateBar;
import unnamed.CandidateIconCache;
import unnamed.CandidateNotificationView;
import unnamed.CodeCandidateController;
import unnamed.DrawableLoader;
import unnamed.DrawableUtils;
import unnamed.FunctionCandidateView;
import unnamed.HintTextView;
import unnamed.NewCandidateButton;
import unnamed.PaddingConfig;
import unnamed.PopupTipManager;
import unnamed.StateSets;
import unnamed.TabBarView;
import unnamed.ThemeManager;
import unnamed.UserThemeManager;

/**
 * Container of the candidate-row children; its measured size is forced to the width and height
 * fields once children exist, and its padding comes from the theme margins.
 */
public class NewCandidateViewContainer extends VirtualViewGroup implements Observer {
    /**
     * Full container height in pixels, from the theme source and then rescaled by applyUserTheme,
     * the resize branches and, for handwriting, setTheme.
     */
    private int height;

    /**
     * Theme margins; a null value means no theme has been applied yet, which getContentHeight and
     * getMarginBottom treat specially.
     */
    private Rect margins;

    private boolean handWriting = false;

    private boolean qwertyKeyboard = false;

    private Drawable backgroundDrawable = null;

    private boolean hasCustomBackground = false;

    /**
     * Height of one candidate row in pixels; every row child is laid out with this height, and the
     * double-line layout uses it twice.
     */
    private int candidateViewHeight;

    public int candidateId;

    private SogouIME imeService;

    private int paddingLeft;

    private int paddingRight;

    private int width;

    private FunctionCandidateView expandButton = null;

    private BaseCandidateButton imeLeftButton;

    private BaseCandidateButton imeRightButton;

    private NewCandidateButton buttonParent;

    private CandidateBar candidateList;

    private HintTextView slidePanel;

    private CandidateNotificationView clearButton;

    private PopupTipManager secondaryButton;

    private TabBarView expandPanel;

    private BaseCandidateButton fadingButton;

    private CandidateCloudView candidateCloudView = null;

    private CodeCandidateController doubleLinePanel;

    /**
     * Vertical popup offset scaled to the current height; 0 for the system theme and candidate ids
     * 12 and 25.
     */
    private int popupOffsetVertical;

    private boolean doubleLine = false;

    /**
     * Background style read from a phone-skin theme; applyUserTheme treats value 1 as "size from
     * the background image file".
     */
    private int bgStyle = -1;

    /**
     * Ratio from the background image's inner height to the row height, computed by applyUserTheme
     * and reused by applyThemeLayout.
     */
    private float bgHeightScale = 1.0f;

    private float themeScale = 1.0f;

    /**
     * Height computed by applyUserTheme; applyThemeLayout divides by it, so 0 makes that method
     * stop early.
     */
    private int originalHeight;

    public NewCandidateViewContainer(Context context) {
        super(context);
    }

    /**
     * Runs only with a service attached: it clears the composing text and any cloud selection,
     * plays the key sound, hides the input window, applies a pending expression, and dismisses the
     * resize window before counting the click and re-enabling prediction.
     */
    public void commitAndHide(String key) {
        if (imeService != null) {
            imeService.resetComposing();
            resetCandidateCloud();
            imeService.playKeySound(0, key);
            imeService.requestHideSelf(0);
            // Runs after requestHideSelf, so any pending expression is applied during the hide.
            imeService.applyPendingExpression();
            SogouIMEKeyboardSettings.dismissKeypadResizeWindow();
            StatisticsData.getInstance(context).candidateButtonClickTimes++;
            StatisticsData.getInstance(context).hideKeyboardClickTimes++;
            // Static flag on the service class, so the change affects every container rather than
            // only this one.
            SogouIME.predictionEnabled = true;
        }
    }

    /**
     * Shows more candidates; prepareMoreCandidates runs only while the service reports them not
     * shown, and the flag is then set so later clicks skip preparation until something clears it.
     */
    public void commitAndShowMore(String key) {
        if (imeService != null) {
            imeService.playKeySound(0, key);
            imeService.sendStatEvent("more");
            imeService.showMoreCandidates();
            if (!imeService.isMoreCandidatesShown()) {
                imeService.prepareMoreCandidates();
                imeService.setMoreCandidatesShown(true);
            }

            // Refreshes after the possible preparation so that the candidate state reflects the
            // newly shown list.
            imeService.refreshCandidateState();
            StatisticsData.getInstance(context).candidateButtonClickTimes++;
            StatisticsData.getInstance(context).moreClickTimes++;
        }
    }

    /**
     * Resolves one click by priority: a visible clear view wins, then the secondary view, then the
     * expand panel. Each of those restores the bar and sets button state 1. Only when none is
     * visible is the handwriting key event sent to the service.
     */
    public void onKeyClick(String key) {
        if (clearButton.isViewVisible()) {
            showCandidateBar();
            buttonParent.setButtonState(1, false);
            // Empties the stored text through SettingManager in addition to switching the view
            // back.
            SettingManager.getInstance(context).setTextAM("");
            StatisticsData.getInstance(context).clearClickTimes++;
        } else if (secondaryButton.isViewVisible()) {
            showCandidateBar();
            buttonParent.setButtonState(1, false);
            imeService.handleSecondaryAction();
        } else if (expandPanel.isViewVisible()) {
            imeService.closeExpandPanel(true);
            showCandidateBar();
            buttonParent.setButtonState(1, false);
        } else {
            if (imeService != null) {
                imeService.setHandwritingKeyPressed(true);
                imeService.playKeySound(0, key);

                // Fixed key code sent with no extra data after the handwriting-key flag is set, so
                // the service sees the flag when it handles the event.
                imeService.onKeyEvent(-45, null, false, 0, 0);
                StatisticsData.getInstance(context).handwritingKeyClickTimes++;
            }
        }
    }

    /**
     * Acts only while the secondary view is visible; the bar is restored even without a service,
     * but the sound and the secondary action need one.
     */
    public void commitWithSecondary(String key) {
        if (secondaryButton.isViewVisible()) {
            showCandidateBar();
            buttonParent.setButtonState(1, false);
            if (imeService != null) {
                imeService.playKeySound(0, key);
                imeService.handleSecondaryAction();
            }
        }
    }

    /**
     * Counts the click, resets the button group to state 1 and restores candidates in the service
     * before showing the bar, so the bar refreshes with restored data; it dereferences the service
     * without a null check.
     */
    public void dismissToIme() {
        //statistics
        StatisticsData.getInstance(context).dismissClickTimes++;

        //view
        buttonParent.setButtonState(1, false);
        imeService.restoreCandidates();
        showCandidateBar();
    }

    /**
     * Plays the key sound and lets the service continue input; nothing happens without a service.
     */
    public void commitAndContinue(String key) {
        if (imeService != null) {
            imeService.playKeySound(0, key);
            imeService.continueInput();
        }
    }

    /**
     * Creates every child and adds it to this group; it must run before setTheme, the show methods
     * or release, all of which use these fields unguarded.
     */
    public void initViews() {
        logDebug("[initViews]");

        buttonParent = new NewCandidateButton(context);
        addChild(buttonParent);

        candidateList = new CandidateBar(context, this);
        candidateList.setTouchEnabled(true);
        candidateList.setAlignMode(0);
        addChild(candidateList);

        clearButton = new CandidateNotificationView(context);
        clearButton.setTouchEnabled(true);
        clearButton.setAlignMode(1);
        addChild(clearButton);

        secondaryButton = new PopupTipManager(context);
        secondaryButton.setTouchEnabled(true);
        secondaryButton.setAlignMode(1);
        addChild(secondaryButton);

        // The hint view takes no touches and is handed to the expand panel below as its hint view.
        slidePanel = new HintTextView(context);
        slidePanel.setTouchEnabled(false);
        addChild(slidePanel);

        expandPanel = new TabBarView(context);
        expandPanel.setTouchEnabled(true);
        expandPanel.setAlignMode(1);
        expandPanel.setHintView(slidePanel);
        expandPanel.setCandidateContainer(NewCandidateViewContainer.this);
        addChild(expandPanel);

        expandButton = new FunctionCandidateView(context);
        expandButton.setTouchEnabled(true);
        expandButton.setToggleable(true);
        expandButton.setAlignMode(1);
        // The expand button and expand panel both get a back reference to this container so they
        // can call into it.
        expandButton.setContainerView(NewCandidateViewContainer.this);
        addChild(expandButton);

        imeLeftButton = new BaseCandidateButton(context);
        imeLeftButton.setName("ButtonImeLeft");
        addChild(imeLeftButton);

        imeRightButton = new BaseCandidateButton(context);
        imeRightButton.setName("ButtonImeRight");
        addChild(imeRightButton);

        fadingButton = new BaseCandidateButton(context);
        fadingButton.setName("ButtonFadding");
        addChild(fadingButton);

    }

    /**
     * Height left above the candidate row(s). Example: height 200, row 60, margins.bottom 10 gives
     * 130, or 70 when the double-line panel is visible. Before any theme sets margins, the bottom
     * margin is ignored: 200 - 60 = 140.
     */
    public int getContentHeight() {
        return margins == null ? height - candidateViewHeight :
                (doubleLinePanel != null && doubleLinePanel.isViewVisible() ? height
                        - candidateViewHeight * 2 - margins.bottom
                        : height - candidateViewHeight - margins.bottom);
    }

    /**
     * Returns -1 until a theme has set margins, so callers can tell "not themed" from a zero
     * margin.
     */
    public int getMarginBottom() {
        return margins != null ? margins.bottom : -1;
    }

    public int getCandidateViewHeight() {
        return candidateViewHeight;
    }

    public void setCandidateId(int id) {
        candidateId = id;
    }

    public int getCandidateId() {
        return candidateId;
    }

    /**
     * Lays out the single-line bar. It computes the popup offset, margins, handwriting height and
     * background, then padding. Children are placed right to left from the padded right edge:
     * button group, fading button, right IME button. The left IME button goes at the padded left
     * edge, and the candidate, expand and clear views fill the gap between. It reads height, width
     * and candidateViewHeight, so setKeyboardResizeInfo must have run first.
     */
    public void setTheme(ButtonImageCache otherSource, final BackgroundSource themeSources) {
        int screenWidth;
        int buttonTop, buttonBottom;
        Drawable[] buttonNormal = new Drawable[4];
        int fadingLeft;
        int iconHeight;

        // reset default offset vertical
        if (UserThemeManager.getInstance().isSystemTheme() || candidateId == 12 || candidateId == 25) {
            popupOffsetVertical = 0;
        } else {
            // Scales the theme's offset by current/theme height with rounding; e.g. offset 12,
            // height 300, theme height 200 gives (int)(18.0 + 0.5) = 18.
            popupOffsetVertical = (int)(themeSources.getPopupOffsetVertical() * height * 1.0f / themeSources.getHeight() + 0.5f);
        }

        logDebug("[setTheme]");
        doubleLine = false;
        screenWidth = Environment.getScreenWidth();
        // Margins are taken from the theme only the first time; later calls keep them unless
        // applyThemeLayout replaces them.
        if (margins == null) {
            Rect otherMargin = new Rect(themeSources.getMargins());
            if (otherMargin != null) {
                margins = otherMargin;
            } else {
                margins = new Rect(0, 0, 0, 0);
            }
        }

        if (handWriting) {
            int candidateHeight = candidateList.getCandidateHeight();
            int buttonHeight = candidateList.getPreferredHeight();
            // In handwriting the container grows by however much the candidate height exceeds the
            // preferred height; e.g. 70 vs 60 adds 10 to height, and the row height becomes 70.
            if (candidateHeight > buttonHeight) {
                height += (candidateHeight - buttonHeight);
            }
            candidateViewHeight = Math.max(candidateHeight, buttonHeight);
        }
        logDebug("----------mHeight = " + height + "    mCandidateViewHeight = " + candidateViewHeight);
        // Set before applyThemeLayout, which may replace it with a phone-skin or stretched
        // background.
        backgroundDrawable = DrawableUtils.prepareDrawable(themeSources.getBackground());

        // Return value is ignored here; this only updates margins, offset, scale and background
        // when a phone skin is active.
        applyThemeLayout(themeSources);
        logDebug("----!!!!!!!!!!!------mMargins = " + margins + "   mPopupOffsetVertical = " + popupOffsetVertical);
        logDebug("      newCandidateviewContainer setbackground SogouIME.mIsWallpaperTheme = " + SogouIME.fuzzyPinyinEnabled);
        if (SogouIME.fuzzyPinyinEnabled) { // 背景透明
            setBackgroundColor(Color.TRANSPARENT);
        } else if (hasCustomBackground) {
            setBackgroundDrawable(DrawableUtils.prepareBackground(themeSources.getCustomBackground()));
        } else if (candidateId == 18) {
            setBackgroundColor(Color.GRAY);
        } else {
            // 其他都是透明
            setBackgroundColor(Color.TRANSPARENT);
        }
        // Resets the button group to its idle state, 4 if the double-line panel is visible and 1
        // otherwise.
        setInputState(false);

        if (candidateCloudView != null) {
            candidateCloudView.setMinimumHeight(candidateViewHeight);
        }


        // Left padding is 80% of the left margin, but the margin is capped at 15% of the screen
        // width first. With width 1080, margin 100 gives 80; margin 200 exceeds 162, so (int)(162
        // * 0.8) = 129.
        paddingLeft = (int)
                ((float) margins.left / screenWidth > 0.15f ? (int) (screenWidth * 0.15f) * 0.8f : margins.left * 0.8f);
        // Outside large-screen mode the right margin is capped at half the screen, otherwise
        // reduced by half a row (integer halving); e.g. margin 40 and row 60 give 40 - 30 = 10.
        if (Environment.LARGE_SCREEN_MODE_ENABLE) {
            paddingRight = margins.right;
        } else {
            paddingRight = (int) ((float) margins.right / screenWidth > 0.5f ? (int) (0.5f * screenWidth) * 1.0f :
                    (1.0f * margins.right - candidateViewHeight / 2));
        }
        // Clamps negatives from the half-row subtraction; margin 20 with row 60 would give -10.
        if (paddingRight < 0) {
            paddingRight = 0;
        }
        setPadding(paddingLeft, 0, paddingRight, margins.bottom);
        logDebug("   mPaddingLeft = " + paddingLeft + "  mPaddingRight = " + paddingRight + "  mMargins.bottom = " + margins.bottom);

        getResources().getDisplayMetrics();
        // The row sits on the bottom margin: e.g. height 100, margins.bottom 10 and row 60 put it
        // from y 30 to 90.
        buttonBottom = height - margins.bottom;
        buttonTop = buttonBottom - candidateViewHeight;
        int embarsLeft = PaddingConfig.leftInset; // 左侧的内嵌间隔
        int embarsRight = PaddingConfig.rightInset; // 右侧的内嵌间隔
        logDebug("----------buttonsTop = " + buttonTop + "   mHeight = " + height + "    mMargins.bottom = " + margins.bottom + "   mCandidateViewHeight = " + candidateViewHeight);
        // When the padding is smaller than the PaddingConfig inset, the IME buttons get the
        // difference as extra inset: inset 16 and padding 10 give 6. Handwriting always uses 0.
        int leftButtonPaddingLeft = handWriting ? 0 : paddingLeft > embarsLeft ? 0 : (embarsLeft - paddingLeft); // leftButton做paddingLeft增幅修正
        int rightButtonPaddingRight = handWriting ? 0 : paddingRight > embarsRight ? 0 : (embarsRight - paddingRight); // rightButton做paddingRight增幅修正
        int buttonParentRight = width - paddingRight - rightButtonPaddingRight;
        // The nominal group width is 1.28 rows, scaled by the ratio of the usable width to the
        // full width. Example: width 1080, right padding 10, extra 6, left extra 0, row 60 gives
        // width 76. That makes right = 1064 and left = 1064 - 1074 * 76 / 1080 = 1064 - 75 = 989.
        int buttonParentWidth = (int) (candidateViewHeight * 1.28);
        int buttonParentLeft = buttonParentRight - (width - leftButtonPaddingLeft - rightButtonPaddingRight) * buttonParentWidth / width;
        buttonParent.layout(buttonParentLeft, buttonTop, buttonParentRight, buttonBottom, false);

        // Background order more, close, menu, toolbox must match the icon and description arrays
        // below.
        buttonNormal[0] = DrawableUtils.prepareButtonDrawable(otherSource.getButtonBackground(ButtonImageKeys.BUTTON_MORE));
        buttonNormal[1] = DrawableUtils.prepareButtonDrawable(otherSource.getButtonBackground(ButtonImageKeys.BUTTON_CLOSE));
        logDebug("buttonsParentSource[NewCandidateButtonParent.BUTTON_CLOSE]=" + buttonNormal[1]);
        buttonNormal[2] = DrawableUtils.prepareButtonDrawable(otherSource.getButtonBackground(ButtonImageKeys.BUTTON_MENU));
        buttonNormal[3] = DrawableUtils.prepareButtonDrawable(otherSource.getButtonBackground(ButtonImageKeys.BUTTON_TOOLBOX));
        buttonParent.setBackgrounds(buttonNormal);

        buttonParent.setIcons(new Drawable[]{
                DrawableUtils.prepareDrawable(otherSource.getButtonIcon(ButtonImageKeys.BUTTON_MORE)),
                DrawableUtils.prepareDrawable(otherSource.getButtonIcon(ButtonImageKeys.BUTTON_CLOSE)),
                DrawableUtils.prepareDrawable(otherSource.getButtonIcon(ButtonImageKeys.BUTTON_MENU)),
                DrawableUtils.prepareDrawable(otherSource.getButtonIcon(ButtonImageKeys.BUTTON_TOOLBOX))
        });
        buttonParent.setViewVisibility(0);

        String[] updateData = new String[4];
        updateData[0] = otherSource.getButtonDescription(ButtonImageKeys.BUTTON_MORE);
        updateData[1] = otherSource.getButtonDescription(ButtonImageKeys.BUTTON_CLOSE);
        updateData[2] = otherSource
                .getButtonDescription(ButtonImageKeys.BUTTON_MENU);
        updateData[3] = otherSource
                .getButtonDescription(ButtonImageKeys.BUTTON_TOOLBOX);
        buttonParent.setDescriptions(updateData);
        // Button state is reset after the new drawables and descriptions are set.
        buttonParent.setButtonState(1, false);

        Drawable faddingButtonSource = DrawableUtils.prepareDrawable(otherSource.getButtonIcon(ButtonImageKeys.BUTTON_FADING));
        faddingButtonSource.setState(StateSets.enabledState);
        fadingButton.setFadeDrawable(faddingButtonSource);
        // The fading button sits immediately left of the button group, as wide as its icon.
        fadingLeft = buttonParentLeft - faddingButtonSource.getIntrinsicWidth();
        Log.d("Cannadebug", " buttonFaddingLeft=" + fadingLeft + " buttonFaddingRight=" + buttonParentLeft + " faddingBGWidth=" + faddingButtonSource.getIntrinsicWidth());
        fadingButton.layout(fadingLeft, buttonTop, buttonParentLeft, buttonBottom, false);
        fadingButton.setViewVisibility(8);
        fadingButton.setButtonState(0, true);
        Drawable[] imeRightButtonNormal = new Drawable[1];
        imeRightButtonNormal[0] = DrawableUtils.prepareButtonDrawable(otherSource.getButtonBackground(ButtonImageKeys.BUTTON_IME_RIGHT));
        // Vertical size for the fading button comes from the right IME button background's
        // intrinsic height, capped at the row height; a non-positive height keeps the full-row
        // layout.
        iconHeight = imeRightButtonNormal[0].getIntrinsicHeight();
        iconHeight = iconHeight > (buttonBottom - buttonTop) ? (buttonBottom - buttonTop) : iconHeight;
        if (iconHeight > 0) {
            // center the fading button vertically on the icon height
            int iconTop = buttonTop + (buttonBottom - buttonTop - iconHeight) / 2;
            // This second layout replaces the one made just above.
            fadingButton.layout(fadingLeft, iconTop, buttonParentLeft, iconTop + iconHeight, false);
        } else {
            fadingButton.layout(fadingLeft, buttonTop, buttonParentLeft, buttonBottom, false);
        }
        imeRightButton.setBackgrounds(imeRightButtonNormal);
        // The right IME button ends where the fading button starts, so its width is read from the
        // button after its backgrounds are set.
        int imeRightLeft = fadingLeft - imeRightButton.getButtonWidth();
        imeRightButton.layout(imeRightLeft, buttonTop, fadingLeft, buttonBottom, false);
        imeRightButton.setViewVisibility(0);
        imeRightButton.setButtonState(0, true);

        Drawable[] imeLeftButtonNormal = new Drawable[1];
        imeLeftButtonNormal[0] = DrawableUtils.prepareButtonDrawable(otherSource.getButtonBackground(ButtonImageKeys.BUTTON_IME_LEFT));
        imeLeftButton.setBackgrounds(imeLeftButtonNormal);
        // The left IME button starts at the padded left edge plus any extra inset; its right edge
        // is where the expand and clear views begin.
        int imeLeftLeft = paddingLeft + leftButtonPaddingLeft;
        int imeLeftRight = imeLeftLeft + imeLeftButton.getButtonWidth();
        imeLeftButton.layout(imeLeftLeft, buttonTop, imeLeftRight, buttonBottom, false);
        imeLeftButton.setViewVisibility(0);
        imeLeftButton.setButtonState(0, true);

        expandButton.setCandidates(themeSources);
        expandButton.setItemHeight(candidateViewHeight);
        expandButton.layout(imeLeftRight, buttonTop, fadingLeft, buttonBottom, false);
        candidateList.setCandidateHeight(candidateViewHeight);
        // The candidate list spans from the left IME button's left edge to the fading button,
        // overlapping both IME buttons.
        candidateList.layout(imeLeftLeft, buttonTop, fadingLeft, buttonBottom, true);
        // The clear view fits exactly between the two IME buttons.
        clearButton.layout(imeLeftRight, buttonTop, imeRightLeft, buttonBottom, false);
        clearButton.setViewHeight(candidateViewHeight);
        secondaryButton.setBarHeight(candidateViewHeight);
        secondaryButton.layout(imeLeftLeft, buttonTop, fadingLeft, buttonBottom, false);
        slidePanel.setItemHeight(candidateViewHeight);
        // Zero width here; the hint view's size is left to later code.
        slidePanel.layout(imeLeftLeft, buttonTop, imeLeftLeft, buttonBottom, false);
        expandPanel.setViewHeight(candidateViewHeight);
        expandPanel.layout(imeLeftLeft, buttonTop, fadingLeft, buttonBottom, false);
        buttonParent.setExtraIcon(false, null, -1, -1);

        // The cloud view gets the new theme and content height only outside handwriting.
        if (!handWriting) {
            setCandidateCloudTheme(otherSource, candidateViewHeight);
        }
        invalidate();
    }

    @Override
    protected void drawAlways(Canvas canvas) {
        if (backgroundDrawable != null && (!doubleLine || SogouIME.fuzzyPinyinEnabled)) {
            // State lists need an explicit state or they may draw nothing useful; the enabled
            // state set is applied every frame.
            if (backgroundDrawable instanceof StateListDrawable) {
                backgroundDrawable.setState(StateSets.enabledState);
            }
            if (handWriting) {
                backgroundDrawable.setBounds(0, getTop(), width, getBottom());
            } else if (hasCustomBackground) {
                backgroundDrawable.setBounds(PaddingConfig.leftInset, getTop(), width - PaddingConfig.rightInset, getBottom());
            } else {
                backgroundDrawable.setBounds(0, getTop(), width, getBottom());
                logDebug("          drawAlways  mBackgroundDrawable = " + backgroundDrawable.getBounds());
            }
            backgroundDrawable.draw(canvas);
        }
        super.drawAlways(canvas);
    }

    @Override
    public void release() {
        imeLeftButton.recycle();
        imeRightButton.recycle();
        fadingButton.recycle();
        buttonParent.recycle();
        setBackgroundDrawable(null);

        candidateList.recycle();
        expandPanel.recycle();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (candidateId == 25) { // 双排
            setDoubleLineTheme(ThemeManager.getInstance(getContext()).getButtonImageCache(), ThemeManager.getInstance(getContext()).getBackgroundSource(candidateId));
        } else { // 非双排
            setTheme(ThemeManager.getInstance(getContext()).getButtonImageCache(), ThemeManager.getInstance(getContext()).getBackgroundSource(candidateId));
        }
        CandidateIconCache.getInstance(context).reload();
    }

    public void setService(SogouIME service) {
        imeService = service;
    }

    /**
     * Only stored here; setTheme and the resize code read it on their next run, so it has to be
     * set before them to take effect.
     */
    public void setIsHandWriting(boolean mode) {
        handWriting = mode;
    }

    public boolean isHandWriting() {
        return handWriting;
    }

    public void setIsQwertyKeyboard(boolean mode) {
        qwertyKeyboard = mode;
    }

    /**
     * Puts every other row child into visibility state 4 and moves the button group to state 2.
     * The clear view is refreshed before it is switched to 0, so it shows current content. The IME
     * buttons change only if they report visible.
     */
    public void showWordMode() {
        expandButton.setViewVisibility(4);
        if (imeLeftButton.isViewVisible()) {
            imeLeftButton.setViewVisibility(4);
        }
        if (imeRightButton.isViewVisible()) {
            imeRightButton.setViewVisibility(4);
        }
        candidateList.setViewVisibility(4);
        secondaryButton.setViewVisibility(4);
        slidePanel.setViewVisibility(4);
        expandPanel.setViewVisibility(4);
        buttonParent.setButtonState(2, false);

        clearButton.refresh();
        clearButton.setViewVisibility(0);
    }

    /**
     * Like word mode, except the expand button goes to 0 and neither the secondary view nor the
     * button-group state is touched.
     */
    public void showPreviewMode() {
        expandButton.setViewVisibility(0);
        if (imeLeftButton.isViewVisible()) {
            imeLeftButton.setViewVisibility(4);
        }
        if (imeRightButton.isViewVisible()) {
            imeRightButton.setViewVisibility(4);
        }
        candidateList.setViewVisibility(4);
        clearButton.setViewVisibility(4);
        slidePanel.setViewVisibility(4);
        expandPanel.setViewVisibility(4);
    }

    /**
     * Switches the hint view and expand panel to 0 and the rest to 4; the panel is reset first so
     * it starts from its initial state.
     */
    public void showSlideMode() {
        expandButton.setViewVisibility(4);
        if (imeLeftButton.isViewVisible()) {
            imeLeftButton.setViewVisibility(4);
        }
        if (imeRightButton.isViewVisible()) {
            imeRightButton.setViewVisibility(4);
        }
        candidateList.setViewVisibility(4);
        clearButton.setViewVisibility(4);
        secondaryButton.setViewVisibility(4);
        buttonParent.setButtonState(2, false);
        slidePanel.setViewVisibility(0);
        expandPanel.reset();
        expandPanel.setViewVisibility(0);
    }

    /**
     * Re-arms the expand button from the service's current expand state and sets the other row
     * views to 4. It needs a service, because getExpandState is called without a null check.
     */
    public void showCandidateBar() {
        expandButton.setActive(true);
        expandButton.updateExpandState(imeService.getExpandState());
        expandButton.setViewVisibility(0);
        candidateList.setViewVisibility(4);
        clearButton.setViewVisibility(4);
        secondaryButton.setViewVisibility(4);
        slidePanel.setViewVisibility(4);
        expandPanel.setViewVisibility(4);
    }

    /**
     * Same as showCandidateBar plus button-group state 1, the pair repeated by the click handlers.
     */
    public void resetToCandidate() {
        showCandidateBar();
        buttonParent.setButtonState(1, false);
    }

    public void refreshExpandButton() {
        expandButton.refresh();
    }

    /**
     * Each child is switched only if it reports visible, avoiding redundant calls; the hint view
     * follows the expand panel's state, and the candidate list ends in state 0.
     */
    public void hideAllButtons() {
        if (expandButton.isViewVisible()) {
            expandButton.setViewVisibility(4);
        }
        if (clearButton.isViewVisible()) {
            clearButton.setViewVisibility(4);
        }
        if (secondaryButton.isViewVisible()) {
            secondaryButton.setViewVisibility(4);
        }
        if (expandPanel.isViewVisible()) {
            slidePanel.setViewVisibility(4);
            expandPanel.setViewVisibility(4);
        }
        if (imeLeftButton.isViewVisible()) {
            imeLeftButton.setViewVisibility(4);
        }
        if (imeRightButton.isViewVisible()) {
            imeRightButton.setViewVisibility(4);
        }
        if (!candidateList.isViewVisible()) {
            candidateList.setViewVisibility(0);
        }
    }

    /**
     * Inputting gives state 0; otherwise 4 if the double-line panel is visible, else 1.
     */
    public void setInputState(boolean inputting) {
        if (inputting) {
            buttonParent.setButtonState(0, false);
        } else {
            if (doubleLinePanel != null && doubleLinePanel.isViewVisible()) {
                buttonParent.setButtonState(4, false);
            } else {
                buttonParent.setButtonState(1, false);
            }
        }
    }

    /**
     * Any call with hasCandidate true gives state 0. Inputting without candidates gives 2, and the
     * remaining case, idle with no candidates, falls back to 4 or 1 like the one-argument
     * overload.
     */
    public void setInputState(boolean inputting, boolean hasCandidate) {
        if ((inputting && hasCandidate) || (!inputting && hasCandidate)) {
            buttonParent.setButtonState(0, false);
        } else if (inputting && !hasCandidate) {
            buttonParent.setButtonState(2, false);
        } else {
            if (doubleLinePanel != null && doubleLinePanel.isViewVisible()) {
                buttonParent.setButtonState(4, false);
            } else {
                buttonParent.setButtonState(1, false);
            }
        }
    }

    public void showCandidateList() {
        if (!candidateList.isViewVisible()) {
            candidateList.setViewVisibility(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (candidateList != null) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getContainerHeight() {
        return height;
    }

    /**
     * While the double-line panel is visible the more action is forced off regardless of the
     * argument.
     */
    public void setButtonMoreEnabled(boolean enabled) {
        if (doubleLinePanel != null && doubleLinePanel.isViewVisible()) {
            buttonParent.setMoreEnabled(false);
        } else {
            buttonParent.setMoreEnabled(enabled);
        }
    }

    /**
     * Reports the button group's more-enabled flag, as set by setButtonMoreEnabled.
     */
    public boolean isButtonParentVisible() {
        return buttonParent.isMoreEnabled();
    }

    /**
     * Each IME button changes only when its current visibility differs from the request.
     */
    public void setImeButtonsVisible(boolean left, boolean right) {
        if (left) {
            if (!imeLeftButton.isViewVisible()) {
                imeLeftButton.setViewVisibility(0);
            }
        } else {
            if (imeLeftButton.isViewVisible()) {
                imeLeftButton.setViewVisibility(4);
            }
        }
        if (right) {
            if (!imeRightButton.isViewVisible()) {
                imeRightButton.setViewVisibility(0);
            }
        } else {
            if (imeRightButton.isViewVisible()) {
                imeRightButton.setViewVisibility(4);
            }
        }
    }

    /**
     * Forwards to the cloud view with the current content height; does nothing while no cloud view
     * is attached.
     */
    public void setCandidateCloudTheme(ButtonImageCache themeSource, int candidateViewHeight) {
        if (candidateCloudView != null) {
            candidateCloudView.setCandidateCloudTheme(themeSource, getContentHeight(), candidateViewHeight);
        }
    }

    /**
     * A previous cloud view is released and removed before the new one is stored; the new view is
     * not added to the hierarchy here.
     */
    public void setCandidateCloudView(CandidateCloudView cloudView) {
        if (candidateCloudView != null) {
            removeCandidateCloudView();
        }
        candidateCloudView = cloudView;
    }

    /**
     * Releases resources before removal; the field is cleared even when it was already null.
     */
    public void removeCandidateCloudView() {
        if (candidateCloudView != null) {
            candidateCloudView.releaseResources();

            // remove from view hierarchy
            removeView(candidateCloudView);
        }
        candidateCloudView = null;
    }

    public CandidateCloudView getCandidateCloudView() {
        return candidateCloudView;
    }

    public FunctionCandidateView getExpandButton() {
        return expandButton;
    }

    public CandidateNotificationView getClearButton() {
        return clearButton;
    }

    public PopupTipManager getSecondaryButton() {
        return secondaryButton;
    }

    public TabBarView getExpandPanel() {
        return expandPanel;
    }

    /**
     * Only clears the cloud selection; the cloud view itself stays attached.
     */
    public void resetCandidateCloud() {
        if (candidateCloudView != null) {
            candidateCloudView.clearSelection();
        }
    }

    /**
     * Does nothing unless the service's static debugEnabled flag is set. With both a cloud view
     * and a service, focusing passes focus to the cloud, while unfocusing clears its selection;
     * the service is told either way.
     */
    public void updateFocusState(boolean focused) {
        if (!SogouIME.debugEnabled)
            return;
        if (candidateCloudView != null && imeService != null) {
            if (focused) {
                candidateCloudView.setFocusState(focused);
                imeService.setFocusOnCloud(true);
            } else {
                candidateCloudView.clearSelection();
                imeService.setFocusOnCloud(false);
            }
        }
    }

    public CodeCandidateController getDoubleLinePanel() {
        return doubleLinePanel;
    }

    public CandidateBar getCandidateList() {
        return candidateList;
    }

    /**
     * 应用phone skin theme内容
     */
    private boolean applyThemeLayout(BackgroundSource themeSources) {
        if (UserThemeManager.getInstance().hasPhoneSkin()) {
            bgStyle = themeSources.getBgStyle();
            // Guards the division below; returning true still reports the phone skin as handled.
            if (originalHeight == 0) { // check divide by zero
                return true;
            }
            // E.g. bgHeightScale 0.3, height 144 and originalHeight 72 give 0.6, so a top margin
            // of 20 becomes (int)(12.5) = 12.
            float themeHeightScale = bgHeightScale * height / originalHeight;
            themeScale = themeHeightScale;
            if (themeHeightScale != 1.0f) {
                margins = new Rect(themeSources.getMargins());
                logDebug("----------------mMargins = " + margins + "   mPopupOffsetVertical = " + popupOffsetVertical);
                if (margins != null) {
                    // do scale
                    margins.set((int) (margins.left * themeHeightScale + 0.5f), (int) (margins.top * themeHeightScale + 0.5f),
                            (int) (margins.right * themeHeightScale + 0.5f), (int) (margins.bottom * themeHeightScale + 0.5f));
                }
                // Both branches compute the same rounded offset; the scale only decides whether
                // margins are rebuilt.
                popupOffsetVertical = (int) (themeSources.getPopupOffsetVertical() * themeHeightScale + 0.5f);
            } else {
                popupOffsetVertical = (int) (themeSources.getPopupOffsetVertical() * themeHeightScale + 0.5f);
            }
            if (themeSources.getBackground() != null) {
                backgroundDrawable = DrawableUtils.prepareDrawable(themeSources.getBackground());
                return true;
            }
            // The stretched background needs exactly six ratios; otherwise the earlier background
            // stays.
            int[] ratios = themeSources.getStretchRatios();
            if (ratios == null || ratios.length != 6) {
                return true;
            }
            Drawable bg = DrawableLoader.createStretchedBackground(themeSources.getBackgroundName(), ratios, themeHeightScale, width, height);
            if (bg != null) {
                backgroundDrawable = DrawableUtils.prepareDrawable(bg);
            }
            return true;
        }
        return false;
    }

    /**
     * Always reloads margins from the theme. With a phone skin it sets height and originalHeight
     * and returns true, unless a style-1 background file is missing, unnamed or of zero size, or
     * the row height is 0, in which case it returns false. Without a phone skin it returns false
     * with height unchanged.
     */
    private boolean applyUserTheme(BackgroundSource themeSources) {
        logDebug("   UserThemeManager.getInstance().isPssfTheme() = " + UserThemeManager.getInstance().hasPhoneSkin());
        margins = new Rect(themeSources.getMargins());
        if (UserThemeManager.getInstance().hasPhoneSkin()) {
            bgStyle = themeSources.getBgStyle();
            logDebug("   mBgStyle = " + bgStyle);
            // The background must cover one row, or two in double-line mode.
            int statusBarHeight = candidateViewHeight;
            if (doubleLine) {
                statusBarHeight = candidateViewHeight * 2;
            }
            if (bgStyle == 1) {
                String backgroundName = themeSources.getBackgroundName();
                logDebug("   backgroundName = " + backgroundName);
                if (backgroundName == null || backgroundName.trim().equals("")) {
                    return false;
                }
                String backgroundPath = DrawableLoader.getThemeDirectory() + backgroundName;
                File backgroundFile = new File(backgroundPath);
                logDebug("   backgroundPath = " + backgroundPath);
                if (!backgroundFile.exists()) {
                    return false;
                }
                int[] bgOriginalSize = new int[2];
                BitmapUtils2.readImageSize(backgroundFile, bgOriginalSize);
                logDebug("   mCandidateViewHeight = " + candidateViewHeight + "   bgOriginalSize[0] = " + bgOriginalSize[0] + "   bgOriginalSize[1] = " + bgOriginalSize[1]);
                if (statusBarHeight == 0 || bgOriginalSize[0] == 0 || bgOriginalSize[1] == 0) {
                    return false;
                }
                int top = margins.top;
                int bottom = margins.bottom;
                logDebug("   margins = " + margins);
                // Scale maps the image's inner height, minus margins, onto the row height.
                // Example: image 240 high, margins 20 and 20, row 60 give 60 / 200 = 0.3, so
                // height = (int)(72.0 + 0.5) = 72. If margins reach the image height, height keeps
                // its previous value.
                if ((bgOriginalSize[1] - top - bottom) > 0) {
                    logDebug("   bgOriginalSize[1] = " + bgOriginalSize[1] + "   top = " + top + "   bottom = " + bottom);
                    bgHeightScale = (float) statusBarHeight / (bgOriginalSize[1] - top - bottom);
                    logDebug("   mBgHeightScale = " + bgHeightScale);
                    height = (int) (bgOriginalSize[1] * bgHeightScale + 0.5f);
                    originalHeight = height;
                }
            } else {
                // Other styles stack the row(s) and margins: e.g. row 60, margins 20 + 20 give
                // 100.
                height = statusBarHeight + margins.top + margins.bottom;
                originalHeight = height;
            }
            return true;
        }
        return false;
    }

    /**
     * Derives the double-line flag from the candidate id (25 means double line) before computing
     * sizes.
     */
    public void setKeyboardResizeInfo() {
        if (candidateId == 25) {
            doubleLine = true;
        } else {
            doubleLine = false;
        }
        setKeyboardResizeInfo(doubleLine);
    }

    /**
     * Computes width, height, row height and the shared text style. It needs a service, and writes
     * the static PaddingConfig, so every container shares its resize state. Height starts from the
     * candidate-specific source and the row height from source 1, then applyUserTheme and the
     * resize scaling adjust them.
     */
    public void setKeyboardResizeInfo(boolean doubleLine) {
        // The flag is set from the system-theme check and later picks the inset background bounds
        // in drawAlways.
        hasCustomBackground = UserThemeManager.getInstance().isSystemTheme();
        boolean isCurrentFloatMode = imeService.isFloatMode();
        PaddingConfig.init(context, hasCustomBackground, qwertyKeyboard);

        BackgroundSource themeSource = ThemeManager.getInstance(getContext()).getBackgroundSource(candidateId);
        BackgroundSource otherSource = ThemeManager.getInstance(getContext()).getBackgroundSource(1);

        height = themeSource.getHeight();
        logDebug("---0-------mHeight = " + height + "    mCandidateViewHeight = " + candidateViewHeight);

        width = context.getResources().getDisplayMetrics().widthPixels;

        // In float mode the width comes from fixed constants, the height constant in landscape and
        // the width constant otherwise.
        if (isCurrentFloatMode) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = Environment.FLOAT_MODE_HEIGHT;
            } else {
                width = Environment.FLOAT_MODE_WIDTH;
            }
        }

        int candidateHeight = otherSource.getHeight();
        candidateViewHeight = candidateHeight;
        logDebug("----1------mHeight = " + height + "    mCandidateViewHeight = " + candidateViewHeight);

        applyUserTheme(themeSource);
        // Applies a user keyboard resize outside handwriting. A resizedCandidateHeight of -1 marks
        // the first pass, which records the resized row height and its offset from the base
        // height. Later passes use the stored offset.
        if (PaddingConfig.resizedHeight != 0 && !handWriting) {
            if (PaddingConfig.resizedCandidateHeight == -1) {
                // First pass example: row 60, resized height 150, height 100 give resized row 90
                // and offset 90 - 60 = 30; both fields take the resized values.
                PaddingConfig.resizedCandidateHeight = (candidateViewHeight * PaddingConfig.resizedHeight) / height;
                PaddingConfig.candidateHeightOffset = PaddingConfig.resizedCandidateHeight - candidateHeight;
                candidateViewHeight = PaddingConfig.resizedCandidateHeight;
                height = PaddingConfig.resizedHeight;
            } else if (PaddingConfig.resizedHeight == PaddingConfig.resizedCandidateHeight) {
                if (candidateViewHeight == height) {
                    height = PaddingConfig.resizedHeight;
                    candidateViewHeight = height;
                } else {
                    // Example: base 60, offset 30, row 60, height 100 give 60 + 18 = 78, height
                    // (int)(130 + 0.5) = 130, row 78.
                    float scale1 = candidateHeight + (float) PaddingConfig.candidateHeightOffset * candidateViewHeight / height;
                    height = (int) (height * scale1 / candidateViewHeight + 0.5);
                    candidateViewHeight = (int) (scale1 + 0.5);
                }
            } else {
                if (candidateViewHeight == height) {
                    height = (int) (candidateHeight + (float) PaddingConfig.candidateHeightOffset * PaddingConfig.resizedHeight / PaddingConfig.resizedCandidateHeight + 0.5);
                    candidateViewHeight = height;
                } else {
                    // The offset is first scaled by resized/resized-row and then by row/height.
                    // Example: offset 30, 150/90, row 60, height 100 give 60 + 30 = 90, height
                    // 150, row 90.
                    float scale1 = candidateHeight + (float) PaddingConfig.candidateHeightOffset * PaddingConfig.resizedHeight / PaddingConfig.resizedCandidateHeight * candidateViewHeight / height;
                    height = (int) (height * scale1 / candidateViewHeight + 0.5);
                    candidateViewHeight = (int) (scale1 + 0.5);
                }
            }
        }
        // Base height is recorded once and then kept across calls, while baseWidth is overwritten
        // each time.
        if (PaddingConfig.baseCandidateHeight == 0) {
            PaddingConfig.baseCandidateHeight = candidateHeight;
        }
        PaddingConfig.baseWidth = candidateHeight;

        double textSizeRatio = otherSource.getTextSizeRatio();
        int themeId = otherSource.getTextStyle().id;
        // Text size is the base row height times the theme ratio and the global text scale; e.g.
        // 60 * 0.5 * 1.0 = 30.
        int fadeSize = (int) (candidateHeight * textSizeRatio * PaddingConfig.getTextScale());
        PaddingConfig.textStyleId = themeId;
        PaddingConfig.textStyle = PaddingConfig.createTextStyle(themeId, fadeSize);
    }

    /**
     * Only makes the background transparent when both the argument and the static
     * fuzzyPinyinEnabled flag are true; otherwise nothing changes.
     */
    public void setWallpaperBackground(boolean isWallpaperTheme) {
        if (isWallpaperTheme) {
            logDebug("     2  newCandidateviewContainer setbackground SogouIME.mIsWallpaperTheme = " + SogouIME.fuzzyPinyinEnabled);

            if (SogouIME.fuzzyPinyinEnabled) { // 背景透明
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Creates the double-line panel lazily and at most once; setDoubleLineTheme does its layout
     * only after this has run.
     */
    public void ensureDoubleLinePanel() {
        if (doubleLinePanel == null) {
            doubleLinePanel = new CodeCandidateController(context);
            doubleLinePanel.setTouchEnabled(true);
            doubleLinePanel.setAlignMode(1);
            addChild(doubleLinePanel);
        }
    }

    /**
     * Marks double-line mode, then, if the panel exists, lays out the bottom row and puts the
     * panel above it. The button group is one row square at the padded right edge, followed
     * leftwards by the fading and right IME buttons. The IME buttons are placed but set to state
     * 8, and the expand and clear views fill the space between them.
     */
    public void setDoubleLineTheme(ButtonImageCache otherTheme, BackgroundSource themeSources) {
        doubleLine = true;
        if (doubleLinePanel != null) {
            int top, bottom, left, right;
            int screenWidth;
            Drawable[] doubleLineButtonSource;
            Drawable faddingButtonSource;
            int faddingLeft, imeRightLeft, imeLeftRight;
            int iconWidth, iconHeight;
            Drawable[] imeRightButtonSource, imeLeftButtonSource;


            logDebug("[setTheme ====================double]");
            screenWidth = Environment.getScreenWidth();

            backgroundDrawable = DrawableUtils.prepareDrawable(themeSources.getBackground());

            // Unlike setTheme, margins are reloaded from the theme on every call.
            margins = new Rect(themeSources.getMargins());

            if (margins == null) {
                margins = new Rect(0, 0, 0, 0);
            }

            // The double-line panel may not be visible yet here, so this can set state 1; state 4
            // is set explicitly further down.
            setInputState(false);

            // Without a phone skin the row height comes from the candidate list, and the height is
            // the larger of the theme height and both rows plus margins. Example: row 60, panel
            // 60, margins 10 + 10 give 140, above a theme height of 120.
            boolean usePssfTheme = applyThemeLayout(themeSources);
            if (!usePssfTheme) {
                candidateViewHeight = candidateList.getPreferredHeight();

                if (margins.top + margins.bottom + candidateViewHeight + doubleLinePanel.getPreferredHeight() > themeSources.getHeight()) {
                    height = candidateViewHeight + doubleLinePanel.getPreferredHeight() + margins.top + margins.bottom;
                } else {
                    height = themeSources.getHeight();
                }
                logDebug("mHeight = " + height);
            }
            if (SogouIME.fuzzyPinyinEnabled) {
                setBackgroundColor(Color.TRANSPARENT);
            } else {
                // In this mode the background is the view background, which is why drawAlways
                // skips its own drawing.
                setBackgroundDrawable(backgroundDrawable);
            }

            if (candidateCloudView != null) {
                candidateCloudView.setMinimumHeight(candidateViewHeight);
            }

            //keyboard padding
            paddingLeft = (int)
                    ((float) margins.left / screenWidth > 0.06f ? (int) (screenWidth * (double) 0.06f) * 0.8f : margins.left * 0.8f);
            if (Environment.LARGE_SCREEN_MODE_ENABLE) {
                paddingRight = margins.right;
            } else {
                paddingRight = (int) ((float) margins.right / screenWidth > 0.2 ? (int) (screenWidth * 0.2) * 1.0f :
                        (1.0f * margins.right - candidateViewHeight / 2));
            }
            if (paddingRight < 0) {
                paddingRight = 0;
            }

            setPadding(paddingLeft, 0, paddingRight, margins.bottom);

            getResources().getDisplayMetrics();

            //button parent
            bottom = height - margins.bottom;
            top = bottom - candidateViewHeight;
            right = width - paddingRight;
            left = right - candidateViewHeight;
            buttonParent.setExtraIcon(false, null, -1, -1);
            buttonParent.layout(left, top, right, bottom, false);

            // button parent bgs
            doubleLineButtonSource = new Drawable[5];
            doubleLineButtonSource[0] = DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.BUTTON_MORE));
            doubleLineButtonSource[1] = DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.BUTTON_CLOSE));
            doubleLineButtonSource[2] = DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.BUTTON_MENU));
            doubleLineButtonSource[3] = DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.BUTTON_TOOLBOX));
            doubleLineButtonSource[4] = DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.BUTTON_DOUBLE_LINE));
            buttonParent.setBackgrounds(doubleLineButtonSource);

            buttonParent.setIcons(
                    new Drawable[]{
                            DrawableUtils.prepareDrawable(otherTheme.getButtonIcon(ButtonImageKeys.BUTTON_MORE)),
                            DrawableUtils.prepareDrawable(otherTheme.getButtonIcon(ButtonImageKeys.BUTTON_CLOSE)),
                            DrawableUtils.prepareDrawable(otherTheme.getButtonIcon(ButtonImageKeys.BUTTON_MENU)),
                            DrawableUtils.prepareDrawable(otherTheme.getButtonIcon(ButtonImageKeys.BUTTON_TOOLBOX)),
                            DrawableUtils.prepareDrawable(otherTheme.getButtonIcon(ButtonImageKeys.BUTTON_DOUBLE_LINE))
                    });

            String[] updateData = new String[5];
            updateData[0] = otherTheme.getButtonDescription(ButtonImageKeys.BUTTON_MORE);
            updateData[1] = otherTheme.getButtonDescription(ButtonImageKeys.BUTTON_CLOSE);
            updateData[2] = otherTheme
                    .getButtonDescription(ButtonImageKeys.BUTTON_MENU);
            updateData[3] = otherTheme
                    .getButtonDescription(ButtonImageKeys.BUTTON_TOOLBOX);
            updateData[4] = otherTheme
                    .getButtonDescription(ButtonImageKeys.BUTTON_DOUBLE_LINE);
            buttonParent.setDescriptions(updateData);

            buttonParent.setViewVisibility(0);
            buttonParent.setButtonState(4, false);

            //fade button
            faddingButtonSource = DrawableUtils.prepareDrawable(otherTheme.getButtonIcon(ButtonImageKeys.BUTTON_FADING));
            faddingButtonSource.setState(StateSets.enabledState);
            fadingButton.setFadeDrawable(faddingButtonSource);

            // Fading button sits left of the button group with its icon width and, unlike
            // setTheme, is switched to 0.
            faddingLeft = left - faddingButtonSource.getIntrinsicWidth();

            fadingButton.layout(faddingLeft, top, left, bottom, false);
            fadingButton.setViewVisibility(0);
            fadingButton.setButtonState(0, true);

            // ime right button
            imeRightButtonSource = new Drawable[1];
            imeRightButtonSource[0] = DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.BUTTON_IME_RIGHT));
            imeRightButton.setBackgrounds(imeRightButtonSource);
            imeRightLeft = faddingLeft - imeRightButton.getButtonWidth();
            imeRightButton.layout(imeRightLeft, top, faddingLeft, bottom, false);
            imeRightButton.setButtonState(0, true);
            imeRightButton.setViewVisibility(8);

            // ime left button
            imeLeftButtonSource = new Drawable[1];
            imeLeftButtonSource[0] = DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.BUTTON_IME_LEFT));
            imeLeftButton.setBackgrounds(imeLeftButtonSource);

            // No extra inset here; the left IME button starts exactly at the padding.
            imeLeftRight = paddingLeft + imeLeftButton.getButtonWidth();
            imeLeftButton.layout(paddingLeft, top, imeLeftRight, bottom, false);
            imeLeftButton.setButtonState(0, true);
            imeLeftButton.setViewVisibility(8);

            //expand button
            expandButton.setCandidates(themeSources);
            expandButton.setItemHeight(candidateViewHeight);
            expandButton.layout(imeLeftRight, top, imeRightLeft, bottom, false);

            //candidate list
            candidateList.setCandidateHeight(candidateViewHeight);
            candidateList.layout(paddingLeft, top, faddingLeft, bottom, true);

            // clear button
            clearButton.layout(imeLeftRight, top, imeRightLeft, bottom, false);

            secondaryButton.layout(paddingLeft, top, faddingLeft, bottom, false);

            // slide panel
            slidePanel.layout(paddingLeft, top, paddingLeft, bottom, false);

            // expand panel
            expandPanel.layout(paddingLeft, top, paddingLeft, bottom, false);

            // Panel spans from the left IME button's right edge to the padded right edge, above
            // the bottom row.
            doubleLinePanel.layout(imeLeftRight, top - doubleLinePanel.getPreferredHeight(), right, top, false);
            doubleLinePanel.setViewVisibility(0);
            doubleLinePanel.setCandidateHeight(candidateViewHeight);

            Drawable iconBgDrawable = otherTheme.getButtonBackground(ButtonImageKeys.DOUBLE_LINE_ICON);
            iconWidth = iconBgDrawable.getIntrinsicWidth();
            iconHeight = iconBgDrawable.getIntrinsicHeight();
            // Icon size is the intrinsic size times 1.5 times the global resize scale; e.g. scale
            // 1.0 turns 40 px into 60 px.
            float iconScale = (float) (Environment.THEME_RESIZE_ICON_SCALE * 1.5);
            int scaledIconWidth = (int) (iconWidth * iconScale);
            int scaledIconHeight = (int) (iconHeight * iconScale);
            // Only the system theme gets the extra panel icon; other themes clear it.
            if (UserThemeManager.getInstance().isSystemTheme()) {
                doubleLinePanel.setExtraIcon(true,
                        DrawableUtils.prepareButtonDrawable(otherTheme.getButtonBackground(ButtonImageKeys.DOUBLE_LINE_ICON)),
                        scaledIconWidth,
                        scaledIconHeight
                );
            } else {
                doubleLinePanel.setExtraIcon(false, null, -1, -1);
            }

            if (!handWriting) {
                setCandidateCloudTheme(otherTheme, candidateViewHeight);
            }
            invalidate();
        }
    }

    public int getPopupOffsetVertical() {
        return this.popupOffsetVertical;
    }

    public float getThemeScale() {
        return this.themeScale;
    }

    /**
     * All debug output of this class goes through one log tag.
     */
    private void logDebug(String str) {
        Log.d("SogouCandidateView", str);
    }
}
