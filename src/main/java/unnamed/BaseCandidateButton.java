package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A button of the candidate bar, drawn by its container. It has several looks, one per index
 * (a background, an icon and a text each); setButtonState picks the one shown. Its background
 * follows the pressed, checked or normal state, and its content drawable is drawn over it.
 */
public class BaseCandidateButton extends CandidateBaseView {
    /** The background of the current look, following the button's state. */
    protected Drawable stateDrawable;
    /** The icon drawn over the background. */
    protected Drawable contentDrawable;
    /** The normal icon; a bar that lays its buttons out itself draws it. */
    public Drawable icon;
    /** The icons shown while pressed, one per look. */
    private Drawable[] pressedIcons;
    /** The icon's drawn size; 0 takes its own size. */
    private int iconWidth, iconHeight;
    /** Whether the icon follows the keyboard's scale. */
    private boolean iconScaled;
    /** The look shown, an index into the backgrounds, icons and texts. */
    protected int buttonIndex;
    protected String[] texts;
    private Drawable[] backgrounds;
    private Drawable[] icons;
    private Drawable fadeDrawable;
    private Drawable extraIcon;
    private boolean showExtraIcon;
    private boolean moreEnabled;
    private int[] baseState = StateSets.enabledState;

    public BaseCandidateButton(Context context) {
        super(context);
    }

    public String getViewName() {
        return viewName;
    }

    /**
     * Where the button sits in the container (plus where containerView sits in it), so touch
     * points, which come relative to the button, can be moved into its bounds.
     */
    public void getLocation(int[] location) {
        location[0] = location[1] = 0;
        if (containerView != null && container != null && containerView != container) {
            int[] anchor = new int[2];
            containerView.getLocationInWindow(anchor);
            container.getLocationInWindow(location);
            location[0] = anchor[0] - location[0];
            location[1] = anchor[1] - location[1];
        }
        location[0] += leftBound;
        location[1] += topBound;
    }

    @Override
    public void setBounds(int l, int t, int r, int b) {
        super.setBounds(l, t, r, b);
        onLayout(l, t, r, b);
        onLayoutUpdate();
    }

    /** Called with the new bounds each time the button is placed. */
    protected void onLayout(int left, int top, int right, int bottom) {
        if (stateDrawable != null) {
            stateDrawable.setBounds(0, 0, right - left, bottom - top);
        }
    }

    /** Called after each placement, once the bounds are set. */
    protected void onLayoutUpdate() {
    }

    /** Whether a point relative to the button is on it. */
    public boolean containsPoint(int x, int y) {
        return x >= 0 && x < viewWidth && y >= 0 && y < viewHeight;
    }

    public int getRightEdge() {
        return viewRight - viewLeft;
    }

    /** The width of the current background, or of the bounds when it has none. */
    public int getButtonWidth() {
        return stateDrawable != null && stateDrawable.getIntrinsicWidth() > 0
                ? stateDrawable.getIntrinsicWidth() : viewWidth;
    }

    public void setState(int[] state) {
        if (stateDrawable != null) {
            stateDrawable.setState(state);
        }
    }

    public void setContentState(int[] state) {
        // A button given pressed icons shows them while pressed and its normal icon otherwise.
        if (pressedIcons != null && icon != null) {
            boolean pressed = false;
            for (int s : state) {
                pressed |= s == android.R.attr.state_pressed;
            }
            Drawable d = pressedIcons[Math.max(0, Math.min(buttonIndex, pressedIcons.length - 1))];
            contentDrawable = pressed && d != null ? d : icon;
        }
        if (contentDrawable != null) {
            contentDrawable.setState(state);
        }
    }

    public void setNormalDrawable(Drawable drawable) {
        icon = drawable;
        contentDrawable = drawable;
        redraw();
    }

    public void setPressedDrawables(Drawable[] drawables) {
        pressedIcons = drawables;
    }

    /** Shows the look at index; scaled makes the icon follow the keyboard's scale. */
    public void setIconLayout(int index, boolean scaled) {
        iconScaled = scaled;
        setButtonState(index, true);
    }

