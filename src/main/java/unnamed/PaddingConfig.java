package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * The keyboard's size as the user adjusted it, shared by the views that lay out around it: the
 * room left beside and below a single-hand keyboard, the resized keyboard and candidate row
 * heights, and the scale the candidate texts and icons follow.
 */
public class PaddingConfig {
    /** Room left of the keyboard in single-hand mode; the other left names hold the same. */
    public static int leftPadding;
    public static int leftMargin;
    public static int leftOffset;
    public static int leftInset;
    public static int leftWidth;
    public static int paddingLeft;
    public static int marginStart;
    /** Room right of the keyboard in single-hand mode; the other right names hold the same. */
    public static int rightPadding;
    public static int rightMargin;
    public static int rightOffset;
    public static int rightInset;
    public static int rightWidth;
    public static int paddingRight;
    public static int marginEnd;
    /** Room below the keyboard; bottomOffset and paddingBottom hold the same. */
    public static int bottomPadding;
    public static int bottomOffset;
    public static int paddingBottom;

    /** The keyboard height the user chose, 0 while the theme's own height is used. */
    public static int resizedHeight;
    public static int keyboardHeight;
    /** The candidate row height for the resized keyboard; -1 until the row is first resized. */
    public static int resizedCandidateHeight = -1;
    public static int candidateHeightOffset;
    /** The theme's candidate row height before any resizing. */
    public static int baseCandidateHeight;
    /** The theme's candidate row height, which the toolbar's icons follow (0.6 of it). */
    public static int baseWidth;
    /** The scale of the resized candidate row: scaleNumerator / scaleDenominator. */
    public static int scaleNumerator = 1;
    public static int scaleDenominator = 1;
    public static int textStyleId;
    public static ThemeColors textStyle;

    /**
     * Reads the chosen keyboard height. A new height drops the candidate row sizes worked out for
     * the old one, so the candidate view works them out again.
     */
    public static void init(Context context, boolean hasCustomBackground, boolean qwertyKeyboard) {
        int height = SettingManager.getInstance(context).getKeyboardHeight();
        if (height != resizedHeight) {
            resizedCandidateHeight = -1;
            candidateHeightOffset = 0;
        }
        resizedHeight = height;
        keyboardHeight = height;
        if (!isSingleHandMode()) {
            setSides(0, 0);
        }
        if (resizedHeight != 0 && resizedCandidateHeight > 0 && baseCandidateHeight > 0) {
            scaleNumerator = resizedCandidateHeight;
            scaleDenominator = baseCandidateHeight;
        } else {
            scaleNumerator = 1;
            scaleDenominator = 1;
        }
    }

    private static void setSides(int left, int right) {
        leftPadding = leftMargin = leftOffset = leftInset = leftWidth = paddingLeft = marginStart = left;
        rightPadding = rightMargin = rightOffset = rightInset = rightWidth = paddingRight = marginEnd = right;
    }

    /** Whether the user resized the keyboard. */
    public static boolean isPaddingEnabled() {
        return resizedHeight != 0;
    }

    /** Takes over a size change made in the settings. */
    public static void applyPadding(Context context) {
        init(context, false, false);
    }

    public static boolean isSingleHandMode() {
        return SogouIME.instance != null && SogouIME.instance.isSingleKbActive();
    }

    public static boolean isEnabled() {
        return isSingleHandMode();
    }

    /** Whether there is room beside the keyboard for the single-hand buttons. */
    public static boolean hasSideMargin() {
        return leftMargin > 0 || rightMargin > 0;
    }

    public static float getScale() {
        return scaleDenominator == 0 ? 1f : (float) scaleNumerator / scaleDenominator;
    }

    public static float getTextScale() {
        return getScale();
    }

    public static float getPaddingScale(Context context) {
        return getScale();
    }

    public static boolean isScaled() {
        return scaleNumerator != scaleDenominator;
    }

    public static int scaleSize(int size) {
        return Math.round(size * getScale());
    }

    public static int scaleTextSize(int size) {
        return Math.round(size * getScale());
    }

    /** The candidate text look for the theme's style number at the given size. */
    public static ThemeColors createTextStyle(int id, int size) {
        ThemeColors style = new ThemeColors();
        style.id = id;
        style.textSize = size;
        return style;
    }
}
