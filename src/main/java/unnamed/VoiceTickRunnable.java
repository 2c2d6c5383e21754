package unnamed;

import com.sohu.inputmethod.multimedia.ProgressVoiceView;

/**
 * One animation step of the record button: redrawing advances it.
 */
public class VoiceTickRunnable implements Runnable {

    private final ProgressVoiceView view;

    public VoiceTickRunnable(ProgressVoiceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
