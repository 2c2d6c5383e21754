/*
 * Draws a one-candidate cloud strip in one of several numbered states, kept in a static field that
 * all instances share. The states show a tip button, an animated cloud icon, one candidate text
 * (in four states), an expand button or a faded icon. Theme input comes through setTheme (also run
 * from update when a ThemeManager notifies) and setCandidateCloudTheme, which fill the paints,
 * drawables and sizes. updateLayoutWidth turns the state and text into fullWidth and a clamped
 * viewWidth that onMeasure reports. setCandidateText stores the text and restyles the parent's
 * background and padding. onDraw then dispatches on the state: the text path records one hit
 * rectangle that onTouchEvent tests to commit, long-press commit or preview through the listener,
 * and text wider than the view fades at its edge and scrolls toward scrollTarget one step per
 * redraw.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import unnamed.BackgroundSource;
import unnamed.BitmapUtils2;
import unnamed.ButtonImageCache;
import unnamed.ButtonImageKeys;
import unnamed.CandidateCloudAnimator;
import unnamed.CandidateCloudGestureListener;
import unnamed.CandidateCloudRunnable;
import unnamed.CandidateCloudUpdateHandler;
import unnamed.DrawableLoader;
import unnamed.DrawableUtils;
import unnamed.ImageCache3;
import unnamed.PaddingConfig;
import unnamed.CandidatePopup;
import unnamed.StateSets;
import unnamed.TextCommitListener;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.UserThemeManager;

public class CandidateCloudView extends View
    implements Observer
{

    /**
     * Base colour for the candidate text, the footnote, the fade gradient and the outline in
     * roundCorners. It starts from a resource colour and setTheme replaces it.
     */
    int textColor;

    /**
     * Twenty units scaled by Environment.FRACTION_BASE_DENSITY. It serves as the square icon size
     * for inline escapes, both when drawing and when measuring in updateLayoutWidth.
     */
    public static final int DEFAULT_PADDING = (int)(20.0F * Environment.FRACTION_BASE_DENSITY);
    /**
     * Pixels moved per redraw after applyScroll resets scrollStep.
     */
    private static int DEFAULT_STEP = 20;
    /**
     * Floor on the width of the text states, and the width that short text is centred inside. The
     * constructor writes it twice and onSizeChanged replaces it with the text size in pixels.
     */
    private float minWidth;
    private float textSize;
    private float minTextSize;
    private int emojiSize;
    private Paint textPaint;
    private Paint footnotePaint;
    private Layout.Alignment textAlignment;
    private CandidatePopup popupHelper;
    private TextCommitListener listener;
    private boolean suppressClick;
    private CharSequence candidateText;
    /**
     * Holds at most one rectangle, rebuilt on each draw of a button or of the text; hitTest only
     * looks at element 0.
     */
    private Vector<RectF> hitRects;
    private Runnable longPressRunnable;
    private int longPressTimeout;
    private GestureDetector gestureDetector;
    private int viewHeight;
    private float ellipsisWidth;
    private int contentWidth;
    private int contentHeight;
    private float innerPadding;
    private int viewWidth;
    private Rect marginRect;
    private Drawable normalBackground;
    private Drawable alternateBackground;
    private Drawable textBackground;
    private float borderWidth;
    private float cursorWidth;
    private float cursorHeight;
    private float expandWidth;
    private float expandHeight;
    private float animWidth;
    private float animHeight;
    private int baseHeight;
    /**
     * Key for looking up this view's BackgroundSource in ThemeManager, used by applyBackground and
     * update.
     */
    private int candidateId;
    /**
     * Horizontal scroll position that animateScroll moves toward, scrollStep pixels per frame.
     */
    private int scrollTarget;
    private int scrollStep;
    private boolean interactive;
    private boolean fadeEnabled;
    private boolean tileX;
    private boolean tileY;
    private Rect backgroundPadding;
    private Paint.FontMetricsInt textMetrics;
    private Paint.FontMetricsInt footnoteMetrics;
    private boolean footnoteShown;
    private float footnoteWidth;
    private boolean hasCustomBackground;
    /**
     * Static, so setCloudState on any instance changes what every instance draws and measures. At
     * -1, onDraw draws nothing and updateLayoutWidth gives width 0.
     */
    private static int cloudState = -1;
    private int[] viewLocation;
    private int focusTextColor;
    private int previousState;
    /**
     * Only -1 (nothing selected) and 0 (the single candidate selected) are ever stored.
     */
    private int selectionState;
    private boolean freeCloudResult;
    /**
     * Gates notifyPreview and the focus colour; set when text is stored or a press starts.
     */
    private boolean hasText;
    private boolean previewEnabled;
    /**
     * Makes getStateSet return the pressed state set for the selected candidate.
     */
    private boolean pressed;
    private CandidateCloudUpdateHandler updateHandler;
    /**
     * Unclamped content width from updateLayoutWidth. The text background and hit rectangle span
     * it, and clampScroll limits scrolling to it.
     */
    private int fullWidth;
    private float lastTextWidth;
    private int cloudWidth;
    private int[] windowLocation;
    private Drawable cloudBackground;
    private Drawable tipDrawable;
    private Drawable expandDrawable;
    private Drawable cloudBgDrawable;
    /**
     * Upper bound on viewWidth. setTheme derives it from the screen width, and setCandidateText
     * may replace it with the content width less a reserve.
     */
    private int maxWidth;
    /**
     * Built lazily by createGradient. setTheme and releaseResources null it so the next overflow
     * rebuilds it with current colours and sizes.
     */
    private Shader gradientShader;
    /**
     * Factor that maps the custom background image onto viewHeight; loadBackgroundImage also
     * scales the background padding by it. It keeps its last value when a later call does not
     * recompute it.
     */
    private float imageScale;
    private CandidateCloudAnimator animator;
    private int backgroundType;
    /**
     * Row height used by every draw path and by the background bitmap; setTheme sets it to
     * viewHeight.
     */
    private int drawHeight;

    // Accessors used by the helper classes of this view.
    public static int getFullWidth(CandidateCloudView view)
    {
        return view.fullWidth;
    }

    /**
     * Returns the value it stores, so a helper can use the assignment as an expression.
     */
    public static int setScrollTarget(CandidateCloudView view, int target)
    {
        view.scrollTarget = target;
        return target;
    }

    public static CandidateCloudAnimator getAnimator(CandidateCloudView view)
    {
        return view.animator;
    }

    public static CandidateCloudUpdateHandler getUpdateHandler(CandidateCloudView view)
    {
        return view.updateHandler;
    }

    public static void performLongPress(CandidateCloudView view)
    {
        view.commitLongPress();
    }

    public static void performStartPress(CandidateCloudView view, int index)
    {
        view.startPress(index);
    }

    public static int getViewWidth(CandidateCloudView view)
    {
        return view.viewWidth;
    }

    /**
     * Same pattern as setScrollTarget, for the per-frame step.
     */
    public static int setScrollStep(CandidateCloudView view, int step)
    {
        view.scrollStep = step;
        return step;
    }

    public static void clampScrollToBounds(CandidateCloudView view)
    {
        view.clampScrollToBounds();
    }

    public static int getScrollStep(CandidateCloudView view)
    {
        return view.scrollStep;
    }

    public static int clampScroll(CandidateCloudView view, int scrollX)
    {
        return view.clampScroll(scrollX);
    }

    public static int getSelectionState(CandidateCloudView view)
    {
        return view.selectionState;
    }

    public static int getScrollTarget(CandidateCloudView view)
    {
        return view.scrollTarget;
    }

    /**
     * applyScroll reads only its first argument, so the Y passed here has no effect.
     */
    public static void applyScroll(CandidateCloudView view, int target)
    {
        view.applyScroll(target, view.getScrollY());
    }

    /**
     * Sets defaults that hold until setTheme and setCandidateCloudTheme supply theme values. Until
     * setTheme runs, textMetrics and footnoteMetrics are null and viewHeight is 0, so measuring
     * gives zero size.
     */
    public CandidateCloudView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        minWidth = 24F;
        viewLocation = new int[2];
        selectionState = -1;
        hasText = false;
        pressed = false;
        updateHandler = new CandidateCloudUpdateHandler(this);
        windowLocation = new int[2];
        fadeEnabled = false;
        tileX = false;
        tileY = false;
        hasCustomBackground = false;
        lastTextWidth = -1F;
        // Default width of the cloud icon area, replaced by the width of the cached top background
        // bitmap in setCandidateCloudTheme.
        cloudWidth = 45;
        cloudBackground = null;
        tipDrawable = null;
        expandDrawable = null;
        cloudBgDrawable = null;
        gradientShader = null;
        backgroundType = 0;
        scrollStep = 20;
        borderWidth = 0.0F;
        previewEnabled = true;
        freeCloudResult = false;
        previousState = -1;
        interactive = true;
        imageScale = 1.0F;
        Resources resources = context.getResources();
        textColor = resources.getColor(R.color.candidate_cloud_view_0017);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        footnotePaint = new Paint();
        footnotePaint.setAntiAlias(true);
        footnotePaint.setColor(resources.getColor(R.color.candidate_cloud_view_0037));
        // The footnote paint still has its default size here, but hiding makes footnoteWidth 0
        // regardless.
        setFootnoteShown(false);
        hitRects = new Vector<RectF>();
        innerPadding = 0.0F;
        // Overwrites the 24 set above; onSizeChanged later replaces this value too.
        minWidth = Environment.getDensityScale() * 0.075F;
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        popupHelper = new CandidatePopup(context, this, 0);
        // Posted on ACTION_DOWN inside the hit rectangle and removed on UP or CANCEL.
        longPressRunnable = new CandidateCloudRunnable(this);
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        // The detector sees each event first in onTouchEvent; when it consumes one, the manual
        // DOWN/UP handling is skipped.
        gestureDetector = new GestureDetector(context, new CandidateCloudGestureListener(this));
        setHorizontalFadingEdgeEnabled(true);
        // Lets onDraw run even when the view has no background of its own.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setClickable(true);
    }

    /**
     * With the tip drawable gone, state 0 draws nothing.
     */
    public void clearTipDrawable()
    {
        tipDrawable = null;
    }

    /**
     * Drops drawable references and detaches the background's callback so the drawable no longer
     * refers to this view, then releases the popup helper.
     */
    public void releaseResources()
    {
        cloudBackground = null;
        tipDrawable = null;
        textBackground = null;
        gradientShader = null;
        if(getBackground() != null)
            getBackground().setCallback(null);
        setBackgroundDrawable(null);
        popupHelper.release();
    }

    /**
     * Recomputes the content box and ties minWidth to the current text size, but only when the
     * size really changed and both sides are positive, so a zero-size pass leaves the old values.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if((oldw != w || oldh != h) && w > 0 && h > 0)
        {
            contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            minWidth = textPaint.getTextSize();
            if(candidateText != null)
                refresh();
        }
    }

    /**
     * Ignores the parent's measure specs and always reports viewWidth by viewHeight. The content
     * box is updated only once a positive height is known.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(viewHeight > 0)
        {
            contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            contentHeight = viewHeight - getPaddingTop() - getPaddingBottom();
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * The footnote slot is as wide as the footnote text size, so hiding it removes that width from
     * both the layout and the text offset.
     */
    public void setFootnoteShown(boolean shown)
    {
        footnoteShown = shown;
        footnoteWidth = shown ? footnotePaint.getTextSize() : 0.0F;
    }

    public void setCandidateViewListener(TextCommitListener textcommitlistener)
    {
        listener = textcommitlistener;
    }

    public int getViewWidth()
    {
        return viewWidth;
    }

    public Rect getMarginRect()
    {
        return marginRect;
    }

    /**
     * Ignores a null source. Otherwise it sets text sizes and colours, row height, backgrounds and
     * the width cap, then requests a redraw and relayout so onMeasure reports the new height.
     */
    public void setTheme(BackgroundSource backgroundsource)
    {
        if(backgroundsource == null)
            return;
        ThemeColors themecolors = backgroundsource.getPrimaryColors();
        ThemeColors themecolors1 = backgroundsource.getSecondaryColors();
        int size = PaddingConfig.scaleSize(themecolors.textSize);
        textPaint.setTextSize(size);
        textSize = size;
        // Two thirds of the themed size; for example, size 30 gives 20.
        minTextSize = size / 1.5F;
        textPaint.setTypeface(themecolors.typeface);
        textMetrics = textPaint.getFontMetricsInt();
        ellipsisWidth = textPaint.measureText("...", 0, "...".length());
        // Footnote text is 40% of the main size; for example, 30 gives 12.
        float footnoteSize = size * 0.4F;
        footnotePaint.setTextSize(footnoteSize);
        footnoteMetrics = footnotePaint.getFontMetricsInt();
        if(!footnoteShown)
            footnoteWidth = 0.0F;
        else
            footnoteWidth = footnoteSize;
        if(SogouIME.forceWhiteText)
        {
            // -1 is 0xFFFFFFFF as an ARGB int, opaque white, for both normal and focused text.
            textColor = -1;
            focusTextColor = -1;
        } else
        {
            textColor = themecolors.color;
            focusTextColor = themecolors.color;
            // The secondary colours, when present, only change the focus colour.
            if(themecolors1 != null)
                focusTextColor = themecolors1.color;
        }
        popupHelper.applyBackground(backgroundsource);
        baseHeight = backgroundsource.getBaseHeight();
        // This base height is replaced on the next line, so the row height comes from the font
        // alone.
        viewHeight = baseHeight;
        // Font height plus twice a scaled inset. For example, with top -28, bottom 7 and an inset
        // of 6, this gives 35 + 12 = 47.
        viewHeight = textMetrics.bottom - textMetrics.top + 2 * (int)(4F * Environment.FRACTION_BASE_DENSITY * PaddingConfig.getScale());
        // Runs after viewHeight is final because the image scale is computed against it.
        loadBackgroundImage(backgroundsource);
        if(backgroundPadding == null)
            backgroundPadding = new Rect(0, 0, 0, 0);
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        normalBackground = backgroundsource.getNormalDrawable();
        // Both start as the same drawable; setCandidateCloudTheme may later give the alternate its
        // own layered version.
        alternateBackground = backgroundsource.getNormalDrawable();
        textBackground = backgroundsource.getBackgroundDrawable();
        borderWidth = 2.0F * Environment.FRACTION_BASE_DENSITY;
        // For example, a 1080-pixel screen with no margins and a ratio of 0.5 gives a cap of 540.
        maxWidth = (int)((Environment.getScreenWidth(getContext()) - PaddingConfig.leftMargin - PaddingConfig.rightMargin) * SettingManager.midRatio);
        drawHeight = viewHeight;
        gradientShader = null;
        // Tiling flags read by buildBackgroundBitmap when the themed background image is turned
        // into a bitmap.
        tileX = SettingManager.getInstance(getContext()).isCloudBackgroundTileX();
        tileY = SettingManager.getInstance(getContext()).isCloudBackgroundTileY();
        invalidate();
        requestLayout();
    }

    /**
     * Always copies padding and margin from the source. Only with a phone skin and type 1 does it
     * read the image file and scale the padding. It returns false when the path is blank, the file
     * is missing, a dimension is zero, or viewHeight is still 0, and true otherwise.
     */
    private boolean loadBackgroundImage(BackgroundSource backgroundsource)
    {
        backgroundType = backgroundsource.getType();
        backgroundPadding = new Rect(backgroundsource.getPadding());
        marginRect = new Rect(backgroundsource.getMargin());
        if(UserThemeManager.getInstance().hasPhoneSkin())
        {
            if(backgroundType == 1)
            {
                String path = backgroundsource.getImagePath();
                if(path == null || path.trim().equals(""))
                    return false;
                String fullPath = DrawableLoader.getCloudImageDir() + path;
                File file = new File(fullPath);
                if(!file.exists())
                    return false;
                int imageSize[] = new int[2];
                // Fills imageSize with width then height, read from the file.
                BitmapUtils2.readImageSize(file, imageSize);
                float imageHeight = imageSize[1];
                if(imageSize[0] == 0 || imageSize[1] == 0)
                    return false;
                // Set before the height checks, so a readable image marks the background as custom
                // even when scaling is skipped.
                hasCustomBackground = true;
                if(viewHeight == 0)
                    return false;
                if(backgroundPadding == null)
                    return false;
                int paddingTop = backgroundPadding.top;
                int paddingBottom = backgroundPadding.bottom;
                // Scales the image's inner height to the row. For example, viewHeight 47, image
                // height 60 and padding 5 + 5 give 47 / 50 = 0.94.
                if(imageHeight - paddingTop - paddingBottom > 0.0F)
                    imageScale = viewHeight / (imageHeight - paddingTop - paddingBottom);
                // Each side is scaled and rounded half up; for example, 5 * 0.94 + 0.5 = 5.2,
                // which truncates to 5.
                if(imageScale != 1.0F && backgroundPadding != null)
                    backgroundPadding.set((int)(imageScale * backgroundPadding.left + 0.5F), (int)(imageScale * backgroundPadding.top + 0.5F), (int)(imageScale * backgroundPadding.right + 0.5F), (int)(imageScale * backgroundPadding.bottom + 0.5F));
            }
        }
        return true;
    }

    /**
     * Redraws only on an actual change.
     */
    public void setTextAlignment(Layout.Alignment alignment)
    {
        if(textAlignment != alignment)
        {
            textAlignment = alignment;
            refresh();
        }
    }

    /**
     * Keeps the themed width cap. It resets scrollTarget after storing, so the next draw does not
     * animate back toward an old offset.
     */
    public void setCandidateText(CharSequence text)
    {
        setCandidateText(text, true, 0);
        scrollTarget = 0;
    }

    /**
     * Tries the skin's backgrounds in order: a ready normal drawable, then a six-slice image
     * scaled to the view. It returns true only when it set a copy on the given view. A type 2
     * source with a normal drawable, a missing source, or no phone skin clear hasCustomBackground
     * and return false.
     */
    private boolean applyBackground(View view)
    {
        if(UserThemeManager.getInstance().hasPhoneSkin())
        {
            BackgroundSource backgroundsource = ThemeManager.getInstance(getContext()).getBackgroundSource(candidateId);
            if(backgroundsource == null)
                return false;
            if(backgroundsource.getType() == 2 && backgroundsource.getNormalDrawable() != null)
            {
                hasCustomBackground = false;
                return false;
            }
            if(backgroundsource.getNormalDrawable() != null)
            {
                view.setBackgroundDrawable(DrawableUtils.copyDrawable(backgroundsource.getNormalDrawable()));
                hasCustomBackground = true;
                return true;
            }
            int slices[] = backgroundsource.getImageSlices();
            // A slice array of any other length is not treated as a usable image.
            if(slices == null || slices.length != 6)
                return false;
            // The image covers the row plus the scaled vertical padding, so the padding area is
            // painted too.
            int height = viewHeight + backgroundPadding.top + backgroundPadding.bottom;
            Drawable drawable = DrawableLoader.loadCloudDrawable(backgroundsource.getImagePath(), slices, imageScale, viewWidth, height);
            if(drawable != null)
            {
                view.setBackgroundDrawable(DrawableUtils.copyDrawable(drawable));
                hasCustomBackground = true;
                return true;
            }
        }
        hasCustomBackground = false;
        return false;
    }

    /**
     * Styles the parent View (the cast throws if the parent is not one) to match the current
     * state. Button and icon states clear its background. Text states get a skin, themed bitmap or
     * layered background, plus padding that keeps text clear of the cloud icon.
     */
    public void applyParentBackground()
    {
        View view = (View)getParent();
        if(view == null)
            return;
        switch(cloudState)
        {
        case 0:
            view.setBackgroundDrawable(null);
            // Vertical padding only, taken from the scaled skin padding, so the row stays aligned
            // with a custom skin's content area.
            if(hasCustomBackground)
                view.setPadding(0, backgroundPadding.top, 0, backgroundPadding.bottom);
            else
                view.setPadding(0, 0, 0, 0);
            break;

        case 1:
            view.setBackgroundDrawable(null);
            if(hasCustomBackground)
                view.setPadding(0, backgroundPadding.top, 0, backgroundPadding.bottom);
            else
                view.setPadding(0, 0, 0, 0);
            break;

        case 2:
        case 3:
        case 6:
        case 7:
            // The skin background needs a measured size; when it applies, the parent is padded on
            // every side by the scaled skin padding.
            if(viewWidth > 0 && viewHeight > 0 && applyBackground(view))
            {
                view.setPadding(backgroundPadding.left, backgroundPadding.top, backgroundPadding.right, backgroundPadding.bottom);
                break;
            }
            // cloudBgDrawable must be a BitmapDrawable here, or the cast throws.
            if(!UserThemeManager.getInstance().isSystemThemeActive() && cloudBgDrawable != null && viewWidth > 0 && drawHeight > 0)
            {
                Bitmap bitmap = buildBackgroundBitmap((BitmapDrawable)cloudBgDrawable, viewWidth, drawHeight);
                Bitmap bitmap1 = roundCorners(bitmap, 0.012F * Environment.getDensityScale(), viewWidth, drawHeight);
                // States 6 and 7 fall back to the alternate layered background even when the
                // rounded bitmap was built.
                if(bitmap1 != null && cloudState != 6 && cloudState != 7)
                {
                    BitmapDrawable bitmapdrawable = new BitmapDrawable(getResources(), bitmap1);
                    bitmapdrawable.setGravity(51);
                    view.setBackgroundDrawable(DrawableUtils.copyDrawable(bitmapdrawable));
                } else
                {
                    view.setBackgroundDrawable(DrawableUtils.copyDrawable(alternateBackground));
                }
                // The rounded bitmap is a separate copy, so the intermediate tiled bitmap can be
                // freed here.
                if(bitmap != null)
                    bitmap.recycle();
            } else
            if(cloudState != 6 && cloudState != 7)
            {
                view.setBackgroundDrawable(DrawableUtils.copyDrawable(normalBackground));
            } else
            {
                // Here the shared alternate drawable is set directly rather than copied, so its
                // bounds are set first.
                if(normalBackground != null)
                    normalBackground.setBounds(0, 0, viewWidth, viewHeight);
                if(alternateBackground != null)
                    alternateBackground.setBounds(0, 0, viewWidth, viewHeight);
                view.setBackgroundDrawable(alternateBackground);
            }
            // Outside states 6 and 7, the left cloudWidth pixels hold the cloud icon (drawn into
            // the bitmap by roundCorners or shown by the layered background), so text starts after
            // them.
            if(cloudState != 6 && cloudState != 7)
                view.setPadding(cloudWidth, 0, 0, 0);
            else
                view.setPadding(0, 0, 0, 0);
            break;

        case 4:
            view.setBackgroundDrawable(null);
            if(hasCustomBackground)
                view.setPadding(0, backgroundPadding.top, 0, backgroundPadding.bottom);
            else
                view.setPadding(0, 0, 0, 0);
            break;

        case 5:
            view.setBackgroundDrawable(null);
            if(hasCustomBackground)
                view.setPadding(0, backgroundPadding.top, 0, backgroundPadding.bottom);
            else
                view.setPadding(0, 0, 0, 0);
            break;

        default:
            break;
        }
    }

    public void setCandidateText(CharSequence text, boolean keepMaxWidth, int reservedWidth)
    {
        // With keepMaxWidth false, the width cap becomes the content width minus reservedWidth.
        // Otherwise the cap from setTheme stays.
        if(!keepMaxWidth)
            maxWidth = contentWidth - reservedWidth;
        // Clears any press and selection left from the previous candidate before the state is
        // applied.
        pressed = false;
        hasText = false;
        selectionState = -1;
        interactive = true;
        // Any running animation is stopped first, so only state 1 restarts it.
        stopAnimation();
        switch(cloudState)
        {
        case 1:
            interactive = false;
            startAnimation();
            break;

        case 2:
        case 3:
        case 6:
        case 7:
            // A null text returns before the parent is restyled and before relayout, leaving the
            // old candidateText in place.
            if(text == null)
                return;
            hasText = true;
            candidateText = text;
            // New text always starts unscrolled.
            scrollTo(0, getScrollY());
            break;

        default:
            break;
        }
        applyParentBackground();
        requestLayout();
    }

    public void refresh()
    {
        invalidate();
    }

    /**
     * Draws nothing for any state outside 0 to 7, including the initial -1.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        switch(cloudState)
        {
        case 0:
            drawCursorButton(canvas);
            break;

        case 1:
            drawCloud(canvas);
            break;

        case 2:
        case 3:
        case 6:
        case 7:
            drawCandidateText(canvas);
            break;

        case 4:
            drawExpandButton(canvas);
            break;

        case 5:
            drawFadedCloud(canvas);
            break;

        default:
            break;
        }
    }

    /**
     * Places the expand drawable at the right end of the content box. It is centred vertically in
     * a row aligned to the content bottom and capped at the row height. For example, content
     * height 47, row 47 and icon 30 give an offset of 8.5. The hit rectangle always spans the full
     * row height.
     */
    private void drawExpandButton(Canvas canvas)
    {
        if(cloudState == 4 && expandDrawable != null)
        {
            hitRects.removeAllElements();
            float rowHeight = drawHeight;
            float offsetY;
            if(drawHeight - expandHeight > 0.0F)
                offsetY = contentHeight - drawHeight + (rowHeight - expandHeight) / 2.0F;
            else
                offsetY = contentHeight - drawHeight;
            float top = getPaddingTop() + offsetY;
            // The two innerPadding terms reduce to a single right inset of innerPadding.
            float left = getPaddingLeft() + contentWidth - expandWidth - 2.0F * innerPadding + innerPadding;
            float bottom;
            if(expandHeight > rowHeight)
                bottom = top + rowHeight;
            else
                bottom = expandHeight + top;
            if(expandDrawable != null)
            {
                hitRects.add(new RectF());
                hitRects.elementAt(0).set(left, top, expandWidth + left, rowHeight + top);
                expandDrawable.setBounds((int)left, (int)top, (int)(left + expandWidth), (int)bottom);
                expandDrawable = DrawableUtils.copyDrawable(expandDrawable);
                expandDrawable.draw(canvas);
            }
        }
    }

    /**
     * Same geometry as drawExpandButton, using the tip drawable and the cursor size.
     */
    private void drawCursorButton(Canvas canvas)
    {
        if(cloudState == 0 && tipDrawable != null)
        {
            hitRects.removeAllElements();
            float rowHeight = drawHeight;
            float offsetY;
            if(drawHeight - cursorHeight > 0.0F)
                offsetY = contentHeight - drawHeight + (rowHeight - cursorHeight) / 2.0F;
            else
                offsetY = contentHeight - drawHeight;
            float top = getPaddingTop() + offsetY;
            float left = getPaddingLeft() + contentWidth - cursorWidth - 2.0F * innerPadding + innerPadding;
            float bottom;
            if(cursorHeight > rowHeight)
                bottom = top + rowHeight;
            else
                bottom = cursorHeight + top;
            if(tipDrawable != null)
            {
                hitRects.add(new RectF());
                hitRects.elementAt(0).set(left, top, cursorWidth + left, rowHeight + top);
                tipDrawable.setBounds((int)left, (int)top, (int)(left + cursorWidth), (int)bottom);
                tipDrawable = DrawableUtils.copyDrawable(tipDrawable);
                tipDrawable.draw(canvas);
            }
        }
    }

    /**
     * Draws the cloud icon across cloudWidth, dimmed to alpha 63 while the animator is in state 2
     * so the clip overlay drawn by drawClip stands out.
     */
    private void drawCloud(Canvas canvas)
    {
        if(cloudState == 1 && cloudBackground != null)
        {
            int width = cloudWidth;
            int height = drawHeight;
            int alpha;
            if(animator != null && animator.state == 2)
                alpha = 63;
            else
                alpha = 255;
            cloudBackground.setAlpha(alpha);
            cloudBackground.setBounds(0, 0, width, height);
            cloudBackground = DrawableUtils.copyDrawable(cloudBackground);
            cloudBackground.draw(canvas);
            drawClip(canvas, 0, 0, width, height);
        }
    }

    /**
     * Static dimmed version of the cloud icon at its intrinsic width, with no animation.
     */
    private void drawFadedCloud(Canvas canvas)
    {
        if(cloudState == 5 && cloudBackground != null)
        {
            int width = (int)animWidth;
            int height = drawHeight;
            cloudBackground.setAlpha(63);
            cloudBackground.setBounds(0, 0, width, height);
            cloudBackground = DrawableUtils.copyDrawable(cloudBackground);
            cloudBackground.draw(canvas);
        }
    }

    /**
     * Animates the clip overlay while the animator is in state 2. Each time the interpolator
     * reaches its end, start and end are swapped so the level swings back and forth, and the level
     * snaps to fully shown (10000) or hidden (0). Between ends, the level follows the interpolated
     * value. A nonzero state other than 2 stops the 100 ms redraw loop; state 0 does nothing at
     * all.
     */
    private final void drawClip(Canvas canvas, int left, int top, int right, int bottom)
    {
        boolean redraw = true;
        if(animator != null && animator.state != 0)
        {
            if(animator.state == 2)
            {
                if(animator.frameValues == null)
                    animator.frameValues = new float[1];
                float values[] = animator.frameValues;
                if(animator.interpolator.timeToValues(values) == Interpolator.Result.FREEZE_END)
                {
                    int now = (int)AnimationUtils.currentAnimationTimeMillis();
                    animator.finished = !animator.finished;
                    if(animator.finished)
                    {
                        animator.interpolator.setKeyFrame(0, now, CandidateCloudAnimator.getEndValues(animator));
                        animator.interpolator.setKeyFrame(1, animator.keyFrameDelay + now, CandidateCloudAnimator.getStartValues(animator));
                        animator.clipDrawable.setLevel(10000);
                    } else
                    {
                        animator.interpolator.setKeyFrame(0, now, CandidateCloudAnimator.getStartValues(animator));
                        animator.interpolator.setKeyFrame(1, animator.keyFrameDelay + now, CandidateCloudAnimator.getEndValues(animator));
                        animator.clipDrawable.setLevel(0);
                    }
                } else
                {
                    animator.clipDrawable.setLevel(Math.round(values[0]));
                }
            } else
            {
                redraw = false;
            }
            if(animator.state == 2 && animator.clipDrawable != null)
            {
                animator.clipDrawable.setAlpha(255);
                animator.clipDrawable.setBounds(left, top, right, bottom);
                animator.clipDrawable = (ClipDrawable)DrawableUtils.copyDrawable(animator.clipDrawable);
                animator.clipDrawable.draw(canvas);
            }
            if(redraw)
                postInvalidateDelayed(100L, left, top, right, bottom);
        }
    }

    /**
     * Draws the one candidate: optional background across fullWidth, text with inline icons, and
     * an optional footnote. The hit rectangle covers fullWidth. Before returning it moves the
     * scroll one step toward scrollTarget.
     */
    private void drawCandidateText(Canvas canvas)
    {
        if(candidateText == null || cloudState != 2 && cloudState != 3 && cloudState != 6 && cloudState != 7)
            return;
        hitRects.removeAllElements();
        float rowHeight = drawHeight;
        // Centres the font box in the row. For example, row 47 with top -28 and bottom 7 gives (47
        // - 35) / 2 + 28 = 34.
        float baseline = (rowHeight - (textMetrics.bottom - textMetrics.top)) / 2.0F - textMetrics.top;
        // Places the footnote so its top lines up with the top of the main text.
        float footnoteBaseline = textMetrics.top + baseline - footnoteMetrics.top;
        float top = getPaddingTop() + 0.0F;
        Drawable drawable = textBackground;
        textPaint.setColor(DrawableUtils.resolveColor(textColor));
        footnotePaint.setColor(DrawableUtils.resolveColor(textColor));
        float left = getPaddingLeft() + innerPadding;
        CharSequence text = candidateText;
        if(text == null)
            return;
        // Reset on every draw, so icons always use DEFAULT_PADDING regardless of earlier values.
        emojiSize = DEFAULT_PADDING;
        float textWidth = footnoteWidth + measureTextWithIcons(text, textPaint, emojiSize);
        float centerOffset;
        // Only text narrower than minWidth is offset; for example, minWidth 40 and text 30 give an
        // offset of 5.
        if(textWidth < minWidth)
            centerOffset = (minWidth - textWidth) / 2.0F;
        else
            centerOffset = 0.0F;
        int width = fullWidth;
        hitRects.add(new RectF());
        hitRects.elementAt(0).set(left, top, width + left, top + rowHeight);
        if(drawable != null)
        {
            drawable.setState(getStateSet(0));
            drawable.setBounds((int)left, (int)top, (int)(width + left), (int)(top + rowHeight));
            DrawableUtils.copyDrawable(drawable).draw(canvas);
        }
        // The fade shader applies only while fadeEnabled, which updateLayoutWidth sets on overflow
        // and any touch clears.
        textPaint.setShader(fadeEnabled ? gradientShader : null);
        // The focused look uses the focus colour with no fade, so the whole candidate is visible.
        if(selectionState == 0 && hasText)
        {
            textPaint.setColor(DrawableUtils.resolveColor(focusTextColor));
            if(textPaint.getShader() != null)
                textPaint.setShader(null);
        }
        String string = text.toString();
        int iconTop;
        // Centres icons within the row height, measured from 0 rather than from the top padding.
        if(rowHeight > emojiSize)
            iconTop = ((int)rowHeight - emojiSize) / 2;
        else
            iconTop = 0;
        float textX = left + centerOffset + footnoteWidth;
        float textY = baseline + top;
        // Splits on a literal backslash-u marker. Each part after the first that begins with four
        // hex digits draws those digits as an icon code point, then the rest as text; for example,
        // part "abcdXY" gives an icon for 0xABCD followed by "XY". Other parts are drawn without
        // the marker.
        if(string != null && string.contains("\\u"))
        {
            String parts[] = string.split("\\\\u");
            canvas.drawText(parts[0], 0, parts[0].length(), textX, textY, textPaint);
            float x = textX + textPaint.measureText(parts[0], 0, parts[0].length());
            for(int i = 1; i < parts.length; i++)
                if(parts[i].length() >= 4 && isHexPrefix(parts[i]))
                {
                    int codePoint = Integer.parseInt(parts[i].substring(0, 4), 16);
                    Drawable emoji = SogouIME.instance.getEmojiDrawable(codePoint, emojiSize);
                    emoji.setBounds((int)x, iconTop, (int)(emojiSize + x), emojiSize + iconTop);
                    emoji.draw(canvas);
                    float afterIcon = x + emojiSize;
                    String rest = parts[i].substring(4);
                    log("reset string is :" + rest);
                    canvas.drawText(rest, 0, rest.length(), afterIcon, textY, textPaint);
                    x = afterIcon + textPaint.measureText(rest, 0, rest.length());
                } else
                {
                    canvas.drawText(parts[i], 0, parts[i].length(), x, textY, textPaint);
                    x += textPaint.measureText(parts[i], 0, parts[i].length());
                }

        } else
        {
            canvas.drawText(text, 0, text.length(), textX, textY, textPaint);
        }
        // Restores the normal colour after the focus colour may have replaced it.
        textPaint.setColor(DrawableUtils.resolveColor(textColor));
        if(footnoteShown)
            canvas.drawText(Integer.toString(0), left, top + footnoteBaseline + 3.0F, footnotePaint);
        // Restores the themed text size on the shared paint.
        textPaint.setTextSize(textSize);
        // animateScroll invalidates, so each draw schedules the next until the scroll reaches its
        // target.
        if(scrollTarget != getScrollX())
            animateScroll();
    }

    /**
     * Only the selected index, and only while pressed, gets the pressed state set.
     */
    private int[] getStateSet(int index)
    {
        int stateSet[] = StateSets.enabledState;
        if(selectionState == index && pressed)
            stateSet = StateSets.pressedState;
        return stateSet;
    }

    /**
     * Measures text with the same escape rules as drawCandidateText, counting each icon as
     * iconSize. Returns 0 for null text.
     */
    private float measureTextWithIcons(CharSequence text, Paint paint, float iconSize)
    {
        if(text == null)
            return 0.0F;
        String string = text.toString();
        if(string == null || !string.contains("\\u"))
            return 0.0F + textPaint.measureText(text, 0, text.length());
        String parts[] = string.split("\\\\u");
        float width = 0.0F + paint.measureText(parts[0], 0, parts[0].length());
        for(int i = 1; i < parts.length; i++)
            if(parts[i].length() >= 4 && isHexPrefix(parts[i]))
            {
                String rest = parts[i].substring(4);
                width = width + iconSize + paint.measureText(rest, 0, rest.length());
            } else
            {
                width += paint.measureText(parts[i], 0, parts[i].length());
            }

        return width;
    }

    /**
     * Strict comparisons, so a point exactly on an edge misses. The result is only ever 0 or -1.
     */
    private int hitTest(int x, int y)
    {
        int hit;
        if(hitRects == null || hitRects.size() == 0)
        {
            hit = -1;
        } else
        {
            RectF rect = hitRects.elementAt(0);
            if(rect.left < x && rect.right > x && rect.top < y && rect.bottom > y)
                hit = 0;
            else
                hit = -1;
        }
        return hit;
    }

    /**
     * Consumes every event. States 1 and 5 ignore touches entirely, and any touch in other states
     * turns the fade off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        fadeEnabled = false;
        if(cloudState == 1 || cloudState == 5)
            return true;
        log("onTouchEvent onTouchEvent");
        if(gestureDetector.onTouchEvent(motionevent))
        {
            pressed = false;
            refresh();
        } else
        {
            int x = (int)motionevent.getX();
            int y = (int)motionevent.getY();
            switch(motionevent.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // Adopting the current scroll as the target stops any scroll animation under the
                // finger.
                int scrollX = getScrollX();
                if(scrollTarget != scrollX)
                    scrollTarget = scrollX;
                suppressClick = false;
                if(hitTest(x, y) == 0)
                {
                    onPressDown();
                    updateHandler.scheduleUpdate(0L);
                    postDelayed(longPressRunnable, longPressTimeout);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Snaps back into range if a drag left the content outside 0..fullWidth -
                // viewWidth.
                clampScrollToBounds();
                // After a long-press commit, suppressClick is set, so the release does not commit
                // a second time.
                if(!suppressClick)
                {
                    removeCallbacks(longPressRunnable);
                    int hit = hitTest(x, y);
                    if(hit >= 0)
                    {
                        invalidate();
                        if(listener != null)
                        {
                            boolean committed = listener.onCommitTextWithStyle(hit, candidateText, x, y, null);
                            // The click counter grows whether or not the listener reports a
                            // commit.
                            StatisticsData.getInstance(getContext()).clickCount++;
                            if(committed)
                            {
                                pressed = false;
                                refresh();
                            }
                        }
                    }
                    popupHelper.dismissAfter(0L);
                }
                break;

            // ACTION_CANCEL. The pending long press must not commit once the gesture is gone.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                pressed = false;
                refresh();
                break;

            default:
                break;
            }
        }
        return true;
    }

    /**
     * Commits candidate 0 through the listener and marks the gesture so the following ACTION_UP
     * skips its own commit.
     */
    private void commitLongPress()
    {
        suppressClick = true;
        if(listener != null)
            listener.onCommitText(0, candidateText);
        pressed = false;
        refresh();
    }

    /**
     * The index argument is ignored; the single candidate is selected and shown pressed, then a
     * preview is sent.
     */
    private void startPress(int index)
    {
        pressed = true;
        selectionState = 0;
        refresh();
        hasText = true;
        notifyPreview();
    }

    /**
     * A preview goes out only while text is held, a candidate is selected and a listener is set.
     */
    private void notifyPreview()
    {
        if(hasText && selectionState != -1 && listener != null)
            listener.onPreviewText(selectionState, candidateText);
    }

    private void onPressDown()
    {
    }

    public boolean isFreeCloudResult()
    {
        return freeCloudResult;
    }

    public void setIsFreeDumCloudResult(boolean free)
    {
        freeCloudResult = free;
    }

    public void setPopupParent(View view)
    {
        popupHelper.setParentView(view);
    }

    public void cancelPopup()
    {
        popupHelper.dismissAfter(0L);
    }

    public void setPreviewEnabled(boolean enabled)
    {
        previewEnabled = enabled;
    }

    /**
     * Builds a horizontal gradient that ends inset from the right edge by the skin's left padding
     * or by cloudWidth, and starts fadeLength pixels before that point.
     */
    private void createGradient()
    {
        // fadeLength is in pixels. The end alpha drops by 3*fadeLength but is floored at 32. For
        // example, with alpha 255 and fadeLength 30, the end alpha is 165. CLAMP holds the end
        // colour past the fade.
        int fadeLength = (int)(Environment.getDensityScale() * 0.15F);
        int color = DrawableUtils.resolveColor(textColor);
        int endAlpha = (color >>> 24) - 3 * fadeLength;
        if(endAlpha < 32)
            endAlpha = 32;
        int rightInset;
        if(hasCustomBackground)
            rightInset = backgroundPadding.left;
        else
            rightInset = cloudWidth;
        gradientShader = new LinearGradient(viewWidth - rightInset - fadeLength, 0.0F, viewWidth - rightInset, 0.0F, color, 0xffffff & color | endAlpha << 24, Shader.TileMode.CLAMP);
    }

    /**
     * Sets fullWidth from the state's content, clamps it into viewWidth, and turns the fade on
     * when content overflows the cap. Always returns true. Null text in a text state returns at
     * once and leaves the widths unchanged.
     */
    public boolean updateLayoutWidth(int i, CharSequence text)
    {
        float padding = innerPadding;
        // Text in states 6 and 7 reserves no icon area unless the skin is custom.
        int leftReserve = hasCustomBackground ? backgroundPadding.left : (cloudState != 6 && cloudState != 7 ? cloudWidth : 0);
        log("cloud view mState===" + cloudState);
        float width;
        switch(cloudState)
        {
        case 0:
            width = cursorWidth;
            break;

        case 1:
        case 5:
            width = cloudWidth + 2.0F * padding;
            break;

        case 2:
        case 3:
        case 6:
        case 7:
            if(text == null)
                return true;
            String string = text.toString();
            float textWidth;
            if(string.contains("\\u"))
            {
                String parts[] = string.split("\\\\u");
                textWidth = 0.0F + textPaint.measureText(parts[0], 0, parts[0].length());
                for(int k = 1; k < parts.length; k++)
                    if(parts[k].length() >= 4 && isHexPrefix(parts[k]))
                    {
                        float afterIcon = textWidth + DEFAULT_PADDING;
                        String rest = parts[k].substring(4);
                        textWidth = afterIcon + textPaint.measureText(rest, 0, rest.length());
                    } else
                    {
                        textWidth += textPaint.measureText(parts[k], 0, parts[k].length());
                    }

            } else
            {
                textWidth = textPaint.measureText(text, 0, text.length());
            }
            // Width is the left reserve, plus the text, footnote, right padding, inner padding on
            // both sides, and a density-scaled tail. For example, with a reserve of 45, text
            // 100, tail 6 and the rest 0, the width is 151.
            int tail = (int)(6F * Environment.FRACTION_BASE_DENSITY * PaddingConfig.getPaddingScale(getContext()));
            width = leftReserve + textWidth + footnoteWidth + getPaddingRight() + 2.0F * padding + tail;
            lastTextWidth = width;
            break;

        case 4:
            width = expandWidth;
            break;

        default:
            width = 0.0F;
            break;
        }
        // For example, width 700 with cap 540 gives viewWidth 540 and fullWidth 700, enabling the
        // fade and a scroll range of 160.
        fullWidth = (int)width;
        if(width > maxWidth)
            viewWidth = maxWidth;
        else
        if((cloudState == 2 || cloudState == 3 || cloudState == 6 || cloudState == 7) && width < minWidth)
            viewWidth = (int)minWidth;
        else
            viewWidth = (int)width;
        if(fullWidth > maxWidth)
        {
            // The gradient is built only when absent, so it keeps the geometry from when it was
            // first made until setTheme or releaseResources clears it.
            if(gradientShader == null)
                createGradient();
            fadeEnabled = true;
        } else
        {
            fadeEnabled = false;
        }
        return true;
    }

    public int getPreviousState()
    {
        return previousState;
    }

    /**
     * Records the outgoing state in previousState. The state is static, so every instance sees the
     * change.
     */
    public void setCloudState(int state)
    {
        previousState = cloudState;
        if(state < 0 || state > 7)
            cloudState = -1;
        cloudState = state;
    }

    public boolean isInteractive()
    {
        return interactive;
    }

    public int getCloudState()
    {
        return cloudState;
    }

    /**
     * True for states 2, 3 and 6.
     */
    public boolean isProgressState()
    {
        return cloudState == 2 || cloudState == 3 || cloudState == 6;
    }

    /**
     * True for states 2 and 3.
     */
    public boolean isTransientState()
    {
        return cloudState == 2 || cloudState == 3;
    }

    /**
     * Acts only when the view is shown and the candidate is selected.
     */
    public void clearSelection()
    {
        if(isShown() && selectionState == 0)
        {
            selectionState = -1;
            hasText = false;
            pressed = false;
            refresh();
        }
    }

    public void setFocusState(boolean pressedLook)
    {
        // Does nothing when hidden or already focused. pressedLook only decides whether the pressed
        // look is shown.
        if(!isShown() || selectionState == 0)
            return;
        selectionState = 0;
        hasText = true;
        if(pressedLook)
            pressed = true;
        else
            pressed = false;
        refresh();
    }

    /**
     * Masks the bitmap to a rect of the given size that has only its top-left corner rounded.
     * Outside states 6 and 7, the cached cloud image is painted over the left cloudWidth by
     * drawHeight area, only where the mask left pixels. Returns null for a null bitmap.
     */
    private Bitmap roundCorners(Bitmap bitmap, float radius, int width, int height)
    {
        if(bitmap == null)
            return null;
        // Same size as the source; the mask path uses the width and height arguments instead.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float radii[] = {
            radius, radius, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
        };
        Path path = new Path();
        path.addRoundRect(new RectF(0.0F, 0.0F, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // SRC_IN keeps source pixels only where the path was drawn, so corners outside the rounded
        // rect stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        if(cloudState != 6 && cloudState != 7)
        {
            // SRC_ATOP paints the icon only over pixels already present, so it keeps the rounded
            // shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            Rect cloudRect = new Rect(0, 0, cloudWidth, drawHeight);
            canvas.drawBitmap(ImageCache3.getInstance().getBitmap("cloud_mother.png"), cloudRect, cloudRect, paint);
        }
        // Outline the visible area with a translucent text colour.
        int outlineColor = textColor & 0xffffff | 0x60000000;
        // Traces a translucent outline in the text colour (alpha 0x60) along the edge of the
        // shaped bitmap. The bottom row is always marked. The top row is marked where it is
        // opaque. In other columns, the first opaque pixel below a transparent one is marked, and
        // so is any opaque pixel whose left neighbour is transparent. This follows the rounded
        // corner. The loop reads pixels one at a time, so it costs width times height in columns
        // whose top pixel is transparent. The arguments width and height must not exceed the
        // bitmap size, or setPixel throws.
        for(int x = 0; x < width; x++)
        {
            rounded.setPixel(x, height - 1, outlineColor);
            if(rounded.getPixel(x, 0) != 0)
            {
                rounded.setPixel(x, 0, outlineColor);
            } else
            {
                for(int y = 0; y < height; y++)
                    if(x == 0)
                    {
                        if(rounded.getPixel(0, y) != 0)
                            rounded.setPixel(0, y, outlineColor);
                    } else
                    {
                        if(rounded.getPixel(x, y) == 0 && y < height - 1 && rounded.getPixel(x, y + 1) != 0)
                            rounded.setPixel(x, y + 1, outlineColor);
                        if(rounded.getPixel(x - 1, y) == 0 && rounded.getPixel(x, y) != 0)
                            rounded.setPixel(x, y, outlineColor);
                    }

            }
        }

        return rounded;
    }

    /**
     * Renders the drawable into a new width by height bitmap that the caller must recycle. Returns
     * null when the drawable is null or its bitmap is recycled. Without tiling it stretches; with
     * both flags it repeats. With one flag it first stretches a strip to the full length of the
     * other axis, then repeats that strip.
     */
    private Bitmap buildBackgroundBitmap(BitmapDrawable drawable, int width, int height)
    {
        if(drawable == null || drawable.getBitmap().isRecycled())
            return null;
        if(tileX && tileY)
        {
            drawable.setTileModeX(Shader.TileMode.REPEAT);
            drawable.setTileModeY(Shader.TileMode.REPEAT);
        } else
        {
            if(!tileX && !tileY)
            {
                drawable.setBounds(0, 0, width, height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(bitmap));
                return bitmap;
            }
            if(tileX && !tileY)
            {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), height);
                Bitmap bitmap1 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), height, Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(bitmap1));
                // The stretched strip becomes a new drawable, so the repeat applies to it and not
                // to the themed drawable.
                drawable = new BitmapDrawable(getContext().getResources(), bitmap1);
                drawable.setTileModeX(Shader.TileMode.REPEAT);
            } else
            if(!tileX && tileY)
            {
                drawable.setBounds(0, 0, width, drawable.getIntrinsicHeight());
                Bitmap bitmap2 = Bitmap.createBitmap(width, drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(bitmap2));
                drawable = new BitmapDrawable(getContext().getResources(), bitmap2);
                drawable.setTileModeY(Shader.TileMode.REPEAT);
            }
        }
        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap3 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap3));
        return bitmap3;
    }

    /**
     * Updates only the icons that are present, so a missing key keeps the previous drawable and
     * size. The tip icon is read only when the global tip flag is set.
     */
    public void setCandidateCloudTheme(ButtonImageCache images, int i, int j)
    {
        if(images == null)
            return;
        Drawable drawable;
        if(SogouIME.cloudTipEnabled)
        {
            drawable = images.getIcon(ButtonImageKeys.CLOUD_TIP);
            if(drawable != null)
            {
                tipDrawable = drawable;
                cursorWidth = tipDrawable.getIntrinsicWidth();
                cursorHeight = tipDrawable.getIntrinsicHeight();
            }
        }
        drawable = images.getIcon(ButtonImageKeys.CLOUD_MOTHER);
        if(drawable != null)
        {
            cloudBackground = drawable;
            animWidth = cloudBackground.getIntrinsicWidth();
            animHeight = cloudBackground.getIntrinsicHeight();
            // Only wraps the icon in a clip drawable if an animator already exists and is
            // animating.
            applyClipDrawable(cloudBackground);
        }
        Drawable cloudBg = images.getIcon(ButtonImageKeys.CLOUD_BG);
        if(cloudBg != null)
            cloudBgDrawable = cloudBg;
        Drawable bottom = images.getIcon(ButtonImageKeys.BG_CLOUD_BOTTOM);
        Drawable top = images.getIcon(ButtonImageKeys.BG_CLOUD_TOP);
        Drawable topAlter = images.getIcon(ButtonImageKeys.BG_CLOUD_TOP_ALTER);
        // Each background layers the top image over the shared bottom image.
        if(bottom != null && top != null)
            normalBackground = new LayerDrawable(new Drawable[] {
                bottom, top
            });
        if(bottom != null && topAlter != null)
            alternateBackground = new LayerDrawable(new Drawable[] {
                bottom, topAlter
            });
        Bitmap bitmap = ImageCache3.getInstance().getBitmap("bg_cloud_top.png");
        if(bitmap != null && !bitmap.isRecycled())
            cloudWidth = bitmap.getWidth();
    }

    /**
     * Creates the animator on first use; later calls keep the existing one.
     */
    private void ensureAnimator()
    {
        if(animator == null)
            animator = new CandidateCloudAnimator(this, ViewConfiguration.get(getContext()), this);
    }

    private void applyClipDrawable(Drawable drawable)
    {
        if(animator != null && animator.animating)
            animator.clipDrawable = new ClipDrawable(drawable, 5, 1);
    }

    /**
     * Creates the animator if needed and always resets it to the idle state 0.
     */
    public void setAnimationEnabled(boolean enabled)
    {
        ensureAnimator();
        animator.animating = enabled;
        animator.state = 0;
    }

    /**
     * Only cancels while the animator is in state 2.
     */
    public void stopAnimation()
    {
        if(animator != null && animator.animating && animator.state == 2)
        {
            animator.cancel();
            animator.state = 0;
        }
    }

    /**
     * Starts only from idle state 0, building the clip drawable if needed, and schedules the first
     * frame after one duration. The state is left at 0, so drawClip draws nothing until the state
     * changes. Returns whether it started.
     */
    private boolean startAnimation()
    {
        boolean started;
        if(animator != null && animator.animating && animator.state == 0)
        {
            if(animator.clipDrawable == null)
                applyClipDrawable(cloudBackground);
            invalidate();
            animator.startTime = AnimationUtils.currentAnimationTimeMillis() + animator.duration;
            animator.state = 0;
            animator.finished = true;
            animator.scheduleFrame(animator.duration);
            started = true;
        } else
        {
            started = false;
        }
        return started;
    }

    public void setCandidateId(int id)
    {
        candidateId = id;
    }

    /**
     * Reacts only to ThemeManager notifications, re-applying this view's background source;
     * setTheme ignores a null source.
     */
    @Override
    public void update(Observable observable, Object obj)
    {
        if(observable instanceof ThemeManager)
        {
            BackgroundSource backgroundsource = ((ThemeManager)observable).getBackgroundSource(candidateId);
            setTheme(backgroundsource);
        }
    }

    /**
     * Limits scrollX to 0..fullWidth - viewWidth; for example, viewWidth 540 and fullWidth 700
     * turn 200 into 160 and -5 into 0. The upper check runs last, so when the content is narrower
     * than the view (for example fullWidth 100 and viewWidth 120) the result is -20.
     */
    private int clampScroll(int scrollX)
    {
        int width = viewWidth;
        if(scrollX < 0)
            scrollX = 0;
        if(scrollX + width > fullWidth)
            scrollX = fullWidth - width;
        return scrollX;
    }

    /**
     * Only the X target is used. The redraw lets drawCandidateText step toward it at the default
     * speed.
     */
    private void applyScroll(int x, int y)
    {
        scrollStep = DEFAULT_STEP;
        scrollTarget = x;
        invalidate();
    }

    /**
     * Starts an animated scroll only when the current offset is out of range.
     */
    private void clampScrollToBounds()
    {
        int scrollX = getScrollX();
        int clamped = clampScroll(scrollX);
        if(clamped != scrollX)
            applyScroll(clamped, getScrollY());
    }

    /**
     * Moves one scrollStep toward scrollTarget and snaps on reaching it, requesting layout once it
     * arrives. For example, from 0 to 50 with step 20 it goes 20, 40, 50. A step of 0 makes the
     * target equal the current offset, which ends the loop. It runs only from drawCandidateText,
     * so it advances only in the text states.
     */
    private void animateScroll()
    {
        int i = getScrollX();
        int j;
        if(scrollTarget > i)
        {
            j = i + scrollStep;
            if(j >= scrollTarget)
            {
                j = scrollTarget;
                scrollTo(j, getScrollY());
                requestLayout();
            } else
            {
                scrollTo(j, getScrollY());
            }
        } else
        {
            j = i - scrollStep;
            if(j <= scrollTarget)
            {
                j = scrollTarget;
                scrollTo(j, getScrollY());
                requestLayout();
            } else
            {
                scrollTo(j, getScrollY());
            }
        }
        if(scrollStep == 0)
            scrollTarget = j;
        invalidate();
    }

    /**
     * Discards its message, but callers still build the concatenated string.
     */
    private static void log(String message)
    {
    }

    /** True when the first four characters are hex digits; s holds at least four. */
    static boolean isHexPrefix(String s)
    {
        // Character.digit accepts upper- and lower-case hex letters, matching what
        // Integer.parseInt with radix 16 later expects.
        for(int i = 0; i < 4; i++)
            if(Character.digit(s.charAt(i), 16) < 0)
                return false;
        return true;
    }

}