    public void setIconWidth(int width) {
        iconWidth = width;
    }

    public void setIconHeight(int height) {
        iconHeight = height;
    }

    public void setWidth(int width) {
        setSize(width, viewHeight);
    }

    public void setHeight(int height) {
        setSize(viewWidth, height);
    }

    /** Draws the button again in the state it has now. */
    public void invalidateState() {
        if (stateDrawable != null) {
            stateDrawable.invalidateSelf();
        }
        redraw();
    }

    /** The state the button returns to when not pressed. */
    public void setBaseState(int[] state) {
        baseState = state;
        setState(state);
    }

    public int[] getBaseState() {
        return baseState;
    }

    public void setBackgrounds(Drawable[] drawables) {
        backgrounds = drawables;
        setButtonState(buttonIndex, false);
    }

    public void setDrawables(Drawable[] drawables) {
        setBackgrounds(drawables);
    }

    public void setIcons(Drawable[] drawables) {
        icons = drawables;
        setButtonState(buttonIndex, false);
    }

    public void setDescriptions(String[] descriptions) {
        texts = descriptions;
    }

    public void setDrawable(Drawable drawable) {
        contentDrawable = drawable;
        redraw();
    }

    public void setFadeDrawable(Drawable drawable) {
        fadeDrawable = drawable;
    }

    /** Shows the look at index: its background and, when there are icons, its icon. */
    public void setButtonState(int index, boolean redraw) {
        buttonIndex = index;
        if (backgrounds != null && index >= 0 && index < backgrounds.length) {
            stateDrawable = backgrounds[index];
            if (stateDrawable != null) {
                stateDrawable.setBounds(0, 0, viewWidth, viewHeight);
                stateDrawable.setState(baseState);
            }
        }
        if (icons != null && index >= 0 && index < icons.length) {
            contentDrawable = icons[index];
        }
        if (redraw) {
            redraw();
        }
    }

    public void setImageIndex(int index, boolean redraw) {
        setButtonState(index, redraw);
    }

    /** The background of the look shown now (a level drawable for the volume meter). */
    public Drawable getDrawable() {
        return stateDrawable;
    }

    /** The content drawable (the spinning one while recognising). */
    public Drawable getRotateDrawable() {
        return contentDrawable;
    }

    public void setMoreEnabled(boolean enabled) {
        moreEnabled = enabled;
    }

    public boolean isMoreEnabled() {
        return moreEnabled;
    }

    /** An icon shown at the given size in the button's top right corner. */
    public void setExtraIcon(boolean show, Drawable icon, int width, int height) {
        showExtraIcon = show;
        if (icon != null) {
            extraIcon = icon;
            int w = width > 0 ? width : icon.getIntrinsicWidth();
            int h = height > 0 ? height : icon.getIntrinsicHeight();
            icon.setBounds(viewWidth - w, 0, viewWidth, h);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fadeDrawable != null) {
            fadeDrawable.setBounds(0, 0, viewWidth, viewHeight);
            fadeDrawable.draw(canvas);
        }
        if (stateDrawable != null) {
            stateDrawable.draw(canvas);
        }
        if (contentDrawable != null) {
            Drawable d = contentDrawable;
            int w = iconWidth > 0 ? iconWidth : d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : viewWidth;
            int h = iconHeight > 0 ? iconHeight : d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : viewHeight;
            if (iconScaled) {
                w = (int) (w * PaddingConfig.getScale());
                h = (int) (h * PaddingConfig.getScale());
            }
            int x = (viewWidth - w) / 2;
            int y = (viewHeight - h) / 2;
            d.setBounds(x, y, x + w, y + h);
            d.draw(canvas);
        }
        if (showExtraIcon && extraIcon != null) {
            extraIcon.draw(canvas);
        }
    }

    /** Lets go of the drawables. */
    public void releaseResources() {
        stateDrawable = null;
        contentDrawable = null;
        fadeDrawable = null;
        extraIcon = null;
        backgrounds = null;
        icons = null;
        icon = null;
        pressedIcons = null;
    }

    @Override
    public void recycle() {
        super.recycle();
        releaseResources();
    }
}
