/*
 * Mirrors speed-up events onto the shared HotwordsToolbar. Start and stop set the speed-up state
 * on or off and keep the control enabled. The disabled event only turns the control off and leaves
 * the last state unchanged.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.ui.HotwordsToolbar;

public class SpeedUpListener implements SpeedUpCallback {
    final HotwordsWebViewBaseActivity activity;
    public  SpeedUpListener(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSpeedUpStarted() {
        HotwordsToolbar.getInstance().setSpeedUpState(true);
        HotwordsToolbar.getInstance().setSpeedEnabled(true);
    }

    @Override
    public void onSpeedUpStopped() {
        HotwordsToolbar.getInstance().setSpeedUpState(false);
        HotwordsToolbar.getInstance().setSpeedEnabled(true);
    }

    @Override
    public void onSpeedUpDisabled() {
        HotwordsToolbar.getInstance().setSpeedEnabled(false);
    }
}
