/*
 * Places CandidatePopupWindow from a Handler that posts itself. run measures the root view and
 * computes x from the composing view's candidate bounds scaled by the keyboard zoom. It computes y
 * by one of three rules plus extraOffset, then shows or moves the window. It stores the result in
 * the owner's offsetX/offsetY and repositions the bubble tip. hide dismisses the window, cancels a
 * pending run and the bubble's dismiss timer, and drops the bubble.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;

import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ComposingTipUpdater extends Handler implements Runnable {

    final CandidatePopupWindow owner;

    private int[] vLocation = new int[2];

    ComposingTipUpdater(CandidatePopupWindow aim) {
        super();
        this.owner = aim;
    }

    void scheduleUpdate() {
        post(this);
    }

    /**
     * Clearing tipPopup means the next showTip builds a new bubble and increments the show
     * counter.
     */
    void hide() {
        try {
            if(owner.isShowing()) {
                owner.dismiss();
            }
            removeCallbacks(this);
        } catch (Exception ignored) {

        }

        if(owner.handler != null && owner.dismissTask != null) {
            owner.handler.removeCallbacks(owner.dismissTask);
        }

        if(owner.tipPopup != null) {
            owner.tipPopup.dismiss();
            owner.tipPopup = null;
        }
    }

    public void run() {
        owner.contentRoot.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        owner.setWidth(owner.contentRoot.getMeasuredWidth());
        owner.setHeight(owner.contentRoot.getMeasuredHeight());

        // 父容器位置
        int[] aLocation = new int[2];
        owner.anchorView.getLocationInWindow(vLocation);
        owner.anchorView.getLocationOnScreen(aLocation);

        // 建议区位置
        float zoom = SogouIME.instance.getKeyboardContainer().getScale();
        Rect rect = owner.composingView.getCandidateBounds();
        Rect scaleRect = new Rect((int) (rect.left * zoom),
                (int) (rect.top * zoom),
                (int) (rect.right * zoom),
                (int) (rect.bottom * zoom));

        // 目标位置
        int desiredX, real_x;
        // Keeps the left edge at least composingMinLeft, for example minimum 20 and scaled left 8
        // give 20.
        if(CandidateOffsets.composingMinLeft > scaleRect.left) {
            real_x = CandidateOffsets.composingMinLeft;
        } else {
            real_x = scaleRect.left;
        }
        desiredX= vLocation[0] + real_x;
        int desiredY = SogouIME.instance.getKeyboardContainer().getOffsetY() -
                scaleRect.bottom + (vLocation[1]
                - owner.getHeight());

        if(owner.anchorLocked) {
            // Unlike the default rule, the locked rule does not subtract the scaled bottom margin.
            desiredY = -(aLocation[1] - owner.anchorY) - owner.getHeight();
        }

        if(owner.inCandidateView) {
            desiredX = vLocation[0] + real_x;
            // Candidate view mode overrides the lock; x is the same as the default rule and only y
            // changes.
            desiredY = vLocation[1] - owner.getHeight() + ((NewCandidateViewContainer)owner.anchorView).getPopupOffsetVertical() + 1 - scaleRect.bottom ;
        }

        // For example extraOffset 30 and scaled bottom 12 lift y by 30 and then lower it by 12.
        desiredY -= owner.extraOffset;
        if(owner.extraOffset > 0)
            desiredY += scaleRect.bottom;

        // Failures to show or move are swallowed, but the offsets are still recorded and the
        // bubble repositioned.
        try {
            if(owner.isShowing()) {
                owner.update(desiredX, desiredY, owner.getWidth(), owner.getHeight());
            } else {
                // 显示新提示
                owner.showAtLocation(owner.anchorView, Gravity.TOP | Gravity.LEFT,
                        desiredX, desiredY);
            }
        } catch (Exception ignored) {
        }
        owner.offsetX = desiredX;
        owner.offsetY = desiredY;

        owner.repositionTip();
    }
}
