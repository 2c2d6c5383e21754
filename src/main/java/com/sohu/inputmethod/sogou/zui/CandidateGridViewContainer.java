/*
 * Hosts the candidate bar: a RelativeLayout holding the vertical and horizontal candidate scroll
 * views, a spacer and five image buttons. Each ThemeManager notification reaches update, which
 * fetches the theme set and the config chosen by candidateId and hands them to applyTheme.
 * applyTheme redraws the background, reskins the buttons and sizes the bar from the screen width.
 * setShowHKBCandidateCodeView moves three children into a hard-keyboard layout, saving their old
 * layout params so the opposite call can restore them. updateArrows enables the third and fourth
 * buttons from the paging state of the vertical view's candidate view, and the other setters pass
 * lock and filter state to their buttons.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.settings.SettingManager;

import java.util.Observable;
import java.util.Observer;

import unnamed.ArrowUpdater;
import unnamed.AppConfig;
import unnamed.ThemeSet;
import unnamed.ThemeKeys;
import unnamed.ThemeConfig;
import unnamed.DrawableUtil;
import unnamed.ThemeManager;
import unnamed.DrawableState;

public class CandidateGridViewContainer extends RelativeLayout implements ArrowUpdater , Observer{
    // Display parameters, hard keyboard parameters
    private boolean hkbCodeShown = false;
    /**
     * These three hold the children's layout params from before the hard-keyboard layout was
     * entered; they are non-null only while a restore is pending and are set back to null once
     * restored.
     */
    private ViewGroup.LayoutParams savedVerticalParams = null;
    private ViewGroup.LayoutParams savedHorizontalParams = null;
    private ViewGroup.LayoutParams savedFilterParams = null;
    private Context context;
    /**
     * Selects which ThemeConfig update() asks ThemeManager for, so it should be set before the
     * first theme notification.
     */
    private int candidateId ;
    
    /**
     * applyTheme uses these five buttons, spacerView and candidateScrollView without null checks,
     * so they must be set before a theme update arrives.
     */
    private ImageButton firstButton;
    private ImageButton lockButton;
    private ImageButton filterButton;
    private ImageButton thirdButton;
    private ImageButton fourthButton;
    
    private View spacerView;
    
    private VerticalScrollView verticalScrollView;
    private HorizontalScrollView candidateScrollView;
    
    private SogouIME service;
    
    public CandidateGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * @param candidateId the candidateId to set
     */
    public void setCandidateId(int candidateId) {
        this.candidateId = candidateId;
    }

    /**
     * Applies the theme background and button drawables and sizes the bar
     * to the screen width.
     *
     * @param themeSet
     * @param themeConfig
     */
    private void applyTheme(ThemeSet themeSet,
            ThemeConfig themeConfig) {
        
        // Base width for the background and bar sizes; in landscape the code takes heightPixels
        // instead of widthPixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        
        if(context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            width = dm.heightPixels;
        }
        
        Drawable background = themeConfig.getBackgroundDrawable();
        if (null != background) {
            // Forcing the NORMAL state before getCurrent makes drawableBg the normal-state frame
            // when the background is a state list, so the tiling below applies to that frame.
            background.setState(DrawableState.NORMAL);
            Drawable drawableBg = background.getCurrent();
            if (null != drawableBg && drawableBg instanceof BitmapDrawable) {
                boolean maxShowX = SettingManager.getInstance(context).isBackgroundRepeatX();
                boolean maxShowY = SettingManager.getInstance(context).isBackgroundRepeatY();
                // Vertical-only repeat: the background is first drawn, stretched to the full width
                // at its intrinsic height, into a new ARGB bitmap, which then replaces background
                // with vertical tiling. The image fills the width and repeats downward; for
                // example, width 1080 and intrinsic height 200 give a 1080x200 bitmap.
                if (!maxShowX && maxShowY) {
                    Bitmap squash = Bitmap.createBitmap(width, background
                            .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(squash);
                    background.setBounds(0, 0, width, background
                            .getIntrinsicHeight());
                    background.draw(cv);
                    background = new BitmapDrawable(getContext()
                            .getResources(), squash);
                    ((BitmapDrawable) background)
                            .setTileModeY(Shader.TileMode.REPEAT);
                    background.setDither(true);
                } else {
                    // Every other combination sets tile modes on the current frame itself; a null
                    // mode turns tiling off on that axis, and dithering is on only when at least
                    // one axis repeats.
                    boolean dither = false;
                    if (SettingManager.getInstance(context).isBackgroundRepeatX()) {
                        ((BitmapDrawable) drawableBg)
                                .setTileModeX(Shader.TileMode.REPEAT);
                        dither = true;
                    } else {
                        ((BitmapDrawable) drawableBg)
                                .setTileModeX(null);
                    }
                    if (SettingManager.getInstance(context).isBackgroundRepeatY()) {
                        ((BitmapDrawable) drawableBg)
                                .setTileModeY(Shader.TileMode.REPEAT);
                        dither = true;
                    } else {
                        ((BitmapDrawable) drawableBg)
                                .setTileModeY(null);
                    }
                    if (dither) {
                        drawableBg.setDither(true);
                    } else {
                        drawableBg.setDither(false);
                    }
                }
                // Both bitmap branches end here with background: the new stretched drawable in the
                // first branch, the original drawable whose current frame was just tiled in the
                // second.
                setBackgroundDrawable(DrawableUtil
                        .prepareBackground(background));
            } else {
                // Non-bitmap backgrounds get no tiling, only dithering switched off.
                background.setDither(false);
                setBackgroundDrawable(DrawableUtil
                        .prepareBackground(background));
            }
        }
        
        // Each button takes its foreground image and its background from the theme set under its
        // own key, both passed through DrawableUtil.prepare.
        firstButton.setImageDrawable(DrawableUtil.prepare(themeSet.getDrawable(ThemeKeys.FIRST_BUTTON)));
        firstButton.setBackgroundDrawable(DrawableUtil.prepare(themeSet.getBackground(ThemeKeys.FIRST_BUTTON)));
        
        lockButton.setImageDrawable(DrawableUtil.prepare(themeSet.getDrawable(ThemeKeys.LOCK_BUTTON)));
        lockButton.setBackgroundDrawable(DrawableUtil.prepare(themeSet.getBackground(ThemeKeys.LOCK_BUTTON)));
        
        filterButton.setImageDrawable(DrawableUtil.prepare(themeSet.getDrawable(ThemeKeys.FILTER_BUTTON)));
        filterButton.setBackgroundDrawable(DrawableUtil.prepare(themeSet.getBackground(ThemeKeys.FILTER_BUTTON)));
        
        
        thirdButton.setImageDrawable(DrawableUtil.prepare(themeSet.getDrawable(ThemeKeys.THIRD_BUTTON)));
        thirdButton.setBackgroundDrawable(DrawableUtil.prepare(themeSet.getBackground(ThemeKeys.THIRD_BUTTON)));
        
        fourthButton.setImageDrawable(DrawableUtil.prepare(themeSet.getDrawable(ThemeKeys.FOURTH_BUTTON)));
        fourthButton.setBackgroundDrawable(DrawableUtil.prepare(themeSet.getBackground(ThemeKeys.FOURTH_BUTTON)));
        // Bar height is an eighth of the base width and arrow width a seventh. Compact mode,
        // checked only when SogouIME.instance exists, shrinks just the height to a twelfth.
        // Example: width 1080 gives 135 and 154, or 90 and 154 in compact mode.
        int barHeight = width / 8;
        int arrowWidth = width / 7;
        
        if (SogouIME.instance != null && SogouIME.instance.isCompactMode()){
            barHeight = width / 12;
        }
        
        // The filter button gets the arrow width plus one pixel and the bar height, anchored
        // bottom-right; this sets its params directly and leaves savedFilterParams untouched.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(arrowWidth + 1, barHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        filterButton.setLayoutParams(params);

        // The horizontal candidate row matches the bar height, and the spacer reserves at least
        // the arrow width.
        candidateScrollView.setViewHeight(barHeight);
        spacerView.setMinimumWidth(arrowWidth);
        
        // Padding is reset to zero on every theme change.
        Rect padding = new Rect(0, 0, 0, 0);
        this.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }
    
 // ThemeManager observer
    
    @Override
    public void update(Observable ob, Object data) {
        // Only ThemeManager notifications trigger a re-theme; any other observable is ignored.
        if (ob instanceof ThemeManager) {
            applyTheme(ThemeManager.getInstance(context).getThemeSet(), ThemeManager.getInstance(context)
                    .getThemeConfig(candidateId));
        }
    }
    
    public void setShowHKBCandidateCodeView(boolean show) {

        // The change check keeps a second show call from overwriting the saved params with the
        // hard-keyboard ones.
        if (this.hkbCodeShown != show) {
            this.hkbCodeShown = show;
            // Entering the hard-keyboard layout: the spacer is hidden and the vertical scroll view
            // spans the full width at the bottom. The filter button and horizontal scroll view sit
            // above the view with id candidateGridView_parent, with the scroll view left of
            // button_filter_switch.
            if (this.hkbCodeShown) {
                if (spacerView != null) {
                    spacerView.setVisibility(View.GONE);
                }
                if (verticalScrollView != null) {
                    savedVerticalParams = verticalScrollView.getLayoutParams();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    verticalScrollView.setLayoutParams(params);
                }
                if(filterButton != null){
                    savedFilterParams = filterButton.getLayoutParams();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ABOVE , R.id.candidateGridView_parent);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    filterButton.setLayoutParams(params);
                }
                
                if (candidateScrollView != null) {
                    savedHorizontalParams = candidateScrollView.getLayoutParams();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ABOVE, R.id.candidateGridView_parent);
                    params.addRule(RelativeLayout.LEFT_OF, R.id.button_filter_switch);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    candidateScrollView.setLayoutParams(params);
                }
            } else {
                // Leaving the layout: each child gets back its saved params and the saved field is
                // cleared, so a later show saves fresh values; a child whose params were never
                // saved keeps its current ones.
                if (spacerView != null) {
                    spacerView.setVisibility(View.VISIBLE);
                }
                
                if (verticalScrollView != null && savedVerticalParams != null) {
                    verticalScrollView.setLayoutParams(savedVerticalParams);
                    savedVerticalParams = null;
                }
                if(filterButton != null && savedFilterParams != null){
                    filterButton.setLayoutParams(savedFilterParams);
                    savedFilterParams = null;
                }
                if (candidateScrollView != null && savedHorizontalParams != null) {
                    candidateScrollView.setLayoutParams(savedHorizontalParams);
                    savedHorizontalParams = null;
                }
            }
            this.invalidate();
        }
    }
    
    @Override
    public void updateArrows() {
        // The third button follows hasNextPage and the fourth hasPreviousPage of the vertical
        // view's candidate view; verticalScrollView is not null-checked here, unlike in
        // setShowHKBCandidateCodeView.
        setThirdButtonEnabled(verticalScrollView.getCandidateView().hasNextPage());
        setFourthButtonEnabled(verticalScrollView.getCandidateView().hasPreviousPage());
    }
    
    @Override
    public void updateArrows(boolean firstButtonEnabled, boolean secondButtonEnabled) {
        // The first argument drives the third button and the second the fourth, the same mapping
        // the no-argument overload uses.
        setThirdButtonEnabled(firstButtonEnabled);
        setFourthButtonEnabled(secondButtonEnabled);
    }

    /**
     * @param service the service to set
     */
    public void setService(SogouIME service) {
        this.service = service;
    }
    
    /**
     * Locked state is shown through the button's selected state, separate from whether it is
     * enabled.
     */
    public void setLocked(boolean locked) {
        lockButton.setSelected(locked);
    }
    
    public void setLockEnabled(boolean enable){
        lockButton.setEnabled(enable);
    }
    
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    public void setLockVisible(int enable){
        lockButton.setVisibility(enable);
    }
    
    public void setFilterEnabled(boolean enable){
        filterButton.setEnabled(enable);
    }
    
    /**
     * As with the lock button, the filtered state is shown as the selected state.
     */
    public void setFiltered(boolean filtered){
        filterButton.setSelected(filtered);
    }
    
    public void setFilterVisible(int enable){
        filterButton.setVisibility(enable);
    }
    
    private void setThirdButtonEnabled(boolean enable){
        thirdButton.setEnabled(enable);
    }
    
    private void setFourthButtonEnabled(boolean enable){
        fourthButton.setEnabled(enable);
    }
    
    
}
