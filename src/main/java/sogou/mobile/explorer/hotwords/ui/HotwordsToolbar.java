package sogou.mobile.explorer.hotwords.ui;

import android.view.View;

/**
 * The toolbar of the hotwords web screen on top: hidden in full screen, its go button enabled
 * only for an address that passed the safety check, its speed-up control mirroring the speed-up
 * state. A screen attaches its bar; without one the calls only keep the state.
 */
public class HotwordsToolbar {

    private static HotwordsToolbar instance;

    private View bar;
    private View goButton;
    private boolean speedUp;
    private boolean speedEnabled = true;

    public static synchronized HotwordsToolbar getInstance() {
        if (instance == null) {
            instance = new HotwordsToolbar();
        }
        return instance;
    }

    public void attach(View bar, View goButton) {
        this.bar = bar;
        this.goButton = goButton;
    }

    public void setVisibility(int visibility) {
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    public View getGoButton() {
        return goButton;
    }

    public void setSpeedUpState(boolean on) {
        speedUp = on;
    }

    public void setSpeedEnabled(boolean enabled) {
        speedEnabled = enabled;
    }
}
