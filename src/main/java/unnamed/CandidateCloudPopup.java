/*
 * Shows a floating window that holds a CandidateCloudView, placed relative to an anchor view.
 * showCloud sets the text, picks an animation and posts a CandidateCloudUpdater. That updater
 * later measures the content and shows or moves this window, using the anchor fields and mode
 * flags kept here. setAnchorY, clearAnchorLock and enter/exitCandidateView only change those
 * fields, so they take effect on the next scheduled update.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.CandidateCloudView;

public class CandidateCloudPopup extends SafePopupWindow {
    Context context;
    View anchorView;
    View contentView;
    CandidateCloudView cloudView;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so all placement runs
     * happen on the thread that built this popup.
     */
    private CandidateCloudUpdater updater = new CandidateCloudUpdater(this);

    /**
     * Read by the updater only while anchorLocked is true; setAnchorY sets both together.
     */
    int anchorY = 0;
    boolean anchorLocked = false;

    // 是否在候选区
    boolean inCandidateView = false;

    public CandidateCloudPopup(final Context context, final View anchor) {
        super(context);
        this.context = context;
        this.anchorView = anchor;
        // With clipping off, the window may be placed partly outside the screen bounds, which the
        // negative y values computed by the updater can need.
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        // INPUT_METHOD_NOT_NEEDED lets the popup show without affecting the input method window.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        // 设置ContentView
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_cloud, null);
        cloudView = (CandidateCloudView) contentView.findViewById(R.id.cloud);
        setContentView(contentView);
    }

    public CandidateCloudView getCloudView() {
        return cloudView;
    }

    public void showCloud(CharSequence candidate) {
        // Animates only when there is text and the right offset is zero; a null candidate or any
        // nonzero offset shows without animation.
        if(candidate != null && CandidateOffsets.cloudRightOffset == 0) {
            // 显示动画
            setAnimationStyle(R.style.BubbleAnimation);
        } else {
            // 不显示动画
            setAnimationStyle(0);
        }
        cloudView.setCandidateText(candidate);
        // The update is posted rather than run here, so the measurement in the updater sees the
        // text set just above.
        updater.scheduleUpdate();
    }

    public void hideCloud() {
        // Also removes any pending update, so a hide after showCloud keeps the cloud from
        // reappearing.
        updater.hide();
    }

    public void setAnchorY(int y) {
        anchorY = y;
        anchorLocked = true;
    }

    public void clearAnchorLock() {
        anchorLocked = false;
    }

    public void enterCandidateView() {
        inCandidateView = true;
    }

    public void exitCandidateView() {
        inCandidateView = false;
    }

    public void refreshCloud() {
        updater.scheduleUpdate();
    }
}
