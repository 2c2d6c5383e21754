/*
 * Deferred task that stops voice input by passing the container's recognizer to the static
 * stopVoiceInput method.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class ReleaseRunnable implements Runnable {

    @Override
    public void run()
    {
        SogouIME.stopVoiceInput(VoiceInputViewContainer.getRecognizer(container));
    }

    public ReleaseRunnable(VoiceInputViewContainer viewContainer)
    {
        container = viewContainer;
    }

    final VoiceInputViewContainer container;
}
