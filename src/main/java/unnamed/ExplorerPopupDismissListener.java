package unnamed;

import android.widget.PopupWindow;

import com.evrovan.explorer.SogouExplorerActivity;

/**
 * The explorer's share sheet was closed: the screen, opened only to share, closes too.
 */
public class ExplorerPopupDismissListener implements PopupWindow.OnDismissListener {
    private final SogouExplorerActivity activity;

    public ExplorerPopupDismissListener(SogouExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
