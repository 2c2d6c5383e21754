/*
 * Forwards scroll changes to the PlatformView by passing scrollY to setParentTop. maxY is ignored.
 */
package unnamed;

import com.sohu.inputmethod.platform.PlatformView;

/**
 * ScrollListener implementation for PlatformView.
 */
public class PlatformScrollAdapter implements ScrollListener {
    final PlatformView view;

    public PlatformScrollAdapter(PlatformView platformView) {
        view = platformView;
    }

    @Override
    public void onScrollChanged(int scrollY, int maxY) {
        PlatformView.setParentTop(view, scrollY);
    }
}
