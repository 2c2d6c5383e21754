/*
 * Computes where the cloud popup goes and then shows it, moves it or dismisses it; it is its own
 * Runnable, posted to itself as a Handler. run measures the content and reads the anchor's window
 * and screen positions. It scales the cloud view's margin rect by the keyboard container's zoom
 * and derives x and y from one of three placement rules. hide dismisses the popup and drops any
 * pending run.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class CandidateCloudUpdater extends Handler implements Runnable {
    final CandidateCloudPopup popup;

    /**
     * Reused buffer for the anchor's window location; the screen location array is allocated on
     * each run.
     */
    private int[] vLocation = new int[2];

    CandidateCloudUpdater(CandidateCloudPopup aim) {
        super();
        this.popup = aim;
    }

    void scheduleUpdate() {
        post(this);
    }

    void hide() {
        if(popup.isShowing()) {
            popup.dismiss();
        }
        removeCallbacks(this);
    }

    public void run() {
        // Stops early when the anchor's window token is gone, since showing against a dead window
        // cannot succeed.
        if(popup.anchorView.getWindowToken() == null ||
                !popup.anchorView.getWindowToken().isBinderAlive()) {
            return;
        }
        // Measured first so the width and height set just after reflect the current candidate
        // text.
        popup.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(popup.cloudView.getMeasuredWidth());
        popup.setHeight(popup.contentView.getMeasuredHeight());

        // 父容器位置
        int[] aLocation = new int[2];
        popup.anchorView.getLocationInWindow(vLocation);
        popup.anchorView.getLocationOnScreen(aLocation);

        // 候选词位置
        float zoom = SogouIME.instance.getKeyboardContainer().getScale();
        Rect rect = popup.cloudView.getMarginRect();
        // Each edge is multiplied by zoom and truncated; for example right 10 at zoom 1.5 becomes
        // 15.
        Rect scaleRect = new Rect((int) (rect.left * zoom),
                (int) (rect.top * zoom),
                (int) (rect.right * zoom),
                (int) (rect.bottom * zoom));

        // 目标位置
        int desiredX = vLocation[0] + Environment.getScreenWidth(popup.context) - CandidateOffsets.cloudRightOffset
                - popup.cloudView.getViewWidth() - scaleRect.right;
        // Places the popup's bottom just above the anchor's top, shifted by the container's
        // vertical offset and the scaled bottom margin.
        int desiredY = SogouIME.instance.getKeyboardContainer().getOffsetY() + (vLocation[1]
                - popup.getHeight()) - scaleRect.bottom;

        // A locked anchor replaces only y, for example anchor screen y 1500, anchorY 1200, height
        // 100, bottom 10 gives -300 - 100 - 10 = -410.
        if(popup.anchorLocked) {
            desiredY = -(aLocation[1] - popup.anchorY) - popup.getHeight() - scaleRect.bottom;
        }

        // Candidate view mode overrides both x and y and takes priority over a locked anchor; the
        // cast requires the anchor to be a NewCandidateViewContainer in this mode.
        if(popup.inCandidateView) {
            desiredX = Environment.getScreenWidth(popup.context) - popup.cloudView.getViewWidth()
                    - scaleRect.right;
            desiredY = vLocation[1] - popup.getHeight() + ((NewCandidateViewContainer)popup.anchorView).getPopupOffsetVertical() + 1 - scaleRect.bottom;
        }

        // Whichever rule chose y, the composing editor window height is subtracted so the cloud
        // sits above that window too.
        int candidateHeight = ComposingEditorWindow.getWindowHeight();;
        desiredY -= candidateHeight;

        try {
            // For these state transitions the popup is dismissed first, so the check below finds
            // it hidden and shows it afresh through showAtLocation instead of moving it.
            if((popup.cloudView.getCloudState() == 2 ||
                    popup.cloudView.getCloudState() == 3 ||
                    popup.cloudView.getCloudState() == 6 ||
                            popup.cloudView.getCloudState() == 7) &&
                    popup.cloudView.getPreviousState() == 1) {
                popup.dismiss();
            }
            if(popup.isShowing()) {
                popup.update(desiredX, desiredY, popup.getWidth(), popup.getHeight());
            } else {
                if(popup.cloudView.getPreviousState() == 6) {
                    popup.dismiss();
                }
                // Token checked again because it can die between the start of run and this point.
                if(popup.anchorView != null &&
                        popup.anchorView.getWindowToken() != null &&
                        popup.anchorView.getWindowToken().isBinderAlive()) {
                    popup.showAtLocation(popup.anchorView, Gravity.TOP | Gravity.LEFT,
                            desiredX, desiredY);
                }
            }
        } catch (Exception e) {
        }
    }
}
