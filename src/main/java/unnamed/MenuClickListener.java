/*
 * Click handler that shows the title bar menu window from TitlebarHongrenMenuWindow.getInstance
 * for the held activity; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.menu.TitlebarHongrenMenuWindow;

public class MenuClickListener implements View.OnClickListener {
    final HotwordsWebViewBaseActivity activity;
    public MenuClickListener(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        TitlebarHongrenMenuWindow.getInstance(activity).show();
    }
}
