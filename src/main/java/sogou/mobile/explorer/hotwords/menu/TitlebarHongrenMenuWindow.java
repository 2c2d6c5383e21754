/*
 * Keeps one popup menu for the latest hotwords web screen and shows it in that screen's top right
 * corner. getInstance builds a new window whenever the caller is a different activity, so the
 * window it returns belongs to the caller. Each menu item dismisses the menu before it acts:
 * refresh reloads the screen's web view, quit closes the page.
 */
package sogou.mobile.explorer.hotwords.menu;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sohu.inputmethod.sogou.zui.R;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

/**
 * The menu under the title bar's menu button of a hotwords web screen: refresh the page or quit
 * the screen. One window a screen; asking for another screen's makes a new one.
 */
public class TitlebarHongrenMenuWindow extends PopupWindow {

    private static TitlebarHongrenMenuWindow instance;

    private final HotwordsWebViewBaseActivity activity;

    private TitlebarHongrenMenuWindow(final HotwordsWebViewBaseActivity activity) {
        // The layout is inflated with no parent because the popup holds the view itself. The true
        // flag makes the window focusable, so key events and outside taps go to the popup.
        super(LayoutInflater.from(activity).inflate(R.layout.hotwords_hongren_titlebar_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // Setting a background, even this transparent one, is what lets outside touches dismiss
        // the popup together with setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.hotwords_hongren_menu_refresh).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // The screen may have no web view yet; in that case the menu only closes.
                if (activity.getWebView() != null) {
                    activity.getWebView().reload();
                }
            }
        });
        getContentView().findViewById(R.id.hotwords_hongren_menu_quit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                activity.closePage();
            }
        });
    }

    public static synchronized TitlebarHongrenMenuWindow getInstance(HotwordsWebViewBaseActivity activity) {
        // Compares by identity. A second call from the same activity reuses the window; a call
        // from any other screen replaces it.
        if (instance == null || instance.activity != activity) {
            instance = new TitlebarHongrenMenuWindow(activity);
        }
        return instance;
    }

    public void show() {
        // Nothing is shown for an activity that is finishing, and a second show while the menu is
        // visible does nothing.
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
    }
}
