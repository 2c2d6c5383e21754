package unnamed;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The hot dictionary page as a tab of the tab screen: the tab screen's lifecycle calls mapped onto
 * the page manager.
 */
public class HotdictManager extends HotdictPageManager {

    public HotdictManager(Context context) {
        super(context);
    }

    /** The full-screen popup is sized for the old orientation, so it is closed. */
    public void onOrientationChanged() {
        hidePopups();
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return handleBackKey(keyCode, event);
    }

    public void onPause() {
        hidePopups();
    }

    public void onStop() {
        hidePopups();
    }

    public void cancelTasks() {
        cancelThreads();
    }

    public void release() {
        recycle();
    }
}
