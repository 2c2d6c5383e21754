/*
 * Shows a popup strip holding the editor view and a tappable icon above its anchor view, styled by
 * the current theme. The constructor inflates the layout, picks colors and decodes the icon.
 * show(), setComposingText() and refreshPosition() then post the shared WindowRunner to the
 * handler, which sizes, positions and shows or moves the window. The static windowHeight is
 * written by that runner and read through getWindowHeight(). release() ends the cycle by
 * cancelling pending runs, zeroing the height, dismissing the window and recycling the icon
 * bitmap.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.ComposingEditorMainView;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class ComposingEditorWindow extends SafePopupWindow implements View.OnTouchListener, PopupPositionListener {

    /**
     * Decoded in the constructor for the icon view and recycled in release().
     */
    private Bitmap iconBitmap;
    private RelativeLayout rootLayout;
    RelativeLayout composingLayout;
    ComposingEditorMainView editorView;
    View anchorView;
    ComposingText composingText;
    /**
     * Starts at the default grey and is replaced in custom themes; onTouch() uses its RGB part for
     * the pressed tint.
     */
    private int highlightColor = 0xFF686868;
    /**
     * These three are package-private so WindowRunner can read them when placing the window.
     */
    int anchorOffset = 0;
    boolean positionAbove = false;
    boolean inCandidateView = false;
    /**
     * Shared by all instances: the last layout height measured by WindowRunner, reset to 0 by
     * release().
     */
    static int windowHeight = 0;

    /**
     * The runner is always posted to this handler, so layout work runs on the thread that created
     * the window.
     */
    private Handler handler = new Handler();
    private WindowRunner windowRunner = new WindowRunner(this);

    public void show() {
        // Records the session start only once; a stored time above 0 is left alone.
        if (ComposingSessionTracker.getInstance().getStartTime() <= 0) {
            ComposingSessionTracker.getInstance().setStartTime(System.currentTimeMillis());
        }
        handler.post(windowRunner);
    }

    public void setComposingText(ComposingText text) {
        this.composingText = text;
        // Dropping any pending run before posting collapses rapid text changes into one layout
        // pass.
        handler.removeCallbacks(windowRunner);
        handler.post(windowRunner);
    }

    @Override
    public void refreshPosition() {
        // A hidden window is left alone here; only show() puts it on screen.
        if(isShowing()) {
            handler.removeCallbacks(windowRunner);
            handler.post(windowRunner);
        }
    }

    public void release() {
        // Pending runs are cancelled before dismissing, so a queued run cannot show the window
        // again right after it closes.
        editorView.reset();
        handler.removeCallbacks(windowRunner);
        windowHeight = 0;
        dismiss();
        // The bitmap is recycled only after dismiss() has taken the icon off screen.
        iconBitmap.recycle();
        ComposingEditorManager.getInstance().onEditorWindowReleased();
    }

    static int getWindowHeight() {
        return windowHeight;
    }

    public ComposingEditorWindow(Context context, View anchor, ComposingText text) {
        super(context);
        anchorView = anchor;
        composingText = text;
        // Without clipping the window may lie partly off screen.
        setClippingEnabled(false);
        if (UserThemeManager.getInstance().isSystemTheme()) {
            setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        } else {
            setBackgroundDrawable(new ColorDrawable(0x0016191F));
        }

        // The popup needs no interaction with an input method of its own.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = (RelativeLayout)inflater.inflate(R.layout.popwin_composing_editor, null);
        setContentView(rootLayout);
        composingLayout = (RelativeLayout)rootLayout.findViewById(R.id.composing_layout);

        int background_color;
        int textBackgroundColor = ComposingEditorManager.getBackgroundColor();

        if (UserThemeManager.getInstance().isSystemTheme()) {
            // the highlight color keeps its default in the system theme
            background_color = 0xFFBDBDBD;
        } else {
            if (SogouIME.fuzzyPinyinEnabled) {
                // Gives 0xFFFFFFFF, the opaque alpha byte ORed with the parsed RGB value, which is
                // used for both the fill and the highlight.
                background_color = 0xff000000
                        | Integer.parseInt("FFFFFF", 16);
                highlightColor = background_color;
            } else {
                // Otherwise both colors come from the theme background source's style color.
                BackgroundSource cih = ThemeManager.getInstance(context).getBackgroundSource(26);
                background_color = cih.getStyle().color;
                highlightColor = cih.getStyle().color;
            }
        }

        background_color = DrawableUtils.adjustColor(background_color);

        highlightColor = DrawableUtils.adjustColor(highlightColor);
        float density = context.getResources().getDisplayMetrics().density;
        // Half the density is truncated, with at least 1 px kept: density 1.0 gives 0 and then 1,
        // density 3.0 gives 1, and density 4.0 gives 2.
        int cornerX = (int) (density / 2);
        if (cornerX <= 0) cornerX = 1;

        PaintDrawable bgDrawable = new PaintDrawable(background_color);
        bgDrawable.setCornerRadius(cornerX);
        PaintDrawable fgDrawable = new PaintDrawable(textBackgroundColor);
        fgDrawable.setCornerRadius(cornerX);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { bgDrawable, fgDrawable });
        // Only the top of the text-colored layer is inset by cornerX, so a strip of the background
        // color that many pixels tall stays visible along the top edge.
        layerDrawable.setLayerInset(1, 0, cornerX, 0, 0);
        rootLayout.setBackgroundDrawable(layerDrawable);

        Resources resources = context.getResources();
        int iconWidth = resources.getDimensionPixelSize(R.dimen.composing_editor_window_0015);
        int iconHeight = resources.getDimensionPixelSize(R.dimen.composing_editor_window_0014);

        ImageView imageView = (ImageView)rootLayout.findViewById(R.id.im_weixinchat_del);
        if (UserThemeManager.getInstance().isSystemTheme()) {
            iconBitmap = BitmapUtils2.decodeResourceScaled(resources, R.drawable.composing_editor_back, iconWidth, iconHeight);
        } else {
            iconBitmap = BitmapUtils2.decodeResourceScaled(resources, R.drawable.composing_editor_back_dark, iconWidth, iconHeight);
        }

        imageView.setImageBitmap(iconBitmap);
        imageView.setOnTouchListener(this);
        editorView = (ComposingEditorMainView)rootLayout.findViewById(R.id.im_weixinchat_tv);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        // Only the icon is handled; touches on other views return false so they pass on.
        if (v.getId() == R.id.im_weixinchat_del) {
            consume = true;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Keeps the highlight's RGB and replaces its alpha byte with 0x4c, giving a
                    // translucent pressed tint.
                    v.setBackgroundColor((0x4c << 24) | (highlightColor & 0xffffff));
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    v.setBackgroundColor(0);
                    // Counts the click in one of two statistics, depending on whether the editor
                    // manager reports pending items, then ends composing.
                    if (ComposingEditorManager.getInstance().getPendingCount() > 0) {
                        StatisticsData.getInstance(v.getContext()).composingButtonPendingClicks++;
                    } else {
                        StatisticsData.getInstance(v.getContext()).composingButtonIdleClicks++;
                    }
                    SogouIME.getSogouIME().finishComposing();
                    break;
                }
                // Any other action, such as a cancel, just clears the tint.
                default: {
                    v.setBackgroundColor(0);
                    break;
                }
            }
        }

        return consume;
    }
}
