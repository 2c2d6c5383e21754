package unnamed;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

/**
 * Task that stops recognition on the container's recognizer.
 */
public class ReleaseRunnable implements Runnable {

    @Override
    public void run()
    {
        VoiceInputViewContainer.getRecognizer(container).stopRecognition();
    }

    public ReleaseRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    final VoiceInputViewContainer container;
}
