package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The preview shown over a candidate while a finger is on it: the candidate's text or picture,
 * enlarged, in a small window placed at a screen position. Showing and hiding can wait a delay.
 */
public class CandidatePopup extends PopupWindow {
    private final View owner;
    private View anchor;
    private final TextView content;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int[] location = new int[2];
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            showNow();
        }
    };
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /** style is a window animation style; 0 shows and hides without one. */
    public CandidatePopup(Context context, View owner, int style) {
        super(context);
        this.owner = owner;
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setSingleLine(true);
        setContentView(content);
        setBackgroundDrawable(null);
        setClippingEnabled(false);
        setTouchable(false);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        if (style != 0) {
            setAnimationStyle(style);
        }
    }

    /** The view whose window the preview shows over; the owner when not set. */
    public void setAnchorView(View view) {
        anchor = view;
    }

    public void setParentView(View view) {
        setAnchorView(view);
    }

    /** The text and background of a theme's highlighted candidate. */
    public void applyTheme(ThemeConfig theme) {
        if (theme == null) {
            return;
        }
        FontStyle font = theme.getHighlightTextStyle();
        if (font != null) {
            content.setTextColor(DrawableUtils.resolveColor(font.color));
            if (font.size > 0) {
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPixels(font.size));
            }
        }
        content.setBackgroundDrawable(theme.getHighlightBackground());
    }

    public void setTheme(ThemeConfig theme) {
        applyTheme(theme);
    }

    public void applyBackground(BackgroundSource source) {
        content.setBackgroundDrawable(source == null ? null : source.getDrawable());
    }

    /** 0 centres the text, 1 puts it left, 2 right. */
    public void setStyle(int style) {
        int horizontal = style == 1 ? Gravity.LEFT : style == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        content.setGravity(horizontal | Gravity.CENTER_VERTICAL);
    }

    public void setText(CharSequence text) {
        content.setCompoundDrawables(null, null, null, null);
        content.setText(text);
    }

    /** Shows a picture of the given size instead of text. */
    public void setDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        content.setText(null);
        content.setCompoundDrawables(null, drawable, null, null);
    }

    public void setImage(Drawable drawable, int width, int height) {
        setDrawable(drawable, width, height);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /** Shows the preview after delay ms where it was last placed. */
    public void show(long delay) {
        cancelPending();
        handler.postDelayed(showTask, delay);
    }

    /** Shows the preview after delay ms with its top left at the screen position. */
    public void show(long delay, int[] position) {
        show(delay, position, -1, -1);
    }

    /** As show(delay, position), also setting the size; -1 keeps a side as it is. */
    public void show(long delay, int[] position, int width, int height) {
        location[0] = position[0];
        location[1] = position[1];
        if (width >= 0) {
            setWidth(width);
        }
        if (height >= 0) {
            setHeight(height);
        }
        show(delay);
    }

    public void showAt(long delay, int[] position) {
        show(delay, position);
    }

    public void updateAt(long delay, int[] position, int width, int height) {
        show(delay, position, width, height);
    }

    private void showNow() {
        View parent = anchor != null ? anchor : owner;
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        if (isShowing()) {
            update(location[0], location[1], getWidth(), getHeight());
        } else {
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
        }
    }

    /** Drops a show or dismiss still waiting. */
    public void cancelPending() {
        handler.removeCallbacks(showTask);
        handler.removeCallbacks(dismissTask);
    }

    /** Hides the preview after delay ms; a show still waiting is dropped. */
    public void dismissDelayed(long delay) {
        cancelPending();
        handler.postDelayed(dismissTask, delay);
    }

    public void dismissAfter(long delay) {
        dismissDelayed(delay);
    }

    /** Empties the preview. */
    public void reset() {
        cancelPending();
        setText(null);
    }

    /** Hides the preview and lets go of its background. */
    public void release() {
        reset();
        dismiss();
        content.setBackgroundDrawable(null);
    }
}
