/*
 * An Android view that shows the input method's composing string as a strip: text before the
 * cursor is drawn in the normal style, the selected segment in the highlight style with an
 * underline, and the rest in the highlight style, with optional emoji drawables and correction
 * icons. setTheme, also reached through the Observer update from ThemeManager, sets up paint,
 * paddings, background and icons. updateComposing then binds a ComposingText, measures it,
 * rebuilds the background at the measured size and picks a scroll target. onMeasure reports that
 * measured size, and onDraw draws the text and moves scrollX toward scrollTarget one step per
 * frame. Touch handling and the gesture listener, through static accessors, change scrollTarget
 * and scrollStep and pull the scroll back into range on release.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.BackgroundSource;
import unnamed.BitmapUtils2;
import unnamed.ButtonImageCache;
import unnamed.ButtonImageKeys;
import unnamed.ComposingGestureListener;
import unnamed.ComposingText;
import unnamed.DrawableLoader;
import unnamed.DrawableUtils;
import unnamed.PaddingConfig;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.UserThemeManager;

/**
 * Implements Observer so that a ThemeManager notification reapplies the composing theme through
 * update().
 */
public class ComposingView extends View implements Observer{
    
    /**
     * Gates logDebug; while false, logDebug writes nothing.
     */
    private boolean debugLog = false;
    /**
     * Static, so one span object is shared by every instance; setting an existing span object on a
     * SpannableStringBuilder moves its range instead of adding a second copy.
     */
    private static final UnderlineSpan underlineSpan = new UnderlineSpan();
    /**
     * Set by updateComposing only when the mode is compact or new text arrived and the clamped
     * target is 0; any touch clears it.
     */
    private boolean scrollPending = false;
    /**
     * Reused buffer whose whole content is replaced on each setComposing call before spans are
     * applied and it is sent to the InputConnection.
     */
    private SpannableStringBuilder composingBuilder = new SpannableStringBuilder();
    private ComposingText composing;
    
    /**
     * Upper bound for textWidth, set by computeMaxWidth from the display width minus the
     * configured side paddings.
     */
    private int maxWidth;
    /**
     * Committed length taken in bindComposing; characters before this index are drawn and measured
     * in the normal style.
     */
    private int cursorPosition;
    /**
     * Selected length from bindComposing; the highlighted, underlined run is [cursorPosition,
     * cursorPosition + composingLength).
     */
    private int composingLength;
    private int textLength;
    private int textSize, textColor;
    private Typeface typeface;
    private Paint paint;
    private ForegroundColorSpan foregroundSpan;
    private BackgroundColorSpan highlightSpan;
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Static, so each constructor overwrites it for all instances with 1.875% of the screen width;
     * it is added on both sides of the text.
     */
    private static int horizontalPadding = 6;
    
    /**
     * View width after measureComposing, capped at maxWidth (or replaced by visibleWidth when
     * cloud limited); contentWidth keeps the uncapped width, and their difference is the
     * horizontal scroll range.
     */
    private float textWidth = 0;
    /**
     * View height: font height, plus paddings once a theme or measurement has run; zero until
     * then.
     */
    private float textHeightValue = 0;
    private float prefixWidth, composingWidth, contentWidth;
    /**
     * Horizontal scroll position that onDraw animates toward through animateScroll.
     */
    private int scrollTarget;
    
    /**
     * Width used in place of textWidth while cloud limited; it also sets the negative scroll range
     * in restoreScrollBounds and the text shift in drawComposing.
     */
    private int visibleWidth;
    
    private Drawable backgroundDrawable;
    
    /**
     * Static default step, 6.25% of the screen width, restored into scrollStep by startScroll;
     * scrollStep can also be changed by the gesture listener through setScrollStep.
     */
    private static int defaultScrollStep = 20;
    private int scrollStep = 20;
    private Rect themePadding;
    private Shader fadeShader;
    
    private GestureDetector gestureDetector;
    
    private boolean lowerCase = false;
    
    // flag for hand writing
    private boolean handWriting = false;
    private boolean tileX = false;
    private boolean tileY = false;
    private int themeType;
    /**
     * Ratio from applyThemeLayout of text height to themed image height; it keeps its last value
     * across later theme calls and is passed to the background drawable builder.
     */
    private float scale = 1.0f;
    
    // flag for select text
    private boolean correctionOn = false;
    /**
     * While true, drawIcons draws nothing; setIsFocusOnCloud changes it only when correction is on
     * and candidates exist.
     */
    private boolean focusOnCloud = false;
    private ThemeColors highlightStyle;
    private ThemeColors normalStyle;
    
    /**
     * Inset applied to each side of emoji drawables inside their square slot.
     */
    private static final int iconMargin = (int)(2 * Environment.FRACTION_BASE_DENSITY );
    
    /**
     * Correction icons picked in drawIcons by candidate start code: one for code 1, two for code
     * 2, three for code 3, four for code 0.
     */
    private Drawable iconCaseOne;
    private Drawable iconCaseTwo;
    private Drawable iconCaseThree;
    private Drawable iconCaseFour;
    private float iconOneWidth, iconOneHeight;
    private float iconTwoWidth, iconTwoHeight;
    private float iconThreeWidth, iconThreeHeight;
    private float iconFourWidth, iconFourHeight;
    /**
     * Copied from the theme in applyThemeLayout and exposed by getCandidateBounds.
     */
    private Rect candidateBounds;
    
    /**
     * Sets up a resource-based paint used until setTheme replaces size, colour and typeface.
     */
    public ComposingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        Resources r = context.getResources();
        textSize = r.getDimensionPixelSize(R.dimen.composing_text_size);
        textColor = r.getColor(R.color.composing_text_color);
        typeface = Typeface.DEFAULT;
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetricsInt();
        // For a 720 px screen this gives horizontalPadding 13 (13.5 truncated) and
        // defaultScrollStep 45.
        horizontalPadding = (int)(Environment.getScreenWidth() * 0.01875f);
        defaultScrollStep = (int)(Environment.getScreenWidth() * 0.0625f);
        
