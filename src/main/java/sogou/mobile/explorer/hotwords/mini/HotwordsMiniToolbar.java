/*
 * Builds the mini browser's bottom bar from one layout, plus a separate menu layout that lives in
 * a popup. One MiniToolbarClickListener serves the three bar buttons and the four menu views. The
 * menu is wrapped in MenuController, which shows it just above the bar. setFloating records the
 * floating mode and dims the bar; showFloating makes the bar visible again only in that mode.
 */
package sogou.mobile.explorer.hotwords.mini;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sohu.inputmethod.sogou.zui.R;

import unnamed.MiniToolbarClickListener;

/**
 * The mini browser's bottom bar: back, forward and a menu of home page, upgrade offer and the
 * full browser. While floating it lies half see-through over the page.
 */
public class HotwordsMiniToolbar extends LinearLayout {

    /** The menu popup over the bar. */
    public class MenuController {
        private final PopupWindow window;

        MenuController(View content) {
            window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
        }

        public void show() {
            // showAtLocation needs the bar to be attached to a window. Before that the token is
            // null, and the call is skipped.
            if (!window.isShowing() && getWindowToken() != null) {
                // With bottom gravity the y offset counts up from the bottom edge. A bar 48 pixels
                // high therefore puts the menu's bottom 48 pixels up, resting on the bar when the
                // bar sits at the foot of the screen.
                window.showAtLocation(HotwordsMiniToolbar.this, Gravity.BOTTOM | Gravity.RIGHT, 0, getHeight());
            }
        }

        /**
         * hide and dismiss do the same thing; both close the popup whether or not it is showing.
         */
        public void hide() {
            window.dismiss();
        }

        public void dismiss() {
            window.dismiss();
        }
    }

    private final MenuController menuController;
    private final View upgradeView;
    private boolean floating;

    public HotwordsMiniToolbar(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hotwords_mini_toolbar, this, true);
        // Inflated with no parent, because the menu lives in the popup and not in this layout.
        View menu = inflater.inflate(R.layout.hotwords_toolbar_menu, null);
        MiniToolbarClickListener listener = new MiniToolbarClickListener(this);
        int[] ids = {R.id.hotwords_go_back, R.id.hotwords_forward, R.id.hotwords_menu};
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
        // The red dot gets the same listener as the upgrade item, so a tap on either one reaches
        // the listener.
        int[] menuIds = {R.id.hotwords_mini_home, R.id.hotwords_mini_upgrade, R.id.hotwords_mini_upgrade_red_dot,
                R.id.hotwords_open_sogou_browser};
        for (int id : menuIds) {
            menu.findViewById(id).setOnClickListener(listener);
        }
        upgradeView = menu.findViewById(R.id.hotwords_mini_upgrade);
        menuController = new MenuController(menu);
    }

    public static View getUpgradeView(HotwordsMiniToolbar toolbar) {
        return toolbar.upgradeView;
    }

    public MenuController getMenuController() {
        return menuController;
    }

    public void hideMenu() {
        menuController.hide();
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
        // At 0.8 the page shows through the floating bar; 1 makes the bar opaque again.
        setAlpha(floating ? 0.8f : 1f);
    }

    /** Brings the bar back while it floats over the page. */
    public void showFloating() {
        if (floating) {
            setVisibility(View.VISIBLE);
        }
    }
}
