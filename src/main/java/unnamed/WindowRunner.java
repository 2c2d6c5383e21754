/*
 * Runs on the window's handler to refresh, size and place a ComposingEditorWindow. Each run pushes
 * the current text into the editor view only while the window is showing, then measures the layout
 * at the screen width minus the side paddings and stores the height in the shared static. It then
 * derives a position from the anchor view: three placement rules apply in order, each later one
 * replacing windowY, and a theme offset is subtracted last. The window is shown at that spot or,
 * if already showing, moved and resized, but only while the anchor's window token is alive.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class WindowRunner implements Runnable {
    private final ComposingEditorWindow owner;

    WindowRunner(ComposingEditorWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.debug("ComposingEditorWindow", "WindowRunner runs");

        // update the contents
        if (owner.isShowing()) {
            owner.editorView.updateText(owner.composingText);
        }

        // measure the new size
        int windowWidth = Environment.getScreenWidth(owner.anchorView.getContext()) - PaddingConfig.leftPadding - PaddingConfig.rightPadding;
        // The width is forced exactly to the screen width minus both paddings, for example 1080 -
        // 20 - 20 = 1040; the height is left open so the layout reports its own.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED);
        owner.composingLayout.measure(widthMeasureSpec, heightMeasureSpec);
        // Stored in the static so other code can read it through getWindowHeight().
        ComposingEditorWindow.windowHeight = owner.composingLayout.getMeasuredHeight();
        owner.setWidth(windowWidth);
        owner.setHeight(ComposingEditorWindow.windowHeight);

        int anchorX = 0;
        int anchorY = 0;
        int windowX;
        int windowY;

        int[] locInWindow = new int[2];
        int[] locOnScreen = new int[2];

        owner.anchorView.getLocationInWindow(locInWindow);
        owner.anchorView.getLocationOnScreen(locOnScreen);

        anchorX = locInWindow[0];
        windowX = anchorX + PaddingConfig.leftPadding;
        // By default the window sits above the anchor's in-window top, shifted by the keyboard
        // container's top offset: 600 - 120 + 30 gives 510.
        windowY = locInWindow[1] - ComposingEditorWindow.windowHeight + SogouIME.instance.getKeyboardContainer().getTopOffset();

        if (owner.positionAbove) {
            anchorY = locOnScreen[1];
            // Uses screen coordinates: anchorY 1500, anchorOffset 100 and height 120 give 1280.
            windowY = anchorY - owner.anchorOffset - ComposingEditorWindow.windowHeight;
        }

        // Checked after positionAbove, so this placement wins when both flags are set: 600 - 120 +
        // content height 90 + 1 gives 571. The cast requires the anchor to be a
        // NewCandidateViewContainer.
        if (owner.inCandidateView) {
            windowY = locInWindow[1] - ComposingEditorWindow.windowHeight
                    + ((NewCandidateViewContainer) owner.anchorView).getContentHeight() + 1;
        }

        windowY -= ThemeManager.getInstance().getBackgroundSource(26).getPopupOffsetVertical();
        // When the token is missing or dead, the run changes only the window's stored width and
        // height.
        if (owner.anchorView != null
                && owner.anchorView.getWindowToken() != null
                && owner.anchorView.getWindowToken().isBinderAlive()) {
            if (!owner.isShowing()) {
                // The animation style is set only before the first show.
                owner.setAnimationStyle(R.style.window_runner_0008);
                owner.showAtLocation(owner.anchorView,
                        Gravity.LEFT | Gravity.TOP, windowX, windowY);
            } else {
                owner.update(windowX, windowY, windowWidth, ComposingEditorWindow.windowHeight);
            }
        }
    }
}