        gestureDetector = new GestureDetector(context, new ComposingGestureListener(this));
        
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        
        // Starting with scrollTarget equal to the scroll position keeps onDraw from animating
        // before any text is shown.
        scrollTarget = 0;
        scrollTo(0, getScrollY());
    }
    
    // load icons for text select
    private void loadIcons(ButtonImageCache cache)
    {
        // A null cache leaves the previously loaded icons and their sizes unchanged.
        if (cache == null)
        {
            return;
        }
        // Each icon is passed through the drawable filter, and its intrinsic size is stored for
        // the scaled placement in drawIcons; a null result keeps the sizes from the last load.
        iconCaseOne = cache.getIcon(ButtonImageKeys.COMPOSING_CORRECT_DELETE);
        iconCaseOne = DrawableUtils.filterDrawable(iconCaseOne);
        if(iconCaseOne != null)
        {
            iconOneWidth = iconCaseOne.getIntrinsicWidth();
            iconOneHeight = iconCaseOne.getIntrinsicHeight();
        }
        
        iconCaseTwo = cache.getIcon(ButtonImageKeys.COMPOSING_CORRECT_INSERT);
        iconCaseTwo = DrawableUtils.filterDrawable(iconCaseTwo);
        if(iconCaseTwo != null)
        {
            iconTwoWidth = iconCaseTwo.getIntrinsicWidth();
            iconTwoHeight = iconCaseTwo.getIntrinsicHeight();
        }
        
        iconCaseThree = cache.getIcon(ButtonImageKeys.COMPOSING_CORRECT_EXCHANGE);
        iconCaseThree = DrawableUtils.filterDrawable(iconCaseThree);
        if(iconCaseThree != null)
        {
            iconThreeWidth = iconCaseThree.getIntrinsicWidth();
            iconThreeHeight = iconCaseThree.getIntrinsicHeight();
        }
        
        iconCaseFour = cache.getIcon(ButtonImageKeys.COMPOSING_CORRECT_INSTEAD);
        iconCaseFour = DrawableUtils.filterDrawable(iconCaseFour);
        if(iconCaseFour != null)
        {
            iconFourWidth = iconCaseFour.getIntrinsicWidth();
            iconFourHeight = iconCaseFour.getIntrinsicHeight();
        }
    }
    
    
    /**
     * Copies the theme's padding and candidate bounds, then, for a phone skin of type 1 or 2,
     * derives scale from text height over image height and rescales the padding. The false returns
     * only stop the scaling; the padding and bounds are already replaced, and setTheme does not
     * read the result.
     */
    private boolean applyThemeLayout(BackgroundSource theme) {
        themeType = theme.getType();
        themePadding = new Rect(theme.getPadding());
        candidateBounds = new Rect(theme.getCandidateBounds());
        if(UserThemeManager.getInstance().hasPhoneSkin()){
            // For type 2 the image height defaults to the font height, so scale becomes h / (h -
            // top - bottom) whenever the vertical paddings are positive.
            float realTextHeight = textHeightValue;
            if(themeType == 1 || themeType == 2){
                if(themeType == 1){
                    String bkImgPath = theme.getBackgroundImagePath();
                    if (bkImgPath == null || bkImgPath.trim().equals("")) {
                        return false;
                    }
                    String basePath = DrawableLoader.getThemeDirectory();
                    String path = basePath + bkImgPath;
                    File bkImgFile = new File(path);
                    if (!bkImgFile.exists()) {
                        return false;
                    }
                    // The image's pixel size is read from the file; a zero width or height aborts
                    // before scale is touched.
                    int[] size = new int[2];
                    BitmapUtils2.readImageSize(bkImgFile, size);
                    realTextHeight = size[1];
                    if(size[0] == 0 || size[1] == 0){
                        return false;
                    }
                }
                if(textHeightValue == 0 || themePadding == null){
                    return false;
                }
                // Despite their names these hold the top and bottom paddings, so scale compares
                // heights only.
                int pLeft = themePadding.top;
                int pRight = themePadding.bottom;
                if(realTextHeight - pLeft - pRight > 0){
                    // Example: font height 60, image height 80, paddings 5 and 5 give 60 / 70 ≈
                    // 0.857; if the denominator is not positive, the old scale remains.
                    scale = textHeightValue / (realTextHeight - pLeft - pRight);
                }
                if(scale != 1.0f && themePadding != null){
                    // Adding 0.5 before the int cast rounds to nearest; a left padding of 14 at
                    // scale 0.857 becomes (int)(12.5) = 12.
                    themePadding.set((int)(scale * themePadding.left + 0.5f), (int)(scale * themePadding.top + 0.5f), 
                            (int)(scale * themePadding.right + 0.5f), (int)(scale * themePadding.bottom + 0.5f));
                }
            }
            
        }
        return true;
    }
    
    /**
     * Only acts for a phone skin. Type 2 reports success without changing anything; other types
     * may set the theme's plain background, then replace it with a drawable built at the current
     * measured size.
     */
    private boolean applyThemeBackground(){
        boolean succ = false;
        if(UserThemeManager.getInstance().hasPhoneSkin()){
            ThemeManager tm = ThemeManager.getInstance(getContext());
            BackgroundSource theme = tm.getComposingTheme();
            if (theme != null) {
                if(theme.getType() == 2){
                    succ = true;
                }else{
                    if(theme.getType() == 1){
                        if(theme.getBackground() != null){
                            setBackgroundDrawable(DrawableUtils.filterDrawable(theme.getBackground()));
                        }
                    }
                    int[] paddingArray = theme.getBackgroundPaddings();
                    // Exactly six padding values are required; the built drawable is sized to
                    // textWidth rounded to nearest and textHeightValue truncated, so this must run
                    // after measureComposing.
                    if(paddingArray != null && paddingArray.length == 6){
                        Drawable bkDrawable = DrawableLoader.createBackgroundDrawable(theme.getBackgroundImagePath(), paddingArray, scale, 
                                (int)(textWidth+0.5f), (int)textHeightValue);
                        if (bkDrawable != null) {
                            setBackgroundDrawable(DrawableUtils.filterDrawable(bkDrawable));
                            succ = true;
                        }
                    }
                }
            }
        }
        return succ;
    }
    
    /**
     * A null theme leaves the view as it is. The order matters: the raw font height must be known
     * before applyThemeLayout computes scale, and the padding must be final before the height that
     * includes padding is computed.
     */
    public void setTheme(BackgroundSource theme, ButtonImageCache iconCache) {
        if(theme != null){
            highlightSpan = new BackgroundColorSpan(theme.getHighlightBackgroundColor());
            // load composing image
            backgroundDrawable = iconCache.getIcon(ButtonImageKeys.COMPOSING_BG);
            
            highlightStyle = theme.getHighlightStyle();
            normalStyle = theme.getNormalStyle();
            if (highlightStyle != null) {
                // The highlight style, when present, replaces the default size, colour and
                // typeface on the shared paint.
                textSize = PaddingConfig.scaleTextSize(highlightStyle.textSize);
                textColor = highlightStyle.textColor;
                typeface = highlightStyle.typeface;
            }
            foregroundSpan = new ForegroundColorSpan(theme.getForegroundColor());
            // Setup paint
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            paint.setTypeface(typeface);
            fontMetrics = paint.getFontMetricsInt();
            // Font height without padding; applyThemeLayout divides it by the themed image height.
            textHeightValue = fontMetrics.bottom - fontMetrics.top;
            
            // update Maxwidth 
            maxWidth = computeMaxWidth(SogouIME.debugEnabled);
            
            // for text select
            loadIcons(iconCache);
            
            applyThemeLayout(theme);
            // Ensures padding exists even if applyThemeLayout returned before copying it.
            if(themePadding == null){
                themePadding = new Rect(0, 0, 0, 0); 
            }
            // The system theme, a missing composing image, or theme type 2 use the two-layer
            // background; otherwise type 1 uses the scaled theme background, and other types keep
            // the current background.
            if(UserThemeManager.getInstance().isSystemThemeActive() ||
            		null == backgroundDrawable || 2 == themeType) {
                Drawable bgDrawable1 = iconCache.getIcon(ButtonImageKeys.BG_COMPOSING_BOTTOM);
                Drawable bgDrawable2 = iconCache.getIcon(ButtonImageKeys.BG_COMPOSING_TOP);
                if(bgDrawable1 != null && bgDrawable2 != null){
                    ArrayList<Drawable> drawables = new ArrayList<Drawable>();
                    drawables.add(bgDrawable1);
                    drawables.add(bgDrawable2);
                    // The bottom layer is listed first, so the top layer is drawn over it.
                    LayerDrawable layerDrawable = new LayerDrawable(drawables.toArray(new Drawable[drawables.size()]));
                    setBackgroundDrawable(DrawableUtils.filterDrawable(layerDrawable));
                }else{
                    if(theme.getBackground() != null){
                        setBackgroundDrawable(DrawableUtils.filterDrawable(theme.getBackground()));
                    }else{
                        // Falls back to opaque white, passed through the same colour filter as the
                        // other drawables.
                        setBackgroundColor(DrawableUtils.filterColor(0xffffffff));
                    }
                }
            } else if (themeType == 1) {
        		applyThemeBackground();
        	}
            
            // Final height adds the theme padding to the font height; onMeasure reports this until
            // the next measureComposing.
            textHeightValue = fontMetrics.bottom - fontMetrics.top + themePadding.top + themePadding.bottom;
            setPadding(themePadding.left, themePadding.top, themePadding.right, themePadding.bottom);
            
            
            // Border colour: the normal style colour, or textColor when absent, with alpha forced
            // to 0x60; 0xFF336699 becomes 0x60336699.
            composingColor = normalStyle != null ? normalStyle.textColor : textColor;
            composingColor = (composingColor & 0xFFFFFF | 0x60000000);
            // Tile flags are read once per theme and used by renderTiledDrawable.
            tileX = SettingManager.getInstance(getContext()).isComposingTileX();
            tileY = SettingManager.getInstance(getContext()).isComposingTileY();
        }
    }
    
    /**
     * Puts underline, highlight and foreground spans over the whole text, flagged as composing,
     * unless committedLength exceeds the text length.
     */
    private final void applySpans(SpannableStringBuilder editable, int committedLength) {
        final int length = editable.length();
        if (committedLength <= length) {
            editable.setSpan(underlineSpan, 0, length, Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.setSpan(highlightSpan, 0, length, Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.setSpan(foregroundSpan, 0, length, Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    /**
     * Set composing, render it immediately. Should be invoked on main thread.
     * @param composing the token
     * @param ic input connection to receive the composing text
     */
    public void setComposing(ComposingText composing, InputConnection ic) {
        // Each set or show call clears the cloud limited flag, so setCloudLimited has to be called
        // again after it.
        isCloudLimited = false;
        bindComposing(composing);
        // Format composing
        CharSequence formattedComposing = composing.getComposingText();
        composingBuilder.replace(0, composingBuilder.length(), formattedComposing);

        // cursorPosition was just refreshed by bindComposing from this composing token.
        applySpans(composingBuilder, cursorPosition);
        
        //render immediately
        if (ic != null) {
            // A newCursorPosition of 1 places the editor cursor just after the composing text,
            // following the InputConnection convention.
            ic.setComposingText(composingBuilder, 1);
        }
    }

    /**
     * Same as setComposing(), but with the given new cursor position. Should
     * be invoked on main thread.
     * @param composing the token
     * @param ic input connection to receive the composing text
     * @param newCursorPosition cursor position
     */
    public void setComposingAt(ComposingText composing, InputConnection ic, int newCursorPosition) {
        isCloudLimited = false;
        bindComposing(composing);

        CharSequence formattedComposing = composing.getComposingText();
        composingBuilder.replace(0, composingBuilder.length(), formattedComposing);

        applySpans(composingBuilder, cursorPosition);
        
        // render
        if (ic != null) {
            ic.setComposingText(composingBuilder, newCursorPosition);
        }
    }

    public boolean isHandWriting() {
        return handWriting;
    }

    /**
     * While true, updateComposing keeps the view invisible even when there is text.
     */
    public void setIsHandWriting(boolean isHandWriting) {
        handWriting = isHandWriting;
    }

    // Border color of the composing background.
    private int composingColor;

    /**
     * Clips the bitmap to a rect with a rounded top-right corner and paints
     * its border pixels with composingColor.
     */
    private Bitmap roundBitmapCorners(Bitmap cache, float radius, int cacheWidth,
            int cacheHeight) {
        // Clips the copy to a round rect, then repaints border pixels; cacheWidth and cacheHeight
        // give the clip and loop extent, and the result has the source bitmap's size.
        if (cache == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(cache.getWidth(), cache
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        Rect srcRect = new Rect(0, 0, cache.getWidth(), cache.getHeight());
        // Radii are pairs in the order top-left, top-right, bottom-right, bottom-left, so only the
        // top-right corner is rounded.
        float[] array = {0, 0, radius, radius, 0, 0, 0, 0};
        RectF rect = new RectF(0, 0, cacheWidth, cacheHeight);
        Path path = new Path();
        path.addRoundRect(rect, array, Path.Direction.CW);
        // The default paint fills the path opaque; the SRC_IN mode that follows keeps bitmap
        // pixels only where this fill is.
        c.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(cache, srcRect, srcRect, paint);

        final int borderWidth = 1;
        // Walks column by column: the bottom row is always painted, the top row is painted where
        // opaque, and inner pixels are painted where an edge of the clipped shape lies next to
        // them.
        for (int i = 0; i < cacheWidth; i++) {
            result.setPixel(i, cacheHeight - 1, composingColor);
            // An opaque top pixel means this column is below the straight top edge; it is painted
            // and the rest of the column is skipped.
            if (result.getPixel(i, 0) != 0) {
            	result.setPixel(i, 0, composingColor);
            	continue;
            }
            for (int j = 0; j < cacheHeight; j++) {
                // Column 0 gets only its bottom pixel.
                if (i == 0) {
                    continue;
                }
                // In the last column every opaque pixel becomes border.
                if (i == cacheWidth - 1) {
                    if (result.getPixel(i, j) != 0) {
                        result.setPixel(i, j, composingColor);
                    }
                    continue;
                }
                // An opaque pixel whose upper neighbour is transparent lies on the rounded
                // corner's curve.
                if (result.getPixel(i, j) != 0 && j >= borderWidth
                        && result.getPixel(i, j - borderWidth) == 0) {
                	result.setPixel(i, j, composingColor);
                }
                // An opaque pixel whose right neighbour is transparent is on the right edge of the
                // curve.
                if (result.getPixel(i, j) != 0 && i < cacheWidth - 1
                        && result.getPixel(i + borderWidth, j) == 0) {
                	result.setPixel(i, j, composingColor);
                }
                if (i + borderWidth < cacheWidth && j + borderWidth < cacheHeight
                        && result.getPixel(i, j + borderWidth) != 0
                        && result.getPixel(i + borderWidth, j + borderWidth) != 0) {
                    // If it's the corner, do nothing.
                }
            }
        }
        return result;
    }

    /**
     * Renders the drawable into a new width by height bitmap. With both tile flags it repeats on
     * both axes; with one flag it first stretches the image to full size on the other axis, then
     * repeats along the flagged axis; with none it is stretched.
     */
    private Bitmap renderTiledDrawable(BitmapDrawable bitDrawable, int width, int height) {
        if (bitDrawable == null) {
            return null;
        }

        if (tileX && tileY) {
            bitDrawable.setTileModeX(Shader.TileMode.REPEAT);
            bitDrawable.setTileModeY(Shader.TileMode.REPEAT);
        } else if (tileX || tileY) {
            Bitmap bitmap;
            if (tileX) {
                // Example with tileX only: a 20x10 image and height 60 becomes a 20x60 strip,
                // which then repeats horizontally across width.
                bitDrawable.setBounds(0, 0, bitDrawable.getIntrinsicWidth(), height);
                bitmap = Bitmap.createBitmap(
                        bitDrawable.getIntrinsicWidth(), height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                bitDrawable.draw(canvas);
                
                bitDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                bitDrawable.setTileModeX(Shader.TileMode.REPEAT);
            } else {
                bitDrawable.setBounds(0, 0, width, bitDrawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(width, bitDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                bitDrawable.draw(canvas);
                bitDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                bitDrawable.setTileModeY(Shader.TileMode.REPEAT);
            }
        }

        bitDrawable.setBounds(0, 0, width, height);
        Bitmap cache = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(cache);
        bitDrawable.draw(c);
        return cache;
    }

    /**
     * Builds the rounded, bordered background from backgroundDrawable, which must be a
     * BitmapDrawable for the cast; it does nothing until a positive width and height have been
     * measured.
     */
    private void applyBackgroundBitmap() {
        if (backgroundDrawable == null) {
            return;
        }
        if ((int) textWidth <= 0 || (int) textHeightValue <= 0) {
            return;
        }

        Bitmap cache = renderTiledDrawable((BitmapDrawable) backgroundDrawable, (int) textWidth, (int) textHeightValue);
        // The corner radius is 1.2% of the screen width, about 8.6 px on a 720 px screen.
        Bitmap d = roundBitmapCorners(cache, 0.012f * Environment.getScreenWidth(), (int) textWidth,
                (int) textHeightValue);
        if (d != null) {
            setBackgroundDrawable(DrawableUtils.filterDrawable(new BitmapDrawable(d)));
        }
        // The intermediate bitmap is recycled only after roundBitmapCorners has drawn it into its
        // own result.
        if (cache != null) {
            cache.recycle();
        }

    }

    /**
     * Rebinds the text, remeasures, rebuilds the background at the new size, and jumps to a scroll
     * target chosen by mode; empty text hides the view and resets the scroll.
     */
    public void updateComposing(ComposingText composing, boolean compactMode) {
        // Computed before bindComposing, because it compares the previous committed length with
        // the new one.
        final boolean newComposing = (cursorPosition != composing.getCommittedLength());
        bindComposing(composing);
        if (!composing.isComposingEmpty()) {
            // measureComposing() reads cursor position, but not relies on scroll state.
            measureComposing();
            // Padding is saved because setting a background drawable can replace the view's
            // padding with the drawable's own; it is restored right after.
            Rect r = new Rect(getPaddingLeft(), getPaddingTop(), 
                    getPaddingRight(), getPaddingBottom());

            if(UserThemeManager.getInstance().hasPhoneSkin()){
                applyThemeBackground();
            }else if(!UserThemeManager.getInstance().isSystemThemeActive() && 
            		backgroundDrawable != null){
                applyBackgroundBitmap();
            }

            setPadding(r.left, r.top, r.right, r.bottom);
            
            // Makes onMeasure pick up the new textWidth and textHeightValue.
            requestLayout();
            
            // Setup target scroll position
            int targetX;
            int w = (int) textWidth;
            
            if (compactMode) {
                // Compact example: prefix 400, selection 80, paddings 10 + 10, horizontalPadding
                // 12 twice, w 300 gives 524 - 300 = 224, so the selection ends at the right edge.
                targetX = (int) (prefixWidth + composingWidth
                        + getPaddingLeft() + getPaddingRight()
                        + horizontalPadding * 2 - w);
            } else if (newComposing) {
                // If a new string is inputted, center the cursor.
                int scrollEnding = w / 2;
                // Example: prefix 400 with w 300 gives 250, putting the cursor in the middle of
                // the view before clamping.
                targetX = (int) (prefixWidth - scrollEnding);
            } else {
                // Shows the end of the text: with contentWidth 500 and w 300 the target is 200.
                targetX = (int) (contentWidth - w);
            }
            // Clamping keeps the window inside the content; in the new-text example, 250 + 300
            // exceeds 500, so the target becomes 200.
            targetX = clampScrollX(targetX);
            scrollTarget = targetX;

            // True only when the mode is compact or the text is new, and the clamped target is 0.
            scrollPending = !((!compactMode && !newComposing)
                    || (scrollTarget != 0));
            // Jumping straight to the target leaves scrollX equal to scrollTarget, so onDraw does
            // not animate this change.
            scrollTo(targetX, getScrollY());
            setVisibility(isHandWriting() ? View.INVISIBLE : View.VISIBLE);
            invalidate();
        } else {
            setVisibility(View.INVISIBLE);
            // Cancels the pending task that onDraw schedules on each frame.
            SogouIME.instance.cancelPendingTask();
            scrollTarget = 0;
            // Reset to head of composing field
            scrollTo(0, getScrollY());
        }
    }

    /**
     * Show composingText. Should be invoked on ui thread.
     */
    public void showComposing(ComposingText composing, boolean lowerCase) {
        // Shows the text with the scroll chosen by new or unchanged committed length.
        isCloudLimited = false;
        this.lowerCase = lowerCase;
        updateComposing(composing, false);
    }

    /**
     * Show composing text scrolled so that the selected part ends at the
     * right edge of ComposingView.
     * 
     * @param composing
     * @param lowerCase
     */
    public void showComposingCentered(ComposingText composing, boolean lowerCase) {
        // Uses compact mode, so the selected run is aligned to the right edge.
        isCloudLimited = false;
        this.lowerCase = lowerCase;
        updateComposing(composing, true);
    }
    
    private boolean isCloudLimited = false;
    
    public void setCloudLimited(boolean isCloudLimited) {
        this.isCloudLimited = isCloudLimited;
    }
    
    /**
     * Caches offsets from the token; measureComposing, drawComposing and the next updateComposing
     * read them.
     */
    private void bindComposing(ComposingText composing) {
        this.composing = composing;
        // Record cursor and selection offset, for range determination during drawing
        cursorPosition = composing.getCommittedLength();
        composingLength = composing.getSelectedLength();
        textLength = composing.getComposingText().length();
    }
    
    /**
     * Measures the selection, then the suffix, then the prefix, each in its own style, leaving the
     * paint in the last applied style. Sets textWidth, contentWidth, prefixWidth, composingWidth
     * and textHeightValue; empty or unbound text leaves width and height at zero.
     */
    public void measureComposing() {
        textWidth = textHeightValue = 0;
        if (composing != null) {
            CharSequence str;
            if (lowerCase) {
                str = composing.getComposingText().toString().toLowerCase();
            } else {
                str = composing.getComposingText();
            }
            if(!str.toString().equals("")){
                // Measure prefix and suffix width
                float selecting = measureTextRange(str, cursorPosition, cursorPosition + composingLength, highlightStyle, true);
                float suffix = measureTextRange(str, cursorPosition + composingLength, str.length(), highlightStyle, false);
                
                float prefix = 0;
                int h = fontMetrics.bottom - fontMetrics.top + getPaddingTop() + getPaddingBottom();
                int unicodeHeight;
                
                // The emoji height term is counted only when there is committed text before the
                // cursor; with no prefix, height comes from h alone.
                if (cursorPosition > 0) {
                    unicodeHeight = fontMetrics.bottom - fontMetrics.top + getPaddingTop() + getPaddingBottom();
                    //calculate the prefix
                    String reset = str.toString().substring(0, cursorPosition);
                    
                    // The prefix is split on each literal backslash-u; the first piece is plain
                    // text.
                    if(reset != null && reset.contains("\\u")) {
                        String[] composingArray = reset.split("\\\\u");
                        prefix = 0;
                        prefix += measureTextRange(composingArray[0], 0, composingArray[0].length(), normalStyle, false);
                        
                        for(int i = 1; i < composingArray.length; i++) {
                            // Other pieces are measured as plain text.
                            if(composingArray[i].length() >= 4 && CandidateCloudView.isHexPrefix(composingArray[i])) {
                                String temp = composingArray[i].substring(4);
                                
                                prefix += unicodeHeight;
                                prefix += measureTextRange(temp, 0, temp.length(), normalStyle, false);
                            }else {
                                prefix += measureTextRange(composingArray[i], 0, composingArray[i].length(), 
                                        normalStyle, false);
                            }
                        }
                    }else {
                        prefix = measureTextRange(str, 0, cursorPosition, normalStyle, false);
                    }
                } else {
                    unicodeHeight = 0;
                }
                prefixWidth = prefix;
                composingWidth = selecting;
                textWidth = prefix + selecting + suffix;
                // Both terms are the same sum of font height and padding here, so the result
                // equals h.
                textHeightValue = Math.max(unicodeHeight, h);
            }
        }
        // measure composing box width
        if (textWidth != 0) {
            // Example: text 200 plus paddings 8 + 8 and 13 twice gives 242; with maxWidth 220,
            // textWidth becomes 220 while contentWidth stays 242, leaving 22 px to scroll.
            textWidth += getPaddingLeft() + getPaddingRight() + horizontalPadding * 2;
            contentWidth = textWidth;
            if (textWidth > maxWidth) {
                textWidth = maxWidth;
            }
        }

        // Override to the visible width when cloud limited.
        if (isCloudLimited) {
            textWidth = visibleWidth;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The measure specs are not consulted; a width of 241.6 rounds to 242 while the height is
        // truncated.
        setMeasuredDimension((int) (textWidth + 0.5f), (int) textHeightValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing first and then stepping the scroll, which calls invalidate, gives one scroll
        // step per frame until the target is reached.
        drawComposing(canvas);
        if (scrollTarget != getScrollX()) {
            animateScroll();
        }
        // Schedules the input method's pending task after each frame; updateComposing cancels it
        // when the text becomes empty.
        SogouIME.instance.schedulePendingTask(0L);
    }

    // Moves one scroll step towards scrollTarget.
    private void animateScroll() {
        // Example: from 0 toward 50 with step 20 the frames go 20, 40, then 60 overshoots and
        // snaps to 50, where requestLayout runs once.
        int nowScollX = getScrollX();
        int target = 0;
        if (scrollTarget > nowScollX) {
            target = nowScollX + scrollStep;
            if (target >= scrollTarget) {
                target = scrollTarget;
                scrollTo(target, getScrollY());
                requestLayout();
            } else {
                scrollTo(target, getScrollY());
            }
        } else {
            target = nowScollX - scrollStep;
            if (target <= scrollTarget) {
                target = scrollTarget;
                scrollTo(target, getScrollY());
                requestLayout();
            } else {
                scrollTo(target, getScrollY());
            }
        }

        // A zero step would never reach the target, so the target is moved to the current
        // position, which ends the animation.
        if (scrollStep == 0) {
            scrollTarget = target;
        }
        invalidate();
    }

    /**
     * Reconfigures the shared paint for a style; a null style leaves the paint as it was. With
     * fuzzy pinyin on, the colour is forced to white. fontMetrics is refreshed, so later baseline
     * maths uses the last applied style.
     */
    private void applyTextStyle(ThemeColors style, boolean underline) {
        if (style != null) {
            final int pFlags = paint.getFlags();
            if (underline) {
                paint.setFlags(pFlags | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                paint.setFlags(pFlags & ~Paint.UNDERLINE_TEXT_FLAG);
            }
            paint.setAntiAlias(true);
            paint.setTextSize(PaddingConfig.scaleTextSize(style.textSize));
            if (SogouIME.fuzzyPinyinEnabled) {
                paint.setColor(0xffffffff);
            } else {
                paint.setColor(DrawableUtils.filterColor(style.textColor));
            }
            paint.setTypeface(style.typeface);
            fontMetrics = paint.getFontMetricsInt();
        }
    }

    /**
     * Draws one correction icon per candidate over the text after the cursor; baseX is the x where
     * that text starts. Each candidate's start code picks the icon, and its end is an index into
     * that text.
     */
    private void drawIcons(Canvas canvas, Paint paint, CharSequence text, int start,
            int end, float baseX, float baseY, ThemeColors style) {
        if (composing == null || composing.candidateCount == 0 || !correctionOn
                || focusOnCloud) {
            return;
        }

        int count = composing.candidateCount;

        String strText = (String) text.subSequence(start, end);
        
        float scaleFactor = 1.0f;
        try {
            // Icon sizes are multiplied by the configured scale ratio; if computing it throws, the
            // factor stays 1.0.
            scaleFactor = ((float)PaddingConfig.scaleNumerator)/PaddingConfig.scaleDenominator;
        } catch(Exception e){
            e.printStackTrace();
        }
        // Inner height, the view height without vertical padding, used to centre or clamp icons.
        int height = (int)textHeightValue-getPaddingTop()-getPaddingBottom();
        for (int i = 0; i < count; i++) {
            Rect bounds = new Rect();
            
            int end2 = composing.candidateEnds.get(i).intValue();

            // means we don't need to draw this icon
            if (end2 >= strText.length()) {
                return;
            }

            switch (composing.candidateStarts.get(i).intValue()) {
            // Code 0: the icon is centred over the character at end2, from the width before it
            // plus half that character's bounds.
            case 0: {
                // get the position pixel location of the icon
                int len1 = (int)paint.measureText(strText, 0, end2);
                paint.getTextBounds(strText, end2, end2 + 1, bounds);
                bounds.left = (int)(len1 + baseX + bounds.exactCenterX() - 
                        iconFourWidth*scaleFactor/2);
                    
                if(bounds.left < 0) {
                    bounds.left = 0;
                }
                    
                bounds.right = (int)(bounds.left + iconFourWidth * scaleFactor);
                    
                // need check bound
                if(iconFourHeight*scaleFactor > height) {
                	bounds.top = getPaddingTop();
                	if(bounds.top < 0) {
                	    bounds.top = 0;
                	}
                	bounds.bottom = bounds.top + height; 
                }else {
                	bounds.top = (int)(getPaddingTop() + (height-iconFourHeight*scaleFactor)/2);
                	if(bounds.top<0) {
                	    bounds.top = 0;
                	}
                	bounds.bottom = (int)(bounds.top + iconFourHeight * scaleFactor);
                }
                    
                iconCaseFour.setBounds(bounds);
                iconCaseFour.draw(canvas);
                break;
                }
                
            case 1: {
                // get the position pixel location of the icon
                int len1 = (int)paint.measureText(strText, 0, end2);
                paint.getTextBounds(strText, end2, end2 + 1, bounds);
                bounds.left = (int)(len1 + baseX + bounds.exactCenterX() - 
                        iconOneWidth*scaleFactor/2);
                if(bounds.left < 0) {
                    bounds.left = 0;
                }
                    
                bounds.right = (int)(bounds.left + iconOneWidth * scaleFactor);
                    
                // need check bound
                if(iconOneHeight*scaleFactor > height) {
                	bounds.top = getPaddingTop();
                	if(bounds.top < 0) {
                	    bounds.top = 0;
                	}
                	bounds.bottom = bounds.top + height; 
                }else {
                	bounds.top = (int)(getPaddingTop() + (height-iconOneHeight*scaleFactor)/2);
                	if(bounds.top < 0) {
                	    bounds.top = 0;
                	}
                	bounds.bottom = (int)(bounds.top + iconOneHeight * scaleFactor);
                }
                    
                // set the position of the icon
                iconCaseOne.setBounds(bounds);
                iconCaseOne.draw(canvas);
                break;
                }
            // Code 2 marks a gap: the icon is centred on the right edge of character end2 - 1, or
            // on baseX when end2 is 0.
            case 2: {
                // get the position pixel location of the icon
                if(end2 > 0) {
                    Rect rBounds = new Rect();
                    int len = (int)paint.measureText(strText, 0, end2 - 1);
                    paint.getTextBounds(strText, end2 - 1, end2, rBounds);
                    bounds.left = (int)(rBounds.right + (len + baseX) - iconTwoWidth*scaleFactor/2);
                } else if(end2 == 0) {
                    bounds.left = (int)(baseX - iconTwoWidth*scaleFactor/2);
                }
                    
                if(bounds.left < 0) {
                    bounds.left = 0;
                }
                    
                bounds.right = (int)(bounds.left + iconTwoWidth * scaleFactor);
                // Vertical span runs from the top of the font's ascent down to the inner height
                // minus ascent and descent, instead of centring on the icon height.
                bounds.top = getPaddingTop() + (fontMetrics.ascent - fontMetrics.top);
                bounds.bottom = bounds.top + height - (-fontMetrics.ascent + fontMetrics.descent) 
                        + (fontMetrics.ascent - fontMetrics.top); 
                iconCaseTwo.setBounds(bounds);
                iconCaseTwo.draw(canvas);
                break;
                }
            // Code 3: the icon is centred at the right edge of character end2, using the widths of
            // the text before it and of that character.
            case 3: {
                // get the position pixel location of the icon
                int len1 = (int)paint.measureText(strText, 0, end2);
                    
                int len2 = (int)paint.measureText(strText, end2, end2 + 1);
                    
                bounds.left = (int)(len1 + baseX + len2 - iconThreeWidth*scaleFactor/2);
                    
                if(bounds.left < 0) {
                    bounds.left = 0;
                }
                    
                bounds.right = (int)(bounds.left + iconThreeWidth * scaleFactor);
                    
                // need check bound
                if(iconThreeHeight*scaleFactor > height) {
                	bounds.top = getPaddingTop();
                	if(bounds.top<0) {
                	    bounds.top = 0;
                	}
                	bounds.bottom = bounds.top + height; 
                }else {
                    bounds.top = (int)(getPaddingTop() + (height-iconThreeHeight*scaleFactor)/2);
                    if(bounds.top < 0) {
                	    bounds.top = 0;
                	}
                    bounds.bottom = (int)(bounds.top + iconThreeHeight * scaleFactor);
                }
                    
                // set the position of the icon
                iconCaseThree.setBounds(bounds);
                iconCaseThree.draw(canvas);
                break;
                }
            default:
                   break;
           }
        }
    }

    /**
     * Because the style is applied to the shared paint, a measureText that follows uses the same
     * style as the text just drawn.
     */
    private void drawStyledText(Canvas canvas, CharSequence str, int start, int end,
            float baseX, float baseY, ThemeColors style, boolean underline) {
        applyTextStyle(style, underline);
        canvas.drawText(str, start, end, baseX, baseY, paint);
    }

    /**
     * Draws the committed prefix, with emoji drawables if any, then the underlined selection, then
     * the rest, advancing baseX by measured widths, and finally the correction icons.
     */
    private void drawComposing(Canvas canvas) {
        if (composing == null) {
            return;
        }
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int right = getRight() - getLeft() - paddingRight;
        int bottom = getBottom() - getTop() - paddingBottom;
        // The clip follows the scroll offset, so text scrolled out of the padded area is hidden.
        canvas.clipRect(paddingLeft + scrollX, paddingTop + scrollY, scrollX + right, scrollY + bottom);

        float baseX = getPaddingLeft() + horizontalPadding;
        // Puts the top of the font's line box at the top padding.
        float baseY = -fontMetrics.top + getPaddingTop();
        if (isCloudLimited) {
            // In cloud limited mode the text is shifted left by the overflow; contentWidth 500 and
            // visibleWidth 300 move it 200 px.
            baseX = (float) (baseX - (contentWidth > visibleWidth ? (contentWidth - visibleWidth) : 0));
        }

        CharSequence str;
        if (lowerCase) {
            str = composing.getComposingText().toString().toLowerCase();
        } else {
            str = composing.getComposingText();
        }

        if (str == null || str.length() == 0) {
            return;
        }

        // remove shader added on Paint
        if (paint.getShader() != null) {
            paint.setShader(null);
        }

        // The prefix is drawn only when the cursor lies within the text; for other positions
        // drawing starts at baseX.
        if (cursorPosition > 0 && cursorPosition <= str.length()) {
            String reset = str.toString().substring(0, cursorPosition); // Get substring text before cursor
            logDebug("commited text is :" + reset);
            if(reset != null && reset.contains("\\u")) { // Resolve emoji as bitmap drawable.
                // Same split as in measureComposing, so drawn widths follow the measured prefix.
                String[] composingArray = reset.split("\\\\u");
                drawStyledText(canvas, composingArray[0], 0, composingArray[0].length(), 
                        baseX, baseY, normalStyle, false);
                baseX += paint.measureText(composingArray[0], 0, composingArray[0].length());
                
                for(int i = 1; i < composingArray.length; i++) {
                    if(composingArray[i].length() >= 4 && CandidateCloudView.isHexPrefix(composingArray[i])) {
                        // The first four characters are parsed as a base-16 code point and drawn
                        // as an emoji drawable sized from the text height.
                        int unicode = Integer.parseInt(composingArray[i].substring(0, 4), 16);
                        Drawable d = SogouIME.instance.getEmojiDrawable(unicode, (int) textHeightValue);
                        int drawableTop = getPaddingTop() + iconMargin;
                        int drawableBotton = (int)(textHeightValue - getPaddingBottom() - iconMargin);
                        d.setBounds((int) (drawableTop + baseX), 
                                getPaddingTop() + iconMargin,  
                                (int)(textHeightValue + baseX - getPaddingBottom() - iconMargin), 
                                drawableBotton); 
                        d.draw(canvas);
                        // Each emoji advances the pen by one full text height, matching the width
                        // added for it during measuring.
                        baseX += textHeightValue;
                        String temp = composingArray[i].substring(4);
                        logDebug("reset string is :" + temp);
                        drawStyledText(canvas, temp, 0, temp.length(), 
                                baseX, baseY, normalStyle, false);
                        baseX += paint.measureText(temp, 0, temp.length());
                    }else {
                        drawStyledText(canvas, composingArray[i], 0, composingArray[i].length(), 
                                baseX, baseY, normalStyle, false);
                        baseX += paint.measureText(composingArray[i], 0, composingArray[i].length());
                    }
                }
            }else {  
                drawStyledText(canvas, str, 0, cursorPosition, baseX, baseY, normalStyle, false);
                baseX += paint.measureText(str, 0, cursorPosition); // Move to char where cursor locate
            }
        }
        
        int endPosition = str.length();
        
        composing.getCursorPosition();
        int composingLength = composing.getSelectedLength();
        float suffixX;
        if (composingLength > 0) {
            int composingEnd = cursorPosition + composingLength;
            // An end past the text length is not used; the selection then runs to the text end.
            if (composingEnd <= endPosition) {
                endPosition = composingEnd;
            }
            // Draw selected text after cursor
            drawStyledText(canvas, str, cursorPosition, endPosition, baseX,
                    baseY, highlightStyle, true);
            suffixX = baseX + paint.measureText(str, cursorPosition, endPosition);
        } else {
            // With no selection, the remaining text starts right at the cursor.
            endPosition = cursorPosition;
            suffixX = baseX;
        }
        // Draw the rest of the text
        drawStyledText(canvas, str, endPosition, str.length(), suffixX, baseY, highlightStyle, false);
        // baseX is still at the start of the selection here, so icon positions are relative to the
        // text after the cursor.
        drawIcons(canvas, paint, str, cursorPosition, str.length(), baseX, baseY, highlightStyle);
    }

    /**
     * Returns 0 for an invalid range: OR-ing the ints is negative if any one is negative, so start
     * 5 and end 3 (end - start = -2) are rejected.
     */
    private float measureTextRange(CharSequence str, int start, int end, ThemeColors style, boolean underline) {
        if ((start | end | end - start | str.length() - end) < 0) {
            return 0;
        }
        applyTextStyle(style, underline);
        return paint.measureText(str, start, end);
    }
    
    /**
     * Keeps the visible window inside the content: with textWidth 300 and contentWidth 500 the
     * result is between 0 and 200.
     */
    private int clampScrollX(int targetX) {
        int w = (int) textWidth;
        if (targetX < (0)) {
            targetX = 0;
        }
        if ((targetX + w) > contentWidth) {
            targetX = (int) (contentWidth - w);
        }
        return targetX;
    }

    /**
     * Resets the step to the default and sets the target; the invalidate starts the per-frame
     * animation in onDraw. targetY is not used.
     */
    private void startScroll(int targetX, int targetY) {
        scrollStep = defaultScrollStep;
        scrollTarget = targetX;
        invalidate();
    }

    /*
     * Scrolls back into the allowed range after a touch; the cloud limited
     * case is bounded by the visible width.
     */
    private void restoreScrollBounds() {
        int nowScrollX = getScrollX();
        int clampedScrollX = nowScrollX;
        // In cloud limited mode the allowed range is non-positive: visibleWidth 300 and
        // contentWidth 500 allow -200 to 0.
        if (isCloudLimited) {
            int visibleViewWidth = visibleWidth;

            if (clampedScrollX > 0) {
                clampedScrollX = 0;
            }

            if (-clampedScrollX + visibleViewWidth > contentWidth) {
                clampedScrollX = (int) (visibleViewWidth - contentWidth);
            }
        } else {
            int w = (int) textWidth;

            // Otherwise the range is 0 to contentWidth - textWidth, as in clampScrollX.
            if (clampedScrollX < 0) {
                clampedScrollX = 0;
            }

            if ((clampedScrollX + w) > contentWidth) {
                clampedScrollX = (int) (contentWidth - w);
            }
        }
        // An animation starts only when the position is actually out of range.
        if (clampedScrollX != nowScrollX) {
            startScroll(clampedScrollX, getScrollY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch clears scrollPending, and the gesture detector gets first refusal before the
        // raw action handling.
        scrollPending = false;
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Finger down stops a running animation by setting the target to the current position.
            int nowScrollX = getScrollX();
            if (scrollTarget != nowScrollX) {
                scrollTarget = nowScrollX;
            }
            break;
        case MotionEvent.ACTION_UP:
            // On release the scroll eases back into range if a drag or fling left it outside.
            restoreScrollBounds();
            break;
        default:
            break;
        }

        // Every touch is consumed, so touches do not reach views behind this one.
        return true;
    }

    @Override
    public void update(Observable observable, Object extra) {
        // Only ThemeManager notifications are handled; they reapply the composing theme with its
        // icon cache.
        if (observable instanceof ThemeManager) {
            setTheme(((ThemeManager) observable).getComposingTheme(), 
                    ((ThemeManager) observable).getButtonImageCache());
        }
    }

    public boolean isCloudLimited() {
        return isCloudLimited;
    }

    public Rect getCandidateBounds() {
        return candidateBounds;
    }

    /**
     * Cloud input mode also needs the current input type to support cloud input; it then scales
     * the available width. Example: display 720, side paddings 10 and 10, factor 0.8 give 560
     * instead of 700.
     */
    public int computeMaxWidth(boolean fingerWritting) {
        if (SogouIME.instance != null) {
            fingerWritting &= IMEInterface.supportCloudInput(
                    SogouIME.instance.getImeType());
        }

        if (fingerWritting) {
            maxWidth = (int) ((Environment.getDisplayWidth(getContext()) -
            		PaddingConfig.leftPadding - PaddingConfig.rightPadding)
                    * SettingManager.scaleFactor);
        } else {
            maxWidth = Environment.getDisplayWidth(getContext()) 
                    - PaddingConfig.leftPadding - PaddingConfig.rightPadding;
        }
        
        // The fade shader depends on maxWidth, so it is rebuilt each time.
        updateFadeShader();
        return maxWidth;
    }

    private void updateFadeShader() {
        // Gradient from the text colour to the same colour at alpha 0x60 over the last 2% of
        // screen width before maxWidth minus left padding and horizontalPadding; on a 720 px
        // screen that is 14 px.
        int fadeWidth = (int) (Environment.getScreenWidth() * 0.02f);
        int pinkRgb = DrawableUtils.filterColor(textColor);
        int whiteRgb = 0x60000000 | (0xffffff & pinkRgb);
        int leftPadding = getPaddingLeft(), rightPadding = horizontalPadding;
        int maxWidthEnding = maxWidth - leftPadding - rightPadding;
        fadeShader = new LinearGradient(maxWidthEnding - fadeWidth,
                0, maxWidthEnding, 0, pinkRgb, whiteRgb, Shader.TileMode.CLAMP);
    }

    public void setIsCorrectOn(boolean isCorrectOn) {
        correctionOn = isCorrectOn;
    }

    public void setIsFocusOnCloud(boolean isFocusOnCloud) {
        // Ignored unless correction is on and the token has candidates, matching the conditions
        // under which drawIcons draws.
        if (composing == null || composing.candidateCount == 0 || !correctionOn) {
            return;
        }
        focusOnCloud = isFocusOnCloud;
        invalidate();
    }

    private void logDebug(String log) {
        if (debugLog) {
            Log.d("ComposingView", log);
        }
    }

    // Moves the composing cursor to the character at the touched x position.
    public boolean selectCharAt(float x) {
        final SogouIME sogouIME = SogouIME.getSogouIME();
        // Acts only for pinyin input outside the alternative mode, slide input and the composing
        // editor.
        if (!sogouIME.isAlternativeMode() 
                && !IMEInterface.getInstance(getContext()).inlcudeSlideInputChars() 
                && IMEInterface.isPinyinIME(sogouIME.getImeType()) && 
                !SogouIME.getSogouIME().isSlideInputEnabled()
        && !IMEInterface.inComposingEditor()) {
            String str = composing.getComposingText().toString();
            float composingTextWidth = paint.measureText(str);
            // Maps the touch x, plus scroll, to a proportion of the plain text width: scrollX 0, x
            // 150 and width 300 give 0.5, and with composing length 10 this gives position 5.
            float pos = (getScrollX() + x) / composingTextWidth;
            int composingLength = composing.getComposingLength();
            int newPos = (int) (pos * composingLength);
            if (newPos > composingLength) {
                newPos = composingLength;
            }
            SogouIME.getSogouIME().startComposing(newPos);
            StatisticsData.getInstance(getContext()).composingTouchSelectCount++;
            // Both paths return false, so the caller always sees the event as not consumed.
            return false;
        }
        return false;
    }

    // The fling listener (ComposingGestureListener) reaches the scroll state through these.
    public static boolean getCloudLimited(ComposingView v) { return v.isCloudLimited; }
    public static float getVisibleWidth(ComposingView v) { return v.visibleWidth; }
    public static float getContentWidth(ComposingView v) { return v.contentWidth; }
    public static float getTextWidth(ComposingView v) { return v.textWidth; }
    public static void setScrollTarget(ComposingView v, int x) { v.scrollTarget = x; }
    public static int getScrollStep(ComposingView v) { return v.scrollStep; }
    public static void setScrollStep(ComposingView v, int step) { v.scrollStep = step; }
    /**
     * Exposes clampScrollX and restoreScrollBounds so a fling uses the same range rules as this
     * view.
     */
    public static int clampOffset(ComposingView v, int x) { return v.clampScrollX(x); }
    public static void clampScroll(ComposingView v) { v.restoreScrollBounds(); }

}
