package unnamed;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * The input method's input view: the candidate bar above the keyboard, over a wallpaper theme's
 * picture. Popups and floating windows place themselves by its scale, insets and the candidate
 * window's offsets.
 */
public class KeyboardContainer extends LinearLayout {
    private final CandidateOffset layoutInfo = new CandidateOffset();
    private final CandidateOffset floatInfo = new CandidateOffset();
    private float scale = 1f;

    public KeyboardContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** A wallpaper theme's picture lies under the candidate bar and the keys, which leave it clear. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (SogouIME.fuzzyPinyinEnabled) {
            setBackground(WallpaperBgCache.getInstance(getContext()).getKeyboardBg(w, h));
        }
    }

    /** The keyboard's zoom against its default size. */
    public float getScale() {
        return scale;
    }

    public int getTopOffset() {
        return getPaddingTop();
    }

    public int getOffsetY() {
        return getPaddingTop();
    }

    public int bottomInset() {
        return getPaddingBottom();
    }

    /** Where the candidate window sits in the keyboard. */
    public CandidateOffset getLayoutInfo() {
        return layoutInfo;
    }

    /** Where the floating candidate window sits, and the first candidate it shows. */
    public CandidateOffset getFloatInfo() {
        return floatInfo;
    }

    /** True once laid out, so popups can be placed on it. */
    public boolean isReady() {
        return getWidth() > 0 && getHeight() > 0;
    }

    /** Back to the default size and offsets, laid out anew. */
    public void resetView() {
        scale = 1f;
        layoutInfo.clear();
        floatInfo.clear();
        requestLayout();
    }

    /** True when the keyboard is shifted, so popup characters show in upper case. */
    public boolean getPopupChar() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof KeyboardView) {
                return ((KeyboardView) child).isShifted();
            }
        }
        return false;
    }

    /** The package of the app whose editor the keyboard serves. */
    public String getTargetPackage() {
        return SogouIME.currentPackage;
    }
}
