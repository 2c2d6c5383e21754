/*
 * Deferred task that asks the container's recognizer to start voice recognition with the
 * VoiceResult captured at construction.
 */
package unnamed;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class AddItemRunnable implements Runnable {

    @Override
    public void run()
    {
        VoiceInputViewContainer.getRecognizer(container).startVoiceRecognition(result);
    }

    public AddItemRunnable(VoiceInputViewContainer viewContainer, VoiceResult result1)
    {
        container = viewContainer;
        result = result1;
    }

    /**
     * Both fields are fixed at construction, so each run reuses the same container and result.
     */
    final VoiceInputViewContainer container;
    final VoiceResult result;
	
}
